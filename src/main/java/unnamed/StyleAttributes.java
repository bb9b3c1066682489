/*
 * Fills four layout values from the styled attributes of an AttributeSet: ratio, mode, columns and
 * spacing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class StyleAttributes
{


    public float ratio;
    public int mode;
    public int columns;
    public float spacing;

    public final void readAttributes( Context context, AttributeSet attrs ) {

        // Each index k below is a position within the StyleableAttrs.styleAttributes array, not a
        // resource id.
        TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.styleAttributes );

        // Only attributes present in the set are visited, so absent ones keep the current field
        // values, which also serve as the defaults. Index 2 is visited but not read.
        for ( int N = a.getIndexCount(), i = 0; i < N; ++i )
        {

            final int k = a.getIndex( i );
            if ( k == 1 )
            {

                this.ratio = a.getFloat( k, this.ratio );
            }
            else if ( k == 0 )
            {

                // the stored value is an index into the mode table
                this.mode = a.getInt( k, this.mode );
                // An index outside modeValues throws ArrayIndexOutOfBoundsException.
                this.mode = ResourceHelper.modeValues[ this.mode ];
            }
            else if ( k == 4 )
            {

                this.columns = a.getInt( k, this.columns );
            }
            else if ( k == 3 )
            {

                this.spacing = a.getFloat( k, this.spacing );
            }

        }

        // The TypedArray is returned to the pool and must not be read after this call.
        a.recycle();
    }

}
