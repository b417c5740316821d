// A stand-in for one of the ad SDK's string tables that AdEventReporter reads its keys from, with
// its KeyDecoder. The reporter's strings stay hidden: these decode nothing and return what they
// are given.
package unnamed;

public final class EventKeys {
    private EventKeys() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static final class KeyDecoder {
        private KeyDecoder() {
        }

        public static String decode(String encoded) {
            return encoded;
        }
    }
}
