/*
 * Draws a list of strings as a vertical wheel and turns drags and taps into a selection. The
 * fractional row index position drives drawing: onDraw places each row relative to it, and drags
 * move it. Release or cancel snaps it to a whole row through select, which alone fires the
 * listener. itemHeight supplies the row height to measuring, drawing and touch handling, so text
 * size and padding change all three together.
 */
package com.mibelix.ldqb.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器。共显示 2 * offset + 1 行，中间一行（两条分隔线之间）为选中项。
 * 手指拖动滚轮跟随，松手时停到最近的一行；轻点某一行即选中该行。
 * 选中项改变时回调 onSelected(selectedIndex, item)，selectedIndex 为列表下标 + offset，
 * 调用方减去 offset 得到列表下标。setSeletion 只移动滚轮，不回调。
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the selected row; this count is also added to the index passed to
     * the listener.
     */
    private int offset = 1;
    /** 选中项的列表下标 */
    private int selected;
    /** 当前停在中间的位置（以行为单位，拖动时带小数） */
    private float position;

    private float textSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int divideLineColor = 0xff45b9fb;
    private int textFocusColor = 0xff333333;
    private int textOutsideColor = 0xff999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Movement below this distance counts as a tap rather than a drag.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textSize = sp(16);
        // Defaults are 16 sp text and 8 dp padding above and below each row; horizontal padding
        // starts at 0.
        paddingTop = paddingBottom = (int) dp(8);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the old selection if it is still in range. An empty list gives min(selected, -1)
        // and then max(0, -1), so selected and position become 0.
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        position = selected;
        requestLayout();
        invalidate();
    }

    public void refresh(List<String> list) {
        setItems(list);
    }

    public void setOffset(int offset) {
        // Negative offsets become 0, leaving a single visible row.
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    public void setSeletion(int index) {
        if (items.isEmpty()) {
            return;
        }
        // An out-of-range index snaps to the nearest end: 10 on a five-item list selects index 4.
        selected = Math.max(0, Math.min(index, items.size() - 1));
        position = selected;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * @param size 字号，单位 sp
     */
    public void setTextSize(float size) {
        textSize = sp(size);
        requestLayout();
        invalidate();
    }

    /**
     * 每行文字的内边距（px），上下内边距计入行高。
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        requestLayout();
        invalidate();
    }

    public void setDivideLineColor(int color) {
        divideLineColor = color;
        invalidate();
    }

    public void setTextFocusColor(int color) {
        textFocusColor = color;
        invalidate();
    }

    public void setTextOutsideColor(int color) {
        textOutsideColor = color;
        invalidate();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Uses the font's ascent-to-descent height or 1.2 times the text size, whichever is
        // larger, rounded up.
        int textHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, textSize * 1.2f));
        // At least 1, because touch handling divides by the row height.
        return Math.max(1, textHeight + paddingTop + paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = (int) Math.ceil(textWidth) + paddingLeft + paddingRight;
        // Tall enough for 2 * offset + 1 rows; resolveSize keeps this unless the parent fixes or
        // caps the size.
        int height = itemHeight() * (offset * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        // The selected band lies offset rows from the top, between the two divider lines.
        float bandTop = offset * h;

        paint.setColor(divideLineColor);
        paint.setStrokeWidth(Math.max(1, dp(1)));
        canvas.drawLine(0, bandTop, getWidth(), bandTop, paint);
        canvas.drawLine(0, bandTop + h, getWidth(), bandTop + h, paint);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerX = paddingLeft + (getWidth() - paddingLeft - paddingRight) / 2f;
        // One extra row on each side covers rows that are partly visible while position is
        // fractional; the range is clamped to the list.
        int first = Math.max(0, (int) Math.floor(position) - offset - 1);
        int last = Math.min(items.size() - 1, (int) Math.ceil(position) + offset + 1);
        for (int i = first; i <= last; i++) {
            // With offset 4, h 50 and position 2, row 2 starts at 200 inside the band and row 6
            // starts at 400, the last visible row.
            float rowTop = bandTop + (i - position) * h;
            // Only the row within half a row of position gets the focus colour.
            paint.setColor(Math.abs(i - position) < 0.5f ? textFocusColor : textOutsideColor);
            // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs
            // in the row.
            float baseline = rowTop + h / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(items.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Stops scrolling parents from taking the gesture; returning true keeps the
                    // following events coming here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger down decreases position, bringing earlier items into the
                    // middle; one row height of movement shifts one item.
                    position -= (event.getY() - lastY) / h;
                    position = Math.max(0, Math.min(position, items.size() - 1));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            // On release, a drag snaps to the nearest row, while a tap maps y to a row. With
            // position 2, offset 4 and h 50, y 425 gives round(2 + 8.5 - 4 - 0.5) = 6.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    select(Math.round(position));
                } else {
                    // 轻点：选中手指下的那一行
                    select(Math.round(position + event.getY() / h - offset - 0.5f));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest row, like a finished drag.
                select(Math.round(position));
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        // Clamps the index, snaps position to that row, and calls the listener only when the index
        // changes, passing index + offset.
        index = Math.max(0, Math.min(index, items.size() - 1));
        position = index;
        invalidate();
        if (index != selected) {
            selected = index;
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(index + offset, items.get(index));
            }
        }
    }
}
