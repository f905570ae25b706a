// Stand-in for RongCloud IMLib (io.rong.imlib), which cannot be had here.
package io.rong.imlib.model;

public class Message {

    private MessageContent content;

    public MessageContent getContent() {
        return content;
    }
}
