/*
 * Lets the user set a login password with two password fields, each with a show/hide checkbox, and
 * a confirm button that appears only once both fields hold text. On a confirm click the new
 * password is checked with PasswordUtil.validatePhonePass and compared with the confirmation. It
 * is then signed by signature() into the encode field and sent through UpdateMinePwdPresenter. The
 * presenter answers through SetMinePwdSuccess or SetMinePwdFailer. Code 200 records the SpUtil
 * flag "password" and opens SetPwdSuccessActivity, while any other code shows the server message
 * in an ErrorDialog.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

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
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpdateMinePwdContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UpdateMinePwdPresenter;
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

public class SetMinePwdActivity extends BaseActivity<UpdateMinePwdPresenter> implements UpdateMinePwdContract.UpdateMinePwdView, CompoundButton.OnCheckedChangeListener {

    private ImageView backImg;
    private TextView titleText;
    /**
     * Base64 signature of the latest request, written by signature() immediately before
     * requestSetMinePwd reads it.
     */
    private String encode;
    private CheckBox newPwdCb, confirmPwdCb;
    /**
     * Two confirm buttons that swap visibility: sureNoSel shows while a field is empty, suresel
     * once both hold text, and only suresel gets a click listener.
     */
    private TextView sureNoSel, suresel;
    private EditText editsetPwd, editConfirmPwd;

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_mine_pwd;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        newPwdCb = findViewById(R.id.setMinePwd_NewPwdicon_cb);
        confirmPwdCb = findViewById(R.id.confirmPwd_icon_cb);
        sureNoSel = findViewById(R.id.setMinePwd_sure_noSel);
        editsetPwd = findViewById(R.id.edit_setPwd);
        editConfirmPwd = findViewById(R.id.edit_confirmPwd);
        suresel = findViewById(R.id.setMinePwd_sure_sel);

        titleText.setText("设置登录密码");
        // The activity handles clicks for the back image and the confirm button itself, and
        // onClick tells them apart by view id.
        backImg.setOnClickListener(this);
        suresel.setOnClickListener(this);
        newPwdCb.setOnCheckedChangeListener(this);
        confirmPwdCb.setOnCheckedChangeListener(this);
    }

    /**
     * Builds the signed text from the method, the field name joined directly to the password, and
     * the request path, each followed by a newline; for the password abc123 it is
     * "POST\npasswordabc123\n/v1/b/salesman/setPasswd\n". The HMAC string is converted to bytes
     * with the platform default charset and Base64-encoded into encode.
     */
    private void signature(){
        String signString = "POST"+"\n"+"password"+editsetPwd.getText().toString()+"\n"+"/v1/b/salesman/setPasswd"+"\n";
        String signature = Sha256Util.sha256_HMAC(signString,"HMAC_SECRET_PLACEHOLDER");
        encode = Base64.encode(signature.getBytes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_backImg:
                if(IsFastClickUtil.isFastClick()){
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.setMinePwd_sure_sel:
                String setpwd = editsetPwd.getText().toString();
                String confirmpwd = editConfirmPwd.getText().toString();
                // A password that fails validatePhonePass shows the 6-16 digit-and-letter hint and
                // stops here, so nothing is sent.
                if(!PasswordUtil.validatePhonePass(setpwd)){
                    final ErrorDialog dialog = new ErrorDialog(this,R.style.Dialog);
                    dialog.setMessage("请输入6-16位数字+字母组合");
                    dialog.show();
                }else{
                    // A valid password that differs from the confirmation falls through with no
                    // request and no message.
                    if(setpwd.equals(confirmpwd)){
                        // The signature is computed right before the call because it depends on
                        // the current field text, and encode holds only the last one.
                        if(IsFastClickUtil.isFastClick()){
                            signature();
                            presenter.requestSetMinePwd(setpwd,encode);
                        }
                    }
                }
             break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.setMinePwd_NewPwdicon_cb:
                if(isChecked){
                    // VISIBLE_PASSWORD shows the characters, while the plain PASSWORD variation
                    // masks them.
                    editsetPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    editsetPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Replacing the input type can move the cursor, so it is put back after the last
                // character.
                editsetPwd.setSelection(editsetPwd.getText().toString().length());
                break;
            case R.id.confirmPwd_icon_cb:
                if (isChecked){
                    editConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    editConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                editConfirmPwd.setSelection(editConfirmPwd.getText().toString().length());
                break;
        }
    }

    @Override
    public void initListener() {
        editsetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The checkbox hides while the field is empty.
                if (s.length()==0){
                    newPwdCb.setVisibility(View.GONE);
                }else {
                    newPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked, not only this one, so the button state is right
                // whichever field changed last; the watcher on the confirmation field applies the
                // same rule.
                if(editsetPwd.getText().length()==0||editConfirmPwd.getText().length()==0){
                    sureNoSel.setVisibility(View.VISIBLE);
                    suresel.setVisibility(View.GONE);
                }else{
                    sureNoSel.setVisibility(View.GONE);
                    suresel.setVisibility(View.VISIBLE);
                }
            }
        });

        editConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()==0){
                    confirmPwdCb.setVisibility(View.GONE);
                }else {
                    confirmPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(editsetPwd.getText().length()==0||editConfirmPwd.getText().length()==0){
                    sureNoSel.setVisibility(View.VISIBLE);
                    suresel.setVisibility(View.GONE);
                }else{
                    sureNoSel.setVisibility(View.GONE);
                    suresel.setVisibility(View.VISIBLE);
                }
            }
        });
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
    public void initData() {

    }

    @Override
    public UpdateMinePwdPresenter initPresenter() {
        return new UpdateMinePwdPresenter(this);
    }

    @Override
    public void SetMinePwdSuccess(APIResponse setMinePwdBean) {
        // Only code 200 counts as success: the local "password" flag is set to true, the success
        // screen opens, and this screen finishes through ActivityManager.
        if(setMinePwdBean.getCode()==200){
            SpUtil.put("password", true);
            IntentUtil.startActivity(SetMinePwdActivity.this, SetPwdSuccessActivity.class);
            ActivityManager.getInstance().finishActivity();
        }else{
            final ErrorDialog dialog = new ErrorDialog(SetMinePwdActivity.this,R.style.Dialog);
            dialog.setMessage(setMinePwdBean.getMessage());
            dialog.show();
        }
    }

    /**
     * Called when the request itself fails; the message is shown as a long toast.
     */
    @Override
    public void SetMinePwdFailer(String msg) {
        ToastUtil.LongToast(msg);
    }

    /**
     * Part of UpdateMinePwdView but unused here, since this screen only sets a password.
     */
    @Override
    public void UpdateMinePwdSuccess(APIResponse updateMinePwdBean) {

    }

    @Override
    public void UpdateMinePwdFailer(String msg) {

    }
}
