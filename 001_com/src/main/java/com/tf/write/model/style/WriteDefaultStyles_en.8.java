package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;

import java.awt.Color;

/**
 * Built-in table styles for the English locale, registered into a document's properties pool. Each
 * style is built from pooled parts: run properties, cell properties and table properties are added
 * to the pool first, and the style stores only the returned pool index, wrapped in an Integer.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/**
	 * Registers Table Grid 4 through 8 and Table List 1 through 6, in that order, each based on
	 * "Normal Table". That style must already be in the pool when this runs, because its ID is
	 * looked up rather than created here. Each style is fully assembled before addStyle, so the
	 * pool never receives a style whose property indexes are still missing.
	 */
	private void initializeTableStylePart3(Document document) {
		// ---- Table Grid 4
		Style s;
		s = new TableStyle();
		TableStyle t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		RunProperties rp = new RunProperties();
		RFonts rf = new RFonts();
		rf.fareast = "Batang";
		// The fonts object goes into the pool first and the run properties hold its index. The run
		// properties must in turn be pooled before the style can refer to them.
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 4");
		// The ID is looked up again for every style rather than reused, so each block stands alone
		// and can be moved or deleted without breaking the others.
		int sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		TableCellProperties tcp = new TableCellProperties();
		// A zero-pattern shade with every color set to auto. It is stored explicitly as the
		// style's cell shading rather than left unset, which keeps any shading from a base style
		// from showing through.
		Shade tcs = new Shade(0, AutoableColor.AUTO,
		    AutoableColor.AUTO, AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid4");
		t.put(Style.NAME, "Table Grid 4");

		TableProperties tp = new TableProperties();
		Margins m = new Margins();
		// Indexes 1 and 3 get 108 and indexes 0 and 2 get 0, all with type 2. The same margin set
		// is repeated in every style in this method, so changing it in one block leaves the others
		// as they were.
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		// Only borders 1 and 3 are set. Any index left unassigned stays at whatever the new
		// TableBorder holds, so that side carries no border from this style.
		Borders tb = new TableBorder();
		// Each index gets its own Border instance, even when the values match, so a later change
		// to one side cannot leak into another.
		Border b = new Border(1, 12, 0, false, false,
		    new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0,
		    0));
		tb.borders[3] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		// A zero indent with the same type code 2 used for the margins.
		TableWidth ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		// The style is added last. Its run, cell and table property indexes are already set, so it
		// enters the pool complete.
		document.getPropertiesPool().addStyle(t);

		// ---- Table Grid 5
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 5");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid5");
		t.put(Style.NAME, "Table Grid 5");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		// Borders 4 and 5 use width 6, while the four borders before them use 12, so they are
		// drawn thinner than those four.
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[4] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[5] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// ---- Table Grid 6
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 6");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid6");
		t.put(Style.NAME, "Table Grid 6");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// ---- Table Grid 7
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		// Table Grid 7 is the only style in this method that sets bold, both for ordinary and
		// complex-script text. The rest of its setup matches Table Grid 5.
		rp.put(RunProperties.BOLD, true);
		rp.put(RunProperties.BOLD_CS, true);
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 7");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid7");
		t.put(Style.NAME, "Table Grid 7");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[4] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[5] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// ---- Table Grid 8
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 8");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid8");
		t.put(Style.NAME, "Table Grid 8");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		// Table Grid 8 uses width 6 on all six border indexes, in a navy RGB color (0, 0, 128)
		// instead of black.
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[0] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[1] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[2] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[3] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[4] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		tb.borders[5] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// Table List 1
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 1");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		// Table List 1 and Table List 2 set no cell properties at all, unlike the other styles
		// here that store an explicit auto shade. Cell shading for these two therefore comes only
		// from the base style.
		t.put(Style.STYLE_ID, "TableList1");
		t.put(Style.NAME, "Table List 1");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);
		// Row banding is set to 1 here, to 2 in Table List 2 and to 1 in Table List 6. All other
		// styles in this method leave it unset.
		tp.put(TableProperties.ROW_BAND, new Integer(1));

		tb = new TableBorder();
		// Borders 0 and 2 use width 12 and borders 1 and 3 use width 6, all in RGB color (0, 128,
		// 128).
		b = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
		tb.borders[0] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 128, 128));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
		tb.borders[2] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 128, 128));
		tb.borders[3] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));

		document.getPropertiesPool().addStyle(t);

		// Table List 2
		s = new TableStyle();
		t = (TableStyle) s;

		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 2");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));
		t.put(Style.STYLE_ID, "TableList2");
		t.put(Style.NAME, "Table List 2");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;
		tp.put(TableProperties.MARGINS, m);
		tp.put(TableProperties.ROW_BAND, new Integer(2));

		// An empty TableBorder is still stored, so this style carries a border set with no border
		// assigned rather than none at all.
		tb = new TableBorder();
		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// Table List 3
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 3");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableList3");
		t.put(Style.NAME, "Table List 3");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;
		tp.put(TableProperties.MARGINS, m);

		// Only borders 0 and 2 are set.
		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// Table List 4
		s = new TableStyle();
		t = (TableStyle) s;

		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 4");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableList4");
		t.put(Style.NAME, "Table List 4");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;
		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		// Border 4 is set but border 5 is not, unlike Table Grid 5 and Table Grid 7.
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[4] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// Table List 5
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 5");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		tcs = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO,
		    AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableList5");
		t.put(Style.NAME, "Table List 5");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;
		tp.put(TableProperties.MARGINS, m);

		tb = new TableBorder();
		// All five borders set here use width 6, and index 5 is left unset.
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[4] = b;
		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);

		// Table List 6
		s = new TableStyle();
		t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		rp = new RunProperties();
		rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table List 6");
		sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		tcp = new TableCellProperties();
		// Unlike the auto shades elsewhere, this shade uses pattern value 50 with explicit black
		// and white colors plus a third color passed as a packed ARGB int. Color.getRGB() returns
		// the same packed form, with the alpha bits set, which is why those values are negative
		// ints.
		tcs = new Shade(50, new AutoableColor(Color.black
		    .getRGB()), new AutoableColor(Color.white.getRGB()), new AutoableColor(
		    -8421505));
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableList6");
		t.put(Style.NAME, "Table List 6");

		tp = new TableProperties();
		m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;
		tp.put(TableProperties.MARGINS, m);
		tp.put(TableProperties.ROW_BAND, new Integer(1));

		tb = new TableBorder();
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[0] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		tp.put(TableProperties.TBL_BORDERS, tb);

		ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		document.getPropertiesPool().addStyle(t);
	}

}
