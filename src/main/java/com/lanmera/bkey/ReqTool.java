/*
 * Posts an already encoded form body to an address built by SdkComm and turns the JSON reply into
 * a NetResult. DoRequest wraps DoRequestNorExecption in a retry loop that repeats only when the
 * result type is NetError, which is set for a non-200 HTTP status; exceptions and API error codes
 * end the loop at once.
 */
package com.lanmera.bkey;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.request.NetResult;
import com.lanmera.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ReqTool {

	/**
	 * 发送http请求,网络请求异常则进行重复请求,次数three times
	 * @param context
	 * @param action :请求地址
	 * @param params :参数
	 * @return NetResult
	 */
	public static NetResult DoRequest(Context context, String action, String params){
		
		NetResult aResult = new NetResult();
		// Allows up to three attempts, and the thread sleeps 10 seconds after each NetError, so
		// one call can block for well over 30 seconds counting the timeouts; on Android it has to
		// run off the main thread.
		int doTimes = 0;
		final int maxDoTimes = 3;
		while(doTimes < maxDoTimes){
			
			doTimes++;
			aResult = DoRequestNorExecption(context, action, params);
			if(aResult.mType != NetResult.ResultType.NetError)
				break;			
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// An interrupt ends the attempts and stays set for the caller.
				Thread.currentThread().interrupt();
				break;
			}
			
		}
		
		return aResult;
	}
	
    /**
     * 使用post方式请求URL,添加异常处理,不对异常进行重试
     * @param context
     * @param urlParam
     * @return
     */
    private static NetResult DoRequestNorExecption(Context context, String urlParam, String data) {

    	BiuLog.i("http_request url:" + urlParam);
    	NetResult aNr = new NetResult();
        String text = "";
        HttpURLConnection httpConnection = null;
        try {
        	String line;
	        // SdkComm.ServerUrl turns the action into the full request URL.
	        URL url = new URL(SdkComm.ServerUrl(urlParam));
	        httpConnection = (HttpURLConnection) url.openConnection();
	        httpConnection.setConnectTimeout(15 * 1000);
	        httpConnection.setReadTimeout(15 * 1000);
	        httpConnection.setUseCaches(false);
	        httpConnection.setDoInput(true);
	        httpConnection.setDoOutput(true);
	        httpConnection.setRequestMethod("POST");
	        httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        
	        // getBytes uses the default charset; that works for a URL-encoded body such as
	        // ParamsFor's output, since it is plain ASCII.
	        byte[] postBuf = data.getBytes();
	        OutputStream nos = httpConnection.getOutputStream();
	        nos.write(postBuf);
	        nos.flush();
	        nos.close();
	        if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
	        	
	        	InputStream is = httpConnection.getInputStream();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(
	                    is, "utf-8"));
	            StringBuffer buffer = new StringBuffer();
	            while ((line = reader.readLine()) != null) {
	                buffer.append(line);
	            }
	            text = buffer.toString();
	            reader.close();
	            is.close();
	            
	            Map<String, Object> aMap =  Utils.GetMapForJsonString(text);
	            
	            int code = -1;
	            String msg = "未知错误,请联系客服";
	            // A code value that is not an Integer makes this cast throw, and the catch below
	            // reports it as ApiExcetipn; with no code key the code stays -1 and the result is
	            // ErrorApiCode.
	            if(aMap != null && aMap.containsKey("code"))
	            	code = (Integer)aMap.get("code");
	            
	            if(aMap != null && aMap.containsKey("msg"))
	            {
	            	if(aMap.get("msg") instanceof String)
	            		msg = (String) aMap.get("msg");
	            	else {
	            		msg = aMap.get("msg").toString();
					}
	            }            	
	            
	            if(aMap != null && aMap.containsKey("data")){

	            	// data is parsed again from its toString form, so a nested JSON object becomes
	            	// a map.
	            	aNr.mTurnValue = Utils.GetMapForJsonString(aMap.get("data").toString());
	            }
	            else {
	            	aNr.mTurnValue = new HashMap<String, Object>();
				}
				aNr.msg = msg;
	            aNr.mCode = code;
	            // Only code 0 counts as success; any other value, including the default -1, is an
	            // API error.
	            if(code == 0)
	            	aNr.mType = NetResult.ResultType.Success;
	            else {
	            	aNr.mType = NetResult.ResultType.ErrorApiCode;
				}				            
	        }
	        else {
	        	
	        	// A non-200 status is the only case DoRequest retries.
	        	aNr.mType = NetResult.ResultType.NetError;
			}
        } catch (Exception ex) {
        		
        		// Exceptions such as timeouts land here rather than in NetError, so DoRequest does
        		// not retry them.
        		aNr.mType = NetResult.ResultType.ApiExcetipn;
                BiuLog.e("http error:" + ex.getMessage(), ex);
        } finally {
        		if(httpConnection != null)
        			httpConnection.disconnect();
        }
        BiuLog.i("http_response" +  text);
        return aNr;
    }
}
