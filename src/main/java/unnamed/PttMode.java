/*
 * Two constants, VOICE_PTT then VIDEO_PTT, with ordinals 0 and 1.
 */
package unnamed;

public enum PttMode
{
    VOICE_PTT, VIDEO_PTT;
}
