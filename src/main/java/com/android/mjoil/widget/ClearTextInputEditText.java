/*
 * Text input that draws a hint-tinted clear icon at its right end, reserves right padding for it,
 * and erases the text when the icon area is tapped. The icon slides in from beyond the right edge
 * when text appears or focus returns with text, and it shrinks about its centre when the text
 * empties or focus is lost. iconVisible holds the intended state, the two animators drive the
 * transitions, and onDraw keeps invalidating while either animator runs.
 */
package com.android.mjoil.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.android.mjoil.R;

/**
 * 带清除EditText
 */
public class ClearTextInputEditText extends TextInputEditText
        implements View.OnFocusChangeListener {

    private Bitmap clearBitmap;
    private final int animDuration = 200;
    private final int iconMarginDp = 5;
    private final int iconSizeDp = 23;
    private int iconMargin;
    private int iconSize;
    /**
     * The right padding set in onMeasure: a margin on both sides of the icon.
     */
    private int totalPadding;
    /**
     * Runs from iconSize + iconMargin down to 0 px, giving the icon's extra rightward offset.
     */
    private ValueAnimator slideInAnimator;
    private ValueAnimator fadeOutAnimator;
    private boolean iconVisible = false;
    /**
     * Moves the icon left and widens the reserved padding by the same amount; nothing shown
     * changes it from 0.
     */
    private int extraEndOffset = 0;
    private final int iconRes = R.mipmap.edit_clear;

    public ClearTextInputEditText(Context context) {
        super(context);
        initIcon(context);
    }

    public ClearTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcon(context);
    }

    public ClearTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIcon(context);
    }

    /**
     * 转化为Bitmap
     * @param drawable
     * @return
     */
    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The drawable needs a positive intrinsic size, or createBitmap throws; non-opaque
        // drawables get an alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat
                .OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 图标抖动动画
     *
     * @param counts
     * @return
     */
    private Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator sweeps sin over counts full cycles, so with 4 the view swings between
        // -10 and +10 px four times within 500 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    private void showIcon() {
        // Ending both animators first stops a fade still in progress from drawing over the slide.
        cancelAnimations();
        slideInAnimator.start();
        invalidate();
    }

    private void initIcon(Context context) {
        clearBitmap = createBitmap(iconRes, context);
        iconMargin = dp2px(iconMarginDp);
        // Example at density 2.0: margin 10 px, size 46 px, totalPadding 66 px, and a slide start
        // of 56 px.
        iconSize = dp2px(iconSizeDp);
        totalPadding = iconMargin + iconSize + iconMargin;
        fadeOutAnimator = ValueAnimator.ofFloat(1, 0)
                .setDuration(animDuration);
        slideInAnimator = ValueAnimator.ofInt(iconSize + iconMargin, 0)
                .setDuration(animDuration);
        setOnFocusChangeListener(this);
    }

    private void hideIcon() {
        cancelAnimations();
        fadeOutAnimator.start();
        invalidate();
    }

    private void cancelAnimations() {
        fadeOutAnimator.end();
        slideInAnimator.end();
    }

    /**
     * alpha here is a scale, not transparency. The box is alpha × iconSize on each side, and its
     * centre stays iconSize/2 left of the anchor width + scrollX − margin − offset; for example,
     * size 46 and alpha 0.5 give a 23 px box.
     */
    protected void drawFadingIcon(float alpha, Canvas canvas) {
        //保持圖標的中心, 居中显示
        int right = (int) (getWidth() + getScrollX() - iconMargin - extraEndOffset -
                (1 - alpha) * iconSize / 2);
        int left = (int) (getWidth() + getScrollX() - iconMargin - extraEndOffset
                - iconSize * ((1 - alpha) / 2 + alpha));
        int top = (int) ((getHeight() - iconSize * alpha) / 2);
        int bottom = (int) (top + alpha * iconSize);
        Rect dst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(clearBitmap, null, dst, null);
    }

    protected void drawSlidingIcon(int leftOffset, Canvas canvas) {

        // Adding getScrollX keeps the icon fixed while the text scrolls. At density 2.0 an offset
        // of 56 puts the left edge exactly at the view's right edge, so the slide starts fully
        // outside the view.
        int right = getWidth() + getScrollX() - iconMargin - extraEndOffset + leftOffset;
        int left = right - iconSize;
        int top = (getHeight() - iconSize) / 2;
        int bottom = top + iconSize;

        Rect dst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(clearBitmap, null, dst, null);
    }

    public Bitmap createBitmap(int resourceId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, getCurrentHintTextColor());
        return toBitmap(wrapDrawable);
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, for example 23 dp at density 1.5 gives 35 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // While sliding, each frame draws at the current offset and invalidates to get the next
        // frame; once the slide is done, a visible icon is drawn at rest.
        if (slideInAnimator.isRunning()) {
            drawSlidingIcon((int) slideInAnimator.getAnimatedValue(), canvas);
            invalidate();
        } else if (iconVisible) {
            drawSlidingIcon(0, canvas);
        }
        // This is checked separately because a fade can still be running after iconVisible has
        // become false.
        if (fadeOutAnimator.isRunning()) {
            drawFadingIcon((float) fadeOutAnimator.getAnimatedValue(), canvas);
            invalidate();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus with text restarts the slide even if the icon is already showing.
            if (getText().length() > 0) {
                iconVisible = true;
                showIcon();
            }
        }
        else if (iconVisible) {
            iconVisible = false;
            hideIcon();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = totalPadding + extraEndOffset;
        int bottom = getPaddingBottom();
        // Replaces any right padding given in the layout, so the text never runs under the icon.
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text set by the superclass constructor comes before initIcon made the animators.
        if (slideInAnimator == null) {
            return;
        }
        // Only the empty/non-empty transitions act, so edits that keep the text non-empty change
        // nothing.
        if (text.length() > 0) {
            if (!iconVisible) {
                iconVisible = true;
                showIcon();
            }
        }
        else if (iconVisible) {
            iconVisible = false;
            hideIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //點擊清除字元
            boolean isInnerWidth = (getWidth() - iconMargin - extraEndOffset - iconSize) <
                    event.getX() && event.getX() < (getWidth() - iconMargin - extraEndOffset);
            // The hit test uses x only and ignores scroll and y; for example, width 500, margin 10
            // and size 46 accept 444 < x < 490. Clearing the text hides the icon through
            // onTextChanged.
            if (isInnerWidth && iconVisible) {
                setError(null);
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 启动x方向的抖动动画
     */
    public void startShakeAnimation() {
        // Reuses any animation already attached to the view; the shake is created only when there
        // is none.
        if (getAnimation() == null) {
            this.setAnimation(createShakeAnimation(4));
        }
        this.startAnimation(getAnimation());
    }
}
