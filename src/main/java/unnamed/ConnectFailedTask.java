package unnamed;

/**
 * Main-thread end of a failed server test (ConnectTask mode 1): kind 0 the address itself failed,
 * 1 its "ptt." host failed too. No HTTP status exists, so the callback hears 0.
 */
public final class ConnectFailedTask implements Runnable {
    public final ConnectTask task;
    public final int kind;

    public ConnectFailedTask(ConnectTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((CapacityChecks) task.owner).onResult(0, (String) task.argument);
    }
}
