/*
 * Value key combining a Typeface, a family name and a style. equals compares all three with the
 * null-tolerant Objects.equals and hashCode hashes the same three, so equal keys hash alike and
 * can index a map.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class TypefaceCacheKey {
    public final int style;
    public final String familyName;
    public final Typeface typeface;

    public TypefaceCacheKey(Typeface typeface, String familyName, int style) {
        this.typeface = typeface;
        this.familyName = familyName;
        this.style = style;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also returns false for null, so equals(null) is false.
        if (!(obj instanceof TypefaceCacheKey)) {
            return false;
        }
        TypefaceCacheKey fontCacheKey = (TypefaceCacheKey) obj;
        return this.style == fontCacheKey.style && Objects.equals(this.typeface, fontCacheKey.typeface) && Objects.equals(this.familyName, fontCacheKey.familyName);
    }

    @Override
    public final int hashCode() {
        Object[] objects = {this.typeface, this.familyName, Integer.valueOf(this.style)};
        return Objects.hash(objects);
    }
}
