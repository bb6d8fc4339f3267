// Stand-in for the Facebook SDK (not served by any registry here): a "me" request answered with the
// fields asked for of the user a run or test names with the system properties fb.user.id,
// fb.user.name and fb.user.picture; a token of any other user gets a failed response.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(answerMe());
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
        return response;
    }

    private JSONObject answerMe() {
        String id = System.getProperty("fb.user.id");
        if (accessToken == null || id == null || !id.equals(accessToken.getUserId())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        try {
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                // "picture.type(large)" asks for the picture field with a modifier
                String name = field.trim().split("\\.")[0];
                if (name.equals("id")) {
                    me.put("id", id);
                } else if (name.equals("name")) {
                    me.put("name", System.getProperty("fb.user.name", ""));
                } else if (name.equals("picture")) {
                    String url = System.getProperty("fb.user.picture",
                            "http://img.example/avatars/" + id + "_200x200.png");
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", url)));
                }
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
