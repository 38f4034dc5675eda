/*
 * Turns a selector XML resource into a ColorStateList. createFromXml moves the parser to the root
 * tag, createFromXmlInner accepts only a selector root, and inflate walks its direct item
 * children. For each item, inflate reads the color and alpha through obtainAttributes, scales the
 * alpha with modulateColorAlpha, and collects state sets and colors in arrays grown by
 * GrowingArrayUtils. One AttributeSet view over the parser is shared by all these steps, so it
 * always describes the tag the parser is currently on. The parser must be positioned before the
 * root tag when createFromXml is called.
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a selector XML into a ColorStateList, resolving item attributes through the theme when
 * one is given.
 */
final class AppCompatColorStateListInflater {
    /**
     * Scales the color's existing alpha by the factor instead of replacing it. Example: alpha 128
     * times 0.5 rounds to 64.
     */
    private static int modulateColorAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }

    /**
     * Skips ahead to the first start tag or the end of the document. A document with no
     * start tag throws.
     */
    public static ColorStateList createFromXml(Resources resources, XmlPullParser xmlPullParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        // The AttributeSet follows the parser as it advances, so this same object later yields
        // each item's attributes without being recreated.
        AttributeSet attributeSet = Xml.asAttributeSet(xmlPullParser);
        int type;
        do {
            // Text and other events before the root element are consumed and ignored.
            type = xmlPullParser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Only a root tag named "selector" is accepted. Any other root throws with the parser
     * position.
     */
    private static ColorStateList createFromXmlInner(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            return inflate(resources, xmlPullParser, attributeSet, theme);
        }
        throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    /**
     * With no theme, attributes are read unstyled, so theme references in items are not resolved.
     */
    private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        // Passing 0 for both the default style attribute and the default style resource means only
        // the item's own attributes and the theme supply values.
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    /**
     * Reads each direct-child "item" until the selector's own end tag or the end of the document.
     * Tags nested deeper than innerDepth are skipped.
     */
    private static ColorStateList inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Example: a root selector at depth 1 gives innerDepth 2, which is the depth of its item
        // children.
        int innerDepth = xmlPullParser.getDepth() + 1;
        // Starts with room for 20 entries, and count tracks how many slots are filled.
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[stateSpecs.length];
        int count = 0;
        while (true) {
            int type = xmlPullParser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            // An end tag above the item depth closes the selector.
            if (depth < innerDepth && type == XmlPullParser.END_TAG) {
                break;
            }
            // Text events and the items' own end tags match neither branch and are passed over
            // without effect.
            if (type == XmlPullParser.START_TAG && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                // attributeSet now points at this item tag, so the typed array holds this item's
                // values.
                TypedArray typedArray = obtainAttributes(resources, theme, attributeSet, R.styleable.ColorStateListItem);
                // An item without a color still produces an entry, using this default.
                int color = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float alpha = 1.0f;
                // The framework android:alpha wins over the app alpha attribute. With neither, the
                // factor stays 1.0 and the color's own alpha is kept.
                if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alpha = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alpha = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // Recycle only after every read from the typed array.
                typedArray.recycle();
                int stateCount = 0;
                int attributeCount = attributeSet.getAttributeCount();
                // Sized for every attribute. Only state attributes are stored, and trimStateSet
                // cuts the array to stateCount.
                int[] states = new int[attributeCount];
                int index = 0;
                while (index < attributeCount) {
                    // The attribute's resource id names the state, for example
                    // android.R.attr.state_pressed.
                    int stateResource = attributeSet.getAttributeNameResource(index);
                    // color and alpha attributes are not states
                    if (stateResource != android.R.attr.color && stateResource != android.R.attr.alpha && stateResource != R.attr.alpha) {
                        // A state set to false is stored as its negated id, meaning the state must
                        // be absent. Example: id 100 with false becomes -100.
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            stateResource = -stateResource;
                        }
                        // States fill the array from the front in attribute order, positive for
                        // required states and negative for forbidden ones.
                        states[stateCount] = stateResource;
                        stateCount++;
                    }
                    index++;
                }
                // An item with no state attributes yields an empty set, which matches any state.
                int[] stateSet = StateSet.trimStateSet(states, stateCount);
                // Example: opaque green 0xFF00FF00 with alpha 0.5 gives 255 times 0.5, which is
                // 127.5 and rounds to 128, so the result is 0x8000FF00.
                color = modulateColorAlpha(color, alpha);
                // Entries keep document order, and ColorStateList picks the first matching spec,
                // so item order matters.
                colors = GrowingArrayUtils.append(colors, count, color);
                stateSpecs = GrowingArrayUtils.append(stateSpecs, count, stateSet);
                count++;
            }
        }
        // Trims to exactly count entries. A selector with no items yields empty arrays.
        int[] colorList = new int[count];
        int[][] stateSpecList = new int[count][];
        System.arraycopy(colors, 0, colorList, 0, count);
        System.arraycopy(stateSpecs, 0, stateSpecList, 0, count);
        return new ColorStateList(stateSpecList, colorList);
    }
}
