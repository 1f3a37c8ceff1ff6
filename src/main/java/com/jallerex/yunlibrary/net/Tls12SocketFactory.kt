/*
 * Wraps an SSLContext created for TLSv1.2 and initialised with the given key managers, trust
 * managers and random source. Every createSocket overload opens the socket through that context
 * and then limits its enabled protocols to TLSv1.2 alone, while the cipher suite queries delegate
 * to the context's factory. RetrofitManager hands it to OkHttp, which opens its HTTPS connections
 * through this factory.
 */
package com.jallerex.yunlibrary.net

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * Throws NoSuchAlgorithmException if the platform has no TLSv1.2 context, or
 * KeyManagementException if initialisation fails.
 */
class Tls12SocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor(km: Array<KeyManager>?, tm: Array<TrustManager>, sr: SecureRandom) : SSLSocketFactory() {
    private val context: SSLContext
    /**
     * Captured once in init and used only to answer the cipher suite queries.
     */
    private val internalSSLSocketFactory: SSLSocketFactory

    override fun getDefaultCipherSuites(): Array<String> {
        return internalSSLSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return internalSSLSocketFactory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        val socketFactory = context.socketFactory
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes s.
        val ss = socketFactory.createSocket(s, host, port, autoClose) as SSLSocket
        // Replaces the whole protocol list, so no other TLS version can be negotiated on this
        // socket; each overload below does the same.
        ss.enabledProtocols = arrayOf("TLSv1.2") // 开启TLSv1.2协议传输
        return ss
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        val socketFactory = context.socketFactory
        val ss = socketFactory.createSocket(host, port) as SSLSocket
        ss.enabledProtocols = arrayOf("TLSv1.2") // 开启TLSv1.2协议传输
        return ss
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val socketFactory = context.socketFactory
        val ss = socketFactory.createSocket(host, port, localHost, localPort) as SSLSocket
        ss.enabledProtocols = arrayOf("TLSv1.2") // 开启TLSv1.2协议传输
        return ss
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socketFactory = context.socketFactory
        val ss = socketFactory.createSocket(host, port) as SSLSocket
        ss.enabledProtocols = arrayOf("TLSv1.2") // 开启TLSv1.2协议传输
        return ss
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val socketFactory = context.socketFactory
        val ss = socketFactory.createSocket(address, port, localAddress, localPort) as SSLSocket
        ss.enabledProtocols = arrayOf("TLSv1.2") // 开启TLSv1.2协议传输
        return ss
    }

    init {
        // 创建SSLContext对象，并使用我们指定的信任管理器初始化
        // 指定TLS版本
        context = SSLContext.getInstance("TLSv1.2")
        // The context must be initialised before socketFactory is read, otherwise getting the
        // factory throws IllegalStateException.
        context.init(km, tm, sr)
        internalSSLSocketFactory = context.socketFactory
    }
}
