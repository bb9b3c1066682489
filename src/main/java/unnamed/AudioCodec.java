/*
 * Enumerates the two audio codec choices: MP3 and VOIP.
 */
package unnamed;

public enum AudioCodec {
    MP3,
    VOIP
}
