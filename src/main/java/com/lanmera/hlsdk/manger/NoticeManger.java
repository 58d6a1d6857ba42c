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

        stopConnect();

        Map<String, String> vs = new HashMap<String, String>();
        vs.put("app_id", SdkComm.Appid);
        vs.put("account_id", SdkComm.Current_AccoutId);
        long timeStamp = System.currentTimeMillis() / 1000;
        vs.put("time", timeStamp + "");
        String signk = BuildSign(vs);

        String connectUrl = "ws://notice.gamehost.example/ws?app_id=" + SdkComm.Appid + "&account_id=" + SdkComm.Current_AccoutId + "&time=" + timeStamp + "&sign=" + signk;

        BiuLog.d("connectUrl: "+connectUrl);
        try {
            mClient = new MyWebSocketClient(new URI(SdkComm.ServerUrl(connectUrl)));
            mClient.connect();
            mClient.startReconnect();
        } catch (Exception e) {
            e.printStackTrace();
            stopConnect();
        }
    }

    public void stopConnect(){
        if(mClient!=null){
            mClient.stopAll();
        }
        mClient=null;
    }

    public void sendMsg(int type, GameRoleInfo mGameRoleInfo){
        if(mGameRoleInfo.mRoleId == null || mGameRoleInfo.mRoleId.equals("") || mGameRoleInfo.mRoleId.equals("0")){
            BiuLog.e("发送请求参数错误");
        } else {
            if(mClient==null||!mClient.isOpen()){
                BiuLog.e("连接已经关闭");
                return;
            }
            try {
                Map<String, String> vs = new HashMap<String, String>();
                vs.put("app_id", SdkComm.Appid);
                vs.put("account_id", SdkComm.Current_AccoutId);
                vs.put("server_id", mGameRoleInfo.mServerId + "");
                vs.put("role_id", mGameRoleInfo.mRoleId);
                vs.put("role_level", mGameRoleInfo.mRoleLevel + "");
                vs.put("role_power", mGameRoleInfo.mRolePower + "");
                vs.put("task_level", mGameRoleInfo.mTaskLevel + "");

                Map<String, Object> context = new HashMap<String, Object>();
                context.put("type", type);
                context.put("data", new JSONObject(vs));

                JSONObject obj = new JSONObject(context);
                String requestStr = URLEncoder.encode(obj.toString(), "UTF-8");
                BiuLog.i("Socket type: "+type+" requestStr: "+requestStr);
                mClient.send(requestStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String BuildSign(Map<String, String> mMap) {
        String mBackS = "";

        if(!SdkComm.Appid.equals("")) {
            StringBuilder mFoBuilder = new StringBuilder();

            TreeSet<String> mSetT = new TreeSet<String>(mMap.keySet());
            mSetT.comparator();
            for (String mKey : mSetT) {
                String item = mKey;
                mFoBuilder.append(item);
                mFoBuilder.append("=");
                mFoBuilder.append(mMap.get(item));
            }

            mFoBuilder.append(SdkComm.Appkey);

            mBackS = Utils.GetMd5(mFoBuilder.toString()).toLowerCase();
        }
        return mBackS;
    }
}
