/*
 * Fills ChannelViewHolder's recyclerView from its layout on construction and clears it on unbind.
 * A second call to unbind throws.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ChannelViewHolder_ViewBinding implements Unbinder

{

    private ChannelViewHolder target;



    public ChannelViewHolder_ViewBinding(ChannelViewHolder target, View source)

    {

        this.target = target;



        // Fails fast with an IllegalStateException naming recyclerView if the layout lacks
        // recycler_view or it has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    }



    @Override

    public void unbind()

    {

        ChannelViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;



        target.recyclerView = null;

    }

}
