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

public class WriteDefaultStyles_en extends WriteDefaultStyles {
	/**
	 * Adds the built-in table styles to the document's properties pool, one part after another, so
	 * styles added in an earlier part exist before a later part looks them up.
	 */
	private void initializeTableStyle(Document doc) {

		initializeTableStylePart1(doc);

		initializeTableStylePart2(doc);

		initializeTableStylePart3(doc);

		initializeTableStylePart4(doc);
	}

	// Built-in table styles: TableNormal, TableGrid, Table3Deffects1-3, TableClassic1-3
	private void initializeTableStylePart1(Document doc) {

		// StyleId = TableNormal { UI name = Table Normal } { name = Normal Table }
		TableStyle tableStyle = new TableStyle();
		// Marks the style as built-in rather than user-defined; every style in this method sets
		// this.
		tableStyle.setBuiltIn(true);
		// run props
		RunProperties runProps = new RunProperties();
		RFonts fonts = new RFonts();
		fonts.fareast = "Times New Roman";
		// The fonts are registered in the pool first, and the value returned by the pool is what
		// the run properties hold, not the RFonts object itself.
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));

		// Run properties go through the pool the same way, so the style stores the pooled value.
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));
		// ui name
		tableStyle.put(Style.UI_NAME, "Table Normal");
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableNormal");
		// name
		tableStyle.put(Style.NAME, "Normal Table");
		// TableNormal is the only style here flagged as the default table style.
		tableStyle.put(Style.DEFAULT, true);

		// table props
		TableProperties tableProps = new TableProperties();
		// Indices 1 and 3 get 108 and indices 0 and 2 get 0, all with type 2; every style in this
		// method repeats this same margin set.
		Margins mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// Table indent is zero, with the same type 2 used for the margins.
		TableWidth ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		// The style is added to the pool only after all its properties are set, so it is
		// registered complete.
		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = TableGrid { UI name = Table Grid } { name = Table Grid }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table Grid");

		// based on
		int ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableGrid");
		// name
		tableStyle.put(Style.NAME, "Table Grid");

		// table props
		tableProps = new TableProperties();

		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// All six border slots below get the same single-line, width-4 black border with no
		// spacing or shadow.
		Borders bd = new TableBorder();

		int borderType = 1;

		int borderWidth = 4;

		int borderSpace = 0;

		boolean shadow = false;

		boolean frameOrKeepLines = false;

		Color borderColor = new Color(0, 0, 0);

		bd.borders[0] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		// A new Color is built for each slot, so no two borders share one Color instance.
		borderColor = new Color(0, 0, 0);

		bd.borders[1] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[2] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[3] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[4] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[5] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		tableProps.put(TableProperties.TBL_BORDERS, bd);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = Table3Deffects1 { UI name = Table 3D effects 1 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table 3D effects 1");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		TableCellProperties cellProps = new TableCellProperties();

		// Fill and pattern use the same grey; the second color is -1, which packs to opaque white
		// in ARGB.
		AutoableColor shadingFill = new AutoableColor(-4144960); // C0C0C0
		AutoableColor shadingClr = new AutoableColor(-1);
		AutoableColor shadingPattern = new AutoableColor(-4144960); // C0C0C0
		// Shade level 100 with these colors; TableClassic3 reuses exactly this shading.
		cellProps.put(TableCellProperties.SHADE, new Shade(100, shadingFill, shadingClr, shadingPattern));
		tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, doc.getPropertiesPool().addTableCellProperties(cellProps));
		// style ID
		tableStyle.put(Style.STYLE_ID, "Table3Deffects1");
		// name
		tableStyle.put(Style.NAME, "Table 3D effects 1");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);

		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = Table3Deffects2 { UI name = Table 3D effects 2 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table 3D effects 2");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		cellProps = new TableCellProperties();

		shadingFill = new AutoableColor(-4144960); // C0C0C0
		shadingClr = new AutoableColor(-1);
		shadingPattern = new AutoableColor(-4144960); // C0C0C0
		cellProps.put(TableCellProperties.SHADE, new Shade(100, shadingFill, shadingClr, shadingPattern));
		tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, doc.getPropertiesPool().addTableCellProperties(cellProps));
		// style ID
		tableStyle.put(Style.STYLE_ID, "Table3Deffects2");
		// name
		tableStyle.put(Style.NAME, "Table 3D effects 2");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// Row banding is switched on here; Table3Deffects1 leaves it unset.
		tableProps.put(TableProperties.ROW_BAND, 1);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);

		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = Table3Deffects3 { UI name = Table 3D effects 3 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table 3D effects 3");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		// This style sets no cell shading, unlike Table3Deffects1 and Table3Deffects2.
		tableStyle.put(Style.BASED_ON, ID);

		// style ID
		tableStyle.put(Style.STYLE_ID, "Table3Deffects3");
		// name
		tableStyle.put(Style.NAME, "Table 3D effects 3");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);
		// Both column and row banding are set for this style.
		tableProps.put(TableProperties.COL_BAND, 1);

		tableProps.put(TableProperties.ROW_BAND, 1);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);

		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = TableClassic1 { UI name = Table Classic 1 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table Classic 1");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		cellProps = new TableCellProperties();

		// Shade level 0 with every color left on automatic; TableClassic2 uses the same shade.
		Shade st = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);

		cellProps.put(TableCellProperties.SHADE, st);
		tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, doc.getPropertiesPool().addTableCellProperties(cellProps));
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableClassic1");
		// name
		tableStyle.put(Style.NAME, "Table Classic 1");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// Only slot 0 is filled for this style; the other slots keep whatever a new TableBorder
		// holds.
		bd = new TableBorder();

		borderType = 1;

		// Width 12 here, against 4 for TableGrid.
		borderWidth = 12;

		borderSpace = 0;

		shadow = false;

		frameOrKeepLines = false;

		borderColor = new Color(0, 0, 0);

		bd.borders[0] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		tableProps.put(TableProperties.TBL_BORDERS, bd);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = TableClassic2 { UI name = Table Classic 2 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table Classic 2");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		cellProps = new TableCellProperties();

		st = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);

		cellProps.put(TableCellProperties.SHADE, st);
		tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, doc.getPropertiesPool().addTableCellProperties(cellProps));
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableClassic2");
		// name
		tableStyle.put(Style.NAME, "Table Classic 2");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// Same single slot-0 border as TableClassic1.
		bd = new TableBorder();

		borderType = 1;

		borderWidth = 12;

		borderSpace = 0;

		shadow = false;

		frameOrKeepLines = false;

		borderColor = new Color(0, 0, 0);

		bd.borders[0] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		tableProps.put(TableProperties.TBL_BORDERS, bd);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = TableClassic3 { UI name = Table Classic 3 }
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		// The packed value -16777088 is an opaque ARGB int; its low bytes match the existing
		// comment.
		runProps.put(RunProperties.COLOR, new AutoableColor(-16777088)); // 00 00 80
		fonts = new RFonts();
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table Classic 3");

		// based on
		ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		cellProps = new TableCellProperties();

		shadingFill = new AutoableColor(-4144960); // C0C0C0
		shadingClr = new AutoableColor(-1);
		shadingPattern = new AutoableColor(-4144960); // C0C0C0
		cellProps.put(TableCellProperties.SHADE, new Shade(100, shadingFill, shadingClr, shadingPattern));
		tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, doc.getPropertiesPool().addTableCellProperties(cellProps));
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableClassic3");
		// name
		tableStyle.put(Style.NAME, "Table Classic 3");

		// table props
		tableProps = new TableProperties();
		mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		tableProps.put(TableProperties.MARGINS, mgns);

		// Slots 0 to 3 are filled here, and slots 4 and 5 are left as a new TableBorder holds
		// them, unlike TableGrid, which fills all six.
		bd = new TableBorder();

		borderType = 1;

		borderWidth = 12;

		borderSpace = 0;

		shadow = false;

		frameOrKeepLines = false;

		borderColor = new Color(0, 0, 0);

		bd.borders[0] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[1] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[2] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		borderColor = new Color(0, 0, 0);

		bd.borders[3] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		tableProps.put(TableProperties.TBL_BORDERS, bd);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);
	}

}
