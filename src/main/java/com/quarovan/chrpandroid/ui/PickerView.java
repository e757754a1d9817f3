package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, its neighbours above and below, smaller and
 * paler. Dragging turns the wheel; on release it settles on the nearest text and tells the
 * listener, as setSelected does.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = data.size() / 2;
        invalidate();
    }

    public void setSelected(int index) {
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
        performSelect();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private void performSelect() {
        if (listener != null && !data.isEmpty()) {
            listener.onSelect(data.get(selected));
        }
    }

    private float rowHeight() {
        return Math.max(getHeight() / (float) VISIBLE_ROWS, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * rowHeight() + offset;
            float distance = Math.min(Math.abs(y - centerY) / (rowHeight() * 3), 1f);
            paint.setTextSize(maxTextSize * (1 - 0.4f * distance));
            paint.setColor(Color.argb((int) (255 * (1 - 0.7f * distance)), 0x33, 0x33, 0x33));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(data.get(index), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > rowHeight() / 2 && selected > 0) {
                    selected--;
                    offset -= rowHeight();
                }
                while (offset < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += rowHeight();
                }
                if ((selected == 0 && offset > 0) || (selected == data.size() - 1 && offset < 0)) {
                    offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                performSelect();
                break;
        }
        return true;
    }
}
