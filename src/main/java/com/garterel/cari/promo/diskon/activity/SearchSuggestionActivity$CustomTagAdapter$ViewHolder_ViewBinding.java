/*
 * Binds the tag title text view in a history-tag row to its holder, and nulls that field on unbind
 * so the holder stops pointing at the row's view.
 */
package com.garterel.cari.promo.diskon.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public final class SearchSuggestionActivity$CustomTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionActivity.CustomTagAdapter.ViewHolder target;

  public SearchSuggestionActivity$CustomTagAdapter$ViewHolder_ViewBinding(SearchSuggestionActivity.CustomTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTagTitleTV = Utils.findRequiredViewAsType(source, R.id.tag_title_tv, "field 'mTagTitleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestionActivity.CustomTagAdapter.ViewHolder target = this.target;
    // Clearing target before nulling fields makes a second unbind fail here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagTitleTV = null;
  }
}
