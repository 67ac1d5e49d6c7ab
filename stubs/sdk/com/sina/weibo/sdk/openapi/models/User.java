// Stand-in for the Weibo SDK's User model (not the real SDK): the fields of a users/show answer
// that the app reads.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public String idstr;
    public String screen_name;
    public String gender;
    public String location;
    public String profile_image_url;

    /** Null for empty or unparsable text. */
    public static User parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.idstr = json.optString("idstr", "");
            user.screen_name = json.optString("screen_name", "");
            user.gender = json.optString("gender", "");
            user.location = json.optString("location", "");
            user.profile_image_url = json.optString("profile_image_url", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
