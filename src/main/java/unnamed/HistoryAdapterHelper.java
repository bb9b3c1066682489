package unnamed;

/**
 * Helper slot of PttHistoryCursorAdapter (its field helper); the adapter's code reads no member of
 * it, so it has none.
 */
public final class HistoryAdapterHelper {
}
