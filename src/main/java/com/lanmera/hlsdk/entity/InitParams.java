/*
 * Carries an application id and key pair as a serializable value.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class InitParams implements Serializable {

	public String app_id;

	public String app_key;

	public InitParams(String appid, String appkey) {
		this.app_id = appid;
		this.app_key = appkey;
	}

}
