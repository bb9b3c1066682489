/*
 * Holds one row of a settings list. Only title is fixed at construction; each constructor fills a
 * different subset of the other public fields, leaving the rest at null or 0. SettingsAdapter6
 * reads title and state, drawing state 1 as selected.
 */
package unnamed;

public final class SettingItem {
    public final String title;
    public String subtitle;
    public Object account;
    public String detail;
    public int state;
    public String tag;
    public int minValue;
    public int maxValue;
    public String hint;
    public int order;
    public int category;

    /**
     * The account variant puts username in title, host in subtitle and userID in detail.
     */
    public SettingItem(Object account, String username, String host, String userID) {
        this.account = account;
        this.title = username;
        this.subtitle = host;
        this.detail = userID;
    }

    public SettingItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public SettingItem(String title) {
        this.title = title;
    }

    /**
     * minValue comes before subtitle in the parameters, so the argument order differs from the
     * field order.
     */
    public SettingItem(String title, int minValue, String subtitle, int maxValue) {
        this.title = title;
        this.subtitle = subtitle;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public SettingItem(int state, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
    }

    /**
     * state is set to 0 explicitly, the same value an int field starts with.
     */
    public SettingItem(String title, String subtitle, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.state = 0;
        this.tag = tag;
    }

    public SettingItem(int category, int order, String title, String subtitle, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.order = order;
        this.category = category;
    }
}
