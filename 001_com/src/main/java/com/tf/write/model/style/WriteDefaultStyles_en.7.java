package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;

import java.awt.Color;

public class WriteDefaultStyles_en extends WriteDefaultStyles {
    /**
     * Registers the second batch of built-in table styles ("Table Classic 4" through "Table Grid
     * 3") in the document's properties pool. Each block follows the same order: run properties, UI
     * name, based-on link, optional cell shading, ids and names, table properties, then addStyle.
     * Every style refers to its sub-properties by the integer ids the pool returns, so each add
     * call must run before its id is stored.
     */
    private void initializeTableStylePart2(Document doc) {
        TableStyle ts;
        RunProperties rp;
        TableCellProperties tcp;
        TableProperties tp;
        Margins margins;
        TableBorder ba;
        Border border;
        TableWidth tw;
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        RFonts rFonts = new RFonts();
        rFonts.fareast = "Batang";
        // addRunFonts returns a pool id, not the RFonts object. RUN_PROPERTIES later holds only
        // that id, so changing rFonts after this call does not reach the stored style. Every style
        // in this method sets only the fareast font, so the other font slots stay as RFonts leaves
        // them by default.
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        // The run properties are added to the pool only after FONTS is put on them. Any run
        // setting added after this line would not be part of the id stored on the style.
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Classic 4");
        // The based-on link is resolved by name through the pool, so "Normal Table" (looked up
        // with kind 2) must already be registered before this method runs. The returned int is
        // stored as is, with no check here. If the lookup yields a not-found value, it is still
        // written into BASED_ON.
        int basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // A zero-percent shade with all three colors AUTO. It gives the style an explicit cell
        // shade entry instead of inheriting one through BASED_ON. Classic 4, Elegant and Grid 1 to
        // 3 use this same value.
        Shade shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        // STYLE_ID is the space-free form of the UI name, for example "Table Classic 4" becomes
        // "TableClassic4". Keep the two in step when adding or renaming styles, because later
        // getStyleID lookups go by name.
        ts.put(Style.STYLE_ID, "TableClassic4");
        ts.put(Style.NAME,  "Table Classic 4");
        tp = new TableProperties();
        margins = new Margins();
        // Margins are written by slot. Slots 1 and 3 get 108 and slots 0 and 2 get 0, all with
        // type 2. Every style in this method uses these same four values, whether written through
        // the array or through the setters.
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Classic 4 uses a heavier border (12) on slots 0 and 2 and a lighter one (6) on slots 1
        // and 3, all black. Slots 4 and 5 are left as TableBorder creates them.
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        // A zero indent with type 2. Every style here sets it explicitly rather than relying on
        // the based-on style.
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        // TABLE_PROPERTIES stores the pool id, so margins, borders and indent must all be put on
        // tp before this call.
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        // addStyle comes last so that the style already carries every pool id it references when
        // it enters the pool.
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        // The run color is white, written as an int with 0xFF in the top byte, the same form used
        // for every AutoableColor in this method. Colorful 1 pairs white text with its full teal
        // shade.
        rp.put(RunProperties.COLOR, new AutoableColor(0xFFFFFFFF));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Colorful 1");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // A 100 percent shade. The first and third colors are the same teal and the second is
        // white, so the fill stays teal whichever of them is drawn.
        shade = new Shade(100, new AutoableColor(0xFF008080) , new AutoableColor(0xFFFFFFFF) , new AutoableColor(0xFF008080) );
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableColorful1");
        ts.put(Style.NAME,  "Table Colorful 1");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Slots 0 to 3 share one teal border at weight 12, and slot 4 gets a lighter cyan at
        // weight 6. A new Border object is made for each slot, so no two slots share an instance.
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[0] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[2] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[3] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 255, 255));
        ba.borders[4] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Colorful 2");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // A 20 percent shade. The three colors here differ from each other, unlike Colorful 1.
        shade = new Shade(20, new AutoableColor(0xFFFFFF00) , new AutoableColor(0xFFFFFFFF) , new AutoableColor(0xFFFFFFEF) );
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableColorful2");
        ts.put(Style.NAME,  "Table Colorful 2");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        // An empty TableBorder is still put on the table properties. This gives Colorful 2 an
        // explicit border entry with no slots assigned, which is not the same as leaving
        // TBL_BORDERS unset. Columns 2 and Columns 4 do leave it unset.
        ba = new TableBorder();
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Colorful 3");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // A 25 percent teal-based shade. Its third color differs from the first, unlike Colorful
        // 1.
        shade = new Shade(25, new AutoableColor(0xFF008080) , new AutoableColor(0xFFFFFFFF) , new AutoableColor(0xFFDDE6E6) );
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableColorful3");
        ts.put(Style.NAME,  "Table Colorful 3");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Colorful 3 has the heaviest borders in this batch: weight 18 black on slots 0 to 3, and
        // a weight 6 silver border on slot 4.
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        border = new Border(1, 6, 0, false, false, new Color(192, 192, 192));
        ba.borders[4] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        // Bold is set for both the regular and the complex-script variant. Setting only one would
        // leave the other to come from the based-on style. Columns 1 to 3 set both; Columns 4 and
        // 5 set neither.
        rp.put(RunProperties.BOLD, Boolean.valueOf(true));
        rp.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 1");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        // The Columns styles put no TABLE_CELL_PROPERTIES at all, so cell shading for them comes
        // only through BASED_ON.
        ts.put(Style.STYLE_ID, "TableColumns1");
        ts.put(Style.NAME,  "Table Columns 1");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        // COL_BAND is set to 1 for all five Columns styles. Contemporary sets ROW_BAND instead.
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        ba = new TableBorder();
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rp.put(RunProperties.BOLD, Boolean.valueOf(true));
        rp.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 2");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        ts.put(Style.STYLE_ID, "TableColumns2");
        ts.put(Style.NAME,  "Table Columns 2");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        // Columns 2 puts no TBL_BORDERS entry, unlike Colorful 2, which puts an empty one. Its
        // borders therefore come only through BASED_ON.
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rp.put(RunProperties.BOLD, Boolean.valueOf(true));
        rp.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 3");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        ts.put(Style.STYLE_ID, "TableColumns3");
        ts.put(Style.NAME,  "Table Columns 3");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        ba = new TableBorder();
        // Columns 3 uses a single weight 6 navy border on slots 0 to 3.
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
        ba.borders[0] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
        ba.borders[1] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
        ba.borders[2] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
        ba.borders[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 4");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        ts.put(Style.STYLE_ID, "TableColumns4");
        ts.put(Style.NAME,  "Table Columns 4");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        // Like Columns 2, Columns 4 skips TBL_BORDERS entirely. It also has no bold run settings.
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 5");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        ts.put(Style.STYLE_ID, "TableColumns5");
        ts.put(Style.NAME,  "Table Columns 5");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        ba = new TableBorder();
        // Columns 5 uses a weight 12 gray border on slots 0 to 3.
        border = new Border(1, 12, 0, false, false, new Color(128, 128, 128));
        ba.borders[0] = border;
        border = new Border(1, 12, 0, false, false, new Color(128, 128, 128));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(128, 128, 128));
        ba.borders[2] = border;
        border = new Border(1, 12, 0, false, false, new Color(128, 128, 128));
        ba.borders[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Contemporary");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        ts.put(Style.STYLE_ID, "TableContemporary");
        ts.put(Style.NAME,  "Table Contemporary");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        // Contemporary is the only style in this batch that bands rows instead of columns.
        tp.put(TableProperties.ROW_BAND , Integer.valueOf(1));
        // An empty border set is stored explicitly, as for Colorful 2 and Grid 2.
        ba = new TableBorder();
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Elegant");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableElegant");
        ts.put(Style.NAME,  "Table Elegant");
        tp = new TableProperties();
        margins = new Margins();
        margins.margins[1] = 108;
        margins.types[1] = 2;
        margins.margins[3] = 108;
        margins.types[3] = 2;
        margins.margins[0] = 0;
        margins.types[0] = 2;
        margins.margins[2] = 0;
        margins.types[2] = 2;
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Elegant gives slots 0 to 3 a first argument of 3, while the inner slots 4 and 5 use 1.
        // This is the only place in this batch where that first argument is not 1.
        border = new Border(3, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(3, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(3, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(3, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[4] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        // Slot 5 is written through getBorders() while slots 0 to 4 above use the borders field
        // directly. Both forms index the same slots, and the Grid styles use getBorders() for all
        // of theirs.
        ba.getBorders()[5] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Grid 1");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableGrid1");
        ts.put(Style.NAME,  "Table Grid 1");
        tp = new TableProperties();
        margins = new Margins();
        // From here on, margins are written through named setters instead of the slot indices used
        // above. The values are the same 108 and 0 with type 2 as in the index-based blocks.
        margins.setLeft(108);
        margins.setLeftType(2);
        margins.setRight(108);
        margins.setRightType(2);
        margins.setTop(0);
        margins.setTopType(2);
        margins.setBottom(0);
        margins.setBottomType(2);
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Grid 1 fills all six slots with the same weight 6 black border. Each slot still gets its
        // own Border instance.
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[0] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[1] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[2] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[3] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[4] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[5] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Grid 2");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableGrid2");
        ts.put(Style.NAME,  "Table Grid 2");
        tp = new TableProperties();
        margins = new Margins();
        margins.setLeft(108);
        margins.setLeftType(2);
        margins.setRight(108);
        margins.setRightType(2);
        margins.setTop(0);
        margins.setTopType(2);
        margins.setBottom(0);
        margins.setBottomType(2);
        tp.put(TableProperties.MARGINS, margins);
        // Grid 2 stores an explicit empty border set.
        ba = new TableBorder();
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Grid 3");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableGrid3");
        ts.put(Style.NAME,  "Table Grid 3");
        tp = new TableProperties();
        margins = new Margins();
        margins.setLeft(108);
        margins.setLeftType(2);
        margins.setRight(108);
        margins.setRightType(2);
        margins.setTop(0);
        margins.setTopType(2);
        margins.setBottom(0);
        margins.setBottomType(2);
        tp.put(TableProperties.MARGINS, margins);
        ba = new TableBorder();
        // Grid 3 alternates weights: 6 on slots 0 and 2, and 12 on slots 1 and 3. This is the
        // reverse of Classic 4's pattern, where slots 0 and 2 are the heavier ones.
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[0] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[1] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[2] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.getBorders()[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
    }

}
