/*
 * Defines a generated message type whose only state is a list of elements. A static block creates
 * the default instance and registers it, and newBuilder asks that instance for a builder.
 * dynamicMethod answers numbered requests from the GeneratedMessage machinery with a flag, message
 * info, a new instance, a builder or the default instance. addAll appends a list to a message's
 * elements and undoes the whole call if any element is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class RepeatedMessage extends GeneratedMessage {
    private static final RepeatedMessage defaultInstance;
    /**
     * Starts as the shared InternalEmptyArrays.EMPTY list, so addAll must swap in its own list
     * before writing whenever the current one's mutable flag is off.
     */
    private ReadOnlyList elements = InternalEmptyArrays.EMPTY;

    static {
        RepeatedMessage instance = new RepeatedMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(RepeatedMessage.class, instance);
    }

    public static ForwardingHelper newBuilder() {
        return (ForwardingHelper) defaultInstance.createBuilder();
    }

    /**
     * If the list is read-only, it is first replaced by subListFrom with twice the current size (0
     * for an empty list). Capacity is then reserved for every new element before any are added.
     */
    public static void addAll(RepeatedMessage message, ArrayList list) {
        ReadOnlyList current = message.elements;
        if (!((ListFlags) current).mutable) {
            int size = current.size();
            current = current.subListFrom(size + size);
            message.elements = current;
        }
        int size2 = list.size();
        if (current instanceof ArrayList) {
            ((ArrayList) current).ensureCapacity(current.size() + size2);
        } else if (current instanceof InternalEmptyArrays) {
            InternalEmptyArrays internalEmptyArrays = (InternalEmptyArrays) current;
            int i = internalEmptyArrays.count;
            int i2 = i + size2;
            int length = internalEmptyArrays.array.length;
            if (i2 > length) {
                if (length != 0) {
                    while (length < i2) {
                        length = LogUtil.grow(length, 3, 2, 1, 10);
                    }
                    internalEmptyArrays.array = Arrays.copyOf(internalEmptyArrays.array, length);
                } else {
                    // An empty backing array jumps straight to at least 10 slots; for example,
                    // adding 3 elements to an empty list allocates 10, and adding 12 allocates 12.
                    internalEmptyArrays.array = new Object[Math.max(i2, 10)];
                }
            }
        }
        int size3 = current.size();
        int size4 = list.size();
        for (int i3 = 0; i3 < size4; i3++) {
            Object obj = list.get(i3);
            if (obj == null) {
                // current.size() - size3 counts the elements already added in this call, which
                // equals the index of the null entry. For example, with [a, null], a is added
                // first, so the index reported is 1.
                String errorMessage = MiscUtils.concatWithInt(current.size() - size3, "Element at index ", " is null.");
                // roll back the elements added so far
                for (int size5 = current.size() - 1; size5 >= size3; size5--) {
                    current.remove(size5);
                }
                TransportContextLoader.fail(errorMessage);
                return;
            } else {
                current.add(obj);
            }
        }
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Shifted request codes: 1 returns the byte 1 and 3 returns the message info. 4 returns a
        // fresh instance, 5 a builder and 6 the default instance. Any other code reaches throw
        // null, which raises a NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        throw null;
                    }
                    return defaultInstance;
                }
                return new ForwardingHelper(defaultInstance);
            }
            return new RepeatedMessage();
        }
        return new RawMessageInfo(defaultInstance, "", new Object[]{"", ProtoMessageLite.class});
    }
}
