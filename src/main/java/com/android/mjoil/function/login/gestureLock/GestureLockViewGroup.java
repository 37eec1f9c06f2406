package com.android.mjoil.function.login.gestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid, painted on a Canvas. Blocks are numbered 1 to 9 row by row (1 2 3 on top,
 * 7 8 9 at the bottom). A draw passes through blocks in order; each block joins the path once and
 * is reported with onBlockSelected. On finger-up a draw that selected at least one block is
 * reported with onGestureEvent(matched), where matched means the path equals the answer; with no
 * answer set nothing matches. Unmatched draws against an answer are counted, and the
 * MAX_TRY_TIMES-th one also calls onUnmatchedExceedBoundary. The limit is the same 5 tries that
 * GestureLockActivity allows per day; the view does not block further draws, the activity's own
 * count decides what they mean.
 */
public class GestureLockViewGroup extends View {

    private static final int MAX_TRY_TIMES = 5;

    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2F7CF6;
    private static final int COLOR_UNMATCHED = 0xFFE8383D;

    private int[] answer;
    private OnGestureLockViewListener listener;

    /**
     * Ids of the blocks in the current path, in the order they were reached.
     */
    private List<Integer> choose = new ArrayList<>();

    /**
     * Unmatched draws counted against the answer.
     */
    private int unmatchedTimes;

    /**
     * True while the finger is down; the line then follows the finger.
     */
    private boolean tracking;

    /**
     * After finger-up the path stays on screen, red when it did not match, until the next draw.
     */
    private boolean unmatched;

    private float touchX;
    private float touchY;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnswer(int[] answer) {
        this.answer = answer;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /**
     * Square: the smaller of the offered width and height (the width when the height is free).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int id) {
        return ((id - 1) % 3 + 0.5f) * cellSize();
    }

    private float centerY(int id) {
        return ((id - 1) / 3 + 0.5f) * cellSize();
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    /**
     * The id of the block whose circle holds the point, or 0 for none.
     */
    private int blockAt(float x, float y) {
        for (int id = 1; id <= 9; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return id;
            }
        }
        return 0;
    }

    private boolean checkAnswer() {
        if (answer == null || answer.length != choose.size()) {
            return false;
        }
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] != choose.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                choose.clear();
                unmatched = false;
                tracking = true;
                addBlockAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addBlockAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                if (!choose.isEmpty()) {
                    boolean matched = checkAnswer();
                    unmatched = !matched;
                    if (!matched && answer != null) {
                        unmatchedTimes++;
                    }
                    if (listener != null) {
                        listener.onGestureEvent(matched);
                        if (!matched && answer != null && unmatchedTimes == MAX_TRY_TIMES) {
                            listener.onUnmatchedExceedBoundary();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                choose.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void addBlockAt(float x, float y) {
        int id = blockAt(x, y);
        if (id != 0 && !choose.contains(id)) {
            choose.add(id);
            if (listener != null) {
                listener.onBlockSelected(id);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        int pathColor = unmatched ? COLOR_UNMATCHED : COLOR_SELECTED;
        paint.setStrokeWidth(radius / 12);

        // Lines from block to block along the path, then on to the finger while it is down.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(pathColor);
        for (int i = 1; i < choose.size(); i++) {
            canvas.drawLine(centerX(choose.get(i - 1)), centerY(choose.get(i - 1)),
                    centerX(choose.get(i)), centerY(choose.get(i)), paint);
        }
        if (tracking && !choose.isEmpty()) {
            int last = choose.get(choose.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }

        // Each block is a ring; a block on the path has the path colour and a filled dot.
        for (int id = 1; id <= 9; id++) {
            boolean selected = choose.contains(id);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? pathColor : COLOR_IDLE);
            canvas.drawCircle(centerX(id), centerY(id), radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(id), centerY(id), radius / 3, paint);
            }
        }
    }

    public interface OnGestureLockViewListener {
        /**
         * A block joined the path.
         */
        void onBlockSelected(int blockId);

        /**
         * The finger went up after selecting at least one block.
         */
        void onGestureEvent(boolean matched);

        /**
         * The unmatched draws reached the limit.
         */
        void onUnmatchedExceedBoundary();
    }
}
