/*
 * Drives the login screens end to end under Robolectric against a BackendServer obtained from
 * AppRun. Each test launches the app through shared helpers, types into views and clicks them,
 * then waits through AppRun until the next activity start, toast or dialog appears. The helpers
 * chain: loginScreen launches to the code login screen, agreedLoginScreen also accepts the
 * first-run popup, and codeSent and passwordScreen build on that. Results are checked in three
 * places: the queued activity intents, the app's preferences read through SpUtil, and the server's
 * recorded codes and accounts. Preferences persist across launches within one test, so
 * freshInstall clears them before a second login.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrovio.util.SpUtil;
import com.jallevex.cardandlifestyleedition.ui.activity.homeactivity.HomeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.AgreementActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.ForPwdLoginActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.ForgetPwdActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.ForgetPwdInputAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.InputAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.PrivacyActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SendAuthCodeActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SetLoginPwdActivity;
import com.jallevex.cardandlifestyleedition.ui.activity.loginactivity.SetNewPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import server.BackendServer;

/** J3–J8: login by SMS code or password, setting and resetting the password, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Backend fake taken from AppRun before each test; its lastCode and account lookups are how
     * the tests read what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    public void j3FirstRunAgreementLinksAndCodeRequest() throws Exception {
        Activity send = loginScreen();
        PopupWindow popup = agreementPopup(send);
        TextView text = popup.getContentView().findViewById(R.id.text_agreement);
        // The first run shows the agreement popup, and its clickable spans are taken in text
        // order: the first opens the agreement page and the second the privacy page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertStarted(AgreementActivity.class);
        links[1].onClick(text);
        assertStarted(PrivacyActivity.class);
        // Accepting closes the popup. The screen's own links then open the same two pages and the
        // password-login screen. Each assertStarted pops one queued start, so the checks must
        // follow the order of the clicks.
        popup.getContentView().findViewById(R.id.btn_agreement_ok).performClick();
        assertFalse(popup.isShowing());

        click(send, R.id.readTerms_use);
        assertStarted(AgreementActivity.class);
        click(send, R.id.privacy_use);
        assertStarted(PrivacyActivity.class);
        click(send, R.id.btn_loginForPwd);
        assertStarted(ForPwdLoginActivity.class);

        type(send, R.id.edit_phone, "24512345678");
        Editable typed = ((EditText) send.findViewById(R.id.edit_phone)).getText();
        // Deleting the leading digit leaves 4512345678, ten digits, yet the send button stays
        // shown. Inserting 1 then gives 14512345678, the number the server is asked about.
        typed.delete(0, 1);
        assertTrue(send.findViewById(R.id.btn_sendAuthCode_sel).isShown());
        typed.insert(0, "1");
        click(send, R.id.btn_sendAuthCode_sel);
        Activity input = nextScreen();
        assertTrue(input instanceof InputAuthCodeActivity);
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.lastCode("14512345678"));
        // The code screen masks the middle four digits: 14512345678 shows as 145****5678.
        assertEquals("145****5678", text(input, R.id.inputAuthCode_phone));
    }

    @Test
    public void j4CodeLoginStoresTheSessionAndGoesOnByAccount() throws Exception {
        String phone = "14712345678";
        Activity input = codeSent(phone);
        // Advancing 60000 ms runs out the resend countdown, so the resend label shows its idle
        // text and can be clicked again.
        AppRun.idle(60000);
        assertEquals("重新获取", text(input, R.id.regain_authCode));
        input.findViewById(R.id.regain_authCode).performClick();
        // There are two toasts in all, one for the first request and one for the resend. The code
        // entered next is the latest one the server issued.
        AppRun.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        enterCode(input, server.lastCode(phone));
        Activity setPwd = nextScreen();
        assertTrue(setPwd instanceof SetLoginPwdActivity);
        // A number with no account yet goes on to set a login password, yet the session is already
        // stored at this point.
        assertStoredSession(server.account(phone));

        // Clearing preferences lets the same test log in as a second, existing account, which
        // skips password setup and goes straight home.
        freshInstall();
        Activity known = codeSent("13800000001");
        enterCode(known, server.lastCode("13800000001"));
        assertTrue(nextScreen() instanceof HomeActivity);
        assertStoredSession(server.account("13800000001"));
        // Login also connects the chat client and the push service. The wait ends once the chat
        // user info carries the account's display name; then its id, the push alias and the tags
        // are checked.
        AppRun.until(() -> RongIM.getInstance().getCurrentUserInfo() != null
                && "王经理".equals(RongIM.getInstance().getCurrentUserInfo().getName()));
        assertEquals("5001", RongIM.getInstance().getCurrentUserInfo().getUserId());
        assertEquals("salesman_1001", JPushInterface.getAlias());
        assertEquals(Collections.singleton("salesman"), JPushInterface.getTags());
    }

    @Test
    public void j5NewUserSetsLoginPasswordThenHome() throws Exception {
        Activity input = codeSent("13800000003");
        enterCode(input, server.lastCode("13800000003"));
        Activity setPwd = nextScreen();
        assertTrue(setPwd instanceof SetLoginPwdActivity);
        // "first" breaks the rule (five letters, no digit) and brings up the rule dialog.
        // "first88" has seven characters mixing letters and digits and passes.
        type(setPwd, R.id.edit_loginPwd, "first");
        type(setPwd, R.id.edit_confirmPwd, "first");
        click(setPwd, R.id.btn_setLoginSure_sel);
        assertEquals("请输入6-16位数字+字母组合", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        type(setPwd, R.id.edit_loginPwd, "first88");
        type(setPwd, R.id.edit_confirmPwd, "first88");
        click(setPwd, R.id.btn_setLoginSure_sel);
        assertTrue(nextScreen() instanceof HomeActivity);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // After success, the set-password screen closes itself and home opens.
        assertTrue(setPwd.isFinishing());
        // The new password reaches the server's account, but it is in none of the stored
        // preference values and in no request target the server recorded.
        assertEquals("first88", server.account("13800000003").get("password"));
        assertFalse(storedValues().contains("first88"));
        assertFalse(String.join(" ", server.targets()).contains("first88"));
    }

    @Test
    public void j6PasswordLoginStoresTheSessionAndOpensHome() throws Exception {
        Activity login = passwordScreen();
        type(login, R.id.edit_phone, "13800000005");
        type(login, R.id.edit_pwd, "abc123");
        click(login, R.id.btn_login_sel);
        assertTrue(nextScreen() instanceof HomeActivity);
        // Password login stores the same session fields as code login, and the typed password is
        // not kept in preferences.
        assertStoredSession(server.account("13800000005"));
        assertFalse(storedValues().contains("abc123"));
        AppRun.until(() -> RongIM.getInstance().getCurrentUserInfo() != null
                && "孙专员".equals(RongIM.getInstance().getCurrentUserInfo().getName()));
        assertEquals("5005", RongIM.getInstance().getCurrentUserInfo().getUserId());
        assertEquals("salesman_1005", JPushInterface.getAlias());
    }

    @Test
    public void j7ForgottenPasswordIsResetByCode() throws Exception {
        Activity login = passwordScreen();
        // The forget link's start is taken at once with AppRun.next, since it needs no server
        // answer; the later steps wait through nextScreen.
        click(login, R.id.btn_forgetPwd);
        Activity forget = AppRun.next();
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.forgetPwd_edit_phone, "13800000004");
        click(forget, R.id.btn_sendAuthCode_sel);
        Activity check = nextScreen();
        assertTrue(check instanceof ForgetPwdInputAuthCodeActivity);
        enterCode(check, server.lastCode("13800000004"));
        Activity setNew = nextScreen();
        assertTrue(setNew instanceof SetNewPwdActivity);
        // The code-check screen finishes as the new-password screen opens.
        assertTrue(check.isFinishing());
        type(setNew, R.id.edit_newPwd, "renew2024");
        type(setNew, R.id.edit_confirmPwd, "renew2024");
        click(setNew, R.id.btn_setNewSure_sel);
        Activity again = nextScreen();
        assertTrue(again instanceof ForPwdLoginActivity);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The reset returns to password login, and the server now holds the new password.
        assertEquals("renew2024", server.account("13800000004").get("password"));

        type(again, R.id.edit_phone, "13800000004");
        type(again, R.id.edit_pwd, "abc123");
        // The old password now fails: the wait ends on the error toast, and no token has been
        // stored.
        click(again, R.id.btn_login_sel);
        AppRun.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SpUtil.getString("token", null));
        // The phone typed before stays in place; only the password is replaced, and the new value
        // logs in.
        type(again, R.id.edit_pwd, "renew2024");
        click(again, R.id.btn_login_sel);
        assertTrue(nextScreen() instanceof HomeActivity);
        assertStoredSession(server.account("13800000004"));
        // As in j5, the new password appears in no request target the server recorded.
        assertFalse(String.join(" ", server.targets()).contains("renew2024"));
    }

    @Test
    public void j8AgreementAndPrivacyPagesLoadTheirAddresses() {
        // Both pages open straight from the screen, so AppRun.next needs no wait. Each page names
        // itself in its title bar and loads its address into its WebView, read back through the
        // shadow's last loaded URL.
        Activity send = agreedLoginScreen();
        click(send, R.id.readTerms_use);
        Activity agreement = AppRun.next();
        assertEquals("用户协议", text(agreement, R.id.titlebar_frontText));
        assertEquals("https://cdn.example/useragreement/service.html",
                shadowOf((WebView) agreement.findViewById(R.id.agreement_webview)).getLastLoadedUrl());
        click(send, R.id.privacy_use);
        Activity privacy = AppRun.next();
        assertEquals("隐私政策", text(privacy, R.id.titlebar_frontText));
        assertEquals("https://cdn.example/useragreement/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
        // The title bar's back image closes the page.
        privacy.findViewById(R.id.titlebar_backImg).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void wrongInputIsRefusedAndTheAgreementDecides() throws Exception {
        // Disagreeing leaves the app.
        Activity first = loginScreen();
        // Refusing the popup finishes the login screen and leaves the agreement flag unset.
        agreementPopup(first).getContentView().findViewById(R.id.btn_agreement_no).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SpUtil.getBoolean("isFirstAgreement", false));

        // Agreeing keeps the popup away on the next start.
        Activity send = loginScreen();
        PopupWindow popup = agreementPopup(send);
        popup.getContentView().findViewById(R.id.btn_agreement_ok).performClick();
        assertTrue(SpUtil.getBoolean("isFirstAgreement", false));
        send = loginScreen();
        // Relaunching and giving focus again must not open a new popup: the latest popup recorded
        // is still the one accepted above.
        send.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertTrue(popup == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A wrong phone shows the dialog and requests nothing.
        for (String wrong : new String[]{"12345678901", "1380000000"}) {
            type(send, R.id.edit_phone, wrong);
            click(send, R.id.btn_sendAuthCode_sel);
            assertEquals("请输入正确的手机号", dialogText());
            AppRun.idle(300);
            assertNull(server.lastCode(wrong));
        }

        // A wrong code shows the server's message and stays.
        type(send, R.id.edit_phone, "13800000003");
        click(send, R.id.btn_sendAuthCode_sel);
        Activity input = nextScreen();
        String code = server.lastCode("13800000003");
        // Picks a six-digit code sure to differ from the issued one: 111111 if the real code is
        // 000000, else 000000.
        enterCode(input, code.equals("000000") ? "111111" : "000000");
        AppRun.until(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // No start was queued and the screen stays open, with no token stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(input.isFinishing());
        assertNull(SpUtil.getString("token", null));

        // A password against the rule, or two that differ, shows the dialog and sends nothing.
        enterCode(input, code);
        Activity setPwd = nextScreen();
        // "abcdef" has six letters but no digit, so the rule dialog shows. "abc123" and "abc124"
        // each pass the rule but differ, which brings up the mismatch dialog.
        type(setPwd, R.id.edit_loginPwd, "abcdef");
        type(setPwd, R.id.edit_confirmPwd, "abcdef");
        click(setPwd, R.id.btn_setLoginSure_sel);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(setPwd, R.id.edit_loginPwd, "abc123");
        type(setPwd, R.id.edit_confirmPwd, "abc124");
        click(setPwd, R.id.btn_setLoginSure_sel);
        assertEquals("两次输入不一致", dialogText());
        // After 500 ms the account still has no password and nothing was started, so neither case
        // reached the server.
        AppRun.idle(500);
        assertNull(server.account("13800000003").get("password"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A wrong password shows the server's message.
        freshInstall();
        Activity login = passwordScreen();
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "abc999");
        click(login, R.id.btn_login_sel);
        AppRun.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Another phone on a fresh install: nothing stored. */
    private static void freshInstall() {
        // Used before a second launch in the same test, so that session and agreement values from
        // the first login do not carry over.
        SpUtil.clear(RuntimeEnvironment.getApplication());
    }

    /** Launches the app with the guide already seen: Welcome, then the code login screen. */
    private Activity loginScreen() {
        // Setting isFirstIn to false skips the guide. Then 2100 ms of idle time lets the Welcome
        // screen hand over, before AppRun.next takes the started code login screen.
        SpUtil.put("isFirstIn", false);
        AppRun.launch();
        AppRun.idle(2100);
        Activity send = AppRun.next();
        assertTrue(send instanceof SendAuthCodeActivity);
        return send;
    }

    /** Gives the screen the window focus, as Android does once it shows; the first run's popup opens. */
    private static PopupWindow agreementPopup(Activity send) {
        // Focus is dispatched by hand because no real window shows the screen. The popup opened in
        // response is read from the application shadow and must be showing.
        send.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The code login screen from the start, with the agreement accepted on the first run. */
    private Activity agreedLoginScreen() {
        Activity send = loginScreen();
        // Accepts only when the flag is unset. On a later launch in the same test no popup shows,
        // and agreementPopup's assertion would fail.
        if (!SpUtil.getBoolean("isFirstAgreement", false)) {
            agreementPopup(send).getContentView().findViewById(R.id.btn_agreement_ok).performClick();
        }
        return send;
    }

    /** From the start, asks for a code for the phone and opens the code screen. */
    private Activity codeSent(String phone) throws Exception {
        Activity send = agreedLoginScreen();
        type(send, R.id.edit_phone, phone);
        // The code screen starts only after the server answers the request, hence nextScreen
        // rather than AppRun.next.
        click(send, R.id.btn_sendAuthCode_sel);
        Activity input = nextScreen();
        assertTrue(input instanceof InputAuthCodeActivity);
        return input;
    }

    /** From the start, agrees and follows the password-login link. */
    private Activity passwordScreen() {
        Activity send = agreedLoginScreen();
        click(send, R.id.btn_loginForPwd);
        Activity login = AppRun.next();
        assertTrue(login instanceof ForPwdLoginActivity);
        return login;
    }

    /** Types the code into the code boxes' input field. */
    private static void enterCode(Activity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.verify_code_view);
        // Sets the whole code on each EditText child of the code view. Other children are skipped,
        // and a view with no EditText gets no text.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(code);
            }
        }
    }

    /** Waits for the server's answer to start a screen, and launches it. */
    private static Activity nextScreen() throws Exception {
        // peek leaves the queued intent in place so that AppRun.next can take and launch it.
        // AppRun.until keeps waiting until the server's answer queues a start.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.next();
    }

    /** What the app's login keeps, against the server's account. */
    private static void assertStoredSession(Map<String, Object> account) {
        // Both tokens need only exist. The uid is kept twice, as text and as an int, and the
        // Im_token key holds the account's im_id. The defaults, 0 and 99, make a missing key fail
        // unless the account holds that same value.
        assertNotNull(SpUtil.getString("token", null));
        assertNotNull(SpUtil.getString("refresh_token", null));
        assertEquals(String.valueOf(account.get("uid")), SpUtil.getString("uid", null));
        assertEquals(((Number) account.get("uid")).intValue(), SpUtil.getInt("uidInt", 0));
        assertEquals(((Number) account.get("review")).intValue(), SpUtil.getInt("review", 99));
        assertEquals(String.valueOf(account.get("im_id")), SpUtil.getString("Im_token", null));
    }

    /** Every value the app keeps in its preferences. */
    private static Collection<?> storedValues() {
        // Reads the my_app preferences file directly with mode 0, private, so the check covers
        // every key the app wrote there, not only those the tests name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_app", 0).getAll().values();
    }

    private static String dialogText() {
        // Returns the text of the latest dialog's dialog_btn_comfirm view after checking that the
        // dialog is showing; a dismissed dialog fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(com.belrovio.R.id.dialog_btn_comfirm)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view after the app's one-click-per-second guard has passed. */
    private static void click(Activity a, int id) {
        // Idling 1100 ms passes the one-second guard, so back-to-back clicks are not dropped.
        // performClick returns true only when a click listener ran, which the assertion checks.
        AppRun.idle(1100);
        assertTrue(a.findViewById(id).performClick());
    }

    private static void assertStarted(Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // successive starts in click order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }
}
