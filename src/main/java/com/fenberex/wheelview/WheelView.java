/*
 * Draws a number wheel from a NumericWheelAdapter and moves it by touch. Drags call scrollItems
 * directly. Flings and snaps run a Scroller whose positions computeScroll turns into the same
 * scrollItems deltas. scrollItems keeps offset under one row by moving currentItem each time a
 * whole row passes, and changeItem reports each change. On release, justify animates the leftover
 * offset to the nearest row.
 */
package com.fenberex.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical number wheel: the current item in the middle with its label beside it and the
 * items around it above and below. Drags and flings move it by whole items; when cyclic it wraps.
 */
public class WheelView extends View {

    /** Told of every change of the current item. */
    public interface ScrollCallback {
        void onScrollChanged(WheelView wheel, int currentItem);
    }

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private ScrollCallback callback;

    /** Pixels the items are moved down from their resting place while scrolling. */
    private int offset;
    /**
     * Scroller Y at the previous frame, so each frame applies only the change; it is reset to 0
     * because each fling or snap starts at Y 0.
     */
    private int lastScrollY;
    private final int itemHeight;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        // Each row is twice the text size: 20sp at a scaled density of 2 gives 40px text and 80px
        // rows.
        itemHeight = (int) (textSize * 2);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize * 1.2f);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap so the finger takes over, and the parent
                // is told not to intercept the moves that follow.
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, so it is negated to move the items with
                // the finger.
                scrollItems((int) -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastScrollY = 0;
                // The fling starts at Y 0 with near-unbounded limits; when the wheel is not
                // cyclic, scrollItems stops it at the list ends.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        changeItem(index);
        invalidate();
    }

    private void changeItem(int index) {
        if (index == currentItem) return;
        currentItem = index;
        if (callback != null) callback.onScrollChanged(this, index);
    }

    /** Moves the items dy pixels down, taking a whole item off offset for each one passed. */
    private void scrollItems(int dy) {
        if (adapter == null) return;
        offset += dy;
        // Integer division truncates toward zero, so shift counts the whole rows passed in either
        // direction: offset 170 with 80px rows gives shift 2 and leaves 10.
        int shift = offset / itemHeight;
        if (shift != 0) {
            int count = adapter.getItemsCount();
            int index = currentItem - shift;
            offset -= shift * itemHeight;
            if (cyclic) {
                // Wraps negative values too: index -2 with 24 items gives (-2 % 24 + 24) % 24 =
                // 22.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // Past an end the index is clamped, the leftover offset is dropped and the fling
                // is stopped, so the wheel rests on the first or last item.
                index = Math.max(0, Math.min(count - 1, index));
                offset = 0;
                scroller.forceFinished(true);
            }
            changeItem(index);
        }
        invalidate();
    }

    /** Snaps to the nearest whole item. */
    private void justify() {
        if (offset == 0) return;
        // Snaps forward only when more than half a row is left: offset 50 with 80px rows targets
        // 80 and scrolls 30, which advances one item; offset 30 scrolls -30 back to 0.
        int target = Math.abs(offset) > itemHeight / 2 ? Integer.signum(offset) * itemHeight : 0;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target - offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            // When a fling ends, justify starts a snap. A snap ends with offset 0, so the next
            // justify returns at once.
            if (scroller.isFinished()) justify();
            else postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        // A lift with no fling running snaps at once. If onFling has just started the Scroller,
        // the snap waits until computeScroll sees it finish.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) justify();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemHeight * 3, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int count = adapter.getItemsCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, itemPaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, itemPaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) index = (index % count + count) % count;
            else if (index < 0 || index >= count) continue;
            Paint p = i == 0 ? currentPaint : itemPaint;
            // Rows sit itemHeight apart around the centre and are shifted by offset; subtracting
            // half of ascent plus descent puts each text's vertical middle on its row line.
            float y = cy + i * itemHeight + offset - (p.ascent() + p.descent()) / 2;
            canvas.drawText(adapter.getItem(index), cx, y, p);
        }
        if (label != null) {
            // The label starts a quarter row past the right edge of the centred current text,
            // which is measured with the larger current paint.
            float x = cx + currentPaint.measureText(adapter.getItem(currentItem)) / 2 + itemHeight / 4f;
            itemPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, cy - (itemPaint.ascent() + itemPaint.descent()) / 2, itemPaint);
            itemPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
