package unnamed;

import android.content.Context;

/**
 * Holds a context, an event listener and a logger, and creates a primary
 * and a secondary client listener.
 */
public final class ClientManager {

    /**
     * Starts as the empty collection, so it is never null before its first assignment.
     */
    public ReadOnlyCollection state = ReadOnlyArray.EMPTY;
    public boolean enabled;
    public final Context context;
    public final ClientEventListener listener;
    public final ClientListener primaryListener;
    public final ClientListener secondaryListener;
    public final LogSink repository;

    /**
     * Creates a new ClientManager.
     *
     * @param context the context
     * @param listener the event listener
     * @param repository the logger
     */
    public ClientManager(Context context, ClientEventListener listener, BillingLogger repository) {
        this.context = context;
        this.listener = listener;
        this.repository = repository;
        // Both listeners get this reference; the primary gets true and the secondary false.
        this.primaryListener = new ClientListener(this, true);
        this.secondaryListener = new ClientListener(this, false);
    }
}
