// Stand-in for RongCloud IMKit (io.rong.imkit), which cannot be had here.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * No IM server can be reached: connect accepts a token that names a numeric user id (the backend
 * hands out such tokens) and answers on the main thread; chats are the private ones opened in this
 * run; user names come from the app's provider and the cache it refreshes.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService PROVIDER_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "rong-userinfo");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Context appContext;
    private static String appKey;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationListBehaviorListener listBehaviorListener;

    private final Map<String, UserInfo> userCache = new ConcurrentHashMap<>();
    private final Set<String> askedUsers = ConcurrentHashMap.newKeySet();
    private final Map<String, String> chats = new LinkedHashMap<>();
    private final List<Runnable> userInfoObservers = new CopyOnWriteArrayList<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static void init(Context context, String key) {
        // In this stub init only stores the context and the key and starts no connection. The
        // library sets up its IM engine here.
        appContext = context.getApplicationContext();
        appKey = key;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getStatus();
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.changeStatus(ConnectionStatus.CONNECTING);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.trim().matches("\\d+")) {
                    RongIMClient.changeStatus(ConnectionStatus.DISCONNECTED);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                RongIMClient.changeStatus(ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token.trim());
                }
            }
        });
    }

    public void disconnect() {
        RongIMClient.changeStatus(ConnectionStatus.DISCONNECTED);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // This stub stores the flag and never reads it, so no message carries user info. The
        // library attaches the current user's info to each outgoing message when the flag is true.
        messageAttachedUserInfo = attached;
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // No message ever arrives in this stub, so this listener is never called. The library
        // calls it for each received message.
        receiveMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        // This stub never reads the cache flag: answers are always cached and each user is asked
        // of the provider at most once. The library works that way only when the flag is true and
        // otherwise asks the provider again.
        cacheUserInfo = isCacheUserInfo;
    }

    /** Stores the user's info and tells the open chat screens on the main thread. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        userCache.put(userInfo.getUserId(), userInfo);
        for (Runnable observer : userInfoObservers) {
            MAIN.post(observer);
        }
    }

    /**
     * The cached info, or null; an uncached user is asked of the provider once, on a worker thread
     * (it may go to the network), and its answer, if any, goes through refreshUserInfoCache.
     */
    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = userCache.get(userId);
        final UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null && askedUsers.add(userId)) {
            PROVIDER_THREAD.execute(new Runnable() {
                @Override
                public void run() {
                    UserInfo answer = provider.getUserInfo(userId);
                    if (answer != null) {
                        refreshUserInfoCache(answer);
                    }
                }
            });
        }
        return info;
    }

    public void addUserInfoObserver(Runnable observer) {
        userInfoObservers.add(observer);
    }

    public void removeUserInfoObserver(Runnable observer) {
        userInfoObservers.remove(observer);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return listBehaviorListener;
    }

    /** The private chats opened in this run, the latest first, titled with the user's known name. */
    public List<UIConversation> getConversationList() {
        List<UIConversation> list = new ArrayList<>();
        synchronized (chats) {
            for (Map.Entry<String, String> chat : chats.entrySet()) {
                UserInfo info = getUserInfo(chat.getKey());
                String title = info != null && info.getName() != null ? info.getName() : chat.getValue();
                list.add(0, new UIConversation(chat.getKey(), title));
            }
        }
        return list;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens rong://package/conversation/type?targetId=…&title=…, which the manifest routes. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (chats) {
            chats.remove(targetId);
            chats.put(targetId, title);
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);
    }
}
