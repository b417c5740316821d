// A stand-in for the ad SDK's ad cache bookkeeping: the time each ad was prepared and last updated,
// in memory.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AdCacheHelper {
    private static final Map<String, Long> PREPARED = new HashMap<>();
    private static final Map<String, Long> UPDATED = new HashMap<>();

    private AdCacheHelper() {
    }

    public static synchronized void prepare(AdData adData) {
        PREPARED.put(adData.getAdInfo(), System.currentTimeMillis());
    }

    public static synchronized void update(AdData adData) {
        UPDATED.put(adData.getAdInfo(), System.currentTimeMillis());
    }
}
