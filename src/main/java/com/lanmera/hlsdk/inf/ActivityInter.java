/*
 * Lets the login and register windows report results and ask the hosting activity to switch, show
 * or close windows.
 */
package com.lanmera.hlsdk.inf;

import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.ui.view.LoginView;

/**
 * 基础activity和两个窗口接口
 */
public interface ActivityInter {
	void CallUiAction(UiDeclare.LoginUiAction act);// 功能
	void LoginSuccess(LoginInfo logininfo, boolean isShow);// 登陆成功回调
	void RegisterSuccess(LoginInfo logininfo);// 注册成功界面处理
	void ToLogin(String username, String password, LoginView.LoginType type);//注册成功跳转到登陆界面
	void ShowMsg(String msg);
	void ShowWindow(boolean isRegist);// 唤起登陆或者注册界面
	void FinshWindow();// 关闭窗口
}
