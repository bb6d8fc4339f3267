/*
 * Sets view heights, builds a spinner progress dialog only for a live Activity, and checks whether
 * an Activity or a Fragment's host Activity is still alive.
 */
package com.garterel.promo.diskon.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;

public class UiUtils {
    public static void setHeight(final View view, final int height) {
        // The view must already have layout params; if it has none, this throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Create common progress dialog (a Spinner)
     *
     * @param context take care that this method **never** deals with a Fragment
     * @return null when Activity of given args is no longer alive.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = null;
        // A context that is not an Activity, such as the application context, also yields null.
        if (context instanceof Activity && isActivityAlive((Activity)context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(MainApplication.getInstance().getString(R.string.wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        return progressDialog;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(activity.isDestroyed() || activity.isFinishing());
            } else {
                return !activity.isFinishing();
            }
        }
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // A detached fragment has a null activity and is reported as not alive.
        if (fragment == null)
            return false;
        else return isActivityAlive(fragment.getActivity());
    }
}
