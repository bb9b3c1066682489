/*
 * Runnable with two jobs, chosen by which constructor built it. The floating-window constructor
 * sets mode 0, whose run refreshes the floating icon and text color and switches to the urgent
 * icon when the controller's lock state and the user's flags call for it. The host constructor
 * sets mode 1, whose run opens a TCP socket, retries with a "ptt." prefix for non-numeric hosts,
 * and posts SocketConnectedTask or ConnectFailedTask to the main looper, tagged 0 for the first
 * attempt and 1 for the retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.propttsdk.utils.DLog;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;

public final class ConnectTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the floating-window refresh; any other value, here 1, for
     * the socket connect.
     */
    public final int mode;
    /**
     * A FloatWindow in mode 0, the CapacityChecks passed in mode 1.
     */
    public final Object owner;
    /**
     * In mode 0 picks the idle versus requesting icon; in mode 1 picks port 8080 when true and
     * 8088 when false.
     */
    public final boolean flag;
    public final Object argument;

    public ConnectTask(ProPttClient proPttClient, String host, boolean flag, CapacityChecks capacityChecks) {
        this.mode = 1;
        this.argument = host;
        this.flag = flag;
        this.owner = capacityChecks;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    if (this.flag) {
                        FloatWindow.floatImage.setImageResource(R.drawable.floating_un);
                        FloatWindow.floatImage.setTag(Integer.valueOf(R.drawable.floating_un));
                    } else {
                        FloatWindow.floatImage.setImageResource(R.drawable.floating_requesting);
                        FloatWindow.floatImage.setTag(Integer.valueOf(R.drawable.floating_requesting));
                    }
                    ((FloatWindow) this.owner).floatText.setTextColor(((FloatWindow) this.owner).getResources().getColor(R.color.white));
                    // compares the active call's record with the connected one
                    int higherFlags = 0;
                    // lowerFlags stays 1 only when a pending channel with a non-empty key has a
                    // speaker record with flags below the user's; higherFlags becomes 1 only when
                    // they are above. Example: record 2, user 5 gives lowerFlags 1; record 5, user
                    // 2 gives higherFlags 1; equal leaves both 0.
                    int lowerFlags = 1;
                    if (FloatWindow.channelManager.pendingState != null) {
                        String channelId = FloatWindow.channelManager.pendingState.key;
                        if (!channelId.equals("")) {
                            Record record = (Record) FloatWindow.channelManager.channelSpeakers.get(channelId);
                            if (record.flags >= FloatWindow.channelManager.userAccount.flags) {
                                if (record.flags > FloatWindow.channelManager.userAccount.flags) {
                                    lowerFlags = 0;
                                    higherFlags = 1;
                                } else {
                                    lowerFlags = 0;
                                }
                            }
                        } else {
                            lowerFlags = 0;
                        }
                    } else {
                        lowerFlags = 0;
                    }
                    // Since && binds tighter than ||, the middle group holds when the user's title
                    // is the owner id, or the user is in lockedUsers and the speaker's flags are
                    // not above the user's, or lowerFlags is set; the urgent icon also needs an
                    // active lock timeout, a type other than "1" and interception enabled.
                    if (((ProPttChannelController) this.argument).lockTimeoutActive
                            && (FloatWindow.channelManager.userAccount.title.equals(((ProPttChannelController) this.argument).getOwnerId())
                            || ((ProPttChannelController) this.argument).lockedUsers.containsKey(FloatWindow.channelManager.userAccount.title) && higherFlags == 0
                            || lowerFlags != 0)
                            && !((ProPttChannelController) this.argument).getType().equals("1")
                            && FloatWindow.setting.isUseInterception) {
                        FloatWindow.floatImage.setImageResource(R.drawable.floating_urgent);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return;
            default:
                String host = (String) this.argument;
                int port = 0;
                Socket socket = new Socket();
                try {
                    if (host.startsWith("https://")) {
                        host = host.substring(8);
                    } else if (host.startsWith("http://")) {
                        host = host.substring(7);
                    }
                    ArrayDeque arrayDeque = new ArrayDeque();
                    port = this.flag ? 8080 : 8088;
                    InetSocketAddress address = new InetSocketAddress(host, port);
                    // No Nagle delay, 6000 ms read timeout, 3 s linger on close; connect waits at
                    // most 3000 ms.
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(6000);
                    socket.setSoLinger(true, 3);
                    socket.connect(address, 3000);
                    DLog.log("ProPTTExtClient", "ProPTTExtClient _sSocket isConnected : " + socket.isConnected());
                    // Hands the socket to the main thread; marker 0 marks the first attempt.
                    new Handler(Looper.getMainLooper()).post(new SocketConnectedTask(this, socket, 0));
                } catch (Exception e) {
                    DLog.log("ProPTTExtClient", "ProPTTExtClient Exception : " + e.getMessage());
                    e.getStackTrace();
                    try {
                        socket.close();
                    } catch (Exception closeException) {
                    }
                    // With dots removed, a numeric host such as 12.34 becomes 1234, parses, and
                    // fails without a retry; a name like ab.cd becomes abcd, fails to parse, and
                    // breaks out to the retry.
                    String digits = host.replaceAll("\\.", "");
                    // a numeric address gets no "ptt." retry
                    numericCheck:
                    if (digits != null) {
                        try {
                            Double.parseDouble(digits);
                        } catch (NumberFormatException notNumeric) {
                            break numericCheck;
                        }
                        new Handler(Looper.getMainLooper()).post(new ConnectFailedTask(this, 0));
                        return;
                    }
                    Socket retrySocket = new Socket();
                    try {
                        DLog.log("ProPTTExtClient", "ProPTTExtClient try to  ptt." + host + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        // Same port, host prefixed with "ptt.".
                        InetSocketAddress retryAddress = new InetSocketAddress("ptt." + host, port);
                        retrySocket.setTcpNoDelay(true);
                        retrySocket.setSoTimeout(6000);
                        retrySocket.setSoLinger(true, 3);
                        retrySocket.connect(retryAddress, 3000);
                        DLog.log("ProPTTExtClient", "ProPTTExtClient _sSocket isConnected : " + retrySocket.isConnected());
                        new Handler(Looper.getMainLooper()).post(new SocketConnectedTask(this, retrySocket, 1));
                    } catch (Exception retryException) {
                        try {
                            retrySocket.close();
                        } catch (Exception closeException) {
                        }
                        // Both attempts failed; marker 1 separates this from the numeric-host
                        // failure.
                        new Handler(Looper.getMainLooper()).post(new ConnectFailedTask(this, 1));
                    }
                }
                return;
        }
    }

    public ConnectTask(FloatWindow floatWindow, boolean flag, ProPttChannelController proPttChannelController) {
        this.mode = 0;
        this.owner = floatWindow;
        this.flag = flag;
        this.argument = proPttChannelController;
    }
}
