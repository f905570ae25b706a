/*
 * Drives Home's order screens end to end against a backend server and checks both the rows shown
 * and the order maps the server holds. Each test opens Home for the seeded salesman, finds a
 * fragment anywhere in the fragment tree and takes its RecyclerView. It then taps rows, buttons
 * and popups and waits for the effect with AppRun.until or AppRun.idle. Rows are tied to server
 * orders by id, or by the order number a row shows. Paging and refresh are done by synthetic drag
 * gestures on the list's parent.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.belrovio.dialog.ErrorDialog;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.TakeOrderApiModel;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.rongIm.ConversationActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** J12–J18: taking orders (grab, reply, dispatch) and closing them (in contact, completed, cancelled). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set by setUp before each test; every order and account map the assertions read comes from
     * it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /**
     * Grab pool for the default city, ten rows to a page. Row 9 shows a countdown in place of the
     * grab button. For example, 9 min 30 s gives left = 60 × 9 + 30 = 570, and after 5 s of clock
     * the row must read at most 566. The test then loads more, refreshes, checks recycled rows,
     * switches city and grabs an order.
     */
    @Test
    public void grabOrdersOfTheCityPickedAndPageThroughThePool() throws Exception {
        HomeActivity home = AppRun.home("13800000001");
        View rob = fragment(home, RobOrderFragment.class).getView();
        RecyclerView list = rob.findViewById(R.id.roborder_recycler);
        TextView city = rob.findViewById(R.id.roborder_text_city);
        assertEquals("深圳市", city.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("车主信用卡", "广东省", "深圳市", "南山区", "公积金", "工作证", "车主卡", "剩余 ", "00", " : ", "00", " : ", "00", "抢单"),
                AppRun.texts(row(list, 0)));
        View counting = row(list, 9);
        assertEquals(View.GONE, counting.findViewById(R.id.roborder_item_btnRobSel).getVisibility());
        int left = 60 * Integer.parseInt(text(counting, R.id.roborder_item_fen)) + Integer.parseInt(text(counting, R.id.roborder_item_miao));
        assertTrue(left > 500 && left <= 600);
        AppRun.idle(5000);
        // Forces a rebind so the row's minute and second fields are drawn again from the advanced
        // clock.
        list.getAdapter().notifyDataSetChanged();
        AppRun.idle(100);
        assertTrue(60 * Integer.parseInt(text(row(list, 9), R.id.roborder_item_fen)) + Integer.parseInt(text(row(list, 9), R.id.roborder_item_miao)) <= left - 4);

        // One load more takes the list from 10 to 12 rows. The refresh goes back to the first page
        // of ten before the second load more.
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
        refresh(list);
        AppRun.until(() -> list.getAdapter().getItemCount() == 10);
        loadMore(list);
        // Visits positions 0 to 11 and back down (i = 13 gives min(13, 10) = 10), so each row is
        // checked once when freshly bound and once after recycling. Row p must show the card types
        // of order p + 1, joined by commas.
        for (int i = 0; i < 24; i++) {
            int position = Math.min(i, 23 - i);
            String tags = String.join(",", AppRun.texts(row(list, position).findViewById(R.id.roborder_item_flow)));
            assertEquals(order(position + 1).get("card_type"), tags);
        }

        // Choosing another city in the picker dialog reloads the pool, and the new city's pool
        // holds three rows.
        rob.findViewById(R.id.roborder_RelCity).performClick();
        pick(ShadowDialog.getLatestDialog(), "广州市");
        AppRun.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("广州市", city.getText().toString());

        // More than a second of clock passes between the city pick and the grab tap.
        AppRun.idle(1100);
        // After a successful grab the row leaves the pool, order 13 gets status 2 and this
        // salesman as assignee, and the account's score reads 190.
        row(list, 0).findViewById(R.id.roborder_item_btnRobSel).performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抢单成功，请在已接单页面中查看详情"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 2);
        Map<String, Object> grabbed = order(13);
        assertEquals(2, grabbed.get("status"));
        assertEquals("13800000001", grabbed.get("assignee"));
        assertEquals(190, server.account("13800000001").get("score"));
    }

    /**
     * Reply tab (index 1), paged by ten up to 12 rows. Accepting row 0 sets order 30 to status 2
     * on the repay channel. Giving up the next first row sends order 31 back to the grab pool with
     * no assignee. Each action reloads the first page, so the title in row 0 shows when the reload
     * has landed. With 12 − 1 accepted − 1 given up = 10 rows left, a further load more adds
     * nothing and the list stays visible.
     */
    @Test
    public void replyToAnOrderAndGiveUpAnother() throws Exception {
        HomeActivity home = AppRun.home("13800000001");
        tab(home, R.id.takeorder_tablayout, 1);
        View reply = fragment(home, ReplyOrderFragment.class).getView();
        RecyclerView list = reply.findViewById(R.id.reply_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 0)).containsAll(Arrays.asList("白金信用卡", "南山区", "白金卡", "免年费", "29", "回单", "放弃")));
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.replyorder_item_btnRobSel).performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("接单成功，请在“已接单”中查看订单详情"));
        assertEquals(2, order(30).get("status"));
        assertEquals("repay", order(30).get("channel"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && title(row(list, 0)).equals("车主信用卡"));

        row(list, 0).findViewById(R.id.replyorder_item_btnRob).performClick();
        PopupWindow confirm = popup();
        assertTrue(AppRun.texts(confirm.getContentView()).contains("是否确定放弃该订单"));
        confirm.getContentView().findViewById(R.id.pop_sure).performClick();
        AppRun.until(() -> "放弃订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("grab", order(31).get("pool"));
        assertEquals(null, order(31).get("assignee"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && title(row(list, 0)).equals("商旅信用卡"));

        loadMore(list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(list.isShown());
    }

    /**
     * Dispatch tab (index 2), paged the same way. Unlike a reply order, a dispatched order already
     * names the salesman before acceptance. Order 19 keeps its assignee until the give-up confirm
     * is tapped, and only then returns to the grab pool. Native graphics mode gives the popup text
     * a real layout for assertWholeMessage to measure.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void acceptADispatchedOrderAndGiveUpAnother() throws Exception {
        HomeActivity home = AppRun.home("13800000001");
        tab(home, R.id.takeorder_tablayout, 2);
        View school = fragment(home, SchoolOrderFragment.class).getView();
        RecyclerView list = school.findViewById(R.id.school_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 0)).containsAll(Arrays.asList("白金信用卡", "南山区", "有车", "社保", "59", "接单", "放弃")));
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.schoolorder_item_btnRobSel).performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("接单成功，请在“已接单”中查看订单详情"));
        assertEquals(2, order(18).get("status"));
        assertEquals("dispatch", order(18).get("channel"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && title(row(list, 0)).equals("车主信用卡"));

        row(list, 0).findViewById(R.id.schoolorder_item_btnRob).performClick();
        PopupWindow confirm = popup();
        assertWholeMessage(confirm, "是否确定放弃该订单");
        // Waits to show that merely opening the confirm popup does not release the order.
        AppRun.idle(300);
        assertEquals("13800000001", order(19).get("assignee"));
        confirm.getContentView().findViewById(R.id.pop_sure).performClick();
        AppRun.until(() -> "放弃订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("grab", order(19).get("pool"));
        assertEquals(null, order(19).get("assignee"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && title(row(list, 0)).equals("商旅信用卡"));
    }

    /**
     * In-contact tab. Dispatched orders 18 to 29 are accepted through the model before Home opens,
     * which gives a page of ten and twelve rows after load more. Row 0's customer is dialled and
     * chatted with, then the order is completed (status 3). The next first rows are cancelled,
     * once with the free-text reason (cancel_type 3, text required) and once with another reason
     * (cancel_type 1). Finally the completed tab must show the completed order first, and the
     * cancelled tab must hold three rows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void callCompleteCancelAndChatWithCustomersInContact() throws Exception {
        AppRun.store(AppRun.login("13800000001"));
        for (int id = 18; id <= 29; id++) {
            take(id);
        }
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.activityaltakeorder_Btn).performClick();
        AppRun.idle(300);
        View relation = fragment(home, RelationFragment.class).getView();
        RecyclerView list = relation.findViewById(R.id.relation_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());

        // shown() gives the server's own order map for this row, so later polls of that map see
        // status changes without another lookup.
        View first = row(list, 0);
        Map<String, Object> shown = shown(first, R.id.relation_item_ordernumber);
        Map<String, Object> customer = customer(shown);
        assertTrue(AppRun.texts(first).containsAll(Arrays.asList(customer.get("name"), customer.get("phone"), "完成订单", "取消订单")));
        first.findViewById(R.id.relation_item_phoneImg).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + customer.get("phone"), dial.getDataString());

        first.findViewById(R.id.relation_item_btnrelation).performClick();
        AppRun.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity chat = AppRun.next();
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("与" + customer.get("name") + "聊天中", ((TextView) chat.findViewById(R.id.titlebar_frontText)).getText().toString());

        first.findViewById(R.id.relation_item_btnComplete).performClick();
        assertWholeMessage(popup(), "确定该订单已办理完成吗？");
        popup().getContentView().findViewById(R.id.pop_sure).performClick();
        // Completing sets status 3 on the server map taken above.
        AppRun.until(() -> Integer.valueOf(3).equals(shown.get("status")));
        // The maps are compared by reference: the reload is done once row 0 maps to a different
        // server order.
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && shown(row(list, 0), R.id.relation_item_ordernumber) != shown);

        Map<String, Object> cancelled = shown(row(list, 0), R.id.relation_item_ordernumber);
        row(list, 0).findViewById(R.id.relation_item_btnCancel).performClick();
        View reasons = popup().getContentView();
        reasons.findViewById(R.id.cb_else).performClick();
        reasons.findViewById(R.id.pop_sure).performClick();
        // Choosing the free-text reason with no text shows a prompt dialog, and after the idle the
        // order is still status 2.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入原因"));
        AppRun.idle(300);
        assertEquals(2, cancelled.get("status"));
        ((EditText) reasons.findViewById(R.id.cancelpop_editCount)).setText("客户改期");
        reasons.findViewById(R.id.pop_sure).performClick();
        AppRun.until(() -> Integer.valueOf(4).equals(cancelled.get("status")));
        assertEquals(3, cancelled.get("cancel_type"));
        assertEquals("客户改期", cancelled.get("cancel_describe"));
        AppRun.until(() -> list.getAdapter().getItemCount() == 10 && shown(row(list, 0), R.id.relation_item_ordernumber) != cancelled);

        Map<String, Object> second = shown(row(list, 0), R.id.relation_item_ordernumber);
        row(list, 0).findViewById(R.id.relation_item_btnCancel).performClick();
        reasons = popup().getContentView();
        reasons.findViewById(R.id.cb_upData).performClick();
        reasons.findViewById(R.id.pop_sure).performClick();
        // The second reason needs no text, so a single confirm cancels the order.
        AppRun.until(() -> Integer.valueOf(4).equals(second.get("status")));
        assertEquals(1, second.get("cancel_type"));

        // The completed tab (index 1) must list the completed order in its first row after a
        // pull-down reload.
        tab(home, R.id.alreadytakeorder_tablayout, 1);
        RecyclerView completed = fragment(home, CompleteFragment.class).getView().findViewById(R.id.complete_recycler);
        refresh(completed);
        AppRun.until(() -> shown(row(completed, 0), R.id.complete_item_ordernumber) == shown);
        tab(home, R.id.alreadytakeorder_tablayout, 2);
        RecyclerView cancelledList = fragment(home, CancelFragment.class).getView().findViewById(R.id.cancel_recycler);
        refresh(cancelledList);
        AppRun.until(() -> cancelledList.getAdapter().getItemCount() == 3);
    }

    /**
     * Twelve dispatched orders are accepted and completed through the model, and each call must
     * return code 200. The completed tab then shows ten rows, and a load more brings it to 13. So
     * at least one more completed order than these twelve exists for this salesman.
     */
    @Test
    public void completedOrdersPageByTen() throws Exception {
        AppRun.store(AppRun.login("13800000001"));
        for (int id = 18; id <= 29; id++) {
            take(id);
            AppRun.Reply<APIResponse> done = new AppRun.Reply<>();
            new TakeOrderApiModel().getCompleteOrderData(id, "", done);
            assertEquals(200, done.await().body.getCode());
        }
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.activityaltakeorder_Btn).performClick();
        tab(home, R.id.alreadytakeorder_tablayout, 1);
        RecyclerView list = fragment(home, CompleteFragment.class).getView().findViewById(R.id.complete_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(list, 0);
        Map<String, Object> shown = shown(first, R.id.complete_item_ordernumber);
        assertTrue(AppRun.texts(first).containsAll(Arrays.asList("已完成", shown.get("company"), customer(shown).get("name"), customer(shown).get("phone"))));
        loadMore(list);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("D20240042", text(row(list, 12), R.id.complete_item_ordernumber));
    }

    /**
     * Same paging for cancellations. Reply orders 30 to 41 are each accepted, then cancelled with
     * reason type 2 and a one-space description. The cancelled tab then shows ten rows, and 13
     * after load more.
     */
    @Test
    public void cancelledOrdersPageByTen() throws Exception {
        AppRun.store(AppRun.login("13800000001"));
        for (int id = 30; id <= 41; id++) {
            AppRun.Reply<APIResponse> taken = new AppRun.Reply<>();
            new TakeOrderApiModel().getReplyOrderData(id, "", taken);
            assertEquals(200, taken.await().body.getCode());
            AppRun.Reply<APIResponse> cancelled = new AppRun.Reply<>();
            new TakeOrderApiModel().getCancelOrderData(id, 2, " ", "", cancelled);
            assertEquals(200, cancelled.await().body.getCode());
        }
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.activityaltakeorder_Btn).performClick();
        tab(home, R.id.alreadytakeorder_tablayout, 2);
        RecyclerView list = fragment(home, CancelFragment.class).getView().findViewById(R.id.cancel_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(list, 0);
        Map<String, Object> shown = shown(first, R.id.cancel_item_ordernumber);
        assertTrue(AppRun.texts(first).containsAll(Arrays.asList("已取消", customer(shown).get("name"), customer(shown).get("phone"))));
        loadMore(list);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("D20240043", text(row(list, 12), R.id.cancel_item_ordernumber));
    }

    /** Accepts a dispatched order through the app's model, as the dispatch tab does. */
    static void take(int id) throws Exception {
        // The model's callback lands in the Reply; any code other than 200 fails the test here,
        // before any screen is opened.
        AppRun.Reply<APIResponse> taken = new AppRun.Reply<>();
        new TakeOrderApiModel().getSchoolOrderData(id, "", taken);
        assertEquals(200, taken.await().body.getCode());
    }

    /** The server's order whose number the row shows. */
    private Map<String, Object> shown(View row, int numberId) {
        String number = text(row, numberId);
        // Linear scan of the server's orders for the number the row shows; a number with no order
        // fails as an assertion.
        for (Map<String, Object> o : server.orders()) {
            if (number.equals(o.get("order_number"))) {
                return o;
            }
        }
        throw new AssertionError("no order " + number);
    }

    /** The seed's customer of the order: name and phone. */
    private static Map<String, Object> customer(Map<String, Object> order) {
        // cid 2001 to 2004 give n = 1 to 4. For example, cid 2003 gives n = 3, the third seeded
        // name and the phone prefix followed by 3. Any other cid falls outside the name array.
        int n = (Integer) order.get("cid") - 2000;
        Map<String, Object> c = new HashMap<>();
        c.put("name", new String[]{"张先生", "陈女士", "刘先生", "黄女士"}[n - 1]);
        c.put("phone", "1390000000" + n);
        return c;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's first text, or "" while the row is off screen. */
    static String title(View row) {
        // An off-screen row has no visible texts, and callers poll on this value, so an empty
        // string makes them keep waiting instead of failing.
        List<String> texts = AppRun.texts(row);
        return texts.isEmpty() ? "" : texts.get(0);
    }

    /** Selects a tab of a TabLayout as a tap would. */
    static void tab(Activity activity, int tabLayoutId, int index) {
        ((TabLayout) activity.findViewById(tabLayoutId)).getTabAt(index).view.performClick();
        // The idle lets the tab switch settle before the caller looks for the tab's fragment.
        AppRun.idle(300);
    }

    static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup shows the message with every line of it inside its view, not cut off. */
    static void assertWholeMessage(PopupWindow popup, String message) {
        // The idle gives the popup time to show and lay out before it is measured.
        AppRun.idle(100);
        assertTrue(popup.isShowing());
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the message, ignoring case, so
        // the next line checks for an exact match. get(0) fails when nothing matches.
        TextView text = (TextView) found.get(0);
        assertEquals(message, text.getText().toString());
        // The laid-out text height must fit in the view's height less its top and bottom padding,
        // so no line is clipped.
        assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only requests a layout, and the holder is bound later, so the loop
        // polls until it exists. The one-element array carries the view out of the lambda.
        list.scrollToPosition(position);
        View[] found = new View[1];
        AppRun.until(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /** Scrolls to the list's end and pulls up; the screens ask for the next page 2 s later (given 1 s to arrive). */
    static void loadMore(RecyclerView list) throws Exception {
        int before = list.getAdapter().getItemCount();
        // Showing the last row brings the list to its end, where a pull up asks for the next page.
        row(list, before - 1);
        // The gesture goes to the list's parent; a negative dy drags the finger upward.
        drag((View) list.getParent(), -600);
        // 2.5 s of clock covers the 2 s delay before the next page is requested.
        AppRun.idle(2500);
        // Then up to 20 rounds of a 50 ms real sleep plus a 50 ms idle (about 1 s) wait for the
        // count to change. The loop stops early once it changes. If the count never changes, the
        // method returns without failing and leaves the count check to the caller.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == before; i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
    }

    /** Scrolls to the top and pulls down. */
    static void refresh(RecyclerView list) throws Exception {
        // The pull down starts from the top row. The 2.5 s idle includes no real-time wait, so
        // callers poll for the reloaded rows.
        row(list, 0);
        drag((View) list.getParent(), 600);
        AppRun.idle(2500);
    }

    /** A finger drag from the middle of the view by dy pixels. */
    static void drag(View view, float dy) {
        // All events share down time t. The ten moves are 10 ms apart and each adds a tenth of dy:
        // dy = 600 takes the finger to y + 60, y + 120 … y + 600. The up event comes at y + dy,
        // 120 ms after the down.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Turns the picker dialog's first wheel to the item and confirms. */
    static void pick(Dialog picker, String item) {
        // Only the first NumberPicker in the dialog is turned, and the item is found by its
        // displayed label.
        NumberPicker wheel = first(picker.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        // Every TextView whose text is the confirm label is clicked.
        for (TextView button : all(picker.getWindow().getDecorView(), TextView.class)) {
            if (button.getText().toString().equals("完成")) {
                button.performClick();
            }
        }
    }

    static <T extends View> T first(View root, Class<T> cls) {
        return all(root, cls).get(0);
    }

    /**
     * Walks depth-first, parent before children and children in index order, so first() returns
     * the outermost match.
     */
    static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    Map<String, Object> order(int id) {
        return order(server, id);
    }

    static Map<String, Object> order(BackendServer server, int id) {
        for (Map<String, Object> o : server.orders()) {
            // The id is read through Number, so a match does not depend on which boxed numeric
            // type the server stored.
            if (((Number) o.get("id")).intValue() == id) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The fragment of that class anywhere under the activity. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        T found = find(activity.getSupportFragmentManager(), cls);
        // The class's simple name is the failure message when no such fragment exists.
        assertTrue(cls.getSimpleName(), found != null);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        // Checks each fragment in the manager's order, then its child fragments, depth-first.
        // Returns null when nothing matches.
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
