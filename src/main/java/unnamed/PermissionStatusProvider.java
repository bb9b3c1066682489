/*
 * Reports a permission's status as an int, with a second form taking an extra flag.
 */
package unnamed;

import android.content.Context;

public interface PermissionStatusProvider
{
  public abstract int checkPermission(Context context, String permission);
  
  public abstract int checkPermissionFlagged(Context context, String permission, boolean flag);
}
