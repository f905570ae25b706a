/*
 * Profile screen that fills its views from the launching intent's extras and from values stored in
 * SpUtil, then lets the user change the avatar and the nickname. Tapping the avatar row asks for
 * storage and camera permission and opens a compressing picture picker. The picked file is
 * previewed at once while it is uploaded to OSS; once OSS reports a path, the activity signs a
 * modifyAvatar request and hands it to the presenter, whose outcome comes back as a toast. The
 * name row opens UpdateNameActivity for a result, and the returned name is shown and passed back
 * as this activity's own result, together with the latest avatar path. initData writes to views
 * that initView looks up, so initView must run first.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.FileUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.OssServiceUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.PictureSelectorRadioUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpLoadHeadImgContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UpLoadHeadImgPresenter;
import com.jallevex.cardandlifestyleedition.ui.weight.RatingBar;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UserInfoActivity extends BaseActivity<UpLoadHeadImgPresenter> implements UpLoadHeadImgContract.UpLoadHeadImgView {


    private ConstraintLayout updateHeadImg;
    private ConstraintLayout updateName;
    private ConstraintLayout updateVip;
    private ImageView backImg;
    private ImageView inforHeadImg;
    private TextView inforName;
    private TextView text_star;
    private TextView inforBank;
    private RatingBar ratingBar;
    private String token;
    /**
     * OSS credentials read from SpUtil in initData and passed unchanged to every upload; each is
     * null when nothing was stored under its key.
     */
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private ImageView inforVip;
    /**
     * Prefix of the OSS object key built in upLoadOss; when nothing is stored it is null, and the
     * key then contains the text "null".
     */
    private String uuid;
    /**
     * Compressed file of the last picked avatar; null until a pick succeeds, and returned to the
     * caller as "headImg" whenever the name changes.
     */
    private String compressPath;
    /**
     * Result of the last pick, given back to the picker builder on the next open; null before the
     * first pick.
     */
    private List<LocalMedia> localMedia;

    @Override
    public int initLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {

        //修改头像
        updateHeadImg = findViewById(R.id.update_headImg);
        //升级星卡
        updateVip = findViewById(R.id.update_vip);
        inforVip = findViewById(R.id.info_vip);
        //返回键
        backImg = findViewById(R.id.titlebar_backImg);
        //标题文本
        TextView frontText = findViewById(R.id.titlebar_frontText);
        //头像
        inforHeadImg = findViewById(R.id.infor_headPic);
        //个人信息
        inforBank = findViewById(R.id.infor_bank);
        //个人主页显示星星
        ratingBar = findViewById(R.id.userinfo_evaluate_listview_ratingbar);
        //显示星星个数的文本
        text_star = findViewById(R.id.userinfo_text_star);
        updateName = findViewById(R.id.update_name);
        inforName = findViewById(R.id.infor_name);
        updateName.setOnClickListener(this);

        updateHeadImg.setOnClickListener(this);
        updateVip.setOnClickListener(this);
        backImg.setOnClickListener(this);

        frontText.setText("个人主页");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_backImg:
                // Back only finishes, through ActivityManager, when IsFastClickUtil.isFastClick()
                // returns true; otherwise the tap does nothing.
                if (IsFastClickUtil.isFastClick()) {
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.update_headImg:
                initPhotoView();
                break;
            case R.id.update_vip:
                IntentUtil.startActivity(this, UpdateVipActivity.class);
                break;
            case R.id.update_name:
                // Request code 1 is the one matched by the first case in onActivityResult.
                IntentUtil.startActivityForResult(this, UpdateNameActivity.class, 1);
                break;
        }
    }

    //打开本地相册上传图片
    private void initPhotoView() {
        requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
            @Override
            public void hasPermissions(List<String> allPermission, boolean isAllGranted, String why) {
                super.hasPermissions(allPermission, isAllGranted, why);
                // The picker opens only when every permission in the group is granted; a partial
                // grant leaves the screen as it is.
                if (isAllGranted) {
                    //压缩文件地址
                    PictureSelectorRadioUtils pictureSelector = new PictureSelectorRadioUtils();
                    // Compression is on, and CHOOSE_REQUEST is the code that onActivityResult
                    // waits for, so the path read there is the compressed file's path.
                    pictureSelector.create(UserInfoActivity.this)
                            .setIsSompress(true).setCompressSavePath(FileUtils.getYaSuoPath())
                            .setLocalMedia(localMedia)
                            .setForResult(PictureConfig.CHOOSE_REQUEST)
                            .build();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither the name nor the avatar changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Needs UpdateNameActivity to return an Intent with extras; a null data or
                    // null extras here throws.
                    String name = data.getExtras().getString("name");
                    inforName.setText(name);
                    // The result always carries both values, so the caller gets the new name and
                    // compressPath, which is still null if no avatar was picked on this screen.
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("headImg", compressPath);
                    setResult(RESULT_OK, intent);
                    break;
                //输入图片路径返回
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first picked item is used.
                    localMedia = PictureSelector.obtainMultipleResult(data);
                    compressPath = localMedia.get(0).getCompressPath();
                    // Without a compressed file there is no upload and no preview.
                    if (compressPath != null) {
                        // The upload and the circular preview start together, and the preview
                        // shows the local file whatever the upload's outcome.
                        upLoadOss(compressPath);
                        Glide.with(UserInfoActivity.this)
                                .load(compressPath)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(inforHeadImg);
                    }
                    break;
            }
        }
    }

    //oss图片上传 参数所需文件地址
    private void upLoadOss(String filePath) {
        long timeStamp = System.currentTimeMillis();
        // With uuid "abc" and a timestamp of 1234 the key is "avatar/abc1234.jpg"; uploads made in
        // different milliseconds get different keys.
        String objectKey = "avatar/" + uuid + timeStamp + ".jpg";
        OssServiceUtil.getInstance().upImage(
                UserInfoActivity.this,
                objectKey,
                filePath,
                access_key_id,
                access_key_secret,
                security_token,
                new OssServiceUtil.OssUpCallback() {
                    @Override
                    public void successImg(String path) {
                        // A null path from OSS skips the server update, so only the local preview
                        // changes.
                        if (path != null) {
                            //设置请求签名
                            String signature = "POST\n" +
                                    "avatar" + path + "\n" +
                                    "/v1/b/salesman/modifyAvatar\n";
                            String secretKey = "YOUR_API_SIGN_SECRET";
                            // HMAC-SHA256 with secretKey; the bytes of the resulting string, in
                            // the platform default charset, are then Base64-encoded to form the
                            // request signature.
                            signature = Sha256Util.sha256_HMAC(signature, secretKey);
                            String strreqSignature = Base64.encode(signature.getBytes());
                            // The presenter's answer arrives in UpLoadHeadImgSuccess or
                            // UpLoadHeadImgFailer.
                            presenter.requestUpLoadHeadImg(path, strreqSignature);
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize) {
                    }
                });
    }

    @Override
    public void initData() {
        // The caller must supply extras; missing numeric keys read as 0, so a missing vip gives
        // level 0 and a missing star gives 0.0.
        Bundle bundle = getIntent().getExtras();
        String headImg = bundle.getString("headImg");
        String nickName = bundle.getString("nickName");
        inforName.setText(nickName);
        int vip = bundle.getInt("vip");
        double star = bundle.getDouble("star");
        String bank_name = bundle.getString("bank_name");
        access_key_id = SpUtil.getString("access_key_id", null);
        access_key_secret = SpUtil.getString("access_key_secret", null);
        security_token = SpUtil.getString("security_token", null);
        uuid = SpUtil.getString("uuid", null);
        token = SpUtil.getString("token", null);
        // The stored avatar URL is loaded as a circle; a newly picked image replaces it later.
        Glide.with(this)
                .load(headImg)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(inforHeadImg);
        inforBank.setText(bank_name);
        setVip(vip);
        // A rating above 5 returns early and leaves the rating bar and its text as the layout set
        // them; 4.5 gives a 4.5f bar and the text "4.5".
        if (star > 5) {
            return;
        }
        ratingBar.setStar((float) star);
        text_star.setText(star + "");
    }

    /**
     * Each value from 0 to 8 sets the icon drawable's level to that same number; any other value
     * leaves the level unchanged.
     */
    private void setVip(int vip) {
        if (vip == 1) {
            inforVip.getDrawable().setLevel(1);
        } else if (vip == 2) {
            inforVip.getDrawable().setLevel(2);
        } else if (vip == 3) {
            inforVip.getDrawable().setLevel(3);
        } else if (vip == 4) {
            inforVip.getDrawable().setLevel(4);
        } else if (vip == 5) {
            inforVip.getDrawable().setLevel(5);
        } else if (vip == 6) {
            inforVip.getDrawable().setLevel(6);
        } else if (vip == 7) {
            inforVip.getDrawable().setLevel(7);
        } else if (vip == 8) {
            inforVip.getDrawable().setLevel(8);
        } else if (vip == 0) {
            inforVip.getDrawable().setLevel(0);
        }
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
    public UpLoadHeadImgPresenter initPresenter() {
        return new UpLoadHeadImgPresenter(this);
    }

    @Override
    public void CheckorderSuccess(APIResponse apiResponse) {

    }

    @Override
    public void CheckorderFailer(String res) {

    }

    @Override
    public void UpLoadHeadImgSuccess(APIResponse apiResponse) {
        // Only code 200 counts as success; any other code shows the server's message.
        if (apiResponse.getCode() == 200) {
            ToastUtil.LongToast("上传成功");
        } else {
            ToastUtil.LongToast(apiResponse.getMessage());
        }
    }

    @Override
    public void UpLoadHeadImgFailer(String res) {
        // Failures show the presenter's text unchanged.
        ToastUtil.LongToast(res);
    }
}
