/*
 * Applies one color or size span to a range of a TextView's text. Each method rebuilds the text
 * from its plain string, so only the span from the most recent call remains.
 */
package com.android.mjoil.util;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextSpanUtils {

    public static void setTextViewColor(TextView view, int color, int start, int end) {
        // Converting to String drops any existing spans.
        String str = view.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // color is a color resource id, resolved against the view's context.
        int colorValue = ContextCompat.getColor(view.getContext(),color);
        // start and end must lie within the text, 0 ≤ start ≤ end ≤ length, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(colorValue), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(style);
    }

    public static void setTextViewSize(TextView view, int size, int start, int end) {
        String str = view.getText().toString();
        SpannableString style = new SpannableString(str);
        // true makes size a dp value; the inclusive start lets text inserted at start take the
        // size.
        style.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(style);
    }
}
