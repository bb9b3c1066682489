package unnamed;

/**
 * One GATT operation a BleConnectionManager runs in turn (handleNextOperation): 1 discover
 * services, 2 read, 3 write (value, or number as one byte), 4 enable notifications, 5 register the
 * app (value is the package name), 6 ready, 7 done.
 */
public final class BleOperation {
    public int type;
    public String uuid;
    public String value;
    public Integer number;
}
