/*
 * Describes one purchase as public, serializable fields, set by the main constructor or by
 * setters. The notify URL, SDK order id and pay type are never set by the constructor.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class PayParams implements Serializable {
	public double mPayMoney;
	public String mGoodsName;
	public String mGoodsDesc;
	public String mGoodsId;
	public String mCpOrderId;
	public String mCpNotifyUrl;
	public String mCpExt;
	/**
	 * Stays 10 only with the no-argument constructor, because the main constructor always
	 * overwrites it.
	 */
	public int ExchangeGoldRate = 10;// 元宝兑换比例
	public String mSdkOrderId = null;
	public int mPayType;

	public PayParams(double payMoney, String goodsName, String goodsDesc,
			String goodsId, String cpOrderId, String cpExt, int exchangeGoldRate) {
		this.mPayMoney = payMoney;
		this.mGoodsName = goodsName;
		this.mGoodsDesc = goodsDesc;
		this.mGoodsId = goodsId;
		this.mCpOrderId = cpOrderId;
		this.mCpExt = cpExt;
		// A null or empty extension is replaced by "mjext", so objects built here never carry an
		// empty extension; setCpExt applies no such default.
		if(cpExt == null || cpExt.equals(""))
			mCpExt = "mjext";		
		this.ExchangeGoldRate = exchangeGoldRate;
	}

	public PayParams() {
	}

	public void setPayMoney(double payMoney) {
		this.mPayMoney = payMoney;
	}

	public void setGoodsName(String goodsName) {
		this.mGoodsName = goodsName;
	}

	public void setGoodsDesc(String desc) {
		this.mGoodsDesc = desc;
	}

	public void setGoodsId(String goodsId) {
		this.mGoodsId = goodsId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.mCpOrderId = cpOrderId;
	}

	public void setCpNotifyUrl(String notifyUrl) {
		this.mCpNotifyUrl = notifyUrl;
	}

	public void setCpExt(String cpExt) {
		this.mCpExt = cpExt;
	}

	public void setPayType(int payType) {
		this.mPayType = payType;
	}

	public void setExchangeGoldRate(int goldRate) {
		this.ExchangeGoldRate = goldRate;
	}
}
