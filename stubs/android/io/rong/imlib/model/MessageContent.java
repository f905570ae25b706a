// Stand-in for RongCloud IMLib (io.rong.imlib), which cannot be had here.
package io.rong.imlib.model;

public abstract class MessageContent {
}
