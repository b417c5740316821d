// A stand-in for the ad SDK's report uploader flush: this stand-in keeps no queue (EventSender
// records each payload as it is sent), so there is nothing to flush.
package unnamed;

public final class ReportFlusher {
    private ReportFlusher() {
    }

    public static void flush() {
    }
}
