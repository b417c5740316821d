// A stand-in for Pangle's device info helper (com.bytedance.sdk.openadsdk.util.DeviceUtils): the
// model, OS level and screen density as JSON.
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("os_api", Build.VERSION.SDK_INT);
            if (context != null) {
                info.put("density", context.getResources().getDisplayMetrics().density);
            }
        } catch (JSONException ignored) {
        }
        return info;
    }
}
