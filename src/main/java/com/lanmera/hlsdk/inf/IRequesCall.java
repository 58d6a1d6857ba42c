/*
 * Reports the outcome of an API request. Success and failure get a code, a message and a data map;
 * network errors and unknown errors are reported on their own.
 */
package com.lanmera.hlsdk.inf;

import java.util.Map;

public interface IRequesCall {
	void OnApiSuccessCallback(int code, String info, Map<String, Object> data);
	void OnUnKnowError(String info);//未知错误
	void OnNetWorkErrCallback();//请求错误
	void OnApiFailueCallback(int code, String info, Map<String, Object> data);
}
