package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class TypefaceCacheKey {
    public final int style;
    public final String familyName;
    public final Typeface typeface;

    public TypefaceCacheKey(Typeface typeface, String str, int i) {
        this.typeface = typeface;
        this.familyName = str;
        this.style = i;
    }

    @Override
    public final boolean equals(Object obj) {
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
