/*
 * Provides comparators picked by a mode that is fixed at construction. Mode 0 orders Views by
 * getTop, mode 1 orders RowBounds by top, and mode 2 and any other mode order Camera.Size values
 * by area and then by width.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import java.util.Comparator;

public final class ViewOrderComparator implements Comparator
{
    public ViewOrderComparator(int type)
    {
        this.mode = type;
    }

    @Override
    public final int compare(Object firstObject, Object secondObject)
    {
        switch (mode)
        {
            case 0:
            {
                View firstRowBounds  = (View) firstObject;
                View secondRowBounds = (View) secondObject;
                // Subtracting the tops gives ascending order. For example, tops of 10 and 40
                // return -30, so the first view sorts first.
                return firstRowBounds.getTop() - secondRowBounds.getTop();
            }
            case 1:
            {
                RowBounds firstRowBounds  = (RowBounds) firstObject;
                RowBounds secondRowBounds = (RowBounds) secondObject;
                return firstRowBounds.top - secondRowBounds.top;
            }
            case 2:
            {
                Camera.Size firstSize  = (Camera.Size) firstObject;
                Camera.Size secondSize = (Camera.Size) secondObject;
                // Sizes are compared by area first. For example, 640x480 and 800x384 both have an
                // area of 307200, so the tie falls to width: 640 - 800 = -160, and 640x480 sorts
                // first.
                int         order      = firstSize.width * firstSize.height - secondSize.width * secondSize.height;
                if (order == 0)
                {
                    return firstSize.width - secondSize.width;
                }
                return order;
            }

            default:
            {
                // by area, then by width
                Camera.Size firstSize  = (Camera.Size) firstObject;
                Camera.Size secondSize = (Camera.Size) secondObject;
                int         order      = firstSize.width * firstSize.height - secondSize.width * secondSize.height;

                if (order == 0)
                {
                    return firstSize.width - secondSize.width;
                }

                return order;
            }
        }
    }

    /**
     * Any mode other than 0, 1 or 2 uses the Camera.Size comparison, so the objects compared must
     * be Camera.Size values.
     */
    public final int mode;
}
