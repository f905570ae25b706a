/*
 * Shows the daily sign-in screen. On start it sends a signed request for sign-in info. When that
 * succeeds, it marks the first days of a fixed seven-day reward grid as checked, shows the day
 * count and total score, and attaches a grid click listener that sends the sign request. A
 * successful sign reply updates the counters and returns RESULT_OK with the reply code to the
 * caller, which TaskActivity reads for request code 1. The days field from the info reply drives
 * both the grid marking and the tomorrow label.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.SignInAdapter;
import com.jallevex.cardandlifestyleedition.data.bean.SginInBean;
import com.jallevex.cardandlifestyleedition.data.bean.ShareBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.SignInContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.SignInPresenter;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class SignInActivity extends BaseActivity<SignInPresenter> implements SignInContract.SignInView {
    private TextView rule ;
    private TextView dayNum ;
    private TextView tomorrowIntegral ;
    private ImageView backImg;
    private ImageView signInHeadImg ;
    private TextView totelIntegral ;
    private RecyclerView recyclerView ;
    /**
     * Count of signed days from the sign-info reply; it must stay within 0 to 7 because it indexes
     * the seven-entry daylist and selects the tomorrow label.
     */
    private int days ;
    private int score ;
    private boolean is_signed;
    /**
     * Seven-day reward table built in initData; SignInSuccess flags its entries and hands it to
     * SignInAdapter.
     */
    private ArrayList<SginInBean> daylist ;
    /**
     * Last sign-info payload, passed to SignInAdapter together with daylist.
     */
    private SignInBean data ;

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        rule = findViewById(R.id.integration_rule) ;
        backImg = findViewById(R.id.signIn_backImg) ;
        dayNum = findViewById(R.id.signIn_dayNum) ;
        tomorrowIntegral = findViewById(R.id.tomorrow_integral) ;
        signInHeadImg = findViewById(R.id.signIn_headImg) ;
        totelIntegral = findViewById(R.id.signIn_totalIntegral) ;
        recyclerView = findViewById(R.id.signIn_recycler) ;
        // Only the rule text and the back image route clicks to onClick; grid clicks go through
        // the adapter listener set in SignInSuccess.
        rule.setOnClickListener(this);
        backImg.setOnClickListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.integration_rule:
                // Navigation runs only when IsFastClickUtil.isFastClick() returns true; the back
                // branch uses the same check.
                if(IsFastClickUtil.isFastClick()){
                    IntentUtil.startActivity(SignInActivity.this,IntegrationRuleActivity.class);
                }
                break;
            case R.id.signIn_backImg:
                if(IsFastClickUtil.isFastClick()){
                    ActivityManager.getInstance().finishActivity();
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Expects an extras bundle carrying headImg, which TaskActivity supplies when it starts
        // this screen.
        Bundle bundle = getIntent().getExtras() ;
        String headImg = bundle.getString("headImg") ;
        // The DIN Alternate font is loaded from assets and applied to the day counter only.
        Typeface mFace = Typeface.createFromAsset(getAssets(),"fonts/DIN Alternate.ttf") ;
        dayNum.setTypeface(mFace);
        String method = "GET";
        String date="";
        String resource="/v1/b/score/signinfo";
        String secretId = "YOUR_HMAC_KEY";
        // The signed text is the method, the date and the resource path, each followed by a
        // newline; the sign and share requests build the same layout with their own paths.
        String text = new StringBuffer().append(method).append("\n")
                .append(date).append("\n")
                .append(resource).append("\n").toString();
        // The text and secretId go to Sha256Util.sha256_HMAC, and the bytes of the returned string
        // are Base64-encoded; the result is handed to the presenter as the request signature.
        final String signature =  Base64.encode(Sha256Util.sha256_HMAC(text, secretId).getBytes());
        presenter.requestSignIn(signature);
        Glide.with(SignInActivity.this).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(signInHeadImg);
        // SignInSuccess marks and wraps this list, so it is built here at start-up.
        daylist = new ArrayList<SginInBean>() ;
        // Day rewards run 5, 5, 10, 5, 5, 10, 15 for days 1 to 7; settomorrow and settomorrowtwo
        // show the same values.
        SginInBean bean = new SginInBean() ;
        bean.setDay(1);
        bean.setIntegral(5);

        SginInBean bean1 = new SginInBean() ;
        bean1.setIntegral(5);
        bean1.setDay(2);

        SginInBean bean2 = new SginInBean() ;
        bean2.setDay(3);
        bean2.setIntegral(10);

        SginInBean bean3 = new SginInBean() ;
        bean3.setDay(4);
        bean3.setIntegral(5);

        SginInBean bean4 = new SginInBean() ;
        bean4.setIntegral(5);
        bean4.setDay(5);

        SginInBean bean5 = new SginInBean() ;
        bean5.setDay(6);
        bean5.setIntegral(10);

        SginInBean bean6 = new SginInBean() ;
        bean6.setIntegral(15);
        bean6.setDay(7);

        daylist.add(bean) ;
        daylist.add(bean1) ;
        daylist.add(bean2) ;
        daylist.add(bean3) ;
        daylist.add(bean4) ;
        daylist.add(bean5) ;
        daylist.add(bean6) ;


        // Four columns, so the seven days lay out as a row of 4 and a row of 3; the grid stays
        // empty until SignInSuccess sets an adapter.
        GridLayoutManager manager = new GridLayoutManager(SignInActivity.this,4,LinearLayoutManager.VERTICAL,false) ;

        recyclerView.setLayoutManager(manager) ;


    }








    @Override
    public SignInPresenter initPresenter() {
        return new SignInPresenter(SignInActivity.this);
    }

    @Override
    public void SignInSuccess(APIResponse<SignInBean> data) {
        // Only code 200 updates the screen; any other code leaves it as it is.
        if(data.getCode()==200){
            this.data = data.getData() ;
            days = data.getData().getDays() ;
            score = data.getData().getScore() ;
            is_signed = data.getData().isIs_signed() ;
            dayNum.setText(""+days);
            totelIntegral.setText(""+score);
            // Checks the first days entries. For example, days = 3 checks indices 0, 1 and 2,
            // which are days 1 to 3. days must not exceed 7, the size of daylist.
            for(int i=0 ;i<days;i++) {
                LogUtil.d("day--->"+days);
                daylist.get(i).setIschecked(true);
            }
            settomorrow();
            // A new adapter and click listener are built for every successful info reply.
            SignInAdapter adapter = new SignInAdapter(daylist,SignInActivity.this,this.data) ;
            LogUtil.d("signdata--->"+this.data);
            recyclerView.setAdapter(adapter);
            adapter.setOnSignInItemClickListener(new SignInAdapter.OnSignInItemClickListener() {

                @Override
                public void onClick(int position) {
                    // Signs the sign-request path the same way initData signs the info path;
                    // SignSuccess handles the outcome.
                    String method = "GET";
                    String date="";
                    String resource="/v1/b/score/sign";
                    String secretId = "YOUR_HMAC_KEY";
                    String text = new StringBuffer().append(method).append("\n")
                            .append(date).append("\n")
                            .append(resource).append("\n").toString();
                    final String signature =  Base64.encode(Sha256Util.sha256_HMAC(text, secretId).getBytes());
                    presenter.requestSign(signature);
                    // Redraws the grid as soon as the request is issued; the counters change only
                    // in SignSuccess.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows the reward for the day after the days field, wrapping back to day 1 after 7. For
     * example, days = 2 gives 10 (day 3), days = 6 gives 15 (day 7) and days = 7 gives 5. Values
     * outside 0 to 7 leave the label unchanged.
     */
    private void settomorrow(){
        if(days==1){
            tomorrowIntegral.setText("5积分");
        }else if(days==2){
            tomorrowIntegral.setText("10积分");
        }else if(days==3){
            tomorrowIntegral.setText("5积分");
        }else if(days==4){
            tomorrowIntegral.setText("5积分");
        }else if(days==5){
            tomorrowIntegral.setText("10积分");
        }else if(days==6){
            tomorrowIntegral.setText("15积分");
        }else if(days==0){
            tomorrowIntegral.setText("5积分");
        }else if(days==7){
            tomorrowIntegral.setText("5积分");
        }
    }

    @Override
    public void SignSuccess(APIResponse<SignBean> data) {
        // On code 200 this shows a success dialog, updates score and day count from the sign
        // payload, and sets the result for the caller; any other code toasts the server message.
        if(data.getCode()==200){
            ErrorDialog errorDialog = new ErrorDialog(SignInActivity.this,R.style.Dialog) ;
            errorDialog.setMessage("签到成功");
            errorDialog.show();
            totelIntegral.setText(""+data.getData().getScore());
            dayNum.setText(""+data.getData().getNumber());
            // Uses the new count from the sign reply, since the days field still holds the value
            // from the earlier info reply.
            settomorrowtwo(data.getData().getNumber());
            Intent intent = new Intent() ;
            // TaskActivity reads this code extra in onActivityResult and shows the signed text
            // only when it equals 200.
            intent.putExtra("code",data.getCode()) ;
            setResult(RESULT_OK,intent);
        }else {
            ToastUtil.LongToast(data.getMessage());
        }

    }

    /**
     * Same day-to-reward mapping as settomorrow, but for a count passed in; for example, day = 5
     * gives 10.
     */
    private void settomorrowtwo(int day){
        if(day==1){
            tomorrowIntegral.setText("5积分");
        }else if(day==2){
            tomorrowIntegral.setText("10积分");
        }else if(day==3){
            tomorrowIntegral.setText("5积分");
        }else if(day==4){
            tomorrowIntegral.setText("5积分");
        }else if(day==5){
            tomorrowIntegral.setText("10积分");
        }else if(day==6){
            tomorrowIntegral.setText("15积分");
        }else if(day==0){
            tomorrowIntegral.setText("5积分");
        }else if(day==7){
            tomorrowIntegral.setText("5积分");
            }
        }
    @Override
    public void SignFailer(String msg) {
        ToastUtil.LongToast(msg);
    }

    /**
     * Sign-info failures show nothing on this screen.
     */
    @Override
    public void SignInFailer(String msg) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    /**
     * The share callbacks come with SignInContract.SignInView and have no effect on this screen.
     */
    @Override
    public void ShareSuccess(APIResponse<ShareBean> data) {

    }

    @Override
    public void ShareFailer(String msg) {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
