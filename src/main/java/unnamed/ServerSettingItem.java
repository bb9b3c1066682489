package unnamed;

/**
 * One row of the server setting list (SettingListAdapter3 modes 1 and 2): row 0 the automatic
 * server, row 1 a typed address, row 2 the secure login options. checkState 1 marks the chosen row.
 */
public final class ServerSettingItem {
    public final String title;
    public final String explanation;
    public int checkState;

    public ServerSettingItem(String title, String explanation, int checkState) {
        this.title = title;
        this.explanation = explanation;
        this.checkState = checkState;
    }
}
