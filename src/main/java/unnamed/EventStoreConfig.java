/*
 * Holds five immutable limits for an event store, with equals, hashCode and toString based on
 * their values.
 */
package unnamed;

public final class EventStoreConfig {

  /**
   * Defaults: 10485760 bytes is 10 MiB, 604800000 ms is 7 days, 81920 bytes is 80 KiB, with a load
   * batch of 200 and a 10000 ms timeout.
   */
  public static final EventStoreConfig DEFAULT =
      new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);

  public final long maxStorageSizeInBytes;

  public final int loadBatchSize;

  public final int criticalSectionEnterTimeoutMs;

  public final long eventCleanUpAge;

  public final int maxBlobByteSizePerRow;

  public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs,
      long eventCleanUpAge, int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventStoreConfig) {
      EventStoreConfig other = (EventStoreConfig) o;
      // All five fields must match; null or any other type returns false.
      if (maxStorageSizeInBytes == other.maxStorageSizeInBytes
          && loadBatchSize == other.loadBatchSize
          && criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs
          && eventCleanUpAge == other.eventCleanUpAge
          && maxBlobByteSizePerRow == other.maxBlobByteSizePerRow) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    long size = this.maxStorageSizeInBytes;
    // Fields are mixed in declaration order with multiplier 1000003; 0xf4243 is 1000003, so the
    // seed equals 1 times the multiplier. Each long folds its halves with (int) (v ^ v >>> 32), so
    // its high 32 bits also affect the hash.
    int h = ((((int) (size ^ size >>> 32) ^ 0xf4243) * 1000003 ^ loadBatchSize) * 1000003
        ^ criticalSectionEnterTimeoutMs) * 1000003;
    long age = this.eventCleanUpAge;
    return maxBlobByteSizePerRow ^ (h ^ (int) (age >>> 32 ^ age)) * 1000003;
  }

  @Override
  public final String toString() {
    // The builder goes to TextSizeUtil.buildWhereInt with the last field and the closing brace to
    // finish the string.
    return TextSizeUtil.buildWhereInt(new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=")
        .append(maxStorageSizeInBytes).append(", loadBatchSize=")
        .append(loadBatchSize).append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
        .append(", eventCleanUpAge=").append(eventCleanUpAge)
        .append(", maxBlobByteSizePerRow="), maxBlobByteSizePerRow, "}");
  }
}
