// Stand-in for RongCloud IMLib's RongIMClient: the conversations started in this process (no server, no messages).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private final List<Conversation> conversations = new CopyOnWriteArrayList<>();

    /** Newest first; the live list. */
    public List<Conversation> getConversationList() {
        return conversations;
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations)
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        return null;
    }

    /** No messages are kept, so there is nothing to clear: true when the conversation is known. */
    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        return getConversation(type, targetId) != null;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation c = getConversation(type, targetId);
        return c != null && conversations.remove(c);
    }
}
