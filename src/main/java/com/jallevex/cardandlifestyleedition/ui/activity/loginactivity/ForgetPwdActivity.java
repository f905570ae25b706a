/*
 * Forgot-password screen that sends a verification code to a phone number. The send button is
 * shown as active whenever the phone field is non-empty. On click the number is checked against a
 * mobile-number pattern, then signed and passed to SendAuthCodePresenter with code type 2. A
 * success response with code 200 opens ForgetPwdInputAuthCodeActivity, carrying the phone and the
 * signature in a Bundle; other codes show the server message in an ErrorDialog.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SendAuthCodeContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.SendAuthCodePresenter;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.ToastUtil;

/**
 * 忘记密码界面UI实现
 */
public class ForgetPwdActivity extends BaseActivity<SendAuthCodePresenter> implements SendAuthCodeContract.SendAuthCodeView {
    private EditText editPhone;
    private ImageView forgetPwdBack;
    private TextView btnSendSel;
    private TextView btnSendNotSel;
    private TextView readTermsMe;
    private ImageView clearPhone;
    /**
     * Pattern for an 11-digit mobile number: a three-digit prefix from the listed groups followed
     * by eight digits. Example: "13812345678" matches via 13[0-9], while "15412345678" fails
     * because 15[^4] excludes a 4 as third digit.
     */
    static String phoneFormat = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";
    /**
     * Set on the send click and later put into the Bundle on success, so it holds the number that
     * was actually submitted.
     */
    private String phone;
    private String encode;
    private TextView privacy;

    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPhone = findViewById(R.id.forgetPwd_edit_phone);
        forgetPwdBack = findViewById(R.id.img_forgetPwd_back);
        btnSendSel = findViewById(R.id.btn_sendAuthCode_sel);
        btnSendNotSel = findViewById(R.id.btn_sendAuthCode_notsel);
        readTermsMe = findViewById(R.id.readTerms_use);
        clearPhone = findViewById(R.id.img_clearPhone);
        privacy = findViewById(R.id.privacy_use);
        forgetPwdBack.setOnClickListener(this);
        btnSendSel.setOnClickListener(this);
        readTermsMe.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    /**
     * Builds the signed string from code type 2 and the phone field and stores its Base64 form in
     * encode. Example: phone 13812345678 gives
     * "POST\ncodetype2phone13812345678\n/v1/captcha/send\n". The literal 2 here must stay equal to
     * the first argument of requestSendAuthCode in onClick.
     */
    public void signature() {
        String bodyparam = "codetype" + 2 + "phone" + editPhone.getText().toString();
        LogUtil.d("RequestId");
        String signature = "POST\n" + bodyparam + "\n/v1/captcha/send\n";
        LogUtil.d("RequestId");
        String sha256Hmac = Sha256Util.sha256_HMAC(signature, "YOUR_HMAC_KEY");
        LogUtil.d("RequestId");
        encode = Base64.encode(sha256Hmac.getBytes());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_forgetPwd_back) {
            if (IsFastClickUtil.isFastClick()) {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (view.getId() == R.id.btn_sendAuthCode_sel) {
            if (IsFastClickUtil.isFastClick()) {
                phone = editPhone.getText().toString();
                // Invalid numbers stop here with a toast, so no signature is built and no request
                // is sent.
                if (phone.length() == 11 && phone.matches(phoneFormat)) {
                    // signature() must run before the request because the presenter receives the
                    // encode field it sets.
                    signature();
                    presenter.requestSendAuthCode(2, phone, encode);
                } else {
                    ToastUtil.LongToast("请输入正确的手机号");
                }
            }
        } else if (view.getId() == R.id.readTerms_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, AgreementActivity.class);
            }
        } else if (view.getId() == R.id.img_clearPhone) {
            if (IsFastClickUtil.isFastClick()) {
                /*清除手机号输入框所有数字*/
                editPhone.getText().clear();
            }
        } else if (view.getId() == R.id.privacy_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, PrivacyActivity.class);
            }
        }

    }

    @Override
    public void initListener() {
        //话机号码EditText监听事件，改变获取验证码按钮获得焦点状态
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only emptiness is checked while typing; the number format is checked on click.
                // An empty field shows the inactive send button, which has no click listener, and
                // hides the clear icon.
                if (charSequence.length() == 0) {
                    btnSendNotSel.setVisibility(View.VISIBLE);
                    btnSendSel.setVisibility(View.GONE);
                    clearPhone.setVisibility(View.GONE);
                } else {
                    btnSendNotSel.setVisibility(View.GONE);
                    btnSendSel.setVisibility(View.VISIBLE);
                    clearPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public SendAuthCodePresenter initPresenter() {
        return new SendAuthCodePresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void SendAuthCodeSuccess(APIResponse<SendAuthCodeBean> respones) {
        // Success is decided by the response code 200; any other code shows the server message in
        // an ErrorDialog.
        if (respones.getCode() == 200) {
            ToastUtil.LongToast("获取验证码成功");
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            // The next screen receives the phone and the send request's signature under the keys
            // "phone" and "encode".
            bundle.putString("encode", encode);
            IntentUtil.startActivity(ForgetPwdActivity.this, ForgetPwdInputAuthCodeActivity.class, bundle);
        } else {
            ErrorDialog dialog = new ErrorDialog(ForgetPwdActivity.this, R.style.Dialog);
            dialog.setMessage(respones.getMessage());
            dialog.show();
        }
    }

    /**
     * Network or transport failure from the presenter; the description is shown as a long toast.
     */
    @Override
    public void SendAuthCodeFailer(String errorDesc) {
        /*获取验证码失败*/
        ToastUtil.LongToast(errorDesc);
    }
}
