/*
 * Holds one profile option row. The constructor binds the icon, title and red-dot views once, and
 * bind copies an option's icon, title text, dot visibility and click listener into them, so a
 * reused row can show any option.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.ProfileOption;

/**
 * One row of the profile option list, kept in the row's tag so a recycled row is rebound.
 */
public class ProfileItemViewHolder {

    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.profile_tv)
    TextView titleTv;
    @BindView(R.id.red_dot)
    View redDot;

    private final View itemView;

    public ProfileItemViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(ProfileOption option) {
        iconIv.setImageResource(option.getIconRes());
        titleTv.setText(option.getTitleRes());
        redDot.setVisibility(option.isShowRedDot() ? View.VISIBLE : View.GONE);
        // Setting the listener on every bind replaces the previous option's listener, so a reused
        // row never runs the old option's action.
        itemView.setOnClickListener(option.getOnClickListener());
    }
}
