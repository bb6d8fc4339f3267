package com.garterel.promo.diskon.fragment;

/**
 * Base of the explore pages: a LazyFragment, so TabController and ExploreFragment drive it through
 * lazyLoad, onLazyStart and setLazyEnabled.
 */
public abstract class BaseFragment extends LazyFragment {
}
