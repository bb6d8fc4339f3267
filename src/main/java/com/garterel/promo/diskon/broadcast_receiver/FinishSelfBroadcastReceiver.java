/*
 * Finishes the Activity it is registered on when a broadcast arrives; onReceive casts the context,
 * so registering it with a non-Activity context throws ClassCastException.
 */
package com.garterel.promo.diskon.broadcast_receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishSelfBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    ((Activity) context).finish();
  }
}
