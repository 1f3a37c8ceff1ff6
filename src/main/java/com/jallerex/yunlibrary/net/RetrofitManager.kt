/*
 * Builds one Retrofit instance on the first create call and reuses it for every service interface
 * afterwards. Its OkHttp client keeps a 10 MiB disk cache, opens TLS 1.2 sockets through
 * Tls12SocketFactory and runs two interceptors in order. UserAgentInterceptor stamps device,
 * version and token headers and folds all query parameters into one data parameter, then
 * LogCatInterceptor logs full bodies in debug builds. BaseApplication.context must be set before
 * the first create call, and the shared manager is reached through the companion's instance
 * property.
 */
package com.jallerex.yunlibrary.net

import android.content.Context
import android.text.TextUtils
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.EncryptUtils
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SignUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager {
    /**
     * Null until the first create call; later calls reuse it whatever serviceClass they pass, so
     * base URL and client are fixed from then on.
     */
    private var retrofit: Retrofit? = null
    /**
     * A Kotlin object is initialised on first access, so the manager is created when instance is
     * first read.
     */
    private object InnerManager {
        val manager = RetrofitManager()
    }

    fun <T : Any> create(serviceClass: Class<T>): T? {
        if (retrofit == null) {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            // first throws NoSuchElementException if no X509TrustManager is present; OkHttp needs
            // this manager alongside the socket factory.
            val x509TrustManager = trustManagers.first { it is X509TrustManager } as X509TrustManager
            // No key managers are passed, so no client certificate is offered.
            val sslSocketFactory = Tls12SocketFactory(null, trustManagers, SecureRandom())
            // Interceptors run in the order added, so the logger sees the request after headers
            // and the data parameter are applied.
            val client = OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                    .cache(createCacheFile(BaseApplication.context!!))
                    .addInterceptor(UserAgentInterceptor())
                    .addInterceptor(LogCatInterceptor())
                    .sslSocketFactory(sslSocketFactory, x509TrustManager)
                    .build()
            val builder = Retrofit.Builder()
            builder.baseUrl(ApiDefine.BaseUrl)
            builder.addConverterFactory(GsonConverterFactory.create())
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            builder.client(client)
            retrofit = builder.build()
        }
        return retrofit?.create<T>(serviceClass)
    }

    private fun createCacheFile(context: Context): Cache {
        // externalCacheDir must be non-null, otherwise the !! throws.
        val fileDir = File(context.externalCacheDir!!.toString(), "okhttpcache")
        // 1024 * 1024 * 10 = 10,485,760 bytes at most.
        return Cache(fileDir, 1024 * 1024 * 10)
    }

    class NetCacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val originalResponse = chain.proceed(originalRequest)
            // Copies the request's Cache-Control onto the response so the disk cache stores it
            // under the caller's rules rather than the server's.
            return if (!TextUtils.isEmpty(originalRequest.header("Cache-Control"))) {
                originalResponse.newBuilder().header("Cache-Control", originalRequest.header("Cache-Control").toString()).build()
            } else {
                originalResponse
            }
        }
    }

    class CacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // Any non-empty value of this custom header acts as a flag; the header is removed
            // before sending.
            val cache = request.header("cache")
            if (!TextUtils.isEmpty(cache)) {
                // Accepts a cached response up to 1000 seconds old or 1000 seconds stale.
                request = request.newBuilder().cacheControl(CacheControl.Builder().maxStale(1000, TimeUnit.SECONDS).maxAge(1000, TimeUnit.SECONDS).build()).removeHeader("cache").build()
                return chain.proceed(request)
            } else {
                return chain.proceed(request.newBuilder().build())
            }
        }
    }

    class UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Timestamp is whole seconds, e.g. 1700000000123 ms becomes 1700000000; with no stored
            // token the fixed fallback string is sent.
            val requestBuilder = request
                    .newBuilder()
                    .header("Device", "2")
                    .header("Timestamp", (System.currentTimeMillis() / 1000).toString())
                    .header("Banben", Constants.VerName)
                    .header("Token", SpUtils.getInstance().getString(Constants.Token, "jallerex").toString())
                    .header("Deviceid", SignUtil.getDeviceId(BaseApplication.context!!).toString())
            val urlBuilder = request.url.newBuilder()
            val url = urlBuilder?.build()
            val queryParams = url?.queryParameterNames
            // Keys collapse in the map and queryParameter returns the first value, so ?a=1&a=2
            // sends only a=1; a parameter with no value becomes the string null.
            val queryParamsMap = HashMap<String, String>()
            if (queryParams != null) {
                for (queryParam in queryParams) {
                    queryParamsMap[queryParam] = url?.queryParameter(queryParam).toString()
                }
            }
            // Every original parameter is stripped so the URL ends up carrying only the data
            // parameter.
            for (item in queryParamsMap.keys) {
                urlBuilder?.removeAllEncodedQueryParameters(item)
            }
            // Overwrites any caller-supplied timestamp, so ?id=5 is sent as one data parameter
            // holding id and timestamp.
            queryParamsMap["timestamp"] = (System.currentTimeMillis() / 1000).toString()
            val data = JsonUtil.parseMapToJson(queryParamsMap)
            LogUtil.e(data)
            // Both forms are computed on every request; NetConfig.isEncrypt picks which one is
            // sent.
            val encryptData = EncryptUtils.encryptToBase64(data)
            LogUtil.e(encryptData)
            // 所有查询参数合并为一个 data 参数，按配置决定是否加密
            urlBuilder?.addEncodedQueryParameter("data", URLEncoder.encode(if (NetConfig.isEncrypt) encryptData else data, "UTF-8"))

            // The builder already carries the new headers; replacing its URL combines them with
            // the rewritten query.
            requestBuilder.url(urlBuilder!!.build())
            return chain.proceed(requestBuilder.build())
        }

    }

    class LogCatInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // A new logger is built per request; outside debug builds Level.NONE passes the chain
            // through without logging.
            return HttpLoggingInterceptor().setLevel(if (BaseApplication.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE).intercept(chain)
        }
    }

    companion object {
        val instance: RetrofitManager
            get() = InnerManager.manager
    }
}
