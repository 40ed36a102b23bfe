package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.BorderSide;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.StyleUtils;
import com.tf.write.util.ColorUtil;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<>();
    protected XmlPullParser parser;

    private Border read_bdr() throws IOException, XmlPullParserException {
        Border border = new Border();
        String style_name = getAttributeValue(XML.Attr.w_val);
        border._style = BorderSide.getStyleIndex(style_name);
        // The value "nil" means no border, so only the style index is set and size, spacing and
        // colour keep the defaults of a new Border.
        if (!style_name.equals("nil")) {
            // parseInteger gives -1 when w:sz or w:space is missing or not a number, and that -1
            // is stored as is.
            int thickness = parseInteger(XML.Attr.w_sz);
            boolean drop_shadow = parseOnOffType(XML.Attr.w_frame, false);
            boolean shadow = parseOnOffType(XML.Attr.w_shadow, false);
            int space = parseInteger(XML.Attr.w_space);
            String color_str = getAttributeValue(XML.Attr.w_color);
            AutoableColor color = null;
            if (color_str.toLowerCase().equals("auto")) {
                color = AutoableColor.AUTO;
            } else {
                // A colour string the converter cannot read falls back to black rather than
                // leaving the border without a colour.
                Color c = ColorUtil.HWordToRGB.getRGB(color_str);
                if (c == null) {
                    c = Color.BLACK;
                }
                color = new AutoableColor(c.getRGB());
            }
            border._size = thickness;
            border._frame = drop_shadow;
            border._shadow = shadow;
            border._space = space;
            if (color != null) {
                // An automatic colour is stored as black, because Border keeps a plain Color and
                // has no auto state.
                if (color.isAuto()) {
                    border._color = Color.black;
                } else {
                    border._color = new Color(color.getRGB());
                }
            }
        }
        return border;
    }

    private Shade read_shd() throws IOException, XmlPullParserException {
        String val = getAttributeValue(XML.Attr.w_val);
        // Percent stays 0 when w:val is absent or matches neither the "pct-" form nor a known
        // pattern name.
        int percent = 0;
        if (val != null) {
            // A value such as "pct-25" gives percent 25, which keeps percentages below the codes
            // from 100 used for named patterns.
            if (val.startsWith("pct-")) {
                int pctVal = Integer.parseInt(val.substring("pct-".length()));
                percent = pctVal;
            } else {
                for (int i = 0; i < Shade.VAL_NAMES.length; i++) {
                    if (val.equals(Shade.VAL_NAMES[i])) {
                        // named patterns are coded from 100 upward
                        percent = i + 100;
                        break;
                    }
                }
            }
        }

        AutoableColor color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));
        AutoableColor fill = AutoableColor.parse(getAttributeValue(XML.Attr.w_fill));
        AutoableColor bgColor = AutoableColor.parse(getAttributeValue(XML.Attr.wx_bgcolor));
        return new Shade(percent, color, fill, bgColor);
    }

    /**
     * Parses an ST_OnOff type attribute
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @param defaultValue a default value
     * @return a boolean value which corresponds to an ST_OnOff attribute value or specified default value
     *         if the attribute is absent
     * @throws IOException
     * @throws XmlPullParserException
     */
    private boolean parseOnOffType(XML.Attr attr, boolean defaultValue) throws IOException, XmlPullParserException {
        String value = getAttributeValue(attr);
        // Any present value except "off" in any letter case counts as on, so "0" or "false" also
        // give true.
        if (value != null) {
            // attribute exists
            return !value.equalsIgnoreCase("off");
        }
        // attribute is absent
        return defaultValue;
    }

    /**
     * Parses an integer value of the corresponded attribute. If the attribute is absent defaultValue is returned.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @param defaultValue a default value
     * @return an integer value of the corresponded attribute
     * @throws IOException
     * @throws XmlPullParserException
     */
    private int parseInteger(XML.Attr attr, int defaultValue) throws IOException, XmlPullParserException {
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // lets return defaultValue
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        // attribute is absent
        return defaultValue;
    }

    /**
     * Parses an integer value of the corresponded attribute.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @return an integer value or -1 if the attribute is missing or not a number
     * @throws IOException
     * @throws XmlPullParserException
     */
    private int parseInteger(XML.Attr attr) throws IOException, XmlPullParserException {
        // A literal "-1" in the document cannot be told apart from a missing or malformed
        // attribute.
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        return -1;
    }

    /**
     * Parses an long value of the corresponded attribute.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @return an long value or -1 if the attribute is missing or not a number
     * @throws IOException
     * @throws XmlPullParserException
     */
    private Long parseLong(XML.Attr attr) throws IOException, XmlPullParserException {
        // The result is always a non-null Long; as in parseInteger, -1 stands for both missing and
        // malformed values.
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        return -1L;
    }

    /**
     * Returns a value of the given attribute.
     *
     * @param attr an attribute
     * @return a value of the given attribute or <code>null</code> if the attribute does not exist
     */
    private String getAttributeValue(XML.Attr attr) {
        // The lookup is by namespace URI and local name of the current element, so the parser must
        // sit on a START_TAG event.
        String value = parser.getAttributeValue(attr.namespace.getURI(), attr.name);
        return value;
    }

    /************************ Utils Methods ********************************************/

    /**
     * Returns an index of the given string value in the specified value array. If the given string value isn't found
     * the method returns -1.
     *
     * @param values a non-<code>null</code> list of values
     * @param value a value to find
     * @return an index of a specified value in a values list or -1 if the given value isn't found
     */
    private static int getIndex(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // The first match wins when values repeat; a null value is never found, because
            // equals(null) is false.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /********************* Checking for simple attributes values *******************************/
    /**
     * Checks whether the attribute exists.
     *
     * @param attr a non-<code>null</code> attribute to check
     * @return <code>true</code> if the attribute exists, otherwise <code>false</code>
     */
    private boolean isAttributeDefined(XML.Attr attr) {
        String value = getAttributeValue(attr);
        return value != null;
    }

    /**
     * Checks whether the specified attribute has an ST_OnOff type value.
     *
     * @param attr a non-<code>null</code> attribute to check
     * @return <code>Boolean.TRUE</code> or <code>Boolean.FALSE</code> if the attribute is "on" or "off",
     *         otherwise <code>null</code>
     */
    private Boolean isOnOffOrNull(XML.Attr attr) {
        String value = getAttributeValue(attr);
        if (value != null) {
            // Unlike parseOnOffType this match is case-sensitive, and any other value, such as
            // "true", gives null.
            if (value.equals("off")) {
                return Boolean.FALSE;
            } else if (value.equals("on")) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    /**
     * Copies the levels of each linked list style into the list definitions that lack them.
     *
     * @param document
     */
    private void fillListStyleLink(Document document) {
        PropertiesPool pp = document.getPropertiesPool();
        Set<ListDef> keySet = listStyleLinkMap.keySet();
        Iterator<ListDef> iter = keySet.iterator();
        while (iter.hasNext()) {
            ListDef listDef = iter.next();
            // The map value is a style id, and the style it names is expected to be a ListStyle.
            ListStyle listStyle = (ListStyle)StyleUtils.getStyleFromStyleId(pp, listStyleLinkMap.get(listDef));
            int listPrId = listStyle.getParagraphProperties(true);
            // -1 means the linked list style carries no paragraph properties, so this definition
            // is left as it is.
            if (listPrId != -1) {
                ListDef listPrDef = ListUtils.getListDef(pp, pp.getParagraphProperties(listPrId).getListPr(true));
                ArrayList<Lvl> lvl2 = listPrDef.getLvl(true);
                int lvlCount2 = lvl2.size();
                ArrayList<Lvl> lvl = listDef.getLvl(true);
                // A definition without any levels takes a copy of every level of the linked
                // definition.
                if (lvl == null) {
                    for (int i = 0; i < lvlCount2; i++) {
                        // Levels are cloned so the two definitions never share the same Lvl
                        // objects.
                        listDef.addLvl((Lvl)lvl2.get(i).clone());
                    }
                } else {
                    for (int i = 0; i < lvlCount2; i++) {
                        // Only empty slots are filled, so levels the definition already has are
                        // kept.
                        if (lvl.get(i) == null) {
                            listDef.addLvl((Lvl)lvl2.get(i).clone());
                        }
                    }
                }
            }
        }
    }
}
