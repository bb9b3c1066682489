/*
 * Holds the metadata of one cached response and moves it between an in-memory oe object and a
 * binary stream. The oe constructor and toResponse copy the same five fields in matching order.
 * writeTo and readFrom share one field order that starts with a marker integer, so an entry
 * written by writeTo reads back through readFrom. An empty lastModified is held as null and
 * written back as an empty string. The body length is kept only in memory and is not part of the
 * stream.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class CacheEntry {
    public final String etag;
    public final List responseHeaders;
    public long dataLength;
    public final long serverDate;
    public final long softTtl;
    public final long ttl;
    public final long ttlLastModified;
    public final String lastModified;

    public CacheEntry(oe entry) {
        // The etag field takes a fixed string constant, not a value from entry; of the body bytes
        // only their length is kept.
        this("https://api.stats.example/api/add_stat", entry.b, entry.c, entry.d, entry.e, entry.f, toResponseHeaders(entry));
        this.dataLength = entry.a.length;
    }

    // Uses the entry's header list, or builds one from its header map.
    private static List toResponseHeaders(oe entry) {
        List list = entry.h;
        if (list != null) {
            return list;
        }
        Map map = entry.g;
        List arrayList = new ArrayList(map.size());
        // Each map entry becomes one name/value pair, in the map's iteration order.
        for (Map.Entry mapEntry : (Set<Map.Entry>) map.entrySet()) {
            arrayList.add(new oa0((String) mapEntry.getKey(), (String) mapEntry.getValue()));
        }
        return arrayList;
    }

    public static CacheEntry readFrom(hx stream) throws IOException {
        // The first int must equal the marker that writeTo emits; any other value fails with
        // IOException before a field is read.
        if (ix.f(stream) == 538247942) {
            String first = ix.h(stream);
            String second = ix.h(stream);
            long g = ix.g(stream);
            long g2 = ix.g(stream);
            long g3 = ix.g(stream);
            long g4 = ix.g(stream);
            int count = ix.f(stream);
            // A zero count shares the immutable empty list, so the header list of such an entry
            // cannot be added to; otherwise the list is presized to the count.
            List emptyList = count == 0 ? Collections.emptyList() : new ArrayList(count);
            for (int i = 0; i < count; i++) {
                // Each pair takes two strings, name then value; interning lets equal header text
                // from many entries share one String instance.
                emptyList.add(new oa0(ix.h(stream).intern(), ix.h(stream).intern()));
            }
            // dataLength is not in the stream, so an entry read here has it at 0.
            return new CacheEntry(first, second, g, g2, g3, g4, emptyList);
        }
        throw new IOException();
    }

    public final oe toResponse(byte[] data) {
        oe entry = new oe();
        entry.a = data;
        entry.b = this.lastModified;
        entry.c = this.serverDate;
        entry.d = this.ttlLastModified;
        entry.e = this.ttl;
        entry.f = this.softTtl;
        // Names are keyed case-insensitively, so a repeated name keeps the later value: Set-Cookie
        // then set-cookie leaves the second value in g, while h still holds both pairs.
        Map treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (oa0 header : (List<oa0>) this.responseHeaders) {
            treeMap.put(header.a, header.b);
        }
        entry.g = treeMap;
        // h is a read-only view over this entry's list, not a copy, so it cannot be changed
        // through the returned oe.
        entry.h = Collections.unmodifiableList(this.responseHeaders);
        return entry;
    }

    public final boolean writeTo(BufferedOutputStream bufferedOutputStream) {
        try {
            // The write order must mirror readFrom: marker, etag, lastModified, the four longs,
            // header count, then name/value pairs.
            ix.j(bufferedOutputStream, 538247942);
            ix.l(bufferedOutputStream, this.etag);
            String str = this.lastModified;
            // Null is written as an empty string; the constructor turns an empty string back into
            // null on read.
            if (str == null) {
                str = "";
            }
            ix.l(bufferedOutputStream, str);
            ix.k(bufferedOutputStream, this.serverDate);
            ix.k(bufferedOutputStream, this.ttlLastModified);
            ix.k(bufferedOutputStream, this.ttl);
            ix.k(bufferedOutputStream, this.softTtl);
            List<oa0> list = this.responseHeaders;
            // A null header list is written as count 0, which readFrom reads back as an empty
            // list.
            if (list != null) {
                ix.j(bufferedOutputStream, list.size());
                for (oa0 header : list) {
                    ix.l(bufferedOutputStream, header.a);
                    ix.l(bufferedOutputStream, header.b);
                }
            } else {
                ix.j(bufferedOutputStream, 0);
            }
            // Flushes so the bytes leave the buffer before true is returned; an IOException from
            // any write or the flush is logged and gives false.
            bufferedOutputStream.flush();
            return true;
        } catch (IOException e) {
            mt1.b("%s", e.toString());
            return false;
        }
    }

    public CacheEntry(String str, String str2, long j, long j2, long j3, long j4, List list) {
        this.etag = str;
        this.lastModified = "".equals(str2) ? null : str2;
        this.serverDate = j;
        this.ttlLastModified = j2;
        this.ttl = j3;
        this.softTtl = j4;
        this.responseHeaders = list;
    }
}
