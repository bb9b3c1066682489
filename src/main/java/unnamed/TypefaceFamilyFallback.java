/*
 * Creates a Typeface by reflection through Typeface.createFromFamiliesWithDefault:
 * findCreateMethod looks the method up for an array of the given family class, and createTypeface
 * wraps one family object in such an array and invokes it statically, using the familyType and
 * createMethod held by the base class.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFamilyFallback extends TypefaceFallbackBase {
    @Override
    public final Method findCreateMethod(Class<?> familyClass) throws NoSuchMethodException {
        // A one-element array is made only to get its class, because getDeclaredMethod matches
        // exact parameter types.
        Class<?> familyArrayClass = Array.newInstance(familyClass, 1).getClass();
        Method method = Typeface.class.getDeclaredMethod(
                "createFromFamiliesWithDefault",
                familyArrayClass,
                String.class,
                int.class,
                int.class
        );
        method.setAccessible(true);
        return method;
    }

    @Override
    public final Typeface createTypeface(Object familyInstance) {
        try {
            Object familyArray = Array.newInstance(familyType, 1);
            Array.set(familyArray, 0, familyInstance);
            return (Typeface) createMethod.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // The null return is reached only if throwWrapped returns normally.
            TransportContextLoader.throwWrapped(e);
            // To keep the compiler happy.
            return null;
        }
    }
}
