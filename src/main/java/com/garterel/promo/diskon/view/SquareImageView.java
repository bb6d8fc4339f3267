/*
 * Makes its height exactly the width offered by the parent minus horizontal padding; for example,
 * 300 px wide with 10 px padding on each side gives a 280 px height.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
        - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY));
    }
}
