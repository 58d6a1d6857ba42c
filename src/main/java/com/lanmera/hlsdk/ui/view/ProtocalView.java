/*
 * Shows a protocol page, either the user agreement or the privacy text, inside a WebView with a
 * title and two buttons that both return to the previous login view. The constructor inflates the
 * layout and wires the views. After that, ChangeType picks the page: it sets the title from a
 * string resource and loads a URL whose query carries the platform, app and game ids, read from
 * SdkComm at call time.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

public class ProtocalView extends BaseView {
    private WebView mWebView;
    private TextView mBack;
    private TextView mClose;
    private TextView mTitle;

    public ProtocalView(Activity ac, ActivityInter inter) {
        super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_protocal_layout"));
        InitView();
    }

    private void InitView() {
        mTitle = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_title"));
        mBack = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_cancle_btn"));
        mBack.setOnClickListener(this);
        mClose = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_close_btn"));
        mClose.setOnClickListener(this);
        mWebView = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_webview"));
        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled and caching is turned off, so every ChangeType call fetches the
        // page from the network again.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        settings.setSupportZoom(true);
        // Built-in zoom turns on pinch gestures, while the next line hides the on-screen zoom
        // buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            //告诉 WebView 加载html页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the dialog instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by resource name on every click and compared with the clicked view's
        // id; the cancel and close buttons do the same thing.
        if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_cancle_btn")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
        } else if (id == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_close_btn")) {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
        }
    }


    /**
     * Needs the constructor to have run so that mTitle and mWebView exist; a null type throws
     * NullPointerException at the switch.
     */
    public void ChangeType(ProtocalType type) {
        String url = "";
        switch (type) {
            case UserPr:
                mTitle.setText(ResUtil.GetString(mLoginAc, "biu_agreement_desc"));
                url = "https://protocol.example/sdkprotocal/user_agreement?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid + "&game_id=" + SdkComm.GameId;
                break;
            case Secret:
                mTitle.setText(ResUtil.GetString(mLoginAc, "biu_secret_desc"));
                url = "https://protocol.example/sdkprotocal/secret?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid + "&game_id=" + SdkComm.GameId;
                break;
        }
        mWebView.loadUrl(url);
    }

    public enum ProtocalType {
        UserPr(0),
        Secret(1);

        private int mId;

        ProtocalType(int id) {
            this.mId = id;
        }
    }

}
