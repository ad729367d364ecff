// Stand-in for Answers' ContentViewEvent, not the real library: a view of named content.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "contentName=" + contentName;
    }
}
