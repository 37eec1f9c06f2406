package com.android.mjoil.base;

/**
 * Base of the EventBus events; each carries one optional string tag.
 */
public class Taggable {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
