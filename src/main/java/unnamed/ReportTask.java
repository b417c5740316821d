// A stand-in for the ad SDK's named report task that AdEventReporter runs.
package unnamed;

public abstract class ReportTask implements Runnable {
    private final String name;

    public ReportTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
