package com.jallevex.cardandlifestyleedition.ui.activity.rongIm;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.ImIdInfoBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.belrovio.util.Base64;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.StatusBarUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.UserInfo;

//会话界面
public class ConversationActivity extends FragmentActivity {

    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        initView();
        initData();

    }

    private void initView() {
        //标题文本
        TextView frontText = findViewById(R.id.titlebar_frontText);
        backImg = findViewById(R.id.titlebar_backImg);
        //返回键击事件
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //根据传来的title获取标题文本
        String title = getIntent().getData().getQueryParameter("title");
        frontText.setText("与" + title + "聊天中");
        //传入的id
        String senderId = getIntent().getData().getQueryParameter("targetId");
        LogUtil.d("imid----->" + senderId);
        //设置透明状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //加载fragment
        ConversationFragment fragment = new ConversationFragment();
        //将对应的id设置为对方的id
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(getIntent().getData().getLastPathSegment())
                .appendQueryParameter("targetId", senderId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, fragment);
        transaction.commit();
    }

    /*实现getUserInfo()方法*/
    private void initData() {
        // The true argument turns on RongIM's caching of the user info supplied.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                       @Override
                                       public UserInfo getUserInfo(String userId) {
                                           return findUserById(userId);
                                       }
                                   },
                true);


    }

    private UserInfo findUserById(String userId) {
        // Ids must be numeric: "42" becomes 42 and the string "im_id42", while a non-numeric id
        // throws NumberFormatException inside the provider.
        int imId = Integer.parseInt(userId);
        String imid = "im_id" + imId;
        String httpMethod = "GET";
        String path = "/v1/b/salesman/getiminfo";
        // For id 42 the signed text is "GET\nim_id42\n/v1/b/salesman/getiminfo\n"; it is hashed
        // with HMAC-SHA256 and Base64-encoded in the same way as the avatar request.
        String signature = httpMethod + "\n" +
                imid + "\n" +
                path + "\n";
        String secretKey = "YOUR_API_SIGN_SECRET";
        signature = Sha256Util.sha256_HMAC(signature, secretKey);
        byte[] signatureBytes = signature.getBytes();
        String strreqSignature = Base64.encode(signatureBytes);
        Observable<APIResponse<ImIdInfoBean>> imIdInfoData = RetrofitUtil.getInstance().create(TakeOrderApiModel.ApiService.class).getImIdInfoData(imId, strreqSignature);
        imIdInfoData.subscribe(new Consumer<APIResponse<ImIdInfoBean>>() {
            @Override
            public void accept(APIResponse<ImIdInfoBean> imIdInfoBeanAPIResponse) throws Exception {
                String avatar = imIdInfoBeanAPIResponse.getData().getAvatar();
                String name = imIdInfoBeanAPIResponse.getData().getName();
                int id = imIdInfoBeanAPIResponse.getData().getId();
                LogUtil.d("id---->" + id);
                LogUtil.d("name---->" + name);
                LogUtil.d("avatar----->" + avatar);
                Uri uri = Uri.parse(avatar);
                // The cache entry is keyed by the id RongIM asked for, not by the id in the reply.
                UserInfo mUserInfo = new UserInfo(userId, name, uri);
                //设置消息体的头像
                RongIM.getInstance().refreshUserInfoCache(mUserInfo);
            }
        });
        // Always null; the real info reaches RongIM only through refreshUserInfoCache in the
        // callback above.
        return null;
    }
}
