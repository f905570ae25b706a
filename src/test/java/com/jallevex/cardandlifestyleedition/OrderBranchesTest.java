/*
 * Drives Home's six order-list fragments into their alternate views: grab refusals, unverified or
 * under-review salesmen, empty lists, lost network with retry, reloads on resume and an expired
 * session. Three parallel arrays pair each list fragment with its not-verified and no-network view
 * ids, and shows walks them in order, switching to Home's second tab before the fourth list. Tests
 * reuse OrdersTest's fragment, row, popup and drag helpers. Between resumes they change the
 * server's review state or the stored review and token values to steer which view each list ends
 * on.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.util.SpUtil;

import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.TaskActivity;
import com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder.CancelFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder.CompleteFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.alreadytakeorder.RelationFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.takeorder.ReplyOrderFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.takeorder.RobOrderFragment;
import com.jallevex.cardandlifestyleedition.ui.fragment.takeorder.SchoolOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.BackendServer;

/** The grab rejections (J12) and the order lists' own views for each state (J15, J17, J18). */
@RunWith(RobolectricTestRunner.class)
public class OrderBranchesTest {
    /**
     * The order matters: the first three lists sit on Home's first tab and the last three on the
     * second, and the id arrays below are indexed the same way.
     */
    private static final Class<?>[] LISTS = {RobOrderFragment.class, ReplyOrderFragment.class, SchoolOrderFragment.class,
            RelationFragment.class, CompleteFragment.class, CancelFragment.class};
    private static final int[] NOT_VERIFIED = {R.id.rob_noidenty, R.id.reply_noidenty, R.id.school_noidenty,
            R.id.relation_noidenty, R.id.complete_noidenty, R.id.cancel_noidenty};
    private static final int[] NO_NETWORK = {R.id.rob_noNetwork, R.id.reply_noNetwork, R.id.school_noNetwork,
            R.id.reletion_noNetwork, R.id.complete_noNetwork, R.id.cancel_noNetwork};

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void grabRejectedForPointsOpensTaskCentreAndForATakenOrderToasts() throws Exception {
        // This account's grab of order 1 is refused for points; its score is checked at the end.
        HomeActivity home = AppRun.home("13800000005");
        RecyclerView list = OrdersTest.fragment(home, RobOrderFragment.class).getView().findViewById(R.id.roborder_recycler);
        OrdersTest.row(list, 0).findViewById(R.id.roborder_item_btnRobSel).performClick();
        AppRun.until(() -> OrdersTest.popup() != null);
        OrdersTest.assertWholeMessage(OrdersTest.popup(), "您的积分不足，完成任务可获得积分");
        OrdersTest.popup().getContentView().findViewById(R.id.pop_sure).performClick();
        assertTrue(AppRun.next() instanceof TaskActivity);
        // The refused order keeps status 1.
        assertEquals(1, OrdersTest.order(server, 1).get("status"));

        // Another salesman takes order 2 outside the app, so its row still offers the grab button.
        grabAs("13800000001", 2);
        // The idle clears the one-second click gate after the first grab.
        AppRun.idle(1100);
        OrdersTest.row(list, 1).findViewById(R.id.roborder_item_btnRobSel).performClick();
        AppRun.until(() -> "订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", OrdersTest.order(server, 2).get("assignee"));
        // The failed grab leaves the score unchanged.
        assertEquals(5, server.account("13800000005").get("score"));
    }

    @Test
    public void listsShowNotVerifiedUnderReviewEmptyAndNoNetworkWithRetry() throws Exception {
        // A code login gives a salesman who has not been verified, so every list shows its
        // not-verified view.
        AppRun.store(AppRun.codeLogin(server, "13800000003"));
        HomeActivity home = AppRun.home();
        shows(home, NOT_VERIFIED);
        // Empties the application's queue of started activities, so the check below sees only the
        // screen the identity button opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the Home screen itself opens identity verification for a new salesman
        }
        view(home, CancelFragment.class, R.id.cancel_noidenty).findViewById(R.id.btn_identity).performClick();
        assertTrue(AppRun.next() instanceof IdentityCardActivity);

        // Refused and under review: Home covers the tabs with its own layer.
        home = AppRun.home("13800000004");
        assertEquals(View.VISIBLE, home.findViewById(R.id.identitylose_home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.activityHome_frame_layout).getVisibility());
        home = AppRun.home("13800000002");
        assertTrue(AppRun.texts(home.findViewById(R.id.identying_home)).contains("身份认证审核中"));
        assertEquals(View.GONE, home.findViewById(R.id.activityHome_frame_layout).getVisibility());
        // A 0 skips the rob list for this account; the other five must show the empty view.
        shows(AppRun.home("13800000005"), new int[]{0, R.id.none_data, R.id.none_data, R.id.none_data, R.id.none_data, R.id.none_data});

        AppRun.store(AppRun.login("13800000001"));
        // The server stops before Home starts, so every list's first load fails.
        server.stop();
        home = AppRun.home();
        shows(home, NO_NETWORK);
        server = AppRun.server();
        AppRun.store(AppRun.login("13800000001")); // the restarted server knows a new session
        for (int i = 0; i < LISTS.length; i++) {
            View noNetwork = view(home, LISTS[i], NO_NETWORK[i]);
            noNetwork.findViewById(R.id.btn_errornet).performClick();
            // Each retry must hide its no-network view once the reload succeeds.
            AppRun.until(() -> noNetwork.getVisibility() == View.GONE);
        }
        assertEquals(1, ((RecyclerView) view(home, CancelFragment.class, R.id.cancel_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void listsLoadedAgainShowEachOrderOnceKeepTheirPlaceAndLeaveTheNotVerifiedView() throws Exception {
        AppRun.store(AppRun.login("13800000001"));
        for (int id = 18; id <= 20; id++) {
            OrdersTest.take(id);
        }
        SpUtil.put("review", 2); // stored while under review, approved since: the lists load on resume too
        HomeActivity home = AppRun.home();
        ActivityController<? extends Activity> shown = AppRun.last;
        // Home opens on the pager's third page.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.takeorder_viewPager)).getCurrentItem());
        RecyclerView rob = view(home, RobOrderFragment.class, R.id.roborder_recycler);
        RecyclerView reply = view(home, ReplyOrderFragment.class, R.id.reply_recycler);
        // First pages hold ten rows, so loadMore taking rob and reply from 10 to 12 shows a second
        // page appended, and the reply list must keep its place past the top.
        assertEquals(10, reply.getAdapter().getItemCount());
        assertEquals(9, ((RecyclerView) view(home, SchoolOrderFragment.class, R.id.school_recycler)).getAdapter().getItemCount());
        OrdersTest.loadMore(rob);
        assertEquals(12, rob.getAdapter().getItemCount());
        OrdersTest.loadMore(reply);
        assertEquals(12, reply.getAdapter().getItemCount());
        assertTrue(((LinearLayoutManager) reply.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        SpUtil.put("review", 2); // as the Mine tab last stored it, while under review
        shown.pause().resume();
        // A resume loads again from the first page, so counts go back to 10 instead of growing
        // past 12: each order appears once.
        AppRun.until(() -> rob.getAdapter().getItemCount() == 10 && reply.getAdapter().getItemCount() == 10);
        OrdersTest.loadMore(rob);
        assertEquals(12, rob.getAdapter().getItemCount());
        // With review 0 on the server the next resume shows the not-verified view; with review 1
        // the list comes back and that view is gone.
        server.review("13800000001", 0, null);
        SpUtil.put("review", 2);
        shown.pause().resume();
        AppRun.until(() -> view(home, ReplyOrderFragment.class, R.id.reply_noidenty).isShown());
        server.review("13800000001", 1, null);
        shown.pause().resume();
        AppRun.until(() -> reply.isShown());
        assertEquals(View.GONE, view(home, ReplyOrderFragment.class, R.id.reply_noidenty).getVisibility());

        SpUtil.put("review", 2);
        // The 0 entries skip the first tab; only the second tab's three lists are checked here.
        shows(home, new int[]{0, 0, 0, R.id.relation_recycler, R.id.complete_recycler, R.id.cancel_recycler});
        AppRun.idle(1000);
        assertEquals(3, ((RecyclerView) view(home, RelationFragment.class, R.id.relation_recycler)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) view(home, CompleteFragment.class, R.id.complete_recycler)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) view(home, CancelFragment.class, R.id.cancel_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAfterAnExpiredSessionEndsTheLists() throws Exception {
        AppRun.store(AppRun.login("13800000001"));
        // A token the server does not know makes it reject the calls made on pull-up.
        SpUtil.put("token", "expired");
        HomeActivity home = AppRun.home();
        // Dragging each list's parent up by 600 px pulls up for more; after the rejection the
        // reply list must still be shown.
        OrdersTest.drag((View) view(home, ReplyOrderFragment.class, R.id.reply_recycler).getParent(), -600);
        OrdersTest.drag((View) view(home, SchoolOrderFragment.class, R.id.school_recycler).getParent(), -600);
        AppRun.idle(2500);
        assertTrue(view(home, ReplyOrderFragment.class, R.id.reply_recycler).isShown());
    }

    /** Each list (the last three are on Home's second tab, opened here) comes to show its view of that id (0 = skip it). */
    private static void shows(HomeActivity home, int[] ids) throws Exception {
        for (int i = 0; i < LISTS.length; i++) {
            // Index 3 is the first list on the second tab, so the tab button is clicked once
            // before it.
            if (i == 3) {
                home.findViewById(R.id.activityaltakeorder_Btn).performClick();
                AppRun.idle(300);
            }
            if (ids[i] != 0) {
                View state = view(home, LISTS[i], ids[i]);
                // Waits because a state view appears only after the list's load has answered.
                AppRun.until(() -> state.getVisibility() == View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(HomeActivity home, Class<?> list, int id) {
        // The cast lets OrdersTest.fragment look the fragment up by class; the id is then searched
        // within that fragment's view.
        return OrdersTest.fragment(home, (Class<Fragment>) list).getView().findViewById(id);
    }

    /** Another salesman grabs the order first, from his own phone. */
    private void grabAs(String phone, int orderId) throws Exception {
        // Logs in separately and posts the grab with a raw connection, so the app's stored session
        // is left as it was.
        String token = AppRun.login(phone).getAccess_token();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/v1/b/sorder/graborder?order_id=" + orderId).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        // 200 confirms the other salesman holds the order before the app tries to grab it.
        assertEquals(200, c.getResponseCode());
    }
}
