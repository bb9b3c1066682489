/*
 * Draws one map tile per call from the holder's drawable cache onto a canvas while counting cache
 * states in the holder's stats. onReset sizes the cache store for the tile range and zeroes every
 * counter; drawTile counts each tile and, if a canvas is set, draws the cached drawable or the
 * fallback into the tile's screen rectangle; onStart marks the stats done and runs the finish
 * callbacks. Without a canvas the task only counts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashSet;

public final class TileDrawTask extends TileTask {

    public final TileHolder owner;
    /**
     * Must be assigned before drawTile for anything to be drawn; while it is null only the
     * counters change.
     */
    public Canvas canvas;

    public TileDrawTask(TileHolder tileHelper) {
        owner = tileHelper;
    }

    @Override
    public final void drawTile(long tileIndex, int tileX, int tileY) {
        TileHolder tileHolder = owner;
        Drawable drawable = tileHolder.cache.getDrawable(tileIndex);
        RecyclerState indicatorState = tileHolder.stats;
        // A missing drawable and state -4 both count as missing; -3, -2 and -1 each have their own
        // counter. Any other state goes to throwIllegalArgument with "Unknown state: " and the
        // method returns without drawing.
        indicatorState.total++;
        if (drawable == null) {
            indicatorState.missingCount++;
        } else {
            int state = LockableDrawable.getState(drawable);
            switch (state) {
                case -4:
                    indicatorState.missingCount++;
                    break;
                case -3:
                    indicatorState.stateThreeCount++;
                    break;
                case -2:
                    indicatorState.stateTwoCount++;
                    break;
                case -1:
                    indicatorState.stateOneCount++;
                    break;
                default:
                    Preconditions2.throwIllegalArgument(LogUtil.withPrefix(state, "Unknown state: "));
                    return;
            }
        }
        if (canvas == null) {
            return;
        }
        boolean lockable = drawable instanceof LockableDrawable;
        LockableDrawable lockableDrawable = lockable ? (LockableDrawable) drawable : null;
        if (drawable == null) {
            // A tile with no cached drawable is drawn from the fallback; if that is also null the
            // tile is counted but nothing is drawn.
            drawable = tileHolder.getFallbackDrawable();
        }
        if (drawable != null) {
            ViewportMapper mapper = tileHolder.mapper;
            Rect rect = tileHolder.tileRect;
            Rect bounds = mapper.bounds;
            double scale = mapper.scale;
            if (rect == null) {
                rect = new Rect();
            }
            // Each edge is the tile coordinate times scale, rounded, then passed with the offset
            // and bounds through adjustToBounds and clamped to int. With scale 256 and tileX 3,
            // left starts from 768 and right from 1024, the same value tile 4's left edge gets, so
            // neighbouring tiles share an edge.
            rect.left = TileMath.clampToInt(mapper.adjustToBounds(Math.round(tileX * scale), false, mapper.offsetX, bounds.left, bounds.right));
            rect.top = TileMath.clampToInt(mapper.adjustToBounds(Math.round(tileY * scale), false, mapper.offsetY, bounds.top, bounds.bottom));
            rect.right = TileMath.clampToInt(mapper.adjustToBounds(Math.round((tileX + 1) * scale), false, mapper.offsetX, bounds.left, bounds.right));
            rect.bottom = TileMath.clampToInt(mapper.adjustToBounds(Math.round((tileY + 1) * scale), false, mapper.offsetY, bounds.top, bounds.bottom));
            // The drawable is marked in use under its own monitor before it is drawn. The finally
            // block calls release whenever the drawable was marked in use.
            if (lockable) {
                synchronized (lockableDrawable) {
                    lockableDrawable.useCount++;
                }
            }
            try {
                if (lockable) {
                    boolean expired = false;
                    synchronized (lockableDrawable) {
                        if (lockableDrawable.expired) {
                            expired = true;
                        }
                    }
                    // An expired drawable is swapped for the fallback, which may be null, in which
                    // case this tile draws nothing.
                    if (expired) {
                        drawable = tileHolder.getFallbackDrawable();
                        lockable = false;
                    }
                }
                Canvas canvas2 = canvas;
                Rect rect3 = tileHolder.tileRect;
                if (drawable != null) {
                    // The color filter is cleared on each draw, so the tile is drawn untinted
                    // whatever filter the drawable held.
                    drawable.setColorFilter(null);
                    drawable.setBounds(rect3.left, rect3.top, rect3.right, rect3.bottom);
                    drawable.draw(canvas2);
                }
            } finally {
                if (lockableDrawable != null) {
                    lockableDrawable.release();
                }
            }
        }
        CacheEnv.getInstance();
    }

    @Override
    public final void onReset() {
        Rect rect = this.tileRange;
        // tileRange edges are inclusive, so left 2, right 5, top 0, bottom 1 give 4 times 2, or 8
        // tiles, and the store is grown for 8 entries.
        int tileCount = ((rect.right - rect.left) + 1) * ((rect.bottom - rect.top) + 1);
        TileHolder tileHelper = this.owner;
        DrawableCache drawableCache = tileHelper.cache;
        CacheEnv.getInstance();
        drawableCache.store.ensureCapacity(tileCount);
        RecyclerState indicatorState = tileHelper.stats;
        // Clearing done and every counter here lets each pass start its totals from zero.
        indicatorState.done = false;
        indicatorState.total = 0;
        indicatorState.stateOneCount = 0;
        indicatorState.stateTwoCount = 0;
        indicatorState.stateThreeCount = 0;
        indicatorState.missingCount = 0;
    }

    @Override
    public final void onStart() {
        RecyclerState state = this.owner.stats;
        // done is set before the callbacks run, so each callback already sees it true. The set
        // keeps insertion order, and null entries are skipped.
        state.done = true;
        for (Runnable runnable : (LinkedHashSet<Runnable>) state.finishCallbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
