package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.data.MyApp;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.ForPwdLoginActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SettingActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.rongIm.ConversationActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.rongIm.ConversationListActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.rongIm.RongNotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.push.notification.PushMessageReceiver;

/** J30 conversation list, J31 private chat, J32 JPush alias/tags and the IM push receiver. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // a new process has no user-info provider yet; each chat screen must register its own
        RongIM.setUserInfoProvider(null, false);
    }

    @Test
    public void orderChatIconOpensPrivateChatThroughRongUri() throws Exception {
        HomeActivity home = home("13800000001", 18);
        Intent chat = chatFromOrder(home);
        assertNull(chat.getComponent());
        assertEquals("rong", chat.getData().getScheme());
        Activity screen = AppRun.start(chat);
        assertTrue(screen instanceof ConversationActivity);
        assertEquals("与刘先生聊天中", text(screen, R.id.titlebar_frontText));
        View fragment = screen.findViewById(R.id.conversation);
        AppRun.until(() -> AppRun.texts(fragment).contains("刘先生"));
        assertEquals("刘先生", RongIM.getInstance().getUserInfo("9003").getName());
        screen.findViewById(R.id.titlebar_backImg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messageIconListsOpenedChatsAndTapOpensChat() throws Exception {
        HomeActivity home = home("13800000001", 19);
        AppRun.start(chatFromOrder(home)).findViewById(R.id.titlebar_backImg).performClick();
        home.findViewById(R.id.activitytakeorder_Btn).performClick();
        AppRun.idle(300);
        home.findViewById(R.id.takeorder_message).performClick();
        Activity list = AppRun.next();
        assertTrue(list instanceof ConversationListActivity);
        assertEquals("会话列表", text(list, R.id.titlebar_frontText));
        View rows = list.findViewById(R.id.conversationlist);
        AppRun.until(() -> AppRun.texts(rows).contains("黄女士"));
        assertEquals(View.GONE, list.findViewById(R.id.converlist_noNetwork).getVisibility());
        row(rows, "黄女士").performClick();
        Activity chat = AppRun.next();
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("与黄女士聊天中", text(chat, R.id.titlebar_frontText));
    }

    @Test
    public void conversationListWithoutNetworkShowsRetryView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity list = AppRun.start(new Intent(MyApp.getInstance(), ConversationListActivity.class));
        View offline = list.findViewById(R.id.converlist_noNetwork);
        View rows = list.findViewById(R.id.conversationlist);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        list.findViewById(R.id.btn_errornet).performClick();
        assertEquals(View.VISIBLE, offline.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewById(R.id.btn_errornet).performClick();
        AppRun.idle(200);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertTrue(((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist) instanceof ConversationListFragment);
    }

    @Test
    public void loginSetsPushAliasAndTagsLogoutDeletesThem() throws Exception {
        // a new install: the push server holds no alias or tags for this device
        JPushInterface.deleteAlias(MyApp.getInstance(), 0);
        JPushInterface.cleanTags(MyApp.getInstance(), 0);
        Activity login = AppRun.start(new Intent(MyApp.getInstance(), ForPwdLoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        AppRun.idle(1100);
        login.findViewById(R.id.btn_login_sel).performClick();
        AppRun.until(() -> JPushInterface.getAlias() != null);
        assertEquals("salesman_1001", JPushInterface.getAlias());
        assertEquals(Collections.singleton("salesman"), JPushInterface.getTags());

        HomeActivity home = (HomeActivity) AppRun.next();
        home.findViewById(R.id.activityHome_mineBtn).performClick();
        AppRun.idle(1100);
        home.findViewById(R.id.mine_setting).performClick();
        Activity setting = AppRun.next();
        assertTrue(setting instanceof SettingActivity);
        AppRun.idle(1100);
        setting.findViewById(R.id.mine_quitAccountNum).performClick();
        AppRun.until(() -> JPushInterface.getAlias() == null);
        assertTrue(JPushInterface.getTags().isEmpty());
        assertTrue(AppRun.next() instanceof SendAuthCodeActivity);
    }

    @Test
    public void imPushBroadcastReachesManifestReceiver() {
        Intent push = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(MyApp.getInstance().getPackageName())
                .putExtra("pushContent", "你好");
        List<ResolveInfo> receivers = MyApp.getInstance().getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        assertEquals(RongNotificationReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ShadowLog.clear();
        MyApp.getInstance().sendBroadcast(push);
        AppRun.idle(100);
        assertTrue(logged("messagerongyun=======PushNotificationMessage{pushContent=你好}"));
    }

    /** Logs in as the app stores it, has the dispatched order accepted, and opens Home. */
    private static HomeActivity home(String phone, int dispatchedOrder) throws Exception {
        AppRun.store(AppRun.login(phone));
        AppRun.Reply<APIResponse> accept = new AppRun.Reply<>();
        new TakeOrderApiModel().getSchoolOrderData(dispatchedOrder, "", accept);
        assertEquals(200, accept.await().body.getCode());
        return AppRun.home();
    }

    /** Taps the chat icon of the first in-contact order; returns the intent the app fired. */
    private static Intent chatFromOrder(HomeActivity home) throws Exception {
        home.findViewById(R.id.activityaltakeorder_Btn).performClick();
        AppRun.until(() -> home.findViewById(R.id.relation_recycler) != null
                && ((RecyclerView) home.findViewById(R.id.relation_recycler)).getChildCount() > 0);
        ((RecyclerView) home.findViewById(R.id.relation_recycler)).getChildAt(0).findViewById(R.id.relation_item_btnrelation).performClick();
        AppRun.until(() -> shadowOf(MyApp.getInstance()).peekNextStartedActivity() != null
                && shadowOf(MyApp.getInstance()).peekNextStartedActivity().getData() != null);
        return shadowOf(MyApp.getInstance()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
