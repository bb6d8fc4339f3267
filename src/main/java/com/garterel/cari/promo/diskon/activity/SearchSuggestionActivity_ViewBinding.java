/*
 * Connects the activity's layout views to its fields by id and hooks the back container's click to
 * onViewClicked; unbind nulls every field and detaches that listener. A lookup throws with the
 * field name if a required view is missing or has the wrong type, so the layout must define all
 * these ids. The click view is kept in its own field because the activity's field is nulled before
 * the listener is removed.
 */
package com.garterel.cari.promo.diskon.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchSuggestionActivity_ViewBinding implements Unbinder {
  private SearchSuggestionActivity target;

  private View backContainerView;

  public SearchSuggestionActivity_ViewBinding(final SearchSuggestionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so its error text names both.
    view = Utils.findRequiredView(source, R.id.back_container, "field 'backContainer' and method 'onViewClicked'");
    target.backContainer = Utils.castView(view, R.id.back_container, "field 'backContainer'", LinearLayout.class);
    backContainerView = view;
    // DebouncingOnClickListener drops a click that follows the previous one too quickly, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.historyIconIv = Utils.findRequiredViewAsType(source, R.id.history_icon_iv, "field 'historyIconIv'", ImageView.class);
    target.historyTitleTv = Utils.findRequiredViewAsType(source, R.id.history_title_tv, "field 'historyTitleTv'", TextView.class);
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIV'", ImageView.class);
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchET'", EditText.class);
    target.mPopularTFL = Utils.findRequiredViewAsType(source, R.id.popular_tfl, "field 'mPopularTFL'", TagFlowLayout.class);
    target.mHistoryTFL = Utils.findRequiredViewAsType(source, R.id.history_tfl, "field 'mHistoryTFL'", TagFlowLayout.class);
    target.mSearchIV = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIV'", ImageView.class);
    target.mSuggestionRV = Utils.findRequiredViewAsType(source, R.id.suggestion_rv, "field 'mSuggestionRV'", RecyclerView.class);
    // These three are plain View fields, so no cast is needed and any view type with the id is
    // accepted.
    target.mTrashView = Utils.findRequiredView(source, R.id.history_trash_iv, "field 'mTrashView'");
    target.mHistoryContainer = Utils.findRequiredView(source, R.id.history_container, "field 'mHistoryContainer'");
    target.mPopularContainer = Utils.findRequiredView(source, R.id.popular_container, "field 'mPopularContainer'");
  }

  @Override
  public void unbind() {
    SearchSuggestionActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backContainer = null;
    target.historyIconIv = null;
    target.historyTitleTv = null;
    target.mBackIV = null;
    target.mSearchET = null;
    target.mPopularTFL = null;
    target.mHistoryTFL = null;
    target.mSearchIV = null;
    target.mSuggestionRV = null;
    target.mTrashView = null;
    target.mHistoryContainer = null;
    target.mPopularContainer = null;

    // Removes the listener so the view no longer holds the anonymous class that references the
    // activity.
    backContainerView.setOnClickListener(null);
    backContainerView = null;
  }
}
