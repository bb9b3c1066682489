/*
 * Resolves a font request whose URI uses the systemfont scheme by creating a typeface from the URI
 * authority and taking its Font. It returns null for other schemes, for unknown names, when no
 * Font can be extracted, or when applying the variation settings fails. When settings are present,
 * it returns a rebuilt copy that carries them.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class SystemFontLookup extends BaseFontLookup {
    @Override
    public final Font resolveFont(FontQuery fontRequest) {
        Uri uri = fontRequest.uri;
        String familyName = null;
        if (Objects.equals(uri.getScheme(), "systemfont")) {
            familyName = uri.getAuthority();
        }

        if (familyName != null) {
            Typeface typeface = Typeface.create(familyName, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);

            // Typeface.create returns the default typeface for a family the system does not know,
            // so a match with the default counts as not found.
            if (typeface == null || typeface.equals(defaultTypeface)) {
                typeface = null;
            }

            if (typeface != null) {
                Font font = TypefaceFonts.getFont(typeface);
                if (font != null) {
                    if (TextUtils.isEmpty(fontRequest.variationSettings)) {
                        return font;
                    } else {
                        try {
                             return new Font.Builder(font)
                                    .setFontVariationSettings(fontRequest.variationSettings).build();
                        }
                        catch (IOException ex) {
                            Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
                        }
                    }
                }
            }
        }

        return null;
    }
}
