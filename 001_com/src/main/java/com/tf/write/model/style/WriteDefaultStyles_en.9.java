package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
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
 * Builds the built-in style definitions for the English locale and registers each one in the
 * document's properties pool.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/**
	 * Registers the later table styles, two table-of-contents paragraph styles and the Table Web
	 * variants. Each block builds its property objects first and adds them to the pool, because a
	 * style stores only the integer ids that the pool returns, not the objects.
	 */
	private void initializeTableStylePart4(Document wdoc) {
		//Table List 7
		TableStyle tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);
		RunProperties runProps = new RunProperties();
		
		RFonts tableFonts = new com.tf.write.model.struct.RFonts();
		tableFonts.fareast = "Batang";
	
		// The pool returns an id for the fonts, and the run properties store that id. The fonts
		// therefore have to be added before the run properties that point to them.
		int tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
		runProps.put(RunProperties.FONTS, tableFontsId);
		
		// This id is what the style keeps, so the run properties must go into the pool before they
		// are put on the style.
		int runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
		//set runfont id to table run props
		tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
		
		tableStyle.put(Style.UI_NAME, "Table List 7");
		// The lookup expects "Normal Table" to be registered already with style type 2. Every
		// table style below repeats this lookup, so the Normal Table style must be added before
		// this method runs.
		int iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
		tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
		tableStyle.put(Style.STYLE_ID, "TableList7");
		tableStyle.put(Style.NAME, "Table List 7");
		
		//table props
		TableProperties tableProps = new TableProperties();
		// Margin slots 0 to 3 are top, left, bottom and right, as the comments below mark them.
		// Every slot is given type 2, with 108 on the sides and 0 on the top and bottom. The same
		// pattern is repeated in every table style in this method.
		Margins margins2 = new Margins();
		//left right margin
		margins2.margins[1] = 108;
		margins2.types[1] = 2;
		margins2.margins[3] = 108;
		margins2.types[3] = 2;
        //top bottom margin
		margins2.margins[0] = 0;
		margins2.types[0] = 2;
		margins2.margins[2] = 0;
		margins2.types[2] = 2;
		tableProps.put(TableProperties.MARGINS, margins2);
		//row band
		tableProps.put(TableProperties.ROW_BAND, 1);
		
		// Border slots 0 to 5 are top, left, bottom, right, inside horizontal and inside vertical.
		// A slot that is never filled stays at whatever TableBorder starts it with.
		Borders border2 = new TableBorder();
		// In this style the top and bottom borders use width argument 12 and the left and right
		// use 6, all in color (0,128,0). Only the inside horizontal border is black.
		Border tblB = new Border(1, 12, 0,
				false, false, new Color(0, 128, 0));//top
		border2.borders[0] = tblB;
		Border tblB2 = new Border(1, 6, 0,
				false, false, new Color(0, 128, 0));//left
		border2.borders[1] = tblB2;
		Border tblB4 = new Border(1, 12, 0,
				false, false, new Color(0, 128, 0));//bottom
		border2.borders[2] = tblB4;
		Border tblB5 = new Border(1, 6, 0,
				false, false, new Color(0, 128, 0));//right
		border2.borders[3] = tblB5;
		Border tblB3 = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//inside horizontal
		border2.borders[4] = tblB3;
		tableProps.put(TableProperties.TBL_BORDERS, border2);	
		
		
		// A table indent of 0 with type 2 is set on every table style in this method.
		TableWidth indent = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, indent);
		
		// The table properties must be complete before they are added here, because the style
		// keeps only the returned id.
		int tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
		//set table id
		tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
		
		// The style is added last, so every id it refers to already exists in the pool.
		wdoc.getPropertiesPool().addStyle(tableStyle);
		
		//Table List 8
		tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);
		runProps = new RunProperties();
		
		tableFonts = new com.tf.write.model.struct.RFonts();
		tableFonts.fareast = "Batang";
	
		tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
		runProps.put(RunProperties.FONTS, tableFontsId);
		
		runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
		//set runfont id to table run props
		tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
		
		tableStyle.put(Style.UI_NAME, "Table List 8");
		iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
		tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
		tableStyle.put(Style.STYLE_ID, "TableList8");
		tableStyle.put(Style.NAME, "Table List 8");
		
		//table props
		tableProps = new TableProperties();
		margins2 = new Margins();
		//left right margin
		margins2.margins[1] = 108;
		margins2.types[1] = 2;
		margins2.margins[3] = 108;
		margins2.types[3] = 2;
        //top bottom margin
		margins2.margins[0] = 0;
		margins2.types[0] = 2;
		margins2.margins[2] = 0;
		margins2.types[2] = 2;
		tableProps.put(TableProperties.MARGINS, margins2);
		//row band
		tableProps.put(TableProperties.ROW_BAND, 1);
		
		// Table List 8 fills only the four outer sides, so there is no inside horizontal border
		// here, unlike Table List 7.
		border2 = new TableBorder();
		tblB = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//top
		border2.borders[0] = tblB;
		tblB2 = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//left
		border2.borders[1] = tblB2;
		tblB4 = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//bottom
		border2.borders[2] = tblB4;
		tblB5 = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//right
		border2.borders[3] = tblB5;
		tableProps.put(TableProperties.TBL_BORDERS, border2);	
		
		indent = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, indent);
		
		tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
		//set table id
		tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
		
		wdoc.getPropertiesPool().addStyle(tableStyle);
		
        //Table of Authorities
		ParagraphStyle styleProperties = new ParagraphStyle();
		styleProperties.setBuiltIn(true);
		
		ParagraphProperties paraProps = new ParagraphProperties();
		//indent left
		paraProps.put(ParagraphProperties.LEFT, 240);
		
		// The STYLE property holds the id of the style registered under this lowercase name with
		// type 0. The result depends on whether that style is already in the pool when this line
		// runs.
		int iBasedOnNormal = wdoc.getPropertiesPool().getStyleID("table of authorities", 0); 
		paraProps.put(ParagraphProperties.STYLE, iBasedOnNormal);
		
        //indent first line hanging
		paraProps.put(ParagraphProperties.FIRST_LINE, -240);

		int paraPropsId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		styleProperties.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paraPropsId);
		
		styleProperties.put(Style.UI_NAME, "Table of Authorities");
		
		// The style is given empty run properties so that it still carries a valid run-properties
		// id.
		RunProperties runProperties = new RunProperties();
		int runPropId = wdoc.getPropertiesPool().addRunProperties(runProperties);
		styleProperties.put(ParagraphStyle.RUN_PROPERTIES, runPropId);
		
		// This expects "Normal" to be registered already as a type-0 style.
		int iBasedOnNormalStyle = wdoc.getPropertiesPool().getStyleID("Normal", 0); 
		styleProperties.put(Style.BASED_ON, iBasedOnNormalStyle);
		styleProperties.put(Style.STYLE_ID, "TableofAuthorities");
		// NAME is the lowercase form, and it is the same string used in the STYLE lookup above.
		// UI_NAME keeps the capitalized form.
		styleProperties.put(Style.NAME, "table of authorities");
		
		wdoc.getPropertiesPool().addStyle(styleProperties);

		//Table of Figures
		styleProperties = new ParagraphStyle();
		styleProperties.setBuiltIn(true);
		
		paraProps = new ParagraphProperties();

		// Table of Figures sets no indents. Only the style reference goes into its paragraph
		// properties.
		iBasedOnNormal = wdoc.getPropertiesPool().getStyleID("table of figures", 0); 
		paraProps.put(ParagraphProperties.STYLE, iBasedOnNormal);
		
		paraPropsId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		styleProperties.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paraPropsId);
		
		styleProperties.put(Style.UI_NAME, "Table of Figures");
		
		runProperties = new RunProperties();
		runPropId = wdoc.getPropertiesPool().addRunProperties(runProperties);
		styleProperties.put(ParagraphStyle.RUN_PROPERTIES, runPropId);
		
		iBasedOnNormalStyle = wdoc.getPropertiesPool().getStyleID("Normal", 0); 
		styleProperties.put(Style.BASED_ON, iBasedOnNormalStyle);
		styleProperties.put(Style.STYLE_ID, "TableofFigures");
		styleProperties.put(Style.NAME, "table of figures");
		
		wdoc.getPropertiesPool().addStyle(styleProperties);
		
		//END Table of FIgures
		
		//TableProfessional
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Professional");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
        
        TableCellProperties cellProps = new TableCellProperties();
        // The cell shade uses pattern 0 with all colors AUTO. Only some styles in this method add
        // cell properties; the others leave TABLE_CELL_PROPERTIES unset.
        Shade shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        int styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableProfessional");
        tableStyle.put(Style.NAME, "Table Professional");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        border2 = new TableBorder();
        tblB = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tblB3 = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//inside horizontal
        border2.borders[4] = tblB3;
        // Here tblB is reused for the inside vertical border. The top border was already stored in
        // slot 0, so reassigning the variable does not change that slot.
        tblB = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//inside verticle
        border2.borders[5] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Simple 1
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Simple 1");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        cellProps = new TableCellProperties();
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableSimple1");
        tableStyle.put(Style.NAME, "Table Simple 1");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        border2 = new TableBorder();
        // Table Simple 1 fills only the top border slot. The other five slots are left as
        // TableBorder starts them.
        tblB = new Border(1, 12, 0,
                false, false, new Color(0, 128, 0));//top
        border2.borders[0] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Simple 2
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Simple 2");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        // Table Simple 2 puts no TBL_BORDERS on its table properties at all.
        tableStyle.put(Style.STYLE_ID, "TableSimple2");
        tableStyle.put(Style.NAME, "Table Simple 2");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Simple 3
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Simple 3");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        cellProps = new TableCellProperties();
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableSimple3");
        tableStyle.put(Style.NAME, "Table Simple 3");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        border2 = new TableBorder();
        tblB = new Border(1, 12, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(1, 12, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(1, 12, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(1, 12, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Subtle 1
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Subtle 1");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
        
        tableStyle.put(Style.STYLE_ID, "TableSubtle1");
        tableStyle.put(Style.NAME, "Table Subtle 1");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);

        //row band
        tableProps.put(TableProperties.ROW_BAND, 1);
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Subtle 2
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Subtle 2");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
        
        tableStyle.put(Style.STYLE_ID, "TableSubtle2");
        tableStyle.put(Style.NAME, "Table Subtle 2");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        border2 = new TableBorder();
        // Table Subtle 2 fills only the left border slot.
        tblB2 = new Border(1, 6, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Theme
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Theme");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        tableStyle.put(Style.STYLE_ID, "TableTheme");
        tableStyle.put(Style.NAME, "Table Theme");
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        border2 = new TableBorder();
        // Table Theme uses width argument 4 on all six sides, the thinnest border in this method.
        tblB = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tblB3 = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//inside horizontal
        border2.borders[4] = tblB3;
        tblB = new Border(1, 4, 0,
                false, false, new Color(0, 0, 0));//inside verticle
        border2.borders[5] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Web 1
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Web 1");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        cellProps = new TableCellProperties();
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb1");
        tableStyle.put(Style.NAME, "Table Web 1");
        
        // Cell spacing of 20 with type 2 is stored on the row properties here and again on the
        // table properties below. Each use gets its own TableWidth instance rather than sharing
        // one.
        TableRowProperties ttableRowProperty = new TableRowProperties();
        TableWidth cellspaceconverted = new TableWidth(20, 2);
        // The key comes from TableProperties even though it is put on a TableRowProperties object,
        // and its spelling is kept as declared.
        ttableRowProperty.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);        
        int rowPropertyID = wdoc.getPropertiesPool().addTableRowProperties(ttableRowProperty);
        tableStyle.put(TableStyle.TABLE_ROW_PROPERTIES, rowPropertyID);
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        cellspaceconverted = new TableWidth(20, 2);
        tableProps.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
       
        border2 = new TableBorder();
        // The Table Web styles differ only in their first border argument and widths. Web 1 uses
        // 24 with width 6, Web 2 uses 25 with width 6, and Web 3 uses 24 with 24 on the outer
        // sides and 6 on the inside.
        tblB = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tblB3 = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//inside horizontal
        border2.borders[4] = tblB3;
        tblB = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//inside verticle
        border2.borders[5] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Web 2
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Web 2");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table

        cellProps = new TableCellProperties();
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb2");
        tableStyle.put(Style.NAME, "Table Web 2");
        
        ttableRowProperty = new TableRowProperties();
        cellspaceconverted = new TableWidth(20, 2);
        ttableRowProperty.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
        rowPropertyID = wdoc.getPropertiesPool().addTableRowProperties(ttableRowProperty);
        tableStyle.put(TableStyle.TABLE_ROW_PROPERTIES, rowPropertyID);
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        cellspaceconverted = new TableWidth(20, 2);
        tableProps.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
       
        border2 = new TableBorder();
        tblB = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tblB3 = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//inside horizontal
        border2.borders[4] = tblB3;
        tblB = new Border(25, 6, 0,
                false, false, new Color(0, 0, 0));//inside verticle
        border2.borders[5] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
        
        //Table Web 3
        tableStyle = new TableStyle();
        tableStyle.setBuiltIn(true);
        runProps = new RunProperties();
        
        tableFonts = new com.tf.write.model.struct.RFonts();
        tableFonts.fareast = "Batang";

        tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
        runProps.put(RunProperties.FONTS, tableFontsId);
        
        runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
        //set runfont id to table run props
        tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
        
        tableStyle.put(Style.UI_NAME, "Table Web 3");
        iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
        tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
        
        cellProps = new TableCellProperties();
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb3");
        tableStyle.put(Style.NAME, "Table Web 3");
        
        ttableRowProperty = new TableRowProperties();
        cellspaceconverted = new TableWidth(20, 2);
        ttableRowProperty.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
        rowPropertyID = wdoc.getPropertiesPool().addTableRowProperties(ttableRowProperty);
        tableStyle.put(TableStyle.TABLE_ROW_PROPERTIES, rowPropertyID);
        
        //table props
        tableProps = new TableProperties();
        margins2 = new Margins();
        //left right margin
        margins2.margins[1] = 108;
        margins2.types[1] = 2;
        margins2.margins[3] = 108;
        margins2.types[3] = 2;
        //top bottom margin
        margins2.margins[0] = 0;
        margins2.types[0] = 2;
        margins2.margins[2] = 0;
        margins2.types[2] = 2;
        tableProps.put(TableProperties.MARGINS, margins2);
        
        cellspaceconverted = new TableWidth(20, 2);
        tableProps.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
       
        border2 = new TableBorder();
        tblB = new Border(24, 24, 0,
                false, false, new Color(0, 0, 0));//top
        border2.borders[0] = tblB;
        tblB2 = new Border(24, 24, 0,
                false, false, new Color(0, 0, 0));//left
        border2.borders[1] = tblB2;
        tblB4 = new Border(24, 24, 0,
                false, false, new Color(0, 0, 0));//bottom
        border2.borders[2] = tblB4;
        tblB5 = new Border(24, 24, 0,
                false, false, new Color(0, 0, 0));//right
        border2.borders[3] = tblB5;
        tblB3 = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//inside horizontal
        border2.borders[4] = tblB3;
        tblB = new Border(24, 6, 0,
                false, false, new Color(0, 0, 0));//inside verticle
        border2.borders[5] = tblB;
        tableProps.put(TableProperties.TBL_BORDERS, border2);   
        
        indent = new TableWidth(0, 2);
        tableProps.put(TableProperties.INDENT, indent);
        
        tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
        //set table id
        tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
        
        wdoc.getPropertiesPool().addStyle(tableStyle);
	}

	/**
	 * Registers "No List" first. The two outline list styles below look it up by name with type 3,
	 * so changing this order would break their BASED_ON ids.
	 */
	private void initializeListStyle(Document wdoc) {
		// Set for No List 
		ListStyle listStyle = new ListStyle();
		listStyle.setBuiltIn(true);
		
		listStyle.put(Style.UI_NAME, "No List");
		listStyle.put(Style.STYLE_ID, "NoList");
		listStyle.put(Style.NAME, "No List");
		// No List is the only style in this class marked DEFAULT.
		listStyle.put(Style.DEFAULT, true);
		
		wdoc.getPropertiesPool().addStyle(listStyle);
		
		// Set for Outline List 2
		listStyle = new ListStyle();
		listStyle.setBuiltIn(true);
		
		listStyle.put(Style.UI_NAME, "1 / 1.1 / 1.1.1");
		int iBasedOnNoList = wdoc.getPropertiesPool().getStyleID("No List", 3); 
		listStyle.put(Style.BASED_ON, iBasedOnNoList);
		// The STYLE_ID "111111" is kept exactly as written. It comes from the UI name with the
		// separators dropped.
		listStyle.put(Style.STYLE_ID, "111111");
		
		ParagraphProperties paraProps = new ParagraphProperties();
		ListProperties listProps = new ListProperties();
		// The list style links to numbering only through this ILFO number, here 11 and 13 for
		// Outline List 1. Those numbering definitions must exist in the document for the lists to
		// render.
		listProps.put(ListProperties.ILFO, 11);
		// List styles store their numbering inside paragraph properties, which are then added to
		// the pool by id like everything else.
		paraProps.put(ParagraphProperties.LIST_PR, listProps);
		int paraPropId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, paraPropId);
		
		// NAME and UI_NAME differ here. The name is "Outline List 2", while the UI shows the
		// numbering pattern.
		listStyle.put(Style.NAME, "Outline List 2");
		
		wdoc.getPropertiesPool().addStyle(listStyle);
		
		// Set for Outline List 1
		listStyle = new ListStyle();
		listStyle.setBuiltIn(true);
		
		listStyle.put(Style.UI_NAME, "1 / a / i");
		iBasedOnNoList = wdoc.getPropertiesPool().getStyleID("No List", 3); 
		listStyle.put(Style.BASED_ON, iBasedOnNoList);
		listStyle.put(Style.STYLE_ID, "1ai");
		
		paraProps = new ParagraphProperties();
		listProps = new ListProperties();
		listProps.put(ListProperties.ILFO, 13);
		paraProps.put(ParagraphProperties.LIST_PR, listProps);
		paraPropId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, paraPropId);
		
		listStyle.put(Style.NAME, "Outline List 1");
		
		wdoc.getPropertiesPool().addStyle(listStyle);
	}
	
}
