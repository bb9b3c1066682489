/*
 * A CornerSize that ignores the rectangle and always returns the fixed size given at construction,
 * with value equality, hashing and a "px"-suffixed text form, all built from that one float.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize
        implements CornerSize
{
    public final float size;

    public AbsoluteCornerSize(float size)
    {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF rect)
    {
        return size;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj instanceof AbsoluteCornerSize)
        {
            obj = (AbsoluteCornerSize)obj;
            // Compares with ==, so an instance holding NaN never equals another NaN instance; only
            // the this == obj check above matches it.
            return size == ((AbsoluteCornerSize) (obj)).size;
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Arrays.hashCode(new Object[] {
                Float.valueOf(size)
        });
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder()).append(size).append("px").toString();
    }
}
