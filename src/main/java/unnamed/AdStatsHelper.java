// A stand-in for the ad SDK's show statistics: counts the reports per tag in memory.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AdStatsHelper {
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private AdStatsHelper() {
    }

    public static synchronized void record(AdData adData, String tag) {
        Integer count = COUNTS.get(tag);
        COUNTS.put(tag, count == null ? 1 : count + 1);
    }
}
