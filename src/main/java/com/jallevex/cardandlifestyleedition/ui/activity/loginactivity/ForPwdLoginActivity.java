/*
 * Password login screen for the salesman account. Two text watchers swap a clickable login button
 * with a look-alike inactive one until both phone and password are filled. A click builds a
 * signature string from the form fields, hashes it, and hands fields and signature to
 * LoginPresenter. The presenter answers through PwdLoginSuccess or PwdLoginFailer. On success the
 * screen opens the home screen, stores the returned tokens in SpUtil, connects to RongIM, and
 * registers JPush alias and tags. After RongIM connects, the user's profile is fetched to set the
 * current chat user's name and avatar.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.IsOnlineBean;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.LoginContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.LoginPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 密码登录界面UI实现
 */
public class ForPwdLoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.AuthCodeLoginView {
    private EditText editPhone;
    private EditText editPwd;
    private TextView loginSel;
    private TextView loginNotSel;
    private TextView authCodeLogin;
    private TextView forgetPwd;
    private TextView readTermsMe;
    private CheckBox inputPwdCb;
    private ImageView inputPwdClose;
    private ImageView inputPwdOpen;
    private ImageView imgClearPhone;
    /**
     * Login type sent to the server; it is used both inside the signed string and as the request's
     * first argument, so the two always carry the same value.
     */
    private static String type = "1";
    private String phone;
    private String pwd;
    /**
     * Output of signature(), read by onClick right after signature() fills it; it is overwritten
     * on every login attempt.
     */
    private String encode;
    private TextView privacy;

    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPhone = findViewById(R.id.edit_phone);
        editPwd = findViewById(R.id.edit_pwd);
        authCodeLogin = findViewById(R.id.btn_authCodeLogin);
        loginNotSel = findViewById(R.id.btn_login_notsel);
        loginSel = findViewById(R.id.btn_login_sel);
        forgetPwd = findViewById(R.id.btn_forgetPwd);
        readTermsMe = findViewById(R.id.readTerms_use);
        inputPwdCb = findViewById(R.id.inputPwd_icon_cb);
        inputPwdClose = findViewById(R.id.inputPwd_icon_close);
        inputPwdOpen = findViewById(R.id.inputPwd_icon_open);
        imgClearPhone = findViewById(R.id.img_clearPhone);
        privacy = findViewById(R.id.privacy_use);
        // Only the active login button gets a click listener, so the inactive twin shown for empty
        // input ignores taps.
        loginSel.setOnClickListener(this);
        authCodeLogin.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        readTermsMe.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    /**
     * Builds the string to sign from the current EditText contents, with fields in alphabetical
     * order of their names, then stores its Base64 form in encode. Example: phone 13800000000 and
     * password abc123 give
     * "POST\nloginType1passwordabc123phone13800000000\n/v1/b/salesman/login\n". That string goes
     * to Sha256Util.sha256_HMAC, and the hex-or-text result's bytes are Base64 encoded.
     */
    public void signature() {
        String phone = editPhone.getText().toString();
        String pwd = editPwd.getText().toString();
        String bodyparam = "loginType" + type + "password" + pwd + "phone" + phone;
        String signature = "POST\n" + bodyparam + "\n/v1/b/salesman/login\n";
        String sha256Hmac = Sha256Util.sha256_HMAC(signature, "YOUR_HMAC_KEY");
        encode = Base64.encode(sha256Hmac.getBytes());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login_sel) {
            // Each action below runs only when IsFastClickUtil.isFastClick() returns true; the
            // privacy link is the one branch without this check.
            if (IsFastClickUtil.isFastClick()) {
                phone = editPhone.getText().toString();
                pwd = editPwd.getText().toString();
                // signature() must run before the request because the presenter receives the
                // encode field it sets.
                signature();
                presenter.requestPwdLogin(type, phone, pwd, encode);
            }
        } else if (view.getId() == R.id.btn_authCodeLogin) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, SendAuthCodeActivity.class);
            }
        } else if (view.getId() == R.id.btn_forgetPwd) {
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(this, ForgetPwdActivity.class);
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
            IntentUtil.startActivity(this, PrivacyActivity.class);
        }
    }

    @Override
    public void initListener() {
        //密码输入的隐藏显示按钮点击事件
        inputPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text and the open-eye icon; unchecked masks
                // it and shows the closed-eye icon.
                if (b == true) {
                    /*使EditText密码显示可见*/
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    inputPwdClose.setVisibility(View.GONE);
                    inputPwdOpen.setVisibility(View.VISIBLE);
                } else {
                    inputPwdOpen.setVisibility(View.GONE);
                    inputPwdClose.setVisibility(View.VISIBLE);
                    /*使EditText密码不可见状态*/
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                /*选择EditText结尾*/
                editPwd.setSelection(editPwd.getText().toString().length());
            }
        });

        //话机号码EditText监听事件，改变登录状态
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the phone field has text, so clearing it also
                // hides the icon.
                if (charSequence.length() == 0) {
                    imgClearPhone.setVisibility(View.GONE);
                } else {
                    imgClearPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers test both fields, so the active button appears only when phone and
                // password are both non-empty, whichever field changed last.
                if (editPhone.getText().length() == 0 || editPwd.getText().length() == 0) {
                    loginNotSel.setVisibility(View.VISIBLE);
                    loginSel.setVisibility(View.GONE);
                } else {
                    loginNotSel.setVisibility(View.GONE);
                    loginSel.setVisibility(View.VISIBLE);
                }
            }
        });

        //密码EditText监听事件，改变登录状态
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editPwd.getText().length() == 0 || editPhone.getText().length() == 0) {
                    loginSel.setVisibility(View.GONE);
                    loginNotSel.setVisibility(View.VISIBLE);
                } else {
                    loginNotSel.setVisibility(View.GONE);
                    loginSel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called by the base class to create the presenter that the login click uses through the
     * presenter field.
     */
    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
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
        return R.layout.activity_for_pwd_login;
    }


    /**
     * The callbacks from here to AuthCodeLoginFailer belong to the shared auth-code login contract
     * and do nothing on this password screen.
     */
    @Override
    public void isOnlineFailer(String errorDesc) {

    }

    @Override
    public void isOnlineSuccess(APIResponse<IsOnlineBean> respones) {

    }

    @Override
    public void CheckAuthCodeSuccess(APIResponse<SendAuthCodeBean> respones) {

    }

    @Override
    public void CheckAuthCodeFailer(String errorDesc) {

    }

    @Override
    public void AuthCodeLoginSuccess(APIResponse<LoginBean> respones) {

    }

    @Override
    public void AuthCodeLoginFailer(String errorDesc) {

    }

    @Override
    public void PwdLoginSuccess(APIResponse<LoginBean> respones) {
        /*密码登录成功跳转到首页*/
        if (respones.getMessage().equals("success")) {
            ToastUtil.LongToast("登陆成功");
            // The remaining steps still run in this method after the home screen is requested.
            IntentUtil.startActivity(this, HomeActivity.class);
            String uid = respones.getData().getUid();
            String token = respones.getData().getAccess_token();
            String refresh_token = respones.getData().getRefresh_token();
            String im_token = respones.getData().getIm_token();
            int review = respones.getData().getReview();
            //保存用户信息
            SpUtil.put("uid", uid);
            SpUtil.put("review", review);
            SpUtil.put("Im_token", im_token);
            SpUtil.put("token", token);
            SpUtil.put("refresh_token", refresh_token);
            /*登陆融云，获取头像和昵称*/
            int uidInt = Integer.parseInt(uid);
            LogUtil.d("uid-------->" + uidInt + "---------" + uid);
            SpUtil.put("uidInt", uidInt);
            // Connecting starts an asynchronous chain: on success the RongIM user id is passed to
            // findUserById to load the profile.
            connectRongIm(respones.getData().getIm_token());
            /*JPush推送别名和标签*/
            JPushInterface.setAlias(ForPwdLoginActivity.this, uidInt, respones.getData().getJid());
            List<String> jtags = respones.getData().getJtags();
            // The tag list is copied into a Set because setTags takes a Set; duplicate tags
            // collapse to one entry.
            Set<String> jtagsSet = new HashSet<String>(jtags);
            JPushInterface.setTags(ForPwdLoginActivity.this, uidInt, jtagsSet);

            /*保存登陆用户手机号码*/
            String firstPhone = editPhone.getText().toString();
            SpUtil.put("firstPhone", firstPhone);
        } else {
            /*登录失败提示*/
            ErrorDialog dialog = new ErrorDialog(ForPwdLoginActivity.this, R.style.Dialog);
            dialog.setMessage(respones.getMessage());
            dialog.show();
        }
    }

    /**
     * Connection and token errors are ignored, so on failure no profile is loaded and no message
     * is shown.
     */
    private void connectRongIm(String im_token) {
        RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d("rongLogin---->登陆后连接融云成功" + s);
                findUserById(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }

    /**
     * Fetches the logged-in salesman's name and avatar and sets them as RongIM's current user
     * under the given id. The signed string has an empty body line, giving
     * "GET\n\n/v1/b/salesman/salesmaninfo\n", which is signed the same way as the login request.
     */
    private void findUserById(String userId) {
        Integer.parseInt(userId);
        String path = "/v1/b/salesman/salesmaninfo";
        String signature = "GET\n" + "\n" + path + "\n";
        String sha256Hmac = Sha256Util.sha256_HMAC(signature, "YOUR_HMAC_KEY");
        String encode = Base64.encode(sha256Hmac.getBytes());
        RetrofitUtil.getInstance().create(MineApiModel.ApiService.class)
                .getUserInfoData(encode)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<APIResponse<UserInformationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(APIResponse<UserInformationBean> userInformationBeanAPIResponse) {
                        UserInformationBean data = userInformationBeanAPIResponse.getData();
                        String avatar = data.getAvatar();
                        String name = data.getName();
                        Uri avatarUri = Uri.parse(avatar);
                        UserInfo dataBean = new UserInfo(userId, name, avatarUri);
                        RongIM.getInstance().setCurrentUserInfo(dataBean);
                        // Makes outgoing chat messages carry the current user's info set just
                        // above.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Network or transport failure from the presenter; the description is shown as a long toast.
     */
    @Override
    public void PwdLoginFailer(String errorDesc) {
        /*登陆失败*/
        ToastUtil.LongToast(errorDesc);
    }
}
