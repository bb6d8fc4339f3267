// Stand-in for SmartRefreshLayout (not served by any registry here): the footer line shown below the content when there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain centered TextView that is never given text and does not follow load state, unlike the
 * library's ClassicsFooter, which is a refresh footer showing a message for each state.
 */
public class ClassicsFooter extends TextView {
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
