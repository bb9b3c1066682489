package unnamed.lib;

import android.view.View;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.FloatWindow;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.DeferredTask, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.DeferredTask.
 */
final class DeferredTask {
    int kind, type, tag, taskId, mode, count;
    Object target, payload, owner, oldItems, newItems, extra;

    void run() {
        switch (mode) {
            case 0: {
                // Every item comparison in the search goes through listObserver.isEqualAt(old
                // index, new index).
                ChangeObserver listObserver = new ChangeObserver(this, 12);
                AsyncListDiffer owner = (AsyncListDiffer) this.owner;
                final List<?> oldList = (List<?>) oldItems, newList = (List<?>) newItems;
                final int oldSize = oldList.size(), newSize = newList.size();
                final ArrayList<Diagonal> mDiagonalList0 = new ArrayList<>();
                final ArrayList<Range> rangeStack = new ArrayList<>();
                // The whole pair of lists is the first range. Each snake found splits a range into
                // the parts before and after it, until no range is left.
                Range range = new Range();
                range.oldListStart = 0;
                range.oldListEnd = oldSize;
                range.newListStart = 0;
                range.newListEnd = newSize;
                rangeStack.add(range);
                // Sized for diagonals -D..D with D about half the total length, and always odd, so
                // middle is diagonal 0. For sizes 3 and 4: (8 / 2) * 2 + 1 = 9 slots, middle 4.
                final int d0 = (oldSize + newSize + 1) / 2 * 2 + 1;
                final int[] forward = new int[d0];
                final int middle = d0 / 2;
                final int[] backward = new int[d0];
                // Ranges that yield no snake are parked here and reused for the next left-hand
                // split, which saves allocations.
                final ArrayList<Range> usedStack = new ArrayList<>();

                Range range0;
                Snake structure0;
                while (!rangeStack.isEmpty()) {
                    range0 = rangeStack.remove(rangeStack.size() - 1);
                    // A range with an empty side has nothing to match, so it yields no snake and
                    // is parked.
                    if (range0.oldSize() < 1 || range0.newSize() < 1) {
                        structure0 = null;
                    } else {
                        int forwardsTotal = range0.oldSize();
                        int backwardsTotal = range0.newSize();
                        // Forward and backward paths meet within half the edit distance, so d
                        // never needs to reach more than half the combined size.
                        int forwardsMax = (forwardsTotal + backwardsTotal + 1) / 2;
                        // Seeds for the first step: with d = 0, k = -d reads slot middle + 1, so
                        // these act as virtual starting points.
                        forward[middle + 1] = range0.oldListStart;
                        backward[middle + 1] = range0.oldListEnd;

                        int snakeForwardsStart, d, newIdx;
                        int snakeBackwardsStart, snakeForwardsEnd, snakeBackwardsEnd, snakeBackwardsNewEnd, snakeForwardsNewEnd;
                        structure0 = null;
                        search:
                        for (d = 0; d < forwardsMax; ++d) {
                            // FORWARD STEP
                            boolean oddSum = Math.abs(range0.oldSize() - range0.newSize()) % 2 == 1; // odd difference --> only the forward step can meet the backward paths
                            final int forwardsSum = range0.oldSize() - range0.newSize();
                            for (int k = -d; k <= d; k += 2) {
                                // Steps from diagonal k + 1 at the lower edge, or where that path
                                // reached further in the old list; otherwise steps from k - 1.
                                if (k == -d || k != d && forward[k + 1 + middle] > forward[k - 1 + middle]) {
                                    snakeForwardsStart = forward[k + 1 + middle];      // insertion, recorded next forwards move to start
                                    snakeForwardsEnd = snakeForwardsStart;
                                } else {
                                    snakeForwardsStart = forward[k - 1 + middle];      // deletion, recorded next forwards move to start
                                    snakeForwardsEnd = snakeForwardsStart + 1;                      // extended to make next forwards move
                                }

                                newIdx = snakeForwardsEnd - range0.oldListStart + range0.newListStart - k;   // corresponding new index on diagonal k
                                snakeForwardsNewEnd = newIdx;                                                // snake start in the new list

                                if (d != 0 && snakeForwardsEnd == snakeForwardsStart) {
                                    snakeForwardsNewEnd = newIdx - 1;    // an insertion starts one new item earlier
                                }

                                while (snakeForwardsEnd < range0.oldListEnd && newIdx < range0.newListEnd && listObserver.isEqualAt(snakeForwardsEnd, newIdx)) {
                                    snakeForwardsEnd++;
                                    newIdx++;  // slide over corresponding equal items
                                }

                                forward[k + middle] = snakeForwardsEnd;                         // progress point given d & k

                                // The strict bounds keep k within the diagonals the backward
                                // search reached at step d - 1, mapped by forwardsSum - k.
                                if (oddSum && forwardsSum - d < k && k < forwardsSum + d && backward[forwardsSum - k + middle] <= forward[k + middle]) {
                                    // snake does cross, and overlap is legitimate (within forwards path)
                                    structure0 = new Snake();
                                    structure0.startX = snakeForwardsStart;
                                    structure0.startY = snakeForwardsNewEnd;
                                    structure0.endX = snakeForwardsEnd;
                                    structure0.endY = newIdx;
                                    structure0.reverse = false;
                                    break search;                                               // stop the search
                                }
                            }

                            // BACKWARD STEP
                            boolean evenSum = (range0.oldSize() - range0.newSize()) % 2 == 0; // even difference --> only the backward step can meet the forward paths
                            final int backwardsSum = range0.oldSize() - range0.newSize();
                            for (int k = -d; k <= d; k += 2) {
                                // Mirror of the forward choice: the backward path that reached a
                                // smaller old index has gone further.
                                if (k == -d || k != d && backward[k + 1 + middle] < backward[k - 1 + middle]) {
                                    snakeBackwardsStart = backward[k + 1 + middle];    // insertion, recorded next backwards move to start
                                    snakeBackwardsEnd = snakeBackwardsStart;
                                } else {
                                    snakeBackwardsStart = backward[k - 1 + middle];    // deletion, recorded next backwards move to start
                                    snakeBackwardsEnd = snakeBackwardsStart - 1;                    // extended to make next backwards move
                                }

                                newIdx = range0.newListEnd - (range0.oldListEnd - snakeBackwardsEnd - k);     // corresponding new index on diagonal k
                                snakeBackwardsNewEnd = newIdx;                                                 // snake start in the new list

                                if (d != 0 && snakeBackwardsEnd == snakeBackwardsStart) {
                                    snakeBackwardsNewEnd = newIdx + 1;  // an insertion starts one new item later
                                }

                                while (snakeBackwardsEnd > range0.oldListStart && newIdx > range0.newListStart && listObserver.isEqualAt(snakeBackwardsEnd - 1, newIdx - 1)) {
                                    --snakeBackwardsEnd; --newIdx;  // slide over corresponding equal items
                                }

                                backward[k + middle] = snakeBackwardsEnd;                        // progress point given d & k

                                // Bounds are inclusive here because the forward search has already
                                // finished step d.
                                if (evenSum && backwardsSum - d <= k && k <= backwardsSum + d && forward[backwardsSum - k + middle] >= snakeBackwardsEnd) {
                                    // snake does cross, and overlap is legitimate
                                    structure0 = new Snake();
                                    structure0.startX = snakeBackwardsEnd;
                                    structure0.startY = newIdx;
                                    structure0.endX = snakeBackwardsStart;
                                    structure0.endY = snakeBackwardsNewEnd;
                                    structure0.reverse = true;
                                    break search;
                                }
                            }
                        }
                    }

                    if (structure0 != null) {                                                       // a snake was found
                        if (structure0.size() > 0) {                                                 // if snake is zero-length, skip it
                            final int snkStartX = structure0.startX;
                            final int snkStartY = structure0.startY;
                            final int snkEndX = structure0.endX;
                            final int snkEndY = structure0.endY;
                            final int snkAddtl = structure0.size();
                            // When the x and y extents differ, the snake includes one insertion or
                            // deletion step that the diagonal leaves out. Reverse snakes keep
                            // their start; forward snakes shift past the extra item on the longer
                            // axis. For example, a forward snake from (2,3) to (4,6) becomes a
                            // diagonal starting at (2,4).
                            mDiagonalList0.add(((snkEndY - snkStartY) != (snkEndX - snkStartX)) ? structure0.reverse ? new Diagonal(snkStartX, snkStartY, snkAddtl) : ((snkEndY - snkStartY) > (snkEndX - snkStartX)) ? new Diagonal(snkStartX, snkStartY + 1, snkAddtl) : new Diagonal(snkStartX + 1, snkStartY, snkAddtl) : new Diagonal(snkStartX, snkStartY, snkEndX - snkStartX));

                        }
                        Range rangeNew;
                         // add new ranges left and right of the snake
                        if (usedStack.isEmpty()) rangeNew = new Range();
                        else rangeNew = usedStack.remove(usedStack.size() - 1);

                        // The left range is pushed first, so the right range is popped and
                        // processed next.
                        rangeNew.oldListStart = range0.oldListStart;
                        rangeNew.newListStart = range0.newListStart;
                        rangeNew.oldListEnd = structure0.startX;
                        rangeNew.newListEnd = structure0.startY;
                        rangeStack.add(rangeNew);
                        // range0 is reused for the right side; its end fields stay as they were,
                        // and only the starts move to the snake end.
                        rangeNew = range0;
                        rangeNew.oldListEnd = range0.oldListEnd;
                        rangeNew.newListEnd = range0.newListEnd;
                        rangeNew.oldListStart = structure0.endX;
                        rangeNew.newListStart = structure0.endY;
                        rangeStack.add(rangeNew);
                    } else {
                        usedStack.add(range0);                                                // keep the range for reuse
                    }
                }

                // sort diagonals
                Collections.sort(mDiagonalList0, Result.comparator);
                DiffResult mResult = new DiffResult(listObserver, mDiagonalList0, forward, backward);
                // The result goes to the differ's executor rather than being applied here.
                // TaskRunner receives this task, so the generation count and the callback in extra
                // stay reachable.
                owner.executor.execute(new TaskRunner(this, mResult, 6, false));
                break;
            }
            // Mode 2: all four lists need at least count items. Index i pairs each view with the
            // name at the same index.
            default: for (int i = 0; i < count; i++) {
                View v = ((ArrayList<View>) oldItems).get(i);
                WeakHashMap transitionNames = ViewCompatTransitionHolder.transitionNames;
                v.setTransitionName(((ArrayList<String>) newItems).get(i));
                ((ArrayList<View>) extra).get(i).setTransitionName(((ArrayList<String>) owner).get(i));
            } break;
        }
    }

    // Mode 0: computes the diff of two lists and posts the result
    public DeferredTask(AsyncListDiffer owner, List oldList, List newList, int maxScheduledGeneration, Runnable commitCallback) {
        mode = 0;
        this.owner = owner;
        oldItems = oldList;
        newItems = newList;
        count = maxScheduledGeneration;
        extra = commitCallback;
    }

    // Mode 2: copies transition names onto views
    public DeferredTask(int size, ArrayList sharedElements, ArrayList names, ArrayList sharedElementsIn, ArrayList namesIn) {
        // Fields are reused here: owner holds namesIn, not an owner object.
        mode = 2;
        count = size;
        oldItems = sharedElements;
        newItems = names;
        extra = sharedElementsIn;
        owner = namesIn;
    }


}
