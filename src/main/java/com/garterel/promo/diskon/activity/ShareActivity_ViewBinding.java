/*
 * Assigns ShareActivity's ten bound view fields from a source view and clears them again on
 * unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which fails if a
 * view is missing or has the wrong type, so the layout must contain every listed id. unbind works
 * once: it nulls target first, and any later call throws IllegalStateException.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null marks the bindings as cleared.
     */
    private ShareActivity target;

    public ShareActivity_ViewBinding(ShareActivity target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the view is absent or
        // mistyped.
        target.mShutDownIV = Utils.findRequiredViewAsType(source, R.id.iv_shut_down, "field 'mShutDownIV'", ImageView.class);
        target.mFacebookIV = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'mFacebookIV'", ImageView.class);
        target.mMessagerIV = Utils.findRequiredViewAsType(source, R.id.iv_messager, "field 'mMessagerIV'", ImageView.class);
        target.mInstagramIV = Utils.findRequiredViewAsType(source, R.id.iv_instagram, "field 'mInstagramIV'", ImageView.class);
        target.mWhatsappIV = Utils.findRequiredViewAsType(source, R.id.iv_whatsapp, "field 'mWhatsappIV'", ImageView.class);
        target.mMoreIV = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreIV'", ImageView.class);
        target.mCopyIV = Utils.findRequiredViewAsType(source, R.id.iv_copy_link, "field 'mCopyIV'", ImageView.class);
        target.mInfo1TV = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'mInfo1TV'", TextView.class);
        target.mInfo2TV = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'mInfo2TV'", TextView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.mShutDownIV = null;
        target.mFacebookIV = null;
        target.mMessagerIV = null;
        target.mInstagramIV = null;
        target.mWhatsappIV = null;
        target.mMoreIV = null;
        target.mCopyIV = null;
        target.mInfo1TV = null;
        target.mInfo2TV = null;
        target.mTitleTV = null;
    }
}
