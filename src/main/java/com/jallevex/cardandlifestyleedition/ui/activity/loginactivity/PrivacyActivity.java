/*
 * Shows the privacy policy page in a WebView under a title bar whose back image closes the screen
 * through ActivityManager. No presenter is needed, so initPresenter returns null, and the page
 * starts loading as soon as initData runs.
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

//隐私
public class PrivacyActivity extends BaseActivity {

    private ImageView backImg;
    private TextView titleText;
    private WebView webView;

    @Override
    public void initVariable() {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        backImg = (ImageView) findViewById(R.id.titlebar_backImg);
        titleText = (TextView) findViewById(R.id.titlebar_frontText);
        webView = (WebView) findViewById(R.id.privacy_webview);
    }

    @Override
    public void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes through ActivityManager.finishActivity() rather than calling finish() on
                // this activity directly.
                ActivityManager.getInstance().finishActivity();
            }
        });
    }

    @Override
    public void initData() {
        // The title is set in initData, so initView must already have found titleText.
        titleText.setText("隐私政策");
        String url = "https://cdn.example/useragreement/privacy.html"; //服务器的地址
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    view.loadUrl(request.getUrl().toString());
                }else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled instead of proceeding, so the page
                // stays unloaded.
                handler.cancel();//证书有误时停止加载
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // Returning null means this screen runs with no presenter attached.
        return null;
    }

    @Override
    public String setActivityTitle() {
        return null;
    }
}
