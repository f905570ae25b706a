/*
 * Lets the user pick a work card photo, shows it, and uploads it to object storage with temporary
 * credentials read from shared preferences. Tapping the image asks for camera and storage
 * permission and opens a single-image picker. onActivityResult previews the compressed file and
 * starts the upload, and the upload callback stores the returned URL in workcard and shows the
 * commit button. Commit forwards that URL, together with three card values received in the extras,
 * to IdentityMsgActivity; no presenter is used.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.FileUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.OssServiceUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.PictureSelectorRadioUtils;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class WorkCardActivity extends BaseActivity{
    private TextView commitNoSel;
    private TextView commitSel;
    private ImageView workCardImg;
    private ImageView backImg;
    private TextView titleText;
    /**
     * These three values arrive in the extras and are passed on unchanged at commit; workcard is
     * set only by the upload callback.
     */
    private String card_front;
    private String card_rear;
    private String card_hand;
    private String workcard;
    /**
     * Holds the latest picker result; it is passed back to the picker so it opens with the
     * previous selection.
     */
    private List<LocalMedia> localMedia;
    /**
     * This field and the three after it are read from SpUtil in initData with a null default, then
     * passed to each upload.
     */
    private String access_key_secret;
    private String uuid;
    private String access_key_id;
    private String security_token;

    @Override
    public int initLayoutId() {
        return R.layout.activity_work_card;
    }

    @Override
    public void initView() {
        commitNoSel = (TextView) findViewById(R.id.workcard_commit_nosel);
        commitSel = (TextView) findViewById(R.id.workcard_commit_sel);
        workCardImg = (ImageView) findViewById(R.id.workcard_img);
        backImg = (ImageView) findViewById(R.id.titlebar_backImg);
        titleText = (TextView) findViewById(R.id.titlebar_frontText);

        titleText.setText("身份认证");
        backImg.setOnClickListener(this);
        commitSel.setOnClickListener(this);
        workCardImg.setOnClickListener(this);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Missing preference keys give null, which is then used in the object key and the upload
        // call.
        access_key_id = SpUtil.getString("access_key_id", null);
        uuid = SpUtil.getString("uuid", null);
        access_key_secret = SpUtil.getString("access_key_secret", null);
        security_token = SpUtil.getString("security_token", null);

        Bundle bundle = getIntent().getExtras();
        // Expects card_front, card_rear and card_hand extras from the caller so they can be
        // forwarded together.
        card_front = bundle.getString("card_front");
        card_rear = bundle.getString("card_rear");
        card_hand = bundle.getString("card_hand");
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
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
    public void onClick(View v) {
        if (v.getId() == R.id.workcard_commit_sel) {
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                // Bundles the three forwarded card values plus the uploaded URL under the keys the
                // next screen reads.
                Bundle bundle = new Bundle();
                bundle.putString("card_front", card_front);
                bundle.putString("card_rear", card_rear);
                bundle.putString("card_hand", card_hand);
                bundle.putString("workcard", workcard);
                LogUtil.d("workcard+++" + workcard);
                IntentUtil.startActivity(WorkCardActivity.this, IdentityMsgActivity.class, bundle);
            }

        } else if (v.getId() == R.id.titlebar_backImg) {
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (v.getId() == R.id.workcard_img) {
            if (!IsFastClickUtil.isFastClick()) {
                return;
            } else {
                // The picker opens only inside the permission callback, after the request for the
                // camera and storage group.
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> permissions, boolean isAll, String action) {
                        // The request code must match the check in onActivityResult. The previous
                        // result is handed back to the picker.
                        new PictureSelectorRadioUtils().create(WorkCardActivity.this).setIsSompress(true).setCompressSavePath(FileUtils.getYaSuoPath()).setLocalMedia(localMedia).setForResult(PictureConfig.CHOOSE_REQUEST).build();
                    }
                });

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other request codes.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            localMedia = PictureSelector.obtainMultipleResult(data);
            // Uses the first item's compressed path, since the picker was set to compress; this
            // file is both previewed and uploaded.
            String path = localMedia.get(0).getCompressPath();
            Glide.with(this).load(path).into(workCardImg);
            // The upload runs asynchronously. The commit button below is shown once an upload has
            // given a URL; a first upload shows it when it succeeds.
            upLodingOss(path);
            if (workcard == null) {
                commitSel.setVisibility(View.GONE);
                commitNoSel.setVisibility(View.VISIBLE);
            } else {
                commitNoSel.setVisibility(View.GONE);
                commitSel.setVisibility(View.VISIBLE);


            }

        }
    }

    private void upLodingOss(String path) {
        long ms = System.currentTimeMillis();
        // Each pick gets a new key: with uuid "ab" and ms 1000 the key is "identity/ab1000.jpg".
        // Picking again uploads a new object, and workcard takes the newer URL when its callback
        // arrives.
        String objectKey = "identity/" + uuid + ms + ".jpg";
        OssServiceUtil.getInstance().upImage(WorkCardActivity.this, objectKey, path, access_key_id, access_key_secret, security_token, new OssServiceUtil.OssUpCallback() {
            @Override
            public void successImg(String url) {
                // A null URL leaves workcard and the buttons unchanged, but the success toast
                // still appears.
                if (url != null) {
                    workcard = url;
                    commitNoSel.setVisibility(View.GONE);
                    commitSel.setVisibility(View.VISIBLE);
                }
                LogUtil.d("img_Url++++" + url);
                ToastUtil.LongToast("上传成功");

            }

            @Override
            public void inProgress(long currentSize, long totalSize) {
            }
        });

    }


}
