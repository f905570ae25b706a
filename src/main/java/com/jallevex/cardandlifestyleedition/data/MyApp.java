/*
 * Sets up app-wide services once per process and keeps a static handle to the Application. Loading
 * the class registers default pull-to-refresh header and footer builders, attachBaseContext
 * installs MultiDex, and onCreate stores the singleton and starts debugging, push, analytics,
 * sharing and RongIM. If an IM token was saved earlier, onCreate connects to RongIM; on success it
 * stores the IM user id, signs a profile request and sets RongIM's current user info from the
 * reply. A connection status listener repeats that connect-and-fetch sequence with the startup
 * token for statuses it doesn't name, and getResources keeps the font scale at 1.0.
 */
package com.jallevex.cardandlifestyleedition.data;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.UserInformationBean;
import com.jallevex.cardandlifestyleedition.data.uitls.net.APIResponse;
import com.jallevex.cardandlifestyleedition.data.uitls.net.RetrofitUtil;
import com.jallevex.cardandlifestyleedition.di.model.MineApiModel;
import com.belrovio.common.CommonLibManager;
import com.belrovio.util.Base64;
import com.belrovio.util.LogUtil;
import com.belrovio.util.Sha256Util;
import com.belrovio.util.SpUtil;
import com.facebook.stetho.Stetho;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

public class MyApp extends Application {



  /**
   * Application context, assigned in onCreate; null until onCreate runs.
   */
  private static Context context;

  /**
   * Assigned in onCreate, so it is null for any code that runs earlier, including the static block
   * and attachBaseContext.
   */
  public static MyApp instance;

  public static MyApp getInstance() {
    return instance;
  }

  /**
   * Returns the same MyApp object as getInstance, not the private context field.
   */
  public static MyApp getContext(){
    return instance;
  }

  static {
    //设置全局的Header构建器
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
      @Override
      public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Runs each time a SmartRefreshLayout without its own header builds one; the static block
        // registers this creator when the class is initialized, before any layout exists, with a
        // transparent primary color and black accent.
        layout.setPrimaryColorsId(R.color.transparent, android.R.color.black);//全局设置主题颜色
        return new ClassicsHeader(context);//指定为经典Header
      }
    });
    //设置全局的Footer构建器
    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
      // Default footer for every SmartRefreshLayout that doesn't set its own, the classic style
      // with its drawable size set to 20.
      @Override
      public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        //指定为经典Footer
        return new ClassicsFooter(context).setDrawableSize(20);
      }
    });
  }
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Before any class from a secondary dex is loaded, as onCreate's SDK set-up may need one.
    MultiDex.install(this);
  }
  @Override
  public void onCreate() {
    super.onCreate();
    initBackgroundCallBack();
    Stetho.initializeWithDefaults(this);
    // getApplicationContext returns this Application object, so the cast holds;
    // initBackgroundCallBack and Stetho run before this line and cannot rely on getInstance.
    instance = (MyApp) getApplicationContext();
    context = getApplicationContext();
    CommonLibManager.init(this);

    JPushInterface.setDebugMode(true);
    JPushInterface.init(this);
    UMConfigure.setLogEnabled(true);
    UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    //  微信设置
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    // 融云初始化
    RongIM.init(this,"YOUR_RONGCLOUD_APP_KEY");
    // Reads the token saved under "Im_token", defaulting to null; with null, neither this block
    // nor the status listener ever connects.
    String im_token = SpUtil.getString("Im_token",null);


    // Skips the connect when RongIM already reports CONNECTED.
    if(RongIM.getInstance().getCurrentConnectionStatus()!= RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
      if (im_token != null) {
        RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
          @Override
          public void onTokenIncorrect() {

          }

          @Override
          public void onSuccess(String RongImUserId) {
            LogUtil.d("onSuccess连接服务器成功RongImUserId====="+RongImUserId);
            // Saves the IM user id under "rongUserId" before the profile request, so it is kept
            // even if that request fails.
            SpUtil.put("rongUserId",RongImUserId);
            // Throws NumberFormatException when the id is not a decimal int, which ends onSuccess
            // before the profile request is made.
            Integer.parseInt(RongImUserId);
            // String to sign: method, an empty line, the request path and a trailing newline; it
            // is hashed with HMAC-SHA256, and the result's bytes in the platform default charset
            // are Base64-encoded into the sign argument.
            String data="GET\n\n/v1/b/salesman/salesmaninfo\n";
            String secretKey="YOUR_HMAC_SECRET";
            String em= Sha256Util.sha256_HMAC(data,secretKey);
            String sign= Base64.encode(em.getBytes());
            // subscribeOn moves the request to an IO thread; with no observeOn, the observer
            // callbacks below also run off the main thread.
            RetrofitUtil.getInstance().create(MineApiModel.ApiService.class)
                    .getUserInfoData(sign)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<APIResponse<UserInformationBean>>() {
                      @Override
                      public void onSubscribe(Disposable d) {

                      }

                      @Override
                      public void onNext(APIResponse<UserInformationBean> response) {
                        UserInformationBean info = response.getData();
                        String avatar = info.getAvatar();
                        String name = info.getName();
                        Uri avatarUri = Uri.parse(avatar);
                        // Builds the RongIM profile from the id returned by connect plus the
                        // server's name and avatar URI.
                        UserInfo userInfo = new UserInfo(RongImUserId, name, avatarUri);
                        RongIM.getInstance().setCurrentUserInfo(userInfo);
                        // Makes outgoing messages carry the current user info set just above.
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                      }

                      @Override
                      public void onError(Throwable e) {
                        // A failed profile request is only logged, leaving RongIM without current
                        // user info from this path.
                        LogUtil.d("onError获取用户信息失败====="+e);
                      }

                      @Override
                      public void onComplete() {
                      }
                    });

          }

          @Override
          public void onError(RongIMClient.ErrorCode errorCode) {
            // A failed connect is only logged; this callback does not retry.
            LogUtil.d("onError连接服务器失败RongIm====="+errorCode);

          }
        });

      }

    }

    // Every received message is handed on with false; only text messages have their content
    // logged.
    RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
      @Override
      public boolean onReceived(Message message, int i) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
          TextMessage textMessage = (TextMessage) content;
          textMessage.getExtra();
          LogUtil.d("messagerrrrrr========"+textMessage.getContent());
        }
        return false;
      }
    });

    //融云推送初始化
    RongPushClient.init(this, "YOUR_RONGCLOUD_APP_KEY");
    // Turns on the Huawei push and FCM channels for RongIM push.
    RongPushClient.setPushConfig(new PushConfig.Builder().enableHWPush(true).enableFCM(true).build());

    // Registered after the first connect has started; the listener keeps the token read at
    // startup, so later reconnects use it even if a newer one is saved afterwards.
    ConnectionStatusListener(im_token);
  }
  //融云链接状态监听
  private void ConnectionStatusListener(String im_token) {
    // Set on the static RongIMClient, so it applies process-wide and replaces any listener set
    // before.
    RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
      @Override
      public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The named statuses only log or stop; reconnecting after being kicked, a bad token or a
        // block would only repeat it. Any unlisted status falls into the reconnect branch.
        switch (connectionStatus) {
          case CONNECTED://连接成功。
            LogUtil.d("RongIm+++++连接成功");
            break;
          case DISCONNECTED://断开连接。
            LogUtil.d("RongIm+++++断开连接");
            break;
          case CONNECTING://连接中。
            LogUtil.d("RongIm+++++连接中");
            break;
          case NETWORK_UNAVAILABLE://网络不可用。
            LogUtil.d("RongIm+++++网络不可用");
            break;
          case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登陆，本机会被踢掉线
            LogUtil.d("RongIm+++++用户在其他设备登陆，本机掉线");
            break;
          // A bad token and a blocked user both end in a silent break with no log and no
          // reconnect.
          case TOKEN_INCORRECT://token 无效
          case CONN_USER_BLOCKED://用户被封禁
            break;
          default:

            // Reconnects only when not connected and a startup token exists, then runs the same
            // signed profile fetch as onCreate, so changes to the signature or request path must
            // be made in both places.
            if(RongIM.getInstance().getCurrentConnectionStatus()!= RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
              if (im_token != null) {
                RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
                  @Override
                  public void onTokenIncorrect() {
                  }

                  @Override
                  public void onSuccess(String RongImUserId) {
                    LogUtil.d("onSuccess连接服务器成功RongImUserId====="+RongImUserId);
                    SpUtil.put("rongUserId",RongImUserId);
                    Integer.parseInt(RongImUserId);
                    String data="GET\n\n/v1/b/salesman/salesmaninfo\n";
                    String secretKey="YOUR_HMAC_SECRET";
                    String em= Sha256Util.sha256_HMAC(data,secretKey);
                    String sign= Base64.encode(em.getBytes());
                    RetrofitUtil.getInstance().create(MineApiModel.ApiService.class)
                            .getUserInfoData(sign)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<APIResponse<UserInformationBean>>() {
                              @Override
                              public void onSubscribe(Disposable d) {

                              }

                              @Override
                              public void onNext(APIResponse<UserInformationBean> response) {
                                UserInformationBean info = response.getData();
                                String avatar = info.getAvatar();
                                String name = info.getName();
                                Uri avatarUri = Uri.parse(avatar);
                                UserInfo userInfo = new UserInfo(RongImUserId, name, avatarUri);
                                RongIM.getInstance().setCurrentUserInfo(userInfo);
                                RongIM.getInstance().setMessageAttachedUserInfo(true);
                              }

                              @Override
                              public void onError(Throwable e) {
                                LogUtil.d("onError获取用户信息失败====="+e);
                              }

                              @Override
                              public void onComplete() {
                              }
                            });

                  }

                  // Unlike the connect in onCreate, a failed reconnect is not logged.
                  @Override
                  public void onError(RongIMClient.ErrorCode errorCode) {

                  }
                });

              }

            }

            break;
        }
      }
    });


  }
  @Override
  public Resources getResources() {
    // Example: a system font scale of 1.3 is reset to 1.0, so text sized in sp renders as at the
    // default setting.
    Resources resources = super.getResources();//还原resources的大小，字体大小不随系统字体的放大而放大
    if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
      Configuration configuration = resources.getConfiguration();
      configuration.fontScale = 1.0f;
      // Edits the Configuration object in place and pushes it back, so later calls read fontScale
      // 1.0 and skip this block.
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  private void initBackgroundCallBack() {
  }

}
