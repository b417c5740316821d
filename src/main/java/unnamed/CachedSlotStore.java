// A stand-in for the ad SDK's store of the last cached ad (its JSON, tag and the time it was saved).
package unnamed;

public final class CachedSlotStore {
    private static long savedTime;
    private static String savedAdJson = "{}";
    private static String savedTag = "";

    private CachedSlotStore() {
    }

    public static synchronized long getSavedTime() {
        return savedTime;
    }

    public static synchronized String getSavedAdJson() {
        return savedAdJson;
    }

    public static synchronized String getSavedTag() {
        return savedTag;
    }

    public static synchronized void clear() {
        savedTime = 0;
        savedAdJson = "{}";
        savedTag = "";
    }
}
