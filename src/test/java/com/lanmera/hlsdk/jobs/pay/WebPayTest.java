/*
 * Drives one pay through the SDK's UI against SdkServerStandIn: PayFlow reaches the pay screen and
 * a row tap places an order. The test checks the order, the page that loads, the report sent after
 * a paid order is closed, and that the order-check thread ends. It then calls
 * ExtralTools.Ready_OrderPay directly with an id the server never issued.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.kwai.monitor.log.TurboAgent;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.util.ExtralTools;
import com.lanmera.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** WeChat row: order, pay page with Referer; closing a paid order reports it to the platform (Kwai here). */
	@Test
	public void wechatRowOrdersLoadsPageAndClosingReportsThePaidOrder() throws Exception {
		// Sets the platform on PluginManger's private mInfo by reflection, so the paid order is
		// reported through TurboAgent.
		PlatformInfo info = ReflectionHelpers.getField(PluginManger.GetInstance(), "mInfo");
		info.mPlatform = PlatformInfo.PlatForm.KuaiShou;
		Locale.setDefault(Locale.GERMANY); // a comma decimal separator
		SdkServerStandIn server = PayFlow.server();
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		click("biu_pay_weixin_layout");
		waitFor("order", () -> view("biu_pay_end_layout") != null);
		assertNull(view("biu_pay_select_layout"));
		SdkServerStandIn.Order order = server.orders().get(0);
		assertEquals("2", order.payType);
		// Under the German locale set above, "1.00" rather than "1,00" shows the amount is
		// formatted without the default locale.
		assertEquals("1.00", order.money);
		assertEquals("h5", order.kind);
		WebView web = view("biu_pay_load_web");
		assertEquals("http://" + server.hostSetting() + "/pay/" + order.id, shadowOf(web).getLastLoadedUrl());
		assertEquals("https://pay.example/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

		server.markPaid(order.id);
		click("biu_pay_close");
		assertNull(view("biu_pay_end_layout"));
		assertTrue(PayFlow.waitLong(40, () -> TurboAgent.CALLS.stream().anyMatch(c -> c.startsWith("TurboAgent.onPay amount=1.0"))));
		// No live thread has ExtralTools in its stack any more, so the background order check
		// stopped after reporting the paid order.
		assertTrue("the order-check thread ends", PayFlow.waitLong(5, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(ExtralTools.class.getName()))));

		List<String> results = new CopyOnWriteArrayList<String>();
		ExtralTools.Ready_OrderPay(PayFlow.main, "no-such-order", 1, 0, (success, check) -> results.add(success + " " + check));
		assertTrue(PayFlow.waitLong(15, () -> !results.isEmpty()));
		// Gives a duplicate callback time to arrive, so a list with exactly one entry shows the
		// unpaid order is reported only once.
		Thread.sleep(200);
		assertEquals("an order never paid is reported once, as not paid", Arrays.asList("false false"), results);
	}
}
