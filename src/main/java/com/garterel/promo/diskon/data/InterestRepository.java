/*
 * Singleton list source of interest items, with gender-specific defaults bundled as raw resources.
 * loadPage asks the server for the interests of the user's gender and replaces the list.
 * copyItems, and so getData, fall back to the defaults for the current user's gender when the list
 * is empty. uploadInterests posts chosen ids on the network executor and reports the result
 * through a BooleanListener. uploadPendingInterests resends ids saved under a preference key and
 * removes the key once the server accepts them. Every getInstance call starts a thread that loads
 * the defaults, which are read only once.
 */
package com.garterel.promo.diskon.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.Callbacks.BooleanListener;
import com.garterel.promo.diskon.model.InterestItem;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.InterestRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.EmptyResponse;
import com.garterel.promo.diskon.network.response_expression.InterestSelectExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ImageUtil;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestRepository extends ListDataSource<InterestItem> {

    @Override
    public List<InterestItem> getData() {
        // getData goes through copyItems, so an empty list is replaced by the bundled defaults.
        return copyItems();
    }

    /**
     * Created once through double-checked locking in getInstance. The Context passed on the first
     * call is the one kept.
     */
    private static InterestRepository INSTANCE;
    private Context context;
    /**
     * "[]" marks defaults that are not loaded yet, and while it stands the defaults parse to an
     * empty array.
     */
    private volatile String femaleInterestsJson = "[]";
    private volatile String maleInterestsJson = "[]";

    private InterestRepository(Context context) {
        this.context = context;
    }

    public static InterestRepository getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (InterestRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InterestRepository(context);
                }
            }
        }
        // A new thread is started on every call, its name made distinct by the current time, but
        // loadDefaults returns at once after the resources have been read.
        ThreadUtil.startNamedThread("for_read_raw_data" + System.currentTimeMillis(), () -> loadDefaults(context));
        return INSTANCE;
    }

    private static void loadDefaults(Context context) {
        // Quick check without the lock, then a second check inside it so that two threads do not
        // both read the resources. Only the male string is tested, because both strings are
        // assigned together in the same block.
        if (!"[]".equals(INSTANCE.maleInterestsJson)) return;
        synchronized (InterestRepository.class) {
            if (INSTANCE.maleInterestsJson.equals("[]")) {
                INSTANCE.femaleInterestsJson = ImageUtil.readRawResource(context, R.raw.default_female_interest);
                INSTANCE.maleInterestsJson = ImageUtil.readRawResource(context, R.raw.default_male_interest);
            }
        }
    }

    public void uploadPendingInterests() {
        String json = (String) SharedPrefs.getPref(context, "key_interest_upload_failure", "");
        // Nothing is saved, so there is nothing to resend.
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return;
        }
        Gson gson = new Gson();
        // The TypeToken gives Gson the List<Integer> element type.
        List<Integer> interests = gson.fromJson(json, new TypeToken<List<Integer>>() {}.getType());
        // The key is removed only on success. On failure the saved ids stay for a later call.
        uploadInterests(interests, success -> clearPendingUpload(success));
    }

    private void clearPendingUpload(boolean success) {
        if (success) {
            SharedPrefs.removePref(context, "key_interest_upload_failure");
        }
    }

    @Override
    protected LoadResult loadPage(int page) throws IOException {
        String gender;
        // The gender comes from AccountManager when it has one, and otherwise from the current
        // profile.
        if (AccountManager.getInstance().getGender() == null) {
            UserProfile profile = AccountManager.getInstance().getCurrentUser();
            gender = profile.getGender();
        } else {
            gender = AccountManager.getInstance().getGender().toString();
        }
        BaseResponse<List<InterestSelectExpression>> response = ApiClient.getInterestService()
                .getSelectedInterests(gender).execute().body();
        // A missing body, a non-zero error number or null data returns FAILURE and leaves the
        // current list unchanged.
        if (response == null || response.getErrorNo() != 0 || response.getData() == null) {
            return LoadResult.FAILURE;
        }
        List<InterestItem> items = toInterestModels(response.getData());
        // Clearing before appending replaces the list rather than extending it, so repeated loads
        // never duplicate items.
        clearItems();
        append(items);
        return LoadResult.SUCCESS;
    }

    public void uploadInterests(final List<Integer> interestIds, final BooleanListener callback) {
        Log.d("abcdefg", "addSelectedInterests: ");
        // postInterests runs on the network executor and calls the callback directly on that same
        // thread, without posting it.
        ThreadUtil.submitNetworkRethrowing(() -> postInterests(interestIds, callback));

    }

    private static void postInterests(List<Integer> items, BooleanListener callback) {
        // A current user must exist, because its id goes into the request.
        InterestRequest request = new InterestRequest(AccountManager.getInstance().getCurrentUser().getUserId(), items);
        try {
            EmptyResponse response = ApiClient.getInterestService().saveInterests(request).execute().body();
            if (callback != null) {
                if (response != null && response.getErrorNo() == 0) {
                    callback.onReceived(true);
                } else {
                    callback.onReceived(false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) callback.onReceived(false);
        }
    }

    @Override
    public List<InterestItem> copyItems() {
        List<InterestItem> items = super.copyItems();
        // Example: if the server list is empty and the user is MALE, the items are parsed from the
        // male default JSON.
        return items != null && items.size() > 0 ? items : loadDefaultInterests();
    }

    private List<InterestItem> loadDefaultInterests() {
        String gender = AccountManager.getInstance().getCurrentUser().getGender();
        List<InterestItem> items = new ArrayList<>();
        // A gender other than MALE or FEMALE returns an empty list.
        if (UserProfile.Gender.MALE.toString().equals(gender)) {
            InterestSelectExpression[] expressions = new Gson().fromJson(maleInterestsJson, InterestSelectExpression[].class);
            items = toInterestModels(Arrays.asList(expressions));
        } else if (UserProfile.Gender.FEMALE.toString().equals(gender)) {
            InterestSelectExpression[] expressions = new Gson().fromJson(femaleInterestsJson, InterestSelectExpression[].class);
            items = toInterestModels(Arrays.asList(expressions));
        }
        return items;
    }

    private List<InterestItem> toInterestModels(List<InterestSelectExpression> expressions) {
        List<InterestItem> result = new ArrayList<>();
        for (InterestSelectExpression exp : expressions) {
            InterestItem item = new InterestItem(exp.gender, exp.image, exp.idName, exp.enName, exp.order, exp.status, exp.createdTime, exp.id);
            result.add(item);
        }
        return result;
    }
}
