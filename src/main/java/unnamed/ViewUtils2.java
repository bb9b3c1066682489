/*
 * Static facade that forwards clip-bound and transition-alpha calls to a platform-specific
 * implementation, picked once at class load, and defines property keys.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils2 {
   public static BaseViewUtilsImpl IMPL;
   public static final PropertyKey TRANSLATION_ALPHA_PROPERTY;

   public static void setClipBounds(View view, int left, int top, int right, int bottom) {
      IMPL.setClipBounds(view, left, top, right, bottom);
   }

   public static void setTransitionAlpha(View view, int value) {
      IMPL.setTransitionAlpha(view, value);
   }

   static {
      // Devices on API 29 or later get Api29ViewUtilsImpl, all others BaseViewUtilsImpl. IMPL is
      // public and non-final, so reassigning it changes every later call.
      if (Build.VERSION.SDK_INT >= 29) {
         IMPL = new Api29ViewUtilsImpl();
      } else {
         IMPL = new BaseViewUtilsImpl();
      }

      TRANSLATION_ALPHA_PROPERTY = new PropertyKey(5, Float.class, "translationAlpha");
      // created without being kept
      new PropertyKey(6, Rect.class, "clipBounds");
   }
}
