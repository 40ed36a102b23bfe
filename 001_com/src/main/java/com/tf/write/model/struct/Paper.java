/*
 * Represents a page's size, orientation, four margins, header and footer distances and gutter as
 * int fields. The ten-argument constructor stores its values as given. The no-argument constructor
 * takes the page size from the PAPER_SIZE table and sets fixed margins. The static A4 and LETTER
 * instances and the limit constants built with Converter.convert are shared ready-made values.
 * equals compares size, orientation, header, footer and margins.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.IPaperValue;
import com.tf.write.util.Converter;

/**
 * Page size and margin information
 */
public final class Paper implements IPaperValue {
    /**
     * Arguments run width, height, orientation, top, left, bottom, right, header, footer and
     * gutter, matching the ten-argument constructor.
     */
    public final static Paper A4     = new Paper(11906, 16838, 0, 1985, 1701, 1701, 1701, 851, 992, 0);
    public final static Paper LETTER = new Paper(12240, 15840, 0, 1440, 1800, 1440, 1886, 706, 706, 0);

    /** minimum paper width */
    public static final int MIN_PAPER_WIDTH = Math.round(Converter.convert(4, 0.1f, 0));
    /** maximum paper width */
    public static final int MAX_PAPER_WIDTH = Math.round(Converter.convert(4, 22f, 0));
    /** minimum column width */
    public static final int MIN_COLUMN_WIDTH = Math.round(Converter.convert(4, 0.5f, 0));
    /** minimum vertical margin */
    public static final int MIN_VERT_MARGIN = Math.round(Converter.convert(4, 0f, 0));
    /** maximum vertical margin */
    public static final int MAX_VERT_MARGIN = Math.round(Converter.convert(4, 22f, 0));
    /** minimum horizontal margin */
    public static final int MIN_HORZ_MARGIN = Math.round(Converter.convert(4, 0f, 0));
    /** maximum horizontal margin */
    public static final int MAX_HORZ_MARGIN = Math.round(Converter.convert(4, 22f, 0));
    /** minimum header and footer */
    public static final int MIN_HEADER_FOOTER = Math.round(Converter.convert(4, 0f, 0));
    /** maximum header and footer */
    public static final int MAX_HEADER_FOOTER = Math.round(Converter.convert(4, 22f, 0));
    /**
     * maximum lines per page
     */
    public static int MAX_LINES_PER_PAGE = 48;

    /** page width */
    private int _width;
    /** page height */
    private int _height;
    /** page orientation */
    private int _orientation;
    /** top margin */
    private int _marginTop;
    /** left margin */
    private int _marginLeft;
    /** bottom margin */
    private int _marginBottom;
    /** right margin */
    private int _marginRight;

    /** header */
    private int _header;
    /** footer */
    private int _footer;
    /** gutter */
    private int _gutter;

    /** constructor with default values; the default paper type is fixed to 'Letter' */
    public Paper() {
        // defaultPaperType is fixed at 1, so the switch always takes case 1 and paperTypeName is
        // never null. paperType therefore becomes "Letter", and index becomes 1.
        int defaultPaperType = 1;
        String paperTypeName = null;
        switch (defaultPaperType) {
        case 0:
            paperTypeName = "ID_DEFAULT_RULER_UNIT";
            break;
        case 1:
            paperTypeName = "ID_DEFAULT_PAPER_TYPE";

            break;
        case 2:
            paperTypeName = "ID_DEFAULT_ENABLE_TYPOGRAPHY_TAB";

            break;
        case 3:
            paperTypeName = "ID_DEFAULT_NO_LINE_BREAK_BEFORE";

            break;
        case 4:
            paperTypeName = "ID_DEFAULT_NO_LINE_BREAK_AFTER";

            break;
        }

        // The name is only tested for null; its text is not used.
        String paperType = paperTypeName != null ? "Letter" : null;
        int index = 0;
        if(paperType != null) {
            if(paperType.equalsIgnoreCase("Letter")) {
                index = 1;
            } else if(paperType.equalsIgnoreCase("A4")) {
                index = 9;
            } else {
                index = 0;
            }
        }

        _orientation = 0;
        // With _orientation 0, column 0 of the chosen PAPER_SIZE row becomes the width and column
        // 1 the height; any other orientation would swap them.
        setPageSize(PAPER_SIZE[getIndexOfPaper(index)][(_orientation == 0) ? 0 : 1],
                       PAPER_SIZE[getIndexOfPaper(index)][(_orientation == 0) ? 1 : 0]);

        // These margins are fixed and do not depend on the paper type chosen above.
        _marginTop = 1985; // 3.5cm
        _marginLeft = 1701; // 3.0cm
        _marginBottom = 1701; // 3.0cm
        _marginRight = 1701; // 3.0cm

        _header = 851; // 1.5cm
        _footer = 992; // 1.75cm

        _gutter = 0;
    }

    /** constructor with init values */
    public Paper(int width, int height, int orientation, int top, int left, int bottom, int right, int header,
            int footer, int gutter) {
        // Page size goes through setPageSize, the same path the no-argument constructor uses.
        setPageSize(width, height);

        _orientation = orientation;

        _marginTop = top;
        _marginLeft = left;
        _marginBottom = bottom;
        _marginRight = right;

        _header = header;
        _footer = footer;

        _gutter = gutter;
    }

    /**
     * if cannot find index of given paper type, return 3 as default paper type's index
     * @param index paper type code
     * @return paper index value
     */
    private static int getIndexOfPaper(int index) {
        // A linear search maps a paper code to its position in CODE_INDEX_VALUE, which is the row
        // used in PAPER_SIZE. The first match wins, and an unknown code falls back to row 3.
        for(int i = 0; i < CODE_INDEX_VALUE.length; i++) {
            if(index == CODE_INDEX_VALUE[i]) {
                return i;
            }
        }

        return 3;
    }

    public final int getWidth() { return _width; }

    public final int getMarginLeft() {
        return _marginLeft;
    }

    public final int getMarginRight() {
        return _marginRight;
    }

    /** Set the current page size */
    private void setPageSize(int pageSize, int typeSize) {
        _width = pageSize;
        _height = typeSize;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isEqualed = true;
        // A null argument gives false and the same instance gives true; otherwise each compared
        // field must match.
        if(o == null) {
            isEqualed = false;
        } else if(this == o) {
            isEqualed = true;
        } else {
            //Cast
            final Paper paper = (Paper)o;
            if(getClass() == paper.getClass()) {
                if(_width != paper._width) { return false; }
                if(_height != paper._height) { return false; }
                if(_orientation != paper._orientation) { return false; }

                if(_header != paper._header) { return false; }
                if(_footer != paper._footer) { return false; }

                if(_marginTop != paper._marginTop) { return false; }
                if(_marginLeft != paper._marginLeft) { return false; }
                if(_marginBottom != paper._marginBottom) { return false; }
                if(_marginRight != paper._marginRight) { return false; }
            }
        }

        return isEqualed;
    }

/// CLOVER:OFF
    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Prints every field, gutter included, as short labelled pairs; for LETTER this starts
        // "w:12240,h:15840,o:0".
        return new StringBuilder("w:").append(_width).append(",h:").append(_height).append(",o:").append(_orientation)
                .append(",hd:").append(_header).append(",ft:").append(_footer).append(",t:").append(_marginTop)
                .append(",l:").append(_marginLeft).append(",b:").append(_marginBottom).append(",r:")
                .append(_marginRight).append(",g:").append(_gutter).toString();
    }
/// CLOVER:ON
}
