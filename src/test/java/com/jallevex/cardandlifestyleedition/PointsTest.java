/*
 * Tests the points ledger, task centre, sign-in week, invite page and feedback form, each opened
 * from a row of Home's Mine tab. The backend account map of the seeded salesman is edited before a
 * screen opens and read afterwards. open() logs in, launches the app, builds Home from the intent
 * the launch starts, taps a Mine row and returns the screen that row opened. It keeps the Home
 * controller in a field for a later pause and resume. Helpers act for the user and the device:
 * they grant permission requests, return picker results, write small JPEG files and put objects
 * into the server's storage. Tests then compare ledger entries, feedback entries and stored bytes
 * with what the screens show.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.SpUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallevex.cardandlifestyleedition.data.MyApp;
import com.jallevex.cardandlifestyleedition.data.bean.SignBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.FeedBackActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.FeedBackSuccessActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.IntegralActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.IntegrationRuleActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.InviteRegisterActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SignInActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.TaskActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** J24–J28: points ledger, task centre, sign-in calendar, invite, feedback; from Home's Mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest {
    /**
     * Every test logs in as this seeded salesman and reads or edits this phone's account on the
     * server.
     */
    private static final String PHONE = "13800000001";
    private BackendServer server;
    /**
     * Assigned by open(), so it stays null in a test that has not called open().
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /**
     * Adds 27 earned entries (type 1, scores 1 to 27) and one spent entry (type 2) to the seeded
     * ledger. The earned tab shows 14 rows to a page, starting with the last entry added: its
     * title, time and signed score. The 27 added entries plus one seeded entry make 28 rows, two
     * full pages, and the seeded reward is last. The spent tab holds the added entry and one more.
     * The two radio buttons swap which list is shown.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void j24LedgerTabsPageFourteenRowsAtATime() throws Exception {
        // The ledger list is the account's own, so entries added here are served to the screen.
        List<Object> ledger = (List<Object>) server.account(PHONE).get("ledger");
        for (int i = 1; i <= 27; i++) {
            ledger.add(entry(1, i, "邀请奖励" + i));
        }
        ledger.add(entry(2, 15, "抢单 D20240016"));
        Activity points = open(R.id.mine_integral);
        assertTrue(points instanceof IntegralActivity);
        RecyclerView earned = points.findViewById(R.id.get_recycler);
        AppRun.until(() -> earned.getAdapter() != null);
        assertEquals(14, earned.getAdapter().getItemCount());
        assertEquals(Arrays.asList("邀请奖励27", "2024-05-03 08:00:00", "+27"), AppRun.texts(earned.getChildAt(0)));

        // Scrolling to the end loads the next page: 28 rows fill two pages, the third comes back empty.
        earned.scrollBy(0, 100000);
        AppRun.until(() -> earned.getAdapter().getItemCount() == 28);
        // Two more scrolls ask for a third page, which comes back empty: the count stays 28 and
        // the list stays shown.
        earned.scrollBy(0, 100000);
        AppRun.idle(300);
        earned.scrollBy(0, 100000);
        AppRun.idle(300);
        assertTrue(earned.isShown());
        assertEquals(28, earned.getAdapter().getItemCount());
        assertEquals("新人奖励", AppRun.texts(earned.getChildAt(earned.getChildCount() - 1)).get(0));

        RadioButton get = points.findViewById(R.id.get_cb);
        RadioButton consume = points.findViewById(R.id.consume_cb);
        RecyclerView spent = points.findViewById(R.id.consume_recycler);
        consume.performClick();
        AppRun.idle(100);
        assertTrue(consume.isChecked());
        assertFalse(get.isChecked());
        assertTrue(spent.isShown());
        assertFalse(earned.isShown());
        assertEquals(2, spent.getAdapter().getItemCount());
        assertEquals(Arrays.asList("抢单 D20240016", "2024-05-03 08:00:00", "-15"), AppRun.texts(spent.getChildAt(0)));
        get.performClick();
        AppRun.idle(100);
        assertTrue(get.isChecked());
        assertFalse(consume.isChecked());
        assertTrue(earned.isShown());
    }

    /**
     * The share counter starts at 0 and rises by one for each share target tapped in the popup,
     * and the server's share_number must agree (2 after two taps). Cancel closes the popup.
     */
    @Test
    public void j25SharingFromTaskCentreRaisesShareCount() throws Exception {
        Activity task = open(R.id.mine_task);
        assertTrue(task instanceof TaskActivity);
        TextView signed = task.findViewById(R.id.task_text_signIn);
        TextView shares = task.findViewById(R.id.task_text_award);
        AppRun.until(() -> shares.getText().length() > 0);
        assertEquals("今日未签到", signed.getText().toString());
        assertEquals("0", shares.getText().toString());

        task.findViewById(R.id.task_share).performClick();
        PopupWindow popup = shownPopupOn(task);
        popup.getContentView().findViewById(R.id.weChat_icon).performClick();
        AppRun.until(() -> "1".equals(shares.getText().toString()));
        popup.getContentView().findViewById(R.id.circle_icon).performClick();
        AppRun.until(() -> "2".equals(shares.getText().toString()));
        assertEquals(2, server.account(PHONE).get("share_number"));
        popup.getContentView().findViewById(R.id.mineShare_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * The seed now says two days signed, the last one yesterday. The week shows the first two
     * cells ticked, a streak of 2, 200 points and 10 points for tomorrow. Tapping the third cell
     * adds its 10 points (200 + 10 = 210), raises the streak to 3, shows 5 for the next day and
     * appends a ledger entry worth 10. The screen's OK result is handed to the task screen, whose
     * label then reads signed, and pausing and resuming Home shows 210.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void j26SigningTodayAddsRewardAndReturnsResult() throws Exception {
        // Signed in on the last two days.
        server.account(PHONE).put("sign_days", 2);
        server.account(PHONE).put("sign_date", LocalDate.now().minusDays(1).toString());
        Activity task = open(R.id.mine_task);
        TextView signed = task.findViewById(R.id.task_text_signIn);
        AppRun.until(() -> signed.getText().length() > 0);
        task.findViewById(R.id.task_signIn).performClick();
        // Peeked rather than taken, so the start stays queued for AppRun.next; its intent is kept
        // to pass the result back below.
        Intent forResult = shadowOf(task).peekNextStartedActivityForResult().intent;
        Activity signIn = AppRun.next();
        assertTrue(signIn instanceof SignInActivity);
        RecyclerView days = signIn.findViewById(R.id.signIn_recycler);
        AppRun.until(() -> days.getChildCount() == 7);
        assertEquals(Arrays.asList("第1天", "5积分"), AppRun.texts(days.getChildAt(0)));
        assertEquals(Arrays.asList("第7天", "15积分"), AppRun.texts(days.getChildAt(6)));
        assertEquals(Arrays.asList(true, true, false, false, false, false, false), ticks(days));
        assertEquals("2", text(signIn, R.id.signIn_dayNum));
        assertEquals("200", text(signIn, R.id.signIn_totalIntegral));
        assertEquals("10积分", text(signIn, R.id.tomorrow_integral));

        days.getChildAt(2).performClick();
        AppRun.until(() -> "210".equals(text(signIn, R.id.signIn_totalIntegral)));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("签到成功"));
        assertEquals("3", text(signIn, R.id.signIn_dayNum));
        assertEquals("5积分", text(signIn, R.id.tomorrow_integral));
        List<Object> ledger = (List<Object>) server.account(PHONE).get("ledger");
        Map<String, Object> last = (Map<String, Object>) ledger.get(ledger.size() - 1);
        assertEquals("第3天签到", last.get("title"));
        assertEquals(10, last.get("score"));

        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // The task screen gets the result through receiveResult, carrying the sign-in screen's own
        // result code and intent.
        shadowOf(task).receiveResult(forResult, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        assertEquals("今日已签到", signed.getText().toString());

        AppRun.idle(1100);
        signIn.findViewById(R.id.integration_rule).performClick();
        assertTrue(AppRun.next() instanceof IntegrationRuleActivity);

        // Pause then resume makes Home ask for the score again, and the poll waits for the new
        // value.
        home.pause().resume();
        TextView score = home.get().findViewById(R.id.mine_text_score);
        AppRun.until(() -> "210".equals(score.getText().toString()));
    }

    /**
     * A sign-in screen is opened before the day is signed through the model, then tapped. The
     * server refuses the tap: a toast appears, no OK result is set, and the score stays 205, its
     * value after the model's sign. A screen opened afterwards ticks only the first cell. A tap on
     * that cell shows a repeat-sign dialog, and a tap on a later day shows a not-yet dialog.
     */
    @Test
    public void j26SecondSignTheSameDayIsRefused() throws Exception {
        Activity task = open(R.id.mine_task);
        AppRun.until(() -> text(task, R.id.task_text_signIn).length() > 0);
        task.findViewById(R.id.task_signIn).performClick();
        Activity stale = AppRun.next();
        RecyclerView staleDays = stale.findViewById(R.id.signIn_recycler);
        AppRun.until(() -> staleDays.getChildCount() == 7);
        // Signed meanwhile elsewhere (another device): the server refuses the stale screen's sign.
        AppRun.Reply<APIResponse<SignBean>> elsewhere = new AppRun.Reply<>();
        new MineApiModel().getSignData("", elsewhere);
        elsewhere.await();
        staleDays.getChildAt(0).performClick();
        AppRun.until(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stale).getResultCode());
        assertEquals(205, server.account(PHONE).get("score"));

        AppRun.idle(1100);
        task.findViewById(R.id.task_signIn).performClick();
        Activity signIn = AppRun.next();
        RecyclerView days = signIn.findViewById(R.id.signIn_recycler);
        AppRun.until(() -> days.getChildCount() == 7);
        assertEquals(Arrays.asList(true, false, false, false, false, false, false), ticks(days));
        days.getChildAt(0).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已签到，请勿重复签到"));
        days.getChildAt(1).performClick(); // the next cell to sign: signed today, it sends nothing
        days.getChildAt(2).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有到签到时间，不可以签到"));
        // Gives any request a tap might have sent time to land before the score is checked again.
        AppRun.idle(300);
        assertEquals(205, server.account(PHONE).get("score"));
    }

    /**
     * Stores a yellow JPEG as the account's avatar on the server. The centre pixel of the shown
     * avatar must have strong red and green and little blue, a loose test that allows for JPEG
     * loss and scaling. The QR image must decode to the salesman's invite link. Save writes
     * nothing until the permission request is granted. It then writes one picture as wide as the
     * screen's window. Share opens its popup on this screen's window.
     */
    @Test
    public void j27InviteShowsQrCodeOfTheLinkSavesAndShares() throws Exception {
        server.account(PHONE).put("avatar", stored("avatar/1001.jpg", photo("avatar", Color.YELLOW)));
        Activity invite = open(R.id.mine_invite);
        assertTrue(invite instanceof InviteRegisterActivity);
        assertEquals("王经理", text(invite, R.id.invite_nickName));
        ImageView avatar = invite.findViewById(R.id.invite_headImg);
        AppRun.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) > 200 && Color.blue(centre) < 60);
        ImageView qr = invite.findViewById(R.id.invite_QrCode);
        AppRun.until(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("https://invite.example/salesman?uid=1001", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        invite.findViewById(R.id.invite_save).performClick();
        // Before the grant, the pictures folder is missing or empty.
        assertFalse(pictures.exists() && pictures.list().length > 0);
        grant(invite);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertEquals(invite.getWindow().getDecorView().getWidth(), png(saved[0]).getWidth());

        AppRun.idle(1100);
        invite.findViewById(R.id.invite_share).performClick();
        PopupWindow popup = shownPopupOn(invite);
        assertNotNull(popup.getContentView().findViewById(R.id.weChat_icon));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j28FeedbackWithTypeTextAndPhotosIsKeptWithItsPhotos() throws Exception {
        Activity feedback = open(R.id.mine_feedback);
        assertTrue(feedback instanceof FeedBackActivity);
        feedback.findViewById(R.id.feedBack_exception).performClick();
        ((EditText) feedback.findViewById(R.id.feedBack_editContent)).setText("抢单按钮偶尔没有反应");
        assertEquals("10", text(feedback, R.id.feedBack_realTime_number));
        File a = photo("a", Color.RED), b = photo("b", Color.GREEN), c = photo("c", Color.BLUE);
        RecyclerView thumbs = feedback.findViewById(R.id.feedback_recyclerView);
        View add = feedback.findViewById(R.id.feedBack_upLoding_img);

        add.performClick();
        grant(feedback);
        pick(feedback, a, b);
        assertEquals(2, thumbs.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        // Reopening the picker too soon after the last opening would be ignored.
        pickerGap();
        add.performClick();
        // Checked before pick(): after the tap, the picker's shared config already holds the
        // earlier selection.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), compressPaths(PictureSelectionConfig.getInstance().selectionMedias));
        pick(feedback, a, b, c);
        assertEquals(3, thumbs.getChildCount());
        assertEquals(View.GONE, add.getVisibility());

        thumbs.getChildAt(1).findViewById(R.id.feedback_delete_img).performClick();
        AppRun.idle(100);
        assertEquals(2, thumbs.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        pickerGap();
        thumbs.getChildAt(1).performClick();
        // Taking the preview intent off the queue keeps it from being mistaken for a later start.
        Intent preview = shadowOf(feedback).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        List<LocalMedia> previewed = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), compressPaths(previewed));

        feedback.findViewById(R.id.feedBack_btn_save_sel).performClick();
        AppRun.until(() -> !feedbackOf(PHONE).isEmpty());
        Map<String, Object> kept = (Map<String, Object>) feedbackOf(PHONE).get(0);
        assertEquals(1, kept.get("opinion_type"));
        assertEquals("抢单按钮偶尔没有反应", kept.get("opinion"));
        List<Object> names = (List<Object>) kept.get("pictures");
        assertEquals(2, names.size());
        // Uploads may land after the entry is kept, so each object is polled for before its bytes
        // are compared.
        for (int i = 0; i < 2; i++) {
            String key = "feedback/" + names.get(i);
            AppRun.until(() -> server.object(key) != null);
            assertArrayEquals(Files.readAllBytes((i == 0 ? a : c).toPath()), server.object(key));
        }
        Activity success = AppRun.next();
        assertTrue(success instanceof FeedBackSuccessActivity);
        assertTrue(feedback.isFinishing());
        assertFalse(home.get().isFinishing());
        AppRun.idle(1100);
        success.findViewById(R.id.feedBack_sure).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j28FeedbackWithoutPhotos() throws Exception {
        Activity feedback = open(R.id.mine_feedback);
        View save = feedback.findViewById(R.id.feedBack_btn_save_sel);
        feedback.findViewById(R.id.feedBack_other).performClick();
        save.performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入建议"));
        AppRun.idle(300);
        assertTrue(feedbackOf(PHONE).isEmpty());

        ((EditText) feedback.findViewById(R.id.feedBack_editContent)).setText("希望增加夜间模式");
        save.performClick();
        AppRun.until(() -> !feedbackOf(PHONE).isEmpty());
        Map<String, Object> kept = (Map<String, Object>) feedbackOf(PHONE).get(0);
        assertEquals(4, kept.get("opinion_type"));
        assertEquals("希望增加夜间模式", kept.get("opinion"));
        assertTrue(((List<Object>) kept.get("pictures")).isEmpty());
        assertTrue(AppRun.next() instanceof FeedBackSuccessActivity);
        assertTrue(feedback.isFinishing());
    }

    /**
     * Logs in as the seeded approved salesman and stores what the app's login stores, starts the
     * app to Home, opens the Mine tab and taps the row; returns the screen that the row opens.
     */
    private Activity open(int row) throws Exception {
        AppRun.store(AppRun.login(PHONE));
        AppRun.launch();
        // 2.1 s of clock lets the launch screen start Home. The intent is taken from the
        // application's queue and Home is built from it with Robolectric, so tests can pause and
        // resume it later.
        AppRun.idle(2100);
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        home.get().findViewById(R.id.activityHome_mineBtn).performClick();
        TextView score = home.get().findViewById(R.id.mine_text_score);
        // Waits for the Mine tab's score to load and for a uuid in shared preferences before any
        // row is tapped.
        AppRun.until(() -> score.getText().length() > 0 && SpUtil.getString("uuid", null) != null);
        // More than a second of clock passes between the tab tap and the row tap.
        AppRun.idle(1100);
        home.get().findViewById(row).performClick();
        // Polls until the row's screen has been started, then hands that screen back.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.next();
    }

    private static Map<String, Object> entry(int type, int score, String title) {
        // Type 1 rows appear on the earned tab and type 2 on the spent tab, as j24 shows. Every
        // entry gets the same creation time. A LinkedHashMap keeps the fields in insertion order.
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("detail_type", type);
        e.put("score", score);
        e.put("title", title);
        e.put("created_at", "2024-05-03 08:00:00");
        return e;
    }

    @SuppressWarnings("unchecked")
    private List<Object> feedbackOf(String phone) {
        // The account's live feedback list, polled by the tests until the saved entry appears.
        return (List<Object>) server.account(phone).get("feedback");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether each day cell shows the ticked (signed) icon. */
    private static List<Boolean> ticks(RecyclerView days) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            // The seventh cell uses its own layout, so its icon has a different id. A cell counts
            // as ticked when its drawable came from either of the two ticked mipmaps.
            ImageView icon = days.getChildAt(i).findViewById(i == 6 ? R.id.sign_item2_img : R.id.sign_item1_img);
            int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
            out.add(res == R.mipmap.task_integral_deleted_icon || res == R.mipmap.task_bigintegral_deleted_icon);
        }
        return out;
    }

    /** The latest popup: showing, and put in the activity's own window. */
    private static PopupWindow shownPopupOn(Activity activity) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The content's root view holds the popup window's layout params. Their token must be this
        // activity's window token, which shows the popup is attached to this screen.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertNotNull(lp.token);
        assertSame(activity.getWindow().getDecorView().getWindowToken(), lp.token);
        return popup;
    }

    /** Answers the screen's last permission request as a user who allows it. */
    private static void grant(Activity activity) {
        // Grants the requested permissions in the application, then calls the screen's callback
        // with a grant for each, as after a user allows.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppRun.idle(100);
    }

    /** A small JPEG in the app's files, as a camera or gallery photo. */
    private static File photo(String name, int color) throws Exception {
        // A 64 × 48 image of one solid colour, saved as JPEG at quality 90 under the app's files
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(MyApp.getInstance().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Puts the file into the server's object storage, as an earlier upload did; returns its URL. */
    private static String stored(String key, File file) throws Exception {
        // The port comes from the test.server.port system property. The PUT of the raw bytes must
        // get 200, and the returned URL is what the account's avatar field is set to.
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("test.server.port") + "/" + key);
        HttpURLConnection put = (HttpURLConnection) url.openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(Files.readAllBytes(file.toPath()));
        assertEquals(200, put.getResponseCode());
        return url.toString();
    }

    /** Returns the picker's result for the files to the screen that opened it (request code 188). */
    private static void pick(Activity activity, File... files) {
        // Takes the picker's for-result start and requires request code 188. The same start is
        // also in the plain started queue, and taking it there next keeps later lookups from
        // finding it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        shadowOf(activity).getNextStartedActivity();
        List<LocalMedia> picked = new ArrayList<>();
        // Each file goes back as an already compressed JPEG whose compress path is the file
        // itself, which is what compressPaths later reads.
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The idle lets the screen handle the result and bind the new thumbnails.
        AppRun.idle(300);
    }

    private static Bitmap png(File file) throws Exception {
        // Decodes the saved file so the test can compare its width with the window's.
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The picker library ignores an opening within 800 ms of real time after the last one. */
    private static void pickerGap() throws InterruptedException {
        // 900 ms of real time is more than the 800 ms window the picker ignores.
        Thread.sleep(900);
    }

    private static List<String> compressPaths(List<LocalMedia> media) {
        List<String> out = new ArrayList<>();
        for (LocalMedia m : media) {
            out.add(m.getCompressPath());
        }
        return out;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels into ZXing's luminance source. decode throws when no QR code is
        // found, which fails the test.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
