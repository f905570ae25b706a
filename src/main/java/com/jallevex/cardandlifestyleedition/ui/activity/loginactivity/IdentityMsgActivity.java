/*
 * Collects the last identity-verification details (nickname, name, group, phone, bank,
 * province/city/district) and submits them with the four image addresses passed in from earlier
 * screens. A stored "review" flag picks the request: 1 sends a change-bank request, anything else
 * sends an identity-auth request. Each request carries a Base64 HMAC-SHA256 signature built from
 * the method, an alphabetical key/value string and the path. The bank list is fetched on each tap
 * and then shown in a one-level picker. The province/city/district picker uses three parallel
 * lists parsed once from an assets JSON file when the view is set up.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.loginactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.AddressPickBean;
import com.jallevex.cardandlifestyleedition.data.bean.BankListBean;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.bean.IdentityLoseBean;
import com.jallevex.cardandlifestyleedition.data.bean.SendAuthCodeBean;
import com.jallevex.cardandlifestyleedition.data.uitls.GetJsonDataUtil;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.BankListContract;
import com.jallevex.cardandlifestyleedition.di.contract.logincontract.IdentityContract;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.BankListPresenter;
import com.jallevex.cardandlifestyleedition.di.presenter.loginpresenter.IdentityPresenter;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 *类名：IdentityMsgActivity
 *描述：最后的信息提交，选择银行，省市区
 */

public class IdentityMsgActivity extends BaseActivity<IdentityPresenter> implements IdentityContract.IdentityView, BankListContract.BankListView {
    /**
     * Row that opens the province/city/district picker; the chosen text is shown in editCity.
     */
    private RelativeLayout chooseCity;
    private ImageView backImg;
    private TextView commitSel;
    /**
     * Bank picker, rebuilt every time a bank list response arrives.
     */
    private OptionsPickerView optionsPickerBuilder;

    /**
     * Bank names in the same order as banks, so a picker index picks both the label and the bank
     * id.
     */
    private ArrayList<String> allbanks;
    private List<BankListBean.BanksBean> banks;
    /**
     * Signatures computed just before each request and passed alongside its fields.
     */
    private String encode, changeBankEncode;
    /**
     * Image addresses taken from the intent extras; sent with the request and included in the
     * signed string.
     */
    private String card_front;
    private String card_rear;
    private String card_hand;
    private String workcard;
    private TextView titleText;
    private EditText editNickName;
    private String nickName;
    private EditText editName;
    private EditText editGroup;
    private EditText editPhone;
    private TextView editBank;
    private TextView editCity;
    /**
     * Read from SpUtil in initData and parsed into uidInt only when it is non-empty.
     */
    private String uid;
    private int uidInt;
    private String name;
    private String group;
    private String phone;
    /**
     * Id of the bank chosen in the bank picker, sent and signed as bank_id.
     */
    private int id;
    /**
     * Static, so these three values are shared by every instance of this activity and outlive it;
     * they are set only by the address picker's listener.
     */
    private static String paraProvince;
    private static String paraCity;
    private static String paraCounty;
    private int pos;
    /**
     * 1 selects the change-bank request on submit; read from SpUtil with a default of 0.
     */
    private int review;

    /**
     * Parallel picker data: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(c) holds the districts of city c in that province.
     */
    private ArrayList<AddressPickBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Set to true and saved under "isIdentiy" once identity auth succeeds.
     */
    private boolean isIdentiy = false;
    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        chooseCity = (RelativeLayout) findViewById(R.id.identitymsg_choose_city);
        editNickName = (EditText) findViewById(R.id.identitymsg_edit_nickName);
        commitSel = (TextView) findViewById(R.id.identitymsg_commit_sel);
        editGroup = (EditText) findViewById(R.id.identitymsg_edit_group);
        editName = (EditText) findViewById(R.id.identitymsg_edit_name);
        editPhone = (EditText) findViewById(R.id.identitymsg_edit_phone);
        editBank = (TextView) findViewById(R.id.identitymsg_text_bank);
        backImg = (ImageView) findViewById(R.id.titlebar_backImg);
        titleText = (TextView) findViewById(R.id.titlebar_frontText);
        editCity = (TextView) findViewById(R.id.identitymsg_edit_city);

        // The activity handles clicks for the bank text, back arrow, submit button and city row in
        // onClick.
        editBank.setOnClickListener(this);
        titleText.setText("身份认证");
        backImg.setOnClickListener(this);
        commitSel.setOnClickListener(this);
        chooseCity.setOnClickListener(this);
        review = SpUtil.getInt("review", 0);
        // Address data is parsed up front so the city picker can open without reading the file
        // again.
        initJsonData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.identitymsg_choose_city) {
            // The picker opens only when isFastClick() returns true; the same gate wraps back and
            // bank-list taps.
            if (IsFastClickUtil.isFastClick()) {
                initCity();
            }
        } else if (viewId == R.id.identitymsg_commit_sel) {
            // Phone is read before validation; the other text fields are read only once every
            // check passes.
            phone = editPhone.getText().toString();
            // Any empty field shows an error dialog and sends nothing; editBank and editCity are
            // filled only by the pickers, so empty there means no choice was made.
            if (editBank.getText().length() == 0 || editCity.getText().length() == 0 || editName.length() == 0 || editGroup.length() == 0 || editPhone.length() == 0 || editNickName.length() == 0) {
                ErrorDialog errorDialog = new ErrorDialog(IdentityMsgActivity.this, R.style.Dialog);
                errorDialog.setMessage("请填写完整资料");
                errorDialog.show();
            } else {
                nickName = editNickName.getText().toString();
                name = editName.getText().toString();
                group = editGroup.getText().toString();
                // The signature is computed right before the request so it covers the values just
                // read; the two paths sign the same fields but with different URL paths.
                if (review == 1) {
                    changeBankSignature();
                    presenter.requestChangeBank(id, paraProvince, paraCity,
                            paraCounty, nickName, group, name, phone,
                            card_front, card_rear, card_hand,
                            workcard, changeBankEncode);
                } else {
                    signature();
                    presenter.requestIdentity(id, paraProvince, paraCity,
                            paraCounty, nickName, group, name, phone,
                            card_front, card_rear, card_hand,
                            workcard, encode);
                }

            }
        } else if (viewId == R.id.titlebar_backImg) {
            if (IsFastClickUtil.isFastClick()) {
                ActivityManager.getInstance().finishActivity();
            }
        } else if (viewId == R.id.identitymsg_text_bank) {
            if (IsFastClickUtil.isFastClick()) {
                // Signs "GET\n\n/v1/b/salesman/banklist\n" (empty parameter section); the response
                // comes back through BankListSuccess, which then opens the picker.
                new BankListPresenter(this).requestBankList(Base64.encode(Sha256Util.sha256_HMAC("GET\n" + "\n" + "/v1/b/salesman/banklist" + "\n", "YOUR_HMAC_KEY").getBytes()));
            }
        }
    }

    /*
    *签名
    */
    private void changeBankSignature() {
        // Keys and values are joined with no separators, in alphabetical key order, e.g. id 3 and
        // phone 555 start the string as "bank_id3bank_tel555city…"; an unset String field appears
        // as "null".
        String str = "bank_id" + id + "bank_tel" + phone +
                "city" + paraCity + "district" + paraCounty + "group" + group + "id_card_back" + card_rear + "id_card_front"
                + card_front + "id_card_hold" + card_hand + "leader_name" + name + "name" + nickName + "province" + paraProvince
                + "work_card" + workcard;
        // Signs "POST\n" + parameters + "\n" + path + "\n", then Base64-encodes the bytes of the
        // HMAC result string.
        changeBankEncode = Base64.encode(Sha256Util.sha256_HMAC("POST\n" + str + "\n" +
                "/v1/b/salesman/changebank" + "\n", "YOUR_HMAC_KEY").getBytes());
    }

    private void signature() {
        // This builds the same parameter string as changeBankSignature(), so a field added to one
        // needs adding to the other, in the same alphabetical place.
        String str = "bank_id" + id + "bank_tel" + phone +
                "city" + paraCity + "district" + paraCounty + "group" + group + "id_card_back" + card_rear + "id_card_front"
                + card_front + "id_card_hold" + card_hand + "leader_name" + name + "name" + nickName + "province" + paraProvince
                + "work_card" + workcard;
        // Differs from changeBankSignature only in the path, so one request's signature does not
        // match the other endpoint.
        encode = Base64.encode(Sha256Util.sha256_HMAC("POST\n" + str + "\n" +
                "/v1/b/salesman/identityauth" + "\n", "YOUR_HMAC_KEY").getBytes());
    }

    /*
    *选择省市区
    */
    private void initCity() {
        // A new picker is built on each tap; its listener writes the static address fields and the
        // displayed text.
        OptionsPickerView optionspBuilder = new OptionsPickerBuilder(IdentityMsgActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                paraProvince = "" + options1Items.get(options1).getPickerViewText();//省
                paraCity = "" + options2Items.get(options1).get(option2);//市
                paraCounty = options3Items.get(options1).get(option2).get(options3);//区
                // Shown with two spaces between levels, e.g. province "A", city "B", district "C"
                // gives "A  B  C".
                String tx = options1Items.get(options1).getPickerViewText() + "  "
                        + options2Items.get(options1).get(option2) + "  "
                        + options3Items.get(options1).get(option2).get(options3);
                editCity.setText(tx);
                editCity.setTextColor(Color.BLACK);
            }
        })
                .setSubmitColor(getResources().getColor(R.color.colorAppTheme))
                .setContentTextSize(16)
                .setCancelColor(getResources().getColor(R.color.textGray))
                .setTextColorCenter(getResources().getColor(R.color.colorAppTheme))
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .isRestoreItem(true)
                .build();
        // The linked three-level picker relies on the three lists having matching indices.
        optionspBuilder.setPicker(options1Items, options2Items, options3Items);
        optionspBuilder.show();
    }

    /*
    *选择银行
    */
    private void initradioOption() {
        // Called only from BankListSuccess, after allbanks and banks are filled.
        optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes both lists because allbanks was built in the same order as
                // banks.
                String bank = allbanks.get(options1);
                editBank.setText(bank);
                id = banks.get(options1).getId();
                editBank.setTextColor(Color.BLACK);
            }
        })
                .setSubmitColor(getResources().getColor(R.color.colorAppTheme))
                .setContentTextSize(16)
                .setCancelColor(getResources().getColor(R.color.textGray))
                .setTextColorCenter(getResources().getColor(R.color.colorAppTheme))
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(false)  //点击外部不关闭
                .isRestoreItem(true)
                .build();
        // One-level picker, so only options1 is meaningful in the listener.
        optionsPickerBuilder.setPicker(allbanks);//一级选择器
        optionsPickerBuilder.show();
    }

    private void initJsonData() {//解析数据

        // Reads the whole province.json asset as a string.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<AddressPickBean> jsonBean = parseData(JsonData);//解析省市区数据

        // options2Items and options3Items are appended in the same loop, so index i in all three
        // lists refers to province i.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no area data gets [""], so options3Items.get(i).get(c).get(0)
                    // still exists and the picker's district becomes "".
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }

                Province_AreaList.add(City_AreaList);
            }

            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Converts each element of the JSON array into an AddressPickBean with Gson; any exception is
     * printed and the entries parsed so far are returned, so bad input gives a partial or empty
     * list.
     */
    public ArrayList<AddressPickBean> parseData(String result) {
        ArrayList<AddressPickBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressPickBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressPickBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void initData() {
        // Image addresses come from the previous screens under the keys card_front, card_rear,
        // card_hand and workcard.
        Bundle extras = getIntent().getExtras();
        card_front = extras.getString("card_front");//其他页面传过来的图片地址
        card_rear = extras.getString("card_rear");//其他页面传过来的图片地址
        card_hand = extras.getString("card_hand");//其他页面传过来的图片地址
        workcard = extras.getString("workcard");//其他页面传过来的图片地址
        uid = SpUtil.getString("uid", null);
        // An empty uid leaves uidInt at 0.
        if (uid.length()!=0){
        uidInt = Integer.parseInt(uid);

        }

    }

    @Override
    public IdentityPresenter initPresenter() {
        return new IdentityPresenter(this);
    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_identity_msg;
    }

    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }

    @Override
    public void IdentitySuccess(APIResponse<SendAuthCodeBean> t) {
        // Only code 200 counts as success; any other code shows the server message.
        if (t.getCode() == 200) {
            ToastUtil.LongToast("申请成功");
            // Opens HomeActivity, saves the verified flag, then finishes this screen and the two
            // earlier screens of the flow by class.
            IntentUtil.startActivity(this, HomeActivity.class);
            isIdentiy =true;
            SpUtil.put("isIdentiy",isIdentiy);
            ActivityUtils.finishActivity(IdentityMsgActivity.class);
            ActivityUtils.finishActivity(WorkCardActivity.class);
            ActivityUtils.finishActivity(IdentityCardActivity.class);
        } else {
            ToastUtil.LongToast(t.getMessage());

        }
    }

    @Override
    public void IdentityFailer(String s) {
        ToastUtil.LongToast(s);
    }

    @Override
    public void ChangeBankSuccess(APIResponse t) {
        // Opens HomeActivity and then finishes all activities held by ActivityManager.
        if (t.getCode() == 200) {
            ToastUtil.LongToast("变更成功");
            IntentUtil.startActivity(this, HomeActivity.class);
            ActivityManager.getInstance().finishAllActivity();
        }

    }

    @Override
    public void ChangeBankFiler(String s) {

    }

    @Override
    public void BankListSuccess(APIResponse<BankListBean> t) {
        if (t.getCode() == 200) {
            // LogUtil reads the first bank, so this path expects at least one entry in the list.
            banks = t.getData().getBanks();
            LogUtil.d("banks+++" + banks.get(0).getName());
            allbanks = new ArrayList<>();
            // Names are added in list order, keeping allbanks index-aligned with banks for the
            // picker listener.
            for (int i = 0; i < banks.size(); i++) {
                allbanks.add(banks.get(i).getName());
            }
            // The picker is shown only once the list arrives, so each bank tap means a fresh fetch
            // followed by the picker.
            initradioOption();
        } else {
            ToastUtil.LongToast(t.getMessage());
        }
    }

    @Override
    public void BankListFailer(String s) {
        // Transport-level failure message from the presenter, shown as a toast.
        ToastUtil.LongToast(s);
    }

    @Override
    public void FileAccessIdSuccess(APIResponse<FileAccessIdBean> t) {

    }

    @Override
    public void FileAccessIdFailer(String s) {

    }

    @Override
    public void GetIdentityLoseSuccess(APIResponse<IdentityLoseBean> t) {

    }

    @Override
    public void GetIdentityLoseFailer(String s) {

    }

    @Override
    public void initVariable() {

    }
}
