/*
 * On a sim device with only two pay methods enabled, checks that exactly those radio buttons show,
 * that committing with none chosen asks for a method, and that Alipay native opens the QR dialog.
 * The QR bitmap is then decoded with ZXing and must hold the pay-page URL of the order just
 * placed.
 */
package com.lanmera.hlsdk.jobs.pay;

import static com.lanmera.testkit.TestApp.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanmera.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class QrPayTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** Sim device: only the enabled methods; none chosen asks for one; Alipay QR opens the code dialog. */
	@Test
	public void simDeviceShowsEnabledMethodsAndAlipayQrOpensTheCodeDialog() throws Exception {
		Locale.setDefault(Locale.GERMANY); // a comma decimal separator
		SdkServerStandIn server = PayFlow.server().simDevice(true).payMethods(false, true, true, false);
		PayFlow.loginToPayScreen();
		PayFlow.pay();
		// With these flags, only the WeChat and Alipay-native buttons exist.
		assertNotNull(view("biu_radiobtn_wechat"));
		assertNotNull(view("biu_radiobtn_zfb_native"));
		assertNull(view("biu_radiobtn_zfb"));
		assertNull(view("biu_radiobtn_wechat_native"));
		click("biu_pay_commit_btn");
		// The ask-for-a-method toast is read right after the click, without waiting.
		assertEquals(string("biu_pay_check_type"), latestToast());

		((RadioButton) view("biu_radiobtn_zfb_native")).setChecked(true);
		click("biu_pay_commit_btn");
		waitFor("QR dialog", () -> view("biu_saoma_code_iv") != null);
		assertNull(view("biu_pay_commit_btn"));
		SdkServerStandIn.Order order = server.orders().get(0);
		assertEquals("native", order.kind);
		assertEquals("1", order.payType);
		assertEquals("支付宝", ((TextView) view("biu_pay_type_tv")).getText().toString());
		// Under the German locale the amount still reads 1.0, with a dot.
		assertEquals("1.0", ((TextView) view("biu_pay_money")).getText().toString());
		ImageView code = view("biu_saoma_code_iv");
		// The bitmap may be set after the dialog shows, so its presence is waited for.
		waitFor("QR bitmap", () -> code.getDrawable() != null);
		Bitmap bm = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// getPixels fills one int per pixel, row by row. RGBLuminanceSource takes these as ARGB
		// values before HybridBinarizer turns them into black and white for the reader.
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
		assertEquals("http://" + server.hostSetting() + "/pay/" + order.id, text);
	}
}
