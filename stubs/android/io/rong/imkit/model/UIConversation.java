// Stand-in for RongCloud IMKit (io.rong.imkit), which cannot be had here.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    private final String targetId;
    private final String title;

    public UIConversation(String targetId, String title) {
        this.targetId = targetId;
        this.title = title;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    /** Only private chats are listed here. */
    public Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.PRIVATE;
    }
}
