/*
 * Wraps a WebSocket client with a single delayed reconnect: startReconnect starts a Timer that
 * reconnects when the socket is closed, and mCanRetry gates that retry. onOpen re-enables retrying
 * and a "server_active" message from the server disables it. stopAll disables it, closes the
 * socket and cancels the timer.
 */
package com.lanmera.hlsdk.util;

import com.lanmera.hlsdk.comm.BiuLog;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class MyWebSocketClient  extends WebSocketClient {

    /**
     * retries is never reset, so at most one reconnect is made over the whole life of this object.
     */
    private int maxRetries = 1;//重连次数
    private int retries = 0;
    private Timer mReconnetTimer;
    private boolean mCanRetry = true;

    public MyWebSocketClient(URI uri) {
        super(uri);
        mReconnetTimer = null;
    }

    // 该方法打开连接，也就是在创建实例之后调用该类的connect()方法的时候将执行这个方法
    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        BiuLog.i("Socket onOpen");
        mCanRetry = true;
    }

    // 该方法正常关闭的时候将执行这个方法
    @Override
    public void onClose(int code, String reason, boolean remote) {
        BiuLog.i("Socket close code="+ code+" reason="+reason+" remote="+remote);
    }

    // 该方法是个异常处理的方法，在发生异常的时候将执行这个方法
    @Override
    public void onError(Exception e) {
        BiuLog.i("Socket error: "+e.getMessage());
    }

    // 该方法是服务器发送一条消息给客户端的时候将执行这个方法
    @Override
    public void onMessage(String message) {
        BiuLog.i("Socket message "+message);
        if (message.equals("server_active")) {
            mCanRetry = false;
        }
    }

    //断线重连，30秒后开始，每10秒检测一次
    public void startReconnect(){
        if (mReconnetTimer != null) {
            mReconnetTimer.cancel();
        }
        // Starting again cancels any earlier timer so only one checker runs. The task first runs
        // after 30 seconds and then every 10 seconds on the Timer's own thread, and it cancels
        // itself once retrying is disabled or used up.
        final Timer timer = mReconnetTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mCanRetry && retries < maxRetries){
                    if(getReadyState().equals(ReadyState.CLOSED)){
                        reconnect();
                        retries++;
                    }
                } else {
                    timer.cancel();
                }
            }
        }, 30 * 1000, 10 * 1000);
    }

    //关闭连接
    public void stopAll() {
        try {
            mCanRetry = false;

            //关闭socket
            if (this.isOpen()) {
                this.close();
            }

            //关闭定时器
            if (mReconnetTimer != null) {
                mReconnetTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
