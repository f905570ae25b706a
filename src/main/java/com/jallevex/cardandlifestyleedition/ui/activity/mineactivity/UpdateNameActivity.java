/*
 * Lets the user edit their nickname and returns the new name to the calling screen. Input filters
 * and a TextWatcher strip spaces and special characters, keep the text at no more than six
 * characters and show a live character count. Focus switches the underline between gray and green
 * and swaps the inactive submit view for the active one. Submitting a non-empty name signs
 * "POST\nname<nick>\n/v1/b/salesman/modifyname\n" and sends the name and signature to the
 * presenter. On code 200, the name goes back in a RESULT_OK intent under "name" and the screen
 * closes.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.mineactivity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.contract.minecontract.UpNickNameContract;
import com.jallevex.cardandlifestyleedition.di.presenter.minepresenter.UpNickNamePresenter;
import com.belrovio.base.baseclass.BaseActivity;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.Base64;
import com.belrovio.util.EditInputFilterUtil;
import com.belrovio.util.IsFastClickUtil;
import com.belrovio.util.KeyBoardUtils;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.belrovio.util.ToastUtil;

public class UpdateNameActivity extends BaseActivity<UpNickNamePresenter> implements UpNickNameContract.UpNickNameView {

    private ImageView backImg;  //返回按钮
    private EditText editName;  //编辑昵称
    /**
     * commitText and commitTextGreen occupy the same place; only commitTextGreen has a click
     * listener, and it is visible only while the field has focus.
     */
    private TextView titleText, commitText, commitTextGreen;    //头部文字，提交按钮
    private View greenLines, grayLines; //下方灰色，绿色分割线
    private TextView realTimeNumber;    //实时编辑个数

    private String token;   //token


    @Override
    public int initLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    public void initView() {
        backImg = (ImageView)findViewById(R.id.titlebar_backImg);
        commitTextGreen = (TextView)findViewById(R.id.updateName_commitSel);
        titleText = (TextView)findViewById(R.id.titlebar_frontText);
        commitText = (TextView)findViewById(R.id.updateName_commit);
        greenLines = findViewById(R.id.updateName_greenLines);
        grayLines = findViewById(R.id.updateName_grayLines);
        realTimeNumber = (TextView)findViewById(R.id.realTime_number);
        editName = (EditText)findViewById(R.id.edit_name);
        titleText.setText("修改昵称");
        backImg.setOnClickListener(this);
        commitTextGreen.setOnClickListener(this);
        // The two input filters are set up in initView, before initListener adds the watcher that
        // cleans up text again.
        EditInputFilterUtil.setEditTextInputSpace(editName);
        EditInputFilterUtil.setEditTextInhibitInputSpeChat(editName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_backImg:
                if (IsFastClickUtil.isFastClick()){
                    ActivityManager.getInstance().finishActivity();
                }
                break;
            case R.id.updateName_commitSel:     //选中编辑个人昵称,点击提交

                String editNickName = editName.getText().toString();
                // Only the empty string is rejected here; spaces are removed as they are typed.
                if (editNickName.equals("")){
                    ToastUtil.LongToast("请输入昵称");
                } else {
                    // The request is built and sent only when isFastClick() returns true.
                    if (IsFastClickUtil.isFastClick()){
                        // For the nickname "Tom", the signed text is
                        // "POST\nnameTom\n/v1/b/salesman/modifyname\n".
                        String signature = Sha256Util.sha256_HMAC("POST" + "\n"+   //请求 POST+Http 请求行
                                "name"+editNickName+"\n" +   //请求参数
                                "/v1/b/salesman/modifyname"+"\n", "HMAC_SECRET_PLACEHOLDER");
                        //使用base64进行编码
                        String encode = Base64.encode(signature.getBytes());
                        String nikeName = editName.getText().toString();
                        presenter.requestUpNickName(nikeName, encode);
                    }

                }

                break;

        }
    }

    @Override
    public void initListener() {
        editName.addTextChangedListener(new TextWatcher() {
            // Last text seen in onTextChanged; afterTextChanged reads its length for the counter.
            private CharSequence temp;//监听前的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Splitting on " " and joining the parts removes every space, so "a b c" becomes
                // "abc". The setText call fires this watcher again for the new text, and that
                // nested call skips this branch.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined = joined + parts[i];
                    }
                    editName.setText(joined);
                    editName.setSelection(start);
                }

                // A second cleanup pass through stringFilter. setText runs only when the result
                // differs, which avoids another round of callbacks when nothing was removed.
                String editable = editName.getText().toString();
                String str = EditInputFilterUtil.stringFilter(editable.toString());
                if(!editable.equals(str)){
                    editName.setText(str);
                }
                // The cursor is moved to the end after every change, including after the setText
                // calls above.
                editName.setSelection(editName.length());
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With more than six characters, the text from index 6 to the cursor is deleted:
                // typing "abcdefg" with the cursor at 7 removes "g". That delete fires the watcher
                // again, so the counter then shows 6.
                realTimeNumber.setText("" + temp.length());
                if (!TextUtils.isEmpty(s) && s.length()>6)
                    s.delete(6, editName.getSelectionEnd());
            }
        });

        // Focus decides which underline and which submit view are shown, so submitting requires
        // the field to be focused.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    grayLines.setVisibility(View.GONE);
                    greenLines.setVisibility(View.VISIBLE);
                    commitText.setVisibility(View.GONE);
                    commitTextGreen.setVisibility(View.VISIBLE);
                } else {
                    grayLines.setVisibility(View.VISIBLE);
                    greenLines.setVisibility(View.GONE);
                    commitText.setVisibility(View.VISIBLE);
                    commitTextGreen.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        //获取token
        token = SpUtil.getString("token", null);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public String setActivityTitle() {
        return null;
    }

    @Override
    public UpNickNamePresenter initPresenter() {
        return new UpNickNamePresenter(this);
    }

    /**
     *获取修改昵称返回的信息
     * @param apiResponse
     */
    @Override
    public void UpNickNameSuccess(APIResponse apiResponse) {
        // On code 200, the current field text goes back to the caller as the "name" extra with
        // RESULT_OK, and then the screen closes. Other codes show the server message as a toast
        // and leave the screen open.
        if (apiResponse.getCode() == 200){
            ToastUtil.LongToast("修改成功");
            String nikeName = editName.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("name", nikeName);
            setResult(Activity.RESULT_OK, intent);
            ActivityManager.getInstance().finishActivity();
            KeyBoardUtils.closeKeyBord(this, editName);
        } else {
            ToastUtil.LongToast(apiResponse.getMessage());
        }
    }

    /**
     *获取修改昵称返回错误信息
     * @param msg
     */
    @Override
    public void UpNickNameFailer(String msg) {
        ToastUtil.LongToast(msg);
    }

    /**
     * Both loading hooks are empty, so nothing is shown while the request is pending.
     */
    @Override
    public void showLodingDialog() {

    }

    @Override
    public void dismissLodingDialog() {

    }
}
