// A stand-in for one of the ad SDK's string tables that AdEventReporter reads its keys from. The
// reporter's strings stay hidden: this decodes nothing and returns what it is given.
package unnamed;

public final class EventCountKeys {
    private EventCountKeys() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
