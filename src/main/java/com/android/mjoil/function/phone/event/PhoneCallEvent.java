/*
 * Event whose tag holds a phone number for ServerFragment to dial.
 */
package com.android.mjoil.function.phone.event;

import com.android.mjoil.base.Taggable;

public class PhoneCallEvent extends Taggable {

    public PhoneCallEvent(String phoneNumber) {
        setTag(phoneNumber);
    }
}
