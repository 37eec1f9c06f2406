/*
 * Carries one boolean select flag, set at construction and read back through isSelect.
 */
package com.android.mjoil.function.login.event;

import com.android.mjoil.base.Taggable;

public class SelectEvent extends Taggable {

    private boolean select;

    public SelectEvent(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }
}
