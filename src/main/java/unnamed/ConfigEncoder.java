/*
 * Implements a Firebase ObjectEncoder whose constructor int picks the routine: 0 passes the value
 * and context to the JSON encoder builder's routine, and any other value to the protobuf encoder
 * builder's routine.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;

public final class ConfigEncoder implements ObjectEncoder {
    public final int type;

    public ConfigEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.type) {
            case 0:
                // The context must be an ObjectEncoderContext, or the cast throws
                // ClassCastException.
                JsonDataEncoderBuilder.b(value, (ObjectEncoderContext) context);
                break;
            default:
                ProtobufEncoder.Builder.a(value, (ObjectEncoderContext) context);
        }

    }
}
