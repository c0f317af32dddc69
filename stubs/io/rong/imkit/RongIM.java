// Stand-in for RongCloud IMKit's RongIM: serverless connect; start*Chat opens rong://<package>/conversation/<type>.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final RongIMClient client = new RongIMClient();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private String userId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** On the main thread: onSuccess(the token's part before ':', or the whole token); onError for an empty token. */
    public static RongIMClient connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
                    return;
                }
                // The real library sends the token to RongCloud's server and gets the user id back
                // in onSuccess; this stub reads the id out of the token itself, so a token without
                // ':' (or starting with it) is taken whole as the id.
                int cut = token.indexOf(':');
                String id = cut > 0 ? token.substring(0, cut) : token;
                if (!id.equals(INSTANCE.userId)) {
                    INSTANCE.client.getConversationList().clear();
                }
                INSTANCE.userId = id;
                callback.onSuccess(id);
            }
        });
        return INSTANCE.client;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void refreshUserInfoCache(UserInfo info) {
        users.put(info.getUserId(), info);
        Conversation c = client.getConversation(Conversation.ConversationType.PRIVATE, info.getUserId());
        if (c != null) {
            c.setConversationTitle(info.getName());
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        UserInfo user = users.get(targetId);
        if (TextUtils.isEmpty(title)) {
            title = type == Conversation.ConversationType.PRIVATE && user != null ? user.getName() : targetId;
        }
        Conversation known = client.getConversation(type, targetId);
        if (known != null) {
            client.getConversationList().remove(known);
        }
        client.getConversationList().add(0, new Conversation(type, targetId, title));
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
