/*
 * Boots the app: it keeps a process-wide MainApplication instance and, in onCreate, starts
 * services one after another in a fixed order. That order is launch bookkeeping, prompts, device
 * info, AppsFlyer, Firebase, start analytics, an account refresh, Crashlytics, the data managers,
 * refresh-layout texts and remote settings. Launch data goes to SharedPrefs. AppsFlyer install
 * attribution goes to Preferences keys, and the Firebase token goes to UserSync.
 */
package com.garterel.promo.diskon.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.garterel.cari.promo.diskon.actions.RemoteSetting;
import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.data.InterestManager;
import com.garterel.promo.diskon.data.UserSync;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.DeviceUtil;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.view.PromptManager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class MainApplication extends MultiDexApplication {

  /**
   * Set in the constructor, so getInstance returns null only before the framework has built the
   * application object; volatile so other threads see the assignment.
   */
  private static volatile MainApplication instance = null;

  private String logTag = "FLASH_GO_MAIN_APPLICATION";

  /**
   * Written by recordLaunch, which ThreadUtil.submitSharedPref runs, so it is volatile to make the
   * stored value visible to other threads.
   */
  private volatile int launchCount = 0;

  public MainApplication() {
    instance = this;
  }

  public static MainApplication getInstance() {
    return instance;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
    // loaded during startup.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    try {
      // Any Throwable from this call is swallowed, so a failure here never stops the rest of
      // startup.
      com.c.a.a_2.a(this);
    } catch (Throwable e) {
      // ignore
    }

    // Launch bookkeeping is handed to ThreadUtil.submitSharedPref rather than run inline.
    ThreadUtil.submitSharedPref(this::recordLaunch);

    PromptManager.initAll(this);

    DeviceUtil.init();

    initAppsFlyer();

    initFirebase();

    AnalyticsTracker.getInstance().logAppStart(getBaseContext());

    AccountManager.getInstance().isLoggedIn();

    // A refresh is started only when no user is logged in.
    if (!AccountManager.getInstance().isLoggedIn()) {
      AccountManager.getInstance().refreshAsync();
    }

    Fabric.with(this, new Crashlytics());

    initSdks();

    // These are static fields of the refresh-layout classes, so the localized strings apply to
    // every ClassicsHeader and ClassicsFooter that reads them.
    setRefreshTexts();

    RemoteSetting.warmUp();
  }

  /**
   * Keeps two SharedPrefs values: the first launch time, which is written once, and a running
   * launch count.
   */
  private void recordLaunch() {
    // The default must be a Long (-1L) so getPref reads with getLong. A missing key returns -1,
    // and only then is the current time stored.
    Long firstLaunchTime = (Long)
        SharedPrefs.getPref(this, "key_first_launcher_time", -1L);
    if (firstLaunchTime == -1) {
      SharedPrefs.putPref(this, "key_first_launcher_time", System.currentTimeMillis());
    }

    // The Integer default makes getPref use getInt. For example, a stored count of 4 gives
    // launchCount 5, and 5 is saved back.
    launchCount = (int) SharedPrefs.getPref(this, "key_application_launcher_times", 0) + 1;
    SharedPrefs.putPref(this, "key_application_launcher_times", launchCount);
  }

  private void setRefreshTexts() {
    ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.refresh_footer_nothing);
    ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling);
    ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_header_release);
    ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_header_refreshing);
  }

  private void initSdks() {
    InterestManager.init();
    UserSync.init();
    BonusManager.sync();
  }

  private void initFirebase() {
    FirebaseApp.initializeApp(this);

    // The token arrives asynchronously, and handleInstanceId runs once the task completes,
    // successful or not.
    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnCompleteListener(task -> handleInstanceId(task));
  }

  private void handleInstanceId(Task<InstanceIdResult> task) {
    // On failure nothing is passed to UserSync; the exception is only logged.
    if (!task.isSuccessful()) {
      Log.e(logTag, "getInstanceId failed", task.getException());
      return;
    }
    InstanceIdResult result = task.getResult();

    String token = result.getToken();


    UserSync.getInstance().setFcmToken(token);

    Log.e(logTag, token);
  }

  /**
   * All AppsFlyer calls share one try block, so a Throwable from any step skips every step after
   * it, including listener registration, without any trace.
   */
  private void initAppsFlyer() {
    try {
      AppsFlyerLib.getInstance().enableUninstallTracking("YOUR_GCM_SENDER_ID");
      AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null);
      AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
      AppsFlyerLib.getInstance().reportTrackSession(this);

      AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(final Map<String, String> attributionData) {
          // A null attribution map is ignored. Otherwise the parsing is posted through
          // ThreadUtil.post and runs there, not in the callback.
          if (attributionData != null) {
            ThreadUtil.post(false, new Runnable() {
              @Override
              public void run() {
                try {
                  // The campaign value is offered as the inviter code on every conversion
                  // callback, not only on first launch. saveFatherInviteCode keeps the first
                  // non-empty one.
                  String fatherCode = attributionData.get("campaign");
                  saveFatherInviteCode(fatherCode);

                  String isFirstLaunch = attributionData.get("is_first_launch");
                  // parseBoolean gives false for null or any text other than "true" in any letter
                  // case, so the four attribution values are stored only when the flag reads true.
                  if (Boolean.parseBoolean(isFirstLaunch)) {

                    String mediaSource = attributionData.get("media_source");
                    String campaign = attributionData.get("campaign");
                    String campaignId = attributionData.get("campaign_id");
                    String installTime = attributionData.get("install_time");

                    // Missing values become empty strings and present ones are trimmed, so each
                    // Preferences key is always set to a non-null string.
                    mediaSource = mediaSource == null ? "" : mediaSource.trim();
                    campaign = campaign == null ? "" : campaign.trim();
                    campaignId = campaignId == null ? "" : campaignId.trim();
                    installTime = installTime == null ? "" : installTime.trim();

                    Preferences.PreferenceKey.AfMediaSource.setValue(mediaSource);
                    Preferences.PreferenceKey.AfCampaign.setValue(campaign);
                    Preferences.PreferenceKey.AfCampaignId.setValue(campaignId);
                    Preferences.PreferenceKey.AfInstallTime.setValue(installTime);
                  }
                } catch (Throwable ignored) {}
              }

              private void saveFatherInviteCode(String fatherCode) {
                // A stored code that is null or only whitespace counts as unset. For example, a
                // stored "  " trims to empty, so an incoming " abc " is saved as "abc".
                String oldFatherCode = Preferences.PreferenceKey.AfInitFatherInviteCode.getValue();
                oldFatherCode = oldFatherCode == null ? null : oldFatherCode.trim();
                if (!TextUtils.isEmpty(oldFatherCode)) {
                  return;
                }

                fatherCode = fatherCode == null ? null : fatherCode.trim();
                if (TextUtils.isEmpty(fatherCode)) {
                  return;
                }

                Preferences.PreferenceKey.AfInitFatherInviteCode.setValue(fatherCode);
              }
            });
          }
        }

        // Install conversion failures, app-open attribution and attribution failures are received
        // but ignored.
        @Override
        public void onInstallConversionFailure(final String error) {
        }

        @Override
        public void onAppOpenAttribution(final Map<String, String> conversionDataMap) {
        }

        @Override
        public void onAttributionFailure(final String errorMessage) {
        }
      });
    } catch (Throwable ignored) {}
  }
}
