/*
 * Names the two audio codec kinds, MP3 and VOIP.
 */
package unnamed;

public enum AudioCodecType {
    MP3,
    VOIP
}
