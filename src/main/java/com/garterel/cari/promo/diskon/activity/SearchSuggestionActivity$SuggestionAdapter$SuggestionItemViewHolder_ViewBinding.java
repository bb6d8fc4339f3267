/*
 * Wires the keyword and extra text views of a suggestion row into its holder when the holder is
 * built, and nulls both on unbind. Target is cleared first, so a second unbind throws instead of
 * repeating the work.
 */
package com.garterel.cari.promo.diskon.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class SearchSuggestionActivity$SuggestionAdapter$SuggestionItemViewHolder_ViewBinding
    implements Unbinder {
  private SearchSuggestionActivity.SuggestionAdapter.SuggestionItemViewHolder target;

  public SearchSuggestionActivity$SuggestionAdapter$SuggestionItemViewHolder_ViewBinding(
      SearchSuggestionActivity.SuggestionAdapter.SuggestionItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or holds
    // another view type, so the layout and the holder must stay in step.
    target.mKeywordTV = Utils.findRequiredViewAsType(source, R.id.keyword_tv, "field 'mKeywordTV'", TextView.class);
    target.mExtraTV = Utils.findRequiredViewAsType(source, R.id.extra_tv, "field 'mExtraTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestionActivity.SuggestionAdapter.SuggestionItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeywordTV = null;
    target.mExtraTV = null;
  }
}
