/*
 * Reads named fields from a server JSON reply, one static helper per field. Most return the opt
 * default when a field is missing: 0 or false for flags and ids, -9 for the code, "" for openinfo.
 */
package com.q1.sdk.internal.network;

import org.json.JSONObject;

public class ResponseParser {
    public static int getCanBind(JSONObject resultData) {
        return resultData.optInt("canbind");
    }

    public static int getPid(JSONObject response) {
        return response.optInt("pid");
    }

    public static int getUserId(JSONObject response) {
        return response.optInt("user");
    }

    public static String getSession(JSONObject response) {
        return response.optString("session");
    }

    /**
     * -9 marks a reply with no "code" field, unlike the 0 that optInt gives elsewhere.
     */
    public static int getCode(JSONObject jsonResult) {
        return jsonResult.optInt("code", -9);
    }

    public static String getOpenInfo(JSONObject response) {
        return response.optString("openinfo", "");
    }

    public static boolean isTry(JSONObject response) {
        return response.optInt("istry", 0) == 1;
    }

    /**
     * optString returns "" when the field is absent, so Integer.parseInt throws
     * NumberFormatException unless non_kid is present and numeric.
     */
    public static int getNonKid(JSONObject response) {
        return Integer.parseInt(response.optString("non_kid"));
    }

    public static boolean isBindPhone(JSONObject response) {
        return response.optInt("isbindphone") == 1;
    }

    public static boolean isBindEmail(JSONObject response) {
        return response.optInt("isbindemail") == 1;
    }
}
