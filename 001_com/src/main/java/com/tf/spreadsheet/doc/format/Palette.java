package com.tf.spreadsheet.doc.format;

import java.awt.Color;

/**
 * The colors of a book, by the internal color index of the cell formats and fonts (0 to 57, see
 * {@link ColorValues#DEFAULT_PALETTE}). A file may change the colors; the palette then counts as
 * modified and is written with the file.
 */
public class Palette implements ColorValues {

    /**
     * A copy of DEFAULT_PALETTE, so setting a color changes only this book's palette and leaves
     * the default table as it is.
     */
    private final int[] colors = DEFAULT_PALETTE.clone();

    private boolean modified;

    /**
     * The ARGB color of the index; an index outside the palette gives the automatic (black) color.
     */
    public int getRGB(byte index) {
        // The mask reads the byte as unsigned, so index -1 becomes 255. That lies past the table
        // and gives entry 56, never a negative array index.
        int i = index & 0xff;
        return i < colors.length ? colors[i] : colors[56];
    }

    public Color getColor(byte index) {
        return new Color(getRGB(index), true);
    }

    /**
     * Sets the color of an index; the alpha of rgb is ignored.
     */
    public void setRGB(byte index, int rgb) {
        colors[index & 0xff] = 0xFF000000 | (rgb & 0xFFFFFF);
    }

    /**
     * Marks the palette as changed from the default.
     */
    public void setModify() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    public byte getIndex(Color color) {
        return getIndex(color.getRGB());
    }

    /**
     * The index of the color, or of the nearest color of the palette.
     */
    public byte getIndex(int rgb) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < colors.length; i++) {
            int dr = ((colors[i] >> 16) & 0xff) - ((rgb >> 16) & 0xff);
            int dg = ((colors[i] >> 8) & 0xff) - ((rgb >> 8) & 0xff);
            int db = (colors[i] & 0xff) - (rgb & 0xff);
            // Squared distance over red, green and blue, with alpha ignored. For example, 0x102030
            // against black gives 256 + 1024 + 2304 = 3584.
            long distance = (long) dr * dr + (long) dg * dg + (long) db * db;
            // The comparison is strict, so on a tie the lower index wins. An exact match ends the
            // scan at once.
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
                if (distance == 0) {
                    break;
                }
            }
        }
        return (byte) best;
    }
}
