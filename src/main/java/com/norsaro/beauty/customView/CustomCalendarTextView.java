/*
 * Both setters only record state and call invalidate, and onDraw reads the two flags on each draw.
 * The selection circle is drawn before super.onDraw so the text sits on top of it, and the dot is
 * drawn afterwards.
 */
package com.norsaro.beauty.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.ResourcesUtil;

/**
 * 日历日期：backType 1002 时画红色实心圆作选中背景；haveData 时在底部画一个小圆点表示当天有课
 */
public class CustomCalendarTextView extends AppCompatTextView {
    public static final int BACK_TYPE_SELECTED = 1002;
    private int backType = 0;
    private boolean haveData = false;
    /**
     * One Paint is shared by the circle and the dot. Its color is reset before the circle because
     * the dot may have switched it to white.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCalendarTextView(Context context) {
        this(context, null);
    }

    public CustomCalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ResourcesUtil.getColor(R.color.title_red));
    }

    public void setBackType(int backType) {
        this.backType = backType;
        invalidate();
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (backType == BACK_TYPE_SELECTED) {
            paint.setColor(ResourcesUtil.getColor(R.color.title_red));
            // The radius is the smaller half-dimension, so the circle fits a non-square cell. For
            // example, a 40×30 px view gets radius 15, centred at (20, 15).
            canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        }
        super.onDraw(canvas);
        if (haveData) {
            // The dot radius is 2 dp in pixels, e.g. 6 px at density 3. Its centre sits two radii
            // above the bottom edge, which is 12 px in that case.
            float radius = getResources().getDisplayMetrics().density * 2;
            // 选中时红底上用白点
            paint.setColor(backType == BACK_TYPE_SELECTED ? 0xFFFFFFFF : ResourcesUtil.getColor(R.color.title_red));
            canvas.drawCircle(cx, getHeight() - radius * 2, radius, paint);
        }
    }
}
