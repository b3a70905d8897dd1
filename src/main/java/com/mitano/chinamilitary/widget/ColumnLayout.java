package com.mitano.chinamilitary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a text out in columns side by side: each column is columnWidth wide and takes the lines
 * that fit into the view's height, the next line opening the next column.
 */
public class ColumnLayout extends View {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int columnWidth;
    private Layout layout;
    /** First and last line of each column. */
    private final List<int[]> columns = new ArrayList<>();

    public ColumnLayout(Context context) {
        this(context, null);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffeeeeee);
    }

    public void setText(CharSequence text) {
        this.text = text;
        requestLayout();
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        requestLayout();
    }

    /** The size in pixels. */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
    }

    /** The width the columns of the last layout pass take. */
    public int getUsedWidth() {
        return columns.size() * columnWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        splitColumns(height - getPaddingTop() - getPaddingBottom());
        setMeasuredDimension(resolveSize(getUsedWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    private void splitColumns(int height) {
        columns.clear();
        layout = null;
        if (columnWidth > 0 && text.length() > 0) {
            // Laid out again on each pass, so images loaded since are measured.
            layout = new StaticLayout(text, paint, columnWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            int first = 0;
            for (int line = 1; line < layout.getLineCount(); line++) {
                if (layout.getLineBottom(line) - layout.getLineTop(first) > height) {
                    columns.add(new int[]{first, line - 1});
                    first = line;
                }
            }
            columns.add(new int[]{first, layout.getLineCount() - 1});
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < columns.size(); i++) {
            int top = layout.getLineTop(columns.get(i)[0]);
            int bottom = layout.getLineBottom(columns.get(i)[1]);
            canvas.save();
            canvas.translate(getPaddingLeft() + i * columnWidth, getPaddingTop() - top);
            canvas.clipRect(0, top, columnWidth, bottom);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
