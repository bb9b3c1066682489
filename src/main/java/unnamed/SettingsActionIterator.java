/*
 * Yields one fixed settings action string exactly once. After the first next, hasNext turns false,
 * and a later next calls Preconditions2.throwNoSuchElement.
 */
package unnamed;

public final class SettingsActionIterator extends ReadOnlyIterator {
  public boolean consumed;

  public SettingsActionIterator(int i) {
    super(i);
  }

  @Override
  public final boolean hasNext() {
    return !consumed;
  }

  @Override
  public final Object next() {
    if (!consumed) {
      consumed = true;
      return "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
    }
    Preconditions2.throwNoSuchElement();
    return null;
  }
}
