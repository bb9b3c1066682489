/*
 * Wraps a Java Class behind the KClassLike interface. Equality and hashing both go through
 * CapacityChecks.toKClass, so two wrappers count as equal when their converted forms are equal. A
 * static map built once at class load gives each listed function-type class its position in a
 * fixed list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ClassReference implements KClassLike, ClassMarker {
	public static final Map primitiveTypeIndex;
	public final Class jClass;

	static {
		// ThrowingInvoker appears many times in this list, so the index stored for it depends on
		// how pairsToMap handles repeated keys.
		Iterable classes = CommonUtils.listOfNonEmpty(
			new Class[]{
				ObjectSupplier.class, Function1.class,
				BinaryOperation.class, TripleArgFunction.class,
				QuadArgFunction.class, QuintArgFunction.class,
				SextArgFunction.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				OtherFunction.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				ThrowingInvoker.class, ThrowingInvoker.class,
				ConnectionListener3.class
			});
		// Pre-sizes the list from the Iterable, with 10 passed as the fallback size.
		ArrayList entries = new ArrayList<>(IterableUtils.sizeOrDefault(classes, 10));
		int index = 0;
		for (Object item : classes) {
			int next = index + 1;
			// index can only go negative after int overflow past Integer.MAX_VALUE; the throw
			// after the helper call ends this path even if the helper returns.
			if (index < 0) {
				CommonUtils.throwIndexOverflow();
				throw null;
			}
			Class type = (Class) item;
			Integer position = index;
			// Pairs each class with its zero-based position, for example ObjectSupplier with 0,
			// Function1 with 1 and BinaryOperation with 2.
			entries.add(new KeyValuePair(type, position));
			index = next;
		}
		primitiveTypeIndex = MapUtils.pairsToMap(entries);
	}

	public ClassReference(Class jClass) {
		// Calling getClass throws NullPointerException when jClass is null, so a wrapper never
		// holds a null class.
		jClass.getClass();
		this.jClass = jClass;
	}
	@Override
    public final Class getJClass() {
		return this.jClass;
	}
	@Override
	public final boolean equals(Object other) {
		// Only another ClassReference can be equal; the cast is safe because the instanceof test
		// runs first.
		return other instanceof ClassReference && CapacityChecks.toKClass(this).equals(
			CapacityChecks.toKClass((KClassLike) other));
	}
	@Override
	public final int hashCode() {
		return CapacityChecks.toKClass(this).hashCode();
	}
	@Override
	public final String toString() {
		return this.jClass.toString() + " (Kotlin reflection is not available)";
	}
}
