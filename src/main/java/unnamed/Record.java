/*
 * Mutable holder for a titled entry with a subtitle, description, tag, channel id, flags and a set
 * of members. The no-argument and two-string constructors default strings to "", lastIndex to -1
 * and version to 1, while the int constructor leaves every field at its Java default.
 */
package unnamed;

import java.util.HashSet;

public class Record {
    public int flags;
    public String title;
    public String subtitle;
    public String description;
    public boolean selected;
    public int channelId;
    public int lastIndex;
    public String tag;
    public HashSet members;
    public int version;


    public Record(String title, String subtitle) {
        description = "";
        selected = false;
        channelId = 0;
        lastIndex = -1;
        tag = "";
        members = new HashSet<>();
        version = 1;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * description and tag come straight from the arguments, so null arguments stay null instead of
     * becoming "".
     */
    public Record(int channelId, int flags, String title, String subtitle, String description, String tag) {
        selected = false;
        lastIndex = -1;
        members = new HashSet<>();
        version = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.channelId = channelId;
        this.description = description;
        this.flags = flags;
        this.tag = tag;
    }

    public Record() {
        title = "";
        subtitle = "";
        description = "";
        selected = false;
        channelId = 0;
        lastIndex = -1;
        tag = "";
        members = new HashSet<>();
        version = 1;
    }

    // Leaves every field at its Java default
    public Record(int i) {
    }
}
