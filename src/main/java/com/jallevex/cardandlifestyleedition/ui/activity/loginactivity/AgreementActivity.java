/*
 * Shows the user agreement as a web page under a title bar whose back arrow closes the screen.
 * initView binds the views, initListener wires the back arrow, and initData sets the title, loads
 * a fixed URL and installs the WebView clients; no presenter is used.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;

public class AgreementActivity extends BaseActivity {

    private ImageView backImg;
    private TextView titleText;
    private WebView webView;

    /**
     * Binds the title-bar views and the WebView; initListener and initData use these fields, so
     * they rely on this running first.
     */
    @Override
    public void initView() {
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        webView = findViewById(R.id.agreement_webview);
    }

    @Override
    public void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the shared ActivityManager singleton rather than a direct
                // finish() on this activity.
                ActivityManager.getInstance().finishActivity();
            }
        });
    }

    @Override
    public void initData() {
        titleText.setText("用户协议");
        webView.loadUrl("https://cdn.example/useragreement/service.html");
        webView.setWebViewClient(new WebViewClient() {
            // Returning true marks the navigation as handled here, so the WebView does not load
            // the target by itself; the explicit loadUrl call loads it in this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate cannot be verified
                handler.cancel();
            }
        });
    }

    @Override
    public void initVariable() {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_agreement;
    }

    /**
     * Returns null because this screen makes no server calls of its own.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
