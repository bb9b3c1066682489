package unnamed;

/** The name the TCP tasks log through: the SDK log of AppContext2. */
public final class TraceLogger {
    public static final AppContext2.Logger instance = AppContext2.logger;
}
