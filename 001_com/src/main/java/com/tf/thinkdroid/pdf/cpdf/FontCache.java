/*
 * Keeps fonts that were already created so the writer can reuse one. Lookup works either by the
 * renderer's font object or by name, size, color and encoding.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.render.FontObj;

import java.util.ArrayList;

final class FontCache {
    protected ArrayList<BaseFont> cache;

    FontCache() {
        cache = new ArrayList<BaseFont>();
    }

    final void add(BaseFont font) {
        cache.add(font);
    }

    /**
     * Matches only on the stored hashCode field, so font objects with equal hash values count as
     * the same font. It returns the first match in insertion order, or null.
     */
    final BaseFont find(FontObj fo) {
        for (BaseFont font : cache) {
            if (font.fontObj.hashCode == fo.hashCode) {
                return font;
            }
        }

        return null;
    }

    /**
     * Size and color must match exactly, and the name may be in full or short form. For CID fonts
     * the short name must also contain enc, which FontType0 satisfies by appending its encoding to
     * the name.
     */
    final BaseFont find(String baseFont, float sz, int cl, String enc) {
        for (BaseFont font : cache) {
            FontObj fo = font.getFontObj();

            if (font.getSize() == sz && fo.color == cl) {
                if (baseFont.equals(font.getBaseFontName())
                        || baseFont.equals(font.getRsrcName())) {

                    if (!fo.gfxFont.isCIDFont() ||
                        font.getRsrcName().contains(enc)) {
                        return font;
                    }
                }
            }
        }

        return null;
    }

}
