package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * View-holder lookups of the app's adapters, and the search filter's text match.
 */
public final class ViewUtils {

    public static View findView(View view, int id) {
        return view.findViewById(id);
    }

    public static View findChildView(View view, int id) { return findView(view, id); }
    public static View find(View view, int id) { return findView(view, id); }

    // The row layout must hold the view: a missing one throws.
    public static View requireView(View view, int id) {
        return ViewCompat.requireViewById(view, id);
    }

    public static View requireViewById(View view, int id) { return requireView(view, id); }

    public static boolean matches(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
