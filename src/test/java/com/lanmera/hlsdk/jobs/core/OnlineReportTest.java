package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** open_online 1: the notice socket connects after login, carries online/offline reports; login closes it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineReportTest {

	@Test
	public void reportsReachTheNoticeSocketUntilLoginClosesIt() throws Exception {
		SdkServerStandIn server = TestApp.startServer().onlineOpen(true).addAccount("player1", "secret1");
		Activity main = CoreSteps.startDemo();
		CoreSteps.login("player1", "secret1");
		TestApp.click("submit_game_info_btn");
		TestApp.follow(main);
		TestApp.type("ext_roleid_et", "r-1001");
		TestApp.type("ext_rolelevel_et", "35");
		TestApp.type("ext_serverid_et", "7");
		TestApp.type("ext_datatype_et", "1");
		// sendUntilNoticed repeats the click until the server sees a notice, since the socket may
		// still be connecting. Several type-1 messages can therefore arrive, and only the last
		// message is the type-2 one.
		CoreSteps.sendUntilNoticed(server, () -> TestApp.click("sumbit_reportinfo_btn"));
		TestApp.type("ext_datatype_et", "2");
		CoreSteps.sendUntilNoticed(server, () -> TestApp.click("sumbit_reportinfo_btn"));
		List<Map<String, String>> got = server.noticeMessages();
		for (int i = 0; i < got.size(); i++) {
			Map<String, String> m = got.get(i);
			// Every message but the last must be type 1. The test never types role_power or
			// task_level, so those two fields are expected as fixed values.
			assertEquals(Arrays.asList(SdkComm.Current_AccoutId, i < got.size() - 1 ? "1" : "2", "r-1001", "35", "21454", "7", "1"),
					Arrays.asList(m.get("account_id"), m.get("type"), m.get("role_id"), m.get("role_level"), m.get("role_power"),
							m.get("server_id"), m.get("task_level")));
		}

		ZenteVia.getInstance().login(main);
		TestApp.click("sumbit_reportinfo_btn");
		// No answer is awaited for this send, so a fixed pause gives a stray message time to
		// arrive before the count is compared with the earlier list.
		Thread.sleep(500);
		assertEquals(got.size(), server.noticeMessages().size());
		TestApp.stopServer();
	}
}
