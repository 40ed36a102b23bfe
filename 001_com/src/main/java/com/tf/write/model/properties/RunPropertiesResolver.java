/*
 * Computes the effective character formatting of a story element by searching a fixed chain of
 * sources and taking the first that holds the requested key. The chain runs through the element's
 * own run properties, its character style, its paragraph style, the conditional overrides and base
 * chain of an enclosing table's style, the document default run properties, and finally the key's
 * own default. Every lookup goes through the document's PropertiesPool, which stores properties
 * and styles under integer ids, with -1 meaning no id. Most public getters are casts over one
 * private resolve method. getColor and getFonts add their own fallbacks for automatic color and
 * missing fonts.
 */
package com.tf.write.model.properties;

import com.tf.common.util.TFColorUtils;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.Underline;
import com.tf.write.model.util.TableUtilities;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility with only static members; the private constructor keeps it from being instantiated.
 */
public final class RunPropertiesResolver{

    /**
     * Empty run properties returned when the pool has no entry for an id. getRunProperties can
     * therefore always hand back a non-null object. This one instance is shared by every caller
     * that gets it.
     */
    private static final RunProperties DEFAULT_RUNPR = new RunProperties();

    /**
     * Threshold for choosing white automatic text: the grayscale percentage of one fixed ARGB
     * value, computed once when the class loads. A fill or pattern color whose grayscale
     * percentage is above it makes getAutoColorRelativeToShading answer white.
     */
    private static final double MAX_GRAYSCALE = TFColorUtils.RGB2GrayscalePercent(0xffcc0000);

    private RunPropertiesResolver(){
    }

    /**
     * Tells a paragraph mark apart from ordinary text by reading the single character at the
     * element's start offset and testing for a newline. A null or empty read counts as not a
     * break. A BadLocationException is printed and also yields false, so callers never see the
     * exception.
     */
    public static boolean isParagraphBreak(final Element el){
        try{
            final String text = el.story.getText(el.getStartOffset(), 1);
            if(text != null && text.length() > 0){
                if(text.charAt(0) == '\n'){
                    return true;
                }
            }
        } catch(final BadLocationException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the element's direct run properties, never null. The element's attr is its
     * run-properties id in the pool. A paragraph mark with no id of its own (-1) borrows the id
     * stored in its parent paragraph's properties, so formatting set on the mark is honoured.
     * Example: attr -1, text "\n", and parent paragraph properties holding run id 7 give pool
     * entry 7. Ordinary text with attr -1 keeps -1.
     */
    public static RunProperties getRunProperties(final Element element){
        final PropertiesPool pool = element.story.document.getPropertiesPool();
        // Extra case:
        // If a paragraph break has runProperties, we must return these values
        // otherwise Paragraph Properties, Style and RunProperties are resolved
        int runPrId = element.attr;
        if(runPrId == -1 && isParagraphBreak(element)){
            final ParagraphProperties paragraphProperties = pool.getParagraphProperties(element.parent.attr);
            if(paragraphProperties != null){
                runPrId = paragraphProperties.getRunProperties(true);
            }
        }
        // When the pool has no entry for the chosen id, the shared empty properties stand in.
        // resolve and getShape can then call containsKey without a null check.
        final RunProperties runPr = pool.getRunProperties(runPrId);
        if(runPr == null){
            return DEFAULT_RUNPR;
        }
        return runPr;
    }

    /**
     * Resolves FONTS through the full chain; the value found is a font-set id, which the pool maps
     * to an RFonts. If the pool has no fonts under that id, the pool's default fonts are returned
     * instead. A run with no font anywhere in the chain still gets a usable RFonts.
     */
    public static RFonts getFonts(final Element element){
        final Object value = resolve(element, RunProperties.FONTS);
        final RFonts fonts = element.story.document.getPropertiesPool().getRunFonts((Integer)value);
        if(fonts == null){
            // default font
            return element.story.document.getPropertiesPool().fonts.getDefaultFonts(true);
        }
        return fonts;
    }

    /**
     * Each boolean toggle from here through isImprint resolves its key through the full chain and
     * unboxes the result, so the key's defaultValue must be a non-null Boolean. Any level that
     * supplies a value, including false, stops the search. For example, a false set directly on
     * the run hides a true set by its character style.
     */
    public static boolean isBold(final Element element){
        return (Boolean)resolve(element, RunProperties.BOLD);
    }

    public static boolean isItalic(final Element element){
        return (Boolean)resolve(element, RunProperties.ITALIC);
    }

    public static boolean isCaps(final Element element){
        return (Boolean)resolve(element, RunProperties.CAPS);
    }

    public static boolean isSmallCaps(final Element element){
        return (Boolean)resolve(element, RunProperties.SMALL_CAPS);
    }

    public static boolean isStrike(final Element element){
        return (Boolean)resolve(element, RunProperties.STRIKE);
    }

    public static boolean isDStrike(final Element element){
        return (Boolean)resolve(element, RunProperties.DSTRIKE);
    }

    public static boolean isOutline(final Element element){
        return (Boolean)resolve(element, RunProperties.OUTLINE);
    }

    public static boolean isShadow(final Element element){
        return (Boolean)resolve(element, RunProperties.SHADOW);
    }

    public static boolean isEmboss(final Element element){
        return (Boolean)resolve(element, RunProperties.EMBOSS);
    }

    public static boolean isImprint(final Element element){
        return (Boolean)resolve(element, RunProperties.IMPRINT);
    }

    /**
     * Returns the text color as an RGB int. An explicit color is used as it stands. A missing or
     * AUTO color is derived from the background instead, in this order: the shading of the nearest
     * enclosing table cell, then of each outer cell when tables are nested, then the run's own
     * shading, and black when none of them has any shading.
     */
    public static int getColor(final Element element){
        Element el = element;
        final AutoableColor c = (AutoableColor)resolve(element, RunProperties.COLOR);
        if(c == null || c == AutoableColor.AUTO){
            while(true){
                // The first pass searches outward from the element itself; later passes start from
                // the table reached at the end of the previous pass.
                final Element tc = el.getParentElementByTag(Tag.w_tc);
                if(tc == null){
                    break;
                }
                final Shade shd = TableCellPropertiesResolver.getShade(tc);
                if(shd != null){
                    return getAutoColorRelativeToShading(shd);
                }
                // Moves two parent levels above the cell, past its row to the table, so the next
                // search finds the cell that encloses this table in a nested layout. The loop ends
                // as soon as no further cell is found.
                el = tc.parent.parent;
            }
            // Run shading is consulted only after every enclosing cell proved to have no shading,
            // so cell shading takes precedence over run shading for automatic color. The run's
            // shade itself goes through the full resolve chain.
            final Shade shd = getShade(element);
            if(shd != null){
                return getAutoColorRelativeToShading(shd);
            }
            return Color.BLACK.getRGB();
        }
        return c.getRGB();
    }

    /**
     * Chooses white or black text to stand out against a shade. The fill is tested first: an AUTO
     * fill is measured as white, and a grayscale above MAX_GRAYSCALE gives white. Otherwise, for
     * pattern styles 25 through 100, the pattern color is tested the same way, with a null or AUTO
     * color measured as black. Every other case gives black. Example: an AUTO fill with style 0
     * compares only white's grayscale, and unless that is above the threshold the result is black.
     */
    private static int getAutoColorRelativeToShading(final Shade shd){
        final AutoableColor f = shd.getFill();
        if(f != null){
            final double grey = TFColorUtils.RGB2GrayscalePercent(f == AutoableColor.AUTO? Color.WHITE.getRGB() : f.getRGB());
            if(grey > MAX_GRAYSCALE){
                return Color.WHITE.getRGB();
            }
        }
        final int style = shd.getStyle();
        // The range is inclusive, so styles 24 and 101 skip the pattern-color test and can only
        // come out black, unless the fill test already chose white.
        if(style >= 25 && style <= 100){
            final AutoableColor c = shd.getColor();
            final double grey = TFColorUtils.RGB2GrayscalePercent(c == null || c == AutoableColor.AUTO? Color.BLACK.getRGB() : c.getRGB());
            if(grey > MAX_GRAYSCALE){
                return Color.WHITE.getRGB();
            }
        }
        return Color.BLACK.getRGB();
    }

    /**
     * Unboxes the resolved SIZE value, so the key's default must be a non-null Integer; a size set
     * at any level of the chain stops the search.
     */
    public static int getSize(final Element element){
        return (Integer)resolve(element, RunProperties.SIZE);
    }

    /**
     * The resolved object is returned without further checks, so the result is null whenever the
     * chain ends on a null key default.
     */
    public static Underline getUnderline(final Element element){
        return (Underline)resolve(element, RunProperties.UNDERLINE);
    }

    /**
     * Resolves shading through the full chain. getColor also uses it as the last background source
     * before falling back to black.
     */
    public static Shade getShade(final Element element){
        return (Shade)resolve(element, RunProperties.SHADE);
    }

    /**
     * Returned boxed and not unboxed, so a null from the chain reaches the caller unchanged
     * instead of failing here.
     */
    public static Integer getVertAlign(final Element element){
        return (Integer)resolve(element, RunProperties.VERT_ALIGN);
    }

    /**
     * Cast to String with no conversion; the result is null when no level sets the key and its
     * default is null.
     */
    public static String getLangVal(final Element element){
        return (String)resolve(element, RunProperties.LANG_VAL);
    }

    /**
     * Reads only the element's direct run properties, or the paragraph mark's when
     * getRunProperties borrows them, and never consults styles, tables or document defaults. The
     * result is -1 when the key is absent there.
     */
    public static long getShape(final Element element){
        final RunProperties rpr = getRunProperties(element);
        if(rpr.containsKey(RunProperties.SHAPE)){
            return rpr.getShape();
        }
        return -1;
    }

    /**
     * Core lookup behind most getters; it returns from the first level that yields a value. The
     * levels are direct run properties, the character style chain, the paragraph style chain, the
     * table style overrides and base chain of the nearest enclosing cell, the document default run
     * properties, and then key.defaultValue. From the character style level on, a null value
     * counts as not found, and the search moves to the next level.
     */
    private static Object resolve(final Element element, final Properties.Key key){
        final PropertiesPool pt = element.story.document.getPropertiesPool();
        final RunProperties rPr_document = getRunProperties(element);

        Object value = null;
        element.getDocument();
        Document.isAnnotationOriginal();

        // Document Run Properties
        if(rPr_document != null && rPr_document.containsKey(key)){
            // At this level presence decides, so a key stored with a null value is returned as
            // null, and no later level is consulted.
            value = rPr_document.get(key);
            return value;
        }

        // Style Run Properties
        final RunProperties runProperties = getRunProperties(element);
        final PropertiesPool propertiesPool = element.story.document.getPropertiesPool();
        // The character style id is read from the direct run properties. When the pool returns no
        // style for it, the pool's default character style is used, so a run with no style of its
        // own still inherits from that style and its bases.
        Style style = propertiesPool.getStyle(runProperties.getStyle(true));
        if(style == null){
            style = pt.getDefaultCharacterStyle();
        }
        value = resolve_style_rPr(style, key, pt);
        if(value != null){
            return value;
        }

        // Paragraph Style;
        value = resolve_style_rPr(ParagraphPropertiesResolver.getStyle(element.parent), key, pt);
        // The paragraph style comes from the element's parent, the paragraph that holds the run,
        // and its basedOn chain is walked just as for the character style.
        if(value != null){
            return value;
        }

        // Table Style of the enclosing cell
        final Element tc = element.getParentElementByTag(Tag.w_tc);
        // Only the nearest enclosing cell's table is consulted, so the outer tables of a nested
        // table never contribute here, unlike the shading walk in getColor. tc.parent is the row,
        // and tc.parent.parent is the table.
        if(tc != null){
            final TableStyle tblStyle = TablePropertiesResolver.getStyle(tc.parent.parent);
            if(tblStyle != null){
                // Conditional overrides are tried in two passes. The first is guided by the cnf
                // strings stored on the row and cell. The second is guided by the cell's position
                // as TableUtilities computes it. The table style's own run properties are
                // consulted only after both passes find nothing.
                final TableStyleOverrides tblStylePr = tblStyle.getTableStyleOverrides(true);
                if(tblStylePr != null){
                    final PropertiesPool pool = tc.getPropertiesPool();
                    TableStyleOverride tblStylePrOverride = null;
                    int rPr = -1;
                    // Override indexes, as the positional pass pairs them: 0 is the whole table, 1
                    // and 2 the first and last row, 3 and 4 the first and last column, 5 and 6 the
                    // odd and even column bands, 7 and 8 the odd and even row bands, and 9 to 12
                    // the north-east, north-west, south-east and south-west corners. A row or cell
                    // whose attr is -1 has no cnf string, and null is passed on.
                    final String cnfStyleRow = tc.parent.attr != -1? TableRowPropertiesResolver.getTableRowProperties(tc.parent).getCnfStyle(true)
                            : null;
                    final String cnfStyleCell = tc.attr != -1? TableCellPropertiesResolver.getTableCellProperties(tc).getCnfStyle(true) : null;
                    // Row flagged 1 (first row): a corner flag on the cell is tried first (10,
                    // else 9), then the row's own override 1, then at most one of the cell's
                    // column flags, in the order 3, 4, 5, 6. Example: row cnf with 1 and cell cnf
                    // with 10 and 3 check overrides 10, 1 and 3, then 0 after the branch.
                    if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 1)){
                        // b. TopLeft
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 10)){
                            // Within the cnf pass the value is read with get, not containsKey, so
                            // an override that stores the key with a null value falls through to
                            // the next candidate.
                            tblStylePrOverride = tblStylePr.getOverride(10);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }
                        // c. TopRight
                        else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 9)){
                            tblStylePrOverride = tblStylePr.getOverride(9);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }

                        // 1. firstRow
                        tblStylePrOverride = tblStylePr.getOverride(1);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }

                        // d. firstCol
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 3)){
                            tblStylePrOverride = tblStylePr.getOverride(3);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 4)){
                            tblStylePrOverride = tblStylePr.getOverride(4);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 5)){
                            tblStylePrOverride = tblStylePr.getOverride(5);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 6)){
                            tblStylePrOverride = tblStylePr.getOverride(6);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }
                    } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 2)){
                        // a. BottomLeft
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 12)){
                            // Last-row branch (row flag 2), mirroring the first-row branch with
                            // the bottom corners 12 and 11 and the row override 2, followed by the
                            // same single column choice among 3, 4, 5 and 6.
                            tblStylePrOverride = tblStylePr.getOverride(12);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }
                        // b. BottomRight
                        else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 11)){
                            tblStylePrOverride = tblStylePr.getOverride(11);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }

                        // 1. Last row
                        tblStylePrOverride = tblStylePr.getOverride(2);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }
                        // d. firstCol
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 3)){
                            tblStylePrOverride = tblStylePr.getOverride(3);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 4)){
                            tblStylePrOverride = tblStylePr.getOverride(4);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 5)){
                            tblStylePrOverride = tblStylePr.getOverride(5);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 6)){
                            tblStylePrOverride = tblStylePr.getOverride(6);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }
                    } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 7)){
                        // Row flag 7 (odd row band): a cell column flag is tried first (3, else 5,
                        // else 6), before the band override 7 itself. Cell flag 4 is not among the
                        // choices in this branch.
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 3)){
                            tblStylePrOverride = tblStylePr.getOverride(3);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 5)){
                            tblStylePrOverride = tblStylePr.getOverride(5);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 6)){
                            tblStylePrOverride = tblStylePr.getOverride(6);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }

                        // The band override comes after any column match above, so in this branch
                        // a first-column or column-band override beats the row band.
                        tblStylePrOverride = tblStylePr.getOverride(7);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }
                    } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 8)){
                        // Same order as the odd-band branch, but for row flag 8 and its override
                        // 8.
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 3)){
                            tblStylePrOverride = tblStylePr.getOverride(3);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 5)){
                            tblStylePrOverride = tblStylePr.getOverride(5);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 6)){
                            tblStylePrOverride = tblStylePr.getOverride(6);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }

                        tblStylePrOverride = tblStylePr.getOverride(8);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }
                    } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 5)){
                        // Rows flagged 5 or 6 read only that one override; the cell's cnf string
                        // is not consulted in these branches.
                        tblStylePrOverride = tblStylePr.getOverride(5);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }
                    } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleRow, 6)){
                        tblStylePrOverride = tblStylePr.getOverride(6);
                        if(tblStylePrOverride != null){
                            rPr = tblStylePrOverride.getRunProperties(true);
                            if(rPr != -1){
                                value = pool.getRunProperties(rPr).get(key);
                                if(value != null){
                                    return value;
                                }
                            }
                        }
                    } else{
                        // No recognised row flag: the first of cell flags 1 to 8, checked in
                        // ascending order, selects a single override. Corner flags 9 to 12 are not
                        // checked on this path.
                        if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 1)){
                            tblStylePrOverride = tblStylePr.getOverride(1);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 2)){
                            tblStylePrOverride = tblStylePr.getOverride(2);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 3)){
                            tblStylePrOverride = tblStylePr.getOverride(3);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 4)){
                            tblStylePrOverride = tblStylePr.getOverride(4);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 5)){
                            tblStylePrOverride = tblStylePr.getOverride(5);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 6)){
                            tblStylePrOverride = tblStylePr.getOverride(6);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 7)){
                            tblStylePrOverride = tblStylePr.getOverride(7);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        } else if(ConditionalFormattingResolver.hasCnfStyle(cnfStyleCell, 8)){
                            tblStylePrOverride = tblStylePr.getOverride(8);
                            if(tblStylePrOverride != null){
                                rPr = tblStylePrOverride.getRunProperties(true);
                                if(rPr != -1){
                                    value = pool.getRunProperties(rPr).get(key);
                                    if(value != null){
                                        return value;
                                    }
                                }
                            }
                        }
                    }
                    // The whole-table override 0 closes the cnf pass whichever branch ran. A value
                    // here is returned before any positional check, so the positional pass only
                    // matters when override 0 has no value for the key.
                    tblStylePrOverride = tblStylePr.getOverride(0);
                    if(tblStylePrOverride != null){
                        rPr = tblStylePrOverride.getRunProperties(true);
                        if(rPr != -1){
                            value = pool.getRunProperties(rPr).get(key);
                            if(value != null){
                                return value;
                            }
                        }
                    }

                    // Fall back to the overrides matching the cell's position in the table
                    if(TableUtilities.isNorthWestCell(tc)){
                        value = resolve_tblStylePr_rPr(10, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isNorthEastCell(tc)){
                        value = resolve_tblStylePr_rPr(9, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isSouthWestCell(tc)){
                        value = resolve_tblStylePr_rPr(12, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isSouthEastCell(tc)){
                        value = resolve_tblStylePr_rPr(11, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isFirstColumn(tc)){
                        value = resolve_tblStylePr_rPr(3, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isLastColumn(tc)){
                        value = resolve_tblStylePr_rPr(4, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isFirstRow(tc)){
                        value = resolve_tblStylePr_rPr(1, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }
                    if(TableUtilities.isLastRow(tc)){
                        value = resolve_tblStylePr_rPr(2, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }

                    // Row bands and then column bands each get exactly one try: an odd band takes
                    // the if branch, an even band takes the else, and neither is tried when
                    // TableUtilities reports no band.
                    if(TableUtilities.isOddRowBand(tc)){
                        value = resolve_tblStylePr_rPr(7, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    } else if(TableUtilities.isEvenRowBand(tc)){
                        value = resolve_tblStylePr_rPr(8, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }

                    if(TableUtilities.isOddColumnBand(tc)){
                        value = resolve_tblStylePr_rPr(5, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    } else if(TableUtilities.isEvenColumnBand(tc)){
                        value = resolve_tblStylePr_rPr(6, key, tblStylePr, pt);
                        if(value != null){
                            return value;
                        }
                    }

                    // Whole-table override once more; it is reached only when the check of
                    // override 0 at the end of the cnf pass found nothing.
                    value = resolve_tblStylePr_rPr(0, key, tblStylePr, pt);
                    if(value != null){
                        return value;
                    }
                }
                // The table style's own run properties and its basedOn chain come last among the
                // table sources. This step also runs when the style has no overrides at all.
                value = resolve_style_rPr(tblStyle, key, pt);
                if(value != null){
                    return value;
                }
            }
        }

        // Default Run Props
        if(pt.docDefaultRPr != -1){
            // The document defaults apply only when the pool records an id for them; with -1 this
            // level is skipped.
            value = pt.getRunProperties(pt.docDefaultRPr).get(key);
            if(value != null){
                return value;
            }
        }

        // Final fallback when no level matched. The unboxing getters need this default to be
        // non-null for their keys.
        value = key.defaultValue;
        return value;
    }

    /**
     * Looks up one conditional override by index and returns its run value for the key. The result
     * is null when the override, its run-properties id or its pool entry is missing, or when the
     * key is absent. A key stored with a null value also yields null, which every caller treats as
     * not found.
     */
    private static Object resolve_tblStylePr_rPr(final int overrideIndex, final Properties.Key key, final TableStyleOverrides tblStylePr,
            final PropertiesPool pool){
        if(tblStylePr.getOverride(overrideIndex) != null){
            final int rPr = tblStylePr.getOverride(overrideIndex).getRunProperties(true);
            if(rPr != -1){
                final RunProperties r = pool.getRunProperties(rPr);
                if(r != null && r.containsKey(key)){
                    return r.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Walks a style and its basedOn ancestors and returns the first run property found for the
     * key. Styles that are not CharacterSupportedStyle add nothing themselves but still pass the
     * walk on to their base. The walk stops at basedOn -1 or at an id the pool cannot find. A
     * basedOn cycle ends the walk once a basedOn id repeats.
     */
    private static Object resolve_style_rPr(Style styles, final Properties.Key key, final PropertiesPool pt){
        // Records basedOn ids already followed, so a cyclic chain cannot loop forever.
        final Set<Integer> visitedBasedOn = new HashSet<Integer>();
        while(styles != null){
            if(styles instanceof CharacterSupportedStyle){
                final int rPr = ((CharacterSupportedStyle)styles).getRunProperties(true);
                if(rPr != -1){
                    final RunProperties r = pt.getRunProperties(rPr);
                    if(r != null && r.containsKey(key)){
                        return r.get(key);
                    }
                }
            }
            final int basedOn = styles.getBasedOn(true);
            // Set.add returns false for an id already seen. Example: style A basedOn B, and B
            // basedOn A. A is read and B recorded, B is read and A recorded, then A is read again;
            // its basedOn B repeats, so the walk stops after three visits.
            if(basedOn == -1 || !visitedBasedOn.add(basedOn)){
                break;
            }
            styles = pt.getStyle(basedOn);
            if(styles == null){
                break;
            }
        }
        return null;
    }

    /**
     * Returns the run properties of the pool's default paragraph style. When the pool has none for
     * that style's id, it returns the document default run properties if their id is set, or the
     * shared empty set if it is not.
     */
    public static RunProperties getRunPrFromDefaultParagraphStyle(final PropertiesPool pt, final boolean useStyle){
        // The pool must have a default paragraph style, since its run-properties id is read from
        // it directly.
        RunProperties rPr_style = pt.getRunProperties(pt.getDefaultParagraphStyle().getRunProperties(true));
        if(rPr_style == null){
            final int docDefaultRPr = pt.docDefaultRPr;
            if(docDefaultRPr != -1){
                return pt.getRunProperties(docDefaultRPr);
            }
        }
        if(rPr_style == null){
            rPr_style = DEFAULT_RUNPR;
        }
        return rPr_style;
    }
}
