/*
 * Process-wide registry, INSTANCE, built once when the class loads. entries lists FileShareStore
 * objects and current points at one of them.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TimestampRegistry {
    public static final TimestampRegistry INSTANCE;

    // Seeds the registry with one entry stamped when the class loads.
    static 
    {
        TimestampRegistry registry = new TimestampRegistry();
        registry.entries = new ArrayList<>();
        Date date = new Date();
        if (registry.current != null) {
            date = new Date(((Date) registry.current.timestamp).getTime());
            registry.current.getClass();
        }
        FileShareStore store = new FileShareStore(15, false);
        registry.current = store;
        store.timestamp = date;
        registry.entries.add(store);
        INSTANCE = registry;
        new SimpleDateFormat("HH:mm:ss.SSS");
    }

    public ArrayList entries;
    /**
     * After class loading this is the same FileShareStore as the only element of entries,
     * constructed with 15 and false.
     */
    public FileShareStore current;


}
