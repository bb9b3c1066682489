/*
 * Wraps a segment factory as a two-argument function reference for kotlinx coroutine channels.
 * Given a numeric id and the previous segment, it builds a new SegmentNode linked to that
 * predecessor and sharing its channel.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends FunctionReferenceBase implements BinaryOperation {
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object p1, Object p2) {
        long id = ((Number) p1).longValue();
        SegmentNode prev = (SegmentNode) p2;
        SegmentNode nullSegment = ChannelSegments.nullSegment;
        // p1 may be any Number and is narrowed with longValue. The previous segment's channel must
        // be non-null, or requireNonNull throws NullPointerException.
        return new SegmentNode(id, prev, Objects.requireNonNull(prev.channel), 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
