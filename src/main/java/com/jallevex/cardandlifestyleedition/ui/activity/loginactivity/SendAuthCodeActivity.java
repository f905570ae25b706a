/*
 * Phone-number entry screen that asks the server to send an SMS verification code and, on success,
 * opens InputAuthCodeActivity with the phone number and request signature. On the first window
 * focus it shows a centred agreement popup until the user accepts (saving a flag) or declines
 * (exiting the app). initData uses a separate IdentityPresenter to fetch access credentials, which
 * FileAccessIdSuccess saves to SpUtil. Clicking send computes the signature, checks the number,
 * then calls the presenter, and the reply arrives in SendAuthCodeSuccess or SendAuthCodeFailer.
 * The phone and encode fields are written in onClick and read again when that reply arrives.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.IdentityContract;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SendAuthCodeContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.IdentityPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.SendAuthCodePresenter;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

/**
 * Implements two view contracts: its own presenter handles sending the code, and the
 * IdentityPresenter built in initData reports back through the IdentityView callbacks below, most
 * of which do nothing here.
 */
public class SendAuthCodeActivity extends BaseActivity<SendAuthCodePresenter> implements SendAuthCodeContract.SendAuthCodeView, IdentityContract.IdentityView {
    /**
     * Passed as the first argument of requestSendAuthCode and never reassigned in this class, so
     * every request sends 1.
     */
    private int type = 1;
    private TextView btnSendAuthCodeNotSel;
    private TextView btnSendAuthCodeSel;
    private TextView btnLoginForPwd;
    private TextView readTermsUse;
    private ImageView clearPhone;
    private TextView privacy;
    private EditText editPhone;
    /**
     * Captured when send is clicked and reused in SendAuthCodeSuccess, so the next screen gets the
     * number that passed the check, not whatever the field holds when the reply arrives.
     */
    private String phone;
    /**
     * These four credential fields stay null until FileAccessIdSuccess receives a 200 response.
     */
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String uuid;
    private String parameter;
    private String encode;
    private RelativeLayout relativeLayout;
    /**
     * Stays null until the popup is first built; the null check in initFirst stops it being
     * rebuilt on later focus changes.
     */
    private PopupWindow popupWindow = null;

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initView() {
        editPhone = findViewById(R.id.edit_phone);
        btnLoginForPwd = findViewById(R.id.btn_loginForPwd);
        btnSendAuthCodeNotSel = findViewById(R.id.btn_sendAuthCode_notsel);
        btnSendAuthCodeSel = findViewById(R.id.btn_sendAuthCode_sel);
        readTermsUse = findViewById(R.id.readTerms_use);
        relativeLayout = findViewById(R.id.send_rel);
        clearPhone = findViewById(R.id.img_clearPhone);
        privacy = findViewById(R.id.privacy_use);


        // Only the enabled-style send button gets a listener, so tapping the greyed button while
        // the field is empty does nothing.
        btnSendAuthCodeSel.setOnClickListener(this);
        btnLoginForPwd.setOnClickListener(this);
        readTermsUse.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    /**
     * Runs on every focus change, including after the popup closes and when returning from other
     * screens, so initFirst must be safe to call repeatedly; by then the window is attached, which
     * showing the popup needs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initFirst();
    }

    /**
     * Does nothing once the agreement flag is saved; otherwise builds and shows the popup only on
     * the first call, thanks to the popupWindow null check.
     */
    private void initFirst() {
        if (SpUtil.getBoolean("isFirstAgreement", false)) {

        } else {
            if (popupWindow == null) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.agreement_popwindow_layout, null);
                popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_popupwindow_background));
                popupWindow.setOutsideTouchable(false);//点击外部是否能取消弹窗
                // Overrides the focusable=true from the constructor; together with disabling
                // outside touches, the user has to use one of the two buttons.
                popupWindow.setFocusable(false);
                popupWindow.setAnimationStyle(R.style.complete_PopupWindow_anim_style);
                TextView text_agreement = inflate.findViewById(R.id.text_agreement);
                String agreementStr = text_agreement.getText().toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(agreementStr);
                // The ranges 31–43 and 44–55 are fixed character offsets into the layout's
                // agreement text; if that text is reworded the colours and the click targets set
                // further down land on the wrong characters, and an end past the text length makes
                // setSpan throw.
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAppTheme)), 31, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAppTheme)), 44, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the ClickableSpans added below would never receive
                // taps.
                text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
                text_agreement.setText(ssb);
                text_agreement.setHighlightColor(getResources().getColor(R.color.transparent));
                ClickableSpan platformClickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击文本时触发
                        IntentUtil.startActivity(SendAuthCodeActivity.this, AgreementActivity.class);
                    }

                    //重写此方法去掉下划线
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                ClickableSpan privacyClickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        IntentUtil.startActivity(SendAuthCodeActivity.this, PrivacyActivity.class);
                    }

                    //重写此方法去掉下划线
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                ssb.setSpan(platformClickSpan, 31, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(privacyClickSpan, 44, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Sets the text again so the view picks up the click spans added after the first
                // setText.
                text_agreement.setText(ssb);
                TextView btn_agreement_no = inflate.findViewById(R.id.btn_agreement_no);
                btn_agreement_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining dismisses the popup and exits the app without saving the flag,
                        // so the popup returns on the next launch.
                        popupWindow.dismiss();
                        ActivityManager.getInstance().AppExit();
                    }
                });
                TextView btn_agreement_ok = inflate.findViewById(R.id.btn_agreement_ok);
                btn_agreement_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before dismissing, so later focus changes skip the
                        // popup.
                        SpUtil.put("isFirstAgreement", true);
                        popupWindow.dismiss();
                    }
                });
                //显示在界面的正中间
                popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
                // Dims the activity window to half opacity; the dismiss listener restores full
                // opacity whichever button closes the popup.
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });

            }
        }


    }

    /**
     * Window alpha runs from 0 (fully transparent) to 1 (opaque) and is applied by writing the
     * attributes back to the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void initListener() {
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the greyed send button and hides the clear icon; typing a
                // single character, e.g. "1", switches to the active button and shows the icon.
                if (s.length() == 0) {
                    btnSendAuthCodeNotSel.setVisibility(View.VISIBLE);
                    btnSendAuthCodeSel.setVisibility(View.GONE);
                    clearPhone.setVisibility(View.GONE);
                } else {
                    btnSendAuthCodeNotSel.setVisibility(View.GONE);
                    btnSendAuthCodeSel.setVisibility(View.VISIBLE);
                    clearPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // A local presenter separate from the activity's own; its result arrives in
        // FileAccessIdSuccess or FileAccessIdFailer.
        IdentityPresenter presenter = new IdentityPresenter(this);
        presenter.requestFileAccessId(Base64.encode(Sha256Util.sha256_HMAC("","").getBytes()));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_sendauthcode;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public SendAuthCodePresenter initPresenter() {
        return new SendAuthCodePresenter(this);
    }

    @Override
    public void showLodingDialog() {

    }

    /**
     * Builds "POST\n<phone>\n/v1/captcha/send\n" from the current field text, e.g.
     * "POST\n13800000000\n/v1/captcha/send\n", HMACs it with Sha256Util, and Base64-encodes the
     * resulting string's bytes into encode.
     */
    public void signature() {
        parameter = "" + editPhone.getText().toString();
        encode = Base64.encode(Sha256Util.sha256_HMAC("POST" + "\n" + parameter + "\n" + "/v1/captcha/send" + "\n", "").getBytes());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sendAuthCode_sel) {
            if (IsFastClickUtil.isFastClick()) {
                // The signature is computed before the number is checked, so encode is refreshed
                // even when the number is rejected.
                signature();
                phone = editPhone.getText().toString();
                // Needs exactly 11 characters and a match against ForgetPwdActivity.phoneFormat; a
                // 10-digit entry fails the length test and shows the error dialog instead.
                if (phone.length()==11 && phone.matches(ForgetPwdActivity.phoneFormat)) {
                    presenter.requestSendAuthCode(type, phone,encode);
                } else {
                    ErrorDialog errorDialog = new ErrorDialog(SendAuthCodeActivity.this,R.style.Dialog);
                    errorDialog.setMessage("请输入正确的手机号");
                    errorDialog.show();
                }

            }
        } else if (v.getId() == R.id.btn_loginForPwd) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, ForPwdLoginActivity.class);
            }
        } else if (v.getId() == R.id.readTerms_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, AgreementActivity.class);
            }
        } else if (v.getId() == R.id.img_clearPhone) {
            if (IsFastClickUtil.isFastClick()) {
                Editable text = editPhone.getText();
                // Clearing the text fires onTextChanged with length 0, which hides the clear icon
                // and greys the send button again.
                text.clear();
            }
        } else if (v.getId() == R.id.privacy_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, PrivacyActivity.class);
            }
        }
    }

    @Override
    public void dismissLodingDialog() {

    }

    //发送验证码成功
    @Override
    public void SendAuthCodeSuccess(APIResponse<SendAuthCodeBean> result) {
        // Only code 200 moves on to code entry; any other code shows the server's message, and
        // transport failures go to SendAuthCodeFailer.
        if (result.getCode() == 200) {
            ToastUtil.LongToast("获取验证码成功");
            Bundle bundle = new Bundle();
            // The next screen receives the number and signature under the keys "phone" and
            // "encode".
            bundle.putString("phone", phone);
            bundle.putString("encode", encode);
            IntentUtil.startActivity(this, InputAuthCodeActivity.class, bundle);
        } else {
            ToastUtil.LongToast(result.getMessage());
        }
    }

    @Override
    public void SendAuthCodeFailer(String failer) {
        ToastUtil.LongToast(failer);
    }

    @Override
    public void IdentitySuccess(APIResponse<SendAuthCodeBean> response) {
    }

    @Override
    public void IdentityFailer(String response) {

    }

    @Override
    public void FileAccessIdSuccess(APIResponse<FileAccessIdBean> response) {
        // Non-200 responses are ignored, leaving the credential fields null.
        if (response.getCode() == 200) {
            access_key_id = response.getData().getAccess_key_id();
            access_key_secret = response.getData().getAccess_key_secret();
            security_token = response.getData().getSecurity_token();
            uuid = response.getData().getUuid();
            // Saved to SpUtil under the same names so the values outlive this activity.
            SpUtil.put("access_key_id", access_key_id);
            SpUtil.put("access_key_secret", access_key_secret);
            SpUtil.put("security_token", security_token);
            SpUtil.put("uuid", uuid);
        }
    }

    @Override
    public void FileAccessIdFailer(String response) {

    }

    @Override
    public void GetIdentityLoseSuccess(APIResponse<IdentityLoseBean> response) {

    }

    @Override
    public void GetIdentityLoseFailer(String response) {

    }

    @Override
    public void ChangeBankSuccess(APIResponse response) {

    }

    @Override
    public void ChangeBankFiler(String response) {

    }
}
