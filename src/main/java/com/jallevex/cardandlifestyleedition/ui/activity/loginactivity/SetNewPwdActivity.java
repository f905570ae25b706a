/*
 * Lets the user set a new login password after a phone and code step, then sends it through
 * SetLoginPwdPresenter. initData takes the phone number and auth code from the launching intent's
 * extras, and text watchers switch between an inactive and an active submit view as the two fields
 * fill. On submit, onClick checks the password format and that both entries match, signs the
 * request fields into encode, and passes everything to presenter.requestSetNewPwd. The result
 * comes back through SetNewPwdSuccess or SetNewPwdFailer, so phone and authCode must be loaded
 * before a submit can succeed.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.os.Bundle;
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
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.PasswordUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.ToastUtil;

public class SetNewPwdActivity extends BaseActivity<SetLoginPwdPresenter> implements SetLoginPwdContract.SetLoginPwdView {
    private CheckBox setNewPwdCb;
    private ImageView setNewPwdBack;
    private EditText editNewPwd;
    private EditText editConfirmPwd;
    private CheckBox confirmPwdCb;
    private TextView readTermsUse;
    /**
     * Placeholder submit view shown while either field is empty; it gets no click listener, so
     * only btnSetSureSel can trigger a submit.
     */
    private TextView btnSetNewSureNotSel;
    private TextView btnSetSureSel;
    private TextView privacy;

    /**
     * Captured from the fields only when the active submit view is clicked; they are not updated
     * while the user types.
     */
    private String newPwd, confirmPwd;
    private String phone;
    private String authCode;
    private ImageView setNewPwdOpen;
    private ImageView setNewPwdClose;
    private ImageView confirmPwdOpen;
    private ImageView confirmPwdClose;

    /**
     * Base64 signature written by signature() and read right after it in onClick, so it always
     * belongs to the latest submit.
     */
    private String encode;

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    public void initView() {
        setNewPwdCb = (CheckBox) findViewById(R.id.setNewPwd_icon_cb);
        setNewPwdBack = (ImageView) findViewById(R.id.img_setNewPwdBack);
        editNewPwd = (EditText) findViewById(R.id.edit_newPwd);
        editConfirmPwd = (EditText) findViewById(R.id.edit_confirmPwd);
        confirmPwdCb = (CheckBox) findViewById(R.id.confirmPwd_icon_cb);
        readTermsUse = (TextView) findViewById(R.id.readTerms_use);
        btnSetNewSureNotSel = (TextView) findViewById(R.id.btn_setNewSure_notsel);
        btnSetSureSel = (TextView) findViewById(R.id.btn_setNewSure_sel);
        privacy = (TextView) findViewById(R.id.privacy_use);

        setNewPwdBack.setOnClickListener(this);
        readTermsUse.setOnClickListener(this);
        btnSetSureSel.setOnClickListener(this);
        privacy.setOnClickListener(this);

    }

    /**
     * Builds the text to sign as method, body and path, each followed by a newline, signs it with
     * HMAC-SHA256 under a fixed key, and Base64-encodes the bytes of the returned string. For code
     * 1234, password abc123 and phone 555, the body is "captcha1234passwordabc123phone555".
     * Changing the key order, the path or the separators changes the signature.
     */
    public void signature() {
        String password = editNewPwd.getText().toString();
        // Each key is followed directly by its value with no separators, and the keys appear in
        // alphabetical order.
        String body = "captcha" + authCode + "password" + password + "phone" + phone;
        String signature = "POST" + "\n" + body + "\n" + "/v1/caccount/findPasswd" + "\n";
        String sha256Hmac = Sha256Util.sha256_HMAC(signature, "HMAC_SECRET_PLACEHOLDER");
        // getBytes() with no charset uses the platform default before encoding.
        encode = Base64.encode(sha256Hmac.getBytes());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_setNewPwdBack) {
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (v.getId() == R.id.readTerms_use) {//使用协议
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                IntentUtil.startActivity(SetNewPwdActivity.this, AgreementActivity.class);
            }
        } else if (v.getId() == R.id.btn_setNewSure_sel) {
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                newPwd = editNewPwd.getText().toString();
                confirmPwd = editConfirmPwd.getText().toString();
                // The format check runs first, so a badly formed password shows the format message
                // even when the two fields differ; the dialog text states the rule to the user.
                if (!PasswordUtil.validatePhonePass(newPwd)) {
                    ErrorDialog dialog = new ErrorDialog(SetNewPwdActivity.this, R.style.Dialog);
                    dialog.setMessage("请输入6-16位数字+字母组合");
                    dialog.show();
                } else if (!newPwd.equals(confirmPwd)) {
                    ErrorDialog dialog1 = new ErrorDialog(SetNewPwdActivity.this, R.style.Dialog);
                    dialog1.setMessage("两次输入不一致");
                    dialog1.show();
                } else {
                    // Must run before the request because encode is read on the next line; it
                    // rereads the field, which still matches newPwd at this point.
                    signature();
                    presenter.requestSetNewPwd(phone, newPwd, authCode, encode);
                }
            }
        } else if (v.getId() == R.id.privacy_use) {
            IntentUtil.startActivity(SetNewPwdActivity.this, PrivacyActivity.class);
        }
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initListener() {
        editNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Hides the show-password toggle while the field is empty; any text shows it.
                if (charSequence.length() == 0) {
                    setNewPwdCb.setVisibility(View.GONE);
                } else {
                    setNewPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields must be non-empty to show the active button. The confirm watcher
                // repeats this check, so typing order does not matter and clearing either field
                // disables submit again.
                if (editConfirmPwd.getText().length() == 0 || editNewPwd.getText().length() == 0) {
                    btnSetNewSureNotSel.setVisibility(View.VISIBLE);
                    btnSetSureSel.setVisibility(View.GONE);
                } else {
                    btnSetNewSureNotSel.setVisibility(View.GONE);
                    btnSetSureSel.setVisibility(View.VISIBLE);
                }
            }

        });
        editConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the new-password field: the confirm field's show-password toggle appears
                // only while it holds text.
                if (charSequence.length() == 0) {
                    confirmPwdCb.setVisibility(View.GONE);
                } else {
                    confirmPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editConfirmPwd.getText().length() == 0 || editNewPwd.getText().length() == 0) {
                    btnSetNewSureNotSel.setVisibility(View.VISIBLE);
                    btnSetSureSel.setVisibility(View.GONE);
                } else {
                    btnSetNewSureNotSel.setVisibility(View.GONE);
                    btnSetSureSel.setVisibility(View.VISIBLE);
                }
            }

        });
        setNewPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    // Visible mode keeps the text class with the visible-password variation.
                    editNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // Setting the input type can reset the cursor, so the selection is moved back
                    // to the end of the current text.
                    editNewPwd.setSelection(editNewPwd.getText().toString().length());
                } else {
                    // Unchecked returns to masked password input, again keeping the text class.
                    editNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    editNewPwd.setSelection(editNewPwd.getText().toString().length());

                }
            }
        });
        confirmPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    editConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    editConfirmPwd.setSelection(editConfirmPwd.getText().toString().length());
                } else {
                    editConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    editConfirmPwd.setSelection(editConfirmPwd.getText().toString().length());

                }
            }
        });

    }

    @Override
    public void initData() {
        // The launching intent is expected to carry "phone" and "authCode" extras. These values
        // are both signed and sent on submit.
        Bundle bundle1 = getIntent().getExtras();
        phone = bundle1.getString("phone");
        authCode = bundle1.getString("authCode");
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
    public SetLoginPwdPresenter initPresenter() {
        return new SetLoginPwdPresenter(this);
    }

    /**
     * Part of the shared contract but unused here; this screen reacts only to the SetNewPwd
     * callbacks.
     */
    @Override
    public void SetLoginPwdSuccess(APIResponse<SendAuthCodeBean> resultResponse) {

    }

    @Override
    public void SetLoginPwdFailer(String errorCode) {

    }

    @Override
    public void SetNewPwdSuccess(APIResponse<SendAuthCodeBean> resultResponse) {
        // Only a body code of 200 counts as success. Any other code shows the server's message in
        // a dialog and keeps the screen open so the user can retry.
        if (resultResponse.getCode() == 200) {
            ToastUtil.LongToast("修改密码成功");
            // Closes this screen and then opens the password login screen.
            finish();
            IntentUtil.startActivity(SetNewPwdActivity.this, ForPwdLoginActivity.class);
        } else {
            ErrorDialog dialog1 = new ErrorDialog(SetNewPwdActivity.this, R.style.Dialog);
            dialog1.setMessage(resultResponse.getMessage());
            dialog1.show();
        }

    }

    @Override
    public void SetNewPwdFailer(String errorCode) {
        // The failure string is shown to the user as a toast as-is.
        ToastUtil.LongToast(errorCode);
    }
}
