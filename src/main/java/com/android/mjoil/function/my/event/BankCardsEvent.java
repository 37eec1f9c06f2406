/*
 * Event carrying two flags that say whether bank cards were added or deleted. Both are fixed when
 * the event is built and are only read afterwards.
 */
package com.android.mjoil.function.my.event;

import com.android.mjoil.base.Taggable;

/**
 * 银行卡更新事件
 */

public class BankCardsEvent extends Taggable {

    private boolean addBankCards;
    private boolean delBankCards;

    public BankCardsEvent(boolean addBankCards,boolean delBankCards) {
        this.addBankCards = addBankCards;
        this.delBankCards = delBankCards;
    }

    public boolean isAddBankCards() {
        return addBankCards;
    }

    public boolean isDelBankCards() {
        return delBankCards;
    }
}
