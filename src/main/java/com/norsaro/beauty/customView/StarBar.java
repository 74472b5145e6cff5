/*
 * Draws five stars in a row, each a square as tall as the view, with a quarter-size gap between
 * stars. Stars are filled from the left in proportion to starMark. setStarMark clamps the score to
 * 0..5 and redraws, and when clickAble is set, touches choose a whole-star score from the touched
 * position.
 */
package com.norsaro.beauty.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norsaro.beauty.R;
import com.norsaro.beauty.utils.ResourcesUtil;

/**
 * 五星评分条：按分数填充星星（可为半星），可点击时按点击位置取整数分
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private float starMark = 0;
    private boolean clickAble = true;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(ResourcesUtil.getColor(R.color.title_red));
        emptyPaint.setColor(ResourcesUtil.getColor(R.color.txt_82));
        emptyPaint.setAlpha(80);
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setStarMark(float mark) {
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height, 16dp is requested; the star size then follows the resolved
            // height.
            height = resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        }
        int starSize = height;
        // Width covers five stars and four gaps; for height 40 that is 5*40 + 10*4 = 240, with the
        // gap rounded down by integer division.
        int width = starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getHeight();
        float gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (size + gap);
            buildStar(left, size);
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of star i to fill: with starMark 3.5, stars 0 to 2 get 1, star 3 gets 0.5,
            // and star 4 gets 0 and stays empty.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the square paints the fill colour over the faded
                // empty star only up to that fraction.
                canvas.clipRect(left, 0, left + size * fill, size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        starPath.reset();
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        // Ten points alternate outer and inner radius, 36 degrees apart, starting straight up at
        // -90 degrees, which traces a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float size = getHeight();
            // Each star plus its gap spans 1.25 * size; for size 40, x = 120 gives ceil(2.4) = 3,
            // and touches left of the first star end at 1 through the max.
            float mark = (float) Math.ceil(event.getX() / (size + size / 4));
            setStarMark(Math.max(1, mark));
        }
        // Returning true keeps the view receiving the move events that follow a down.
        return true;
    }
}
