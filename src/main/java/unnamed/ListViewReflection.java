/*
 * Looks up three hidden list view methods by reflection once, when the class loads, and makes them
 * accessible. Callers read the static Method fields and should check reflectionAvailable, which
 * becomes true only after all three lookups succeed.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ListViewReflection {
    public static final Method positionSelectorMethod;
    public static final Method setNextSelectedPositionIntMethod;
    public static final Method setSelectedPositionIntMethod;
    public static final boolean reflectionAvailable;

    static {
        Method positionSelector = null;
        Method setSelectedPositionInt = null;
        Method setNextSelectedPositionInt = null;
        boolean available = false;
        // The lookups run in order, so a NoSuchMethodException keeps the methods found before it
        // and leaves the rest null. For example, if setSelectedPositionInt is missing,
        // positionSelectorMethod is set, the other two are null and reflectionAvailable is false.
        try {
            positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", Integer.TYPE, View.class, Boolean.TYPE, Float.TYPE, Float.TYPE);
            positionSelector.setAccessible(true);
            Class[] clsArr = new Class[1];
            Class cls = Integer.TYPE;
            clsArr[0] = cls;
            setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", clsArr);
            setSelectedPositionInt.setAccessible(true);
            Class[] clsArr2 = new Class[1];
            clsArr2[0] = cls;
            setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", clsArr2);
            setNextSelectedPositionInt.setAccessible(true);
            available = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        positionSelectorMethod = positionSelector;
        setSelectedPositionIntMethod = setSelectedPositionInt;
        setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
        reflectionAvailable = available;
    }
}
