// A stand-in for the ad SDK's ad model that AdEventReporter reports on: the fields it reads, taken
// from the ad's JSON.
package unnamed;

import com.bytedance.sdk.openadsdk.AdSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdData {
    private final JSONObject json;

    public AdData(JSONObject json) {
        // A null JSON becomes an empty object, so every getter returns its opt default ("", 0, an
        // empty list or a null map) instead of throwing.
        this.json = json == null ? new JSONObject() : json;
    }

    /** Seconds in a time string; 0 when it holds none. */
    public static long parseTime(String time) {
        // A null time throws inside the try and gives 0; " 42 " trims and parses to 42, while
        // "1.5" fails to parse and gives 0.
        try {
            return Long.parseLong(time.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A missing key, or a value that is not an array, yields an empty list. Otherwise each element
     * is added in order through optString.
     */
    private List<String> urls(String key) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        }
        return urls;
    }

    public List<String> getTrackingData() {
        return urls("tracking_urls");
    }

    public List<String> getShowTrackingData() {
        return urls("show_tracking_urls");
    }

    public String getAdInfo() {
        return json.optString("ad_info");
    }

    public int getReportSource() {
        return json.optInt("report_source");
    }

    public String getCategory() {
        return json.optString("category");
    }

    public String getTrackInfo() {
        return json.optString("track_info");
    }

    public int getAdTypeValue() {
        return json.optInt("ad_type");
    }

    public String getPlacementValue() {
        return json.optString("placement");
    }

    /** Seconds. */
    public long getCreateTime() {
        return json.optLong("create_time");
    }

    public String getValueString() {
        return json.optString("value");
    }

    /**
     * Unlike urls, a missing or non-object "extra" returns null, so callers must check for it.
     * Values are the raw opt results, so nested objects stay JSONObject.
     */
    public Map<String, Object> getExtraMap() {
        JSONObject extra = json.optJSONObject("extra");
        if (extra == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, extra.opt(key));
        }
        return map;
    }

    public String getReportValue() {
        return json.optString("report_value");
    }

    /**
     * Builds a new AdSlot on each call; missing fields give "" for code_id and bid_adm, and 0 for
     * native_ad_type.
     */
    public AdSlot getAdSlot() {
        return new AdSlot(json.optString("code_id"), json.optString("bid_adm"), json.optInt("native_ad_type"));
    }
}
