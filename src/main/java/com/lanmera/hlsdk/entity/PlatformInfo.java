/*
 * Reads biu_platform_config.json from the app assets when constructed. It picks the platform from
 * "platformid" and loads "params" into a map.
 */
package com.lanmera.hlsdk.entity;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformInfo {
	/**
	 * Each id equals the constant's declaration position, which the constructor relies on when it
	 * indexes values() by id.
	 */
	public static enum PlatForm {
		NONE(0),
		Toutiao(1), // 今日头条
		GDT(2), // 广点通
		KuaiShou(3), // 快手
		BaiDu(4), // 百度
		Z0(5),
		Zn2(6),
		UC(7), // UC
		Zn3(8),
		Zn4(9),
		ZiRan(10),
		Z1(11),
		Z2(12),
		Z3(13),
		Tap(14);// Tap 
		private int mId;

		private PlatForm(int id) {
			mId = id;
		}
	};

	public PlatForm mPlatform = PlatForm.ZiRan;
	public Map<String, Object> mParams = new HashMap<String, Object>();

	/**
	 * Any read or parse error is only logged. If "platformid" is missing or outside 0 to 14,
	 * mPlatform stays ZiRan and SdkComm.PlatformId is not changed. If "params" is missing or
	 * reading fails, mParams stays empty.
	 */
	public PlatformInfo(Context context) {
		try {
			// 初始化参数
			StringBuffer sb = new StringBuffer();
			String path = "biu_platform_config.json";

			InputStreamReader isr = new InputStreamReader(context.getResources()
					.getAssets().open(path));
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();

			JSONObject data = new JSONObject(sb.toString());
			if (data.getInt("platformid") >= 0
					&& data.getInt("platformid") <= 14) {
				SdkComm.PlatformId = data.getInt("platformid");
				// For example, a platformid of 3 selects values()[3], KuaiShou, and also stores 3
				// in SdkComm.PlatformId.
				mPlatform = PlatForm.values()[data.getInt("platformid")];
			}
			mParams = Utils.GetMapForJsonString(data.getString("params"));
		} catch (Exception ex) {
			BiuLog.e("read platformcofig error " + ex.getMessage(), ex);
		}
	}

}
