/*
 * Firebase Cloud Messaging receiver: incoming data payloads go to NotificationBuilder for display,
 * and each new registration token is saved through UserSync and then passed to AppsFlyer for
 * uninstall tracking. AppRouter reads a token through UserSync.getFcmToken() when it logs
 * notification clicks.
 */
package com.garterel.promo.diskon.service;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.data.UserSync;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.NotificationBuilder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

  private String logTag = this.getClass().getName();

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Only the data map is used; any notification block in the message is not read here.
    if (remoteMessage.getData() != null) {
      NotificationBuilder notificationBuilder = new NotificationBuilder();
      notificationBuilder.showNotification(
          this,
          remoteMessage.getData()

      );
    }
  }


  @Override
  public void onNewToken(String token) {
    // The token is stored first, so it is saved even when the AppsFlyer step fails.
    storeFcmToken(token);
    // Any Throwable from the AppsFlyer call is swallowed so the token callback cannot crash; empty
    // tokens are not forwarded.
    try {
      if (!TextUtils.isEmpty(token)) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(MainApplication.getInstance(), token);
      }
    } catch (Throwable th) {
    }
  }

  @Override
  public void onDeletedMessages() {
    FlashLog.debugWithTag(logTag, "onDeletedMessages");
  }


  /**
   * Save generated FCM Token.
   *
   * @param fcmToken New generated FCM Token
   */
  private void storeFcmToken(String fcmToken) {
    FlashLog.debugWithTag(logTag, "fcmToken:" + fcmToken);
    UserSync.getInstance().setFcmToken(fcmToken);
  }
}
