/*
 * Compare-and-set on a Tree's waiters, head and value fields, done under the tree's monitor. Each
 * method leaves the field unchanged and returns false when its current value is not the very
 * object expected; otherwise it stores the update and returns true. The two remaining methods set
 * a waiter node's thread and next link with plain writes and no lock.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends ColorUtils2 {
    @Override
    public final boolean mergeNodes(Tree tree, WaiterNode expected, WaiterNode update) {
        synchronized(tree) {
            // Compared by reference, not equals: an equal but distinct object fails the swap.
            if (tree.waiters != expected) {
                return false;
            } else {
                tree.waiters = update;
                return true;
            }
        }
    }

    @Override
    public final boolean compareNodes(Tree tree, TreeNode expected, TreeNode update) {
        synchronized(tree) {
            // Same reference check for the head node, under the same tree lock.
            if (tree.head != expected) {
                return false;
            } else {
                tree.head = update;
                return true;
            }
        }
    }

    @Override
    public final boolean equalsNodes(Tree tree, Object expected, Object update) {
        synchronized(tree) {
            // Same reference check for the value, under the same tree lock.
            if (tree.value != expected) {
                return false;
            } else {
                tree.value = update;
                return true;
            }
        }
    }

    @Override
    public final void onNodeLocked(WaiterNode node, Thread thread) {
        node.thread = thread;
    }

    @Override
    public final void onNodeAdded(WaiterNode node, WaiterNode next) {
        node.next = next;
    }
}
