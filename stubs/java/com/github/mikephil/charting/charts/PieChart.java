/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.PieChart): a plain view that
 * draws the slices it is given, clockwise from the rotation angle, each in its data set colour,
 * with the hole and the centre text when those are on, and each slice's percentage when the data
 * set draws values. No legend, description, touch rotation or animation (animateXY draws at once).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private float holeRadius = 50f;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Touch rotation is not offered by this stand-in. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The description text is not drawn by this stand-in. */
    public void setDescription(String description) {
    }

    /** Entries carry no labels here, so there is nothing to draw either way. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        if (data != null && data.getDataSet() != null) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getEntries();
            float total = 0;
            for (PieEntry entry : entries) {
                total += Math.abs(entry.getValue());
            }
            float start = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; total > 0 && i < entries.size(); i++) {
                float sweep = 360f * Math.abs(entries.get(i).getValue()) / total;
                paint.setColor(set.getColor(i));
                float gap = Math.min(set.getSliceSpace(), sweep);
                canvas.drawArc(box, start + gap / 2, sweep - gap, true, paint);
                if (set.isDrawValuesEnabled()) {
                    double middle = Math.toRadians(start + sweep / 2);
                    float r = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.6f;
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(radius / 8);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format("%.1f%%", 100f * Math.abs(entries.get(i).getValue()) / total),
                            cx + (float) (r * Math.cos(middle)), cy + (float) (r * Math.sin(middle)), paint);
                }
                start += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(radius / 6);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
