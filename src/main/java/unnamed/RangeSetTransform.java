/*
 * Chooses one of three conversions by the kind given at construction. Kind 0 sorts a RangeList's
 * ranges and merges neighbours that are connected but whose intersection has equal lower and upper
 * bounds, rejecting any wider overlap, then returns a FrozenRangeSet, reusing the shared EMPTY or
 * ALL instance where it fits. Kind 1 returns what a ValueSupplier yields. Any other kind turns an
 * ArrayBuilderState into a frozen set chosen by its element count and updates that builder as it
 * does so.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Function;

public final class RangeSetTransform implements Function {
    /**
     * Selects the branch of apply: 0 for range merging, 1 for supplier lookup, anything else for
     * set building; fixed for the object's life.
     */
    public final int kind;

    public RangeSetTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            // Sorting first puts ranges in RANGE_ORDER, so each range only needs comparing with
            // the one right after it; the sort changes the RangeList's own list in place.
            case 0: {
                ArrayList ranges = ((RangeList) obj).ranges;
                // The array starts at the input size, and each stored span consumes at least one
                // input range, so count never exceeds it; zero ranges leave count at 0 and give
                // the EMPTY result.
                int size = ranges.size();
                CollectionChecks.checkNonnegative(size, "initialCapacity");
                Object[] merged = new Object[size];
                ValueRange all = ValueRange.ALL;
                Collections.sort(ranges, RangeOrderings.RANGE_ORDER);

                Iterator iterator = ranges.iterator();
                LookaheadIterator peeking;
                // An iterator that already supports look-ahead is used as is; otherwise it is
                // wrapped so the next range can be examined before it is consumed.
                if (iterator instanceof LookaheadIterator) {
                    peeking = (LookaheadIterator) iterator;
                }
                else {
                    peeking = new LookaheadIterator(iterator);
                }

                int count = 0;
                while (peeking.hasNext()) {
                    ValueRange range = (ValueRange) peeking.next();
                    // Absorbs each following range that connects to the current span; it ends when
                    // the next range is disconnected or the input runs out, and the span is then
                    // stored.
                    while (peeking.hasNext()) {
                        // look at the following range without consuming it
                        if (!peeking.hasPeeked) {
                            // Fills the look-ahead slot from the source only when it is empty, so
                            // repeated passes look at the same next range until it is consumed.
                            peeking.peeked = peeking.source.next();
                            peeking.hasPeeked = true;
                        }
                        ValueRange next = (ValueRange) peeking.peeked;

                        RangeBound lower = range.lower;
                        RangeBound upper = range.upper;
                        RangeBound nextLower = next.lower;
                        RangeBound nextUpper = next.upper;

                        // stop merging once the ranges are not connected
                        if (lower.compareTo(nextUpper) > 0 || nextLower.compareTo(upper) > 0) {
                            // A disconnected next range stays unconsumed and becomes the outer
                            // loop's next starting range.
                            break;
                        }

                        // The choice below yields the intersection: whichever range lies inside
                        // the other, or else the larger lower bound paired with the smaller upper
                        // bound.
                        int lowerCompare = lower.compareTo(nextLower);
                        int upperCompare = upper.compareTo(nextUpper);
                        ValueRange intersection;
                        if (lowerCompare >= 0 && upperCompare <= 0) {
                            intersection = range;
                        }
                        else if (lowerCompare <= 0 && upperCompare >= 0) {
                            intersection = next;
                        }
                        else {
                            RangeBound intersectionLower = lowerCompare >= 0 ? lower : nextLower;
                            RangeBound intersectionUpper = upperCompare <= 0 ? upper : nextUpper;
                            // Connected ranges give an intersection whose lower bound is not past
                            // its upper bound; otherwise the check fails with both ranges in the
                            // message.
                            ArgumentChecks.checkArgument(intersectionLower.compareTo(intersectionUpper) <= 0,
                                    "intersection is undefined for disconnected ranges %s and %s", range, next);
                            intersection = new ValueRange(intersectionLower, intersectionUpper);
                        }
                        // Only an empty meeting point is allowed: ranges ending and starting at
                        // the same bound B intersect from B to B and pass, while any wider shared
                        // part is rejected with a message naming both ranges.
                        ArgumentChecks.checkArgument(intersection.lower.equals(intersection.upper),
                                "Overlapping ranges not permitted but found %s overlapping %s", range, next);

                        // replace the current range by its span with the following one
                        ValueRange following = (ValueRange) peeking.next();
                        // Merging into the span of both: the current bounds are compared with
                        // those of the range just consumed.
                        int spanLowerCompare = lower.compareTo(following.lower);
                        int spanUpperCompare = upper.compareTo(following.upper);
                        if (spanLowerCompare <= 0 && spanUpperCompare >= 0) {
                            // The current span already covers the consumed range, so it stays
                            // unchanged and the loop looks at the next range.
                            continue;
                        }
                        // Partial overlap takes the smaller lower and the larger upper bound; when
                        // neither condition holds, the consumed range covers the current one and
                        // becomes the span as it is.
                        if (spanLowerCompare < 0 || spanUpperCompare > 0) {
                            RangeBound spanLower = spanLowerCompare > 0 ? following.lower : lower;
                            RangeBound spanUpper = spanUpperCompare < 0 ? following.upper : upper;
                            following = new ValueRange(spanLower, spanUpper);
                        }
                        range = following;
                    }

                    Objects.requireNonNull(range);
                    int newCount = count + 1;
                    // Growth goes through ArrayBuilder.expandedCapacity and happens only when it
                    // returns more than the current length; count tracks the filled prefix.
                    int capacity = ArrayBuilder.expandedCapacity(merged.length, newCount);
                    if (capacity > merged.length) {
                        merged = Arrays.copyOf(merged, capacity);
                    }
                    merged[count] = range;
                    count = newCount;
                }

                // Only the first count slots hold merged spans; the remaining slots are not part
                // of the list.
                FrozenArrayList list = FrozenLists.fromArray(count, merged);
                FrozenRangeSet result;
                // Empty input maps to the shared EMPTY set and a single span equal to ALL maps to
                // the shared ALL set, so those cases return existing instances instead of new
                // ones.
                if (list.isEmpty()) {
                    result = FrozenRangeSet.EMPTY;
                }
                else {
                    if (list.size == 1) {
                        FrozenListIterator elements = list.listIterator(0);
                        Object only = elements.next();
                        if (elements.hasNext()) {
                            StringBuilder builder = new StringBuilder("expected one element but was: <");
                            builder.append(only);
                            for (int i = 0; i < 4 && elements.hasNext(); i++) {
                                builder.append(", ");
                                builder.append(elements.next());
                            }
                            if (elements.hasNext()) {
                                builder.append(", ...");
                            }
                            builder.append('>');
                            throw new IllegalArgumentException(builder.toString());
                        }
                        if (((ValueRange) only).equals(ValueRange.ALL)) {
                            return FrozenRangeSet.ALL;
                        }
                    }
                    result = new FrozenRangeSet(list);
                }
                return result;
            }
            case 1: {
                // Kind 1 forwards to the supplier; nothing is cached here.
                return ((ValueSupplier) obj).get();
            }
            default: {
                // The builder's size picks the set: zero gives the shared empty set, one gives a
                // singleton, more go through constructFromArray.
                ArrayBuilder arrayBuilder = (ArrayBuilderState) obj;
                int size = arrayBuilder.size;
                AbstractCollection ret;

                if (size != 0) {
                    Object[] contents = (Object[]) arrayBuilder.contents;

                    if (size != 1) {
                        ret = FrozenSets.constructFromArray(size, contents);
                        // The built set's size is written back and forceCopy is set, so the
                        // builder passed in is changed by this call, not only read.
                        arrayBuilder.size = ret.size();
                        arrayBuilder.forceCopy = true;
                    }
                    else {
                        Object singleContent = contents[0];
                        // A lone null element is rejected before the singleton is built.
                        Objects.requireNonNull(singleContent);
                        ret = new FrozenSingletonSet(singleContent);
                    }
                }
                else {
                    ret = FrozenArraySet.EMPTY;
                }

                return ret;
            }
        }
    }
}
