package unnamed;

/** What a TcpClient reports to: connect, disconnect and the bytes it reads. */
public interface ChannelEventSink {
    void onConnected(TcpClient client);

    void onDisconnected(TcpClient client, boolean isError);

    void onDataReceived(int length, TcpClient client, byte[] data);
}
