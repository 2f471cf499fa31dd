/*
 * Draws a horizontal progress bar as two round-capped lines, the reached part and the unreached
 * rest, with the progress shown as "N%" text. The constructor reads sizes, colours and text
 * visibility from XML attributes and falls back to dp/sp defaults. onMeasure takes the full width
 * and stores the drawable width in mRealWidth, which onDraw uses to place the split point. Unless
 * the height is exact, onMeasure asks for the largest of the two bar heights and the text height,
 * plus vertical padding. One Paint is shared by bars and text, so onDraw sets its colour and
 * stroke before each draw.
 */
package com.sydalix.gamesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.sydalix.dl.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {
    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFEFEFEF;
    private static final int DEFAULT_COLOR_REACHED_COLOR = 0xFFFF6A06;
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 20;
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 20;
    private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;
    /**
     * Compared with the text-visibility attribute; any other value turns text drawing off.
     */
    protected static final int VISIBLE = 0;
    protected Paint mPaint = new Paint();
    protected int mRealWidth;
    protected int mTextColor = DEFAULT_TEXT_COLOR;
    /**
     * These initializers run after the ProgressBar constructor, so getResources is usable; for
     * example, at density 2.0 the 20 dp bar defaults become 40 px.
     */
    protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);
    protected int mTextOffset = dp2px(DEFAULT_SIZE_TEXT_OFFSET);
    protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
    protected int mReachedBarColor = DEFAULT_COLOR_REACHED_COLOR;
    protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
    protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
    protected boolean mIfDrawText = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Excludes horizontal padding; onDraw shifts the canvas by the left padding so x runs from
        // 0 to mRealWidth.
        mRealWidth = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft());
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            // ascent is negative, so descent minus ascent is the full text height.
            float textHeight = (mPaint.descent() - mPaint.ascent());
            int expectHeight = (int) (getPaddingTop() + getPaddingBottom()
                    + Math.max(Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight), Math.abs(textHeight)));
            // AT_MOST clamps to the parent's limit (expected 40 with limit 30 gives 30);
            // UNSPECIFIED takes the expected height as is.
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(expectHeight, size);
            } else {
                size = expectHeight;
            }
        }
        return size;
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        mTextColor = array.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, DEFAULT_TEXT_COLOR);
        // The current pixel values serve as fallbacks when an attribute is absent; the reached
        // colour is not read here and keeps its default.
        mTextSize = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, mTextSize);
        mUnReachedBarColor = array.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, DEFAULT_COLOR_UNREACHED_COLOR);
        mReachedProgressBarHeight = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);
        mTextOffset = (int) array.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, mTextOffset);
        int textVisible = array.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE);
        if (textVisible != VISIBLE) {
            mIfDrawText = false;
        }
        // The TypedArray must be recycled after its last read.
        array.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical centre, so the lines drawn at y =
        // 0 sit centred in the view.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        // Example: progress 30 of max 100 with mRealWidth 500 gives ratio 0.3 and progressPosX
        // 150.
        float ratio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (mRealWidth * ratio);
        String text = getProgress() + "%";
        float textWidth = mPaint.measureText("10%");
        // (descent + ascent) / 2 is the negative offset from the baseline to the middle of the
        // glyphs; drawing at -textHeight centres the text on the bar line.
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;
        // A position past the drawable width is clamped, and the unreached line is then skipped.
        if (progressPosX > mRealWidth) {
            progressPosX = mRealWidth;
            noNeedBg = true;
        }
        if (!noNeedBg) {
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Drawn first and starting one reached-bar height left of the split, so the reached
            // line painted next covers the overlap. It ends half a height before the right edge so
            // its round cap stops at mRealWidth.
            canvas.drawLine(progressPosX - mReachedProgressBarHeight, 0, mRealWidth - mReachedProgressBarHeight / 2, 0, mPaint);
        }
        if (progressPosX > 0) {
            // Round caps add half the stroke width at each end; with height 40 and progressPosX
            // 150 the line runs from 20 to 130, and its caps fill 0 to 150.
            float reachedEndX = progressPosX - mReachedProgressBarHeight / 2;
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(mReachedProgressBarHeight / 2, 0, reachedEndX, 0, mPaint);
        }
        if (mIfDrawText) {
            mPaint.setColor(mTextColor);
            // The text's left edge sits at the middle of the reached span minus half the bar
            // height; with progressPosX 150 and height 40 it starts at x = 55.
            canvas.drawText(text, progressPosX / 2 - mReachedProgressBarHeight / 2, -textHeight, mPaint);
        }
        canvas.restore();
    }

    /**
     * Truncates toward zero, so 1.5 dp at density 1.0 gives 1 px.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
