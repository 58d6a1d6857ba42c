/*
 * Keeps one notice WebSocket connection for the current app and account and sends role data over
 * it. StartConnect signs app_id, account_id and a seconds timestamp with BuildSign, builds the
 * connect URL from them and opens the client with reconnecting started; sendMsg needs that client
 * open. stopConnect tears the client down and is also called before every new connection.
 */
package com.lanmera.hlsdk.manger;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.util.MyWebSocketClient;
import com.lanmera.hlsdk.util.Utils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

public class NoticeManger {

    private static NoticeManger mInstance = null;

    public static NoticeManger GetInstance() {
        if (mInstance == null) {
            mInstance = new NoticeManger();
        }
        return mInstance;
    }

    private MyWebSocketClient mClient;

    public void StartConnect(){

        // Stopping any previous client first keeps at most one client held here.
        stopConnect();

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", SdkComm.Appid);
        params.put("account_id", SdkComm.Current_AccoutId);
        // Seconds, not milliseconds, and the same value goes into both the sign and the URL so
        // they match.
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("time", timeStamp + "");
        String sign = BuildSign(params);

        String connectUrl = "ws://notice.gamehost.example/ws?app_id=" + SdkComm.Appid + "&account_id=" + SdkComm.Current_AccoutId + "&time=" + timeStamp + "&sign=" + sign;

        BiuLog.d("connectUrl: "+connectUrl);
        try {
            mClient = new MyWebSocketClient(new URI(SdkComm.ServerUrl(connectUrl)));
            mClient.connect();
            mClient.startReconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in URI parsing, connect or startReconnect drops the client, leaving
            // mClient null.
            stopConnect();
        }
    }

    public void stopConnect(){
        if(mClient!=null){
            mClient.stopAll();
        }
        mClient=null;
    }

    public void sendMsg(int type, GameRoleInfo info){
        // Null, empty or "0" role ids are rejected with an error log and nothing is sent.
        if(info.mRoleId == null || info.mRoleId.equals("") || info.mRoleId.equals("0")){
            BiuLog.e("发送请求参数错误");
        } else {
            if(mClient==null||!mClient.isOpen()){
                BiuLog.e("连接已经关闭");
                return;
            }
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", SdkComm.Appid);
                params.put("account_id", SdkComm.Current_AccoutId);
                params.put("server_id", info.mServerId + "");
                params.put("role_id", info.mRoleId);
                params.put("role_level", info.mRoleLevel + "");
                params.put("role_power", info.mRolePower + "");
                params.put("task_level", info.mTaskLevel + "");

                Map<String, Object> message = new HashMap<String, Object>();
                message.put("type", type);
                message.put("data", new JSONObject(params));

                // Sent as {"type": type, "data": {...}} with every role field as a string, then
                // URL-encoded as UTF-8 before sending.
                JSONObject json = new JSONObject(message);
                String requestStr = URLEncoder.encode(json.toString(), "UTF-8");
                BiuLog.i("Socket type: "+type+" requestStr: "+requestStr);
                mClient.send(requestStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts keys, concatenates each as key=value with no separators, appends SdkComm.Appkey and
     * takes the lowercase MD5; e.g. {app_id=B, account_id=A, time=T} hashes
     * "account_id=Aapp_id=Btime=T" followed by the Appkey. When Appid is empty no digest is
     * computed and the sign stays empty.
     */
    private static String BuildSign(Map<String, String> params) {
        String sign = "";

        if(!SdkComm.Appid.equals("")) {
            StringBuilder builder = new StringBuilder();

            TreeSet<String> keys = new TreeSet<String>(params.keySet());
            keys.comparator();
            for (String key : keys) {
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
            }

            builder.append(SdkComm.Appkey);

            sign = Utils.GetMd5(builder.toString()).toLowerCase();
        }
        return sign;
    }
}
