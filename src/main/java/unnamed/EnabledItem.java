/*
 * ItemBase variant that always reports itself as selectable; construction just passes through.
 */
package unnamed;

public final class EnabledItem extends ItemBase {
  @Override
  public final boolean isSelectable() {
    return true;
  }

  public EnabledItem(ItemModel item, ItemSettings settings) {
    super(item, settings);
  }
}
