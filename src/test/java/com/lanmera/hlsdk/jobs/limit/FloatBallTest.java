/*
 * Logs in through the demo with real-name verification required, then follows the floating ball
 * window: it docks after 5 s idle, comes back on a tap and stays put while its menu is open. The
 * menu's customer-service and user-centre buttons are checked through Unicorn.CALLS and the masked
 * real-name texts. A recreated activity followed by logout and login must leave the ball on the
 * live activity, and Game.stop in tearDown resets the server and report timers between tests.
 */
package com.lanmera.hlsdk.jobs.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.biufloat.SmallFloat;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.testkit.TestApp;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The floating ball after login: it docks, a tap opens its menu, and the menu opens customer service and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

	@After
	public void tearDown() {
		Game.stop();
	}

	@Test
	public void theBallDocksItsMenuOpensCustomerServiceAndTheUserCentreShowsTheMaskedRealName() throws Exception {
		TestApp.startServer().realNameRequired(1).addAccount("player1", "secret1");
		Game.start();
		Game.login("player1", "secret1");
		TestApp.type("biu_realname_name", "张三丰");
		String id = TestApp.idCard(LocalDate.of(1990, 3, 7));
		TestApp.type("biu_realname_number", id);
		TestApp.click("biu_realname_commit");
		TestApp.waitFor("floating ball", () -> TestApp.view("biu_float_img") != null);
		// The same params object is read again after each later step, so these assertions rely on
		// the ball moving by updating these params in place.
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball().getLayoutParams();
		assertEquals(0, place.x);

		TestApp.advance(5000);
		// Docking puts x at minus half the ball's width, so a ball 120 px wide ends at x = -60.
		assertEquals("half the ball off the left edge", -ball().getWidth() / 2, place.x);
		Game.tapBall();
		assertEquals(0, place.x);
		Game.tapBall();
		TestApp.advance(5000);
		assertEquals("the open menu stays on screen", 0, place.x);
		TestApp.click("biu_float_menu_customer_btn");
		// The source text Unicorn receives carries the account id as uri and the login name as
		// title, with an empty custom part.
		String consult = "source=(uri=" + SdkComm.Current_AccoutId + " title=player1 custom=)";
		assertEquals(1, Unicorn.CALLS.size());
		assertEquals("Unicorn.openServiceActivity title= " + consult, Unicorn.CALLS.get(0));

		TestApp.click("biu_float_menu_usercenter_btn");
		TestApp.click("biu_usercenter_bindphone_dialog_cancel");
		assertEquals(SdkComm.Current_AccoutId, Game.text("biu_usercenter_accountid"));
		TestApp.click("biu_usercenter_realname");
		assertEquals("张**", Game.text("biu_realname_info_name"));
		// An 18-character number keeps its first 6 and its last 4 characters, taken here as
		// substring(14), and the 8 characters between them are masked.
		assertEquals("110101********" + id.substring(14), Game.text("biu_realname_info_id"));
		TestApp.click("biu_realname_info_close_btn");
		TestApp.click("biu_usercenter_customer_btn");
		assertEquals(2, Unicorn.CALLS.size());
		TestApp.click("biu_usercenter_close_btn");
		TestApp.click("biu_float_menu_close_btn");
		assertNull(TestApp.view("biu_float_menu_layout"));
		TestApp.advance(5000);
		assertEquals(-place.width / 2, place.x);

		Game.demo.recreate();
		TestApp.idle();
		ZenteVia.getInstance().logout(Game.demo);
		TestApp.waitFor("login view", () -> TestApp.view("biu_loginview_account") != null);
		Game.accountLogin("player1", "secret1");
		// Recreating the demo replaces its activity, so a ball still bound to the old activity
		// would report a destroyed context here.
		assertFalse("the ball is on the live activity", ((Activity) TestApp.view("biu_float_img").getContext()).isDestroyed());
	}

	private static SmallFloat ball() {
		for (View root : TestApp.windows())
			if (root instanceof SmallFloat)
				return (SmallFloat) root;
		throw new AssertionError("no floating ball window");
	}
}
