package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;

public class WriteDefaultStyles_en extends WriteDefaultStyles {

    /**
     * Adds the built-in paragraph styles index 9, index heading, list, list 2-5,
     * list bullet, list bullet 2-5, list continue, list continue 2-5, list number,
     * list number 2-5 and macro text to the document's properties pool.
     * 
     * @param document the Document the styles will be applied to.
     */
    private void initializeParagraphStylePart3(Document document){
        
        {
            // index 9
            ParagraphStyle style = new ParagraphStyle();
            // Every block in this method follows the same order: build the paragraph properties,
            // register them in the pool, register the run properties, resolve the parent style,
            // set the identifiers, and only then add the style. The pool indexes returned by
            // addParagraphProperties and addRunProperties are what the style stores, not the
            // property objects themselves.
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // The left indent is 2160 and the first line is pulled back by 240. The first line
            // therefore starts at 2160 - 240 = 1920 and the following lines start at 2160, which
            // gives a hanging indent.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(2160));
            // The style's own id is looked up by name before addStyle runs at the end of this
            // block. The string passed here must stay identical to the value given to Style.NAME
            // below. If the two differ, the paragraph properties point at another style's id.
            int styleID = document.getPropertiesPool().getStyleID("index 9", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // A negative FIRST_LINE is a hanging indent measured against LEFT, not an absolute
            // position.
            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-240));
            // Storing the pool index here means later edits to paragraphProperties are not
            // reflected in the style unless it is registered again.
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                               paragraphProperties)));
            style.put(Style.UI_NAME, "Index 9");

            // The run properties are left empty on purpose, so all character formatting is
            // inherited through BASED_ON. They are still added to the pool, so the style always
            // carries a RUN_PROPERTIES index.
            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            // Normal is resolved by name at this point. It has to be present in the pool before
            // this method runs for the parent link to mean anything.
            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            // STYLE_ID is the name with its spaces removed, while NAME keeps the spaced form used
            // by the getStyleID lookups. Keep the two forms consistent when adding a style.
            style.put(Style.STYLE_ID, "Index9");
            style.put(Style.NAME, "index 9");
            document.getPropertiesPool().addStyle(style);
        }
        // Index Heading
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // This style sets no indent of its own, so only the style reference goes into its
            // paragraph properties.
            int styleID = document.getPropertiesPool().getStyleID("index heading", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));

            style.put(Style.UI_NAME, "Index Heading");

            RunProperties runProperties = new RunProperties();
            // BOLD_CS is set together with BOLD so that complex-script runs are bold as well.
            // Setting only BOLD would leave that text in regular weight.
            runProperties.put(RunProperties.BOLD, Boolean.valueOf(true));
            runProperties.put(RunProperties.BOLD_CS, Boolean.valueOf(true));

            // Only the ascii, cs and hansi slots are filled. Any other font slot on RFonts is left
            // as it was created, so text routed to those slots does not get Arial from this style.
            RFonts fonts = new RFonts();
            fonts.ascii = "Arial";
            fonts.cs    = "Arial";
            fonts.hansi = "Arial";
            // The fonts are registered in the pool first, and their index is what the run
            // properties hold.
            runProperties.put(RunProperties.FONTS, Integer.valueOf(
                        document.getPropertiesPool().addRunFonts(fonts)));
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "IndexHeading");
            style.put(Style.NAME, "index heading");
            document.getPropertiesPool().addStyle(style);
        }
        // List
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // The List family steps by 283 per level: 283, 566, 849, 1132 and 1415, which is 283
            // times the level number. Each level keeps the same -283 first-line offset.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(283));
            int styleID = document.getPropertiesPool().getStyleID("List", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // With LEFT 283 and FIRST_LINE -283, the first line starts at 0 and wrapped lines
            // start at 283.
            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "List");
            style.put(Style.NAME, "List");
            document.getPropertiesPool().addStyle(style);
        }

        // List 2
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // Level 2 is 2 x 283 = 566. Its first line starts at 566 - 283 = 283, which is where
            // the wrapped lines of level 1 begin.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(566));
            int styleID = document.getPropertiesPool().getStyleID("List 2", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            // The hanging offset stays at -283 at every level, so that only LEFT changes between
            // List, List 2 and so on.
            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List 2");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "List2");
            style.put(Style.NAME, "List 2");
            document.getPropertiesPool().addStyle(style);
        }

        // List 3
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // Level 3 is 3 x 283 = 849, with its first line at 566.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(849));
            int styleID = document.getPropertiesPool().getStyleID("List 3", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List 3");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "List3");
            style.put(Style.NAME, "List 3");
            document.getPropertiesPool().addStyle(style);
        }

        // List 4
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // Level 4 is 4 x 283 = 1132, with its first line at 849.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1132));
            int styleID = document.getPropertiesPool().getStyleID("List 4", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List 4");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "List4");
            style.put(Style.NAME, "List 4");
            document.getPropertiesPool().addStyle(style);
        }

        // List 5
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // Level 5 is 5 x 283 = 1415, with its first line at 1132.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1415));
            int styleID = document.getPropertiesPool().getStyleID("List 5", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List 5");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "List5");
            style.put(Style.NAME, "List 5");
            document.getPropertiesPool().addStyle(style);
        }

        // List Bullet
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // The bullet styles set no LEFT or FIRST_LINE here. Whatever indent they show comes
            // from the list that the ILFO value refers to, not from this style.
            int styleID = document.getPropertiesPool().getStyleID("List Bullet", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // Each bullet and number style uses a distinct ILFO. List Bullet to List Bullet 5 take
            // 1 to 5, and List Number to List Number 5 take 6 to 10. Reusing a value would make
            // two styles share the same list.
            ListProperties listProperties = new ListProperties();
            listProperties.put(ListProperties.ILFO, Integer.valueOf(1));
            // The ListProperties object is stored directly inside the paragraph properties, not
            // through a pool index as fonts and run properties are.
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListBullet");
            style.put(Style.NAME, "List Bullet");
            document.getPropertiesPool().addStyle(style);
        }

        // List Bullet 2
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Bullet 2", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // This is the second of the bullet values 1 to 5.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(2));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet 2");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListBullet2");
            style.put(Style.NAME, "List Bullet 2");
            document.getPropertiesPool().addStyle(style);
        }

        // List Bullet 3
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Bullet 3", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // This is the third of the bullet values 1 to 5.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(3));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet 3");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListBullet3");
            style.put(Style.NAME, "List Bullet 3");
            document.getPropertiesPool().addStyle(style);
        }

        // List Bullet 4
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Bullet 4", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // This is the fourth of the bullet values 1 to 5.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(4));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet 4");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListBullet4");
            style.put(Style.NAME, "List Bullet 4");
            document.getPropertiesPool().addStyle(style);
        }

        // List Bullet 5
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Bullet 5", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // This is the last bullet value. The number styles continue from 6, so raising this
            // value would collide with List Number.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(5));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet 5");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListBullet5");
            style.put(Style.NAME, "List Bullet 5");
            document.getPropertiesPool().addStyle(style);
        }

        // List Continue
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            // List Continue uses the same LEFT steps as the List family (283, 566, 849, 1132,
            // 1415) but sets no FIRST_LINE, so every line of the paragraph aligns with the wrapped
            // lines of the matching List level.
            ParagraphProperties paragraphProperties = new ParagraphProperties();
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(283));
            int styleID = document.getPropertiesPool().getStyleID("List Continue", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // SPACING_AFTER of 120 is set only on the Continue styles. The List, Bullet and Number
            // styles inherit their spacing from Normal.
            paragraphProperties.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Continue");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListContinue");
            style.put(Style.NAME, "List Continue");
            document.getPropertiesPool().addStyle(style);
        }

        // List Continue 2
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // This is level 2 of the Continue family, 2 x 283 = 566, with the same spacing after.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(566));
            int styleID = document.getPropertiesPool().getStyleID("List Continue 2", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            paragraphProperties.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Continue 2");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListContinue2");
            style.put(Style.NAME, "List Continue 2");
            document.getPropertiesPool().addStyle(style);
        }

        // List Continue 3
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // This is level 3, 3 x 283 = 849.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(849));
            int styleID = document.getPropertiesPool().getStyleID("List Continue 3", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            paragraphProperties.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Continue 3");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListContinue3");
            style.put(Style.NAME, "List Continue 3");
            document.getPropertiesPool().addStyle(style);
        }

        // List Continue 4
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // This is level 4, 4 x 283 = 1132.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1132));
            int styleID = document.getPropertiesPool().getStyleID("List Continue 4", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            paragraphProperties.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Continue 4");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListContinue4");
            style.put(Style.NAME, "List Continue 4");
            document.getPropertiesPool().addStyle(style);
        }

        // List Continue 5
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // This is level 5, 5 x 283 = 1415.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1415));
            int styleID = document.getPropertiesPool().getStyleID("List Continue 5", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            paragraphProperties.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Continue 5");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListContinue5");
            style.put(Style.NAME, "List Continue 5");
            document.getPropertiesPool().addStyle(style);
        }

        // List Number
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Number", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // The number styles continue the ILFO sequence after the bullets, starting at 6.
            ListProperties listProperties = new ListProperties();
            listProperties.put(ListProperties.ILFO, Integer.valueOf(6));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Number");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListNumber");
            style.put(Style.NAME, "List Number");
            document.getPropertiesPool().addStyle(style);
        }

        // List Number 2
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Number 2", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // List Number 2 uses 7.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(7));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Number 2");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListNumber2");
            style.put(Style.NAME, "List Number 2");
            document.getPropertiesPool().addStyle(style);
        }

        // List Number 3
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Number 3", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // List Number 3 uses 8.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(8));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Number 3");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListNumber3");
            style.put(Style.NAME, "List Number 3");
            document.getPropertiesPool().addStyle(style);
        }

        // List Number 4
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Number 4", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // List Number 4 uses 9.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(9));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Number 4");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListNumber4");
            style.put(Style.NAME, "List Number 4");
            document.getPropertiesPool().addStyle(style);
        }

        // List Number 5
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            int styleID = document.getPropertiesPool().getStyleID("List Number 5", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // List Number 5 uses 10, the last value in this method.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(10));
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Number 5");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "ListNumber5");
            style.put(Style.NAME, "List Number 5");
            document.getPropertiesPool().addStyle(style);
        }

        // Macro Text
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // The name looked up here is "macro", not the UI name "Macro Text". It must match
            // Style.NAME set at the end of this block.
            int styleID = document.getPropertiesPool().getStyleID("macro", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // Nine tab stops are added at equal steps of 480, from 480 up to 9 x 480 = 4320. Every
            // stop uses the same alignment, leader and type values, so only the position differs
            // between them.
            Tabs tabs = new Tabs();

            // A fresh Tab is created for each stop, and the variable is reassigned rather than
            // reused. This keeps each added stop as a separate object.
            Tab tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(480);     // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(960);     // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(1440);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(1920);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(2400);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(2880);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(3360);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(3840);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            tab = new Tab();
            tab.setAlignment(0);      // alignment
            tab.setPosition(4320);    // position
            tab.setLeader(0);         // leader
            tab.setType(0);
            tabs.addTab(tab);

            // The Tabs object is stored directly in the paragraph properties after all nine stops
            // have been added.
            paragraphProperties.put(ParagraphProperties.TABS, tabs);

            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "Macro Text");

            // Courier New is set for the ascii, cs and hansi slots only, in the same way as the
            // Arial fonts of Index Heading.
            RunProperties runProperties = new RunProperties();
            RFonts fonts = new RFonts();
            fonts.ascii = "Courier New";
            fonts.cs    = "Courier New";
            fonts.hansi = "Courier New";
            runProperties.put(RunProperties.FONTS, Integer.valueOf(
                        document.getPropertiesPool().addRunFonts(fonts)));
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));
            // Unlike every other style in this method, Macro Text is given no BASED_ON. It
            // therefore does not link to Normal the way the others do.
            style.put(Style.STYLE_ID, "MacroText");
            style.put(Style.NAME, "macro");
            document.getPropertiesPool().addStyle(style);
        }
    }
}
