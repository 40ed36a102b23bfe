package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;

/**
 * english default style.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

    /**
     * Registers the second batch of built-in English paragraph styles with the document's
     * properties pool. Every style is built the same way: paragraph properties, display name, run
     * properties, then BASED_ON "Normal", STYLE_ID and NAME, and finally addStyle. The string
     * passed to getStyleID for a style's own ID must match the NAME set on it a few lines later,
     * or the paragraph properties will point at a different style ID.
     */
    private void initializeParagraphStylePart2(Document doc) {

        ParagraphStyle elementTmp = null;
        ParagraphProperties pProps = null;
        RunProperties rProps = null;

        /**
         * endnote text
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        int endnote_styleid = doc.getPropertiesPool().getStyleID("endnote text", 0);
        pProps.put(ParagraphProperties.STYLE, endnote_styleid);
        // The properties object is handed to the pool, and what the pool returns is stored in the
        // style. Later puts on pProps are not read again by this code.
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Endnote Text");

        rProps = new RunProperties();
        // SIZE and SIZE_CS are set to the same value so complex-script text gets the same size as
        // other text. Setting only one would let the other fall back to the base style.
        rProps.put(RunProperties.SIZE_CS, (int)20);
        rProps.put(RunProperties.SIZE, (int)20);
        // Run properties go through the pool in the same way as paragraph properties.
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Each style looks up "Normal" by name for its BASED_ON value. This relies on the pool
        // resolving that name when this method runs.
        int endnote_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, endnote_basedon);
        elementTmp.put(Style.STYLE_ID, "EndnoteText");
        elementTmp.put(Style.NAME, "endnote text");
        // addStyle is the last step, after all properties are set on elementTmp. elementTmp is
        // then reassigned to a new object, never reused.
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * envelope address
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        // The left indent is 9360 - 6480 = 2880, in the same units as the frame sizes below.
        pProps.put(ParagraphProperties.LEFT, (int)9360 - 6480);

        int envelope_address_styleid = doc.getPropertiesPool().getStyleID("envelope address", 0);
        pProps.put(ParagraphProperties.STYLE, envelope_address_styleid);
        // This frame is stored directly in the paragraph properties. It does not go through a pool
        // add call the way fonts and run properties do.
        FrameProperties framePr = new FrameProperties();
        framePr.put(FrameProperties.HANCHOR, (int)3);
        framePr.put(FrameProperties.HSPACE, (int)180);
        framePr.put(FrameProperties.H, (int)1980);
        // The frame width is 9360 - 1440 = 7920. It is derived from the same 9360 as the left
        // indent above, so change the two together.
        framePr.put(FrameProperties.W, (int)9360 - 1440);
        framePr.put(FrameProperties.H_RULE, (int)1);
        framePr.put(FrameProperties.WRAP, (int)0);
        framePr.put(FrameProperties.X_ALIGN, (int)1);
        framePr.put(FrameProperties.Y_ALIGN, (int)3);

        pProps.put(ParagraphProperties.FRAME_PR, framePr);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Envelope Address");

        rProps = new RunProperties();
        RFonts fonts = new RFonts();
        // The ascii, cs and hansi font slots all get the same face, so every script range renders
        // in Arial.
        fonts.ascii = "Arial";
        fonts.cs = "Arial";
        fonts.hansi = "Arial";
        // Fonts are registered with the pool, and the pool's return value is what gets stored in
        // the run properties.
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int envelope_address_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, envelope_address_basedon);
        elementTmp.put(Style.STYLE_ID, "EnvelopeAddress");
        elementTmp.put(Style.NAME, "envelope address");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * envelope return
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        int envelope_return_styleid = doc.getPropertiesPool().getStyleID("envelope return", 0);
        pProps.put(ParagraphProperties.STYLE, envelope_return_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Envelope Return");

        rProps = new RunProperties();
        rProps.put(RunProperties.SIZE_CS, (int)20);
        rProps.put(RunProperties.SIZE, (int)20);
        RFonts rFonts = new RFonts();
        rFonts.ascii = "Arial";
        rFonts.cs = "Arial";
        rFonts.hansi = "Arial";
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(rFonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int envelope_return_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, envelope_return_basedon);
        elementTmp.put(Style.STYLE_ID, "EnvelopeReturn");
        elementTmp.put(Style.NAME, "envelope return");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * footer
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        int footer_styleid = doc.getPropertiesPool().getStyleID("footer", 0);
        pProps.put(ParagraphProperties.STYLE, footer_styleid);
        // Footer and header carry identical tab stops: one centred, one right-aligned. Keep the
        // two blocks in step when changing either.
        Tabs tabs = new Tabs();
        Tab tab = new Tab();

        tab.setAlignment(1);
        // The centre tab sits at half of the right tab. 8838 / 2 = 4419 exactly, so integer
        // division loses nothing. An odd width would drop the half unit.
        tab.setPosition((int)8838 / 2);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        tab = new Tab();

        tab.setAlignment(2);
        // The right-aligned tab sits at the full 8838. Keep it equal to twice the centre position
        // so the centre tab stays in the middle.
        tab.setPosition(8838);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        pProps.put(ParagraphProperties.TABS, tabs);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Footer");
        // Footer still gets an empty RunProperties registered, so every style in this batch has a
        // RUN_PROPERTIES entry.
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int footer_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, footer_basedon);
        elementTmp.put(Style.STYLE_ID, "Footer");
        elementTmp.put(Style.NAME, "footer");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * footnote text
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        int footnote_styleid = doc.getPropertiesPool().getStyleID("footnote text", 0);
        pProps.put(ParagraphProperties.STYLE, footnote_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Footnote Text");
        rProps = new RunProperties();
        rProps.put(RunProperties.SIZE_CS, (int)20);
        rProps.put(RunProperties.SIZE, (int)20);
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int footnote_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, footnote_basedon);
        elementTmp.put(Style.STYLE_ID, "FootnoteText");
        elementTmp.put(Style.NAME, "footnote text");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * header
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        int header_styleid = doc.getPropertiesPool().getStyleID("header", 0);
        pProps.put(ParagraphProperties.STYLE, header_styleid);
        // New Tabs and Tab objects are made here rather than reusing the footer's. The footer's
        // tab list is already held by its paragraph properties, so editing it here would change
        // the footer too.
        tabs = new Tabs();
        tab = new Tab();
        tab.setAlignment(1);
        tab.setPosition((int)8838 / 2);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        tab = new Tab();
        tab.setAlignment(2);
        tab.setPosition(8838);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        pProps.put(ParagraphProperties.TABS, tabs);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Header");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int header_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, header_basedon);
        elementTmp.put(Style.STYLE_ID, "Header");
        elementTmp.put(Style.NAME, "header");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * HTML Address
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        int html_address_styleid = doc.getPropertiesPool().getStyleID("HTML Address", 0);
        pProps.put(ParagraphProperties.STYLE, html_address_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "HTML Address");
        rProps = new RunProperties();
        // ITALIC and ITALIC_CS are both set so italics also apply to complex-script runs.
        rProps.put(RunProperties.ITALIC_CS, (boolean)true);
        rProps.put(RunProperties.ITALIC, (boolean)true);
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int html_address_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, html_address_basedon);
        elementTmp.put(Style.STYLE_ID, "HTMLAddress");
        elementTmp.put(Style.NAME, "HTML Address");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * HTML Preformatted
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        int html_preformatted_styleid = doc.getPropertiesPool().getStyleID("HTML Preformatted", 0);
        pProps.put(ParagraphProperties.STYLE, html_preformatted_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "HTML Preformatted");

        rProps = new RunProperties();
        rProps.put(RunProperties.SIZE_CS, (int)20);
        rProps.put(RunProperties.SIZE, (int)20);
        // rFonts is reassigned to a new object rather than mutated. The envelope return style's
        // fonts were already passed to the pool, so the HTML Preformatted fonts must be a separate
        // object.
        rFonts = new RFonts();
        rFonts.ascii = "Courier New";
        rFonts.cs = "Courier New";
        rFonts.hansi = "Courier New";
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(rFonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int html_preformatted_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, html_preformatted_basedon);
        elementTmp.put(Style.STYLE_ID, "HTMLPreformatted");
        elementTmp.put(Style.NAME, "HTML Preformatted");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 1
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        // The index levels indent by 240 per level, 240 × n for index n, each with a -240
        // first-line indent. The first line of level n therefore starts at 240 × (n - 1). For
        // example, index 1 starts at 0 and wraps at 240, and index 8 starts at 1680 and wraps at
        // 1920.
        pProps.put(ParagraphProperties.LEFT, (int)240);
        int index_1_styleid = doc.getPropertiesPool().getStyleID("index 1", 0);
        pProps.put(ParagraphProperties.STYLE, index_1_styleid);
        // This negative value is a hanging indent: the first line starts 240 left of the following
        // lines.
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 1");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_1_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_1_basedon);
        elementTmp.put(Style.STYLE_ID, "Index1");
        elementTmp.put(Style.NAME, "index 1");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 2
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)480);
        int index_2_styleid = doc.getPropertiesPool().getStyleID("index 2", 0);
        pProps.put(ParagraphProperties.STYLE, index_2_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 2");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_2_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_2_basedon);
        elementTmp.put(Style.STYLE_ID, "Index2");
        elementTmp.put(Style.NAME, "index 2");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 3
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)720);
        int index_3_styleid = doc.getPropertiesPool().getStyleID("index 3", 0);
        pProps.put(ParagraphProperties.STYLE, index_3_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 3");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_3_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_3_basedon);
        elementTmp.put(Style.STYLE_ID, "Index3");
        elementTmp.put(Style.NAME, "index 3");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 4
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)960);
        int index_4_styleid = doc.getPropertiesPool().getStyleID("index 4", 0);
        pProps.put(ParagraphProperties.STYLE, index_4_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 4");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_4_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_4_basedon);
        elementTmp.put(Style.STYLE_ID, "Index4");
        elementTmp.put(Style.NAME, "index 4");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 5
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)1200);
        int index_5_styleid = doc.getPropertiesPool().getStyleID("index 5", 0);
        pProps.put(ParagraphProperties.STYLE, index_5_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 5");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_5_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_5_basedon);
        elementTmp.put(Style.STYLE_ID, "Index5");
        elementTmp.put(Style.NAME, "index 5");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 6
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)1440);
        int index_6_styleid = doc.getPropertiesPool().getStyleID("index 6", 0);
        pProps.put(ParagraphProperties.STYLE, index_6_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 6");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_6_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_6_basedon);
        elementTmp.put(Style.STYLE_ID, "Index6");
        elementTmp.put(Style.NAME, "index 6");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 7
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)1680);
        int index_7_styleid = doc.getPropertiesPool().getStyleID("index 7", 0);
        pProps.put(ParagraphProperties.STYLE, index_7_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 7");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_7_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_7_basedon);
        elementTmp.put(Style.STYLE_ID, "Index7");
        elementTmp.put(Style.NAME, "index 7");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * index 8
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();
        pProps.put(ParagraphProperties.LEFT, (int)1920);
        int index_8_styleid = doc.getPropertiesPool().getStyleID("index 8", 0);
        pProps.put(ParagraphProperties.STYLE, index_8_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, (int)-240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 8");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        int index_8_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, index_8_basedon);
        elementTmp.put(Style.STYLE_ID, "Index8");
        elementTmp.put(Style.NAME, "index 8");
        doc.getPropertiesPool().addStyle(elementTmp);
    }
}
