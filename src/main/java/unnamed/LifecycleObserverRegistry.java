/*
 * Decides, and caches for each class, how a lifecycle observer class is to be called. A class is
 * kind 2 when it has a generated adapter constructor. A class with no annotated methods of its own
 * is also kind 2 when every observer supertype it has is kind 2 and it has at least one. Otherwise
 * it is kind 1, and annotated methods found while scanning are recorded in CallbackInfoCache.
 * Adapter constructors are kept in adapterMap as lists, which subclasses copy from their
 * supertypes. Lookups recurse into superclasses and interfaces that are ResultCallback2 subtypes,
 * filling both caches along the way.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class LifecycleObserverRegistry {
    /**
     * Maps a class to its resolved kind, 1 or 2, so each class is worked out only once.
     */
    public static final HashMap callbackKindCache = new HashMap<>();

    /**
     * Maps each kind-2 class to the list of adapter constructors used for it.
     */
    public static final HashMap adapterMap = new HashMap<>();

    /**
     * Reflective failures while constructing are rethrown wrapped in a RuntimeException.
     */
    public static void newInstanceOrThrow(Constructor ctor, Object arg) {
        try {
            ctor.newInstance(arg);
            throw new ClassCastException();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static int getObserverKind(Class klass) {
        Integer cached = (Integer) callbackKindCache.get(klass);
        if (cached != null) {
            return cached;
        }
        // Classes without a canonical name, such as anonymous or local classes, stay kind 1 with
        // no adapter search.
        String canonicalName = klass.getCanonicalName();
        int kind = 1;
        if (canonicalName != null) {
            List adapters = null;
            Constructor adapterConstructor;
            try {
                Package pkg = klass.getPackage();
                String adapterName = klass.getCanonicalName();
                String packageName;
                if (pkg != null) {
                    packageName = pkg.getName();
                } else {
                    packageName = "";
                }
                // Example: a class p.Outer.Inner loses its package to become Outer.Inner. That
                // gives Outer_Inner_LifecycleAdapter, which is looked up as
                // p.Outer_Inner_LifecycleAdapter.
                if (packageName.length() != 0) {
                    adapterName = adapterName.substring(packageName.length() + 1);
                }
                // generated adapters are named after the class with '.' replaced by '_'
                String simpleName = StringReplaceUtil.replace(adapterName, ".", "_").concat("_LifecycleAdapter");
                adapterConstructor = Class.forName(packageName.length() != 0 ? packageName + "." + simpleName : simpleName)
                        .getDeclaredConstructor(klass);
                if (!adapterConstructor.isAccessible()) {
                    adapterConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // When no generated adapter class exists, the code falls back to scanning
                // annotations and supertypes.
                adapterConstructor = null;
            } catch (NoSuchMethodException e) {
                // An adapter class that has no constructor taking klass is reported through
                // throwWrapped. The 0 returned here is not cached.
                TransportContextLoader.throwWrapped(e);
                return 0;
            }

            if (adapterConstructor != null) {
                adapterMap.put(klass, CommonUtils.singletonListOf(adapterConstructor));
                kind = 2;
            } else {
                CallbackInfoCache cache = CallbackInfoCache.INSTANCE;
                HashMap annotationPresence = cache.annotationPresence;
                Boolean cachedPresence = (Boolean) annotationPresence.get(klass);
                boolean hasLifecycleMethods;
                // The first method carrying OnLifecycleEvent stops the scan and stores callback
                // info for the class. A class with none is remembered as FALSE.
                if (cachedPresence == null) {
                    Method[] declaredMethods;
                    try {
                        declaredMethods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }
                    int length = declaredMethods.length;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            annotationPresence.put(klass, Boolean.FALSE);
                            hasLifecycleMethods = false;
                            break;
                        }
                        if (declaredMethods[index].getAnnotation(OnLifecycleEvent.class) != null) {
                            cache.storeCallbackInfo(klass, declaredMethods);
                            hasLifecycleMethods = true;
                            break;
                        }
                        index++;
                    }
                } else {
                    hasLifecycleMethods = cachedPresence;
                }

                // Only classes without annotated methods of their own can take adapters from their
                // supertypes.
                if (!hasLifecycleMethods) {
                    Class superclass = klass.getSuperclass();
                    if (superclass != null && ResultCallback2.class.isAssignableFrom(superclass)) {
                        // Any observer supertype that resolved to kind 1 makes this class kind 1
                        // as well.
                        if (getObserverKind(superclass) == 1) {
                            callbackKindCache.put(klass, kind);
                            return kind;
                        }
                        Collection superAdapters = (Collection) adapterMap.get(superclass);
                        // The superclass list is copied, so adding interface adapters does not
                        // change the superclass's entry.
                        adapters = new ArrayList<>(superAdapters);
                    }
                    Class[] interfaces = klass.getInterfaces();
                    int length = interfaces.length;
                    for (int i = 0; i < length; i++) {
                        Class iface = interfaces[i];
                        if (iface != null && ResultCallback2.class.isAssignableFrom(iface)) {
                            if (getObserverKind(iface) == 1) {
                                callbackKindCache.put(klass, kind);
                                return kind;
                            }
                            if (adapters == null) {
                                adapters = new ArrayList<>();
                            }
                            adapters.addAll((Collection) adapterMap.get(iface));
                        }
                    }
                    // With no observer supertypes, adapters stays null and the class remains kind
                    // 1.
                    if (adapters != null) {
                        adapterMap.put(klass, adapters);
                        kind = 2;
                    }
                }
            }
        }

        callbackKindCache.put(klass, kind);
        return kind;
    }
}
