/*
 * Holds the views of one bound fuel-card row and fills them with values the adapter passes in. The
 * adapter gets the default, delete and loss buttons through the getters so it can attach listeners
 * and tags, and it calls the setters during each bind. The text setters skip null or empty
 * strings. A recycled row therefore keeps the text from an earlier bind when the new value is
 * empty.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.config.AppConstants;

public class FuelCardViewHolder extends RecyclerView.ViewHolder {
    private TextView userNameView;
    private TextView cardNumView;
    private ImageView cardImage;
    private TextView cardTitle;
    private TextView defaultButton;
    private TextView delButton;
    private TextView phoneView;
    private TextView lossButton;
    private int position;

    FuelCardViewHolder(View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.iv_fuel_cards);
        cardTitle = itemView.findViewById(R.id.tv_crads_title);
        cardNumView =  itemView.findViewById(R.id.tv_crads_num);
        userNameView = itemView.findViewById(R.id.tv_crads_user_name);
        defaultButton = itemView.findViewById(R.id.tv_default);
        delButton = itemView.findViewById(R.id.tv_del);
        phoneView = itemView.findViewById(R.id.tv_crads_phone);
        lossButton = itemView.findViewById(R.id.tv_loss);
    }

    public TextView getTVDefault() {
        return defaultButton;
    }

    public TextView getTVDel() {
        return delButton;
    }

    public TextView getTVLoss() {
        return lossButton;
    }

    /**
     * Writes the number only when it is non-empty; TextUtils.isEmpty is true for both null and "".
     */
    public void setCardsNum(String cardsNum) {
        if (!TextUtils.isEmpty(cardsNum)) {
            cardNumView.setText(cardsNum);
        }
    }

    /**
     * Same rule as the card number: an empty or null name leaves the previous text in place.
     */
    public void setCardsUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            userNameView.setText(name);
        }
    }

    /**
     * setCompoundDrawables draws nothing useful unless bounds are set, so each branch sets bounds
     * from the drawable's minimum size before placing it at the left of the default label. The two
     * branches differ only in which icon they choose.
     */
    public void setDefault(boolean isDefault) {
        Drawable drawable;
        if (isDefault) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.card_default_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            defaultButton.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.card_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            defaultButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Only a value equal to AppConstants.typeTwo selects the first title and icon pair. Every
     * other value, including unknown ones, falls to the else branch.
     */
    public void setFuelCardsType(int type) {
        if (type==AppConstants.typeTwo) {
            cardTitle.setText(itemView.getResources().getString(R.string.fuel_cards_title_zsh));
            cardImage.setImageResource(R.mipmap.fuel_cards_icon_zsh);
        } else {
            cardTitle.setText(itemView.getResources().getString(R.string.fuel_cards_title_zsy));
            cardImage.setImageResource(R.mipmap.fuel_cards_icon_zsy);
        }
    }

    /**
     * Same rule as the other text setters: an empty phone keeps the earlier text.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
