/*
 * Collects user feedback: a category, free text and photos, then sends them through
 * FeedBackPresenter. Tapping a category row sets the static opinion_type and shows only that row's
 * check image and the active save view. Photos come from a picture selector after a storage and
 * camera permission request. onActivityResult rebuilds strings (compressed file paths) and path
 * (generated names), uploads each file with OssServiceUtil and joins the names into imgPath. Save
 * signs a text built from the method, fields and route with HMAC-SHA256, Base64-encodes it and
 * calls requestFeedBack; the presenter answers through FeedBackSuccess or FeedBackFailer.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.adapter.FeedBackAdapter;
import com.jallevex.cardandlifestyleedition.data.uitls.FileUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.OssServiceUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.PictureSelectorUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.FeedBackContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.FeedBackPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.ConvertDataUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements FeedBackContract.FeedBackView{
    private TextView saveSel;                         //保存 选中状态
    private EditText editContent;
    private ConstraintLayout feedBackException;       //功能异常
    private ImageView exceptionImg;
    private ConstraintLayout feedBackExprerience;     //体验欠佳
    private ConstraintLayout feedBackFunction;        //功能建议
    private ImageView functionImg;
    private ConstraintLayout feedBackOther;           //其他
    private ConstraintLayout writeOff;                //注销
    private ImageView writeOffImg;
    private ImageView otherImg;
    private TextView  realTimeNum;
    private ImageView exprerienceImg;
    private TextView  saveNoSel;
    private ImageView backImg;
    private ImageView upLodingImg;
    private TextView titleText;
    private RecyclerView recyclerView;
    private FeedBackAdapter  feedBackAdapter;

    /**
     * Temporary credentials read from SpUtil in initData and handed to each OssServiceUtil upload.
     */
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String token;
    /**
     * Prefix of each generated image name. If nothing is stored it is null, and the names then
     * start with the text "null".
     */
    private String uuid;
    /**
     * Millisecond stamp of the last generated name. upLoadOss reads it, so it must be set before
     * each upload call.
     */
    private long   timeStamp;
    /**
     * Built from path by ConvertDataUtil.ArrayToString2, sent with the request and included in the
     * signed text. It is rebuilt whenever path changes.
     */
    private String imgPath;
    private static int size = 1;
    /**
     * Static, so the last chosen category outlives this activity instance within the process. It
     * is 0 until a category row is tapped, and onClick sets values 1 to 5.
     */
    private static int opinion_type;
    /**
     * Compressed file paths of the selected photos, shown by feedBackAdapter. Kept index-aligned
     * with localMedia and path.
     */
    private  ArrayList<String> strings = new ArrayList<>();
    /**
     * The selection returned by the picker, passed back to it through setLocalMedia and used for
     * the preview. It is null until the first pick.
     */
    private List<LocalMedia> localMedia;
    /**
     * The object names of the photos in strings, in the same order. imgPath is built from its
     * whole content.
     */
    ArrayList<String> path = new ArrayList<>();//多图路径

    @Override
    public int initLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        saveSel = findViewById(R.id.feedBack_btn_save_sel);
        editContent = findViewById(R.id.feedBack_editContent);
        feedBackException = findViewById(R.id.feedBack_exception);
        exceptionImg = findViewById(R.id.feedBack_exception_img);
        feedBackExprerience = findViewById(R.id.feedBack_exprerience);
        feedBackFunction = findViewById(R.id.feedBack_function);
        functionImg = findViewById(R.id.feedBack_function_img);
        feedBackOther = findViewById(R.id.feedBack_other);
        otherImg = findViewById(R.id.feedBack_other_img);
        realTimeNum = findViewById(R.id.feedBack_realTime_number);
        exprerienceImg = findViewById(R.id.feedBack_exprerience_img);
        saveNoSel = findViewById(R.id.feedBack_btn_save_nosel);
        backImg = findViewById(R.id.titlebar_backImg);
        titleText = findViewById(R.id.titlebar_frontText);
        upLodingImg = findViewById(R.id.feedBack_upLoding_img);
        recyclerView = findViewById(R.id.feedback_recyclerView);

        writeOff = findViewById(R.id.feedBack_writeOff);
        writeOffImg = findViewById(R.id.feedBack_writeOff_img);


        backImg.setOnClickListener(this);
        titleText.setText("意见反馈");
        saveSel.setOnClickListener(this);
        feedBackException.setOnClickListener(this);
        feedBackExprerience.setOnClickListener(this);
        feedBackFunction.setOnClickListener(this);
        feedBackOther.setOnClickListener(this);
        upLodingImg.setOnClickListener(this);
        writeOff.setOnClickListener(this);

        //初始化适配器
        feedBackAdapter = new FeedBackAdapter(R.layout.feedback_item_layout, this);

        //布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(feedBackAdapter);


    }

    @Override
    public void initListener() {
        feedBackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the external preview at the tapped index of localMedia, which lines up
                // with the adapter's strings.
                PictureSelector.create(FeedBackActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position,localMedia);
            }
        });

        feedBackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.feedback_delete_img:
                            if(strings != null){
                                LogUtil.d("strings" +String.valueOf(strings));
                                // Removes the image at the tapped position, with its picker entry
                                // and name. The adapter is then re-bound to the same list.
                                strings.remove(position);
                                // localMedia and path must shrink at the same index as strings, or
                                // the preview, the picker's selection and imgPath would point at
                                // the wrong photos.
                                localMedia.remove(position);
                                path.remove(position);
                                imgPath = ConvertDataUtil.ArrayToString2(path);
                                feedBackAdapter.setNewData(strings);
                            }
                            // Deleting at positions 0 to 2 shows the add button again; any higher
                            // position hides it.
                            if (position < 3){
                                upLodingImg.setVisibility(View.VISIBLE);
                            }else {
                                upLodingImg.setVisibility(View.GONE);
                            }
                        feedBackAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            // Holds the text from the latest onTextChanged so afterTextChanged can show its
            // length; typing "abc" shows "3".
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时监听用户输入数量
                temp = s;

            }
            @Override
            public void afterTextChanged(Editable s) {
                realTimeNum.setText(temp.length()+"");
            }
        });
    }

    @Override
    public void initData() {
        // Each value defaults to null when nothing is stored. The three keys go to every upload
        // and uuid names the images.
        token = SpUtil.getString("token",null);
        uuid = SpUtil.getString("uuid",null);
        access_key_id = SpUtil.getString("access_key_id",null);
        access_key_secret = SpUtil.getString("access_key_secret",null);
        security_token = SpUtil.getString("security_token",null);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public FeedBackPresenter initPresenter() {
        return new FeedBackPresenter(this);
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void FeedBackSuccess(APIResponse response) {
        // A 200 code opens FeedBackSuccessActivity and finishes this screen. Any other code keeps
        // the form open and shows the response message as a long toast.
        if(response.getCode() == 200){
            IntentUtil.startActivity(this,FeedBackSuccessActivity.class);
            ActivityManager.getInstance().finishActivity(this);
        }else{
            ToastUtil.LongToast(response.getMessage());
        }
    }

    @Override
    public void FeedBackFailer(String message) {
        ToastUtil.LongToast(message);
    }

    @Override
    public String setActivityTitle() {
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: 图片选择的请求码
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            localMedia = PictureSelector.obtainMultipleResult(data);
            // The result holds the whole selection, the preselected photos included.
            strings.clear();
            path.clear();

            for (int i = 0; i<localMedia.size(); i++){
                // The picker was opened with compression on, so the path of the compressed copy is
                // the one shown and uploaded.
                String  cutPath = localMedia.get(i).getCompressPath();
                strings.add(cutPath);
            }
            feedBackAdapter.setNewData(strings);

            // Loops over all of strings, not only the new picks. Each pass names an image uuid +
            // current millis + ".jpg", for example "u1" + 1234 gives "u11234.jpg". A pass in the
            // same millisecond as the one before takes the next millisecond, so names differ.
            for (int i = 0; i<strings.size(); i++){
                timeStamp = Math.max(System.currentTimeMillis(), timeStamp + 1);
                path.add(uuid+timeStamp+".jpg");

                // Rebuilt on each pass; after the loop it covers every name in path.
                imgPath = ConvertDataUtil.ArrayToString2(path);
                LogUtil.d("imagePath+++++" + imgPath);

                // Must follow the timeStamp update above. upLoadOss builds its key from the
                // current timeStamp, so the uploaded key is "feedback/" plus the name just added
                // to path, for example "feedback/u11234.jpg".
                upLoadOss(strings.get(i));
            }

            // Both lists have the same size here. Three photos hide the add button and fewer show
            // it.
            if (localMedia.size() == 3 || strings.size() == 3){
                upLodingImg.setVisibility(View.GONE);
            }else {
                upLodingImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uploads one local file under the key "feedback/" + uuid + timeStamp + ".jpg" with the stored
     * credentials. Success only logs the returned URL, and progress is ignored.
     */
    private void upLoadOss(String imgePath) {
        OssServiceUtil.getInstance().upImage(this, "feedback/"+uuid+timeStamp+".jpg", imgePath, access_key_id, access_key_secret, security_token,
            new OssServiceUtil.OssUpCallback() {
                @Override
                public void successImg(String url) {
                    LogUtil.d("imgurl+++++"+url);
                }
                @Override
                public void inProgress(long currentSize, long totalSize) {

                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedBack_btn_save_sel://保存事件
                // Checked first: the "other" category (otherImg visible) needs text. The four
                // branches after it cover every mix of empty and filled text and image lists.
                if (otherImg.getVisibility() == View.VISIBLE && editContent.getText().length() == 0){//其他ImageView显示，并且输入框为空
                    ErrorDialog errorDialog = new ErrorDialog(this,R.style.Dialog);
                    errorDialog.setMessage("请输入建议");
                    errorDialog.show();

                }else if(strings.size() == 0 && editContent.getText().length() == 0){

                    // Neither text nor images: opinion and picture are sent as a single space, and
                    // the signed value carries that same space after "opinion" and after
                    // "picture".
                    String value = "opinion " + "opinion_type"+opinion_type +"picture " ;
                    // The signed text is the method, the value and the route, each followed by a
                    // newline.
                    String  stringHmacSha256 = "POST\n"+value+"\n"+"/v1/b/feedback/makefeedback"+"\n";
                    // HMAC-SHA256 over that text with the fixed key string. The bytes of the
                    // returned string are Base64-encoded into pubSecret.
                    String hmacSha256 = Sha256Util.sha256_HMAC(stringHmacSha256,"HMAC_KEY_PLACEHOLDER");
                    String pubSecret = Base64.encode(hmacSha256.getBytes());
                    presenter.requestFeedBack(opinion_type," ", " ",pubSecret);

                }else if(editContent.getText().length() == 0){

                    // Images only: the text is sent as a single space, and the value puts imgPath
                    // right after "picture" with no space.
                    String value = "opinion " + "opinion_type"+opinion_type +"picture" +imgPath ;
                    String  stringHmacSha256 = "POST\n"+value+"\n"+"/v1/b/feedback/makefeedback"+"\n";
                    String hmacSha256 = Sha256Util.sha256_HMAC(stringHmacSha256,"HMAC_KEY_PLACEHOLDER");
                    String pubSecret = Base64.encode(hmacSha256.getBytes());
                    presenter.requestFeedBack(opinion_type," ",imgPath,pubSecret);

                }else if(strings.size() == 0){

                    String opinion = editContent.getText().toString();
                    // Text only: images are sent as a single space. With type 2 and text "hi" the
                    // signed text is "POST\nopinionhiopinion_type2picture
                    // \n/v1/b/feedback/makefeedback\n".
                    String value = "opinion"+opinion+"opinion_type"+opinion_type +"picture ";
                    String  stringHmacSha256 = "POST\n"+value+"\n"+"/v1/b/feedback/makefeedback"+"\n";
                    String hmacSha256 = Sha256Util.sha256_HMAC(stringHmacSha256,"HMAC_KEY_PLACEHOLDER");
                    String pubSecret = Base64.encode(hmacSha256.getBytes());
                    presenter.requestFeedBack(opinion_type,opinion, " ",pubSecret);

                }else {

                    String opinion = editContent.getText().toString();
                    // Text and images: both fields are sent and signed exactly as they are.
                    String value = "opinion"+opinion+"opinion_type"+opinion_type +"picture"+imgPath;
                    String  stringHmacSha256 = "POST\n"+value+"\n"+"/v1/b/feedback/makefeedback"+"\n";
                    String hmacSha256 = Sha256Util.sha256_HMAC(stringHmacSha256,"HMAC_KEY_PLACEHOLDER");
                    String pubSecret = Base64.encode(hmacSha256.getBytes());
                    presenter.requestFeedBack(opinion_type,opinion,imgPath,pubSecret);
                    // 带文字和图片提交后同时关闭页面
                    ActivityManager.getInstance().finishActivity();

                }


                break;
            case R.id.titlebar_backImg:
                // Back on the title bar has no fast-click check here.
                ActivityManager.getInstance().finishActivity();
                break;
            case R.id.feedBack_exception:     // 功能异常
                // Each category row sets its own opinion_type, shows only its own check image and
                // swaps the inactive save view for the active one; the rows below follow the same
                // pattern.
                opinion_type = 1;
                exceptionImg.setVisibility(View.VISIBLE);
                exprerienceImg.setVisibility(View.GONE);
                functionImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                saveSel.setVisibility(View.VISIBLE);
                writeOffImg.setVisibility(View.GONE);
                saveNoSel.setVisibility(View.GONE);

                break;
            case R.id.feedBack_exprerience:   //体验欠佳
                opinion_type = 2;
                exceptionImg.setVisibility(View.GONE);
                exprerienceImg.setVisibility(View.VISIBLE);
                functionImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                saveSel.setVisibility(View.VISIBLE);
                saveNoSel.setVisibility(View.GONE);
                writeOffImg.setVisibility(View.GONE);

                break;
            case R.id.feedBack_function:
                opinion_type = 3;
                exceptionImg.setVisibility(View.GONE);
                exprerienceImg.setVisibility(View.GONE);
                functionImg.setVisibility(View.VISIBLE);
                otherImg.setVisibility(View.GONE);
                saveSel.setVisibility(View.VISIBLE);
                saveNoSel.setVisibility(View.GONE);
                writeOffImg.setVisibility(View.GONE);

                break;
            case R.id.feedBack_other:
                opinion_type = 4;
                exceptionImg.setVisibility(View.GONE);
                exprerienceImg.setVisibility(View.GONE);
                functionImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.VISIBLE);
                saveSel.setVisibility(View.VISIBLE);
                saveNoSel.setVisibility(View.GONE);
                writeOffImg.setVisibility(View.GONE);

                break;
            case R.id.feedBack_upLoding_img:
                // The picker is built in the hasPermissions callback with compression into
                // FileUtils.getYaSuoPath() and the current localMedia; its result arrives in
                // onActivityResult.
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> grantedPermissions, boolean isAll, String action) {
                        super.hasPermissions(grantedPermissions, isAll, action);
                        new PictureSelectorUtils()
                                .create(FeedBackActivity.this)
                                .setIsSompress(true)
                                .setCompressSavePath(FileUtils.getYaSuoPath())
                                .setLocalMedia(localMedia)
                                .build();
                    }
                });
                break;
            case R.id.feedBack_writeOff:
                opinion_type = 5;
                exceptionImg.setVisibility(View.GONE);
                exprerienceImg.setVisibility(View.GONE);
                functionImg.setVisibility(View.GONE);
                otherImg.setVisibility(View.GONE);
                saveSel.setVisibility(View.VISIBLE);
                writeOffImg.setVisibility(View.VISIBLE);
                saveNoSel.setVisibility(View.GONE);
                break;
        }
    }
}
