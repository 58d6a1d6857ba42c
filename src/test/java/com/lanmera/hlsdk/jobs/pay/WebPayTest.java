package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.kwai.monitor.log.TurboAgent;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** WeChat row: order, pay page with Referer; closing a paid order reports it to the platform (Kwai here). */
	@Test
	public void wechatRowOrdersLoadsPageAndClosingReportsThePaidOrder() throws Exception {
		PlatformInfo info = ReflectionHelpers.getField(PluginManger.GetInstance(), "mInfo");
		info.mPlatform = PlatformInfo.PlatForm.KuaiShou;
		SdkServerStandIn server = PayFlow.server();
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		click("biu_pay_weixin_layout");
		waitFor("order", () -> view("biu_pay_end_layout") != null);
		assertNull(view("biu_pay_select_layout"));
		SdkServerStandIn.Order order = server.orders().get(0);
		assertEquals("2", order.payType);
		assertEquals("1.00", order.money);
		assertEquals("h5", order.kind);
		WebView web = view("biu_pay_load_web");
		assertEquals("http://" + server.hostSetting() + "/pay/" + order.id, shadowOf(web).getLastLoadedUrl());
		assertEquals("https://pay.example/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

		server.markPaid(order.id);
		click("biu_pay_close");
		assertNull(view("biu_pay_end_layout"));
		assertTrue(PayFlow.waitLong(40, () -> TurboAgent.CALLS.stream().anyMatch(c -> c.startsWith("TurboAgent.onPay amount=1.0"))));

		String link = "intent://platformapi/startapp?appId=1#Intent;scheme=alipays;SEL;component=com.zentevia.demo/.SDKDemoPayActivity;end";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("alipays://platformapi/startapp?appId=1", sent.getDataString());
		assertNull(sent.getSelector());
	}
}
