package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Shade;

import java.awt.Color;

public class WriteDefaultStyles_en extends WriteDefaultStyles {
	/**
	 * Each block below builds one built-in paragraph style and registers it in the document's
	 * properties pool. Every block follows the same order: paragraph properties, display name, run
	 * properties, base style, identifiers, then addStyle.
	 */
	private void initializeParagraphStylePart4(Document doc) {
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// All four border slots, indices 0 to 3, get identical black borders. Each slot gets its
		// own Border instance instead of sharing one object across slots.
		final Borders pbdr = new ParaBorder();
		Border border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[0] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[1] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[2] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[3] = border;
		props.put(ParagraphProperties.PARAGRAPH_BORDER, pbdr);
		props.put(ParagraphProperties.LEFT, 1134);
		// The style's own id is looked up by the same string that is later stored as NAME. If
		// either string is renamed, the other must change with it, or the paragraph properties
		// will point at a different style. The lookup runs before addStyle for this style.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Message Header", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		// A first-line value of -1134 against a left indent of 1134 makes a hanging indent.
		// Wrapped lines sit at 1134, while the first line starts at 1134 - 1134 = 0. Change the
		// two values together.
		props.put(ParagraphProperties.FIRST_LINE, -1134);
		// The shade takes the value 20 with automatic foreground and background colors, plus an
		// explicit light grey color.
		final Shade shade = new Shade(20, AutoableColor.AUTO, AutoableColor.AUTO,
				new AutoableColor(0xffcccccc));
		props.put(ParagraphProperties.PARAGRAPH_SHADE, shade);
		// Every key is put on props before the properties are handed to the pool. The style stores
		// the value the pool returns, not props itself, so any new paragraph key belongs above
		// this call.
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Message Header");
		final RunProperties run_props = new RunProperties();
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		// Fonts go through the pool as well, and the run properties keep the pool's returned
		// value. The ascii, cs and hansi slots are all set to the same face.
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		// Every style in this method is based on "Normal". That style's id is looked up by name at
		// this point, so "Normal" has to be resolvable in the pool by then.
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "MessageHeader");
		style.put(Style.NAME, "Message Header");
		// Registration comes last, after every field on the style is set.
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Blocks with no property keys still create and pool an empty ParagraphProperties and an
		// empty RunProperties. Every style therefore carries both entries.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Normal (Web)", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Normal (Web)");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "NormalWeb");
		style.put(Style.NAME, "Normal (Web)");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Normal Indent sets only a left indent of 720. Note that this equals the toc 4 indent
		// further down.
		props.put(ParagraphProperties.LEFT, 720);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Normal Indent", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Normal Indent");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "NormalIndent");
		style.put(Style.NAME, "Normal Indent");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Note Heading", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Note Heading");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "NoteHeading");
		style.put(Style.NAME, "Note Heading");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Plain Text", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Plain Text");
		final RunProperties run_props = new RunProperties();
		// SIZE_CS and SIZE are set as a pair to the same value. If you change one, change the
		// other as well, or complex-script text will render at a different size.
		run_props.put(RunProperties.SIZE_CS, 20);
		run_props.put(RunProperties.SIZE, 20);
		final RFonts fonts = new RFonts();
		fonts.ascii = "Courier New";
		fonts.cs = "Courier New";
		fonts.hansi = "Courier New";
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "PlainText");
		style.put(Style.NAME, "Plain Text");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Salutation", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Salutation");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "Salutation");
		style.put(Style.NAME, "Salutation");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Signature uses a single left indent of 4252 and no first-line value, so every line of
		// the paragraph starts at the same position.
		props.put(ParagraphProperties.LEFT, 4252);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Signature", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Signature");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "Signature");
		style.put(Style.NAME, "Signature");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Subtitle and Title share ALIGN 1 and SPACING_AFTER 60. They differ in outline level:
		// Subtitle uses 1 and Title uses 0.
		props.put(ParagraphProperties.ALIGN, 1);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Subtitle", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		props.put(ParagraphProperties.OUTLINE_LEVEL, 1);
		props.put(ParagraphProperties.SPACING_AFTER, 60);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Subtitle");
		final RunProperties run_props = new RunProperties();
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "Subtitle");
		style.put(Style.NAME, "Subtitle");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.ALIGN, 1);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Title", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		// Title is the only style here at outline level 0. It also carries SPACING_BEFORE 240,
		// which Subtitle lacks.
		props.put(ParagraphProperties.OUTLINE_LEVEL, 0);
		props.put(ParagraphProperties.SPACING_BEFORE, 240);
		props.put(ParagraphProperties.SPACING_AFTER, 60);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Title");
		final RunProperties run_props = new RunProperties();
		// BOLD and BOLD_CS are paired, as are SIZE and SIZE_CS at 32. Keep each pair equal.
		run_props.put(RunProperties.BOLD, true);
		run_props.put(RunProperties.SIZE_CS, 32);
		run_props.put(RunProperties.BOLD_CS, true);
		run_props.put(RunProperties.SIZE, 32);
		// KERN is passed as a long literal (28L), unlike the int values used for the other keys.
		// Keep the L suffix so the boxed type stays Long.
		run_props.put(RunProperties.KERN, 28L);
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "Title");
		style.put(Style.NAME, "Title");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// This lookup uses the lower-case NAME "toa heading", not the UI_NAME "TOA Heading".
		// Lookups follow NAME, so keep this string equal to the NAME set below rather than the
		// display name.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toa heading", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		props.put(ParagraphProperties.SPACING_BEFORE, 120);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOA Heading");
		// The empty RunProperties is created before the fonts are added to it. Its FONTS entry
		// holds the pooled font id, not the RFonts object.
		final RunProperties run_props = new RunProperties();
		// TOA Heading sets bold for both regular and complex-script text, with no size override,
		// so its size comes from its base style.
		run_props.put(RunProperties.BOLD, true);
		run_props.put(RunProperties.BOLD_CS, true);
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOAHeading");
		style.put(Style.NAME, "toa heading");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 1", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 1");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC1");
		style.put(Style.NAME, "toc 1");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// TOC levels step their left indent by 240 per level, so level n gets (n - 1) * 240. For
		// example, toc 2 gets 240, toc 5 gets 960 and toc 9 gets 1920. toc 1 sets no LEFT at all.
		// Keep the step uniform when editing one level.
		props.put(ParagraphProperties.LEFT, 240);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 2", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 2");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC2");
		style.put(Style.NAME, "toc 2");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 480);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 3", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 3");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC3");
		style.put(Style.NAME, "toc 3");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 720);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 4", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 4");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC4");
		style.put(Style.NAME, "toc 4");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 960);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 5", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 5");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC5");
		style.put(Style.NAME, "toc 5");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 1200);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 6", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 6");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC6");
		style.put(Style.NAME, "toc 6");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 1440);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 7", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 7");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC7");
		style.put(Style.NAME, "toc 7");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 1680);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 8", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 8");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC8");
		style.put(Style.NAME, "toc 8");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		props.put(ParagraphProperties.LEFT, 1920);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toc 9", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOC 9");
		final RunProperties run_props = new RunProperties();
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "TOC9");
		style.put(Style.NAME, "toc 9");
		doc.getPropertiesPool().addStyle(style);
	}
	}
}
