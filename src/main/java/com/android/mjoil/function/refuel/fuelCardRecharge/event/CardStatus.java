/*
 * A Taggable carrying one flag; the no-argument constructor leaves changeOrLoss false.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.event;

import com.android.mjoil.base.Taggable;

public class CardStatus extends Taggable {

    private boolean changeOrLoss;

    public CardStatus() {
        super();
    }

    public CardStatus(boolean changeOrLoss) {
        this.changeOrLoss = changeOrLoss;
    }

    public boolean isChangeOrLoss() {
        return changeOrLoss;
    }
}
