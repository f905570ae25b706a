/*
 * Lets the user change their login password from three masked fields: the old password, the new
 * one and a confirmation. Each field has an eye checkbox that is shown only while the field has
 * text and switches that field between plain and masked input. The active confirm button appears
 * only while all three fields are non-empty. On confirm, onClick checks that the new and confirm
 * fields match and pass the PasswordUtil format check, then signature() writes an HMAC into
 * encode, which is sent with both passwords to the presenter. The presenter answers through
 * UpdateMinePwdSuccess or UpdateMinePwdFailer.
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

/**
 * Serves as its own click listener and checkbox listener, so onClick and onCheckedChanged tell
 * their sources apart by view id.
 */
public class UpdateMinePwdActivity extends BaseActivity<UpdateMinePwdPresenter> implements UpdateMinePwdContract.UpdateMinePwdView, CompoundButton.OnCheckedChangeListener {

    private EditText oldPwd;        //旧密码输入框
    private CheckBox oldPwdCb;    //旧密码输入框后面的小眼睛
    private EditText newPwd;        //新密码输入框
    private CheckBox newPwdCb;    //新密码小眼睛
    private EditText confirmPwd;        //确认密码
    private CheckBox confirmPwdCb;      //确认密码后面的小眼睛
    /**
     * Two stacked views for one button: only sureSel gets a click listener, so while sureNoSel is
     * showing, a tap does nothing.
     */
    private TextView sureSel, sureNoSel;   //确认选中状态，未选中状态
    private ImageView backImg;
    private TextView titleText;

    /**
     * Filled by signature() from the SpUtil entry "token", or null if there is no such entry.
     */
    private String token;   //token值
    /**
     * Written by signature() just before onClick passes it to the presenter, so it always holds
     * the signature for the fields as they were at that tap.
     */
    private String encode;  //签名


    @Override
    public int initLayoutId() {
        return R.layout.activity_update_mine_pwd;
    }

    @Override
    public void initView() {
        backImg = (ImageView)findViewById(R.id.titlebar_backImg);
        titleText = (TextView)findViewById(R.id.titlebar_frontText);
        oldPwd = (EditText)findViewById(R.id.edit_oldPwd);
        newPwd = (EditText)findViewById(R.id.edit_loginPwd);
        confirmPwd = (EditText)findViewById(R.id.edit_confirmPwd);
        newPwdCb = (CheckBox)findViewById(R.id.updateMinePwd_NewPwdicon_cb);
        oldPwdCb = (CheckBox)findViewById(R.id.updateMinePwd_oldPwdIcon_cb);
        confirmPwdCb = (CheckBox)findViewById(R.id.confirmPwd_icon_cb);
        sureSel = (TextView)findViewById(R.id.updateMinePwd_sure_sel);
        sureNoSel = (TextView)findViewById(R.id.updateMinePwd_sure_noSel);

        // initListener uses the same view fields, so it needs initView to have run first or the
        // watchers would be added to null references.
        backImg.setOnClickListener(this);
        sureSel.setOnClickListener(this);

        // One listener serves all three eye checkboxes; onCheckedChanged picks the field by the
        // checkbox id.
        oldPwdCb.setOnCheckedChangeListener(this);
        newPwdCb.setOnCheckedChangeListener(this);
        confirmPwdCb.setOnCheckedChangeListener(this);
        titleText.setText("设置登录密码");
    }

    /**
     *Sha256签名
     */
    private void signature() {
        token = SpUtil.getString("token", null);
        String old = oldPwd.getText().toString();
        String newPassword = newPwd.getText().toString();
        // Signs "POST\n" + "newPasswd<new>oldPasswd<old>\n" + path + "\n"; for old "a1" and new
        // "b2c3d4" the signed text is
        // "POST\nnewPasswdb2c3d4oldPasswda1\n/v1/b/salesman/modifyPasswd\n". Any change to the
        // order, labels or newlines changes the digest.
        String signature = Sha256Util.sha256_HMAC("POST" + "\n"+   //请求 POST+Http 请求行
                "newPasswd" + newPassword + "oldPasswd" + old+"\n" +   //请求参数
                "/v1/b/salesman/modifyPasswd"+"\n", "HMAC_SECRET_PLACEHOLDER");
        //使用base64进行编码
        encode = Base64.encode(signature.getBytes());

    }

    @Override
    public void initListener() {
        // Each field's watcher does two things: onTextChanged toggles that field's own eye icon,
        // and afterTextChanged re-evaluates the confirm button across all three fields.
        oldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The eye icon is hidden while the field is empty; any text shows it.
                if (s.length() == 0) {
                    oldPwdCb.setVisibility(View.GONE);
                } else {
                    oldPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks all three lengths, not just this field's, so the button matches the whole
                // form: typing into the old field while the new one is empty keeps sureNoSel
                // showing.
                if (oldPwd.getText().length() != 0 && newPwd.getText().length() != 0 && confirmPwd.getText().length() != 0){
                    sureSel.setVisibility(View.VISIBLE);
                    sureNoSel.setVisibility(View.GONE);
                } else {
                    sureNoSel.setVisibility(View.VISIBLE);
                    sureSel.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern as the old-password watcher, but bound to the new field and its eye icon.
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    newPwdCb.setVisibility(View.GONE);
                } else {
                    newPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (oldPwd.getText().length() != 0 && newPwd.getText().length() != 0 && confirmPwd.getText().length() != 0){
                    sureSel.setVisibility(View.VISIBLE);
                    sureNoSel.setVisibility(View.GONE);
                } else {
                    sureNoSel.setVisibility(View.VISIBLE);
                    sureSel.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern again for the confirmation field.
        confirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    confirmPwdCb.setVisibility(View.GONE);
                } else {
                    confirmPwdCb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (oldPwd.getText().length() != 0 && newPwd.getText().length() != 0 && confirmPwd.getText().length() != 0){
                    sureSel.setVisibility(View.VISIBLE);
                    sureNoSel.setVisibility(View.GONE);
                } else {
                    sureNoSel.setVisibility(View.VISIBLE);
                    sureSel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_backImg:
                // The screen is closed only when IsFastClickUtil.isFastClick() returns true;
                // otherwise the tap is ignored.
                if (IsFastClickUtil.isFastClick()){
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.updateMinePwd_sure_sel:    //确认修改
                String oldPwdString = oldPwd.getText().toString();  //旧密码输入框中输入的值
                String newPwdString = newPwd.getText().toString();  //新密码输入框输入的值
                String confirmPwdString = confirmPwd.getText().toString(); //确认密码输入框的值

                // Empty input cannot reach this branch, because sureSel is hidden while any field
                // is empty. A mismatch is reported before the format check, and the old password
                // is never format-checked.
                if (!newPwdString.equals(confirmPwdString)){    //新密码与确认密码比对结果不一致
                    final ErrorDialog errorDialog = new ErrorDialog(this, R.style.Dialog);
                    errorDialog.setMessage("两次输入不一致");
                    errorDialog.show();
                } else if (!PasswordUtil.validatePhonePass(newPwdString)){  //密码格式不是数字字母组合
                    final ErrorDialog errorDialog = new ErrorDialog(this, R.style.Dialog);
                    // The dialog describes the rule as 6–16 characters mixing digits and letters;
                    // the test itself is in PasswordUtil.validatePhonePass.
                    errorDialog.setMessage("请输入6-16位数字+字母组合");
                    errorDialog.show();
                } else {
                    //Sha256签名
                    signature();
                    presenter.requestUpdateMinePwd(oldPwdString, newPwdString, encode);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.updateMinePwd_oldPwdIcon_cb:
                if (isChecked){
                    // After the input type changes, setSelection puts the cursor after the last
                    // character so typing continues at the end.
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
                }else{
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD); // 不显示密码
                }
                // Runs in both branches, so the cursor goes to the end whether the password is
                // being shown or hidden.
                oldPwd.setSelection(oldPwd.getText().toString().length());
                break;

            case R.id.updateMinePwd_NewPwdicon_cb:
                if (isChecked){
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
                }else{
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD); // 不显示密码
                }
                newPwd.setSelection(newPwd.getText().toString().length());
                break;

            case R.id.confirmPwd_icon_cb:
                if (isChecked){
                    confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
                }else{
                    confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD); // 不显示密码
                }
                confirmPwd.setSelection(confirmPwd.getText().toString().length());
                break;

        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public UpdateMinePwdPresenter initPresenter() {
        return new UpdateMinePwdPresenter(this);
    }

    /**
     *修改登录密码
     * */
    @Override
    public void UpdateMinePwdSuccess(APIResponse apiResponse) {
        // Only code 200 counts as success: it opens SetPwdSuccessActivity and closes this screen.
        // Any other code keeps the screen and shows the server message in a dialog.
        if (apiResponse.getCode() == 200){
            IntentUtil.startActivity(this, SetPwdSuccessActivity.class);
            ActivityManager.getInstance().finishActivity();
        } else {
            final ErrorDialog errorDialog = new ErrorDialog(this, R.style.Dialog);
            errorDialog.setMessage(apiResponse.getMessage());
            errorDialog.show();
        }
    }

    /**
     *修改登录密码
     * */
    @Override
    public void UpdateMinePwdFailer(String msg) {
        // Failures reported as a message string are shown as a long toast, not as the dialog used
        // for a non-200 response.
        ToastUtil.LongToast(msg);
    }

    /**
     *设置登录密码
     * */
    @Override
    public void SetMinePwdSuccess(APIResponse apiResponse) {

    }

    /**
     *设置登录密码
     * */
    @Override
    public void SetMinePwdFailer(String msg) {

    }



    /**
     * Both loading hooks are empty, so no progress indicator is shown while the request runs.
     */
    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
