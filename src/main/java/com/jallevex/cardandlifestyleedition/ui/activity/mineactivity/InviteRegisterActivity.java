/*
 * Displays an invitation card for registering new users and lets the user save or share it.
 * initData reads the invite URL, avatar URL and nickname from the launching intent, shows the
 * avatar and nickname, and renders the URL as a bitmap in the QR code view. Save asks for storage
 * permission and then captures the screen. Share opens a bottom popup that sends the same URL as a
 * web link to a WeChat friend or to WeChat Moments through the UMeng share SDK. onActivityResult
 * forwards results to that SDK so a share can finish.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.ZXingUtil;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.ScreenShotUtil;
import com.belrovio.util.ScreenUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * class description：邀请注册
 *
 */
public class InviteRegisterActivity extends BaseActivity {
    private ImageView inviteHeadImg,inviteQrCode,titleBackImg;
    private TextView inviteName,inviteSave,inviteShare,titleText;
    /**
     * Set from the intent in initData. Both share buttons read it at the moment they are clicked,
     * not when the popup is built.
     */
    private String inviteUrl;

    @Override
    public void initView() {
        inviteHeadImg=findViewById(R.id.invite_headImg);
        inviteName=findViewById(R.id.invite_nickName);
        inviteSave=findViewById(R.id.invite_save);
        inviteShare=findViewById(R.id.invite_share);
        titleBackImg=findViewById(R.id.titlebar_backImg);
        titleText=findViewById(R.id.titlebar_frontText);
        inviteQrCode=findViewById(R.id.invite_QrCode);

        titleText.setText("邀请注册");
        inviteSave.setOnClickListener(this);
        inviteShare.setOnClickListener(this);
        titleBackImg.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invite_save:
                // The screenshot is taken only when isAll reports that every requested storage
                // permission was granted. A partial or refused grant does nothing beyond the
                // superclass handling.
                requestPermission(Permission.Group.STORAGE, getString(R.string.app_read_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> authorities, boolean isAll,String message) {
                        super.hasPermissions(authorities, isAll,message);
                        if (isAll) {
                            ScreenShotUtil.shotScreen(InviteRegisterActivity.this);
                        }
                    }
                });

                break;
            case R.id.invite_share:
                // Each accepted tap inflates and shows a new popup instance, and nothing keeps a
                // reference to earlier ones.
                if (IsFastClickUtil.isFastClick())
                initPopupWindow();
                break;
            case R.id.titlebar_backImg:
                if (IsFastClickUtil.isFastClick())
                    ActivityManager.getInstance().finishActivity();
                break;
        }
    }

    public void initPopupWindow(){
        final View popWindow = View.inflate(this, R.layout.pop_mine_share, null);
        // The popup fills the whole window. Being focusable and outside-touchable lets it take
        // touches and be dismissed from outside, and turning clipping off lets it draw beyond the
        // screen bounds.
        final PopupWindow popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);

        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the decor view so the popup is placed against the whole activity window, at
        // the bottom with zero offset.
        View topView = getWindow().getDecorView();
        popupWindow.showAtLocation(topView, Gravity.BOTTOM, 0, 0);
        ImageView weChat_icon=popWindow.findViewById(R.id.weChat_icon);
        ImageView circle_icon=popWindow.findViewById(R.id.circle_icon);
        TextView share_cancel=popWindow.findViewById(R.id.mineShare_cancel);

        //微信好友
        weChat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share handlers build identical web media (invite URL, title and description
                // strings, logo thumbnail) and differ only in the SHARE_MEDIA target they pass.
                UMWeb  web = new UMWeb(inviteUrl);
                web.setTitle(getResources().getString(R.string.wechattitle));//标题
                web.setDescription(getResources().getString(R.string.wechatcontent));//描述
                UMImage image = new UMImage(InviteRegisterActivity.this, R.drawable.b_logo);
                web.setThumb(image);  //缩略图
                new ShareAction(InviteRegisterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
            }
        });
        //朋友圈
        circle_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb  web = new UMWeb(inviteUrl);
                web.setTitle(getResources().getString(R.string.wechattitle));
                web.setDescription(getResources().getString(R.string.wechatcontent));
                UMImage image = new UMImage(InviteRegisterActivity.this, R.drawable.b_logo);
                web.setThumb(image);  //缩略图
                new ShareAction(InviteRegisterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
            }
        });
        //取消
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Every callback body is empty, so the page does not react to a share starting, succeeding,
     * failing or being cancelled.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to finish a share and dispatch its outcome to
        // shareListener. Without this call the share flow would never report back.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void initData() {
        // Precondition: the launching intent carries extras with the keys inviteUrl, headPic and
        // nickName. A missing key yields null for that value.
        Bundle bundle=getIntent().getExtras();
        inviteUrl=bundle.getString("inviteUrl");
        String headPic=bundle.getString("headPic");
        String nickName=bundle.getString("nickName");
        inviteName.setText(nickName);
        Glide.with(this).load(headPic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(inviteHeadImg);
        LogUtil.d("invite"+inviteUrl);
        // The QR bitmap is square, with each side equal to 157 dp converted to pixels. For
        // example, if dip2px scales by screen density, density 2 gives 314 px per side.
        int qrCodeSize=ScreenUtil.dip2px(this,157.0F);

        Bitmap bitmap=ZXingUtil.createQRImage(inviteUrl,qrCodeSize,qrCodeSize);

        Glide.with(this).load(bitmap).into(inviteQrCode);
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_invite_register;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
