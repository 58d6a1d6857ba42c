/*
 * Shows a payment dialog where the player picks a payment channel. It then asks the server for an
 * order and either opens the returned pay URL in an embedded WebView or hands it to a QR code
 * dialog. onCreate picks one of two layouts from SdkComm device flags and sets isNew. InitView
 * uses isNew to wire either radio buttons with a commit button or direct taps on the two H5
 * channel layouts. Each click sets mPayParams.mPayType and calls GetPayOrder for the web flow or
 * GetOrderCode for the QR flow. Closing by button or by the timed close after an app hand-off
 * reports through mMiddleCall.OnPayClose.
 */
package com.lanmera.hlsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick serves the close button, the commit button and the two channel layouts, telling them
 * apart by view id or reference.
 */
public class PayUiControl extends Dialog implements View.OnClickListener {
    private Activity mAc;
    private EventCall mMiddleCall;
    private TextView mMoney;// 充值金额
    private LinearLayout mWechatH5Layout;// 微信H5支付最外层布局
    private LinearLayout mAliH5Layout;// 支付宝H5支付最外层布局
    private LinearLayout mSelectLayout;// 选择界面
    private LinearLayout mEndPayLayout;// 等待支付界面
    private WebView mCenterWeb;
    private LinearLayout mLoadLayout;// 加载界面
    private PayParams mPayParams;// 下单信息
    private GameRoleInfo mRoleInfo;// 角色信息
    /**
     * Set in onCreate before InitView runs; the radio buttons, commit button and scan layouts are
     * only looked up when it is true and stay null otherwise.
     */
    private boolean isNew = false;
    /**
     * 商品
     */
    private TextView mProductName;
    // 微信扫码
    private LinearLayout mWechatSaomaLayout;
    // 支付宝扫码
    private LinearLayout mAliSaomaLayout;
    private RadioButton mRbtnZFB;
    private RadioButton mRbtnZFBNative;
    private RadioButton mRtnWechat;
    private RadioButton mRtnWechatNative;
    private Button mPayCommit;
    private TextView toastView;


    /**
     * Only stores the arguments; views are looked up in InitView after onCreate has set the
     * content view.
     */
    public PayUiControl(final Activity context, int theme, PayParams payParams, GameRoleInfo roleInfo, EventCall middleCall) {
        super(context, theme);
        this.mAc = context;
        this.mMiddleCall = middleCall;
        this.mRoleInfo = roleInfo;
        this.mPayParams = payParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A SIM-device flag or an emulator flag selects the second layout, which has radio buttons
        // and scan-code channels.
        if (SdkComm.Current_Is_simdevice || SdkComm.IsEmulator) {
            setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_pay_layout2"));
            isNew = true;
        } else {
            setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_pay_layout"));
            isNew = false;
        }
        InitView();
        // Back and outside touches cannot dismiss the dialog, so a user-driven close goes through
        // the close button, which reports OnPayClose.
        setCancelable(false);
    }

    /**
     * Can run again from ShowWindow, so it resets the layouts to the selection screen and rewrites
     * the money and goods text from the current mPayParams.
     */
    private void InitView() {
        // 关闭按钮
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close")).setOnClickListener(this);
        mSelectLayout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_select_layout"));
        mEndPayLayout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_end_layout"));
        mLoadLayout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_load_layout"));
        mSelectLayout.setVisibility(View.VISIBLE);
        mEndPayLayout.setVisibility(View.GONE);
        // The loading overlay stays visible until the WebView's onPageFinished hides it.
        mLoadLayout.setVisibility(View.VISIBLE);
        mMoney = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_money"));
        // For example, mPayMoney 6 gives "金额:￥6"; the new layout overwrites this with the bare
        // value "6".
        mMoney.setText(String.format("金额:￥%s", mPayParams.mPayMoney + ""));
        ((TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_money_desc")))
                .setText(String.format("商品:%s", mPayParams.mGoodsName));
        mWechatH5Layout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_weixin_layout"));
        mAliH5Layout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_ali_layout"));

        if (isNew) {
            // 改版新增的一些东西
            mMoney.setText(String.valueOf(mPayParams.mPayMoney));
            mProductName = this.findViewById(ResUtil.GetId(this.mAc.getBaseContext(), "biu_product_name_tv"));
            mProductName.setText(mPayParams.mGoodsName);
            mWechatSaomaLayout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_weixin_saoma_layout"));
            mAliSaomaLayout = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_ali_saoma_layout"));
            // The radio buttons use mAc itself as the context for the id lookup, while the other
            // lookups use its base context.
            mRbtnZFBNative = findViewById(ResUtil.GetId(mAc, "biu_radiobtn_zfb_native"));
            mRtnWechatNative = findViewById(ResUtil.GetId(mAc, "biu_radiobtn_wechat_native"));
            mRbtnZFB = findViewById(ResUtil.GetId(mAc, "biu_radiobtn_zfb"));
            mRtnWechat = findViewById(ResUtil.GetId(mAc, "biu_radiobtn_wechat"));
            mPayCommit = findViewById(ResUtil.GetId(mAc, "biu_pay_commit_btn"));
            mPayCommit.setOnClickListener(this);
        } else {
            // In the old layout a tap on a channel layout places the order at once, with no
            // separate confirm step.
            mWechatH5Layout.setOnClickListener(this);
            mAliH5Layout.setOnClickListener(this);
        }
        mCenterWeb = findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_pay_load_web"));
        InitWeb();
        // InitList is limited to the new layout because it touches the scan layouts and radio
        // buttons, which are null in the old one.
        if (isNew) {
            InitList();
        }
    }

    /**
     * For each of four SdkComm channel flags, a value of exactly 1 shows both the channel layout
     * and its radio button, and any other value hides both, so a hidden channel cannot be checked.
     * For example, Current_AliH5 = 0 hides mAliH5Layout and mRbtnZFB.
     */
    private void InitList() {
        if (SdkComm.Current_AliH5 == 1) {
            mAliH5Layout.setVisibility(View.VISIBLE);
            mRbtnZFB.setVisibility(View.VISIBLE);
        } else {
            mAliH5Layout.setVisibility(View.GONE);
            mRbtnZFB.setVisibility(View.GONE);
        }
        if (SdkComm.Current_WechatH5 == 1) {
            mWechatH5Layout.setVisibility(View.VISIBLE);
            mRtnWechat.setVisibility(View.VISIBLE);
        } else {
            mWechatH5Layout.setVisibility(View.GONE);
            mRtnWechat.setVisibility(View.GONE);
        }

        if (SdkComm.Current_AliSaoma == 1) {
            mAliSaomaLayout.setVisibility(View.VISIBLE);
            mRbtnZFBNative.setVisibility(View.VISIBLE);
        } else {
            mAliSaomaLayout.setVisibility(View.GONE);
            mRbtnZFBNative.setVisibility(View.GONE);
        }
        if (SdkComm.Current_WechatSaoma == 1) {
            mWechatSaomaLayout.setVisibility(View.VISIBLE);
            mRtnWechatNative.setVisibility(View.VISIBLE);
        } else {
            mWechatSaomaLayout.setVisibility(View.GONE);
            mRtnWechatNative.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the WebView for H5 payment pages: JavaScript on, no cache so each order's page is
     * fetched fresh, text at 70 percent, and zoom by gesture without on-screen controls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void InitWeb() {
        WebSettings webSettings = mCenterWeb.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(70);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mCenterWeb.setFocusable(true);
        mCenterWeb.setFocusableInTouchMode(true);
        mCenterWeb.requestFocus(View.FOCUS_DOWN);
        mCenterWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mCenterWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String payUrl = url;
                // 微信和支付宝的支付链接交给对应的应用打开
                if (payUrl.startsWith("weixin")) {
                    try {
                        Intent intent = Intent.parseUri(payUrl,
                                Intent.URI_INTENT_SCHEME);
                        // The BROWSABLE category, a null component and a null selector limit
                        // the intent to activities that accept browsable links, whatever
                        // component or selector the URI names.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mAc.startActivity(intent);
                        // After handing off to the external app, the dialog closes itself three
                        // seconds later and reports OnPayClose.
                        DealyCloseWindow();
                    } catch (Exception e) {
                        view.loadUrl(url);
                        BiuLog.e("shouldurl wx error " + e.getMessage(), e);
                    }
                    return true;
                } else if (payUrl.toLowerCase().contains(
                        "platformapi/startapp")) {
                    try {
                        Intent intent = Intent.parseUri(payUrl,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mAc.startActivity(intent);
                        DealyCloseWindow();
                    } catch (Exception e) {
                        view.loadUrl(url);
                        BiuLog.e("shouldurl ali error " + e.getMessage(), e);
                    }
                    return true;
                }
                // Any other URL keeps the WebViewClient default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including redirects, so the first finished page
                // hides the loading overlay.
                mLoadLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Does nothing while the dialog is already showing. needInitView should only be true once
     * onCreate has run, because InitView looks up views in the content view. With false, the
     * displayed money and goods text still come from the earlier params.
     */
    public void ShowWindow(boolean needInitView, PayParams payParams, GameRoleInfo infoRole) {
        if (isShowing()) {
            return;
        }
        mPayParams = payParams;
        mRoleInfo = infoRole;
        if (needInitView) {
            InitView();
        }

        show();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A hidden selection layout means the pay page may still be loading in the WebView, so
        // loading is stopped before closing.
        if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close")) {
            if (mSelectLayout.getVisibility() == View.GONE) {
                mCenterWeb.stopLoading();
            }
            mMiddleCall.OnPayClose(mPayParams);
            dismiss();
        } else if (v == mPayCommit) {
            if (mRbtnZFB.isChecked()) {
                // Pay type 1 is used for both Alipay routes and 2 for both WeChat routes; the
                // method called decides between the web flow and the QR flow.
                mPayParams.mPayType = 1;
                GetPayOrder();

            } else if (mRbtnZFBNative.isChecked()) {
                mPayParams.mPayType = 1;
                GetOrderCode("支付宝");

            } else if (mRtnWechat.isChecked()) {
                mPayParams.mPayType = 2;
                GetPayOrder();

            } else if (mRtnWechatNative.isChecked()) {
                mPayParams.mPayType = 2;
                GetOrderCode("微信");

            } else {
                ShowMsg(ResUtil.GetString(mAc, "biu_pay_check_type"));
            }
        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_pay_weixin_layout")) {
            mPayParams.mPayType = 2;
            GetPayOrder();

        } else if (id == ResUtil.GetId(mAc.getBaseContext(), "biu_pay_ali_layout")) {
            mPayParams.mPayType = 1;
            GetPayOrder();
        }
    }

    /**
     * Requests a native (scan) order. On success it fills the SaoMaPayDialog singleton with the
     * amount, the channel label passed in as type, and the pay URL, shows it, and dismisses this
     * dialog. Unlike GetPayOrder, it leaves mPayParams.mSdkOrderId unchanged.
     */
    private void GetOrderCode(final String type) {
        RequestAction.Request_NativePay(mAc, SdkComm.Current_AccoutId, mPayParams,
                mRoleInfo, new IRequesCall() {


                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                        // Both keys must be present and neither may hold JSONObject.NULL, because
                        // a JSON null still passes containsKey. Any other shape shows the
                        // biu_pay_api_error message.
                        if (params.containsKey("hl_bill_no") && params.containsKey("pay_url")) {
                            String sdkOrderId = params.get("hl_bill_no").toString();
                            String mPayUrl = params.get("pay_url").toString();
                            if (params.get("hl_bill_no") != JSONObject.NULL && params.get("pay_url") != JSONObject.NULL) {
                                //弹出二维码界面
                                SaoMaPayDialog.getInstance().setmSaomaMoney(String.valueOf(mPayParams.mPayMoney));
                                SaoMaPayDialog.getInstance().setmType(type);
                                SaoMaPayDialog.getInstance().setPayUrl(mPayUrl);
                                SaoMaPayDialog.getInstance().ShowDialog(mAc);
                                dismiss();
                            } else {
                                ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
                            }
                        } else {
                            ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> params) {
                        ShowMsg(msg);

                    }

                });

    }


    /**
     * Requests an H5 order and, on success, loads its pay URL in the embedded WebView. The failure
     * path also handles the identity-verification retry.
     */
    private void GetPayOrder() {
        RequestAction.Request_Pay(mAc, SdkComm.Current_AccoutId, mPayParams,
                mRoleInfo, new IRequesCall() {


                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                        if (params.containsKey("hl_bill_no") && params.containsKey("pay_url")) {
                            String sdkOrderId = params.get("hl_bill_no").toString();
                            String mPayUrl = params.get("pay_url").toString();
                            if (params.get("hl_bill_no") != JSONObject.NULL && params.get("pay_url") != JSONObject.NULL) {
                                // The order id is stored before loading, so a later OnPayClose
                                // receives params that include it.
                                mPayParams.mSdkOrderId = sdkOrderId;
                                // Switching to the waiting layout is what the close handler
                                // checks, through the selection layout being GONE, to know it must
                                // stop the WebView.
                                mEndPayLayout.setVisibility(View.VISIBLE);
                                mSelectLayout.setVisibility(View.GONE);
                                LoadPayUrl(mPayUrl);
                            } else {
                                ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
                            }
                        } else {
                            ShowMsg(ResUtil.GetString(mAc, "biu_pay_api_error"));
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> params) {
                        ShowMsg(msg);
                        // 未实名认证时先弹出实名界面，认证成功后重新下单
                        if (code == 7005) {
                            dismiss();
                            IndependentRealDialog mRealDialog = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"), new RealCall() {
                                @Override
                                public void OnRealSuccess() {
                                    show();
                                    GetPayOrder();
                                    SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                                }

                                @Override
                                public void OnRealCancle() {
                                    ShowMsg(ResUtil.GetString(mAc, "biu_pay_real_error"));
                                }
                            });
                            SdkComm.Current_ShowReal = true;
                            mRealDialog.show();
                        }
                    }

                });

    }

    /**
     * WeChat pages (type 2) are loaded with a fixed Referer header. On Android release 4.4.3 or
     * 4.4.4 the URL is instead reached through a small HTML page, loaded under that base URL,
     * whose script assigns window.location. Alipay URLs load plainly.
     */
    private void LoadPayUrl(String url) {


        if (mPayParams.mPayType == 2) {
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                mCenterWeb.loadDataWithBaseURL("https://pay.example/", "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", "https://pay.example/");
                mCenterWeb.loadUrl(url, headers);
            }
        } else {
            mCenterWeb.loadUrl(url);
        }
    }

    /**
     * 延迟关闭界面
     */
    private void DealyCloseWindow() {
        // The Handler binds to the looper of the calling thread, here the WebViewClient callback
        // thread, and fires after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAc.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The isShowing check means OnPayClose is not reported a second time if
                        // the user already closed the dialog during the delay.
                        if (PayUiControl.this != null
                                && isShowing()) {
                            dismiss();
                            mMiddleCall.OnPayClose(mPayParams);
                        }
                    }
                });

            }
        }, 3000);
    }


    /**
     * Each call inflates a new custom toast view and a new Toast with the message. toastView keeps
     * only the most recent text view.
     */
    private void ShowMsg(String errorMsg) {
        Toast toast = new Toast(mAc.getBaseContext());
        View view = LayoutInflater.from(mAc.getBaseContext()).inflate(
                ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_toast_layout"),
                null);
        toastView = view.findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "toast_tv"));
        toastView.setText(errorMsg);
        toast.setView(view);
        toast.show();

    }

    /**
     * Returns true when some installed activity resolves an ACTION_VIEW intent for the given URL.
     */
    private boolean CheckWeiChatInstalled(Context mContext, String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        ComponentName componentName = mIntent.resolveActivity(mContext
                .getPackageManager());
        return componentName != null;

    }

    /**
     * Returns true when some installed activity resolves the fixed alipays URI.
     */
    private boolean CheckAliPayInstalled(Context mContext) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = mIntent.resolveActivity(mContext
                .getPackageManager());
        return componentName != null;
    }

}
