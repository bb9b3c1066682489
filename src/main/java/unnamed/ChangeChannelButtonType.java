package unnamed;

/**
 * The direction a channel-change button steps. Stored by ordinal.
 */
public enum ChangeChannelButtonType {
    NONE,
    PREVIOUS,
    NEXT
}
