/*
 * Shows a notice page from a URL in a WebView inside a non-cancelable dialog that only the close
 * button dismisses. onCreate sets the layout, sizes the background for the current orientation and
 * calls initView, which hides the navigation bar, configures the WebView and starts the load. The
 * loadFailed flag is shared by the error callbacks, onPageFinished and the reload button. Errors
 * set it and switch from the scroll view to the reload panel, the button clears it and loads
 * again, and a finish with the flag clear switches back.
 */
package com.lanmera.hlsdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

/*
***************************************
* @Description 公告弹窗*
***************************************
*/
public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Activity mAc;
    private String noticeURL;
    private WebView webView;
    private ImageView closeBtn;
    private Button reloadBtn;

    private ScrollView scrollView;
    private LinearLayout reloadLayout;
    /**
     * Set by an error for the current load and cleared only by the reload button, so after a
     * failure, later finishes keep the reload panel until reload is tapped.
     */
    private boolean loadFailed;

    public NoticeDialog(Activity context, int theme, String url) {
        super(context, theme);
        mAc = context;
        noticeURL = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_notice_layout"));
        int orientation = getContext().getResources().getConfiguration().orientation;
        adjustDialogHeight(orientation);
        initView();
    }
    /**
     * Only in landscape does this set the background height to 80% of the display height: a
     * 1080-pixel display gives 864. In portrait the height from the layout is kept. requestLayout
     * makes any change take effect.
     */
    private void adjustDialogHeight(int orientation){
        View view = findViewById(ResUtil.GetId(mAc,"biu_notice_bg"));
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager wm = (WindowManager) mAc.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int dh = display.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) (0.8 * dh);
        }
        view.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Close dismisses the dialog. Reload fetches the same URL again, and onPageFinished then
        // swaps the content back in if that load does not fail.
        if (closeBtn.equals(v)) {
            dismiss();
        }  else if (reloadBtn.equals(v)) {
            loadFailed = false;
            webView.loadUrl(noticeURL);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initView() {

        // If the activity is already finishing, this returns without binding any view or starting
        // the load.
        synchronized (mAc) {
            if (mAc instanceof Activity) {
                if (mAc.isFinishing()) {
                    return;
                }
            }

            // The navigation bar is hidden at first, and the listener below re-applies hiding
            // flags each time the system UI visibility changes. On KitKat and later it uses sticky
            // immersive mode, and before that it uses low profile.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });

            // With cancel off, back and outside taps do not dismiss, leaving the close button as
            // the way out.
            setCancelable(false);
            getWindow().setGravity(Gravity.CENTER);
            closeBtn = getWindow().findViewById(ResUtil.GetId(mAc, "biu_notice_close"));
            closeBtn.setOnClickListener(this);
            webView = getWindow().findViewById(ResUtil.GetId(mAc, "biu_notice_content"));
            // JavaScript and DOM storage are on for the page. Wide viewport with overview mode
            // fits the page width to the view, pinch zoom works without on-screen controls, and
            // text is drawn at 80% of its normal size.
            WebSettings settings = webView.getSettings();
            settings.setDatabaseEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setTextZoom(80);
            settings.setBuiltInZoomControls(true);

            settings.setDisplayZoomControls(false);
            // With no cache, every load, the reload included, fetches from the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAllowFileAccess(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);

            scrollView = getWindow().findViewById(ResUtil.GetId(mAc, "biu_scrollview"));
            reloadLayout = getWindow().findViewById(ResUtil.GetId(mAc, "biu_reload_layout"));
            reloadBtn = getWindow().findViewById(ResUtil.GetId(mAc, "biu_reload_btn"));
            reloadBtn.setOnClickListener(this);

            webView.setWebViewClient(new WebViewClient() {
                // Older callback: it sets loadFailed for any error it reports. It switches panels,
                // logs and toasts only while the content is visible, so one failure shows the
                // toast once.
                @SuppressLint("ObsoleteSdkInt")
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    loadFailed = true;
                    if(scrollView.getVisibility() == View.VISIBLE){
                        BiuLog.e("errorCode: " + errorCode + " description: " + description+" failingUrl:"+failingUrl);
                        Toast.makeText(mAc,  ResUtil.GetString(mAc, "biu_reload_tip"),Toast.LENGTH_SHORT).show();
                        scrollView.setVisibility(View.GONE);
                        reloadLayout.setVisibility(View.VISIBLE);
                    }
                }
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Only a main-frame error sets loadFailed. Any error still switches to the
                    // reload panel while the content is visible, so after a subresource error
                    // onPageFinished can show the content again.
                    if (request.isForMainFrame()) {
                        loadFailed = true;
                    }
                    if(scrollView.getVisibility() == View.VISIBLE){
                        BiuLog.e("errorCode: " + error.getErrorCode() +" failingUrl:"+request.getUrl().toString());
                        Toast.makeText(mAc,  ResUtil.GetString(mAc, "biu_reload_tip"),Toast.LENGTH_SHORT).show();
                        scrollView.setVisibility(View.GONE);
                        reloadLayout.setVisibility(View.VISIBLE);
                    }
                }

                // A finished load whose page did not fail, including one started by the reload
                // button, shows the content and hides the reload panel.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!loadFailed) {
                        scrollView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Starts the first load, and then an error callback or onPageFinished decides which of
            // the two panels is shown.
            webView.loadUrl(noticeURL);
            webView.setVisibility(View.VISIBLE);
        }
    }

}
