/*
 * Fixes its own size from the screen width and ignores the sizes its parent offers: the height
 * lets 3.6 items fit across after five gaps, and the width is 0.6 of that height.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.util.ScreenUtils;

public class AllMoreButton extends LinearLayout {
    public AllMoreButton(Context context) {
        super(context);
    }

    public AllMoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = MainApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int count = 3;
        // Example: a 1080 px screen with a 24 px gap gives (1080 - 120) / 3.6 = 266 px tall, and
        // the next line gives 159 px wide.
        int itemHeight = (int) ((ScreenUtils.getScreenWidth(MainApplication.getInstance()) - gap * 5) / (count + 0.6));
        int itemWidth = (int) (itemHeight * 0.6);
        super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }
}
