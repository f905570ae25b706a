/*
 * Runs the second step of SMS login: it shows the masked phone number, runs a 60-second resend
 * countdown on the resend label, and submits the typed code once VerifyCodeView reports input
 * complete. The code goes through LoginPresenter with an HMAC-SHA256 signature built over method,
 * parameters and path. A 200 result stores the tokens in SpUtil, registers the user with JPush,
 * connects RongIM and opens either the set-password screen or the home screen. After RongIM
 * connects, a signed Retrofit call fetches the user's name and avatar for the chat profile.
 * initView must run before initData, which writes to the phone label, and initData creates the
 * presenter that the resend click uses.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.SendAuthCodeContract;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.LoginPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.SendAuthCodePresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.weight.VerifyCodeView;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.CountDownTimerUtil;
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

public class InputAuthCodeActivity extends BaseActivity<LoginPresenter> implements LoginContract.AuthCodeLoginView, SendAuthCodeContract.SendAuthCodeView {

    private ImageView imgInputAuthCodeBack;
    private VerifyCodeView verifyCodeView;
    private String phone;
    private TextView authCodePhone;
    private TextView readTermsUse;
    private TextView privacy;
    private TextView regainAuthCode;
    private CountDownTimerUtil countDownTimerUtil;
    /**
     * Tick length of the resend countdown in milliseconds. With MILLISINFUTURE at 60 * 1000 =
     * 60000 ms, the label counts down through 60 one-second ticks.
     */
    public static int COUNTDOWNINTERVAL = 1000;
    public static int MILLISINFUTURE = 60 * 1000;
    private SendAuthCodePresenter sendAuthCodePresenter;
    private static String captcha;
    /**
     * The same value goes into the signed string and into the login request, so changing it here
     * changes both together.
     */
    private static String type = "0";
    private String phoneEncode;

    @Override
    public void initVariable() {

    }

    /**
     * The online-status and loading callbacks required by the view contracts are left empty on
     * this screen.
     */
    @Override
    public void isOnlineSuccess(APIResponse<IsOnlineBean> response) {

    }

    @Override
    public void isOnlineFailer(String throwable) {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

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
        privacy = (TextView) findViewById(R.id.privacy_use);
        //设置监听器
        regainAuthCode.setOnClickListener(this);
        readTermsUse.setOnClickListener(this);
        imgInputAuthCodeBack.setOnClickListener(this);
        privacy.setOnClickListener(this); //隐私
        //倒计时
        countDownTimerUtil = new CountDownTimerUtil(regainAuthCode, MILLISINFUTURE, COUNTDOWNINTERVAL); // 倒计时工具类
        countDownTimerUtil.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer stops ticking against a destroyed label.
        // This relies on initView having created it.
        countDownTimerUtil.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_inputAuthCode_back) {
            if (IsFastClickUtil.isFastClick()) {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (view.getId() == R.id.readTerms_use) {
            //进入使用协议页面
            if (IsFastClickUtil.isFastClick()) {
                IntentUtil.startActivity(InputAuthCodeActivity.this, AgreementActivity.class);
            }
        } else if (view.getId() == R.id.regain_authCode) {
            //点击重新发送验证码
            if (IsFastClickUtil.isFastClick()) {
                // The countdown restarts before the request is sent, so the label resets even if
                // the send then fails. The 1 is the send type passed along with the raw and the
                // encoded phone.
                countDownTimerUtil.start(); //重新开始倒计时
                sendAuthCodePresenter.requestSendAuthCode(1, phone, phoneEncode);
            }
        } else if (view.getId() == R.id.privacy_use) { //隐私
            IntentUtil.startActivity(InputAuthCodeActivity.this, PrivacyActivity.class);
        }
    }

    @Override
    public void initListener() {
        // Login is triggered only from inputComplete, and each call builds a fresh signature and
        // sends its own request. invalidContent does nothing.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                //计算signature
                String method = "POST";
                String path = "/v1/b/salesman/login";

                // Example: code 123456 and phone 13812345678 give
                // "POST\ncaptcha123456loginType0phone13812345678\n/v1/b/salesman/login\n".
                // Parameters are name-value pairs with no separators, in alphabetical order of
                // name.
                StringBuilder signStr = new StringBuilder();
                signStr.append(method).append("\n")
                        .append("captcha").append(code) //code
                        .append("loginType").append(type)
                        .append("phone").append(InputAuthCodeActivity.this.phone)
                        .append("\n").append(path).append("\n");

                // The HMAC result string is turned into bytes and Base64-encoded, and that text is
                // sent as the signature together with type, phone and code.
                String encrypted = Sha256Util.sha256_HMAC(signStr.toString(), "YOUR_HMAC_SECRET");
                String signature = Base64.encode(encrypted.getBytes());
                presenter.requestAuthCodeLogin(type, InputAuthCodeActivity.this.phone, code, signature);
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    public void initData() {
        //实例化发送验证码Presenter对象
        sendAuthCodePresenter = new SendAuthCodePresenter(this);
        //接收传过来的值
        Bundle bundle = getIntent().getExtras();
        // Expects the extras "phone" and "encode". With no extras, or no phone, the next lines
        // throw a NullPointerException.
        phone = bundle.getString("phone");
        phoneEncode = bundle.getString("encode");
        // Keeps the first three and last four of eleven digits, so 13812345678 becomes
        // 138****5678. A string without eleven consecutive digits has no match and is shown
        // unchanged.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        String changePhone = phone.replaceAll(regex, "$1****$2");
        authCodePhone.setText(changePhone); //只显示手机号的前三后四位

    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void AuthCodeLoginSuccess(APIResponse<LoginBean> response) {
        // A non-200 response code shows the wrong-code dialog. The session is stored and
        // navigation happens only on 200.
        if (response.getCode() == 200) {
            // The tokens, review flag and uid read from getData() are all written to SpUtil before
            // any navigation starts.
            String uid = response.getData().getUid();
            boolean is_new = response.getData().isIs_new();
            int review = response.getData().getReview();

            String accessToken = response.getData().getAccess_token();
            String refreshToken = response.getData().getRefresh_token();
            String rongToken = response.getData().getIm_token(); //融云的token
            SpUtil.put("Im_token", rongToken);
            SpUtil.put("token", accessToken);
            SpUtil.put("review", review);
            SpUtil.put("refresh_token", refreshToken);
            SpUtil.put("uid", uid);

            //将Uid Int化
            int uidInt = Integer.parseInt(uid);
            LogUtil.d("uid-------->" + uidInt + "---------" + uid);
            SpUtil.put("uidInt", uidInt);

            //融云登陆
            connectRongIm(response.getData().getIm_token());

            //将极光的JPushId设置别名
            JPushInterface.setAlias(InputAuthCodeActivity.this, uidInt, response.getData().getJid());
            //将极光的标签设置
            List<String> jTags = response.getData().getJtags();
            //传入Set集合
            Set<String> jTagSet = new HashSet<>(jTags);
            JPushInterface.setTags(InputAuthCodeActivity.this, uidInt, jTagSet); //标签设置

            // Both branches store the same login flag and phone; only the target differs. New
            // users go to SetLoginPwdActivity and others go to HomeActivity, and this activity is
            // not finished here.
            if (is_new) { //true 跳设置登录密码
                SpUtil.put("isLoginIn", true); //true代表登陆过
                SpUtil.put("firstPhone", phone);
                IntentUtil.startActivity(InputAuthCodeActivity.this, SetLoginPwdActivity.class);
            } else if (!is_new) { //false 跳主页
                SpUtil.put("isLoginIn", true); //true代表登陆过
                SpUtil.put("firstPhone", phone);
                IntentUtil.startActivity(InputAuthCodeActivity.this, HomeActivity.class);
            }
        } else {
            // Any non-200 code is treated as a wrong code and shown in a dialog rather than a
            // toast.
            ErrorDialog errorDialog = new ErrorDialog(InputAuthCodeActivity.this, R.style.Dialog);
            errorDialog.setMessage("验证码有误,请重新输入");
            errorDialog.show();
        }
    }

    /**
     * A null IM token skips the connection, so the user info is never fetched. Connection errors
     * and a rejected token are ignored.
     */
    private void connectRongIm(String imToken) {
        if (imToken != null) {
            RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    LogUtil.d("rongLogin---->登陆后连接融云成功" + userId);
                    //融云-获取头像
                    findUserById(userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });
        }
    }

    /**
     * Called only after a successful RongIM connect, with the connected user id. The GET signature
     * has an empty parameter section: "GET\n\n/v1/b/salesman/salesmaninfo\n".
     */
    private void findUserById(String userId) {
        Integer.parseInt(userId);

        //计算signature
        String method = "GET";
        String path = "/v1/b/salesman/salesmaninfo";

        StringBuilder signStr = new StringBuilder();
        signStr.append(method).append("\n\n").append(path).append("\n");

        String encrypted = Sha256Util.sha256_HMAC(signStr.toString(), "YOUR_HMAC_SECRET");
        String signature = Base64.encode(encrypted.getBytes());

        // subscribeOn(Schedulers.io()) with no observeOn means the request and onNext run on an IO
        // thread. Errors are dropped in onError.
        RetrofitUtil.getInstance().create(MineApiModel.ApiService.class)
                .getUserInfoData(signature)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<APIResponse<UserInformationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(APIResponse<UserInformationBean> userInformationBeanAPIResponse) {
                        UserInformationBean data = userInformationBeanAPIResponse.getData();
                        String uAvatar = data.getAvatar();
                        String uName = data.getName();

                        // The avatar string, the name and the connected id form the RongIM
                        // UserInfo. setMessageAttachedUserInfo(true) has messages carry that info.
                        Uri uri = Uri.parse(uAvatar); //将头像地址转为Uri类型
                        UserInfo userInfo = new UserInfo(userId, uName, uri);
                        RongIM.getInstance().setCurrentUserInfo(userInfo); //设置用户信息
                        RongIM.getInstance().setMessageAttachedUserInfo(true);  //附带用户信息
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void AuthCodeLoginFailer(String throwable) {
        // Request failures arrive here as a string and are shown as a long toast, unlike non-200
        // codes, which use the error dialog.
        ToastUtil.LongToast(throwable); //登陆失败
    }

    @Override
    public void SendAuthCodeSuccess(APIResponse<SendAuthCodeBean> response) { //验证码发送成功
        // A 200 code confirms the resend; otherwise the server's message is shown as it is.
        if (response.getCode() == 200) {
            ToastUtil.LongToast("获取验证码成功");
        } else {
            ToastUtil.LongToast(response.getMessage());
        }
    }

    @Override
    public void SendAuthCodeFailer(String throwable) {
        ToastUtil.LongToast(throwable);
    }

    /**
     * The password-login and code-check callbacks come with the shared contract interfaces and do
     * nothing on this screen.
     */
    @Override
    public void PwdLoginSuccess(APIResponse<LoginBean> loginBeanAPIResponse) {

    }

    @Override
    public void PwdLoginFailer(String throwable) {

    }

    @Override
    public void CheckAuthCodeSuccess(APIResponse<SendAuthCodeBean> response) {

    }

    @Override
    public void CheckAuthCodeFailer(String throwable) {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }
}
