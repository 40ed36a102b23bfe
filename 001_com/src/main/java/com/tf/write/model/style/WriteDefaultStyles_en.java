package com.tf.write.model.style;

import com.tf.write.model.Document;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.struct.Underline;
import com.tf.write.model.util.TypeUtil;

/**
 * Builds the default English document setup: fonts, document and section settings, then the
 * built-in character, paragraph, table and list styles, all registered in the document's
 * properties pool.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles
{
    @Override
    public void applyDefaultWriteStyle(Document doc)
    {
        // Runs first so the fonts named by later styles, including the default run fonts, are
        // already in the pool's font table.
        initializeETC(doc);
        // Character styles must come before paragraph styles because every style below is looked
        // up by name after "Default Paragraph Font" is added, and later styles may do the same.
        initializeCharacterStyle(doc);
        initializeParagraphStyle(doc);
        initializeTableStyle(doc);
        initializeListStyle(doc);
    }
    
    /**
     * Registers the three fonts, the default run fonts, the document properties with their compat
     * block, and one default section. Each call adds to the pool, so running this twice on one
     * document would add the fonts and the section a second time.
     */
    private void initializeETC(Document doc)
    {
        
        // One buffer is reused by all three font blocks. It is reassigned before each Panose1 is
        // built, so each font gets its own array.
        byte[] bytes = null;
        {
            // Batang
            {            
                // Panose string
                String panoseStrings = "02030600000101010101";
                // Two hex digits make one byte, so a 20-character string gives 10 bytes. An odd
                // length would drop the last digit without any error.
                bytes = new byte[panoseStrings.length()/2];
                for(int i = 0; i < bytes.length; i++)
                {
                    // Each pair is parsed as hex and then parsed again with Byte.parseByte, which
                    // only accepts 0 to 127. Any pair above 7f would throw NumberFormatException,
                    // so new strings must stay within that range.
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            Panose1 panose1 = new Panose1(bytes);
            // Each word is parsed as a long so that eight-digit hex values with the top bit set do
            // not overflow int parsing. TypeUtil.getBytes then turns each value into the bytes Sig
            // expects.
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("b00002af", 16)), 
                              TypeUtil.getBytes(Long.parseLong("69d77cfb",16)),
                              TypeUtil.getBytes(Long.parseLong("00000030",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("0008009f",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // The third argument is the charset value and the sixth is passed as 2 for each font.
            // Batang and @Batang share the same Panose and Sig data.
            Font font = new Font("Batang","Batang",0x81,"Roman",panose1, 2, sig);
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // Tahoma
            {            
                // Panose string
                String panoseStrings = "020b0604030504040204";
                bytes = new byte[panoseStrings.length()/2];
                for(int i = 0; i < bytes.length; i++)
                {
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            Panose1 panose1 = new Panose1(bytes);
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("61007a87", 16)), 
                              TypeUtil.getBytes(Long.parseLong("80000000",16)),
                              TypeUtil.getBytes(Long.parseLong("00000008",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("000101ff",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // The second name is the four-letter text "null", not a null reference, and the same
            // holds for @Batang below.
            Font font = new Font("Tahoma","null",0,"Swiss",panose1, 2, sig);
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // @Batang
            {            
                // Panose string
                String panoseStrings = "02030600000101010101";
                bytes = new byte[panoseStrings.length()/2];
                for(int i = 0; i < bytes.length; i++)
                {
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            Panose1 panose1 = new Panose1(bytes);
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("b00002af", 16)), 
                              TypeUtil.getBytes(Long.parseLong("69d77cfb",16)),
                              TypeUtil.getBytes(Long.parseLong("00000030",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("0008009f",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // This font uses the same data as Batang under the '@'-prefixed name. Only the second
            // name and the charset differ from the Tahoma entry.
            Font font = new Font("@Batang","null",0x81,"Roman",panose1, 2, sig);
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // RunFonts
            RFonts rfonts = new RFonts();
            // Latin, complex-script and high-ANSI text default to Times New Roman, and only East
            // Asian text uses Batang. This makes Batang a required entry in the font table above.
            rfonts.ascii = "Times New Roman";
            rfonts.cs = "Times New Roman";
            rfonts.fareast = "Batang";
            rfonts.hansi = "Times New Roman";
            doc.getPropertiesPool().fonts.setDefaultFonts(rfonts);
        }
        
        {
            // 문서 등록
            // <w:docPr>
            DocPr docpr = new DocPr();
            // The document settings are collected in a map keyed by DocPr constants and stored in
            // the pool at the end. Keys left out here are simply absent rather than set to a
            // default.
            docpr.put(DocPr.ZOOM_PERCENT, Integer.valueOf(100));
            docpr.put(DocPr.VIEW, Integer.valueOf(1));
            docpr.put(DocPr.IGNORE_MIXED_CONTENT, Boolean.valueOf(false));
            docpr.put(DocPr.CHARACTER_SPACING_CONTROL, Integer.valueOf(0));
            docpr.put(DocPr.ALWAYS_SHOW_PLACEHOLDER_TEXT, Boolean.valueOf(false));
            docpr.put(DocPr.VALIDATE_AGAINST_SCHEMA, Boolean.valueOf(true));
            // 720 twentieths of a point gives a default tab stop every half inch.
            docpr.put(DocPr.DEFAULT_TAB_STOP, Integer.valueOf(720));
            docpr.put(DocPr.ZOOM_VAL, Integer.valueOf(0));
            docpr.put(DocPr.PUNCTUATION_KERNING, Boolean.valueOf(false));
            docpr.put(DocPr.PROOF_STATE_GRAMMAR, Integer.valueOf(0));
            // The attached template is set to the empty string instead of being left unset.
            docpr.put(DocPr.ATTACHED_TEMPLATE, "");
            docpr.put(DocPr.DO_NOT_EMBED_SYSTEM_FONTS, Boolean.valueOf(false));
            
            // <w:compat>
            Compat compat = new Compat();
            compat.put(Compat.WRAPTEXTWITHPUNCT, Boolean.valueOf(true));
            compat.put(Compat.DONTGROWAUTOFIT, Boolean.valueOf(true));
            compat.put(Compat.SNAPTOGRIDINCELL, Boolean.valueOf(true));
            compat.put(Compat.USEASIANBREAKRULES, Boolean.valueOf(true));
            compat.put(Compat.BREAKWRAPPEDTABLES, Boolean.valueOf(true));
            compat.put(Compat.USEFELAYOUT, Boolean.valueOf(true));
            
            // The compat settings are nested inside the document properties as one value, so they
            // must be filled in before this put.
            docpr.put(DocPr.COMPAT, compat);
            
            // <w:docPr>
            docpr.put(DocPr.OPTIMIZE_FOR_BROWSER, Boolean.valueOf(false));
            docpr.put(DocPr.SAVE_INVALID_XML, Boolean.valueOf(false));
            docpr.put(DocPr.PROOF_STATE_SPELLING, Integer.valueOf(0));
            
            // This replaces any docPr object already held by the pool instead of merging with it.
            doc.getPropertiesPool().docPr = docpr;
        }
        
        
        {
            // 문서 등록 - DOC의 기본 SectionPropertie 설정
            SectionProperties sectPr = new SectionProperties();
            
            // <w:sectPr>
            sectPr.put(SectionProperties.HEIGHT, Integer.valueOf(15840));
            // Page size is 12240 by 15840 twentieths of a point, which is 8.5 by 11 inches. Left,
            // right and bottom margins are 1701 and the top margin is 1985.
            sectPr.put(SectionProperties.PGMAR_FOOTER, Integer.valueOf(708));
            sectPr.put(SectionProperties.PGMAR_HEADER, Integer.valueOf(708));
            sectPr.put(SectionProperties.PGMAR_BOTTOM, Integer.valueOf(1701));
            sectPr.put(SectionProperties.PGMAR_GUTTER, Integer.valueOf(0));
            sectPr.put(SectionProperties.PGMAR_RIGHT, Integer.valueOf(1701));
            sectPr.put(SectionProperties.WIDTH, Integer.valueOf(12240));
            // 360 sets the document grid line pitch for this section.
            sectPr.put(SectionProperties.DOC_GRID_LINE, Integer.valueOf(360));
            sectPr.put(SectionProperties.PGMAR_LEFT, Integer.valueOf(1701));
            sectPr.put(SectionProperties.PGMAR_TOP, Integer.valueOf(1985));
            
            // <w:cols w:num="1" w:sep="off" w:space="708"/>
            Cols cols = new Cols();
            cols.setNum(1);
            cols.setSep(false);
            // 708 is the gap kept between columns. With a single column and no separator, it only
            // matters if the column count is raised later.
            cols.setSpace(708);
            sectPr.put(SectionProperties.COLS, cols);
            
            // This becomes the document's first section properties entry.
            doc.getPropertiesPool().addSectionProperties(sectPr);
        }        
        
    }
    
    /**
     * Adds the eighteen built-in character styles. Every style after the first is based on
     * "Default Paragraph Font", so that style must be added first.
     */
    private void initializeCharacterStyle(Document doc)
    {
        {
            // 1. Default Paragraph Font
            CharacterStyle style = new CharacterStyle();
            
            // Marks the style as built in, so it is a predefined style and not one created by the
            // user.
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Default Paragraph Font");
            style.put(Style.STYLE_ID, "DefaultParagraphFont");
            style.put(Style.NAME, "Default Paragraph Font");
            // This is the only style marked as the default character style.
            style.put(Style.DEFAULT, Boolean.valueOf(true));
            
            RunProperties run_prop = new RunProperties();
            // The run properties are empty apart from the run type, so the base style adds no
            // formatting of its own.
            run_prop.setRunType(0);
            
            // The style keeps the pool index returned by addRunProperties, not the object itself.
            // The properties must be added to the pool before the style refers to them.
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 2. Comment Reference
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Comment Reference");
            
            // The base style is found by its UI name with kind 1. If "Default Paragraph Font" had
            // not been added yet, the returned id would not point at it.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "CommentReference");
            // The internal name differs from the UI name, so lookups by name and by UI name do not
            // match for this style.
            style.put(Style.NAME, "annotation reference");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Sizes are in half-points, so 16 gives 8-point text. Both the complex-script and the
            // normal size are set to keep the two scripts the same.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(16));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(16));
            
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 3. Emphasis
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Emphasis");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "Emphasis");
            style.put(Style.NAME, "Emphasis");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Italic is set for both normal and complex-script text so the emphasis shows in
            // either script.
            run_prop.put(RunProperties.ITALIC_CS, Boolean.valueOf(true));
            run_prop.put(RunProperties.ITALIC, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 4. Endnote Reference
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Endnote Reference");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "EndnoteReference");
            style.put(Style.NAME, "endnote reference");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // VERT_ALIGN 1 is shared by the endnote and footnote reference styles. It is set
            // without any size change.
            run_prop.put(RunProperties.VERT_ALIGN, Integer.valueOf(1));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 5. FollowedHyperlink
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "FollowedHyperlink");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "FollowedHyperlink");
            style.put(Style.NAME, "FollowedHyperlink");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Only FollowedHyperlink and Hyperlink set a color, and they differ only in that
            // value. Both use underline type 2 with an automatic underline color.
            run_prop.put(RunProperties.COLOR, new AutoableColor(0xff800080));
            
            Underline und = new Underline();
            und.type = 2;
            // With AUTO, the underline color follows the text rather than a fixed color.
            und.color = AutoableColor.AUTO;
            
            run_prop.put(RunProperties.UNDERLINE, und);
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 6. Footnote Reference
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Footnote Reference");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "FootnoteReference");
            style.put(Style.NAME, "footnote reference");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.VERT_ALIGN, Integer.valueOf(1));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 7. HTML Acronym
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Acronym");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLAcronym");
            style.put(Style.NAME, "HTML Acronym");
            
            // This style has no run properties, so it adds only the link to its base style. The
            // same holds for Line Number and Page Number.
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 8. HTML Cite
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Cite");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLCite");
            style.put(Style.NAME, "HTML Cite");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.ITALIC_CS, Boolean.valueOf(true));
            run_prop.put(RunProperties.ITALIC, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 9. HTML Code
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Code");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLCode");
            style.put(Style.NAME, "HTML Code");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // 20 half-points gives 10-point text. Of the four Courier New styles, only HTML Sample
            // leaves the size unset.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                // The run fonts go into the pool as well, and the run properties store only their
                // index. No East Asian font is set, so that slot still falls back to the defaults.
                run_prop.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rfonts)));
            }
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 10. HTML Definition
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Definition");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLDefinition");
            style.put(Style.NAME, "HTML Definition");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.ITALIC_CS, Boolean.valueOf(true));
            run_prop.put(RunProperties.ITALIC, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 11. HTML Keyboard
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Keyboard");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLKeyboard");
            style.put(Style.NAME, "HTML Keyboard");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                run_prop.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rfonts)));
            }
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 12. HTML Sample
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Sample");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLSample");
            style.put(Style.NAME, "HTML Sample");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                run_prop.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rfonts)));
            }
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 13. HTML Typewriter
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Typewriter");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLTypewriter");
            style.put(Style.NAME, "HTML Typewriter");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                run_prop.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rfonts)));
            }
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 14. HTML Variable
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "HTML Variable");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLVariable");
            style.put(Style.NAME, "HTML Variable");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.ITALIC_CS, Boolean.valueOf(true));
            run_prop.put(RunProperties.ITALIC, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 15. Hyperlink
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Hyperlink");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "Hyperlink");
            style.put(Style.NAME, "Hyperlink");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            run_prop.put(RunProperties.COLOR, new AutoableColor(0xff0000ff));
            
            Underline und = new Underline();
            und.type = 2;
            und.color = AutoableColor.AUTO;
            
            run_prop.put(RunProperties.UNDERLINE, und);
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 16. Line Number
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Line Number");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "LineNumber");
            style.put(Style.NAME, "line number");
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 17. Page Number
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Page Number");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "PageNumber");
            style.put(Style.NAME, "page number");
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 18. Strong
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Strong");
            
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "Strong");
            style.put(Style.NAME, "Strong");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Bold is set for both normal and complex-script text, the same pattern the italic
            // styles use.
            run_prop.put(RunProperties.BOLD, Boolean.valueOf(true));
            run_prop.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
    }
    
    /**
     * The four parts run in this order so any lookups by name in a later part can find styles
     * added by an earlier part.
     */
    private void initializeParagraphStyle(Document doc)
    {
        initializeParagraphStylePart1(doc);
        
        initializeParagraphStylePart2(doc);
        
        initializeParagraphStylePart3(doc);

        initializeParagraphStylePart4(doc);
        
    }

}
