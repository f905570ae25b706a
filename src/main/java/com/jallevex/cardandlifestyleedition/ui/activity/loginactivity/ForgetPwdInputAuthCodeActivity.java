/*
 * Second step of password recovery: shows the masked phone number, starts a 60-second resend
 * countdown on the resend text, and checks the code once the code view reports it complete. The
 * check request is signed here and sent through LoginPresenter. A 200 result passes phone and code
 * on to SetNewPwdActivity and closes this screen, while any other code shows the server message in
 * an ErrorDialog. Resending goes through a separate SendAuthCodePresenter, whose results arrive in
 * the SendAuthCode callbacks. Both the check and the resend use the phone and encode values that
 * initData reads from the launching intent's extras.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.LoginContract;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SendAuthCodeContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.LoginPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.SendAuthCodePresenter;
import com.jallevex.cardandlifestyleedition.ui.weight.VerifyCodeView;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.CountDownTimerUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.ToastUtil;

/**
 * 忘记密码-验证码验证界面
 */
public class ForgetPwdInputAuthCodeActivity extends BaseActivity<LoginPresenter> implements LoginContract.AuthCodeLoginView, SendAuthCodeContract.SendAuthCodeView {

    private ImageView imgInputAuthCodeBack;
    private TextView authCodePhone;
    private VerifyCodeView verifyCodeView;
    private TextView readTermsUse;
    private TextView regainAuthCode;
    private TextView pricacy;
    // 过期时间
    public static int MILLISINFUTURE = 60 * 1000;
    //计时间隔
    public static int COUNTDOWNINTERVAL = 1000;
    // 倒计时类
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Unmasked phone number from the "phone" extra, used both in the signed check body and in
     * resend requests.
     */
    private String phone;
    /**
     * Value from the "encode" extra, passed unchanged to every resend request.
     */
    private String encode;
    /**
     * Last code submitted for checking, read back in CheckAuthCodeSuccess and forwarded to the
     * next screen.
     */
    private static String AuthCode;
    private SendAuthCodePresenter sendAuthCodePresenter;
    /**
     * Keeps the first three and last four of eleven digits, for example "12345678901" becomes
     * "123****8901"; a number that does not match is shown unchanged.
     */
    public static final String HIDE_PHONE = "(\\d{3})\\d{4}(\\d{4})";
    private  static String type ="0";

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_input_auth_code;
    }

    @Override
    public void initView() {
        imgInputAuthCodeBack = (ImageView) findViewById(R.id.img_inputAuthCode_back);
        authCodePhone = (TextView) findViewById(R.id.inputAuthCode_phone);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        readTermsUse = (TextView) findViewById(R.id.readTerms_use);
        regainAuthCode = (TextView) findViewById(R.id.regain_authCode);
        pricacy = (TextView) findViewById(R.id.privacy_use);
        regainAuthCode.setOnClickListener(this);
        readTermsUse.setOnClickListener(this);
        pricacy.setOnClickListener(this);
        imgInputAuthCodeBack.setOnClickListener(this);

        //开启倒计时
        countDownTimerUtil = new CountDownTimerUtil(regainAuthCode, MILLISINFUTURE, COUNTDOWNINTERVAL);
        // The timer is built on the resend text view and runs as soon as the view is set up, and a
        // resend tap restarts it.
        countDownTimerUtil.start();
    }

    @Override
    protected void onDestroy() {
        // Stopped here so the countdown does not keep running after the screen is gone.
        countDownTimerUtil.cancel();
        super.onDestroy();
    }


    @Override
    public void initListener() {
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {

                //调用网络接口
                String body = "code" + code + "phone" + phone;

                // The signed text is the method, the body and the API path, each followed by a
                // newline; code 1234 with phone 12345678901 gives the body
                // "code1234phone12345678901".
                String content = "POST\n" + body + "\n/v1/captcha/check\n";
                String hex = Sha256Util.sha256_HMAC(content, "YOUR_HMAC_SECRET");
                // The signature is Base64 of the hex string's bytes, not of the raw digest.
                String sign = Base64.encode(hex.getBytes());
                presenter.requestCheckAuthCode(phone,code,sign);
                // Stored only after the request is sent; it is read later, when the check response
                // arrives.
                AuthCode=code;
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initData() {
        // Resend uses its own presenter, separate from the LoginPresenter that initPresenter
        // returns for the check.
        sendAuthCodePresenter = new SendAuthCodePresenter(ForgetPwdInputAuthCodeActivity.this);
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        encode = bundle.getString("encode");
        //获取到传递过来的手机号
        String replace = phone.replaceAll(HIDE_PHONE, "$1****$2");
        // Only the masked form is displayed; the unmasked number stays in phone for requests.
        authCodePhone.setText(replace);

    }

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
    public void PwdLoginSuccess(APIResponse<LoginBean> loginBeanAPIResponse) {

    }

    @Override
    public void PwdLoginFailer(String s) {

    }

    @Override
    public void CheckAuthCodeSuccess(APIResponse<SendAuthCodeBean> checkResponse) {
        //校验成功
        if (checkResponse.getCode() == 200) {
            // Phone and checked code go to SetNewPwdActivity under the keys "phone" and
            // "authCode".
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("authCode", AuthCode);
            IntentUtil.startActivity(ForgetPwdInputAuthCodeActivity.this, SetNewPwdActivity.class, bundle);
            // This screen is closed so that going back from the new-password screen skips it.
            ActivityManager.getInstance().finishActivity();
        } else {
            //校验失败
            ErrorDialog errorDialog = new ErrorDialog(this, R.style.Dialog);
            errorDialog.setMessage(checkResponse.getMessage());
            errorDialog.show();
        }
    }

    @Override
    public void CheckAuthCodeFailer(String s) {
        ToastUtil.LongToast(s);

    }

    @Override
    public void isOnlineSuccess(APIResponse<IsOnlineBean> isOnlineBeanAPIResponse) {

    }

    @Override
    public void isOnlineFailer(String s) {

    }

    @Override
    public void SendAuthCodeSuccess(APIResponse<SendAuthCodeBean> sendAuthCodeBeanAPIResponse) {
        // The call itself succeeded, so only the server's code decides between the success toast
        // and the server message.
        if (sendAuthCodeBeanAPIResponse.getCode() == 200) {
            ToastUtil.LongToast("获取验证码成功");
        } else {
            ToastUtil.LongToast(sendAuthCodeBeanAPIResponse.getMessage());
        }

    }

    @Override
    public void SendAuthCodeFailer(String s) {
        ToastUtil.LongToast(s);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_inputAuthCode_back) {
            if (IsFastClickUtil.isFastClick()) {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (v.getId() == R.id.readTerms_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(ForgetPwdInputAuthCodeActivity.this, AgreementActivity.class);
            }

        } else if (v.getId() == R.id.regain_authCode) {
            if (IsFastClickUtil.isFastClick()) {
                // The countdown restarts before the request is sent, whatever the outcome of the
                // request.
                countDownTimerUtil.start();
                // The value 2 is passed as the first argument, together with the stored phone and
                // encode.
                sendAuthCodePresenter.requestSendAuthCode(2, phone,encode);
            }
        } else if (v.getId() == R.id.privacy_use) {
            // Unlike the other three targets, this link is not throttled by IsFastClickUtil.
            IntentUtil.startActivity(ForgetPwdInputAuthCodeActivity.this, PrivacyActivity.class);
        }
    }

    @Override
    public void AuthCodeLoginSuccess(APIResponse<LoginBean> loginBeanAPIResponse) {

    }

    @Override
    public void AuthCodeLoginFailer(String s) {

    }
}
