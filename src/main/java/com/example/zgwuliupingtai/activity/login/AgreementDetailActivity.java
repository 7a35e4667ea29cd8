/*
 * Shows one agreement page in a WebView. The "agreementType" extra picks one of four fixed page
 * addresses, and the back area closes the screen. initData uses the WebView bound in initView, so
 * initView has to run first. The WebView is set to fit the page to the screen. Links followed
 * inside the page stay in this same view.
 */
package com.example.zgwuliupingtai.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;

public class AgreementDetailActivity extends BaseActivity {


    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement_detail);
        wv_agreement = findViewById(R.id.wv_agreement);
        agreement_rl_back = findViewById(R.id.agreement_rl_back);
        agreement_rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private String TAG = "AgreementDetailActivity";

    @Override
    public void initData() {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_green));
        String agreementType = getIntent().getStringExtra("agreementType");
        // The extra is matched only against "0" to "3". Any other value loads nothing, so the
        // WebView stays blank while still receiving the settings below.
        switch (agreementType){
            case "0":
                wv_agreement.loadUrl("http://app.platform.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=22");
                break;
            case "1":
                wv_agreement.loadUrl("http://app.platform.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=20");
                break;
                case "2":
                wv_agreement.loadUrl("http://app.platform.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=19");
                break;
            case "3":
                wv_agreement.loadUrl("http://app.platform.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=21");
                break;
        }
        String userAgent = wv_agreement.getSettings().getUserAgentString();
        // String.replace inserts "APP_WEBVIEW " before every occurrence of "Android" in the
        // default user agent, so the server can see the request comes from this app's WebView.
        wv_agreement.getSettings().setUserAgentString(userAgent.replace("Android", "APP_WEBVIEW Android"));
        // A wide viewport together with overview mode lays the page out at its own viewport width,
        // then zooms out to fit the screen width.
        wv_agreement.getSettings().setUseWideViewPort(true);
        wv_agreement.getSettings().setLoadWithOverviewMode(true);
        //屏蔽缩放按钮
        wv_agreement.getSettings().setDisplayZoomControls(false);
        //webView加载页面
        wv_agreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //webView加载页面
                view.loadUrl(url);
                // Loading the URL in the same view and returning true marks the navigation as
                // handled, so tapped links open here instead of in another app.
                return true;
            }
        });
    }
    /**
     * Bound in initView and used in initData; null before initView runs.
     */
    WebView wv_agreement;
    RelativeLayout agreement_rl_back;

}
