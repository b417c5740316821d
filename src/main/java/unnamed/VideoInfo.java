// A stand-in for the ad SDK's video model that AdEventReporter reports: url, duration and size as
// JSON.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {
    private final String url;
    private final long durationMillis;
    private final long sizeBytes;

    public VideoInfo(String url, long durationMillis, long sizeBytes) {
        this.url = url;
        this.durationMillis = durationMillis;
        this.sizeBytes = sizeBytes;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("video_url", url);
        json.put("video_duration", durationMillis);
        json.put("video_size", sizeBytes);
        return json;
    }
}
