/*
 * Shows RongIM's conversation list when the device is online, and otherwise a no-network panel
 * whose retry button runs initView again. initView finds the retry button that initData then
 * wires, so the order of calls in onCreate matters. As on the conversation screen, user info is
 * fetched by a signed GET to getiminfo and pushed into RongIM's cache from an IO thread, while the
 * provider itself returns null. initListener makes a tap on a list row open that conversation.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.rongIm;

import android.content.Context;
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
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.util.Base64;
import com.belrovio.util.LogUtil;
import com.belrovio.util.NetStatusUtil;
import com.belrovio.util.Sha256Util;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

//会话列表界面
public class ConversationListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Retry button on the no-network panel; it is found in initView and given its listener in
     * initData.
     */
    private ShadowContainer shadowContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // Tapping a conversation opens it, of its own type, with its target id and title; returning
        // true takes over the tap. Long presses and portrait clicks return false and are left to
        // the fragment.
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                RongIM.getInstance().startConversation(context, uiConversation.getConversationType(), uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle());
                return true;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }
        });
    }

    private void initView() {
        //设置状态栏样式
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.colorWhite).init();
        //返回键布局
        ImageView backImg = findViewById(R.id.titlebar_backImg);
        backImg.setOnClickListener(ConversationListActivity.this);
        //标题文本
        TextView tx_text = findViewById(R.id.titlebar_frontText);
        tx_text.setText("会话列表");
        //没网络的控件
        View noNetwork = findViewById(R.id.converlist_noNetwork);
        View conversationlist = findViewById(R.id.conversationlist);
        shadowContainer = findViewById(R.id.btn_errornet);
        // Connectivity is checked once per call and checked again only when retry runs initView.
        if (!NetStatusUtil.isConnected(this)) {
            noNetwork.setVisibility(View.VISIBLE);
            conversationlist.setVisibility(View.GONE);
        } else {
            noNetwork.setVisibility(View.GONE);
            conversationlist.setVisibility(View.VISIBLE);
            // Each online pass builds a new fragment, and replace drops any earlier one from the
            // container.
            ConversationListFragment fragment = new ConversationListFragment();
            Uri.Builder builder = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist");
            // These flags tell the list, for each conversation type, whether to show that type
            // aggregated; only system conversations are set to true.
            Uri uri = builder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                    .build();


            fragment.setUri(uri);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.conversationlist, fragment);
            transaction.commit();
        }
    }

    private void initData() {
        // Retry repeats initView, which rechecks the network, re-registers the back listener and,
        // if the device is online, replaces the list fragment.
        shadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载页面
                initView();
            }
        });
        Conversation.ConversationType[] chatList = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE
        };
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                       @Override

                                       public UserInfo getUserInfo(String userId) {
                                           LogUtil.d("userid" + userId);
                                           return findUserById(userId);
                                       }
                                   }
                , true);
    }

    private UserInfo findUserById(String userId) {
        // Same numeric-id rule and signed text as in ConversationActivity: "42" gives "im_id42"
        // and the text "GET\nim_id42\n/v1/b/salesman/getiminfo\n".
        int imId = Integer.parseInt(userId);
        String imid = "im_id" + imId;
        //加密算法
        String httpMethod = "GET";
        String path = "/v1/b/salesman/getiminfo";
        String signature = httpMethod + "\n" +
                imid + "\n" +
                path + "\n";
        String secretKey = "YOUR_API_SIGN_SECRET";
        signature = Sha256Util.sha256_HMAC(signature, secretKey);
        byte[] signatureBytes = signature.getBytes();
        String strreqSignature = Base64.encode(signatureBytes);
        Observable<APIResponse<ImIdInfoBean>> imIdInfoData = RetrofitUtil.getInstance().create(TakeOrderApiModel.ApiService.class).getImIdInfoData(imId, strreqSignature);
        // subscribeOn(Schedulers.io()) moves the request off the calling thread, so findUserById
        // returns right away.
        imIdInfoData.subscribeOn(Schedulers.io())
                .subscribe(new Observer<APIResponse<ImIdInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(APIResponse<ImIdInfoBean> imIdInfoBeanAPIResponse) {
                        String avatar = imIdInfoBeanAPIResponse.getData().getAvatar();
                        String name = imIdInfoBeanAPIResponse.getData().getName();
                        int id = imIdInfoBeanAPIResponse.getData().getId();
                        LogUtil.d("name+++" + name);
                        LogUtil.d("id" + id);
                        // The cache entry uses the id from the reply, not the userId RongIM asked
                        // for; a reply id of 42 gives the key "42".
                        String userid = String.valueOf(id);
                        Uri uri = Uri.parse(avatar);
                        UserInfo mUserInfo = new UserInfo(userid, name, uri);
                        //设置消息体的头像
                        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Always null; the info reaches RongIM only through refreshUserInfoCache in onNext.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back image uses this listener, so any click that reaches it closes the screen.
        finish();
    }

}
