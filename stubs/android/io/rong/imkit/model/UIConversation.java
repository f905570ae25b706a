// Stand-in for RongCloud IMKit (io.rong.imkit), which cannot be had here.
package io.rong.imkit.model;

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
}
