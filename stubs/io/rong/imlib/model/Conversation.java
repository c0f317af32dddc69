// Stand-in for RongCloud IMLib's Conversation: one chat (type, target id, title) the stand-in knows of.
package io.rong.imlib.model;

public class Conversation {

    /**
     * RongCloud's enum also has CHATROOM, CUSTOMER_SERVICE and more, plus a getValue number; only
     * four here.
     */
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType type;
    private final String targetId;
    private String title;

    public Conversation(ConversationType type, String targetId, String title) {
        this.type = type;
        this.targetId = targetId;
        this.title = title;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return title;
    }

    public void setConversationTitle(String title) {
        this.title = title;
    }
}
