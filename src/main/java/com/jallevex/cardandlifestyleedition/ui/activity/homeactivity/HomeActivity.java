/*
 * Hosts the main screen and picks which of three areas to show from a review status the server
 * returns: a set of three tabbed fragments, an in-review panel, or a refused panel that holds an
 * identity resubmission form. The form takes four photos and several text fields. Each photo is
 * compressed, shown, and uploaded through OssServiceUtil using credentials stored in SpUtil. The
 * bank comes from a picker filled by a server list, and the region comes from a three-level picker
 * built from a bundled JSON file. Every server request is sent with a signature, built as Base64
 * of Sha256Util.sha256_HMAC over a method, body and path string, and answers come back through the
 * view callbacks. The select flags choose which photo slot the next picker result fills, the image
 * fields hold the URLs to submit, and the static para fields hold the chosen region.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.AddressPickBean;
import com.jallevex.cardandlifestyleedition.data.bean.BankListBean;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.InviteBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserOrderNumBean;
import com.jallevex.cardandlifestyleedition.data.uitls.FileUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.GetJsonDataUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.OssServiceUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.PictureSelectorRadioUtils;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.BankListContract;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.IdentityContract;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UserInfoContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.BankListPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.IdentityPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UserInfoPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.fragment.MineFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder.AlreadyTakeorderFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.takeorder.TakeorderFragment;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.belrovio.util.permissionImpl.PermissonUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomeActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.UserInfoView, BankListContract.BankListView, IdentityContract.IdentityView {
    /**
     * Province entries for the region picker. They share their index with the outer lists of
     * options2Items and options3Items, so entry i of each list describes the same province.
     */
    private ArrayList<AddressPickBean> options1Items = new ArrayList<>();
    /**
     * City names for each province, indexed by [province][city].
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Area names indexed by [province][city][area]. A city with no areas holds a single empty
     * string, so every level has at least one entry to select.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private RelativeLayout chooseCity;
    /**
     * Refused-status notice. It is created and shown only while this field is null, so each
     * activity instance shows it at most once, even though user info is requested again on every
     * resume.
     */
    private Dialog dialog = null;
    RadioButton activityHomeMineBtn;
    RadioButton activityHomeCardBtn;
    RadioButton activityHomeBtn;
    FrameLayout activityHomeFrameLayout;
    private RadioGroup activityHomeGroup;
    /**
     * Reassigned before each tab switch, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction beginTransaction;
    private TakeorderFragment takeorderFragment;
    private AlreadyTakeorderFragment alreadyTakeorderFragment;
    private MineFragment mineFragment;
    private View identitylose;
    private View identying;
    private View lines;
    private FrameLayout frameLayout;
    private ImageView frontImg;
    private ImageView handImg;
    private ImageView rearImg;
    private ImageView workCardImg;
    /**
     * Exactly one of select1 to select4 is set true by each photo click, just before the picker
     * opens. onActivityResult reads them to choose the target slot: 1 is the front image, 2 the
     * rear, 3 the hand image, and 4 the work card.
     */
    private boolean select1;
    private boolean select2;
    private boolean select3;
    private boolean select4;
    /**
     * Result of the last picker run, whichever slot it was for. It is handed back to the picker on
     * the next run.
     */
    private List<LocalMedia> localMedia;
    /**
     * uuid and the three credential fields below are read from SpUtil in initData and used only to
     * name and authorise photo uploads.
     */
    private String uuid;
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    /**
     * URLs for the four slots: image1 front, image2 back, image3 hold, image4 work card. They are
     * set by a finished upload or by the prefill from the last refused submission. All four must
     * be non-null before the form can be sent.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private EditText editNickName;
    private EditText editName;
    private EditText editPhone;
    private TextView commitSel;
    private EditText editGroup;

    private TextView editCity;
    private TextView editBank;

    /**
     * Chosen province, city and district, filled by the region picker or by the prefill. Because
     * these are static, every instance of this activity shares them, including the fresh one
     * started after a successful submit.
     */
    private static String paraProvince, paraCity, paraCounty;

    /**
     * Bank id sent as bank_id. It is 0 until a bank is picked or the prefill supplies one.
     */
    private int id;
    private TextView tv_loseCause;
    /**
     * Time of the last unconfirmed back press. It starts at 0, so the first press always lands in
     * the more-than-2000 ms branch.
     */
    private long exitTime;

    /**
     * Last review code received: 2, 1, -1 or 0, each handled in UserInfoSuccess.
     */
    private int review;
    /**
     * Submission signature produced by signature(). It must be recomputed right before each
     * submit, because it covers the current field values.
     */
    private String encode;
    private OptionsPickerView optionsPickerBuilder;

    /**
     * Created only in initData. The submit path and onDestroy both depend on initData having run
     * first.
     */
    private IdentityPresenter identityPresenter;
    private RelativeLayout relativeLayout;
    private String name;
    private String nickName;
    private String group;
    private String phone;
    /**
     * Bank names in the same order as banks, so a picker index selects both the shown name and the
     * matching id.
     */
    private ArrayList<String> allbanks;
    private TextView identity_commit;
    private List<BankListBean.BanksBean> banks;

    @Override
    public UserInfoPresenter initPresenter() {
        // Main presenter, used for the user-info requests. The bank list and identity presenters
        // are created separately.
        return new UserInfoPresenter(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initVariable() {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }



    /**
     * Binds the form and panel views. This class itself serves as the click listener for the four
     * photo slots, the bank field, the city row and text, and the submit button.
     */
    @Override
    public void initView() {
        activityHomeBtn = (RadioButton) findViewById(R.id.activitytakeorder_Btn);
        activityHomeCardBtn = (RadioButton) findViewById(R.id.activityaltakeorder_Btn);
        activityHomeMineBtn = (RadioButton) findViewById(R.id.activityHome_mineBtn);
        activityHomeFrameLayout = (FrameLayout) findViewById(R.id.activityHome_frame_layout);
        activityHomeGroup = (RadioGroup) findViewById(R.id.activityHome_radioGroup);
        identitylose = findViewById(R.id.identitylose_home);
        identying = findViewById(R.id.identying_home);
        lines = findViewById(R.id.home_lines);
        relativeLayout = (RelativeLayout) findViewById(R.id.home_Rel);
        frameLayout = (FrameLayout) findViewById(R.id.identitylose_frame);

        frontImg = (ImageView) findViewById(R.id.identitycard_front_img);
        handImg = (ImageView) findViewById(R.id.identitycard_hand_img);
        rearImg = (ImageView) findViewById(R.id.identitycard_rear_img);
        workCardImg = (ImageView) findViewById(R.id.workcard_img);
        chooseCity = (RelativeLayout) findViewById(R.id.identitymsg_choose_city);
        editNickName = (EditText) findViewById(R.id.identitymsg_edit_nickName);
        commitSel = (TextView) findViewById(R.id.indentity_commit_sel);
        editGroup = (EditText) findViewById(R.id.identitymsg_edit_group);
        tv_loseCause = (TextView) findViewById(R.id.identitylose_text_cause);
        editName = (EditText) findViewById(R.id.identitymsg_edit_name);
        editPhone = (EditText) findViewById(R.id.identitymsg_edit_phone);
        editBank = (TextView) findViewById(R.id.identitymsg_text_bank);
        editCity = (TextView) findViewById(R.id.identitymsg_edit_city);
        commitSel.setOnClickListener(this);
        frontImg.setOnClickListener(this);
        handImg.setOnClickListener(this);
        rearImg.setOnClickListener(this);
        workCardImg.setOnClickListener(this);
        editBank.setOnClickListener(this);
        chooseCity.setOnClickListener(this);
        editCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the identity form. The four photo cases differ only in which select flag
        // they set.
        switch (v.getId()) {
            case R.id.identitycard_front_img:
                // The front, rear and hand cases go on only when IsFastClickUtil.isFastClick()
                // returns true. The work-card case has no such check.
                if (IsFastClickUtil.isFastClick()) {
                    select1 = true;
                    select2 = false;
                    select3 = false;
                    select4 = false;
                    // The picker opens from the permission callback, which runs regardless of the
                    // isGranted value it receives.
                    requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                        @Override
                        public void hasPermissions(List<String> permissions, boolean isGranted, String isAlwaysDenied) {
                            // Starts a single-image picker with compression, which saves into
                            // FileUtils.getYaSuoPath(). The result returns in onActivityResult
                            // under PictureConfig.CHOOSE_REQUEST.
                            new PictureSelectorRadioUtils().create(HomeActivity.this)
                                    .setIsSompress(true)
                                    .setCompressSavePath(FileUtils.getYaSuoPath())
                                    .setLocalMedia(localMedia)
                                    .setForResult(PictureConfig.CHOOSE_REQUEST)
                                    .build();
                        }
                    });


                }
                break;
            case R.id.identitycard_hand_img:
                // The hand-held image slot, which sets select3 and therefore fills image3.
                if (IsFastClickUtil.isFastClick()) {
                    select1 = false;
                    select2 = false;
                    select3 = true;
                    select4 = false;
                    requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                        @Override
                        public void hasPermissions(List<String> permissions, boolean isGranted, String isAlwaysDenied) {
                            new PictureSelectorRadioUtils().create(HomeActivity.this)
                                    .setIsSompress(true)
                                    .setCompressSavePath(FileUtils.getYaSuoPath())
                                    .setLocalMedia(localMedia)
                                    .setForResult(PictureConfig.CHOOSE_REQUEST)
                                    .build();
                        }
                    });

                }
                break;
            case R.id.identitycard_rear_img:
                // The rear image slot, which sets select2 and therefore fills image2.
                if (IsFastClickUtil.isFastClick()) {
                    select1 = false;
                    select2 = true;
                    select3 = false;
                    select4 = false;
                    requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                        @Override
                        public void hasPermissions(List<String> permissions, boolean isGranted, String isAlwaysDenied) {
                            new PictureSelectorRadioUtils().create(HomeActivity.this)
                                    .setIsSompress(true)
                                    .setCompressSavePath(FileUtils.getYaSuoPath())
                                    .setLocalMedia(localMedia)
                                    .setForResult(PictureConfig.CHOOSE_REQUEST)
                                    .build();
                        }
                    });

                }
                break;
            // The work-card slot, which sets select4 and fills image4. Unlike the other three
            // photo cases, it opens the picker without the fast-click check.
            case R.id.workcard_img:
                select1 = false;
                select2 = false;
                select3 = false;
                select4 = true;
                requestPermission(Permission.Group.STORAGE_CAMERA, getString(R.string.app_camera_storage_per), new PermissonUtils() {
                    @Override
                    public void hasPermissions(List<String> permissions, boolean isGranted, String isAlwaysDenied) {
                        new PictureSelectorRadioUtils().create(HomeActivity.this)
                                .setIsSompress(true)
                                .setCompressSavePath(FileUtils.getYaSuoPath())
                                .setLocalMedia(localMedia)
                                .setForResult(PictureConfig.CHOOSE_REQUEST)
                                .build();
                    }
                });

                break;
            case R.id.identitymsg_choose_city:
                // Rebuilds the region lists from the asset file on every tap, then shows the
                // three-level picker.
                initJsonData();
                initCity();
                break;
            case R.id.identitymsg_text_bank:
                // The string to sign is the method, an empty body line and the path, each ending
                // in a newline, giving "GET\n\n/v1/b/salesman/banklist\n". This local encode
                // shadows the field of the same name, so it does not affect the submission
                // signature.
                String data1 = "GET" + "\n"
                        + "" + "\n" + "/v1/b/salesman/banklist" + "\n";
                String encode = Base64.encode(Sha256Util.sha256_HMAC(data1, "YOUR_HMAC_KEY").getBytes());
                // A new presenter is made for each tap. Its reply arrives in BankListSuccess or
                // BankListFailer.
                BankListPresenter bankListPresenter = new BankListPresenter(this);
                bankListPresenter.requestBankList(encode);
                break;
            case R.id.indentity_commit_sel:

                // Reads the text fields into fields, because signature() builds its string from
                // those fields rather than from the views.
                name = editName.getText().toString();
                nickName = editNickName.getText().toString();
                group = editGroup.getText().toString();
                phone = editPhone.getText().toString();

                //省市区
                String city = editCity.getText().toString();
                String bank = editBank.getText().toString();
                // Submission needs all four image URLs and all six text fields to be non-empty.
                // The image URLs sent are whatever image1 to image4 currently hold, either from
                // uploads or from the prefill of the last refused submission.
                if (image1 != null && image2 != null && image3 != null && image4 != null
                        && name.length() != 0 && group.length() != 0 && nickName.length() != 0
                        && phone.length() != 0 && city.length() != 0 && bank.length() != 0
                ) {
                    // Must run after the fields above are read and before the request, so that the
                    // signed values match the sent values.
                    signature();
                    // Arguments are in positional order: bank id, the three region parts, the
                    // nickname field (sent as name), group, the name field (sent as leader_name),
                    // the phone field (sent as bank_tel), then images 1 to 4, and the signature.
                    identityPresenter.requestIdentity(id, paraProvince, paraCity, paraCounty, nickName, group, name, phone,
                            image1, image2, image3, image4, this.encode);
                } else {
                    // Shown when any photo URL is null or any text field, the region or the bank
                    // is empty.
                    ErrorDialog errorDialog = new ErrorDialog(HomeActivity.this, R.style.Dialog);
                    errorDialog.setMessage("请输入完整的信息");
                    errorDialog.show();
                }

                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any font scale other than 1 is reset by calling getResources(), which writes the default
        // configuration back.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the POST string to sign. The keys are listed in alphabetical order, and each key is
     * immediately followed by its value with no separator. For example, with id 3 and phone "555",
     * the body starts "bank_id3bank_tel555city". A null value appears as "null", because Java
     * string concatenation turns null into that text.
     */
    private void signature() {
        String data1 = "POST" + "\n"
                + "bank_id" + id
                + "bank_tel" + phone
                + "city" + paraCity
                + "district" + paraCounty
                + "group" + group
                + "id_card_back" + image2
                + "id_card_front" + image1
                + "id_card_hold" + image3
                + "leader_name" + name
                + "name" + nickName
                + "province" + paraProvince
                + "work_card" + image4
                + "" + "\n"
                + "/v1/b/salesman/identityauth" + "\n";
        // The result is stored in the field rather than returned. Submission passes this.encode so
        // that it is not confused with any local variable named encode.
        this.encode = Base64.encode(Sha256Util.sha256_HMAC(data1, "YOUR_HMAC_KEY").getBytes());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the setForResult value used by every image click.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only index 0 is used, since the picker is built for a single image.
            localMedia = PictureSelector.obtainMultipleResult(data);
            // The flags set by the last photo click decide which ImageView shows the compressed
            // file. Each branch then uploads that same file.
            if (select1) {
                Glide.with(this).load(localMedia.get(0).getCompressPath()).into(frontImg);
                // The compressed path is what gets uploaded, not the original file.
                upLodingOss(localMedia.get(0).getCompressPath());


                LogUtil.d("compressPath++" + localMedia.get(0).getCompressPath());


            } else if (select2) {
                Glide.with(this).load(localMedia.get(0).getCompressPath()).into(rearImg);
                upLodingOss(localMedia.get(0).getCompressPath());
            } else if (select3) {
                Glide.with(this).load(localMedia.get(0).getCompressPath()).into(handImg);
                upLodingOss(localMedia.get(0).getCompressPath());
            } else if (select4) {
                Glide.with(this).load(localMedia.get(0).getCompressPath()).into(workCardImg);
                upLodingOss(localMedia.get(0).getCompressPath());

            }
        }
    }

    private void upLodingOss(String compressPath) {
        // The millisecond time makes object names differ between uploads. For example, uuid "u1"
        // and stamp 12345 give the name "identity/u112345.jpg".
        long stamp = System.currentTimeMillis();
        final boolean to1 = select1, to2 = select2, to3 = select3, to4 = select4;
        // Uploads using the stored credentials. The URL arrives later in successImg, at which
        // point it is written into one image field.
        OssServiceUtil.getInstance().upImage(this, "identity/" + uuid + stamp + ".jpg",
                compressPath, access_key_id, access_key_secret, security_token, new OssServiceUtil.OssUpCallback() {
                    @Override
                    public void successImg(String imgUrl) {
                        // The slot is chosen from the flags as they stood when the upload
                        // started, so tapping another slot meanwhile does not move the URL.
                        if (to1) {
                            image1 = imgUrl;

                            LogUtil.d("img_Url++++" + imgUrl);
                            LogUtil.d("image1+++" + image1);
                        } else if (to2) {
                            image2 = imgUrl;

                            LogUtil.d("image2+++" + image2);
                            LogUtil.d("img_Url++++" + imgUrl);
                        } else if (to3) {
                            image3 = imgUrl;
                            LogUtil.d("image3+++" + image3);
                            LogUtil.d("img_Url++++" + imgUrl);
                        } else if (to4) {
                            image4 = imgUrl;
                            LogUtil.d("image4+++" + image4);
                            LogUtil.d("img_Url++++" + imgUrl);
                        }
                        // Shown after every successful upload. No failure callback is overridden
                        // here.
                        ToastUtil.LongToast("上传成功");
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize) {

                    }
                });
    }

    /**
     * The picker returns one index per level. Each index reads from the parallel lists built by
     * initJsonData. For example, indices (2, 0, 1) give province 2, its city 0, and that city's
     * area 1.
     */
    private void initCity() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                paraProvince = options1Items.get(options1).getPickerViewText() + "";
                // A city whose area list was filled with the placeholder gives an empty county.
                // The text view shows the three parts separated by two spaces.
                paraCity = options2Items.get(options1).get(options2) + "";
                paraCounty = options3Items.get(options1).get(options2).get(options3);
                editCity.setText(options1Items.get(options1).getPickerViewText() + "  " +
                        options2Items.get(options1).get(options2) +
                        "  " + options3Items.get(options1).get(options2).get(options3)
                );

                editCity.setTextColor(Color.BLACK);
            }
        })
                .setSubmitColor(getResources().getColor(R.color.colorAppTheme))//确定按钮文字颜色
                .setContentTextSize(16)//设置滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.textGray))
                .setTextColorCenter(getResources().getColor(R.color.colorAppTheme)) //设置选中项文字颜色
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")
                .setSubCalSize(16)//确定和取消文字大小
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initradioOption() {
        // Builds a single-level picker over allbanks. It starts on index 1, the second bank. The
        // chosen index sets both the shown name and the bank id, because allbanks and banks share
        // the same order.
        optionsPickerBuilder = new OptionsPickerBuilder(HomeActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String bank = allbanks.get(options1);
                editBank.setText(bank);
                id = banks.get(options1).getId();
                editBank.setTextColor(Color.BLACK);
            }
        }).setSubmitColor(getResources().getColor(R.color.colorAppTheme))//确定按钮文字颜色
                .setContentTextSize(16)//设置滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.textGray))
                .setTextColorCenter(getResources().getColor(R.color.colorAppTheme)) //设置选中项文字颜色
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")
                .setSubCalSize(16)//确定和取消文字大小
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // Called only from BankListSuccess, once allbanks and banks have been filled.
        optionsPickerBuilder.setPicker(allbanks);
        optionsPickerBuilder.show();
    }

    /**
     * Replaces options1Items but appends to options2Items and options3Items. Index i of the
     * province list lines up with entry i of the other two lists only for the first build.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<AddressPickBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /*添加省份数据*/
        options1Items = jsonBean;

        // For each province, builds a list of city names and a matching list of area lists, one
        // per city.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with a null or empty area list gets one blank area. That keeps the
                    // third wheel non-empty, so a selection there always has an entry to read.
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /*添加城市数据*/
            options2Items.add(CityList);

            /*添加地区数据*/
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Parses a JSON array with one AddressPickBean per element.
     */
    public ArrayList<AddressPickBean> parseData(String result) {//Gson 解析
        ArrayList<AddressPickBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressPickBean addressPickBean = gson.fromJson(data.optJSONObject(i).toString(), AddressPickBean.class);
                detail.add(addressPickBean);
            }
        } catch (Exception e) {
            // On a parse error, the exception is printed and the entries parsed so far are
            // returned. This gives an empty list if the text was not a JSON array.
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Holds every resource lookup at font scale 1. When the system scale differs, the
     * configuration is reset to defaults and written back before the resources are returned.
     */
    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // The reset happens only when the scale differs, so most calls return without writing.
        if (resources.getConfiguration().fontScale != 1) {
            android.content.res.Configuration configuration = new android.content.res.Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        // Resets ImmersionBar state and switches the status bar to dark icons after the base
        // styling.
        ImmersionBar.with(this).reset().statusBarDarkFont(true).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the activity is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last recorded one shows a hint and records its
            // time. For example, presses at t and t+1500 send the user to the home screen, while t
            // and t+2500 show the hint twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出到桌面", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Sends the user to the launcher with a HOME intent, leaving this activity in
                // place.
                Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
                mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mHomeIntent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Reads the upload name prefix and credentials. Any of these stays null if nothing was
        // stored.
        uuid = SpUtil.getString("uuid", null);
        access_key_id = SpUtil.getString("access_key_id", null);
        access_key_secret = SpUtil.getString("access_key_secret", null);
        security_token = SpUtil.getString("security_token", null);


        // Signs the user-info GET in the same method, empty body, path format used for the bank
        // list.
        String data1 = "GET" + "\n"
                + "" + "\n" + "/v1/b/salesman/salesmaninfo" + "\n";
        String encode = Base64.encode(Sha256Util.sha256_HMAC(data1, "YOUR_HMAC_KEY").getBytes());
        // The reply sets the review panels in UserInfoSuccess.
        presenter.requestUserInfo(encode);
        // 获取识别失败的详情
        identityPresenter = new IdentityPresenter(this);
        // Fetches the last refused submission, so that the form can be prefilled.
        String data2 = "GET" + "\n"
                + "" + "\n" + "/v1/b/salesman/getlastrefuseidentity" + "\n";
        String encode1 = Base64.encode(Sha256Util.sha256_HMAC(data2, "YOUR_HMAC_KEY").getBytes());
        identityPresenter.requestGetIdentityLose(encode1);
        // All three fragments are added once to the same container, and switching tabs only shows
        // or hides them, so each keeps its state.
        beginTransaction = getSupportFragmentManager().beginTransaction();
        takeorderFragment = new TakeorderFragment();
        alreadyTakeorderFragment = new AlreadyTakeorderFragment();
        mineFragment = new MineFragment();
        beginTransaction.add(R.id.activityHome_frame_layout, takeorderFragment);
        beginTransaction.add(R.id.activityHome_frame_layout, alreadyTakeorderFragment);
        beginTransaction.add(R.id.activityHome_frame_layout, mineFragment);
        beginTransaction.show(takeorderFragment);
        beginTransaction.hide(alreadyTakeorderFragment);
        beginTransaction.hide(mineFragment);
        beginTransaction.commit();
        // Each check change opens a new transaction, shows the chosen fragment, and hides the
        // other two.
        activityHomeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                beginTransaction = getSupportFragmentManager().beginTransaction();
                switch (checkedId) {
                    case R.id.activitytakeorder_Btn:
                        // Sets the three buttons explicitly so that only the chosen one stays
                        // checked.
                        activityHomeBtn.setChecked(true);
                        activityHomeCardBtn.setChecked(false);
                        activityHomeMineBtn.setChecked(false);
                        beginTransaction.show(takeorderFragment);
                        beginTransaction.hide(alreadyTakeorderFragment);
                        beginTransaction.hide(mineFragment);
                        break;
                    case R.id.activityaltakeorder_Btn:
                        activityHomeBtn.setChecked(false);
                        activityHomeCardBtn.setChecked(true);
                        activityHomeMineBtn.setChecked(false);
                        beginTransaction.show(alreadyTakeorderFragment);
                        beginTransaction.hide(takeorderFragment);
                        beginTransaction.hide(mineFragment);
                        break;
                    case R.id.activityHome_mineBtn:
                        activityHomeBtn.setChecked(false);
                        activityHomeCardBtn.setChecked(false);
                        activityHomeMineBtn.setChecked(true);
                        beginTransaction.show(mineFragment);
                        beginTransaction.hide(alreadyTakeorderFragment);
                        beginTransaction.hide(takeorderFragment);
                        break;
                    default:
                        break;
                }
                // A checked id that matches none of the cases still commits an empty transaction.
                beginTransaction.commit();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the user-info request on every resume, so the review panels refresh after
        // returning from another screen.
        String data1 = "GET" + "\n"
                + "" + "\n" + "/v1/b/salesman/salesmaninfo" + "\n";
        String encode = Base64.encode(Sha256Util.sha256_HMAC(data1, "YOUR_HMAC_KEY").getBytes());
        presenter.requestUserInfo(encode);
    }

    @Override
    protected void onDestroy() {
        // Only the identity presenter is detached here.
        identityPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void UserInfoSuccess(APIResponse<UserInformationBean> userInfoSuccessed) {
        // Non-200 replies change nothing on screen.
        if (userInfoSuccessed.getCode() == 200) {
            review = userInfoSuccessed.getData().getReview();
            // Code 2 shows only the in-review panel.
            if (review == 2) {
                identying.setVisibility(View.VISIBLE);
                activityHomeGroup.setVisibility(View.GONE);
                activityHomeFrameLayout.setVisibility(View.GONE);
                lines.setVisibility(View.GONE);
                identitylose.setVisibility(View.GONE);

            } else if (review == 1) {
                // Code 1 shows the tabs, the fragment container and the divider, and hides both
                // status panels.
                identying.setVisibility(View.GONE);
                activityHomeFrameLayout.setVisibility(View.VISIBLE);
                activityHomeGroup.setVisibility(View.VISIBLE);
                lines.setVisibility(View.VISIBLE);
                identitylose.setVisibility(View.GONE);


            } else if (review == -1) {
                // Code -1 shows the refused panel with the resubmission form, plus the one-time
                // notice.
                initPopuwindow();
                identitylose.setVisibility(View.VISIBLE);
                identying.setVisibility(View.GONE);
                activityHomeGroup.setVisibility(View.GONE);

                activityHomeFrameLayout.setVisibility(View.GONE);
                lines.setVisibility(View.GONE);
            } else if (review == 0) {
                // Code 0 opens IdentityCardActivity without changing any panel here.
                IntentUtil.startActivity(HomeActivity.this, IdentityCardActivity.class);
            }
        }
    }

    private void initPopuwindow() {
        // The null check means the dialog is built, and its confirm button wired, only once.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.identitylose_Dialog);
            // The dialog cannot be closed by the back key. Only the confirm button dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.identitylose_pop_layout);

            TextView textView = dialog.findViewById(R.id.pop_sure);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * On failure, the panels keep whatever the last reply set, or the layout's default visibility
     * if no reply has arrived.
     */
    @Override
    public void UserInfoFailer(String userInfoError) {

    }


    public void backgroundAlpha(float bgAlpha) {

        // Sets the alpha of the whole window, where 1 is opaque and 0 is fully transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void BankListSuccess(APIResponse<BankListBean> bankListBeanAPIResponse) {
        if (bankListBeanAPIResponse.getCode() == 200) {
            // The list is read only when the code is 200. Other codes show the server message
            // instead.
            banks = bankListBeanAPIResponse.getData().getBanks();
            LogUtil.d("banks+++" + banks.get(0).getName());
            // Rebuilt on each reply, with the names in the same order as banks.
            allbanks = new ArrayList<>();
            for (int i = 0; i < banks.size(); i++) {
                allbanks.add(banks.get(i).getName());
            }
            // Opens a new picker over the names just built.
            initradioOption();
        } else {
            ToastUtil.LongToast(bankListBeanAPIResponse.getMessage());
        }
    }

    @Override
    public void BankListFailer(String bankListError) {
        // Network or parse errors from the bank list request are shown as they are.
        ToastUtil.LongToast(bankListError);
    }

    @Override
    public void InviteSuccess(APIResponse<InviteBean> inviteBeanAPIResponse) {

    }

    @Override
    public void InviteFailer(String inviteError) {

    }

    @Override
    public void IdentitySuccess(APIResponse<SendAuthCodeBean> sendAuthCodeBeanAPIResponse) {
        // On 200, a new HomeActivity is started. Its onResume requests user info, so the new
        // review state decides what it shows.
        if (sendAuthCodeBeanAPIResponse.getCode() == 200) {
            ToastUtil.LongToast("提交成功");
            // The static region fields carry over into the new instance. The instance fields, such
            // as images and id, start empty there.
            IntentUtil.startActivity(HomeActivity.this, HomeActivity.class);
            // Finishing is left to ActivityManager.
            ActivityManager.getInstance().finishActivity();
        }

    }

    @Override
    public void IdentityFailer(String sendAuthCodeError) {
        // Submission errors are shown, and the form keeps its values for another try.
        ToastUtil.LongToast(sendAuthCodeError);
    }

    @Override
    public void FileAccessIdSuccess(APIResponse<FileAccessIdBean> fileAccessIdBeanAPIResponse) {

    }

    @Override
    public void FileAccessIdFailer(String fileAccessIdError) {

    }

    @Override
    public void GetIdentityLoseSuccess(APIResponse<IdentityLoseBean> identityLoseBeanAPIResponse) {
        // Prefills the form only for a 200 reply with non-null data.
        if (identityLoseBeanAPIResponse.getCode() == 200) {
            IdentityLoseBean identityLoseBean = identityLoseBeanAPIResponse.getData();
            // The equals("") check compares the bean itself with a string.
            if (identityLoseBean != null && !identityLoseBean.equals("")) {
                // Shows the previous photos directly from their URLs.
                Glide.with(this).load(identityLoseBean.getId_card_front()).into(frontImg);
                Glide.with(this).load(identityLoseBean.getId_card_back()).into(rearImg);
                Glide.with(this).load(identityLoseBean.getId_card_hold()).into(handImg);
                Glide.with(this).load(identityLoseBean.getWork_card()).into(workCardImg);
                // Shows the refusal reason above the form.
                tv_loseCause.setText(identityLoseBean.getReason());
                editGroup.setText(identityLoseBean.getGroup());
                editName.setText(identityLoseBean.getLeader_name());
                editNickName.setText(identityLoseBean.getName());
                editBank.setText(identityLoseBean.getBank_name());
                editPhone.setText(identityLoseBean.getBank_tel());
                editBank.setTextColor(Color.BLACK);
                editCity.setTextColor(Color.BLACK);
                // Joins the province, city and district with no separator, unlike the two spaces
                // the picker uses.
                editCity.setText(identityLoseBean.getProvince() + identityLoseBean.getCity() + identityLoseBean.getDistrict());
                paraProvince = identityLoseBean.getProvince();
                paraCity = identityLoseBean.getCity();
                paraCounty = identityLoseBean.getDistrict();
                // Fills the image fields with the old URLs, so resubmitting without new photos
                // still passes the non-null check and sends these same URLs.
                image1 = identityLoseBean.getId_card_front();
                image2 = identityLoseBean.getId_card_back();
                image3 = identityLoseBean.getId_card_hold();
                image4 = identityLoseBean.getWork_card();
                // Restores the bank id that matches the shown bank name.
                id = identityLoseBean.getBank_id();
            }
        }
    }

    /**
     * On failure nothing is prefilled, so every field and all four photos must be entered before
     * the form can be sent.
     */
    @Override
    public void GetIdentityLoseFailer(String getIdentityLoseError) {

    }

    @Override
    public void ChangeBankSuccess(APIResponse changeBankAPIResponse) {

    }

    @Override
    public void ChangeBankFiler(String changeBankError) {

    }

    @Override
    public void UserOrderNumSuccess(APIResponse<UserOrderNumBean> userOrderNumSuccessed) {

    }

    @Override
    public void UserOrderNumFailer(String userOrderNumError) {

    }
}
