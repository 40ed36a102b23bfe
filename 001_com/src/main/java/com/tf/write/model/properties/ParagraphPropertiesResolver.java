/*
 * Computes the effective value of one paragraph formatting key for a Story.Element by walking a
 * fixed precedence. The order is: the paragraph's own properties in the PropertiesPool, the
 * paragraph properties of its numbering level, the paragraph style and its basedOn chain, then
 * (inside a table cell) the table style's conditional overrides and its own properties, and
 * finally the pool's document defaults and the key's default value. Each public getter passes one
 * key, and sometimes a defaults array, to the private resolve method and casts or unboxes the
 * result. Style chains are followed through basedOn ids with a visited set, so a cycle ends the
 * walk. Separate helpers find list properties and an ILFO from the style chain when the paragraph
 * itself lacks them.
 */
package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.util.TableUtilities;

import java.util.ArrayList;

/**
 * Holds only static methods and constants; the private constructor prevents instances, and all
 * data it reads comes from the element's document and PropertiesPool.
 */
public final class ParagraphPropertiesResolver {

    /**
     * Fallback for an element whose attr id has no pool entry. getParagraphProperties hands this
     * same instance to every such element, and resolve reads the key from it with the true flag in
     * that case.
     */
    private static final ParagraphProperties DEFAULT_PARAPR = new ParagraphProperties();
    /**
     * Each array like this is passed as the defaults argument of resolve. When the style chain
     * yields a value equal, by equals, to any element of the array, resolve keeps searching the
     * table style before falling back to that value. For example, if the style gives alignment 0
     * and the table style's override 0 gives 1, getAlign returns 1; outside a table it returns 0
     * without reading the document defaults.
     */
    private static final Object[] ALIGN_STYLE_DEFAULTS;
    static {
        // Both values are autoboxed Integers, so a style alignment of 0 or of 3 can still be
        // replaced by table formatting, while any other style alignment is returned at once.
        ALIGN_STYLE_DEFAULTS = new Object[] { 0, 3 };
    }

    private static final Object[] SNAP_TO_GRID_STYLE_DEFAULTS;
    static {
        // Holds the key object followed by Boolean.TRUE; resolve tests every element with equals,
        // so a style value of true matches and leaves the table style in play.
        SNAP_TO_GRID_STYLE_DEFAULTS = new Object[] { ParagraphProperties.SNAP_TO_GRID, true };
    }

    private static final Object[] SPACING_LINE_STYLE_DEFAULTS;
    static {
        // Matched as an Integer: a style line spacing of 240 stays open to table-style override,
        // while a style value such as 360 is returned directly.
        SPACING_LINE_STYLE_DEFAULTS = new Object[] { ParagraphProperties.SPACING_LINE, 240 };
    }

    private static final Object[] SPACING_BEFORE_DEFAULTS;
    static {
        // Shared by getSpacingBefore and getSpacingBeforeLines, so for both keys a style value of
        // 0 lets a table style supply a different spacing.
        SPACING_BEFORE_DEFAULTS = new Object[] { ParagraphProperties.SPACING_BEFORE, 0 };
    }

    private static final Object[] SPACING_AFTER_DEFAULTS;
    static {
        // Shared the same way by getSpacingAfter and getSpacingAfterLines.
        SPACING_AFTER_DEFAULTS = new Object[] { ParagraphProperties.SPACING_AFTER, 0 };
    }

    private static final Object[] LINE_RULE_STYLE_DEFAULTS;
    static {
        // A style line rule of 0 falls through to table formatting; other style values end the
        // search.
        LINE_RULE_STYLE_DEFAULTS = new Object[] { ParagraphProperties.LINE_RULE, 0 };
    }

    private static final Object[] FIRST_LINE_STYLE_DEFAULTS;
    static {
        // Same layout as the other arrays: the key object followed by an autoboxed Integer 0.
        FIRST_LINE_STYLE_DEFAULTS = new Object[] { ParagraphProperties.FIRST_LINE, 0 };
    }

    private static final Object[] LEFT_STYLE_DEFAULTS;
    static {
        LEFT_STYLE_DEFAULTS = new Object[] { ParagraphProperties.LEFT, 0 };
    }

    private static final Object[] RIGHT_STYLE_DEFAULTS;
    static {
        // Passed by getRight, so a style right indent of 0 can be replaced by a value from the
        // table style.
        RIGHT_STYLE_DEFAULTS = new Object[] { ParagraphProperties.RIGHT, 0 };
    }
    /**
     * The boolean arrays pair their key with Boolean.FALSE or Boolean.TRUE, so a style value equal
     * to that Boolean would count as a default.
     */
    private static final Object[] KEEP_LINES_DEFAULTS;
    static {
        KEEP_LINES_DEFAULTS = new Object[] { ParagraphProperties.KEEP_LINES, false };
    }
    private static final Object[] KEEP_NEXT_DEFAULTS;
    static {
        KEEP_NEXT_DEFAULTS = new Object[] { ParagraphProperties.KEEP_NEXT, false };
    }
    private static final Object[] PAGE_BREAK_BEFORE_DEFAULTS;
    static {
        PAGE_BREAK_BEFORE_DEFAULTS = new Object[] { ParagraphProperties.PAGE_BREAK_BEFORE, false };
    }
    private static final Object[] SUPRESS_LINE_NUMBERS_DEFAULTS;
    static {
        SUPRESS_LINE_NUMBERS_DEFAULTS = new Object[] { ParagraphProperties.SUPRESS_LINE_NUMBERS, false };
    }
    private static final Object[] PARAGRAPH_SHADE_DEFAULTS;
    static {
        // The default entry is a Shade built from 0 and three nulls; whether a style's Shade
        // matches it is decided by Shade.equals.
        PARAGRAPH_SHADE_DEFAULTS = new Object[] { ParagraphProperties.PARAGRAPH_SHADE,
                new Shade(0, null, null, null) };
    }
    private static final Object[] PARAGRAPH_BORDER_DEFAULTS;
    static {
        // The default entry is a freshly built ParaBorder, compared through ParaBorder.equals in
        // the same way.
        PARAGRAPH_BORDER_DEFAULTS = new Object[] { ParagraphProperties.PARAGRAPH_BORDER, new ParaBorder() };
    }
    private static final Object[] WIDOW_CONTROL_DEFAULTS;
    static {
        WIDOW_CONTROL_DEFAULTS = new Object[] { ParagraphProperties.WIDOW_CONTROL, true };
    }
    private static final Object[] OUTLINE_LEVEL_DEFAULTS;
    static {
        // Uses an autoboxed -1 as the value that a style result is compared against.
        OUTLINE_LEVEL_DEFAULTS = new Object[] { ParagraphProperties.OUTLINE_LEVEL, -1 };
    }

    private ParagraphPropertiesResolver() {
    }

    /**
     * Looks up the element's attr id in the document's PropertiesPool and substitutes
     * DEFAULT_PARAPR when nothing is stored, so the result is never null and callers can call
     * getters on it directly.
     */
    public static ParagraphProperties getParagraphProperties(final Story.Element element) {
        final ParagraphProperties properties = element.getDocument().getPropertiesPool()
                .getParagraphProperties(element.attr);
        return properties == null ? DEFAULT_PARAPR : properties;
    }

    /**
     * Finds the paragraph style named by the paragraph properties' style id. It falls back to the
     * pool's default paragraph style when the id resolves to nothing or to a Style that is not a
     * ParagraphStyle.
     */
    public static ParagraphStyle getStyle(final Story.Element element) {
        final ParagraphProperties properties = getParagraphProperties(element);
        final Style object = element.getDocument().getPropertiesPool()
                .getStyle(properties.getStyle(true));

        // instanceof is false for null as well, so a missing style and a style of another kind
        // take the same fallback below.
        final ParagraphStyle style = object instanceof ParagraphStyle ? (ParagraphStyle) object
                : null;
        return style == null ? element.getDocument().getPropertiesPool()
                .getDefaultParagraphStyle() : style;
    }

    /**
     * Unboxes the resolved Integer, so the cascade must end in a non-null Integer for ALIGN. With
     * ALIGN_STYLE_DEFAULTS, a style alignment of 0 or 3 can still be replaced by a table style's
     * paragraph properties.
     */
    public static int getAlign(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.ALIGN, ALIGN_STYLE_DEFAULTS))
                .intValue();
    }

    /**
     * A style value of 240 stays open to table-style override; any other style value wins over
     * table formatting.
     */
    public static int getSpacingLine(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.SPACING_LINE,
                SPACING_LINE_STYLE_DEFAULTS)).intValue();
    }

    public static int getSpacingBefore(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.SPACING_BEFORE,
                SPACING_BEFORE_DEFAULTS)).intValue();
    }

    /**
     * Resolves SPACING_BEFORE_LINES but borrows the SPACING_BEFORE defaults array, so a style
     * value of 0 for this key also lets table formatting decide.
     */
    public static int getSpacingBeforeLines(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.SPACING_BEFORE_LINES,
                SPACING_BEFORE_DEFAULTS)).intValue();
    }

    public static int getSpacingAfter(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.SPACING_AFTER,
                SPACING_AFTER_DEFAULTS)).intValue();
    }

    /**
     * Same borrowing for SPACING_AFTER_LINES, with the SPACING_AFTER defaults array.
     */
    public static int getSpacingAfterLines(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.SPACING_AFTER_LINES,
                SPACING_AFTER_DEFAULTS)).intValue();
    }

    public static int getLineRule(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.LINE_RULE,
                LINE_RULE_STYLE_DEFAULTS)).intValue();
    }

    public static int getRight(final Story.Element element) {
        return ((Integer) resolve(element, ParagraphProperties.RIGHT, RIGHT_STYLE_DEFAULTS))
                .intValue();
    }

    /**
     * Resolves LIST_PR with no defaults array, so the first level that holds a value wins. When
     * the resulting ListProperties has no ILFO entry, the method clones it and stores the ILFO
     * from calculateILFO in the clone, leaving the resolved object itself unchanged. A null result
     * from resolve is returned as is.
     */
    public static ListProperties getListPr(final Story.Element element) {
        ListProperties listProp = (ListProperties) resolve(element, ParagraphProperties.LIST_PR,
                null);
        if (listProp != null) {
            // An explicit ILFO entry means no computation is needed, and the resolved object is
            // returned without cloning.
            if (listProp.get(ListProperties.ILFO) != null) {
                return listProp;
            }

            listProp = (ListProperties) listProp.clone();
            listProp.put(ListProperties.ILFO, calculateILFO(element));
        }
        return listProp;
    }

    /**
     * Finds the list instance number for an element. It takes the paragraph's own listPr if
     * present; otherwise it takes the first style on the basedOn chain whose paragraph properties
     * hold a listPr with an explicit ILFO; otherwise it returns 0. For example, if paragraph style
     * A is based on B and only B's properties carry ILFO 4, the loop passes over A, moves to B and
     * returns 4.
     */
    private static Integer calculateILFO(final Story.Element element) {
        int ilfo = 0;
        final PropertiesPool cache = element.getPropertiesPool();

        final ParagraphProperties paragraphProperties = getParagraphProperties(element);
        final ListProperties listPr = paragraphProperties.getListPr(true);

        // When the paragraph's own properties have a listPr, its getIlfo(true) is used and the
        // style chain is not searched, even if a style carries a different ILFO.
        if (listPr != null) {
            ilfo = listPr.getIlfo(true);
        } else {
            int curStyleId = paragraphProperties.getStyle(true);
            final java.util.Set<Integer> visitedStyles = new java.util.HashSet<Integer>();
            // The walk ends at a style id of -1 or at one already walked. Every style on the
            // chain is cast to ParagraphStyle.
            while (curStyleId != -1 && visitedStyles.add(curStyleId)) {
                ParagraphStyle curParStyle = (ParagraphStyle) cache.getStyle(curStyleId);
                // A paragraph properties id of -1 marks a style with no paragraph properties; such
                // a style is passed over and the walk continues to its basedOn style.
                int stlParPrId = curParStyle.getParagraphProperties(true);
                if (stlParPrId != -1) {
                    ParagraphProperties stlPProp = cache.getParagraphProperties(stlParPrId);

                    final ListProperties stlPr = stlParPrId != -1 ? stlPProp.getListPr(true)
                            : null;

                    final Integer stlIlfo = stlPr != null ? stlPr
                            .get(ListProperties.ILFO) : null;
                    // A listPr without an ILFO entry does not stop the walk; only an explicit ILFO
                    // ends it.
                    if (stlIlfo != null) {
                        ilfo = stlIlfo.intValue();
                        break;
                    }
                }

                // based on
                curStyleId = curParStyle.getBasedOn(true);
            }
        }
        // Boxed because getListPr stores it in the ListProperties map through put.
        return Integer.valueOf(ilfo);
    }

    /**
     * Frame properties come from the same cascade with no defaults array, and whatever it yields
     * is returned as cast.
     */
    public static FrameProperties getFrameProperties(Story.Element element) {
        return (FrameProperties)resolve(element, ParagraphProperties.FRAME_PR, null);
    }

    public static boolean isWordWrap(final Story.Element element) {
        // Unboxes without a null check, so the cascade must produce a Boolean for WORDWRAP at some
        // level, at the latest through the key's defaultValue.
        return ((Boolean) resolve(element, ParagraphProperties.WORDWRAP, null)).booleanValue();
    }

    public static boolean isSnapToGrid(final Story.Element element) {
        return ((Boolean) resolve(element, ParagraphProperties.SNAP_TO_GRID,
                SNAP_TO_GRID_STYLE_DEFAULTS)).booleanValue();
    }

    /**
     * Runs the cascade for one key. Direct paragraph properties and numbering-level properties are
     * tested with containsKey, and a key present there wins even if its value equals a default. A
     * style value not found in defaults is returned at once. A style value found in defaults is
     * kept and used only if neither the table style's overrides nor its own properties supply the
     * key. When the style chain gives no value, the pool's docDefaultPPr and then key.defaultValue
     * are the last resorts.
     */
    private static Object resolve(final Story.Element element, final Properties.Key key,
            final Object[] defaults) {
        final PropertiesPool cache = element.getPropertiesPool();
        final ParagraphProperties paragraphProperties = cache
                .getParagraphProperties(element.attr);

        Object returnValue = null;

        // An element whose attr id has no pool entry skips every later level, including styles and
        // tables, and gets DEFAULT_PARAPR's value for the key.
        if (paragraphProperties == null) {
            returnValue = DEFAULT_PARAPR.get(key, true);
        } else {
            // Direct formatting takes precedence.
            element.getDocument().isAnnotationOriginal();
            // Presence of the key, tested with containsKey, ends the search at the
            // direct-formatting level.
            if (paragraphProperties != null && paragraphProperties.containsKey(key)) {
                returnValue = paragraphProperties.get(key);
                return returnValue;
            }

            // first resolve the numbering.
            ParagraphProperties listPParPr = null;
            // Numbering-level paragraph properties rank above the paragraph style. The paragraph's
            // listPr, read with the true flag, selects a List by ILFO and a level by ILVL.
            final ListProperties listPr = paragraphProperties.getListPr(true);

            if (listPr != null) {
                final ArrayList<List> list = cache.getLists().getList(true);
                final ArrayList<ListDef> listDef = cache.getLists().getListDef(true);
                // Both the List and the ListDef collections must be present. If either is null,
                // numbering is skipped and the style is consulted next.
                if (list != null && listDef != null) {
                    listSearch:
                    for (List list2 : list) {
                        // The first List whose ILFO equals the paragraph's ILFO is used, and Lists
                        // with a null ILFO are skipped. Since listPr.getIlfo(true) is unboxed, it
                        // must not be null.
                        if (list2.getIlfo(true) != null && list2.getIlfo(true).intValue() == listPr.getIlfo(true).intValue()) {
                            // used listDef id. or lvlOverride. in the list
                            // if exists lvlOverride. use this.
                            int ilvl = listPr.getIlvl(true);
                            // A level override in the List for this ILVL takes priority over the
                            // matching ListDef level.
                            LvlOverride lvlOveride = list2.getLvlOverride(ilvl);
                            if (lvlOveride != null) {
                                Lvl lvl = lvlOveride.getLvl();
                                if (lvl != null) {
                                    int ilst = lvl.getParagraphProperties(true);
                                    listPParPr = cache.getParagraphProperties(ilst);
                                    // This unlabeled break sits directly inside the loop over
                                    // lists, so, like the labeled break below, it ends the whole
                                    // list search.
                                    break;
                                }
                            }

                            // else get an appropriate listDef. property
                            int listDefId = list2.getIlst(true);
                            // Reached when the List has no override for this level or the override
                            // has no Lvl; the ListDef whose id equals the List's ilst is searched
                            // instead.
                            for (ListDef listDef2 : listDef) {
                                if (listDef2.getListDefId(true).intValue() == listDefId) {

                                    // A ListDef with a null level list is passed over, and the
                                    // search goes on to later ListDefs and then to later Lists
                                    // with the same ILFO.
                                    ArrayList<Lvl> lvl = listDef2.getLvl(true);
                                    if (lvl != null) {
                                        // ArrayList.get needs the ILVL to be a valid index into
                                        // the ListDef's levels; for example, ILVL 2 reads the
                                        // third Lvl.
                                        Lvl lvl2 = lvl.get(listPr.getIlvl(true));
                                        int pprId = lvl2.getParagraphProperties(true);
                                        listPParPr = cache.getParagraphProperties(pprId);
                                        break listSearch;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A numbering-level value is stored in returnValue rather than returned at once, but
            // nothing later changes it, so it reaches the final return unchanged.
            if (listPParPr != null && listPParPr.containsKey(key)) {
                returnValue = listPParPr.get(key);
            } else {
                // Get the paragraph property from the style
                final Style style = getStyle(element);
                // Searches the paragraph style from getStyle and its basedOn ancestors for the
                // key; null means no style on the chain has it.
                returnValue = resolve_style_pPr(style, key, cache);
                // A style value equal to one of the defaults may still be overridden by the table style
                Object styleDefault = null;
                // Decides whether the style's value is final. When defaults is null, or the value
                // matches none of its elements, the value is returned at once. For example,
                // getSpacingLine with a style value of 360 returns 360 here, while 240 is set
                // aside as styleDefault.
                if (returnValue != null) {
                    if (defaults != null) {
                        for (int i = 0, len = defaults.length; i < len; ++i) {
                            if (defaults[i].equals(returnValue)) {
                                styleDefault = returnValue;
                                break;
                            }
                        }
                    }
                    if (styleDefault == null) {
                        return returnValue;
                    }
                }

                // Get the paragraph property from the tblStyle
                Object value = null;
                // Table formatting is consulted only when the paragraph has a w_tc ancestor, and
                // only when the style chain gave no value or a default one.
                final Story.Element tableCellElement = element.getParentElementByTag(XML.Tag.w_tc);
                if (tableCellElement != null) {
                    // A style of the table
                    final TableStyle tableStyle = TablePropertiesResolver.getStyle(tableCellElement.parent.parent);
                    // The table style comes from the cell's grandparent, whose child (the cell's
                    // parent) is also read as the row below. A null table style skips every table
                    // level.
                    if (tableStyle != null) {
                        final TableStyleOverrides tsOverrides = tableStyle.getTableStyleOverrides(true);

                        // Without conditional overrides, the table style's own paragraph
                        // properties are still consulted further down.
                        if (tsOverrides != null) {
                            final PropertiesPool pool = tableCellElement.getPropertiesPool();
                            // Row and cell cnfStyle strings are read only when the row or cell has
                            // a properties id; an attr of -1 leaves the string null, which is
                            // passed to hasCnfStyle as is.
                            final String rCnfStyle = (tableCellElement.parent.attr == -1) ? null : TableRowPropertiesResolver.getTableRowProperties(
                                            tableCellElement.parent).getCnfStyle(true);
                            final String cCnfStyle = (tableCellElement.attr == -1) ? null : TableCellPropertiesResolver.getTableCellProperties(tableCellElement).getCnfStyle(true);

                            // Override indices: 0 whole table, 1 first row, 2 last row, 3 first column,
                            // 4 last column, 5/6 odd/even column band, 7/8 odd/even row band,
                            // 9 north-east cell, 10 north-west cell, 11 south-east cell, 12 south-west cell
                            int paragraphPropertiesId;
                            // Conditional overrides named by the cnfStyle strings come first. Only
                            // one outer branch runs: the row's cnfStyle is tested for 1, 2, 7, 8,
                            // 5 and 6 in that order, and the cell's cnfStyle is tested on its own
                            // only when none match. Each candidate returns as soon as pp.get gives
                            // non-null; otherwise the next candidate is tried, and after the
                            // branch the override 0 is read.
                            if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 1)) {
                                // In a row marked 1, a cell marked 10 is checked before one marked
                                // 9, and only one of the two corner overrides is read. Override 1
                                // for the row follows, then at most one column override among 3,
                                // 4, 5 and 6.
                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 10)) {
                                    final TableStyleOverride nwOverride = tsOverrides
                                            .getOverride(10);
                                    // The override object is used without a null check, so
                                    // getOverride(10) must return an override whenever the cell's
                                    // cnfStyle names it; the same holds for every branch below.
                                    paragraphPropertiesId = nwOverride
                                            .getParagraphProperties(true);
                                    // An id of -1 means the override has no paragraph properties,
                                    // and a null value from get also falls through to the next
                                    // candidate rather than ending the search.
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 9)) {
                                    final TableStyleOverride neOverride = tsOverrides
                                            .getOverride(9);
                                    paragraphPropertiesId = neOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }

                                // The row override is read even after a corner override gave
                                // nothing, so a cell marked 10 in a row marked 1 tries 10, then 1,
                                // then a column override.
                                final TableStyleOverride firstRowOverride = tsOverrides
                                        .getOverride(1);
                                paragraphPropertiesId = firstRowOverride
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }

                                // Column overrides form an else-if chain, so a cell marked both 3
                                // and 5 reads only override 3.
                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 3)) {
                                    final TableStyleOverride fcOverride = tsOverrides
                                            .getOverride(3);
                                    paragraphPropertiesId = fcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 4)) {
                                    final TableStyleOverride lcOverride = tsOverrides
                                            .getOverride(4);
                                    paragraphPropertiesId = lcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 5)) {
                                    final TableStyleOverride ocOverride = tsOverrides
                                            .getOverride(5);
                                    paragraphPropertiesId = ocOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 6)) {
                                    final TableStyleOverride ecOverride = tsOverrides
                                            .getOverride(6);
                                    paragraphPropertiesId = ecOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 2)) {
                                // Mirrors the row-1 branch for a row marked 2: corner 12 before
                                // 11, then override 2, then one column override.
                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 12)) {
                                    final TableStyleOverride swOverride = tsOverrides
                                            .getOverride(12);
                                    paragraphPropertiesId = swOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 11)) {
                                    final TableStyleOverride seOverride = tsOverrides
                                            .getOverride(11);
                                    paragraphPropertiesId = seOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }

                                final TableStyleOverride lastRowOverride = tsOverrides
                                        .getOverride(2);
                                paragraphPropertiesId = lastRowOverride
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }

                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 3)) {
                                    final TableStyleOverride fcOverride = tsOverrides
                                            .getOverride(3);
                                    paragraphPropertiesId = fcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 4)) {
                                    final TableStyleOverride lcOverride = tsOverrides
                                            .getOverride(4);
                                    paragraphPropertiesId = lcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 5)) {
                                    final TableStyleOverride ocOverride = tsOverrides
                                            .getOverride(5);
                                    paragraphPropertiesId = ocOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 6)) {
                                    final TableStyleOverride ecOverride = tsOverrides
                                            .getOverride(6);
                                    paragraphPropertiesId = ecOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 7)) {
                                // For a row marked 7 the column override is tried before the row
                                // override 7, the reverse of the order used for rows marked 1 and
                                // 2.
                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 3)) {
                                    final TableStyleOverride fcOverride = tsOverrides
                                            .getOverride(3);
                                    paragraphPropertiesId = fcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 4)) {
                                    final TableStyleOverride lcOverride = tsOverrides
                                            .getOverride(4);
                                    paragraphPropertiesId = lcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 5)) {
                                    final TableStyleOverride ocOverride = tsOverrides
                                            .getOverride(5);
                                    paragraphPropertiesId = ocOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 6)) {
                                    final TableStyleOverride ecOverride = tsOverrides
                                            .getOverride(6);
                                    paragraphPropertiesId = ecOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }

                                // The row band override comes last in this branch and is read
                                // whether or not a column override was tried.
                                final TableStyleOverride oddRowOverride = tsOverrides
                                        .getOverride(7);
                                paragraphPropertiesId = oddRowOverride
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 8)) {
                                // Same order for a row marked 8: one column override, then
                                // override 8.
                                if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 3)) {
                                    final TableStyleOverride fcOverride = tsOverrides
                                            .getOverride(3);
                                    paragraphPropertiesId = fcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 4)) {
                                    final TableStyleOverride lcOverride = tsOverrides
                                            .getOverride(4);
                                    paragraphPropertiesId = lcOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 5)) {
                                    final TableStyleOverride ocOverride = tsOverrides
                                            .getOverride(5);
                                    paragraphPropertiesId = ocOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 6)) {
                                    final TableStyleOverride ecOverride = tsOverrides
                                            .getOverride(6);
                                    paragraphPropertiesId = ecOverride
                                            .getParagraphProperties(true);
                                    if (paragraphPropertiesId != -1) {
                                        final ParagraphProperties pp = pool
                                                .getParagraphProperties(paragraphPropertiesId);
                                        value = pp.get(key);
                                        if (value != null) {
                                            return value;
                                        }
                                    }
                                }

                                final TableStyleOverride evenRowOverride = tsOverrides
                                        .getOverride(8);
                                paragraphPropertiesId = evenRowOverride
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 5)) {
                                // A row marked 5 or 6 reads just that one override and does not
                                // test the cell's cnfStyle.
                                final TableStyleOverride oco = tsOverrides
                                        .getOverride(5);
                                paragraphPropertiesId = oco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(rCnfStyle, 6)) {
                                final TableStyleOverride eco = tsOverrides
                                        .getOverride(6);
                                paragraphPropertiesId = eco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 1)) {
                                // Reached only when the row's cnfStyle matches none of 1, 2, 7, 8,
                                // 5 and 6. The cell's cnfStyle then picks the first of 1 through 8
                                // it contains, and only that override is read; for example, a cell
                                // marked 3 and 7 reads override 3 only.
                                final TableStyleOverride fro = tsOverrides
                                        .getOverride(1);
                                paragraphPropertiesId = fro
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 2)) {
                                final TableStyleOverride lro = tsOverrides
                                        .getOverride(2);
                                paragraphPropertiesId = lro
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 3)) {
                                final TableStyleOverride fco = tsOverrides
                                        .getOverride(3);
                                paragraphPropertiesId = fco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 4)) {
                                final TableStyleOverride lco = tsOverrides
                                        .getOverride(4);
                                paragraphPropertiesId = lco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 5)) {
                                final TableStyleOverride oco = tsOverrides
                                        .getOverride(5);
                                paragraphPropertiesId = oco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 6)) {
                                final TableStyleOverride eco = tsOverrides
                                        .getOverride(6);
                                paragraphPropertiesId = eco
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 7)) {
                                final TableStyleOverride oro = tsOverrides
                                        .getOverride(7);
                                paragraphPropertiesId = oro
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            } else if (ConditionalFormattingResolver.hasCnfStyle(cCnfStyle, 8)) {
                                final TableStyleOverride ero = tsOverrides
                                        .getOverride(8);
                                paragraphPropertiesId = ero
                                        .getParagraphProperties(true);
                                if (paragraphPropertiesId != -1) {
                                    final ParagraphProperties pp = pool
                                            .getParagraphProperties(paragraphPropertiesId);
                                    value = pp.get(key);
                                    if (value != null) {
                                        return value;
                                    }
                                }
                            }

                            // Override 0 is read after any conditional one, with a null check on
                            // the override but, unlike resolve_tblStylePr_pPr, with get instead of
                            // containsKey.
                            final TableStyleOverride wt = tsOverrides
                                    .getOverride(0);
                            final int ppId = wt != null ? wt
                                    .getParagraphProperties(true)
                                    : -1;
                            if (ppId != -1) {
                                value = pool.getParagraphProperties(ppId)
                                        .get(key);
                            }

                            // A value here ends the search; otherwise the cell's position, as
                            // reported by TableUtilities, picks further overrides.
                            if (value != null) {
                                return value;
                            }

                            // Search for values from TblStylePr
                            if (TableUtilities.isNorthWestCell(tableCellElement)) {
                                // Positional lookups run in a fixed order, each returning on the
                                // first non-null value: corners 10, 9, 12 and 11, columns 3 and 4,
                                // rows 1 and 2, one row band, one column band, and override 0
                                // again. Unlike the cnfStyle branches, several can apply to one
                                // cell; a north-west cell in the first row and first column tries
                                // 10, then 3, then 1.
                                value = resolve_tblStylePr_pPr(
                                                10,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isNorthEastCell(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                9,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isSouthWestCell(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                12,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isSouthEastCell(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                11,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isFirstColumn(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                3,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isLastColumn(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                4,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isFirstRow(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                1,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            if (TableUtilities.isLastRow(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                2,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            // Banded Rows have lower precedence than first and last row format.
                            if (TableUtilities.isOddRowBand(tableCellElement)) {
                                // Odd and even row bands are exclusive here, so only one of 7 and
                                // 8 is tried.
                                value = resolve_tblStylePr_pPr(
                                                7,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            } else if (TableUtilities.isEvenRowBand(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                8,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }
                            // Banded Columns have lower precedence than first and last columns format.
                            if (TableUtilities.isOddColumnBand(tableCellElement)) {
                                // Likewise only one of the column bands 5 and 6 is tried.
                                value = resolve_tblStylePr_pPr(
                                                5,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            } else if (TableUtilities.isEvenColumnBand(tableCellElement)) {
                                value = resolve_tblStylePr_pPr(
                                                6,
                                                key, tsOverrides, cache);
                                if (value != null) {
                                    return value;
                                }
                            }

                            value = resolve_tblStylePr_pPr(
                                            0,
                                            key, tsOverrides, cache);
                            if (value != null) {
                                return value;
                            }
                        }

                        // The table style's own paragraph properties and its basedOn chain come
                        // after every override; this step also runs when the table style has no
                        // overrides at all.
                        value = resolve_style_pPr(tableStyle, key, cache);
                        if (value != null) {
                            return value;
                        }
                    }
                }

                // With nothing found in the table, a default-valued style result is returned as
                // is, so docDefaultPPr is read only when the style chain gave no value at all.
                if (styleDefault != null) {
                    returnValue = styleDefault;
                } else {
                    // -1 means the pool has no document-default paragraph properties; when it has
                    // them, a non-null get result wins over the key's defaultValue.
                    if (cache.docDefaultPPr != -1) {
                        final ParagraphProperties pp = cache
                                .getParagraphProperties(cache.docDefaultPPr);
                        value = pp.get(key);
                        if (value != null) {
                            return value;
                        }
                    }

                    // The key's defaultValue is the last resort; the public getters cast it like
                    // any other result, so its type must match what the getter expects.
                    returnValue = key.defaultValue;
                }
            }
        }

        // Reached from the missing-properties path, the numbering-level path, the style-default
        // path and the key-default path; every other level returns directly.
        return returnValue;
    }

    /**
     * Reads one conditional override of the table style by index. It returns the value for the key
     * only when the override exists, its paragraph properties id is not -1, the pool resolves that
     * id and the key is present; any failed step gives null, so the caller moves on.
     */
    private static Object resolve_tblStylePr_pPr(final int styleType, final Properties.Key key,
            final TableStyleOverrides overrides, final PropertiesPool pool) {
        // getOverride is called twice with the same index; the first call only guards the second.
        if (overrides.getOverride(styleType) != null) {
            final int paragraphPropertiesId = overrides.getOverride(styleType)
                    .getParagraphProperties(true);
            if (paragraphPropertiesId != -1) {
                final ParagraphProperties pp = pool
                        .getParagraphProperties(paragraphPropertiesId);
                if (pp != null && pp.containsKey(key)) {
                    return pp.get(key);
                }
            }

        }
        return null;
    }

    /**
     * Walks from the given style through basedOn links and returns the first value found for the
     * key. Styles that are not ParagraphSupportedStyle contribute nothing, but their basedOn link
     * is still followed. The walk stops with null at -1, at a basedOn id seen before, or at an id
     * the pool cannot resolve.
     */
    private static Object resolve_style_pPr(final Style style, final Properties.Key key,
            final PropertiesPool pool) {
        Style curStyle = style;
        final java.util.Set<Integer> visitedBasedOn = new java.util.HashSet<Integer>();
        while (curStyle != null) {
            if (curStyle instanceof ParagraphSupportedStyle) {
                final int paragraphPropertiesId = ((ParagraphSupportedStyle) curStyle)
                        .getParagraphProperties(true);
                if (paragraphPropertiesId != -1) {
                    final ParagraphProperties pp = pool
                            .getParagraphProperties(paragraphPropertiesId);
                    if (pp != null && pp.containsKey(key)) {
                        return pp.get(key);
                    }
                }
            }
            final int basedOnStyle = curStyle.getBasedOn(true);
            // The visited set records basedOn ids only, not the starting style's id. With style 5
            // based on 7 and 7 based on 5, the walk reads 5, then 7, then 5 again, and stops when
            // 7 repeats.
            if (basedOnStyle == -1 || !visitedBasedOn.add(basedOnStyle)) {
                break;
            }
            curStyle = pool.getStyle(basedOnStyle);
            if (curStyle == null) {
                break;
            }
        }
        return null;
    }

    /**
     * Finds list properties for a bare ParagraphProperties rather than an element: its own listPr
     * read with the false flag, else the listPr of the first style on the basedOn chain whose
     * paragraph properties have one. Unlike calculateILFO, it stops at any listPr, with or without
     * an ILFO, and returns it as found without filling in an ILFO. Null means no level had one.
     */
    public static ListProperties getListPr(final ParagraphProperties prop,
            final PropertiesPool cache) {
        ListProperties listPr = prop.getListPr(false);
        if (listPr == null) {
            int curStyleId = prop.getStyle(true);
            final java.util.Set<Integer> visitedStyles = new java.util.HashSet<Integer>();
            // Uses the same cycle guard as calculateILFO: a style id seen twice ends the walk.
            while (curStyleId != -1 && visitedStyles.add(curStyleId)) {
                final Style curStyle = cache.getStyle(curStyleId);
                // The paragraph properties id is read through the generic Style.get with
                // ParagraphStyle.PARAGRAPH_PROPERTIES, so no cast to ParagraphStyle is made; the
                // value is unboxed and must not be null.
                final int stlParPrId = ((Integer) curStyle.get(ParagraphStyle.PARAGRAPH_PROPERTIES,
                        true)).intValue();
                if (stlParPrId != -1) {
                    final ParagraphProperties stlPProp = cache.getParagraphProperties(stlParPrId);
                    final ListProperties stlPr = stlParPrId != -1 ? stlPProp.getListPr(false)
                            : null;
                    if (stlPr != null) {
                        listPr = stlPr;
                        break;
                    }
                }

                curStyleId = curStyle.getBasedOn(true);
            }
        }

        // Returns the paragraph's own listPr when present, the first style's listPr otherwise, or
        // null.
        return listPr;
    }
}
