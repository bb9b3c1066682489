/*
 * Abstract base for text types that implement Android's Spannable interface, adding no members of
 * its own.
 */
package unnamed;

import android.text.Spannable;

public abstract class AbstractSpannableText implements Spannable {}
