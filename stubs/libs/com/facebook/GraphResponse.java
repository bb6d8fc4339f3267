// Stand-in for the Facebook SDK (not served by any registry here): a Graph API answer.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** The answered object, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
