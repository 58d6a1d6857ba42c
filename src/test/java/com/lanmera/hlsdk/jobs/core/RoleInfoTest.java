package com.lanmera.hlsdk.jobs.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.standin.SdkServerStandIn;
import com.lanmera.testkit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Role info from the demo's role-info screen reaches the server with the typed fields; a type-1 report
 * with role id "0" or without role name is held back and sent as type 1, with the next report's fields, before it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest {

	@Test
	public void roleInfoScreenReportsTypedFieldsAndReplaysAHeldBackCreate() throws Exception {
		SdkServerStandIn server = TestApp.startServer().addAccount("player1", "secret1");
		Activity main = CoreSteps.startDemo();
		CoreSteps.login("player1", "secret1");
		TestApp.click("submit_game_info_btn");
		TestApp.follow(main);
		// Field ids paired with the text typed into them; the same values are expected back in the
		// first report.
		String[][] typed = { { "ext_roleid_et", "r-1001" }, { "ext_rolename_et", "剑客" }, { "ext_rolelevel_et", "35" },
				{ "ext_rolepower_et", "88000" }, { "ext_serverid_et", "7" }, { "ext_servername_et", "七区" },
				{ "ext_datatype_et", "2" }, { "ext_tasklevel_et", "12" } };
		for (String[] field : typed)
			TestApp.type(field[0], field[1]);
		TestApp.click("sumbit_gameinfo_btn");
		TestApp.waitFor("role report", () -> server.roleReports().size() == 1);
		Map<String, String> r = server.roleReports().get(0);
		assertEquals(Arrays.asList("2", SdkComm.Current_AccoutId, "r-1001", "剑客", "35", "88000", "12", "7", "七区"),
				Arrays.asList(r.get("data_type"), r.get("account_id"), r.get("role_id"), r.get("role_name"), r.get("role_level"),
						r.get("role_power"), r.get("task_level"), r.get("server_id"), r.get("server_name")));

		// Each row is data type, role id, role name. The first two rows are held back. The type-3
		// and type-2 rows that follow carry r-1001 and 剑客, so every report the server gets,
		// replayed or not, must hold those two values.
		String[][] steps = { { "1", "0", "剑客" }, { "1", "r-1001", "" }, { "3", "r-1001", "剑客" }, { "2", "r-1001", "剑客" } };
		for (String[] step : steps) {
			TestApp.type("ext_datatype_et", step[0]);
			TestApp.type("ext_roleid_et", step[1]);
			TestApp.type("ext_rolename_et", step[2]);
			TestApp.click("sumbit_gameinfo_btn");
		}
		// The server should end with four reports: the first type 2, one replayed type 1 (though
		// two were held), the type 3 and the type 2. The short sleep lets any extra report land,
		// which would break the exact list below.
		TestApp.waitFor("role reports", () -> server.roleReports().size() >= 4);
		Thread.sleep(300);
		List<String> types = new ArrayList<String>();
		for (Map<String, String> report : server.roleReports()) {
			types.add(report.get("data_type"));
			assertEquals(Arrays.asList("r-1001", "剑客"), Arrays.asList(report.get("role_id"), report.get("role_name")));
		}
		// Sorted because the replayed create and the report that triggers it may arrive in either
		// order.
		Collections.sort(types);
		assertEquals(Arrays.asList("1", "2", "2", "3"), types);

		// Clearing the level field must still send a report, and its role_level arrives as 0.
		TestApp.type("ext_rolelevel_et", "");
		TestApp.click("sumbit_gameinfo_btn");
		TestApp.waitFor("report with empty level", () -> server.roleReports().size() == 5);
		assertEquals("0", server.roleReports().get(4).get("role_level"));

		// A create with role id "0" is held back. The update that follows sets vip level 5, so
		// both the replayed create and the update must carry vip_level 5 while keeping their own
		// data types, 1 and 2.
		ZenteVia.getInstance().submitGameRoleInfo(main, new GameRoleInfo("0", "剑客", 1, 1L, 7, "七区", 1, 1));
		GameRoleInfo update = new GameRoleInfo("r-1001", "剑客", 2, 1L, 7, "七区", 2, 1);
		update.setVipLevel(5);
		ZenteVia.getInstance().submitGameRoleInfo(main, update);
		TestApp.waitFor("replayed create", () -> server.roleReports().size() == 7);
		types.clear();
		for (Map<String, String> report : server.roleReports().subList(5, 7)) {
			assertEquals("5", report.get("vip_level"));
			types.add(report.get("data_type"));
		}
		Collections.sort(types);
		assertEquals("two requests sent at once keep their own fields", Arrays.asList("1", "2"), types);
		TestApp.stopServer();
	}
}
