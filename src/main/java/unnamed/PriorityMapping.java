/*
 * Two-way table between PriorityLevel and ints, built once in the static block: DEFAULT is 0,
 * VERY_LOW is 1 and HIGHEST is 2. The SparseArray is filled from the map, so both directions
 * always agree. A lookup for anything outside the table is passed to Preconditions2.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray();
    public static final HashMap valueByPriority;

    static {
        valueByPriority = new HashMap();
        valueByPriority.put(PriorityLevel.DEFAULT, 0);
        valueByPriority.put(PriorityLevel.VERY_LOW, 1);
        valueByPriority.put(PriorityLevel.HIGHEST, 2);
        // Reverse lookup from value to priority
        for (PriorityLevel priorityLevel : (Set<PriorityLevel>) valueByPriority.keySet()) {
            PriorityMapping.priorityByValue.append((Integer)valueByPriority.get(priorityLevel), (Object)priorityLevel);
        }
    }

    public static int toValue(PriorityLevel priorityLevel) {
        Integer n = (Integer)valueByPriority.get((Object)priorityLevel);
        if (n != null) {
            return n;
        }
        Preconditions2.throwIllegalStatePrefixed(priorityLevel, "PriorityMapping is missing known Priority value ");
        // Reached only if the Preconditions2 call returns; the 0 is there only so the method has a
        // return value.
        return 0;
    }

    public static PriorityLevel toPriority(int n) {
        PriorityLevel priorityLevel = (PriorityLevel)PriorityMapping.priorityByValue.get(n);
        if (priorityLevel != null) {
            return priorityLevel;
        }
        Preconditions2.throwIllegalArgument(LogUtil.concat(n, "Unknown Priority for value "));
        return null;
    }
}
