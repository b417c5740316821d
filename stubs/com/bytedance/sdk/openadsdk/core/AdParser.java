// A stand-in for Pangle's ad parser (com.bytedance.sdk.openadsdk.core.AdParser): builds the ad
// data from the saved ad JSON, or returns null for an empty one.
package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

import unnamed.AdData;

public class AdParser {
    public static AdData parse(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return new AdData(json);
    }
}
