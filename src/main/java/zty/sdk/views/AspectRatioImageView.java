/*
 * An image view that sizes itself from a width-to-height ratio, read from XML attributes or set in
 * code. Measuring normally keeps the spec's width and derives the height. When horizontalScreen is
 * true and the screen is not vertical, it keeps the height and derives the width instead. A ratio
 * of 0 falls back to ordinary ImageView measuring.
 */
package zty.sdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import zty.sdk.R;
import zty.sdk.utils.ScreenUtils;

/**
 * 宽高比自适应ImageView
 *
 */

public class AspectRatioImageView extends AppCompatImageView {

    private float mAspectRatio;
    /**
     * Stays false unless the horizontalScreen attribute is present and true.
     */
    private boolean mHorizontalScreen;

    private static final float DEFAULT_ASPECT_RATIO = 0f;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

        // The ratio is width divided by height, and 0 means no ratio.
        float aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio, DEFAULT_ASPECT_RATIO);
        if (ta.hasValue(R.styleable.AspectRatioImageView_horizontalScreen)) {
            mHorizontalScreen = ta.getBoolean(R.styleable.AspectRatioImageView_horizontalScreen, false);
        }
        ta.recycle();
        setAspectRatio(aspectRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio != DEFAULT_ASPECT_RATIO) {
            if (ScreenUtils.isVerticalScreen(getResources()) || !mHorizontalScreen) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // For example, width 600 with ratio 1.5 gives height 400.
                setMeasuredDimension(width, (int) (width / mAspectRatio));
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // For example, height 400 with ratio 1.5 gives width 600.
                setMeasuredDimension((int) (height * mAspectRatio), height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        // A new layout pass is needed so onMeasure runs again with the new ratio.
        requestLayout();
        invalidate();
    }
}
