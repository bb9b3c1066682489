/*
 * A tree node with identity fields, display state, child nodes and a users map. Its toString
 * recurses through the children for debugging.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class TreeNode3 {
    public int level = 0;
    public int id;
    public String name = "";
    public int type;
    public int parentId = 0;

    public int status = 0;

    public int order = 0;

    public boolean expanded = false;

    public final ArrayList children = new ArrayList();

    public final HashMap users = new HashMap();

    @Override
    public final String toString() {
        // Labels are appended with no separators, so the output reads like level=1id=5name=a....
        // status, order and expanded are left out.
        StringBuilder sb = new StringBuilder("level=");
        sb.append(this.level);
        sb.append("id=");
        sb.append(this.id);
        sb.append("name=");
        sb.append(this.name);
        sb.append("type=");
        sb.append(this.type);
        sb.append("users=");
        sb.append(this.users);
        sb.append("parentID=");
        sb.append(this.parentId);
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        // Each child adds its own children= prefix and full recursive dump, so the string grows
        // with the whole subtree. A child that is not a TreeNode3 throws ClassCastException.
        for (int i = 0; i < size; i++) {
            sb.append("children=");
            sb.append(((TreeNode3) arrayList.get(i)).toString());
        }
        return sb.toString();
    }
}
