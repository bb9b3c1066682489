package unnamed;

import android.util.SparseArray;

/**
 * This is a trie keyed by codepoint. A table is stored at the node reached by its last indexed
 * codepoint.
 */
public final class CodepointNode {
    public final SparseArray children;
    public CmapTable mColor;

    public CodepointNode(int initialCapacity) {
        this.children = new SparseArray(initialCapacity);
    }

    // Walks the codepoints of the table, creating child nodes as needed, and stores the table at the last one
    public final void insert(CmapTable table, int defaultColor, int newColor) {
        int codepointAt = table.codepointAt(defaultColor);
        SparseArray sparseArray = this.children;
        CodepointNode node = (CodepointNode) sparseArray.get(codepointAt);
        if (node == null) {
            node = new CodepointNode(1);
            sparseArray.put(table.codepointAt(defaultColor), node);
        }
        if (newColor > defaultColor) {
            node.insert(table, defaultColor + 1, newColor);
        } else {
            node.mColor = table;
        }
    }
}
