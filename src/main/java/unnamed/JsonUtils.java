/*
 * Compares two JSON values structurally. Objects match by key set and per-key value, and arrays
 * match element by element in order. Anything else is compared with equals. Nested objects and
 * arrays are handled by recursion, so depth is limited only by the stack.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    private static final Pattern LAST_ESC_PATTERN = Pattern.compile("\\\\.");
    private static final Pattern UNESCAPED_PATTERN = Pattern.compile("[\\\\\"/\b\f\n\r\t]");

    /**
     * Two nulls are equal; null against any non-null value is not.
     */
    public static boolean deepEquals(Object obj, Object obj2) {
        if (obj == null) {
            if (obj2 == null) {
                return true;
            }
            return false;
        } else if (obj2 == null) {
            return false;
        } else {
            if ((obj instanceof JSONObject) && (obj2 instanceof JSONObject)) {
                JSONObject jSONObject = (JSONObject) obj;
                JSONObject jSONObject2 = (JSONObject) obj2;
                // With equal lengths, finding every key of the first object in the second proves
                // both key sets are the same, so the second object's keys need no separate walk.
                if (jSONObject.length() != jSONObject2.length()) {
                    return false;
                }
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (!jSONObject2.has(next)) {
                        return false;
                    }
                    try {
                        java.util.Objects.requireNonNull(next);
                        if (!deepEquals(jSONObject.get(next), jSONObject2.get(next))) {
                            return false;
                        }
                    } catch (JSONException e) {
                        return false;
                    }
                }
            } else if ((obj instanceof JSONArray) && (obj2 instanceof JSONArray)) {
                JSONArray jSONArray = (JSONArray) obj;
                JSONArray jSONArray2 = (JSONArray) obj2;
                if (jSONArray.length() != jSONArray2.length()) {
                    return false;
                }
                // Order matters: [1,2] and [2,1] already differ at index 0.
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        if (!deepEquals(jSONArray.get(i), jSONArray2.get(i))) {
                            return false;
                        }
                    } catch (JSONException e) {
                        return false;
                    }
                }
            } else if (!obj.equals(obj2)) {
                return false;
            }
            return true;
        }
    }
}
