/*
 * Maintains one app-wide WebSocket connection. connect stores the URL and listener, then posts a
 * runnable to the main-thread handler. That runnable creates the client on first use and opens it,
 * or closes it if it is already open. Non-empty incoming text is posted on EventBus as EventData,
 * and a successful open sets SOCKETSTATE to CONNECT and calls the listener. A close that arrives
 * in the ERROR state triggers a delayed teardown and reconnect, and sendMsg starts a new
 * connection whenever no client is open.
 */
package com.lorvoria.waterdispenser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorvoria.waterdispenser.bean.EventData;

import java.net.URI;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtils {
    public static final int NOCONNECT = 0;
    public static final int CONNECT = 1;
    public static final int CLOSE = 2;
    public static final int ERROR = 3;
    /**
     * Shared state that onClose reads to decide whether to reconnect: onOpen sets CONNECT, onError
     * sets ERROR, and close resets it to NOCONNECT.
     */
    public static int SOCKETSTATE = NOCONNECT;
    private static WebSocketUtils utils;

    private WebSocketUtils() {
    }


    public static WebSocketUtils getInstance() {
        if (utils == null) {
            synchronized (WebSocketUtils.class) {
                if (utils == null) {
                    utils = new WebSocketUtils();
                }
            }
        }
        return utils;
    }

    public interface WebSocketConnectListener {
        void connectSuccess();
    }

    WebSocketConnectListener listener;
    private MyWebSokectClient client;
    private WebSocketThread thread;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final String TAG = this.getClass().getSimpleName();

    private ExecutorService mExecutorService;

    private String url = "";

    public void connect(String url, WebSocketConnectListener webSocketConnectListener) {
        // Locks on the singleton instance, which is always non-null here because the constructor
        // is private and instances come only from getInstance.
        synchronized (utils) {
            this.listener = webSocketConnectListener;
            this.url = url;
            // Drops any connect runnable that has not run yet, so rapid repeated calls collapse
            // into a single attempt.
            handler.removeCallbacksAndMessages(null);
            if (thread == null) {
                // The runnable is reused; it reads client and url only when it runs.
                thread = new WebSocketThread();
            }
            handler.post(thread);
        }
    }

    class WebSocketThread implements Runnable {

        @Override
        public void run() {
            try {
                if (client == null) {
                    synchronized (utils) {
                        if (client == null) {
                            // The URI is taken from url only when the client is first built; later
                            // connect calls with another url reuse this client until close sets it
                            // to null.
                            client = new MyWebSokectClient(new URI(url));
                        }
                    }
                }
                // Connecting while the socket is already open closes it instead and drops the spent
                // client, so the next connect builds a new one.
                if (!client.isOpen()) {
                    client.connect();
                } else {
                    close();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage() != null ? e.getMessage() : "conectError");
            }
        }
    }

    class MyWebSokectClient extends WebSocketClient {
        public MyWebSokectClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            //连接成功
            Log.e(TAG, "连接成功");
            SOCKETSTATE = CONNECT;
            if (listener != null) {
                Log.e(TAG, "开始发送数据");
                listener.connectSuccess();
            } else {
                Log.e(TAG, "不发送");
            }

        }

        @Override
        public void onMessage(String message) {
            //接收消息
            if (!TextUtils.isEmpty(message)) {
                Log.e(TAG, "接收消息" + message);
                //消息传出去
                EventBus.getDefault().post(new EventData(message));

            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

            // Only the ERROR state leads to a reconnect. A close after close() just logs, because
            // close() sets NOCONNECT first. For example, onError sets ERROR, and the following
            // onClose waits 5 seconds, drops the client and posts a new connect with the same url
            // and listener.
            if (SOCKETSTATE == NOCONNECT || SOCKETSTATE == CONNECT) {
                Log.e(TAG, "关闭了");
            } else {

                // Blocks the thread delivering this callback for five seconds before reconnecting.
                SystemClock.sleep(5000);
                Log.e(TAG, "关闭了,重新连接");
                WebSocketUtils.this.close();
                //关闭了
                WebSocketUtils.this.connect(url, listener);
            }
        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "链接错误");
            SOCKETSTATE = ERROR;
        }
    }

    public void sendMsg(String msg) {
        // Read once, since the socket thread's onClose may set the field to null meanwhile.
        MyWebSokectClient client = this.client;
        // An empty message is never sent; like a missing client, it only triggers a connect
        // attempt, and the message is dropped.
        if (TextUtils.isEmpty(msg) || client == null) {
            connect(url, listener);
        } else {
            if (client.isOpen()) {
                Log.e(TAG, "发送消息-->" + client.hashCode() + msg);
                try {
                    client.send(msg);
                } catch (Exception e) {
                    Log.e(TAG, "连接异常，重新连接");
                    close();
                    connect(url, listener);
                }
            } else {
                // A client that is not open is discarded and a fresh connection is started; msg is
                // not queued for later.
                close();
                connect(url, listener);
            }


        }
    }

    public void close() {
        // Set before closing so the resulting onClose sees NOCONNECT and does not reconnect.
        SOCKETSTATE = NOCONNECT;
        if (client != null) {
            client.close();
            client = null;
        }



    }

    /**
     * Same teardown as close, except SOCKETSTATE is left at ERROR.
     */
    private void conncetError() {
        SOCKETSTATE = ERROR;
        if (client != null) {
            client.close();
            client = null;
        }

    }


}
