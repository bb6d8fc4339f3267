/*
 * Connects DealViewHolder to its card layout with ButterKnife. The constructor fills the holder's
 * fourteen view fields and sends remind_btn clicks to onRemindClick. unbind nulls all fourteen
 * fields and removes that click listener. The constructor must run before bindFeedItem touches any
 * view, and unbind may run only once.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class DealViewHolder_ViewBinding implements Unbinder

{

    private DealViewHolder target;



    /**
     * The same view as target.remindBtn, kept here so unbind can still detach the listener after
     * the holder's field is cleared.
     */
    private View remindBtnView;



    public DealViewHolder_ViewBinding(final DealViewHolder target, View source)

    {

        this.target = target;



        // Each lookup throws IllegalStateException, with the field named in the message, if the id
        // is missing or the view has another type.
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);

        target.offTv = Utils.findRequiredViewAsType(source, R.id.off_tv, "field 'offTv'", TextView.class);

        target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);

        target.bgImageFl = Utils.findRequiredViewAsType(source, R.id.bg_image_fl, "field 'bgImageFl'", FrameLayout.class);

        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);

        target.rpTv = Utils.findRequiredViewAsType(source, R.id.rp_tv, "field 'rpTv'", TextView.class);

        target.currentPriceTv = Utils.findRequiredViewAsType(source, R.id.current_price_tv, "field 'currentPriceTv'", TextView.class);

        target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.old_price_tv, "field 'oldPriceTv'", TextView.class);

        target.bgImageIv = Utils.findRequiredViewAsType(source, R.id.bg_image_iv, "field 'bgImageIv'", ImageView.class);

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'mProgressBar'", ProgressBar.class);

        View view;

        // remind_btn is looked up only once and serves as both the remindBtn field and the click
        // source, so the description names both uses.
        view = Utils.findRequiredView(source, R.id.remind_btn, "field 'remindBtn' and method 'onRemindClick'");

        target.remindBtn = Utils.castView(view, R.id.remind_btn, "field 'remindBtn'", LinearLayout.class);

        this.remindBtnView = view;

        // Debounced, so a burst of quick taps does not start several repository calls at once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View v)

            {

                target.onRemindClick(v);

            }

        });

        target.remindImage = Utils.findRequiredViewAsType(source, R.id.remind_img, "field 'remindImage'", ImageView.class);

        target.remindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remindText'", TextView.class);

        target.countTimeText = Utils.findRequiredViewAsType(source, R.id.count_time_tv, "field 'countTimeText'", TextView.class);

    }



    @Override

    public void unbind()

    {

        DealViewHolder target = this.target;

        // A second unbind throws, because target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;



        target.iconIv = null;

        target.offTv = null;

        target.shareTv = null;

        target.bgImageFl = null;

        target.contentTv = null;

        target.rpTv = null;

        target.currentPriceTv = null;

        target.oldPriceTv = null;

        target.bgImageIv = null;

        target.mProgressBar = null;

        target.remindBtn = null;

        target.remindImage = null;

        target.remindText = null;

        target.countTimeText = null;



        // Detaching the listener drops the anonymous class's reference to the holder.
        this.remindBtnView.setOnClickListener(null);

        this.remindBtnView = null;

    }

}
