/*
 * Holds the account and token of a login, plus an optional channel token and a login type. The
 * login type defaults to 0.
 */
package com.lanmera.hlsdk.entity;

/**
 * 用户登陆信息
 */
public class LoginInfo {
	private String account;
	private String token;
	private String ge_token;//渠道验证码
	private int login_type = 0;

	public LoginInfo(String account, String token) {
		this.account = account;
		this.token = token;
	}

	
	public int getLogin_type() {
		return login_type;
	}


	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}


	public String getAccount() {
		return account;
	}

	public String getToken() {
		return token;
	}

	public String getGe_token() {
		return ge_token;
	}
	
	public void setGe_token(String ge_token) {
		this.ge_token = ge_token;
	}

	/**
	 * Shows only the account and token; the channel token and login type are left out.
	 */
	@Override
	public String toString() {
		return "[LoginInfo, account=" + account + ",token=" + token + "]";
	}

}
