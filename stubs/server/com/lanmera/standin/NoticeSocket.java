// Stand-in for the SDK's own server: the notice WebSocket (ws://.../ws) that NoticeManger connects
// to. It checks the connect signature and records the role messages it receives.
package com.lanmera.standin;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class NoticeSocket extends WebSocketServer {

    private final SdkServerStandIn mOwner;
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private volatile Exception mFailure;

    NoticeSocket(SdkServerStandIn owner, InetSocketAddress address) {
        super(address);
        mOwner = owner;
        setReuseAddr(true);
    }

    /** Starts the socket and waits until it listens, or fails to bind. */
    void startAndWait() throws IOException {
        start();
        try {
            if (!mStarted.await(10, TimeUnit.SECONDS))
                throw new IOException("notice socket did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (mFailure != null)
            throw new IOException("notice socket: " + mFailure.getMessage(), mFailure);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        String path = resource.contains("?") ? resource.substring(0, resource.indexOf('?')) : resource;
        Map<String, String> query = SdkServerStandIn.parseQuery(resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : "");
        String refusal = path.equals("/ws") ? mOwner.checkNoticeSign(query) : "路径错误";
        if (refusal != null) {
            System.out.println("[sdk-server] notice socket refused: " + refusal);
            conn.close(CloseFrame.POLICY_VALIDATION, refusal);
            return;
        }
        conn.setAttachment(query.get("account_id"));
        System.out.println("[sdk-server] notice socket open for account " + query.get("account_id"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String accountId = conn.getAttachment();
        if (accountId != null) {
            mOwner.recordNotice(accountId, message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // The server itself failed, typically while binding.
            mFailure = ex;
            mStarted.countDown();
        } else {
            System.out.println("[sdk-server] notice socket error: " + ex.getMessage());
        }
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }
}
