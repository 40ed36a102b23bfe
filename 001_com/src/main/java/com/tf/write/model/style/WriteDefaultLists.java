/*
 * Builds one numbering level (Lvl) from raw parameters, registers its paragraph, font and run
 * properties in the document's PropertiesPool, and stores on the level whatever the pool returns
 * for each. An int argument of -1 or a null string means "leave unset", so callers pass only the
 * values a level needs. createLvl is a shorter entry point that delegates to createLvlDetailed.
 */
package com.tf.write.model.style;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;

public final class WriteDefaultLists {
    private WriteDefaultLists() {
    }

    /**
     * Example: tabPos 720 and leftIndent 720 give paragraph properties with left 720 and one Tab
     * built from 5 and 720. With tabPos -1 no Tabs object is set at all. The level's start number
     * is 1 whatever the arguments are.
     */
    public static Lvl createLvlDetailed(int ilvl, String tplc, int nfc, String lvlText, int jc, int tabPos,
            int leftIndent, int firstIndent, String fontname, PropertiesPool propertiesPool) {
        Lvl lvl = new Lvl();

        if (ilvl != -1) {
            lvl.setIlvl(ilvl);
        }

        if (tplc != null) {
            lvl.setTplc(tplc);
        }

        if (nfc != -1) {
            lvl.setNfc(nfc);
        }

        if (lvlText != null) {
            lvl.setLvlText(lvlText);
        }

        if (jc != -1) {
            lvl.setLvlIJc(jc);
        }

        ParagraphProperties p = new ParagraphProperties();

        // left indent
        if (leftIndent != -1) {
            p.setLeft(leftIndent);
        }

        // first indent
        if (firstIndent != -1) {
            p.setFirstLine(firstIndent);
        }

        // tabs
        if (tabPos != -1) {
            Tabs tabs = new Tabs();
            tabs.addTab(new Tab(5, tabPos));
            p.setTabs(tabs);
        }
        // Paragraph properties are registered even when all three inputs are -1, so every level
        // gets a pooled ParagraphProperties, possibly an empty one.
        lvl.setParagraphProperties(propertiesPool.addParagraphProperties(p));

        // bullet levels without a font use Wingdings
        if (fontname == null && lvl.getNfc(true).intValue() == 23) {
            fontname = "Wingdings";
        }
        if (fontname != null) {
            RunProperties r = new RunProperties();
            r.setRunType(0);
            RFonts rf = new RFonts();
            rf.hint = "default";
            rf.hansi = fontname;
            rf.ascii = fontname;
            rf.fareast = fontname;
            rf.cs = fontname;
            r.setFonts(propertiesPool.addRunFonts(rf));
            lvl.setRunProperties(propertiesPool.addRunProperties(r));
        } else {
            // Without a font, the level reuses the run properties of the pool's default character
            // style instead of registering new ones.
            lvl.setRunProperties(propertiesPool.getDefaultCharacterStyle().getRunProperties(true));
        }
        lvl.setStart(1);

        return lvl;
    }

    /**
     * Passes jc 0, firstIndent -400 and a null font. createLvlDetailed then gives a level with
     * format code 23 the Wingdings font, and any other level the default character style's run
     * properties.
     */
    public static Lvl createLvl(int ilvl, String tplc, boolean isLegal, int nfc, String lvlText, int jc, int tabPos,
            int leftIndent, int firstIndent, PropertiesPool propertiesPool) {
        // left aligned with a fixed hanging indent
        return createLvlDetailed(ilvl, tplc, nfc, lvlText, 0, tabPos, leftIndent, -400,
                null, propertiesPool);
    }
}
