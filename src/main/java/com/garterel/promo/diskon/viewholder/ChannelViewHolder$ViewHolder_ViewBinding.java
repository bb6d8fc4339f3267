/*
 * Connects a ChannelViewHolder.ViewHolder to its item layout through ButterKnife. The constructor
 * fills the holder's imageView and textView fields and sends clicks on channel_cl to the holder's
 * onClick. unbind undoes each of these steps, and a second call throws.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ChannelViewHolder$ViewHolder_ViewBinding implements Unbinder

{

    private ChannelViewHolder.ViewHolder target;



    /**
     * Kept only so unbind can remove the click listener installed below.
     */
    private View channelClView;



    public ChannelViewHolder$ViewHolder_ViewBinding(final ChannelViewHolder.ViewHolder target, View source)

    {

        this.target = target;



        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.channel_cl, "method 'onClick'");

        this.channelClView = view;

        // Filters clicks that arrive in quick succession, then forwards the rest to the holder's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View v)

            {

                target.onClick(v);

            }

        });

    }



    @Override

    public void unbind()

    {

        ChannelViewHolder.ViewHolder target = this.target;

        // Guards against a second unbind, since target is nulled just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;



        target.imageView = null;

        target.textView = null;



        // Removing the listener stops the anonymous class from keeping a reference to the released
        // holder.
        this.channelClView.setOnClickListener(null);

        this.channelClView = null;

    }

}
