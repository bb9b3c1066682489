/*
 * Firebase ObjectEncoder that writes one field, named "prequest", from a PrequestEvent; INSTANCE
 * and the descriptor are shared static values.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PrequestEncoder implements ObjectEncoder {
    public static final PrequestEncoder INSTANCE = new PrequestEncoder();
    public static final FieldDescriptor PREQUEST_DESCRIPTOR = FieldDescriptor.of("prequest");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // obj is the event, which must also be a PrequestPayload, and obj2 is the encoder context.
        objectEncoderContext.add(PREQUEST_DESCRIPTOR, ((PrequestPayload) ((PrequestEvent) obj)).prequest);
    }
}
