/*
 * Keeps a tree of TreeNode2 wrappers for a multi-level list, together with a flattened list of its
 * nodes for display. Subclasses decide which raw items can expand and supply their children.
 * wrapNodes and wrapNodesToLevel turn raw item lists into child nodes, and wrapNodesToLevel also
 * builds subtrees for matching or already-expanded items. updateVisibleNodes flattens rootNode's
 * subtree into visibleNodes and notifies the adapter, and it needs listView to be set first.
 */
package unnamed;

import com.lorletra.proptt.multilevellistview.MultiLevelListView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNodeManager {

    /**
     * Walks from node up to the root. At each level every sibling of the current node loses its
     * children list, while the node and its ancestors keep theirs. For example, with root→A→A1 and
     * B a sibling of A, a call on A1 first clears the children of A1's siblings, then clears B's
     * children.
     */
    public static void clearParentChildren(TreeNode2 node) {
        TreeNode2 parent = node.parent;

        if (parent != null) {
            List children = parent.children;
            if (children != null) {
                for (TreeNode2 tn : (List<TreeNode2>) children) {
                    if (tn != node) {
                        tn.children = null;
                    }
                }
            }
            clearParentChildren(parent);
        }
    }

    /**
     * Pre-order: each node is added before its descendants, so a parent always comes before its
     * children in list. A null children list ends that branch.
     */
    public static void flattenInto(ArrayList list, List children) {
        if (children != null) {
            for (TreeNode2 tn : (List<TreeNode2>) children) {
                list.add(tn);
                flattenInto(list, tn.children);
            }
        }
    }

    public abstract boolean isExpandable(Object item);

    public abstract ArrayList getChildren(Object item);

    public TreeNode2 rootNode;
    public OrganizationListAdapter adapter;
    /**
     * Replaced with a new list, not edited, on each updateVisibleNodes.
     */
    public ArrayList visibleNodes;
    public ArrayList expandedNodes;
    public MultiLevelListView listView;

    public final ArrayList wrapNodes(ArrayList list, TreeNode2 parentNode) {
        ArrayList nodes = new ArrayList();
        if (list != null) {
            for (Object value : list) {
                boolean expandable = this.isExpandable(value);
                TreeNode2 tree = new TreeNode2(value, parentNode);
                // enabled records whether the subclass considers the item expandable.
                tree.enabled = expandable;
                nodes.add(tree);
            }
        }

        return nodes;
    }

    public final void updateVisibleNodes() {
        // listView is only checked here to confirm a view is connected; adapter is the one
        // notified. adapter and rootNode must therefore also be non-null.
        if (this.listView != null) {
            ArrayList list = new ArrayList();
            flattenInto(list, this.rootNode.children);
            this.visibleNodes = list;
            this.adapter.notifyDataSetChanged();
            return;
        }
        Preconditions2.throwIllegalState("Adapter not connected");
    }

    /**
     * Expandable items whose id equals levelId, or that are already marked expanded, get their
     * subtree built now with the same levelId. They are then marked expanded, so a later rebuild
     * expands them again. Items that are not TreeNode3 get id -1.
     */
    public final ArrayList wrapNodesToLevel(ArrayList list, TreeNode2 parentNode, int levelId) {
        ArrayList nodes = new ArrayList();

        if (list != null) {
            for (Object value : list) {
                TreeNode3 item;
                int id;
                if (value instanceof TreeNode3) {
                    item = (TreeNode3) value;
                    id = item.id;
                } else {
                    id = -1;
                    item = null;
                }

                boolean expandable = this.isExpandable(value);
                TreeNode2 tree = new TreeNode2(value, parentNode);
                tree.enabled = expandable;
                // For example, with levelId 5, an expandable item whose id is 5 is expanded, and
                // so is every expandable descendant that has id 5 or is already marked expanded.
                // An expandable item that is not a TreeNode3 expands only when levelId is -1, and
                // it is never marked.
                if (expandable && (id == levelId || (item != null && item.expanded))) {
                    tree.setChildren(this.wrapNodesToLevel(this.getChildren(value), tree, levelId));
                    if (item != null) {
                        item.expanded = true;
                    }

                }

                nodes.add(tree);
            }
        }

        return nodes;
    }
}
