/*
 * Calls the app's API models directly against the local backend and checks which callback each
 * kind of reply reaches. A parsed body goes to onSuccess with its own code, including 400; an HTTP
 * error or a refused connection goes to onFail as text. AppRun.Reply collects whichever callback
 * fires, and await blocks until it does.
 */
package com.jallevex.cardandlifestyleedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrovio.util.SpUtil;
import com.jallevex.cardandlifestyleedition.data.bean.LoginBean;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.di.model.LoginApiModel;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The network layer as the models use it, against the replacement server (api.base.url). */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    public void everyBodyReachesOnSuccessWithItsCode() throws Exception {
        AppRun.Reply<APIResponse> sent = new AppRun.Reply<>();
        new LoginApiModel().getAuthCodeData(1, "13912345678", "", sent);
        // A body carrying a 400 code still arrives as body, with fail left null.
        assertEquals(200, sent.await().body.getCode());

        AppRun.Reply<APIResponse> wrong = new AppRun.Reply<>();
        new LoginApiModel().getCheckAuthCodeData("13912345678", "wrong", "", wrong);
        assertEquals(400, wrong.await().body.getCode());
        assertNull(wrong.fail);
    }

    @Test
    public void httpErrorReachesOnFailWithTheBodysMessage() throws Exception {
        AppRun.Reply<APIResponse<LoginBean>> login = new AppRun.Reply<>();
        new LoginApiModel().getPwdLoginData("1", "13800000001", "wrong1", "", login);
        // A wrong password gives an HTTP error, and the message from its body becomes the failure
        // text.
        assertEquals("手机号或密码错误", login.await().fail);
    }

    @Test
    public void refusedConnectionReachesOnFailWithTheNetworkText() throws Exception {
        LoginApiModel model = new LoginApiModel();
        // The model is built before the server stops, so only the request itself meets the refused
        // connection.
        server.stop();
        AppRun.Reply<APIResponse> sent = new AppRun.Reply<>();
        model.getAuthCodeData(1, "13912345678", "", sent);
        assertEquals("网络中断，请检查网络状态！", sent.await().fail);
    }

    @Test
    public void storedTokenGoesOutInTheTokenHeader() throws Exception {
        // The token stored under token is what goes out in the header; the returned phone shows
        // the server matched it to that account.
        SpUtil.put("token", AppRun.login("13800000005").getAccess_token());

        AppRun.Reply<APIResponse<UserInformationBean>> info = new AppRun.Reply<>();
        new MineApiModel().getUserInfoData("", info);
        assertEquals("13800000005", info.await().body.getData().getPhone());
    }
}
