/*
 * Gives the banner a fixed aspect ratio: the exact height is the width minus padding divided by
 * 3.0909, rounded to the nearest pixel. Example: 1080 px with no padding gives 349 px.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class CustomBanner extends Banner {
    public CustomBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft()
                - getPaddingRight();
        double ratio = 3.090909090909091;

        int calculatedHeight = (int) ((double) availableWidth / ratio + 0.5);

        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
    }
}
