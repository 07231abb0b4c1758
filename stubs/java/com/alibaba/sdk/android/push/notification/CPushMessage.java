// Stand-in for the Aliyun push SDK's CPushMessage: only what this app calls.
package com.alibaba.sdk.android.push.notification;

/** A pass-through push message: title and content. */
public class CPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
