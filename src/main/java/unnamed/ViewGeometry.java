/*
 * Computes where a descendant view's bounds fall in an ancestor's coordinate space.
 * transformMatrixToAncestor recurses up the parent chain and builds a matrix from each view's
 * position, each intermediate parent's scroll offset and each view's own transform.
 * getDescendantRect maps the descendant's local bounds through that matrix and rounds the result.
 * The Matrix and RectF used are per-thread caches, so repeated calls on one thread allocate
 * nothing after the first.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewGeometry {


    /**
     * ThreadLocal gives each thread its own scratch objects, so concurrent callers do not
     * overwrite each other's intermediate values.
     */
    public static final ThreadLocal< Matrix > matrixCache = new ThreadLocal<>();
    public static final ThreadLocal< RectF > rectFCache = new ThreadLocal<>();

    public static void getDescendantRect( ViewGroup parent,
                                          View descendant,
                                          Rect sideDeflate ) {

        // Starts from the descendant's bounds in its own coordinates, with its top-left at the
        // origin.
        sideDeflate.set( 0, 0, descendant.getWidth(), descendant.getHeight() );
        ThreadLocal< Matrix > matrixThreadLocal = matrixCache;
        Matrix m = matrixThreadLocal.get();

        if ( m == null )
        {
            m = new Matrix();
            matrixThreadLocal.set( m );
        }
        else
        {
            // The cached matrix still holds the previous call's transform, so it must start again
            // from identity.
            m.reset();
        }

        transformMatrixToAncestor( parent, descendant, m );
        ThreadLocal< RectF > rectThreadLocal = rectFCache;
        RectF r = rectThreadLocal.get();

        if ( r == null )
        {
            r = new RectF();
            rectThreadLocal.set( r );
        }

        r.set( sideDeflate );
        // mapRect replaces r with the axis-aligned bounding box of the transformed rectangle, so a
        // rotated view yields its enclosing box.
        m.mapRect( r );

        // Adding 0.5 and then casting rounds to the nearest integer for non-negative values (10.6
        // gives 11). Because the cast truncates toward zero, negative values round up instead:
        // -0.7 gives 0.
        sideDeflate.set(
                ( int ) ( r.left + 0.5F ),
                ( int ) ( r.top + 0.5F ),
                ( int ) ( r.right + 0.5F ),
                ( int ) ( r.bottom + 0.5F ) );

    }

    /**
     * The recursion finishes at the top first, so each lower level pre-multiplies its own steps.
     * Example: a child at left 10 in a parent at left 20, scrolled by 5 and sitting directly in
     * the ancestor, maps x 0 to 25. Scroll is subtracted only for intermediate parents, not for
     * the ancestor. The walk stops when it reaches the ancestor or a parent that is not a View.
     */
    public static void transformMatrixToAncestor( final ViewParent ancestor, final View descendant, Matrix matrix ) {

        final ViewParent viewParent = descendant.getParent();

        if ( viewParent instanceof View )
        {

            if ( viewParent != ancestor )
            {

                transformMatrixToAncestor( ancestor, ( View ) viewParent, matrix );
                matrix.preTranslate( -( ( View ) viewParent ).getScrollX(), -( ( View ) viewParent ).getScrollY() );
            }

        }

        matrix.preTranslate( ( float ) descendant.getLeft(), ( float ) descendant.getTop() );
        // Skipping the identity matrix avoids a useless concatenation for views with no scale,
        // rotation or translation.
        if ( !descendant.getMatrix().isIdentity() )
        {

            matrix.preConcat( descendant.getMatrix() );
        }

    }

}
