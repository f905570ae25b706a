/*
 * Drives the Mine tab and the screens reached from it under Robolectric against a local backend,
 * checking both what each screen shows and what the backend holds afterwards. Each test logs a
 * salesman in through AppRun, opens Home's Mine tab with mineTab, then walks from screen to screen
 * with open, which taps a view, waits for the Intent that tap started and launches it after
 * pausing the screen below. Going back is done by tapping the title-bar back image and then
 * resuming the lower screen with comeBack, so its resume-time reload runs. Every click goes
 * through tap, which first idles 1100 ms to clear the app's one-click-per-second gate.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrovio.util.SpUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.jallevex.cardandlifestyleedition.data.MyApp;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.AgreementActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.PrivacyActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.AccountNumActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.BankEventActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.FeedBackActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.IntegralActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.InviteRegisterActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.OboutWeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.RelationOrderRuleActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.ReplyOrderRuleActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.ServiceActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SetMinePwdActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SetPwdSuccessActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SettingActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.TaskActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.UpdateMinePwdActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.UpdateNameActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.UserInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import server.BackendServer;

/** J19–J23, J29: the Mine tab, profile, nickname, settings, my password and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Phone number of the seeded salesman most tests log in as; it is also the key for
     * server.account and the assignee value that count matches.
     */
    private static final String WANG = "13800000001";
    /**
     * Backend handle taken in setUp before each test; its accounts, orders and stored objects are
     * read to check what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /**
     * Every figure comes from the server's seed: the three monthly counters are recomputed from
     * server.orders() with count so they stay right whatever the current month, while the sums and
     * invite numbers are fixed seed values.
     */
    @Test
    public void j19MineTabShowsTheServersFiguresAndItsEntriesOpenTheirScreens() throws Exception {
        AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        assertEquals("王经理", text(home, R.id.mine_nickName));
        assertEquals("中国工商银行", text(home, R.id.mine_bankName));
        assertEquals("200", text(home, R.id.mine_text_score));
        assertEquals("120", text(home, R.id.mine_realTime_number));
        assertEquals("/500", text(home, R.id.mine_totalNumber));
        ZzHorizontalProgressBar progress = home.findViewById(R.id.mine_progress);
        assertEquals(120, progress.getProgress());
        assertEquals(500, progress.getMax());
        // The member badge is checked by its drawable level rather than its image; the seeded
        // account's tier gives level 3.
        assertEquals(3, ((ImageView) home.findViewById(R.id.mine_member)).getDrawable().getLevel());
        // Status 1 switches count to its pool mode, which ignores the month, unlike the three
        // counters below.
        assertEquals("" + count("repay", 1, false), text(home, R.id.mine_text_awaitreply));
        assertEquals("" + count("grab", 0, true), text(home, R.id.mine_roborder));
        assertEquals("" + count("dispatch", 0, true), text(home, R.id.mine_schoolorder));
        assertEquals("" + count("repay", 0, true), text(home, R.id.mine_replyorder));
        assertEquals("1", text(home, R.id.mine_sum_roborder));
        assertEquals("0", text(home, R.id.mine_sum_replyorder));
        assertEquals("1", text(home, R.id.mine_sum_schoolorder));
        assertEquals("2", text(home, R.id.mine_text_sumPerson));
        assertEquals("1", text(home, R.id.mine_text_directinvite));
        assertEquals("1", text(home, R.id.mine_text_indirectinvite));

        assertOpens(home, R.id.mine_bankActivity, BankEventActivity.class);
        assertOpens(home, R.id.mine_feedback, FeedBackActivity.class);
        assertOpens(home, R.id.mine_integral, IntegralActivity.class);
        assertOpens(home, R.id.mine_relation_img, RelationOrderRuleActivity.class);
        assertOpens(home, R.id.mine_replyorder_img, ReplyOrderRuleActivity.class);
        assertOpens(home, R.id.mine_service, ServiceActivity.class);
        assertOpens(home, R.id.mine_setting, SettingActivity.class);
        assertOpens(home, R.id.mine_task, TaskActivity.class);
        assertOpens(home, R.id.mine_user_Info, UserInfoActivity.class);
        // Checked by hand instead of with assertOpens because this Intent must also carry the
        // invite link, built from the salesman's uid.
        Intent invite = started(home, R.id.mine_invite);
        assertEquals(InviteRegisterActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("https://invite.example/salesman?uid=1001", invite.getStringExtra("inviteUrl"));
    }

    @Test
    public void j20ProfileShowsMineDataAndANewAvatarGoesToStorageServerAndMineTab() throws Exception {
        AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        ImageView mineHead = home.findViewById(R.id.mine_headImg);
        // The avatar starts empty, so the BitmapDrawable wait at the end proves the new upload
        // reached the Mine tab.
        assertNull(mineHead.getDrawable());
        Activity info = open(home, R.id.mine_user_Info);
        assertEquals("王经理", text(info, R.id.infor_name));
        assertEquals("中国工商银行", text(info, R.id.infor_bank));
        assertEquals("4.5", text(info, R.id.userinfo_text_star));
        assertEquals(3, ((ImageView) info.findViewById(R.id.info_vip)).getDrawable().getLevel());

        // With storage and camera granted beforehand, the tap goes straight to the picker instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE_CAMERA);
        tap(info, R.id.update_headImg);
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 188; receiveResult below
        // answers exactly this Intent.
        assertEquals(188, picker.requestCode);
        File photo = photo();
        // Fakes the picker's answer as one compressed LocalMedia whose path and compress path are
        // both the photo, so whichever path the app uploads, the bytes compared below are the
        // same.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        media.setCompressed(true);
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The upload runs asynchronously; the success toast marks the point where the server has
        // the new avatar.
        AppRun.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = (String) server.account(WANG).get("avatar");
        assertTrue(avatar, avatar.matches("http://.*/avatar/.*\\.jpg"));
        byte[] stored = server.object(avatar.substring(avatar.indexOf("avatar/")));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored);

        tap(info, R.id.titlebar_backImg);
        assertTrue(info.isFinishing());
        // Resuming Home makes the Mine tab reload and fetch the new avatar, which lands as a
        // BitmapDrawable.
        comeBack(home);
        AppRun.until(() -> mineHead.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void j21NicknameIsFilteredSavedAndShownOnProfileAndMineTab() throws Exception {
        AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        Activity info = open(home, R.id.mine_user_Info);
        Activity rename = open(info, R.id.update_name);
        assertTrue(rename instanceof UpdateNameActivity);
        EditText edit = rename.findViewById(R.id.edit_name);
        edit.requestFocus();
        // Characters are appended one at a time so the input filter sees each keystroke: spaces
        // and the two symbols are dropped and the seventh kept character, d, is refused, leaving
        // six characters, the number shown in the counter.
        for (char c : "王 小 明!ab@cd".toCharArray()) {
            edit.getText().append(c);
        }
        assertEquals("王小明abc", edit.getText().toString());
        assertEquals("6", text(rename, R.id.realTime_number));
        tap(rename, R.id.updateName_commitSel);
        // Committing waits for the server; the rename screen finishing marks its reply.
        AppRun.until(rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王小明abc", server.account(WANG).get("name"));

        // The two screens were launched separately, so the result code and Intent the rename
        // screen set are handed by hand to the request the profile started.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("王小明abc", text(info, R.id.infor_name));
        tap(info, R.id.titlebar_backImg);
        comeBack(home);
        // The Mine tab reloads on resume; waiting for the text covers that network round trip.
        AppRun.until(() -> "王小明abc".equals(text(home, R.id.mine_nickName)));
    }

    @Test
    public void j22SettingsShowAccountAndAboutAndLogoutEndsTheSession() throws Exception {
        // The login is kept so its token can be tried against the server once the session has
        // ended.
        LoginBean login = AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        Activity setting = open(home, R.id.mine_setting);
        Activity account = open(setting, R.id.mine_accountNumber);
        assertTrue(account instanceof AccountNumActivity);
        assertEquals(WANG, text(account, R.id.mine_phone));
        // This salesman already has a password, so the account screen opens the change screen
        // rather than the set screen.
        Activity change = open(account, R.id.mine_loginPwd);
        assertTrue(change instanceof UpdateMinePwdActivity);
        tap(change, R.id.titlebar_backImg);
        tap(account, R.id.titlebar_backImg);
        assertTrue(account.isFinishing());

        Activity about = open(setting, R.id.mine_OboutWe);
        assertTrue(about instanceof OboutWeActivity);
        assertOpens(about, R.id.user_me, AgreementActivity.class);
        assertOpens(about, R.id.privacy_me, PrivacyActivity.class);
        tap(about, R.id.titlebar_backImg);
        assertTrue(about.isFinishing());

        // Logging out must finish both the settings screen and Home and send the user to the
        // code-login screen.
        tap(setting, R.id.mine_quitAccountNum);
        AppRun.until(setting::isFinishing);
        assertTrue(home.isFinishing());
        assertTrue(AppRun.next() instanceof SendAuthCodeActivity);
        // The stored token is cleared and the server has dropped the session too: the old token
        // now gets 401.
        assertNull(SpUtil.getString("token", null));
        assertEquals(401, status("/v1/b/salesman/salesmaninfo", login.getAccess_token()));

        // A cold start after logout must land on code login as well; the 2100 ms idle lets the
        // launch sequence finish before the check.
        AppRun.launch();
        AppRun.idle(2100);
        assertTrue(AppRun.next() instanceof SendAuthCodeActivity);
    }

    @Test
    public void j23NewSalesmanSetsThenChangesMyPasswordAndLogsInWithIt() throws Exception {
        String phone = "13800000003";
        // A number that logs in by code has no password yet, so the account screen below opens the
        // set-password screen.
        server.review(phone, 1, null);
        AppRun.store(AppRun.codeLogin(server, phone));
        HomeActivity home = mineTab();
        Activity setting = open(home, R.id.mine_setting);
        Activity account = open(setting, R.id.mine_accountNumber);
        assertEquals(phone, text(account, R.id.mine_phone));
        Activity set = open(account, R.id.mine_loginPwd);
        assertTrue(set instanceof SetMinePwdActivity);
        type(set, R.id.edit_setPwd, "abc456");
        type(set, R.id.edit_confirmPwd, "abc456");
        // Confirming opens the success page; closing it must also leave the set screen finished.
        closeSuccess(open(set, R.id.setMinePwd_sure_sel));
        assertTrue(set.isFinishing());
        assertEquals("abc456", server.account(phone).get("password"));
        // Password login is tried through the model, not the UI, proving the stored password
        // actually works.
        assertEquals("success", pwdLogin(phone, "abc456"));

        tap(account, R.id.titlebar_backImg);
        tap(setting, R.id.titlebar_backImg);
        // Home is resumed and the chain reopened so the account screen reads afresh that a
        // password now exists and offers the change screen.
        comeBack(home);
        setting = open(home, R.id.mine_setting);
        account = open(setting, R.id.mine_accountNumber);
        Activity change = open(account, R.id.mine_loginPwd);
        assertTrue(change instanceof UpdateMinePwdActivity);
        type(change, R.id.edit_oldPwd, "abc456");
        type(change, R.id.edit_loginPwd, "xyz789");
        type(change, R.id.edit_confirmPwd, "xyz789");
        closeSuccess(open(change, R.id.updateMinePwd_sure_sel));
        assertTrue(change.isFinishing());
        assertEquals("success", pwdLogin(phone, "xyz789"));
        // The old password must now be refused with the server's own message.
        assertEquals("手机号或密码错误", pwdLogin(phone, "abc456"));
        // Neither password may appear in any recorded request target, so they never travel in a
        // URL.
        assertFalse(String.join(" ", server.targets()).matches(".*(abc456|xyz789).*"));
    }

    @Test
    public void wrongPasswordInputShowsTheDialogAndChangesNothing() throws Exception {
        AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        Activity change = open(open(open(home, R.id.mine_setting), R.id.mine_accountNumber), R.id.mine_loginPwd);
        // abc123 is the seeded salesman's current password, asserted unchanged at the end.
        type(change, R.id.edit_oldPwd, "abc123");
        type(change, R.id.edit_loginPwd, "xyz789");
        type(change, R.id.edit_confirmPwd, "xyz788");
        // Different new and confirm values are caught with a dialog right after the tap.
        assertEquals("两次输入不一致", dialogAfterTap(change, R.id.updateMinePwd_sure_sel));
        type(change, R.id.edit_loginPwd, "123456");
        type(change, R.id.edit_confirmPwd, "123456");
        // 123456 matches in both fields but has no letter, so the format dialog appears.
        assertEquals("请输入6-16位数字+字母组合", dialogAfterTap(change, R.id.updateMinePwd_sure_sel));
        type(change, R.id.edit_oldPwd, "abc999");
        type(change, R.id.edit_loginPwd, "xyz789");
        type(change, R.id.edit_confirmPwd, "xyz789");
        // Valid new fields with a wrong old password are refused by the server, so the dialog is
        // polled for instead of being read right after the tap.
        tap(change, R.id.updateMinePwd_sure_sel);
        AppRun.until(() -> "原密码错误".equals(dialogText()));
        assertFalse(change.isFinishing());
        assertEquals("abc123", server.account(WANG).get("password"));

        String phone = "13800000003";
        server.review(phone, 1, null);
        AppRun.store(AppRun.codeLogin(server, phone));
        home = mineTab();
        Activity set = open(open(open(home, R.id.mine_setting), R.id.mine_accountNumber), R.id.mine_loginPwd);
        assertTrue(set instanceof SetMinePwdActivity);
        // abcdef has no digit and gets the same format dialog on the set screen.
        type(set, R.id.edit_setPwd, "abcdef");
        type(set, R.id.edit_confirmPwd, "abcdef");
        assertEquals("请输入6-16位数字+字母组合", dialogAfterTap(set, R.id.setMinePwd_sure_sel));
        type(set, R.id.edit_setPwd, "abc456");
        type(set, R.id.edit_confirmPwd, "abc457");
        tap(set, R.id.setMinePwd_sure_sel);
        // Mismatched set-password fields must start no screen and store nothing; the one-second
        // idle gives any request or navigation time to happen before the checks.
        AppRun.idle(1000);
        assertNull(AppRun.next());
        assertFalse(set.isFinishing());
        assertNull(server.account(phone).get("password"));
    }

    @Test
    public void j29StaticPagesOpenAndGoBack() throws Exception {
        AppRun.store(AppRun.login(WANG));
        HomeActivity home = mineTab();
        // entries and titles are parallel arrays: entry i must open a page titled titles[i].
        int[] entries = {R.id.mine_bankActivity, R.id.mine_relation_img, R.id.mine_replyorder_img, R.id.mine_service};
        String[] titles = {"银行活动", "关系网规则", "回单、派单规则", "联系客服"};
        for (int i = 0; i < titles.length; i++) {
            Activity page = open(home, entries[i]);
            assertEquals(titles[i], text(page, R.id.titlebar_frontText));
            tap(page, R.id.titlebar_backImg);
            assertTrue(titles[i], page.isFinishing());
            // Home is resumed after each page so it is in front again for the next tap.
            comeBack(home);
        }
        Activity info = open(home, R.id.mine_user_Info);
        // The membership rules page opens from the profile; backing out must finish only that
        // page, leaving the profile open.
        Activity vip = open(info, R.id.update_vip);
        assertEquals("会员规则", text(vip, R.id.titlebar_frontText));
        tap(vip, R.id.titlebar_backImg);
        assertTrue(vip.isFinishing());
        assertFalse(info.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app as the logged-in salesman and opens Home's Mine tab. */
    private static HomeActivity mineTab() {
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.activityHome_mineBtn).performClick();
        // The idle lets the Mine tab's requests return before tests read its views.
        AppRun.idle(1000);
        return home;
    }

    /** What password login answers: "success" or the server's message. */
    private static String pwdLogin(String phone, String password) throws Exception {
        AppRun.Reply<APIResponse<LoginBean>> login = new AppRun.Reply<>();
        new LoginApiModel().getPwdLoginData("1", phone, password, "", login);
        login.await();
        // Folds both outcomes into one string: the body's message when the call reached onSuccess,
        // otherwise the failure text.
        return login.body != null ? login.body.getMessage() : login.fail;
    }

    /** Taps a view once the one-click-per-second gate allows it, and lets replies arrive. */
    private static void tap(Activity screen, int id) {
        // 1100 ms clears the one-second gate since the previous tap; requiring the view to be
        // shown makes a tap on a hidden view fail the test.
        AppRun.idle(1100);
        assertTrue(screen.findViewById(id).isShown());
        screen.findViewById(id).performClick();
        // A short idle lets click handlers and quick replies run before the caller looks.
        AppRun.idle(300);
    }

    private static Intent started(Activity screen, int id) throws Exception {
        tap(screen, id);
        Intent[] next = new Intent[1];
        // Polls the application's queue of started activities until the tap's Intent appears; the
        // one-element array carries it out of the lambda.
        AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a view and launches the screen it opened; the screen below goes to the background. */
    private static Activity open(Activity screen, int id) throws Exception {
        Intent intent = started(screen, id);
        // Pausing the lower screen follows the order a real launch takes, so comeBack can resume
        // it later.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        return AppRun.start(intent);
    }

    private static void assertOpens(Activity screen, int id, Class<?> target) throws Exception {
        // Compares only the target class; the screen is never launched, so nothing has to be
        // closed afterwards.
        assertEquals(target.getName(), started(screen, id).getComponent().getClassName());
    }

    /** The screen comes back to the front when the one above it has closed. */
    private static void comeBack(Activity screen) {
        // Calls the activity's own performResume through Robolectric's reflector, standing in for
        // the resume a screen gets when the one above it closes.
        reflector(ActivityReflector.class, screen).performResume(true, "back");
        AppRun.idle(500);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogAfterTap(Activity screen, int id) {
        tap(screen, id);
        return dialogText();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is up or the view is missing, so callers can poll it with
        // AppRun.until.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The text is read from the view with id dialog_btn_comfirm in the dialog layout.
        TextView message = dialog.findViewById(com.belrovio.R.id.dialog_btn_comfirm);
        return message == null ? null : message.getText().toString();
    }

    /** On the success page, its button closes it. */
    private static void closeSuccess(Activity success) {
        assertTrue(success instanceof SetPwdSuccessActivity);
        tap(success, R.id.setPwd_sure);
        assertTrue(success.isFinishing());
    }

    /** Orders of the seeded salesman in a channel: with the status (0 = any), taken this month if asked. */
    private int count(String channel, int status, boolean thisMonth) {
        int n = 0;
        LocalDate today = LocalDate.now();
        for (Map<String, Object> o : server.orders()) {
            boolean mine = WANG.equals(o.get("assignee"));
            if (status == 1) {
                n += mine && channel.equals(o.get("pool")) && ((Number) o.get("status")).intValue() == 1 ? 1 : 0;
                continue;
            }
            if (!mine || !channel.equals(o.get("channel"))) {
                continue;
            }
            // taken_at is in epoch seconds and becomes a date in the system zone, so an order
            // taken late on the last day of the previous month is not counted for this one.
            LocalDate taken = Instant.ofEpochSecond(((Number) o.get("taken_at")).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
            // Both year and month must match, so the same month a year earlier does not count.
            n += !thisMonth || (taken.getYear() == today.getYear() && taken.getMonth() == today.getMonth()) ? 1 : 0;
        }
        return n;
    }

    /** A small real photo in the app's files, as the picker's compressor leaves it. */
    private static File photo() throws Exception {
        // A 40 by 40 solid bitmap saved as JPEG at quality 90 in the app's files directory gives
        // the upload a real image file.
        File file = new File(MyApp.getInstance().getFilesDir(), "avatar.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The HTTP status the server answers for a request with the given token. */
    private static int status(String path, String token) throws Exception {
        // Goes around the app's network layer so the status comes straight from the server; the
        // port is read from the test.server.port system property.
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("test.server.port") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The session token goes in a header named token, the same header the app sends.
        connection.setRequestProperty("token", token);
        try {
            return connection.getResponseCode();
        } finally {
            // The connection is closed even when reading the status throws.
            connection.disconnect();
        }
    }
}
