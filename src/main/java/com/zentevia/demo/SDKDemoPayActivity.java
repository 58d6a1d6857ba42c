/*
 * Runs a test payment from a single button. Each tap builds the same fixed PayParams and sample
 * GameRoleInfo and passes both to ZenteVia.pay with this activity.
 */
package com.zentevia.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;

public class SDKDemoPayActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_testpay_layout", "layout", getPackageName()));
		setTitle(getString(getResources().getIdentifier("app_name", "string", getPackageName())) + "：支付测试");
		initView();
	}
	
	private void initView(){
		Button payBtnOne = findViewById(getResources().getIdentifier("pay_sdk_btn", "id", getPackageName()));
		payBtnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All values are constants and the order string fills two argument positions, so
				// every tap sends identical parameters.
				PayParams payParams=new PayParams(1.0,"1元礼包","1元礼包描述"
						, "com.sjkr1.1", "OrderId0000111", "OrderId0000111", 10);

				GameRoleInfo gameInfo = new GameRoleInfo("ceshiId1", "测试角色名", 100, 21454L, 1, "测试服务器", 0, 1);
				ZenteVia.getInstance().pay(SDKDemoPayActivity.this, payParams, gameInfo);
			}
		});
	}
}
