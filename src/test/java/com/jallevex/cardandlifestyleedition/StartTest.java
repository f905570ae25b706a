/*
 * Drives the app under Robolectric through its first screens: a fresh start goes from the welcome
 * screen to the guide, a stored login connects the IM client and opens home, and the guide's dots
 * and last button change with the page. Each test starts with AppRun.launch, waits set times with
 * AppRun.idle, and then checks the activity given by AppRun.next.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jallevex.cardandlifestyleedition.data.MyApp;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.ExampleGuideActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.WelcomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/** J1 the start and its routes; J2 the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsWelcomeThenGuide() {
        Activity welcome = AppRun.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // The welcome screen must start its next activity within this 2100 ms wait for the
        // assertion below to pass.
        AppRun.idle(2100);
        assertTrue(AppRun.next() instanceof ExampleGuideActivity);
        // The welcome screen must also finish itself, so Back from the guide does not return to
        // it.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedTokenConnectsImAndOpensHome() throws Exception {
        AppRun.server();
        LoginBean login = AppRun.store(AppRun.login("13800000001"));
        // Disconnecting and clearing the current user first means a user seen below can only come
        // from rerunning the application's onCreate with the stored login.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().setCurrentUserInfo(null);
        MyApp.getInstance().onCreate();
        AppRun.until(() -> RongIM.getInstance().getCurrentUserInfo() != null);
        // The IM user id is expected to equal the login's im_token value, not the phone number.
        assertEquals(login.getIm_token(), RongIM.getInstance().getCurrentUserInfo().getUserId());
        // the account logs in on another device: this one stays off rather than kick that one back
        RongIMClient.changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        AppRun.idle(100);
        assertEquals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT, RongIM.getInstance().getCurrentConnectionStatus());

        // A second launch with the login still stored must reach HomeActivity rather than the
        // guide, even while the IM link stays kicked off.
        AppRun.launch();
        AppRun.idle(2100);
        assertTrue(AppRun.next() instanceof HomeActivity);
    }

    @Test
    public void guideDotsFollowThePageAndLastButtonOpensLogin() throws Exception {
        AppRun.server();
        AppRun.launch();
        AppRun.idle(2100);
        Activity guide = AppRun.next();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View dot2 = guide.findViewById(R.id.guide_dot2);
        View button = guide.findViewById(R.id.guide_btnRobSel);
        // On the second page (index 1), the second dot is expected to show guide_rectangle;
        // Robolectric's shadow reports the resource the drawable was created from.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.guide_rectangle, shadowOf(dot2.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, button.getVisibility());
        // On the last page the dots give way to the button: dot2 turns GONE and the button
        // VISIBLE.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, dot2.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        // The click comes only after an 1100 ms wait, so the test does not check what the button
        // does before then.
        AppRun.idle(1100);
        button.performClick();
        assertTrue(AppRun.next() instanceof SendAuthCodeActivity);
    }
}
