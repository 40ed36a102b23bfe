/*
 * Handles the start of each side tag inside a border or margin group during WordprocessingML
 * import and stores the result on the properties object the handler is building. start reads the
 * nearest parent tag from the handler's tagContext to choose what to do. Under a margin parent it
 * writes width and type into Margins; under a border parent it builds a Border with readBorder and
 * adds it to Borders. The target is taken from the top of tcPrStack, tblPrStack, tblPrExStack,
 * paraPrStack or sectPrStack, so the matching properties object must already be pushed when its
 * side tags arrive.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.Margins;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One side (top, left, bottom, right, insideH, insideV, tl2br, tr2bl, between) of a border or of cell margins. Under w:pBdr, w:tblBorders, w:tcBorders and w:pgBorders it sets that side of the border that tag started; under w:tblCellMar and w:tcMar the width of that margin.
 */
final class DirectionAction extends TagAction {

    /**
     * Shared handler whose tagContext and property stacks decide where each side is stored.
     */
    private final WordprocessingMLHandler wordprocessingMLHandler;

    DirectionAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // Parent tags under which this action is invoked.
        super(new String[] { "pBdr", "tblBorders", "tcBorders", "pgBorders", "tblCellMar", "tcMar" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        int side = sideIndex(tagName);
        // Side names outside the known list are ignored.
        if (side < 0) {
            return;
        }
        if (parent.equals("tblCellMar") || parent.equals("tcMar")) {
            // Margins only have slots 0 to 3 (top, left, bottom, right), so insideH and the later
            // sides are dropped under a margin tag.
            if (side > 3) {
                return;
            }
            Margins margins;
            if (parent.equals("tcMar")) {
                margins = wordprocessingMLHandler.tcPrStack.peek().getMargins(true);
            } else if (getNearestGrandParent(wordprocessingMLHandler.tagContext).equals("tblPrEx")) {
                margins = wordprocessingMLHandler.tblPrExStack.peek().getMargins(true);
            } else {
                margins = wordprocessingMLHandler.tblPrStack.peek().getMargins(true);
            }
            if (margins != null) {
                // Width and type share the same slot index.
                margins.margins[side] = CT_TblWidth.getW(attributes);
                margins.types[side] = CT_TblWidth.getType(attributes);
            }
            return;
        }

        Border border = readBorder(attributes);
        // readBorder returns null for style 0, so that side keeps whatever it held before.
        if (border == null) {
            return;
        }
        Borders borders = null;
        if (parent.equals("pBdr")) {
            borders = wordprocessingMLHandler.paraPrStack.peek().getBorder(true);
            // Paragraph "between" (index 8) is stored in slot 4, the insideH slot.
            if (side == 8) {
                side = 4;
            }
        } else if (parent.equals("tblBorders")) {
            if (getNearestGrandParent(wordprocessingMLHandler.tagContext).equals("tblPrEx")) {
                borders = wordprocessingMLHandler.tblPrExStack.peek().getBorder(true);
            } else {
                borders = wordprocessingMLHandler.tblPrStack.peek().getBorder(true);
            }
        } else if (parent.equals("tcBorders")) {
            borders = wordprocessingMLHandler.tcPrStack.peek().getBorder(true);
        } else if (parent.equals("pgBorders")) {
            borders = wordprocessingMLHandler.sectPrStack.peek().getBorder(true);
        }
        // A side index beyond the Borders array is dropped, and a parent with no matching branch
        // leaves borders null and stores nothing.
        if (borders != null && side < borders.borders.length) {
            borders.addBorder(side, border);
        }
    }

    /**
     * @return the slot of the side in the model's borders: top 0, left 1, bottom 2, right 3,
     *         insideH 4, insideV 5, tl2br 6, tr2bl 7, between 8; -1 for another tag
     */
    private static int sideIndex(String tagName) {
        // Array order defines the slot numbers used by start.
        final String[] sides = { "top", "left", "bottom", "right", "insideH", "insideV", "tl2br", "tr2bl", "between" };
        for (int i = 0; i < sides.length; i++) {
            if (sides[i].equals(tagName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads a border side the way W_bdrAction reads the border of a run; a side of style none
     * gives no border.
     */
    private Border readBorder(Attributes attributes) {
        int style = CT_Border.getVal(attributes);
        Border border = new Border();
        border._style = style;
        // An explicit nil style returns a Border carrying only that style, whereas style 0 returns
        // no border at all.
        if (style == BorderSide.NIL) {
            return border;
        }
        if (style == 0) {
            return null;
        }
        // Size is not applied to graphical borders even when sz is present.
        if (CT_Border.isSzDefined(attributes) && !BorderSide.isGraphicalBorder(style)) {
            border._size = CT_Border.getSz(attributes);
        }
        if (CT_Border.isSpaceDefined(attributes)) {
            border._space = CT_Border.getSpace(attributes);
        }
        if (CT_Border.isShadowDefined(attributes)) {
            border._shadow = CT_Border.getShadow(attributes);
        }
        if (CT_Border.isFrameDefined(attributes)) {
            border._frame = CT_Border.getFrame(attributes);
        }
        AutoableColor color = CT_Border.findColor(attributes);
        // An auto colour is stored as black.
        border._color = color.isAuto() ? Color.BLACK : new Color(color.getRGB());
        return border;
    }
}
