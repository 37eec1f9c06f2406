/*
 * Wraps one bound card in a Taggable; the card is set only in the constructor and read through
 * getBean, with no setter.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.event;

import com.android.mjoil.base.Taggable;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;

public class CardBeanHolder extends Taggable {

    private BindListResponse.BoundCard bean;

    public CardBeanHolder(BindListResponse.BoundCard bean) {
        this.bean = bean;
    }

    public BindListResponse.BoundCard getBean() {
        return bean;
    }
}
