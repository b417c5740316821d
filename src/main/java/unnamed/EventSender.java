// A stand-in for the ad SDK's tracking sender: calls no URL; it records each payload in an
// in-memory list that sentPayloads() returns.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventSender {
    private static final List<EventPayloadBuilder.Payload> SENT = new ArrayList<>();

    private EventSender() {
    }

    public static void send(EventPayloadBuilder.Payload payload) {
        synchronized (SENT) {
            SENT.add(payload);
        }
    }

    public static List<EventPayloadBuilder.Payload> sentPayloads() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
