// A stand-in for the ad SDK's extra impression info: a JSON object that is valid when it holds
// something, and can be copied into a report.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class AdExtraInfo {
    private final JSONObject data;

    public AdExtraInfo(JSONObject data) {
        this.data = data;
    }

    public boolean isValid() {
        return data != null && data.length() > 0;
    }

    public JSONObject getData() {
        return data;
    }

    public void writeTo(JSONObject json) throws JSONException {
        if (data == null) {
            return;
        }
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, data.get(key));
        }
    }
}
