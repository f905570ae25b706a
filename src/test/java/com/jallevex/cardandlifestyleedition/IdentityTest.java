/*
 * Runs the app under Robolectric against the in-process backend, logging in test accounts by phone
 * number and walking the identity screens: the three ID card photos, the work card photo and the
 * info form. Each test then checks both the account map the server records and the layer Home
 * shows. home() stores storage credentials and a login answer before opening Home. photo() answers
 * the image picker with a generated JPEG compressed by Luban and waits for the upload toast.
 * pick() turns the picker dialog's wheels. assertUploaded() compares the stored objects with the
 * compressed files. The tests read and change the server's account and order maps directly, and
 * click() idles around each tap so work started by one step settles before the next.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrovio.util.SpUtil;
import com.belrovio.util.permissionImpl.Permission;
import com.jallevex.cardandlifestyleedition.data.bean.FileAccessIdBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.IdentityMsgActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.WorkCardActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.mineactivity.SettingActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.BackendServer;

/** J9 identity submission, J10 Home by review state, J11 change bank; the refusals that send nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest {
    /**
     * The order is the order in which the tests collect photos. assertUploaded pairs file i with
     * field i, so a list of one file checks only id_card_front.
     */
    private static final String[] PHOTO_FIELDS = {"id_card_front", "id_card_back", "id_card_hold", "work_card"};
    private BackendServer server;
    /**
     * Counts photos within one test instance. Each photo() call bumps it to name its shot file and
     * seed its noise, so every shot in a test has distinct bytes.
     */
    private int photos;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Grants the camera and storage group up front, so the app's permission checks pass
        // without a prompt before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE_CAMERA);
    }

    /**
     * Account 13800000003 has not submitted anything, so Home forwards to the ID card screen. The
     * full flow must leave review at 2 with the identity recorded, and Home must show the
     * reviewing layer with the tabs hidden.
     */
    @Test
    public void j9UnverifiedAccountSubmitsIdentityThenHomeShowsReview() throws Exception {
        home("13800000003");
        Activity card = AppRun.next();
        assertTrue(card instanceof IdentityCardActivity);
        List<File> sent = new ArrayList<>();
        // While the front upload is still pending, the rear slot is tapped too. The front photo
        // must still reach its success toast, and the rear slot is then photographed in the usual
        // way.
        sent.add(photo(card, R.id.identitycard_front_img, () -> tapMeanwhile(card, R.id.identitycard_rear_img)));
        sent.add(photo(card, R.id.identitycard_rear_img));
        sent.add(photo(card, R.id.identitycard_hand_img));
        click(card, R.id.indentity_commit_sel);
        Activity work = AppRun.next();
        assertTrue(work instanceof WorkCardActivity);
        View next = work.findViewById(R.id.workcard_commit_sel);
        // The work screen's next button stays hidden until the upload answers; this is checked
        // inside meanwhile, and its visibility afterwards on the next line.
        sent.add(photo(work, R.id.workcard_img, () -> assertFalse(next.isShown())));
        assertTrue(next.isShown());
        click(work, R.id.workcard_commit_sel);
        Activity msg = AppRun.next();
        assertTrue(msg instanceof IdentityMsgActivity);
        // The four values are stored as name, leader_name, group and bank_tel, which the
        // concatenated assertion below checks in that order.
        fill(msg, "小新", "吴组长", "二组", "13900001111");
        click(msg, R.id.identitymsg_text_bank);
        // Bank row 2 must be the bank asserted below, and the rows 1, 1, 1 chosen for the city
        // must give the province, city and district joined in that assertion.
        pick(2);
        click(msg, R.id.identitymsg_choose_city);
        pick(1, 1, 1);
        click(msg, R.id.identitymsg_commit_sel);

        Map<String, Object> account = server.account("13800000003");
        // Submission is asynchronous, so the test polls the server's account until an identity
        // appears.
        AppRun.until(() -> account.get("identity") != null);
        assertEquals(2, account.get("review"));
        Map<String, Object> identity = map(account.get("identity"));
        assertEquals("招商银行", identity.get("bank_name"));
        assertEquals("浙江省宁波市鄞州区", "" + identity.get("province") + identity.get("city") + identity.get("district"));
        assertEquals("小新吴组长二组13900001111",
                "" + identity.get("name") + identity.get("leader_name") + identity.get("group") + identity.get("bank_tel"));
        // sent holds front, rear, hand and work card in the same order as PHOTO_FIELDS.
        assertUploaded(sent, identity);
        Activity home = AppRun.next();
        assertTrue(home instanceof HomeActivity);
        AppRun.until(() -> home.findViewById(R.id.identying_home).isShown());
        assertFalse(home.findViewById(R.id.activityHome_radioGroup).isShown());
    }

    /**
     * Covers three accounts: 13800000002 under review sees only the reviewing layer, 13800000001
     * approved sees three tabs and the fragment frame, and 13800000006 with nothing submitted is
     * sent to the ID card form.
     */
    @Test
    public void j10HomeShowsTheLayerOfEachReviewState() throws Exception {
        Activity reviewing = home("13800000002");
        AppRun.until(() -> reviewing.findViewById(R.id.identying_home).isShown());
        assertFalse(reviewing.findViewById(R.id.activityHome_radioGroup).isShown());
        assertFalse(reviewing.findViewById(R.id.identitylose_home).isShown());

        Activity approved = home("13800000001");
        RadioGroup tabs = approved.findViewById(R.id.activityHome_radioGroup);
        AppRun.until(() -> tabs.isShown());
        assertEquals(3, AppRun.texts(tabs).size());
        assertTrue(approved.findViewById(R.id.activityHome_frame_layout).isShown());
        assertFalse(approved.findViewById(R.id.identying_home).isShown());

        // Not submitted: both user-info answers (create and resume) start the form; singleTask keeps one.
        Activity unverified = home("13800000006");
        Application app = RuntimeEnvironment.getApplication();
        // After the first start is seen, idling one more second lets a second start, from the
        // other user-info answer, queue up before the list is drained.
        AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppRun.idle(1000);
        List<String> started = new ArrayList<>();
        // Robolectric records every start as its own intent whatever the launch mode, so
        // duplicates may appear here. The loop drains them all and requires each to name
        // IdentityCardActivity.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertFalse(started.isEmpty());
        for (String name : started) {
            assertEquals(IdentityCardActivity.class.getName(), name);
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, IdentityCardActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Forwarding to the form must leave Home running.
        assertFalse(unverified.isFinishing());
    }

    /**
     * Account 13800000004 was refused. Home shows the reason, one refusal dialog, and the form
     * prefilled from the refused submission. Only a new front photo, a new bank and a new city are
     * supplied, yet the resubmission must reach review 2.
     */
    @Test
    public void j10RefusedShowsReasonAndPrefilledFormThenResubmits() throws Exception {
        Activity home = home("13800000004");
        TextView reason = home.findViewById(R.id.identitylose_text_cause);
        AppRun.until(() -> reason.isShown() && reason.getText().length() > 0);
        // The extra second gives any repeated refusal dialog time to show before they are counted.
        AppRun.idle(1000);
        assertEquals("身份证照片不清晰，请重新上传", reason.getText().toString());
        assertEquals(1, refusalDialogs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pop_sure).performClick();
        assertFalse(dialog.isShowing());
        // The form is embedded in Home itself, so its fields are looked up on the Home activity.
        assertEquals("赵专员", text(home, R.id.identitymsg_edit_nickName));
        assertEquals("钱组长", text(home, R.id.identitymsg_edit_name));
        assertEquals("三组", text(home, R.id.identitymsg_edit_group));
        assertEquals("01066660000", text(home, R.id.identitymsg_edit_phone));
        assertEquals("招商银行", text(home, R.id.identitymsg_text_bank));
        assertEquals("北京市北京市朝阳区", text(home, R.id.identitymsg_edit_city));

        // Only the front photo is replaced, so assertUploaded below checks only id_card_front.
        File front = photo(home, R.id.identitycard_front_img, () -> tapMeanwhile(home, R.id.identitycard_rear_img));
        click(home, R.id.identitymsg_text_bank);
        // Bank row 0 and city rows 2, 0, 1 must give the bank and the joined region asserted after
        // submission.
        pick(0);
        click(home, R.id.identitymsg_choose_city);
        pick(2, 0, 1);
        click(home, R.id.indentity_commit_sel);

        Map<String, Object> account = server.account("13800000004");
        AppRun.until(() -> account.get("identity") != null);
        assertEquals(2, account.get("review"));
        Map<String, Object> identity = map(account.get("identity"));
        assertEquals("中国工商银行", identity.get("bank_name"));
        assertEquals("四川省成都市武侯区", "" + identity.get("province") + identity.get("city") + identity.get("district"));
        // Name and leader are not retyped; they come from the prefilled form.
        assertEquals("赵专员钱组长", "" + identity.get("name") + identity.get("leader_name"));
        assertUploaded(Collections.singletonList(front), identity);
        Activity again = AppRun.next();
        assertTrue(again instanceof HomeActivity);
        AppRun.until(() -> again.findViewById(R.id.identying_home).isShown());
        // getShownDialogs covers the whole test, so a count still at 1 means the reopened Home
        // showed no new refusal dialog.
        assertEquals(1, refusalDialogs());
    }

    /**
     * An open order blocks the bank change with a popup and no confirm dialog. Once the order
     * leaves status 2, the confirm dialog appears, can be cancelled and reopened, and confirming
     * runs the whole identity flow. For this approved account that ends with the new bank name,
     * review 1, and the new bank shown on the Mine tab.
     */
    @Test
    public void j11ChangeBankWaitsForOpenOrdersThenGoesThroughTheFlow() throws Exception {
        Map<String, Object> order = server.orders().get(17);
        // Status 2 with the dispatch channel is what the blocking popup below reacts to.
        order.put("status", 2);
        order.put("channel", "dispatch");
        Activity home = home("13800000001");
        AppRun.until(() -> home.findViewById(R.id.activityHome_radioGroup).isShown());
        click(home, R.id.activityHome_mineBtn);
        click(home, R.id.mine_setting);
        Activity settings = AppRun.next();
        assertTrue(settings instanceof SettingActivity);

        click(settings, R.id.mine_updateBank);
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow busy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OrdersTest.assertWholeMessage(busy, "您尚有未完成订单，无法进行修改操作，");
        // The open-order check happens before the confirm dialog, so no dialog may exist yet.
        assertNull(ShadowDialog.getLatestDialog());

        // The status is changed before the next tap, so the check run by that tap sees no open
        // order.
        order.put("status", 3);
        busy.dismiss();
        click(settings, R.id.mine_updateBank);
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("是否确认变更银行，确认变更后需要重新提交身份认证信息"));
        confirm.findViewById(com.belrovio.R.id.dialog_cancel).performClick();
        assertFalse(confirm.isShowing());
        click(settings, R.id.mine_updateBank);
        // Waiting on the same Dialog object means the settings screen reuses its confirm dialog
        // rather than building a new one.
        AppRun.until(confirm::isShowing);
        confirm.findViewById(com.belrovio.R.id.dialog_confirm).performClick();
        Activity card = AppRun.next();
        assertTrue(card instanceof IdentityCardActivity);
        List<File> sent = new ArrayList<>();
        sent.add(photo(card, R.id.identitycard_front_img));
        sent.add(photo(card, R.id.identitycard_rear_img));
        sent.add(photo(card, R.id.identitycard_hand_img));
        click(card, R.id.indentity_commit_sel);
        Activity work = AppRun.next();
        sent.add(photo(work, R.id.workcard_img));
        click(work, R.id.workcard_commit_sel);
        Activity msg = AppRun.next();
        fill(msg, "王经理", "刘组长", "一组", "13900002222");
        click(msg, R.id.identitymsg_text_bank);
        pick(2);
        click(msg, R.id.identitymsg_choose_city);
        pick(0, 1, 1);
        click(msg, R.id.identitymsg_commit_sel);

        Map<String, Object> account = server.account("13800000001");
        // Completion is detected by the account's bank_name changing rather than by identity
        // appearing, because this account already has an identity.
        AppRun.until(() -> "招商银行".equals(account.get("bank_name")));
        assertEquals(1, account.get("review"));
        assertUploaded(sent, map(account.get("identity")));
        Activity after = AppRun.next();
        assertTrue(after instanceof HomeActivity);
        AppRun.until(() -> after.findViewById(R.id.activityHome_radioGroup).isShown());
        click(after, R.id.activityHome_mineBtn);
        TextView bank = after.findViewById(R.id.mine_bankName);
        AppRun.until(() -> bank.isShown() && "招商银行".equals(bank.getText().toString()));
    }

    /**
     * Three refusals must each leave the server untouched: too few photos on the card screen, a
     * form with no bank chosen, and a refused account's prefilled form missing its work card
     * photo.
     */
    @Test
    public void missingPhotoOrFieldShowsTheDialogAndSendsNothing() throws Exception {
        Map<String, Object> newcomer = server.account("13800000003");
        home("13800000003");
        Activity card = AppRun.next();
        photo(card, R.id.identitycard_front_img);
        // Clearing the queue first means the check below sees only starts caused by the commit
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(card, R.id.indentity_commit_sel);
        assertDialogSays("请添加全部所需照片后进行下一步操作");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The form is opened directly with placeholder photo URLs, so only its own fields decide
        // the outcome.
        Intent form = new Intent(card, IdentityMsgActivity.class);
        for (String extra : new String[]{"card_front", "card_rear", "card_hand", "workcard"}) {
            form.putExtra(extra, "http://127.0.0.1/" + extra + ".jpg");
        }
        Activity msg = AppRun.start(form);
        fill(msg, "小新", "吴组长", "二组", "13900001111");
        click(msg, R.id.identitymsg_choose_city);
        // A city is picked but the bank is left unset; that is the missing field.
        pick(0, 0, 0);
        click(msg, R.id.identitymsg_commit_sel);
        assertDialogSays("请填写完整资料");
        AppRun.idle(1000);
        assertNull(newcomer.get("identity"));
        assertEquals(0, newcomer.get("review"));

        Map<String, Object> refused = server.account("13800000004");
        // Removing work_card from the refused submission leaves the prefilled form one photo
        // short. The second commit therefore still fails after the nickname is restored, and the
        // server stays at review -1.
        map(refused.get("last_refused")).remove("work_card");
        Activity home = home("13800000004");
        AppRun.until(() -> text(home, R.id.identitymsg_edit_nickName).length() > 0);
        ((EditText) home.findViewById(R.id.identitymsg_edit_nickName)).setText("");
        click(home, R.id.indentity_commit_sel);
        assertDialogSays("请输入完整的信息");
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) home.findViewById(R.id.identitymsg_edit_nickName)).setText("赵专员");
        click(home, R.id.indentity_commit_sel);
        assertDialogSays("请输入完整的信息");
        AppRun.idle(1000);
        assertNull(refused.get("identity"));
        assertEquals(-1, refused.get("review"));
    }

    /**
     * Stores what the login screens store (the code screen's object-storage credentials, then the
     * SMS-code login's answer) and opens the app to Home.
     */
    private Activity home(String phone) throws Exception {
        AppRun.Reply<APIResponse<FileAccessIdBean>> sts = new AppRun.Reply<>();
        // The object-storage credential call is answered asynchronously; Reply collects the
        // callback's response so await() can return it.
        new LoginApiModel().getFileAccessIdData("", sts);
        FileAccessIdBean keys = sts.await().body.getData();
        SpUtil.put("access_key_id", keys.getAccess_key_id());
        SpUtil.put("access_key_secret", keys.getAccess_key_secret());
        SpUtil.put("security_token", keys.getSecurity_token());
        SpUtil.put("uuid", keys.getUuid());
        // Stores the login answer for this phone, as the SMS-code screen would, before Home is
        // opened.
        AppRun.store(AppRun.codeLogin(server, phone));
        return AppRun.home();
    }

    /**
     * Taps a photo slot and answers as the picker would: a new camera shot (a JPEG file), compressed
     * into the folder the screen asked for, handed back under the screen's request code. Runs
     * meanwhile before the upload answers, then waits for it and returns the compressed file.
     */
    private File photo(Activity screen, int slot, Runnable... meanwhile) throws Exception {
        // The picker's own double-tap guard reads the wall clock; a person takes longer than its 800 ms.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        click(screen, slot);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Asserting 188 ensures the result delivered below goes to the request the screen made.
        assertEquals(188, picker.requestCode);
        // The picker's own screen cannot run here; it is taken off the started list and answered below.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File shot = new File(screen.getFilesDir(), "shot" + (++photos) + ".jpg");
        // Seeding with the counter makes each shot's pixels reproducible within a test and
        // different between shots.
        Random random = new Random(photos);
        int[] pixels = new int[480 * 640];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setMimeType("image/jpeg");
        // Reads the picker configuration the screen set when it opened the picker, so compression
        // uses the screen's own threshold, quality and target folder.
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        assertTrue(config.isCompress);
        List<LocalMedia> picked = Luban.with(screen).loadMediaData(Collections.singletonList(media))
                .ignoreBy(config.minimumCompressSize).setCompressQuality(config.compressQuality)
                .setTargetDir(config.compressSavePath).get();
        File small = new File(picked.get(0).getCompressPath());
        assertTrue(small.length() < shot.length());
        // The count is taken before the result is delivered, so the wait below needs a new toast
        // rather than an earlier success.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
        for (Runnable r : meanwhile) {
            r.run();
        }
        AppRun.until(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        return small;
    }

    /** Each photo field of the submission names an object whose bytes are the compressed file's. */
    private void assertUploaded(List<File> files, Map<String, Object> identity) throws Exception {
        for (int i = 0; i < files.size(); i++) {
            String url = (String) identity.get(PHOTO_FIELDS[i]);
            // Every photo URL must point at the configured object-storage endpoint. Its raw path
            // is then the key whose stored bytes must equal the compressed file.
            assertTrue(url, url.startsWith(System.getProperty("oss.endpoint")));
            assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), server.object(URI.create(url).getRawPath()));
        }
    }

    /** Turns the open picker's wheels to these rows, as a swipe would, and confirms. */
    private void pick(int... rows) throws Exception {
        // Waits for a showing dialog that already contains wheels, so neither a closing dialog nor
        // one still being filled is used.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView());
        for (int i = 0; i < rows.length; i++) {
            // setValueInternal with true notifies the value-change listener as a swipe does; the
            // public setValue does not notify. Wheels are set left to right, so when an earlier
            // wheel resets later ones, the later rows are applied after that reset.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    from(int.class, rows[i]), from(boolean.class, true));
        }
        for (View v : views(picker.getWindow().getDecorView())) {
            // Clicks each TextView labelled 完成, the label of the picker's confirm button.
            if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        assertFalse(picker.isShowing());
    }

    /**
     * Lists the NumberPickers in tree order, so index 0 is the first wheel that pick() sets.
     */
    private static List<NumberPicker> wheels(View root) {
        List<NumberPicker> out = new ArrayList<>();
        for (View v : views(root)) {
            if (v instanceof NumberPicker) {
                out.add((NumberPicker) v);
            }
        }
        return out;
    }

    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        // Stops at a NumberPicker instead of descending, so the picker's own inner views are not
        // listed.
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The arguments fill the nickname, leader, group and phone fields in that order.
     */
    private static void fill(Activity form, String nickName, String leader, String group, String phone) {
        ((EditText) form.findViewById(R.id.identitymsg_edit_nickName)).setText(nickName);
        ((EditText) form.findViewById(R.id.identitymsg_edit_name)).setText(leader);
        ((EditText) form.findViewById(R.id.identitymsg_edit_group)).setText(group);
        ((EditText) form.findViewById(R.id.identitymsg_edit_phone)).setText(phone);
    }

    /** Taps a slot a second later, before the main thread has run anything; its picker is left open. */
    private static void tapMeanwhile(Activity screen, int id) {
        // Moves the clock 1100 ms, past the picker's 800 ms double-tap guard, without running the
        // main looper, so the first upload is still pending when this tap lands.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        screen.findViewById(id).performClick();
    }

    /**
     * Idling before the tap lets earlier answers and screens settle; idling after lets the tap's
     * direct effects run before the caller checks them.
     */
    private static void click(Activity screen, int id) {
        AppRun.idle(1100);
        screen.findViewById(id).performClick();
        AppRun.idle(100);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the latest dialog: it must be showing and contain the exact message among its
     * texts.
     */
    private static void assertDialogSays(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains(message));
    }

    /**
     * Counts every dialog shown in this test that contains a pop_sure button, which only the
     * refusal dialog is checked for here.
     */
    private static int refusalDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.pop_sure) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * Server fields such as identity and last_refused hold nested maps; this cast lets the tests
     * read and edit them.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
