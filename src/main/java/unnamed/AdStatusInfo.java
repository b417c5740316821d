// A stand-in for the ad SDK's ad status that AdEventReporter reports.
package unnamed;

public class AdStatusInfo {
    private final int statusValue;

    public AdStatusInfo(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getStatusValue() {
        return statusValue;
    }
}
