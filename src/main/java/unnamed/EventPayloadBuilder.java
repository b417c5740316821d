// A stand-in for the ad SDK's tracking payload: the tracking URLs of an ad and whether their
// macros are to be replaced.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventPayloadBuilder {
    private EventPayloadBuilder() {
    }

    public static Payload build(List<String> trackingUrls, boolean replaceMacros) {
        return new Payload(trackingUrls == null ? new ArrayList<>() : new ArrayList<>(trackingUrls), replaceMacros);
    }

    public static final class Payload {
        public final List<String> trackingUrls;
        public final boolean replaceMacros;

        Payload(List<String> trackingUrls, boolean replaceMacros) {
            this.trackingUrls = trackingUrls;
            this.replaceMacros = replaceMacros;
        }
    }
}
