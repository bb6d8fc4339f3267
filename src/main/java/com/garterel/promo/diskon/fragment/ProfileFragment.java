/*
 * Shows the profile page: a login row above a list of four fixed options, each pairing an icon, a
 * label, a flag and a click handler. initViews hooks up the login row and fills the ListView
 * through an inline adapter that reads the option list. lazyLoad opens a login prompt dialog when
 * the fragment has an activity. The daily-bonus option and the login row both go to the login
 * screen; the other options open their own activities using the clicked view's context.
 */
package com.garterel.promo.diskon.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.SettingsActivity;
import com.garterel.promo.diskon.model.ProfileOption;
import com.garterel.promo.diskon.view.LoginPromptDialog;
import com.garterel.promo.diskon.viewholder.ProfileItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends LazyFragment {

  @BindView(R.id.login_ll)
  LinearLayout mLogin;

  @BindView(R.id.profile_list_ll)
  ListView mProfile;

  /**
   * The instance initializer fills this list before any constructor body runs, so it is complete
   * before initViews builds the adapter; its order is the on-screen order.
   */
  private List<ProfileOption> items = new ArrayList<>();

  {
    // The daily-bonus handler is a bound method reference because startLogin needs this fragment;
    // the other handlers are static and use only the clicked view's context.
    items.add(
        new ProfileOption(R.drawable.dailybonus, R.string.dailybonus, true, this::onDailyBonusClick));
    items.add(new ProfileOption(R.drawable.browsing_history, R.string.browsing_history, false,
        ProfileFragment::onDealHistoryClick));
    items.add(new ProfileOption(R.drawable.qa, R.string.qa, false, ProfileFragment::onQaClick));
    items.add(new ProfileOption(R.drawable.settings, R.string.settings, false,
        ProfileFragment::onSettingsClick));
  }

  private void onDailyBonusClick(View view) {
    startLogin();
  }

  private static void onDealHistoryClick(View view) {
    DealHistoryActivity.start(view.getContext());
  }

  private static void onQaClick(View view) {
    QAPageActivity.start(view.getContext());
  }

  private static void onSettingsClick(View view) {
    SettingsActivity.start(view.getContext());
  }

  public static ProfileFragment newInstance() {
    return new ProfileFragment();
  }

  private void onLoginClick(View view) {
    startLogin();
  }

  @Override
  public void initViews() {
    mLogin.setOnClickListener(this::onLoginClick);
    mProfile.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return items.size();
      }

      @Override
      public Object getItem(int i) {
        return items.get(i);
      }

      @Override
      public long getItemId(int i) {
        // Using the position as the id works because the list is only filled in the initializer
        // and is not changed afterwards in this class.
        return i;
      }

      @Override
      public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when the ListView offers no recycled view. The holder is stored
        // in the view's tag, so a recycled row can be rebound to a different option without a new
        // holder.
        if (view == null) {
          view = LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.item_profile_page_options, viewGroup, false);
          ProfileItemViewHolder holder = new ProfileItemViewHolder(view);
          holder.bind(items.get(i));
          view.setTag(holder);
        } else {
          ProfileItemViewHolder holder = (ProfileItemViewHolder) view.getTag();
          holder.bind(items.get(i));
        }
        return view;
      }
    });
  }

  @Override
  public void lazyLoad() {
    FragmentActivity activity = getActivity();
    // getActivity returns null while the fragment is detached; in that case no dialog is shown.
    if (activity != null) {
      new LoginPromptDialog(activity).attachView();
    }
  }

  private void startLogin() {
    LoginActivity.start(this.getContext());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_profile;
  }
}
