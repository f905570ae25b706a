/*
 * First identity-verification step, which fills three photo slots: card front, card rear and a
 * hand-held photo. Tapping a slot asks for camera and storage permission and opens a picker that
 * compresses the chosen image. The picker result is shown in the slot and uploaded to OSS with
 * temporary credentials read from SpUtil. The select1/select2/select3 flags set on the tap tell
 * onActivityResult which ImageView to fill. upLodingOss copies those flags so that the returned
 * URL lands in image1, image2 or image3. The next button opens WorkCardActivity with all three
 * URLs only once every one is set. Back needs two presses within two seconds and then shows the
 * home screen.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.FileUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.OssServiceUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.PictureSelectorRadioUtils;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 认证界面1
 */
public class IdentityCardActivity extends BaseActivity {

    // 图片选择请求码
    private static final int CHOOSE_REQUEST = 188;

    private ImageView frontImg;
    private ImageView handImg;
    private ImageView rearImg;
    /**
     * Exactly one of select1 (front), select2 (rear) and select3 (hand) is true after a photo slot
     * is tapped. onActivityResult and the upload read them to pick the slot.
     */
    private boolean select1;
    private boolean select2;
    /**
     * Next-step button; it is the only one of the two commit views given a click listener.
     */
    private TextView commitSel;
    private ImageView backImg;
    private TextView titleText;
    /**
     * Latest picker result, also handed back to the picker as its preselection on the next tap.
     */
    private List<LocalMedia> localMedia;
    private List<LocalMedia> localMedia1;
    private List<LocalMedia> localMedia2;
    private boolean select3;
    private TextView commitNosel;
    private String compressPath;
    /**
     * User id read from SpUtil, embedded in every uploaded object key.
     */
    private String uuid;
    /**
     * The three credentials are read from SpUtil in initData and stay null if nothing was stored
     * under their keys.
     */
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    /**
     * Remote URLs of the front, rear and hand photos; each is set only by a successful upload.
     */
    private String image1;
    private String image2;
    private String image3;


    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter; all its work goes through the picker and the OSS helper.
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_identity_card;
    }

    @Override
    public void initView() {

        frontImg = (ImageView) findViewById(R.id.identitycard_front_img);
        handImg = (ImageView) findViewById(R.id.identitycard_hand_img);
        rearImg = (ImageView) findViewById(R.id.identitycard_rear_img);
        commitNosel = (TextView) findViewById(R.id.indentity_commit_nosel);
        commitSel = (TextView) findViewById(R.id.indentity_commit_sel);

        backImg = (ImageView) findViewById(R.id.titlebar_backImg);
        titleText = (TextView) findViewById(R.id.titlebar_frontText);
        titleText.setText("身份认证");
        // The title-bar back arrow is hidden, so leaving goes through the hardware back key
        // handled in onKeyDown.
        backImg.setVisibility(View.GONE);
        commitSel.setOnClickListener(this);
        frontImg.setOnClickListener(this);
        handImg.setOnClickListener(this);
        rearImg.setOnClickListener(this);
    }

    @Override
    public void initListener() {


    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public void initData() {
        uuid = SpUtil.getString("uuid", null);
        access_key_id = SpUtil.getString("access_key_id", null);
        access_key_secret = SpUtil.getString("access_key_secret", null);
        security_token = SpUtil.getString("security_token", null);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    /**
     * Time of the last back press that showed the prompt; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the toast and sets exitTime to 10000; a press
            // at 11500 is 1500 ms later, not over 2000, so the home screen opens.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出到桌面", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The home screen is launched instead of finishing, so this activity stays in its
                // task.
                startActivity(intent);
            }
            // The back press is consumed in both branches, so the default finish never runs for
            // it.
            return true;
        }
        // Other keys and key-up events keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.identitycard_front_img) {
            if (IsFastClickUtil.isFastClick()) {
                // The flags are set before the permission request, so they already name the slot
                // when the picker result returns.
                select1 = true;
                select2 = false;
                select3 = false;
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> per, boolean isSucc, String ManifestPermission) {
                        // Single-image picker, compressing into FileUtils.getYaSuoPath() and
                        // returning through onActivityResult with CHOOSE_REQUEST.
                        new PictureSelectorRadioUtils()
                                .create(IdentityCardActivity.this)
                                .setIsSompress(true)
                                .setCompressSavePath(FileUtils.getYaSuoPath())
                                .setLocalMedia(localMedia)
                                .setForResult(CHOOSE_REQUEST)
                                .build();

                    }
                });
            }

        } else if (v.getId() == R.id.identitycard_hand_img) {
            if (IsFastClickUtil.isFastClick()) {
                select1 = false;
                select2 = false;
                select3 = true;
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> per, boolean isSucc, String ManifestPermission) {
                        new PictureSelectorRadioUtils()
                                .create(IdentityCardActivity.this)
                                .setIsSompress(true)
                                .setCompressSavePath(FileUtils.getYaSuoPath())
                                .setLocalMedia(localMedia)
                                .setForResult(CHOOSE_REQUEST)
                                .build();

                    }
                });
            }

        } else if (v.getId() == R.id.identitycard_rear_img) {
            if (IsFastClickUtil.isFastClick()) {
                select1 = false;
                select2 = true;
                select3 = false;
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> per, boolean isSucc, String ManifestPermission) {
                        new PictureSelectorRadioUtils()
                                .create(IdentityCardActivity.this)
                                .setIsSompress(true)
                                .setCompressSavePath(FileUtils.getYaSuoPath())
                                .setLocalMedia(localMedia)
                                .setForResult(CHOOSE_REQUEST)
                                .build();

                    }
                });
            }

        } else if (v.getId() == R.id.indentity_commit_sel) {
            // A slot counts only after its upload succeeds, so a photo that is shown but not yet
            // uploaded still blocks this step.
            if (image1 != null && image2 != null && image3 != null) {
                Bundle bundle = new Bundle();
                // WorkCardActivity receives the URLs under card_front, card_rear and card_hand.
                bundle.putString("card_front", image1);
                bundle.putString("card_rear", image2);
                bundle.putString("card_hand", image3);
                IntentUtil.startActivity(IdentityCardActivity.this, WorkCardActivity.class, bundle);
            } else {
                ErrorDialog errorDialog = new ErrorDialog(IdentityCardActivity.this, R.style.Dialog);
                errorDialog.setMessage("请添加全部所需照片后进行下一步操作");
                errorDialog.show();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without RESULT_OK and leaves the slot, its URL and the flags as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST://相册返回的数据
                    // Only the first entry is used, and always its compressed path.
                    localMedia = PictureSelector.obtainMultipleResult(data);
                    if (select1) {
                        // The front slot shows the compressed file and starts its upload at once.
                        Glide.with(this).load(localMedia.get(0).getCompressPath()).into(frontImg);
                        upLodingOss(localMedia.get(0).getCompressPath());
                        LogUtil.d("compressPath++" + localMedia.get(0).getCompressPath());
                    } else if (select2) {
                        Glide.with(this).load(localMedia.get(0).getCompressPath()).into(rearImg);
                        //上传图片接口
                        upLodingOss(localMedia.get(0).getCompressPath());
                    } else if (select3) {
                        Glide.with(this).load(localMedia.get(0).getCompressPath()).into(handImg);
                        //上传图片接口
                        upLodingOss(localMedia.get(0).getCompressPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片oss
     */
    private void upLodingOss(String CompressPath) {
        // The millisecond time keeps keys apart for repeated uploads: uuid "abc" at time 1000
        // gives "identity/abc1000.jpg".
        long time = System.currentTimeMillis();
        // Copies of the slot flags taken when the upload starts.
        final boolean to1 = select1, to2 = select2, to3 = select3;
        OssServiceUtil.getInstance().upImage(IdentityCardActivity.this, "identity/" + uuid + time + ".jpg", CompressPath, access_key_id, access_key_secret, security_token, new OssServiceUtil.OssUpCallback() {
            @Override
            public void successImg(String img_Url) {
                // The slot is chosen by the flags as they were when the upload started, so tapping
                // another slot meanwhile does not move the URL.
                if (to1) {
                    image1 = img_Url;
                    LogUtil.d("img_Url++++" + img_Url);
                    LogUtil.d("image1+++" + image1);
                } else if (to2) {
                    image2 = img_Url;
                    LogUtil.d("image2+++" + image2);
                    LogUtil.d("img_Url++++" + img_Url);
                } else if (to3) {
                    image3 = img_Url;
                    LogUtil.d("image3+++" + image3);
                    LogUtil.d("img_Url++++" + img_Url);
                }
                // Shown on every successful upload, whichever slot it filled.
                ToastUtil.LongToast("上传成功");
            }

            @Override
            public void inProgress(long currentSize, long totalSize) {

            }
        });
    }


}
