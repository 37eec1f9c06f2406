/*
 * Event whose tag holds a tab index for MainActivity.onToHomeEvent.
 */
package com.android.mjoil.function.home.event;

import com.android.mjoil.base.Taggable;

public class HomeTabEvent extends Taggable {

    public HomeTabEvent(String tag) {
        setTag(tag);
    }
}
