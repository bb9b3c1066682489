package unnamed;

import java.net.Socket;

/**
 * Main-thread end of a successful server test (ConnectTask mode 1): the test socket is closed and
 * the callback hears 200 for the address as typed, or 302 when only its "ptt." host answered.
 */
public final class SocketConnectedTask implements Runnable {
    public final ConnectTask task;
    public final Socket socket;
    public final int kind;

    public SocketConnectedTask(ConnectTask task, Socket socket, int kind) {
        this.task = task;
        this.socket = socket;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((CapacityChecks) task.owner).onResult(kind == 0 ? 200 : 302, (String) task.argument);
    }
}
