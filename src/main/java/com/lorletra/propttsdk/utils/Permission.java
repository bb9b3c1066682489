/*
 * Checks runtime permissions through Context.checkSelfPermission and builds a message asking for a
 * missing one.
 */
package com.lorletra.propttsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.LogUtil;

public class Permission {
  public static boolean checkPermission(Context context, String permission) {
    // A null context counts as granted.
    if( context == null )
      return true;

    if( context.checkSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED )
      return true;

    return false;
  }

  public static String getErrorMessage(String permission) {
    return LogUtil.concat3( "You should grant ", permission, " permission in more than android sdk 6.0");
  }
}
