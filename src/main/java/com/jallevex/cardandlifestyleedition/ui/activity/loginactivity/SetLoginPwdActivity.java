/*
 * Screen where the user sets a login password by typing it twice, with a show/hide checkbox for
 * each field. The confirm button becomes active only while both fields are non-empty. On confirm
 * it checks the format with PasswordUtil, then that the two entries match, then signs the request
 * and calls requestSetLoginPwd. A 200 reply opens HomeActivity and closes this screen; other
 * replies and failures are shown as toasts.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SetLoginPwdContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.SetLoginPwdPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.PasswordUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

/**
 * Implements SetLoginPwdView; the SetNewPwd callbacks in that contract do nothing here.
 */
public class SetLoginPwdActivity extends BaseActivity<SetLoginPwdPresenter> implements SetLoginPwdContract.SetLoginPwdView {
    private ImageView loginPwdBack;
    private TextView readTermsMe;
    private CheckBox setLoginPwdCb;
    private EditText editLoginPwd;
    private EditText editConfirmPwd;
    private CheckBox confirmPwdCb;
    private TextView btnSetLoginSureNotSel;
    private TextView btnSetLoginSureSel;
    /**
     * Both values are read from the fields at click time, not tracked as the user types.
     */
    private String loginPwd;
    private String confirmPwd;
    private TextView privacy;
    /**
     * Written by signature() and sent together with loginPwd in onClick.
     */
    private String encode;
    private String token;
    private String cid;

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initView() {
        loginPwdBack = findViewById(R.id.setLoginPwd_back);
        readTermsMe = findViewById(R.id.setLoginPwd_readTerms_use);
        setLoginPwdCb = findViewById(R.id.setLoginPwd_icon_cb);
        editLoginPwd = findViewById(R.id.edit_loginPwd);
        editConfirmPwd = findViewById(R.id.edit_confirmPwd);
        confirmPwdCb = findViewById(R.id.confirmPwd_icon_cb);
        btnSetLoginSureNotSel = findViewById(R.id.btn_setLoginSure_notsel);
        btnSetLoginSureSel = findViewById(R.id.btn_setLoginSure_sel);
        privacy = findViewById(R.id.privacy_use);

        loginPwdBack.setOnClickListener(this);
        readTermsMe.setOnClickListener(this);
        // Only the active confirm button has a listener, so the greyed one ignores taps.
        btnSetLoginSureSel.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        //监听密码有没有输入
        editLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide checkbox appears only while its field has text.
                if (s.length() == 0) {
                    setLoginPwdCb.setVisibility(View.GONE);
                } else {
                    setLoginPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run this same check, so the button state reflects both fields
                // whichever one was edited; e.g. "abc123" with an empty confirmation keeps the
                // greyed button.
                if (editLoginPwd.getText().length() != 0 && editConfirmPwd.getText().length() != 0) {
                    btnSetLoginSureNotSel.setVisibility(View.GONE);
                    btnSetLoginSureSel.setVisibility(View.VISIBLE);
                } else {
                    btnSetLoginSureNotSel.setVisibility(View.VISIBLE);
                    btnSetLoginSureSel.setVisibility(View.GONE);
                }
            }
        });
        //监听确认密码有没有输入
        editConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirmPwdCb.setVisibility(View.GONE);
                } else {
                    confirmPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editLoginPwd.getText().length() != 0 && editConfirmPwd.getText().length() != 0) {
                    btnSetLoginSureNotSel.setVisibility(View.GONE);
                    btnSetLoginSureSel.setVisibility(View.VISIBLE);
                } else {
                    btnSetLoginSureNotSel.setVisibility(View.VISIBLE);
                    btnSetLoginSureSel.setVisibility(View.GONE);
                }
            }
        });
        //密码是否显示
        setLoginPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    editLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //隐藏密码
                    editLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后让光标处于文本末尾
                editLoginPwd.setSelection(editLoginPwd.getText().toString().length());
            }
        });
        //密码是否显示
        confirmPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    editConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //隐藏密码
                    editConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后让光标处于文本末尾
                editConfirmPwd.setSelection(editConfirmPwd.getText().toString().length());
            }
        });
    }

    @Override
    public void initData() {
        // Stays null if no token was saved earlier.
        token= SpUtil.getString("token",null);
        cid=SpUtil.getString("",null);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_login_pwd;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public SetLoginPwdPresenter initPresenter() {
        return new SetLoginPwdPresenter(this);
    }

    @Override
    public void showLodingDialog() {

    }

    /**
     * Builds "POST\npassword<pwd>\n/v1/b/salesman/setPasswd\n" with no separator after "password",
     * e.g. "passwordabc123" for "abc123", then HMACs it and Base64-encodes the result into encode.
     */
    public void signature() {
        encode = Base64.encode(Sha256Util.sha256_HMAC("POST" + "\n" + "password" + editLoginPwd.getText().toString() + "\n" + "/v1/b/salesman/setPasswd" + "\n", "").getBytes());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setLoginSure_sel) {
            loginPwd = editLoginPwd.getText().toString();
            confirmPwd = editConfirmPwd.getText().toString();
            // Checks run in order: format, then equality, then the fast-click guard; the format
            // error dialog is not behind the fast-click guard, but the mismatch dialog is.
            if (PasswordUtil.validatePhonePass(loginPwd)) {
                if (loginPwd.equals(confirmPwd)) {
                    if (IsFastClickUtil.isFastClick()) {
                        // Signed from the same field text just read into loginPwd, so the
                        // signature matches the password sent.
                        signature();
                        presenter.requestSetLoginPwd(loginPwd, encode);
                    }
                } else {
                    if (IsFastClickUtil.isFastClick()) {
                        ErrorDialog errorDialog = new ErrorDialog(this, R.style.Dialog);
                        errorDialog.setMessage("两次输入不一致");
                        errorDialog.show();
                    }
                }
            } else {
                ErrorDialog errorDialog = new ErrorDialog(this,R.style.Dialog);
                errorDialog.setMessage("请输入6-16位数字+字母组合");
                errorDialog.show();
            }
        } else if (v.getId() == R.id.setLoginPwd_readTerms_use) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, AgreementActivity.class);
            }
        } else if (v.getId() == R.id.setLoginPwd_back) {
            if (IsFastClickUtil.isFastClick()) {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (v.getId() == R.id.privacy_use) {
            // Unlike the other links, this one has no fast-click guard.
            IntentUtil.startActivity(this, PrivacyActivity.class);
        }
    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void SetLoginPwdSuccess(APIResponse<SendAuthCodeBean> result) {
        // On 200 it opens HomeActivity and finishes this screen so Back does not return here;
        // other codes show the server's message.
        if (result.getCode() == 200) {

            ToastUtil.LongToast("设置密码成功");
            IntentUtil.startActivity(this, HomeActivity.class);
            finish();
        } else {
            ToastUtil.LongToast(result.getMessage());
        }
    }

    @Override
    public void SetLoginPwdFailer(String failer) {
        // The screen stays open, so the user can retry.
        ToastUtil.LongToast(failer);

    }

    @Override
    public void SetNewPwdSuccess(APIResponse<SendAuthCodeBean> result) {

    }

    @Override
    public void SetNewPwdFailer(String failer) {

    }
}
