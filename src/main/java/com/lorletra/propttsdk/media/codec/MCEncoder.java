/*
 * Builds and releases encoders. createEncoder maps a numeric codec id to a concrete encoder, and
 * releaseEncoder calls uninit() on it when it is not null. Subclasses must implement audio and
 * video configuration, uninit, and encode2, which hands its output to an EncodeListener.
 */
package com.lorletra.propttsdk.media.codec;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.codec2.codec2Encoder;
import com.lorletra.propttsdk.media.codec.opus.opusEncoder;

import java.io.ByteArrayOutputStream;

import unnamed.JpegVideoCodec;

public abstract class MCEncoder extends CodecBase {

    // 인코더 인스턴스 생성 메서드 (팩토리 메서드 패턴 사용)
    public static MCEncoder createEncoder(int codecType) {
        MCEncoder encoder = null;
        // The audio encoders for ids 17 and 18 (opus) and 20 (codec2) are initialized here. The
        // two native video encoders and the JPEG codec are returned without init(). Unknown ids
        // return null.
        switch (codecType) {
            case 17: {
                opusEncoder opus = new opusEncoder();
                opus.codec = codecType;
                opus.init();
                encoder = opus;
                break;
            }
            case 18: {
                opusEncoder opus = new opusEncoder();
                opus.codec = codecType;
                opus.init();
                encoder = opus;
                break;
            }
            case 20: {
                codec2Encoder c2 = new codec2Encoder();
                c2.codec = codecType;
                c2.init();
                encoder = c2;
                break;
            }
            case 8224:
                encoder = new com.lorletra.propttsdk.media.codec.H264.H264NativeEncoder();
                encoder.codec = codecType;
                break;
            case 12320:
                encoder = new com.lorletra.propttsdk.media.codec.H265.H265NativeEncoder();
                encoder.codec = codecType;
                break;
            case 4128: {
                JpegVideoCodec jpeg = new JpegVideoCodec();
                jpeg.codec = codecType;
                // Each JPEG codec gets its own fresh ByteArrayOutputStream in bo.
                jpeg.bo = new ByteArrayOutputStream();
                encoder = jpeg;
                break;
            }
            default:
                return null;
        }
        // Only reached with a non-null encoder, so every returned encoder has codecType as its
        // codec.
        encoder.codec = codecType;
        return encoder;
    }

    // 인코더 초기화
    public abstract int configureAudio(AudioConfig audioConfig);
    // 비디오 설정
    public abstract int configureVideo(VideoConfig videoConfig);

    public abstract int encode2(QueueElement queueElement, EncodeListener encodeListener);

    // 인코더 해제
    public abstract int uninit();

    // 외부에서 코덱 해제 시 호출
    public static void releaseEncoder(MCEncoder codec) {
        // A null argument is ignored.
        if (codec != null) {
            codec.uninit();
        }
    }
}
