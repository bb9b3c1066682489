/*
 * Holds a fixed label and value with a count that stays changeable after construction.
 */
package unnamed;

public final class SettingItem2 {
    public final String label;
    public final String value;
    public int count;

    public SettingItem2(int count, String label, String value) {
        this.label = label;
        this.value = value;
        this.count = count;
    }
}
