/*
 * Shows the portal's mileage calculation page in a WebView titled 里程计算; initData uses the WebView
 * found in initView, so initView must run first.
 */
package com.example.zgwuliupingtai.activity.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;

public class MileageCalculateActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mileage_calculate);
        webView=findViewById(R.id.mileage_wedview);
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://app.logistics-portal.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=member.licheng");
    }

    @Override
    public String getActionTvTitle() {
        return "里程计算";
    }
}
