/*
 * Holds one captured payload with an integer kind and a timestamp. content is a URL or a byte
 * array, depending on which constructor built it.
 */
package unnamed;

import java.io.Serializable;
import java.net.URL;

public final class Frame {
    public Serializable content;

    public int kind;

    public long timestamp;

    public Frame(int type, URL url, long timestamp) {
        this.kind = type;
        this.content = url;
        this.timestamp = timestamp;
    }

    public Frame(byte[] bytes, int type, long timestamp, Serializable s) {
        this.content = bytes;
        this.kind = type;
        this.timestamp = timestamp;
    }
}
