/*
 * Connects ExploreItemViewHolder to its layout by filling its six view fields on construction and
 * nulling them on unbind. No clicks are wired here, because the holder sets its own listeners in
 * bindItem.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ExploreItemViewHolder_ViewBinding implements Unbinder

{

    private ExploreItemViewHolder target;



    public ExploreItemViewHolder_ViewBinding(ExploreItemViewHolder target, View source)

    {

        this.target = target;



        // Each lookup throws IllegalStateException naming the field if its id is missing or the
        // view has another type.
        target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);

        target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_count_tv, "field 'likeTv'", TextView.class);

        target.playIv = Utils.findRequiredViewAsType(source, R.id.play_ib, "field 'playIv'", ImageView.class);

        target.yesLL = Utils.findRequiredViewAsType(source, R.id.yes_ll, "field 'yesLL'", LinearLayout.class);

        target.likeIV = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'likeIV'", ImageView.class);

    }



    @Override

    public void unbind()

    {

        ExploreItemViewHolder target = this.target;

        // A second unbind throws, because target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so any later unbind fails the check above.
        this.target = null;



        target.bgIv = null;

        target.titleTv = null;

        target.likeTv = null;

        target.playIv = null;

        target.yesLL = null;

        target.likeIV = null;

    }

}
