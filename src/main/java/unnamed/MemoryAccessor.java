/*
 * Abstract contract for reading and writing boolean, float and double values at a long offset
 * within an object, plus naming the implementation and attaching a WearableExtender.
 */
package unnamed;

public abstract class MemoryAccessor
{







    public Object target;


    public abstract boolean getBoolean( Object object, long offset );
    public abstract float getFloat( Object object, long offset );
    public abstract double getDouble( Object object, long offset );

    public abstract void putBoolean( Object object, long offset, boolean value );
    public abstract void putFloat( Object object, long offset, float value );
    public abstract void putDouble( Object object, long offset, double value );

    public abstract String getImplName();

    public abstract void attach( WearableExtender extender );

}
