/*
 * Converts a shading descriptor (SHD) into a model Shade and stores it on paragraph, run, table or
 * table-cell properties. Each public method creates a new Shade, fills it through
 * setShadeProperties, then hands it to the target properties object. setShadeProperties turns the
 * pattern index into a percentage or a line style, snaps percentages to the nearest entry of
 * __PCT_VAL, and resolves the foreground and background colors from an explicit RGB value or from
 * a palette index. The class keeps no instance state; the only shared data is the static
 * percentage table.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.constant.IShadeValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SHD;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;

/**
 * xml control shade
 */
public final class XCShade implements IShadeValue {

    /** Valid shading percentages */
    private static final int[] __PCT_VAL = { 0, 5, 10, 12, 15, 20, 25, 30, 35, 37, 40, 45, 50,
            55, 60, 62, 65, 70, 75, 80, 85, 87, 90, 95, 100 };

    /**
     * make shade for paragraph
     * 
     * @param pap
     *            paragraph
     * @param paraProps
     *            paragraph properties
     */
    public final void controlShadeParagraph(PAP pap, ParagraphProperties paraProps) {

        // A shade is built only when the paragraph has a descriptor; with none, setShdade is not
        // called and the paragraph properties keep whatever shade they already had.
        if (pap.get_shd() != null) {

            // A new Shade is created on each call, so no Shade instance is passed to more than one
            // properties object.
            Shade shade = new Shade();

            setShadeProperties(shade, pap.get_shd());

            // put shade properties
            paraProps.setShdade(shade);
        }

        // The dump runs only in DUMP mode and after the conversion, and it prints the source
        // descriptor rather than the converted Shade.
        if (JDebug.DUMP && pap.get_shd() != null) {
            JDebug.dump_print(0, "PAP - ");
            pap.get_shd().dump();
        }
    }

    /**
     * make shade for text
     * 
     * @param runProps
     * @param chp
     */
    public final void controlShadeText(RunProperties runProps, CHP chp) {

        // Same rule as for paragraphs: a run without a descriptor gets no setShade call.
        if (chp.get_shd() != null) {

            Shade shade = new Shade();

            setShadeProperties(shade, chp.get_shd());

            // put shade properties
            runProps.setShade(shade);
        }

        // Prints the run's source descriptor after conversion, only when DUMP is on.
        if (JDebug.DUMP && chp.get_shd() != null) {
            JDebug.dump_print(0, "CHP - ");
            chp.get_shd().dump();
        }
    }

    /**
     * make shade for table
     * 
     * @param tableProps
     * @param shd
     */
    public final void controlShadeTable(TableProperties tableProps, SHD shd) {

        // A null descriptor leaves the table properties without a new shade.
        if (shd != null) {

            Shade shade = new Shade();

            setShadeProperties(shade, shd);

            // put shade properties
            tableProps.setShade(shade);
        }
    }

    /**
     * make shade for table cell
     * 
     * @param cellProps
     *            table cell Properties
     * @param shd
     *            shading descriptor of the cell
     */
    public final void controlShadeTableCell(TableCellProperties cellProps, SHD shd) {

        // Unlike the table case, this is gated on the descriptor's _fShade flag rather than on
        // null, so shd must be non-null here; a descriptor whose flag is false produces no cell
        // shade even if its other fields are set.
        if (shd._fShade) {

            Shade shade = new Shade();

            setShadeProperties(shade, shd);

            // put shade properties
            cellProps.setShade(shade);
        }
    }

    /**
     * This method set shade properties to shade object.
     * 
     * @param shade
     * @param shd
     */
    private void setShadeProperties(Shade shade, SHD shd) {

        /** shade pattern */
        int shadePattern;

        // ///////////////////////////////////////////////////
        // get shadePattern
        // ///////////////////////////////////////////////////
        {

            // Index 0 and 1 give solid 0 and 100, indexes 2 to 13 give coarse percentages, 14 to
            // 25 give line styles 101 to 112, and the sparse indexes 37 to 60 add finer
            // percentages; for example ipat 46 yields 45.
            switch (shd._ipat) {

            case 0:
                // Solid color of background color
                shadePattern = 0;
                break;
            case 1:
                // Solid color of foreground color
                shadePattern = 100;
                break;
            case 2:
                // 5 % of foreground color
                shadePattern = 5;
                break;
            case 3:
                // 10 % of foreground color
                shadePattern = 10;
                break;
            case 4:
                // 20 % of foreground color
                shadePattern = 20;
                break;
            case 5:
                // 25 % of foreground color
                shadePattern = 25;
                break;
            case 6:
                // 30% of foreground color
                shadePattern = 30;
                break;
            case 7:
                // 40 % of foreground color
                shadePattern = 40;
                break;
            case 8:
                // 50 % of foreground color
                shadePattern = 50;
                break;
            case 9:
                // 60% of foreground color
                shadePattern = 60;
                break;
            case 10:
                // 70% of foreground color
                shadePattern = 70;
                break;
            case 11:
                // 75% of foreground color
                shadePattern = 75;
                break;
            case 12:
                // 80% of foreground color
                shadePattern = 80;
                break;
            case 13:
                // 90% of foreground color
                shadePattern = 90;
                break;
            case 14:
                // line patterns are mapped to styles above 100
                shadePattern = 101;
                break;
            // The line styles continue in step with the index, style = ipat + 87; for example ipat
            // 20 yields 107.
            case 15:
                shadePattern = 102;
                break;
            case 16:
                shadePattern = 103;
                break;
            case 17:
                shadePattern = 104;
                break;
            case 18:
                shadePattern = 105;
                break;
            case 19:
                shadePattern = 106;
                break;
            case 20:
                shadePattern = 107;
                break;
            case 21:
                shadePattern = 108;
                break;
            case 22:
                shadePattern = 109;
                break;
            case 23:
                shadePattern = 110;
                break;
            case 24:
                shadePattern = 111;
                break;
            case 25:
                shadePattern = 112;
                break;
            // Indexes 26 to 36 and the other gaps between 37 and 60 are not listed, so they reach
            // the default branch.
            case 37:
                // 12 % of foreground color
                shadePattern = 12;
                break;
            case 38:
                // 15 % of foreground color
                shadePattern = 15;
                break;
            case 43:
                // 35 % of foreground color
                shadePattern = 35;
                break;
            case 44:
                // 37% of foreground color
                shadePattern = 37;
                break;
            case 46:
                // 45 % of foreground color
                shadePattern = 45;
                break;
            case 49:
                // 55 % of foreground color
                shadePattern = 55;
                break;
            case 51:
                // 62% of foreground color
                shadePattern = 62;
                break;
            case 52:
                // 65% of foreground color
                shadePattern = 65;
                break;
            case 57:
                // 85% of foreground color
                shadePattern = 85;
                break;
            case 58:
                // 87% of foreground color
                shadePattern = 87;
                break;
            case 60:
                // 95% of foreground color
                shadePattern = 95;
                break;
            case 65535:
                // Fully transparent or blank (background color)
                shadePattern = 0;
                break;

            // Any index not listed is treated like a blank pattern (0), with an assertion only
            // when JDebug.DEBUG is on.
            default:

                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false, "getShadePattern() : shadePattern(ipat) assertion failed "
                            + shd._ipat, true);
                }
                // if the _ipat value is wrong, set the shadePattern as zero
                shadePattern = 0;
                break;
            }

            // check shade pattern
            if (shadePattern >= 0 && shadePattern <= 100) {
                // Only the percentage range is snapped; line styles 101 to 112 skip it. Every
                // percentage the switch can produce is already in __PCT_VAL, so here the call
                // returns its input unchanged, e.g. 45 stays 45.
                shadePattern = make_valid_pct(shadePattern);
            }

            if (Debug.DEBUG) {
                // The accepted set is exactly the __PCT_VAL percentages plus 100 to 112 and 113;
                // any other value triggers the debug assertion.
                Debug.ASSERT((shadePattern == 0) || (shadePattern == 5) || (shadePattern == 10)
                        || (shadePattern == 12) || (shadePattern == 15) || (shadePattern == 20)
                        || (shadePattern == 25) || (shadePattern == 30) || (shadePattern == 35)
                        || (shadePattern == 37) || (shadePattern == 40) || (shadePattern == 45)
                        || (shadePattern == 50) || (shadePattern == 55) || (shadePattern == 60)
                        || (shadePattern == 62) || (shadePattern == 65) || (shadePattern == 70)
                        || (shadePattern == 75) || (shadePattern == 80) || (shadePattern == 85)
                        || (shadePattern == 87) || (shadePattern == 90) || (shadePattern == 95)
                        || ((shadePattern >= 100) && (shadePattern <= 112))
                        || (shadePattern == 113), "Invalid Value : " + shadePattern);
            }

            // ///////////////////////////////////////////////////
            // type cast "ipat" for docx
            // ///////////////////////////////////////////////////

            if (shadePattern >= 0) {
                // Every branch above assigns a value of 0 or more, so this test always passes and
                // style is always written.
                shade.style = shadePattern;
            }
        }

        // ///////////////////////////////////////////////////
        // type cast "icoFore" for docx
        // ///////////////////////////////////////////////////
        {
            // An explicit RGB foreground takes precedence; the palette index _icoFore is read only
            // when no RGB value is present.
            if (shd._icoForeRGB != null) {

                // set the foreground color
                AutoableColor color = XColorTable.getXColorInstance(shd._icoForeRGB);
                {
                    // When the lookup returns null, shade.color is not assigned and keeps the
                    // Shade default.
                    if (color != null) {
                        shade.color = (Util.createOpaqueColorValue(color));
                    }
                }

            } else {

                AutoableColor autoableColor;

                // Palette index 0 maps to AUTO and 1 to 16 to named colors; any other index falls
                // back to AUTO. The colors are passed through XColorTable just like an RGB value.
                switch (shd._icoFore) {

                case 0:
                    autoableColor = AutoableColor.AUTO;
                    break;
                case 1:
                    autoableColor = AutoableColor.BLACK;
                    break;
                case 2:
                    autoableColor = AutoableColor.BLUE;
                    break;
                case 3:// ICOS_AQUA
                    autoableColor = AutoableColor.AQUA;
                    break;
                case 4:// ICOS_LIME
                    autoableColor = AutoableColor.LIME;
                    break;
                case 5:// ICOS_FUCHSIA
                    autoableColor = AutoableColor.FUCHSIA;
                    break;
                case 6:
                    autoableColor = AutoableColor.RED;
                    break;
                case 7:
                    autoableColor = AutoableColor.YELLOW;
                    break;
                case 8:
                    autoableColor = AutoableColor.WHITE;
                    break;
                case 9:// ICOS_NAVY
                    autoableColor = AutoableColor.NAVY;
                    break;
                case 10:// ICOS_TEAL
                    autoableColor = AutoableColor.TEAL;
                    break;
                case 11:// ICOS_GREEN
                    autoableColor = AutoableColor.GREEN;
                    break;
                case 12:// ICOS_PURPLE
                    autoableColor = AutoableColor.PURPLE;
                    break;
                case 13:// ICOS_MAROON
                    autoableColor = AutoableColor.MAROON;
                    break;
                case 14:// ICOS_OLIVE
                    autoableColor = AutoableColor.OLIVE;
                    break;
                case 15:// ICOS_GRAY
                    autoableColor = AutoableColor.GRAY;
                    break;
                case 16:// ICOS_SILVER
                    autoableColor = AutoableColor.SILVER;
                    break;
                default:
                    // This assertion is not wrapped in a JDebug.DEBUG check, unlike the one in the
                    // pattern switch, so it runs on every out-of-range index; AUTO is still used
                    // afterwards.
                    JDebug.ASSERT(false, "Invalid Value", true);
                    autoableColor = AutoableColor.AUTO;
                    break;
                }

                // set the foreground color
                AutoableColor color = XColorTable.getXColorInstance(autoableColor);
                {
                    // As with RGB, a null lookup result leaves shade.color unassigned; otherwise
                    // the color is converted to an opaque value.
                    if (color != null) {
                        shade.color = (Util.createOpaqueColorValue(color));
                    }
                }
            }
        }

        // ///////////////////////////////////////////////////
        // type cast "icoBack" for docx
        // ///////////////////////////////////////////////////
        {
            // set the background color
            if (shd._icoBackRGB != null) {

                // The background follows the same order as the foreground, RGB first, but the
                // result is written to shade.fill instead of shade.color.
                AutoableColor color = XColorTable.getXColorInstance(shd._icoBackRGB);

                if (color != null) {
                    // A null lookup leaves fill at the Shade default.
                    shade.fill = (Util.createOpaqueColorValue(color));
                }
            } else {

                AutoableColor autoableColor;

                // type casting
                switch (shd._icoBack) {

                // The palette table matches the foreground switch entry for entry, so a given
                // index yields the same color for color and fill.
                case 0:
                    autoableColor = AutoableColor.AUTO;
                    break;
                case 1:
                    autoableColor = AutoableColor.BLACK;
                    break;
                case 2:
                    autoableColor = AutoableColor.BLUE;
                    break;
                case 3:// ICOS_AQUA
                    autoableColor = AutoableColor.AQUA;
                    break;
                case 4:// ICOS_LIME
                    autoableColor = AutoableColor.LIME;
                    break;
                case 5:// ICOS_FUCHSIA
                    autoableColor = AutoableColor.FUCHSIA;
                    break;
                case 6:
                    autoableColor = AutoableColor.RED;
                    break;
                case 7:
                    autoableColor = AutoableColor.YELLOW;
                    break;
                case 8:
                    autoableColor = AutoableColor.WHITE;
                    break;
                case 9:// ICOS_NAVY
                    autoableColor = AutoableColor.NAVY;
                    break;
                case 10:// ICOS_TEAL
                    autoableColor = AutoableColor.TEAL;
                    break;
                case 11:// ICOS_GREEN
                    autoableColor = AutoableColor.GREEN;
                    break;
                case 12:// ICOS_PURPLE
                    autoableColor = AutoableColor.PURPLE;
                    break;
                case 13:// ICOS_MAROON
                    autoableColor = AutoableColor.MAROON;
                    break;
                case 14:// ICOS_OLIVE
                    autoableColor = AutoableColor.OLIVE;
                    break;
                case 15:// ICOS_GRAY
                    autoableColor = AutoableColor.GRAY;
                    break;
                case 16:// ICOS_SILVER
                    autoableColor = AutoableColor.SILVER;
                    break;
                default:
                    // An out-of-range background index asserts and falls back to AUTO, as for the
                    // foreground.
                    JDebug.ASSERT(false, "Invalid Value", true);
                    autoableColor = AutoableColor.AUTO;
                    break;
                }

                // set the background color
                AutoableColor color = XColorTable.getXColorInstance(autoableColor);
                {
                    // Only a non-null lookup result is stored as the fill.
                    if (color != null) {
                        shade.fill = (Util.createOpaqueColorValue(color));
                    }
                }
            }
        }
    }

    /**
     * make pct validation
     * 
     * @param pct
     * @return the nearest valid percentage
     */
    private static int make_valid_pct(int pct) {

        // The caller only passes values from 0 to 100, so the distance search below always stays
        // within the table's range.
        if (Debug.DEBUG)
            Debug.ASSERT(pct >= 0 && pct <= 100, "Invalid Value");

        // A linear nearest-neighbour search starting from the first entry, 0. Because the
        // comparison below is strict, a tie keeps the earlier, smaller value: for pct 11 the
        // distances to 10 and 12 are both 1, so 10 is returned.
        int cur = __PCT_VAL[0];
        int diff = pct - cur;
        for (int i = 1; i < __PCT_VAL.length; i++) {
            int tmp = pct - __PCT_VAL[i];
            // Comparing absolute differences measures distance on both sides; for pct 58 the
            // distance to 60 is 2 and to 55 is 3, so 60 wins.
            if (Math.abs(tmp) < Math.abs(diff)) {
                cur = __PCT_VAL[i];
                diff = tmp;
            }
        }
        // The result is always an element of __PCT_VAL; an input already in the table, such as
        // 100, comes back unchanged because its distance is 0.
        return cur;
    }
}
