/*
 * Checks the SDK's platform-id and id-card getters. The platform comes from config before any
 * login. The id card stays empty until the real-name form, which the server requires, is
 * submitted.
 */
package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getPlatformId answers the platform of biu_platform_config.json; getIdCard the id number after real-name. */
@RunWith(RobolectricTestRunner.class)
public class PlatformIdCardTest {

	@Test
	public void platformFromConfigAndIdCardAfterRealName() {
		TestApp.startServer().realNameRequired(1).addAccount("player1", "secret1");
		CoreSteps.startDemo();
		assertEquals(10, ZenteVia.getInstance().getPlatformId());
		CoreSteps.login("player1", "secret1");
		// Before real-name the getter returns an empty string, not null.
		assertEquals("", ZenteVia.getInstance().getIdCard());

		String id = "110105199003071239"; // GB 11643 check digit 9, born 1990
		TestApp.type("biu_realname_name", "李明");
		TestApp.type("biu_realname_number", id);
		TestApp.click("biu_realname_commit");
		// The commit button vanishing marks the form as closed, and the id is read only after
		// that.
		TestApp.waitFor("real-name done", () -> TestApp.view("biu_realname_commit") == null);
		assertEquals(id, ZenteVia.getInstance().getIdCard());
		TestApp.stopServer();
	}
}
