/*
 * Callback for per-card actions: making a card the default identifies it by list position, while
 * deletion receives the card object itself.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.listener;

import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;

public interface CardActionListener {
    /**
     * 设为默认
     * @param position 位置
     */
    void setDefault(int position);

    /**
     * 删除
     */
    void delete(BindListResponse.BoundCard bean);
}
