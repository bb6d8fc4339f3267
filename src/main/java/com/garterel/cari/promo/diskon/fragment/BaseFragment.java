/*
 * Abstract base that LazyFragment extends; it adds no members to Fragment.
 */
package com.garterel.cari.promo.diskon.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
