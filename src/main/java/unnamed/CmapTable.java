/*
 * Reads one record from a buffer of offset-addressed tables, each with a vtable giving per-field
 * offsets. getTable finds record number index inside a records vector of the client's entry list
 * and points a per-thread reusable entry at it. codepointAt and toString then read the record's
 * fields through that entry. Because each getTable call repositions the same per-thread entry, an
 * entry returned earlier must not be held across later calls on that thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CmapTable {
    /**
     * One entry per thread avoids an allocation on each lookup and keeps threads from moving each
     * other's entry.
     */
    public static final ThreadLocal tableCache = new ThreadLocal<>();
    public volatile int lookupIndex = 0;
    public final ProPttClient table;
    public final int index;

    public CmapTable(ProPttClient table, int index) {
        this.table = table;
        this.index = index;
    }

    /**
     * Return codepoint corresponding to the index
     */
    public final int codepointAt(int index) {
        TableReader b = getTable();
        int o = b.fieldOffset(16);
        // The field holds a relative offset to a vector whose first int is its length, so element
        // i sits at start + 4 + 4 * i. For example, i = 2 reads start + 12. An absent field gives
        // 0.
        return o != 0 ? ((ByteBuffer) b.buffer).getInt(o + b.position + ((ByteBuffer) b.buffer).getInt(o + b.position) + 4 + (index * 4)) : 0;
    }

    /**
     * Returns the thread's reusable entry, positioned on the record at {@code index}.
     */
    public final GlyphEntry getTable() {
        GlyphEntry cmapTable = (GlyphEntry) tableCache.get();
        if (cmapTable == null) {
            cmapTable = new GlyphEntry();
            tableCache.set(cmapTable);
        }

        TableReader tableStream = (GlyphEntryList) this.table.entryList;
        // A zero offset means the records field is absent, and the entry is then returned without
        // being repositioned.
        int oRecords = tableStream.fieldOffset(6);
        if (oRecords != 0) {
            int o = oRecords + tableStream.position;
            // Skips the vector's 4-byte length and indexes 4-byte slots; each slot holds an offset
            // relative to itself that points to the record.
            int record = o + ((ByteBuffer) tableStream.buffer).getInt(o) + 4 + this.index * 4;
            int offset = record + ((ByteBuffer) tableStream.buffer).getInt(record);
            ByteBuffer buffer = (ByteBuffer) tableStream.buffer;
            cmapTable.buffer = buffer;
            if (buffer != null) {
                cmapTable.position = offset;
                // A record begins with a signed int that is subtracted from its position to reach
                // its vtable. The vtable's first short is its size.
                int oVtable = offset - buffer.getInt(cmapTable.position);
                cmapTable.vtableStart = oVtable;
                cmapTable.vtableSize = ((ByteBuffer) cmapTable.buffer).getShort(oVtable);
            } else {
                cmapTable.position = 0;
                cmapTable.vtableStart = 0;
                cmapTable.vtableSize = 0;
            }
        }

        return cmapTable;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(", id:");
        // field 4 holds the id, field 16 the codepoint vector
        TableReader idTable = getTable();
        int oId = idTable.fieldOffset(4);
        builder.append(Integer.toHexString(oId != 0 ? ((ByteBuffer) idTable.buffer).getInt(oId + idTable.position) : 0));
        builder.append(", codepoints:");
        TableReader entry = getTable();
        int o = entry.fieldOffset(16);
        int size;
        if (o != 0) {
            int vector = o + entry.position;
            // The stored int is relative to its own location, so it is added to vector to reach
            // the vector's length word.
            int vectorStart = ((ByteBuffer) entry.buffer).getInt(vector) + vector;
            size = ((ByteBuffer) entry.buffer).getInt(vectorStart);
        } else {
            size = 0;
        }
        for (int i = 0; i < size; i++) {
            // Each element is printed in hex followed by a space. codepointAt calls getTable again
            // for every element.
            builder.append(Integer.toHexString(codepointAt(i)));
            builder.append(" ");
        }
        return builder.toString();
    }
}
