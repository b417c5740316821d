// A stand-in for the ad SDK's dislike filter words, kept in memory per key.
package unnamed;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FilterWordManager {
    private static final FilterWordManager INSTANCE = new FilterWordManager();

    private final Map<String, List<FilterWord>> words = new HashMap<>();

    private FilterWordManager() {
    }

    public static FilterWordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String key, List<FilterWord> filterWords) {
        words.put(key, filterWords == null ? new ArrayList<>() : new ArrayList<>(filterWords));
    }
}
