/*
 * Holds the data of one notification action. The constructor works out the icon's type and, for a
 * resource icon, keeps its resource id. getIcon can later rebuild an icon from that id when the
 * icon field is empty.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationAction2 {
    public final PendingIntent actionIntent;
    public IconCompat icon;
    public final Bundle extras;
    public final boolean showsUserInterface;
    public final CharSequence title;
    public boolean allowGeneratedReplies;
    public int iconResId;
    public final RemoteInput2[] remoteInputs;

    public NotificationAction2(IconCompat icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInput2[] remoteInputs, boolean showsUserInterface, boolean allowGeneratedReplies) {
        this.allowGeneratedReplies = true;
        this.icon = icon;
        if (icon != null) {
            int type = icon.a;
            // A type of -1 is looked up from icon.b: on API 28 and above through IconCompatHelper,
            // and below that by calling getType through reflection.
            if (type == -1) {
                Object iconObject = icon.b;
                if (Build.VERSION.SDK_INT >= 28) {
                    type = IconCompatHelper.getType(iconObject);
                } else {
                    try {
                        Method getType = iconObject.getClass().getMethod("getType");
                        type = (Integer) getType.invoke(iconObject);
                    } catch (IllegalAccessException e) {
                        StringBuilder message = new StringBuilder();
                        message.append("Unable to get icon type ");
                        message.append(iconObject);
                        Log.e("IconCompat", message.toString(), e);
                    } catch (InvocationTargetException e) {
                        StringBuilder message = new StringBuilder();
                        message.append("Unable to get icon type ");
                        message.append(iconObject);
                        Log.e("IconCompat", message.toString(), e);
                    } catch (NoSuchMethodException e) {
                        StringBuilder message = new StringBuilder();
                        message.append("Unable to get icon type ");
                        message.append(iconObject);
                        Log.e("IconCompat", message.toString(), e);
                    }
                }
            }

            // Type 2 is a resource icon
            if (type == 2) {
                // Set only for type 2. Any other type leaves iconResId at 0.
                this.iconResId = icon.c();
            }
        }

        this.title = CharSequenceUtils.normalize(title);
        this.actionIntent = actionIntent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.showsUserInterface = showsUserInterface;
        this.allowGeneratedReplies = allowGeneratedReplies;
    }

    public final IconCompat getIcon() {
        // Through the constructor alone, a null icon leaves iconResId at 0, so this returns null.
        // The rebuild runs only when icon or iconResId is assigned directly, since both are public
        // and non-final. The rebuilt icon is then cached in icon.
        if (this.icon == null && this.iconResId != 0) {
            this.icon = IconCompat.b(this.iconResId);
        }

        return this.icon;
    }
}
