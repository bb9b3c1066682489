/*
 * Seven theme colour choices, with ordinals from Blue at 0 to Black at 6.
 */
package unnamed;

public enum ThemeColor {
   Blue,
   Orange,
   Yellow,
   Green,
   Purple,
   Pink,
   Black
}
