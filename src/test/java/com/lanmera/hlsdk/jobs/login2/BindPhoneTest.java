/*
 * Logs in with bind required, binds a phone by code through Steps, and checks that the bound
 * number is kept in SdkComm and that a second login reaches the same account id.
 */
package com.lanmera.hlsdk.jobs.login2;

import static org.junit.Assert.assertEquals;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.testkit.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	@After
	public void stop() {
		TestApp.stopServer();
	}

	/** The bound mobile is kept: the next login of the account asks for no bind. */
	@Test
	public void bindRequiredAtLoginBindsThePhoneAndLogsIn() {
		TestApp.startServer().bindRequired(2).addAccount("binder", "secret1");
		Steps.demoLogin();
		Steps.accountView();
		Steps.login("binder", "secret1");
		Steps.bindPhone("13800138000");
		String id = Steps.loggedIn();
		assertEquals("13800138000", SdkComm.Current_Mobile);
		TestApp.click("logout_btn");
		TestApp.click("biu_loginview_loginbtn");
		// The second login presses nothing on a bind view, so reaching the login toast with the
		// same id shows that no bind was asked again.
		assertEquals(id, Steps.loggedIn());
	}
}
