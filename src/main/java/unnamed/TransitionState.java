/*
 * Mutable holder of keyline counts, indices, offsets and scroll progress; no methods.
 */
package unnamed;

public final class TransitionState extends ShapeSizeDefaults {
  public int keylineCount;
  public int firstKeyline;
  public int lastKeyline;
  public float startOffset;
  public float endOffset;
  public float scrollProgress;
}
