/*
 * Either keeps three hash maps filled together (name to text, text to name, name to index) or,
 * when built with a name, renders a linked chain of values as name{a, b}. The constructor fixes
 * mode, which decides what toString produces and whether the fields hold maps or a name and chain
 * head.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public final class BidirectionalMap {
    public final int mode;
    public final Serializable forward;
    public final Object reverse;
    public Object indexes;

    public BidirectionalMap() {
        this.mode = 0;
        this.forward = new HashMap();
        this.reverse = new HashMap();
        this.indexes = new HashMap();
    }

    /**
     * Writes all three maps; a repeated foundName overwrites its text and index, while the reverse
     * map also keeps the older text's entry.
     */
    public void putEntry(int i, String foundName, String resultText) {
        ((HashMap) this.forward).put(foundName, resultText);
        ((HashMap) this.reverse).put(resultText, foundName);
        ((HashMap) this.indexes).put(foundName, Integer.valueOf(i));
    }

    @Override
    public String toString() {
        int i = this.mode;
        Serializable serializable = this.forward;
        switch (i) {
            case 1:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) serializable);
                sb.append('{');
                // The walk starts at the head node's client link, so the head built in the
                // constructor contributes no value itself.
                BillingLogger billingLogger = (BillingLogger) ((BillingLogger) this.reverse).client;
                String str = "";
                while (billingLogger != null) {
                    Object obj = billingLogger.baseEvent;
                    sb.append(str);
                    if (obj != null && obj.getClass().isArray()) {
                        // Wrapping an array in a one-element array lets deepToString format nested
                        // contents, and the outer brackets are then cut off; e.g. int[]{1, 2}
                        // becomes [[1, 2]] and is appended as [1, 2].
                        String obj2 = Arrays.deepToString(new Object[]{obj});
                        sb.append(obj2, 1, obj2.length() - 1);
                    } else {
                        sb.append(obj);
                    }
                    billingLogger = (BillingLogger) billingLogger.client;
                    str = ", ";
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public BidirectionalMap(String str) {
        this.mode = 1;
        BillingLogger billingLogger = new BillingLogger();
        // indexes and reverse both hold the same empty head node; values hang after it through
        // client links.
        this.indexes = billingLogger;
        this.reverse = billingLogger;
        this.forward = str;
    }
}
