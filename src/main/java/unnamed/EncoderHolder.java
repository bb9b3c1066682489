/*
 * Builds one protobuf encoder at class load, configured by ErrorListener.encoderConfig, and shares
 * it.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class EncoderHolder {
    public static final ProtobufEncoder encoder = ProtobufEncoder.builder().configureWith(ErrorListener.encoderConfig).build();
}
