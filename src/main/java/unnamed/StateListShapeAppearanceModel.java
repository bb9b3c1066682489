/*
 * Shape appearance that changes with view state. It holds a list of state sets, each paired with a
 * shape, plus optional per-corner size lists that can override corners. create parses a selector
 * XML resource of item tags into a builder, and the constructor copies the builder's fields.
 * getShape picks the first shape whose state set matches and applies any corner overrides for
 * those states; the default-shape methods ignore state and apply each corner list's default size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.lorletra.proptt.embedded.R;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StateListShapeAppearanceModel implements ShapeModel {
    public final ShapeAppearanceModel defaultShape;
    public final int stateCount;
    public final int[][] stateSets;
    public final ShapeAppearanceModel[] stateShapes;
    public final StateListCornerSize topLeftCornerSize;
    public final StateListCornerSize topRightCornerSize;
    public final StateListCornerSize bottomLeftCornerSize;
    public final StateListCornerSize bottomRightCornerSize;


    /**
     * Takes the builder's fields as they are, casting each one to its type.
     */
    public StateListShapeAppearanceModel(StateListBuilder builder) {
        stateCount = builder.stateCount;
        defaultShape = (ShapeAppearanceModel) builder.defaultShape;
        stateSets = (int[][]) builder.stateSets;
        stateShapes = (ShapeAppearanceModel[]) builder.stateShapes;
        topLeftCornerSize = (StateListCornerSize) builder.topLeftCornerSize;
        topRightCornerSize = (StateListCornerSize) builder.topRightCornerSize;
        bottomLeftCornerSize = (StateListCornerSize) builder.bottomLeftCornerSize;
        bottomRightCornerSize = (StateListCornerSize) builder.bottomRightCornerSize;
    }

    public static StateListShapeAppearanceModel create(
            Context context, TypedArray typedArray, int index) {
        // A zero resource id, or one whose type is not xml, makes create return null instead of a
        // model.
        int id = typedArray.getResourceId(index, 0);
        if (id != 0) {
            String resourceTypeName = context.getResources().getResourceTypeName(id);
            if (Objects.equals(resourceTypeName, "xml")) {
                StateListBuilder builder = new StateListBuilder();
                builder.reset();

                // try-with-resources closes the parser whether parsing succeeds or throws.
                try (XmlResourceParser parser = context.getResources().getXml(id)) {
                    AttributeSet attributeSet = Xml.asAttributeSet(parser);

                    int type;
                    // Skips the prolog and any text until the first start tag or the end of the
                    // document.
                    do {
                        type = parser.next();
                    } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

                    // A root tag other than selector adds no items, but a model is still built and
                    // returned.
                    if (type == XmlPullParser.START_TAG) {
                        // Check to see if this is the root selector tag.
                        if (parser.getName().equals("selector")) {
                            parseItems(builder, context, parser, attributeSet, context.getTheme());
                        }
                    } else {
                        throw new XmlPullParserException("No start tag found");
                    }
                } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
                    // Any parse or resource failure resets the builder, which drops items added
                    // before the failure.
                    builder.reset();
                }

                return builder.build();
            }
        }
        return null;
    }

    public static void parseItems(
            StateListBuilder builder,
            Context context,
            XmlResourceParser parser,
            AttributeSet attributeSet,
            Resources.Theme theme) throws IOException, XmlPullParserException {
        // Items are the direct children of the selector, one level deeper than the parser stands
        // now.
        int depth = parser.getDepth() + 1;

        int type;
        int depth2;
        // Stops at the end of the document or at the end tag that closes the selector, which is
        // the first end tag shallower than the item depth.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT &&
                ((depth2 = parser.getDepth()) >= depth || type != XmlPullParser.END_TAG)) {
            // Only look at direct children.
            if (type != XmlPullParser.START_TAG || depth2 > depth || !parser.getName().equals("item")) {
                continue;
            }

            TypedArray typedArray;
            // Without a theme, the attributes are read from plain resources, so theme attributes
            // are not resolved.
            if (theme == null) {
                typedArray = context.getResources().obtainAttributes(attributeSet, StyleableAttributes.shapeAppearanceItem);
            } else {
                typedArray = theme.obtainStyledAttributes(attributeSet, StyleableAttributes.shapeAppearanceItem, 0, 0);
            }
            // The first two entries of the styleable array give the two resource ids from which
            // the item's shape is built.
            ShapeAppearanceModel shapeAppearanceModel =
                    ShapeAppearanceModel.builder(
                            context,
                            typedArray.getResourceId(0, 0),
                            typedArray.getResourceId(1, 0))
                            .build();
            // Recycled straight away, since only the two ids were needed.
            typedArray.recycle();
            int attrCount = attributeSet.getAttributeCount();
            int[] colorStateList = new int[attrCount];

            int pos;
            int j;
            // Every attribute other than shapeAppearance and shapeAppearanceOverlay counts as a
            // state: its id when the value is true, the negated id when false. For example,
            // shapeAppearance, state_pressed=true and state_enabled=false give attrCount 3, j 2
            // and the states [pressed, -enabled].
            for (pos = 0, j = 0; pos < attrCount; ++pos) {
                int attrResId = attributeSet.getAttributeNameResource(pos);
                if (attrResId != R.attr.shapeAppearance && attrResId != R.attr.shapeAppearanceOverlay) {
                    ++j;
                    boolean stateResourceValue = attributeSet.getAttributeBooleanValue(pos, false);
                    if (!stateResourceValue) {
                        attrResId = -attrResId;
                    }

                    colorStateList[j - 1] = attrResId;
                }
            }
            // Trimming to j drops the unused tail slots left by the skipped shape attributes.
            builder.addStateShape(StateSet.trimStateSet(colorStateList, j), shapeAppearanceModel);
        }
    }

    @Override
    public final ShapeAppearanceModel withCornerSize(float cornerSize) {
        return buildDefaultShape().withCornerSize(cornerSize);
    }

    @Override
    public final ShapeAppearanceModel getShape(int[] states) {
        // Find a match.
        int idx = -1;
        // The first matching entry wins, so earlier entries take priority over later ones.
        for (int i = 0; i < stateCount; ++i) {
            if (StateSet.stateSetMatches(stateSets[i], states)) {
                idx = i;
                break;
            }
        }

        // Fallback to wildcard.
        if (idx < 0) {
            // When no set matches the states, the first set that matches the wildcard is used
            // instead.
            int[] wildcard = StateSet.WILD_CARD;
            for (int i = 0; i < stateCount; ++i) {
                if (StateSet.stateSetMatches(stateSets[i], wildcard)) {
                    idx = i;
                    break;
                }
            }
        }

        // Requires some entry to match; if neither search found one, indexing with -1 throws.
        ShapeAppearanceModel shape = stateShapes[idx];

        StateListCornerSize topLeftSize = topLeftCornerSize;
        StateListCornerSize topRightSize = topRightCornerSize;
        StateListCornerSize bottomLeftSize = bottomLeftCornerSize;
        StateListCornerSize bottomRightSize = bottomRightCornerSize;

        // Check for corner size overrides.
        if (topLeftSize != null || topRightSize != null || bottomLeftSize != null
                || bottomRightSize != null) {
            // Each non-null corner list replaces only its own corner with the size for these
            // states; the other corners keep the matched shape's values.
            ShapeAppearanceBuilder builder = shape.toBuilder();

            if (topLeftSize != null) {
                builder.topLeftCornerSize = topLeftSize.getCornerSizeForState(states);
            }
            if (topRightSize != null) {
                builder.topRightCornerSize = topRightSize.getCornerSizeForState(states);
            }
            if (bottomLeftSize != null) {
                builder.bottomLeftCornerSize = bottomLeftSize.getCornerSizeForState(states);
            }
            if (bottomRightSize != null) {
                builder.bottomRightCornerSize = bottomRightSize.getCornerSizeForState(states);
            }

            shape = builder.build();
        }

        return shape;
    }

    @Override
    public final ShapeAppearanceModel getDefaultShape() {
        return buildDefaultShape();
    }

    @Override
    public final ShapeAppearanceModel withCornerSize(CornerSize cornerSize) {
        return buildDefaultShape().withCornerSize(cornerSize);
    }

    @Override
    public final boolean isStateful() {
        // A single entry still counts as stateful when any corner list has more than one state.
        // For example, one shape with a two-state top-left list returns true.
        return stateCount > 1
                || (topLeftCornerSize != null && topLeftCornerSize.stateCount > 1)
                || (topRightCornerSize != null && topRightCornerSize.stateCount > 1)
                || (bottomLeftCornerSize != null && bottomLeftCornerSize.stateCount > 1)
                || (bottomRightCornerSize != null && bottomRightCornerSize.stateCount > 1);
    }

    /**
     * With no corner lists, the stored default shape is returned unchanged; otherwise each present
     * list's default size replaces its corner in a new shape.
     */
    public final ShapeAppearanceModel buildDefaultShape() {
        ShapeAppearanceModel defaultShape = this.defaultShape;
        StateListCornerSize topLeftSize = this.topLeftCornerSize;
        StateListCornerSize topRightSize = this.topRightCornerSize;
        StateListCornerSize bottomLeftSize = this.bottomLeftCornerSize;
        StateListCornerSize bottomRightSize = this.bottomRightCornerSize;

        // Apply corner size overrides to the default shape which may have overridden corners.
        if (topLeftSize == null && topRightSize == null && bottomLeftSize == null
                && bottomRightSize == null) {
            return defaultShape;
        }

        ShapeAppearanceBuilder builder = defaultShape.toBuilder();

        if (topLeftSize != null) {
            builder.topLeftCornerSize = topLeftSize.defaultCornerSize;
        }
        if (topRightSize != null) {
            builder.topRightCornerSize = topRightSize.defaultCornerSize;
        }
        if (bottomLeftSize != null) {
            builder.bottomLeftCornerSize = bottomLeftSize.defaultCornerSize;
        }
        if (bottomRightSize != null) {
            builder.bottomRightCornerSize = bottomRightSize.defaultCornerSize;
        }

        return builder.build();
    }

    public final StateListBuilder toBuilder() {
        StateListBuilder builder = new StateListBuilder();
        builder.stateCount = stateCount;
        builder.defaultShape = defaultShape;
        // The arrays are new and as long as the originals, but only the first stateCount slots are
        // copied. The shapes and corner lists themselves are shared, not copied.
        builder.stateSets = new int[stateSets.length][];
        builder.stateShapes = new ShapeAppearanceModel[stateShapes.length];
        System.arraycopy(stateSets, 0, builder.stateSets, 0, builder.stateCount);
        System.arraycopy(stateShapes, 0, builder.stateShapes, 0, builder.stateCount);
        builder.topLeftCornerSize = topLeftCornerSize;
        builder.topRightCornerSize = topRightCornerSize;
        builder.bottomLeftCornerSize = bottomLeftCornerSize;
        builder.bottomRightCornerSize = bottomRightCornerSize;
        return builder;
    }

}
