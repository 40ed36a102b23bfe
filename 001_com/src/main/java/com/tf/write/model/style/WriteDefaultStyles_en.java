/*
 * Fills a new Document's properties pool with English-locale defaults: three font entries, the
 * default run fonts, document settings, one section, and the built-in character, paragraph, table
 * and list styles. applyDefaultWriteStyle is the one public method, and it runs the five
 * initialize steps in a fixed order. Each step builds property objects, registers them through
 * doc.getPropertiesPool(), and stores the integer ids the pool returns inside style objects before
 * adding each style. Styles refer to each other by name through getStyleID, so every base style
 * has to be in the pool before any style that looks it up. The pool is the only state involved;
 * the class has no fields.
 */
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
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ParaBorder;
import java.awt.Color;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.TableRowProperties;

/**
 * Concrete subclass that does all of its work inside the pool passed in. It keeps no fields, so
 * one instance can be reused for any number of documents without carrying anything from one call
 * to the next.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles
{
    /**
     * Runs the whole default setup on doc. Calling it twice on the same document repeats every add
     * call: fonts, run properties, paragraph properties and styles all go through the add methods
     * a second time.
     */
    @Override
    public void applyDefaultWriteStyle(Document doc)
    {
        // Fonts, default run fonts, docPr and the section come first. No later step reads them
        // back; the ordering that matters is among the style steps that follow.
        initializeETC(doc);
        // Character styles come before paragraph styles. Inside this step the default paragraph
        // font is added first because the seventeen later character styles look it up by name with
        // type 1 to fill BASED_ON.
        initializeCharacterStyle(doc);
        // Paragraph styles are built next. Part1 of this step adds Normal, and both paragraph
        // styles created in the table step's Part4 resolve Normal with type 0, so this call has to
        // stay ahead of initializeTableStyle.
        initializeParagraphStyle(doc);
        // Table styles start with the one named Normal Table; every other table style resolves
        // that name with type 2, so Part1 of this step has to run before Parts 2 to 4.
        initializeTableStyle(doc);
        // List styles go last. The default list style is added first inside this step, and both
        // outline list styles resolve it with type 3 before they are added.
        initializeListStyle(doc);
    }
    
    /**
     * Registers three Font entries, installs the pool's default run fonts, replaces the pool's
     * docPr with a freshly built settings map, and adds one SectionProperties entry. The brace
     * blocks only scope the local names; no value moves from one block to the next except the
     * reused bytes reference.
     */
    private void initializeETC(Document doc)
    {
        
        // Scratch reference for parsed panose bytes. Each font block assigns it a brand-new array
        // before the parse loop, so an array already handed to an earlier Panose1 is never written
        // to by a later block.
        byte[] bytes = null;
        {
            // Batang
            {            
                // Panose string
                String panoseStrings = "02030600000101010101";
                // Two hex characters make one byte, so the 20-character string gives a 10-byte
                // array. With an odd length the integer division would drop the final character
                // rather than fail.
                bytes = new byte[panoseStrings.length()/2];
                // Visits every slot of the new array once in index order; the array length, not
                // the string, decides how many pairs are read.
                for(int i = 0; i < bytes.length; i++)
                {
                    // Takes characters i*2 and i*2+1 (for i = 3, characters 6 and 7), parses them
                    // as base 16, turns the int into decimal text and parses that with
                    // Byte.parseByte. The last step accepts only -128 to 127, so a pair such as
                    // "7f" gives 127 while "80" would give 128 and throw NumberFormatException.
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            // Created only after the loop finishes, so the array it receives is fully filled.
            Panose1 panose1 = new Panose1(bytes);
            // Six hexadecimal words go through Long.parseLong, not Integer.parseInt, because
            // several of them are above Integer.MAX_VALUE when read as unsigned numbers; the first
            // word here begins with b, so Integer.parseInt would reject it. Each long then goes
            // through TypeUtil.getBytes before reaching Sig.
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("b00002af", 16)), 
                              TypeUtil.getBytes(Long.parseLong("69d77cfb",16)),
                              TypeUtil.getBytes(Long.parseLong("00000030",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("0008009f",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // Arguments are passed in the Font constructor's order. This first entry repeats its
            // own name as the second argument and passes 0x81 as the numeric argument; the next
            // entry passes the text "null" and 0 instead.
            Font font = new Font("Batang","Batang",0x81,"Roman",panose1, 2, sig);
            // Appended to the pool's font table; the three entries are added in the fixed order of
            // these blocks.
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // Tahoma
            {            
                // Panose string
                String panoseStrings = "020b0604030504040204";
                // Same two-characters-per-byte parse as the first block, into a new array of 10
                // bytes so the first entry's bytes stay as they were.
                bytes = new byte[panoseStrings.length()/2];
                for(int i = 0; i < bytes.length; i++)
                {
                    // Every pair in this string must also be 7f or below for Byte.parseByte to
                    // accept it; the same pair parse as before.
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            // Built from this block's own freshly parsed array.
            Panose1 panose1 = new Panose1(bytes);
            // The second word here is "80000000", which is 2147483648, exactly one more than
            // Integer.MAX_VALUE; that is the kind of value the long parse is there to accept.
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("61007a87", 16)), 
                              TypeUtil.getBytes(Long.parseLong("80000000",16)),
                              TypeUtil.getBytes(Long.parseLong("00000008",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("000101ff",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // The second argument is the four-character string "null", not a null reference, and
            // the numeric argument is 0 rather than 0x81. The family text and the panose bytes
            // also differ from the first entry.
            Font font = new Font("Tahoma","null",0,"Swiss",panose1, 2, sig);
            // Second entry added to the font table.
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // @Batang
            {            
                // Panose string
                String panoseStrings = "02030600000101010101";
                // The same hex string as the first block, so this entry ends up with panose bytes
                // equal to the first entry's, held in a separate array.
                bytes = new byte[panoseStrings.length()/2];
                for(int i = 0; i < bytes.length; i++)
                {
                    // Same parse and the same 7f ceiling on each pair as the first block.
                    bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(panoseStrings.substring(i*2, i*2+2), 16)));
                }
            }
            
            // Wraps this block's own array; no array is shared with the first entry even though
            // the bytes are equal.
            Panose1 panose1 = new Panose1(bytes);
            // The six signature words are identical to the first entry's, word for word.
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong("b00002af", 16)), 
                              TypeUtil.getBytes(Long.parseLong("69d77cfb",16)),
                              TypeUtil.getBytes(Long.parseLong("00000030",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)),
                              TypeUtil.getBytes(Long.parseLong("0008009f",16)),
                              TypeUtil.getBytes(Long.parseLong("00000000",16)));
            
            // Named as the first entry with an @ prefix; it keeps the 0x81 argument and "Roman"
            // family of the first entry but passes the text "null" as the alternate name.
            Font font = new Font("@Batang","null",0x81,"Roman",panose1, 2, sig);
            // Third and last font registration in this method.
            doc.getPropertiesPool().fonts.addFont(font);
        }
        {
            // RunFonts
            RFonts rfonts = new RFonts();
            // Three slots of the default run fonts share one name, while fareast takes the name of
            // the first registered font entry.
            rfonts.ascii = "Times New Roman";
            rfonts.cs = "Times New Roman";
            rfonts.fareast = "Batang";
            rfonts.hansi = "Times New Roman";
            // Passed to setDefaultFonts instead of addRunFonts, so this RFonts gets no run-fonts
            // id and no style refers to it by id.
            doc.getPropertiesPool().fonts.setDefaultFonts(rfonts);
        }
        
        {
            // 문서 등록
            // <w:docPr>
            DocPr docpr = new DocPr();
            // Zoom percent 100 is stored alongside ZOOM_VAL 0 set a few lines further on; both
            // keys end up present in the map.
            docpr.put(DocPr.ZOOM_PERCENT, Integer.valueOf(100));
            docpr.put(DocPr.VIEW, Integer.valueOf(1));
            // Mixed content is not ignored and, together with ALWAYS_SHOW_PLACEHOLDER_TEXT,
            // PUNCTUATION_KERNING and DO_NOT_EMBED_SYSTEM_FONTS, is stored as an explicit false
            // rather than left absent.
            docpr.put(DocPr.IGNORE_MIXED_CONTENT, Boolean.valueOf(false));
            docpr.put(DocPr.CHARACTER_SPACING_CONTROL, Integer.valueOf(0));
            docpr.put(DocPr.ALWAYS_SHOW_PLACEHOLDER_TEXT, Boolean.valueOf(false));
            // Schema validation is one of the few docPr flags stored as true.
            docpr.put(DocPr.VALIDATE_AGAINST_SCHEMA, Boolean.valueOf(true));
            // Default tab stop 720. The same number comes back later as the left indent of Normal
            // Indent and toc 4.
            docpr.put(DocPr.DEFAULT_TAB_STOP, Integer.valueOf(720));
            docpr.put(DocPr.ZOOM_VAL, Integer.valueOf(0));
            docpr.put(DocPr.PUNCTUATION_KERNING, Boolean.valueOf(false));
            // Grammar proofing state is 0 here and spelling state is set to 0 after the compat
            // block.
            docpr.put(DocPr.PROOF_STATE_GRAMMAR, Integer.valueOf(0));
            // Attached template is stored as the empty string, so the key exists with no template
            // name.
            docpr.put(DocPr.ATTACHED_TEMPLATE, "");
            docpr.put(DocPr.DO_NOT_EMBED_SYSTEM_FONTS, Boolean.valueOf(false));
            
            // <w:compat>
            Compat compat = new Compat();
            // All six compatibility flags are set to true in their own Compat map, which is
            // attached to docpr as a single value.
            compat.put(Compat.WRAPTEXTWITHPUNCT, Boolean.valueOf(true));
            compat.put(Compat.DONTGROWAUTOFIT, Boolean.valueOf(true));
            compat.put(Compat.SNAPTOGRIDINCELL, Boolean.valueOf(true));
            compat.put(Compat.USEASIANBREAKRULES, Boolean.valueOf(true));
            compat.put(Compat.BREAKWRAPPEDTABLES, Boolean.valueOf(true));
            compat.put(Compat.USEFELAYOUT, Boolean.valueOf(true));
            
            // Nested into docpr only after all six flags are in, so the map arrives complete.
            docpr.put(DocPr.COMPAT, compat);
            
            // <w:docPr>
            docpr.put(DocPr.OPTIMIZE_FOR_BROWSER, Boolean.valueOf(false));
            // Remaining settings after COMPAT: browser optimisation and invalid-XML saving are
            // false and spelling state is 0.
            docpr.put(DocPr.SAVE_INVALID_XML, Boolean.valueOf(false));
            docpr.put(DocPr.PROOF_STATE_SPELLING, Integer.valueOf(0));
            
            // Assigned straight to the pool's docPr field, replacing whatever map was there rather
            // than merging keys into it.
            doc.getPropertiesPool().docPr = docpr;
        }
        
        
        {
            // 문서 등록 - DOC의 기본 SectionPropertie 설정
            SectionProperties sectPr = new SectionProperties();
            
            // <w:sectPr>
            sectPr.put(SectionProperties.HEIGHT, Integer.valueOf(15840));
            // Header and footer distances are both 708, the same number used for the column space
            // below.
            sectPr.put(SectionProperties.PGMAR_FOOTER, Integer.valueOf(708));
            sectPr.put(SectionProperties.PGMAR_HEADER, Integer.valueOf(708));
            // Bottom, left and right margins are 1701 each, top is 1985. With WIDTH 12240, the
            // space between side margins is 12240 - 1701 - 1701 = 8838, the exact position later
            // given to the right-hand tab of the header and footer styles.
            sectPr.put(SectionProperties.PGMAR_BOTTOM, Integer.valueOf(1701));
            sectPr.put(SectionProperties.PGMAR_GUTTER, Integer.valueOf(0));
            sectPr.put(SectionProperties.PGMAR_RIGHT, Integer.valueOf(1701));
            // Width 12240 against HEIGHT 15840; the height left between top and bottom margins is
            // 15840 - 1985 - 1701 = 12154.
            sectPr.put(SectionProperties.WIDTH, Integer.valueOf(12240));
            // Document grid line value of 360 stored with the page settings.
            sectPr.put(SectionProperties.DOC_GRID_LINE, Integer.valueOf(360));
            // Left margin equals the right margin, so the text block sits symmetrically within the
            // 12240 width.
            sectPr.put(SectionProperties.PGMAR_LEFT, Integer.valueOf(1701));
            sectPr.put(SectionProperties.PGMAR_TOP, Integer.valueOf(1985));
            
            // <w:cols w:num="1" w:sep="off" w:space="708"/>
            Cols cols = new Cols();
            // One column, no separator, spacing 708. With a single column the spacing has no
            // neighbour to separate from, but it is still stored.
            cols.setNum(1);
            cols.setSep(false);
            cols.setSpace(708);
            // The Cols object is stored as a value in the section map, not through the pool.
            sectPr.put(SectionProperties.COLS, cols);
            
            // Added through addSectionProperties, unlike docPr which was assigned directly.
            doc.getPropertiesPool().addSectionProperties(sectPr);
        }        
        
    }
    
    /**
     * Adds eighteen character styles in a fixed order. The first is marked DEFAULT and has run
     * properties whose only setting is run type 0; each of the others looks that style up by its
     * NAME with type 1, stores the id in BASED_ON, and may register run properties whose id it
     * stores under RUN_PROPERTIES.
     */
    private void initializeCharacterStyle(Document doc)
    {
        {
            // 1. Default Paragraph Font
            CharacterStyle style = new CharacterStyle();
            
            // Every style created in this class is flagged built-in in the same way.
            style.setBuiltIn(true);
            
            // UI_NAME, STYLE_ID and NAME are separate keys; here UI_NAME and NAME share the spaced
            // text and STYLE_ID drops the spaces.
            style.put(Style.UI_NAME, "Default Paragraph Font");
            style.put(Style.STYLE_ID, "DefaultParagraphFont");
            style.put(Style.NAME, "Default Paragraph Font");
            // The only character style with DEFAULT true.
            style.put(Style.DEFAULT, Boolean.valueOf(true));
            
            // Even a nearly empty RunProperties is registered, so the default style has a
            // RUN_PROPERTIES id like the others that set one.
            RunProperties run_prop = new RunProperties();
            // Run type 0 is the single run setting on this style; no other character style sets a
            // run type.
            run_prop.setRunType(0);
            
            // addRunProperties returns an int id, which is boxed and stored; the style holds the
            // id, not the RunProperties object.
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            // Has to happen before every getStyleID("Default Paragraph Font", 1) call below,
            // because that lookup is how each later character style gets its base.
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 2. Comment Reference
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Comment Reference");
            
            // The lookup string equals the default style's NAME value. Throughout this class every
            // lookup string matches a NAME put on some style, for example "heading 1" and "Normal
            // Table", not the UI_NAME.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            // The id is boxed with Integer.valueOf; the paragraph and table helpers later store
            // the same kind of value through autoboxing.
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "CommentReference");
            // NAME differs from UI_NAME here: the UI shows Comment Reference while NAME is
            // annotation reference.
            style.put(Style.NAME, "annotation reference");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Size 16 is put on both the complex-script key and the plain key. Every size set in
            // this class goes on both keys with the same number.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(16));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(16));
            
            
            // Run properties are completed before addRunProperties is called, and only the
            // returned id is stored on the style.
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            // Added after its BASED_ON id was resolved from the style registered at the start of
            // this method.
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 3. Emphasis
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Emphasis");
            
            // Same base lookup as the previous style; each character style repeats the call
            // instead of caching the id.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "Emphasis");
            style.put(Style.NAME, "Emphasis");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Italic is set on both the complex-script key and the plain key; every bold or italic
            // flag in this class is paired this way.
            run_prop.put(RunProperties.ITALIC_CS, Boolean.valueOf(true));
            run_prop.put(RunProperties.ITALIC, Boolean.valueOf(true));
            
            // The italic-only run properties get their own pool id.
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 4. Endnote Reference
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Endnote Reference");
            
            // Endnote and footnote references share the same shape: base lookup, then a single
            // vertical alignment setting.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "EndnoteReference");
            style.put(Style.NAME, "endnote reference");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // VERT_ALIGN 1 is the only run setting; the Footnote Reference style below uses the
            // same value.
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
            
            // Base lookup for the followed-hyperlink style.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "FollowedHyperlink");
            style.put(Style.NAME, "FollowedHyperlink");
            
            // <w:rPr>
            RunProperties run_prop = new RunProperties();
            
            // Color built from a 32-bit ARGB int whose top byte is ff, like every AutoableColor
            // built from a number in this class.
            run_prop.put(RunProperties.COLOR, new AutoableColor(0xff800080));
            
            // Underline is filled through its public fields: type 2 with the automatic color
            // constant. The Hyperlink style later uses the same pair with a different run color.
            Underline und = new Underline();
            und.type = 2;
            und.color = AutoableColor.AUTO;
            
            // The Underline object itself is stored in the run properties, whereas fonts are
            // always stored as ids from addRunFonts.
            run_prop.put(RunProperties.UNDERLINE, und);
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            // FollowedHyperlink uses the same text for UI_NAME, STYLE_ID and NAME.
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
            
            // Same VERT_ALIGN 1 as the endnote reference; these two styles differ only in their
            // names.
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
            
            // Base lookup only; this style never sets RUN_PROPERTIES.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "HTMLAcronym");
            style.put(Style.NAME, "HTML Acronym");
            
            // HTML Acronym carries just its names and base. Line Number and Page Number further
            // down are the other two character styles with no RUN_PROPERTIES key at all.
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
            
            // Italic on both keys, the same run settings as Emphasis, HTML Definition and HTML
            // Variable.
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
            
            // Size 20 on both keys plus a separate run-fonts entry; HTML Keyboard and HTML
            // Typewriter repeat this exact pair of settings.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                // Three slots name one monospace family; fareast is left unset on this RFonts.
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                // Fonts are registered with addRunFonts first and only the returned id goes into
                // FONTS. This runs before addRunProperties below, so the id is already inside
                // run_prop when run_prop is registered.
                run_prop.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rfonts)));
            }
            
            // Registers the size-and-fonts run properties and stores their id.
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
            
            // Same italic pair as Emphasis and HTML Cite.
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
            
            // Same size 20 as HTML Code.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                // Each style registers its own RFonts object even when the names match an earlier
                // one; no run-fonts id is shared between styles.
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
                // HTML Sample sets fonts but no size, unlike HTML Code, HTML Keyboard and HTML
                // Typewriter.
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
            
            // Size 20 again, with its own RFonts below.
            run_prop.put(RunProperties.SIZE_CS, Integer.valueOf(20));
            run_prop.put(RunProperties.SIZE, Integer.valueOf(20));
            
            {
                // <w:rFonts>
                RFonts rfonts = new RFonts();
                rfonts.ascii = "Courier New";
                rfonts.cs = "Courier New";
                rfonts.hansi = "Courier New";
                
                // Another separate addRunFonts call with the same three names as HTML Code.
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
            
            // Italic pair, the fourth italic-only character style.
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
            
            // Hyperlink color, also with ff in its top byte, alongside the same underline type 2
            // used by FollowedHyperlink.
            run_prop.put(RunProperties.COLOR, new AutoableColor(0xff0000ff));
            
            // A fresh Underline rather than the one from FollowedHyperlink, so the two styles
            // never hold the same Underline object.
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
            
            // Base lookup only; like HTML Acronym, Line Number has no run properties.
            int baseID = doc.getPropertiesPool().getStyleID("Default Paragraph Font", 1);
            style.put(Style.BASED_ON, Integer.valueOf(baseID));
            
            style.put(Style.STYLE_ID, "LineNumber");
            // NAME is lowercase while UI_NAME is capitalised.
            style.put(Style.NAME, "line number");
            
            doc.getPropertiesPool().addStyle(style);
        }
        
        {
            // 17. Page Number
            CharacterStyle style = new CharacterStyle();
            
            style.setBuiltIn(true);
            
            style.put(Style.UI_NAME, "Page Number");
            
            // Page Number mirrors Line Number: names and base, nothing else.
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
            
            // Bold on the plain key and on the complex-script key, the one bold-only character
            // style.
            run_prop.put(RunProperties.BOLD, Boolean.valueOf(true));
            run_prop.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
            
            style.put(CharacterStyle.RUN_PROPERTIES, 
                       Integer.valueOf(doc.getPropertiesPool().addRunProperties(run_prop)));
            
            // Last character style; nothing after this method looks up a character style.
            doc.getPropertiesPool().addStyle(style);
        }
    }
    
    /**
     * Runs the four paragraph helpers in order. Part1 adds Normal; Parts 2, 3 and 4 only look up
     * Normal or their own names, so Part1 has to stay first while the other three have no base
     * dependency on each other.
     */
    private void initializeParagraphStyle(Document doc)
    {
        initializeParagraphStylePart1(doc);
        
        // Part2 covers endnote, envelope, footer, footnote, header, HTML and index 1 to 8 styles.
        initializeParagraphStylePart2(doc);
        
        // Part3 continues from index 9 through the list styles and macro text.
        initializeParagraphStylePart3(doc);

        // Part4 finishes with message header through toc 9.
        initializeParagraphStylePart4(doc);
        
    }

	/**
	 * Registers built-in paragraph styles (Normal, the heading levels, and the
	 * body text, caption, annotation and related styles) into the document's
	 * properties pool.
	 */
	private void initializeParagraphStylePart1(Document doc)
	{
		{
			// Normal is the first paragraph style added; its paragraph properties stay empty, so
			// run size 24 is its only setting.
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			paraStyle.put(ParagraphStyle.UI_NAME, "Normal");		
			{
				RunProperties runpro = new RunProperties();
								
				// Size 24 on both keys; the headings below range from 22 to 32.
				runpro.put(RunProperties.SIZE_CS, Integer.valueOf(24));
				runpro.put(RunProperties.SIZE, Integer.valueOf(24));
				// Run properties are registered first so their id can be stored on the style.
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 		
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			paraStyle.put(ParagraphStyle.STYLE_ID, "Normal");
			paraStyle.put(ParagraphStyle.NAME, "Normal");
			// The only paragraph style with DEFAULT true.
			paraStyle.put(ParagraphStyle.DEFAULT, Boolean.valueOf(true));
			
			{
				// An empty ParagraphProperties is still registered, so Normal has a
				// PARAGRAPH_PROPERTIES id like every other paragraph style in this class.
				ParagraphProperties para = new ParagraphProperties();
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
						
			// Added before any heading, so every getStyleID("Normal", 0) call in the blocks below
			// runs after Normal is in the pool.
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);			
			{
				ParagraphProperties para = new ParagraphProperties();
				
				// Each if (true) guard has a constant condition, so every guarded put runs; the
				// guards only group the settings visually.
				if (true)
				{
					// The style's own NAME is looked up with type 0 and stored under STYLE before
					// this style is added at the end of the block. The id stored therefore comes
					// from whatever getStyleID returns at that moment; every paragraph style in
					// this class follows the same pattern.
					int styleID = doc.getPropertiesPool().getStyleID("heading 1", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
										
				}
				if (true)
				{
					// Keep-with-next is set on headings 1 to 4; headings 5 to 9 leave it out.
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Outline level is the heading number minus one: Heading 1 stores 0, Heading 9
					// stores 8.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(0));
				}				
				if (true)
				{
					// Every heading uses 240 before and 60 after.
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 				
				
				// All five paragraph settings are in place before the object is registered.
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}		
			
			// UI_NAME is capitalised, NAME lowercase, and STYLE_ID drops the space.
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 1");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 1 run settings: bold on both keys, size 32 on both keys, kerning, and a
				// fonts entry.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(32));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(32));					
				}
				if (true)
				{	
					// KERN is stored as a Long, not an Integer like the sizes. Title later passes
					// 28L for the same key, so both values under KERN in this class are Longs.
					runpro.put(RunProperties.KERN, Long.valueOf(32)); 
				}
				{
					// A new RFonts for this style; three slots share one family and fareast is
					// left unset.
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					// Registered before the run properties that hold its id.
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}	
				{
					// Registers the run properties only after the fonts id was put into them.
					int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
					paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
				}				
			}			

			{
				// Normal was added in the first block, so this lookup runs after its base exists;
				// type 0 is used for every paragraph lookup.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			// STYLE_ID Heading1 drops the space, while NAME heading 1 is the form later lookups
			// use.
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading1");
			paraStyle.put(ParagraphStyle.NAME, "heading 1");
						
			// Heading 1 enters the pool after its paragraph and run properties are registered.
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Same own-name lookup as Heading 1, for heading 2.
					int styleID = doc.getPropertiesPool().getStyleID("heading 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Outline level 1 for Heading 2.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(1));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 2 combines italic and bold at size 28 with the same font family as
				// Heading 1, but no kerning.
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(28));
				}
				if (true)
				{	
					runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); 
				}
				if (true)
				{
					runpro.put(RunProperties.ITALIC, Boolean.valueOf(true));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(28));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}
					// Separate fonts entry for Heading 2, not reused from Heading 1.
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			

			{
				// Based on Normal, like every heading.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));				
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading2");
			paraStyle.put(ParagraphStyle.NAME, "heading 2");
						
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 3.
					int styleID = doc.getPropertiesPool().getStyleID("heading 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
										
				}
				if (true)
				{	
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Outline level 2.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(2));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			

			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 3");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 3 is bold at size 26 with a fonts entry; no italic, no kerning.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(26));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(26));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					// Registered fonts id for Heading 3.
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}	
				{
					int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
					paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
				}				
			}			

			{
				// Normal lookup for the base.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading3");
			paraStyle.put(ParagraphStyle.NAME, "heading 3");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 4.
					int styleID = doc.getPropertiesPool().getStyleID("heading 4", 0);					
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					// Heading 4 is the last heading that sets KEEP_NEXT.
					para.put(ParagraphProperties.KEEP_NEXT, Boolean.valueOf(true));
				}	
				if (true)
				{
					// Outline level 3.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(3));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			

			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 4");
			
			{
				RunProperties runpro = new RunProperties();
				// Heading 4 is bold at 28, larger than Heading 3's 26, and has no fonts entry at
				// all.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(28));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(28));					
				}				
				
				// Only bold and size go to the pool for this style.
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			

			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading4");
			paraStyle.put(ParagraphStyle.NAME, "heading 4");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 5.
					int styleID = doc.getPropertiesPool().getStyleID("heading 5", 0);					
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				// From Heading 5 on there is no KEEP_NEXT; only outline level and the 240/60
				// spacing are set.
				if (true)
				{
					// Outline level 4.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(4));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 5");

			{
				RunProperties runpro = new RunProperties();
				
				// Heading 5 is bold italic at size 26 with no fonts entry.
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(26));					
				}
				
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.ITALIC, Boolean.valueOf(true));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(26));					
				}				
				
				// Run properties id for Heading 5.
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading5");
			paraStyle.put(ParagraphStyle.NAME, "heading 5");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 6.
					int styleID = doc.getPropertiesPool().getStyleID("heading 6", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					// Outline level 5.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(5));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 6");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 6 is bold at size 22 with no fonts entry.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(22));					
				}

				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(22));					
				}				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading6");
			paraStyle.put(ParagraphStyle.NAME, "heading 6");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 7.
					int styleID = doc.getPropertiesPool().getStyleID("heading 7", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					// Outline level 6.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(6));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 7");
			
			{
				// Heading 7's run properties are empty but still registered, so the style has a
				// RUN_PROPERTIES id with no settings behind it.
				RunProperties runpro = new RunProperties();

				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							

			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));				
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading7");
			paraStyle.put(ParagraphStyle.NAME, "heading 7");			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 8.
					int styleID = doc.getPropertiesPool().getStyleID("heading 8", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					// Outline level 7.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(7));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60));					
				} 
				 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 8");
			
			{
				RunProperties runpro = new RunProperties();
				// Heading 8 sets italic only, on both keys, with no size and no fonts.
				if (true)
				{	runpro.put(RunProperties.ITALIC_CS, Boolean.valueOf(true)); }				
				if (true)
				{	runpro.put(RunProperties.ITALIC, Boolean.valueOf(true)); }				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro); 			
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading8");
			paraStyle.put(ParagraphStyle.NAME, "heading 8");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for heading 9.
					int styleID = doc.getPropertiesPool().getStyleID("heading 9", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					// Outline level 8, the highest in this class.
					para.put(ParagraphProperties.OUTLINE_LEVEL, Integer.valueOf(8));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_BEFORE, Integer.valueOf(240));
				}
				if (true)
				{	para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(60)); }
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Heading 9");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Heading 9 is size 22 with a fonts entry, but neither bold nor italic.
				if (true)
				{	runpro.put(RunProperties.SIZE_CS, Integer.valueOf(22)); }
				if (true)
				{	runpro.put(RunProperties.SIZE, Integer.valueOf(22)); }
				
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Arial";
						fonts.cs = "Arial";
						fonts.hansi = "Arial";
					}					
					// Fonts id for Heading 9, the same three names as Headings 1 to 3.
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}							

			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Heading9");
			paraStyle.put(ParagraphStyle.NAME, "heading 9");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup; Balloon Text has no other paragraph setting.
					int styleID = doc.getPropertiesPool().getStyleID("Balloon Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}				
										
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Balloon Text");
			
			{
				RunProperties runpro = new RunProperties();
				
				// Size 16 with its own fonts entry naming the family of the second registered
				// font.
				if (true)
				{	runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16)); }
				if (true)
				{	runpro.put(RunProperties.SIZE, Integer.valueOf(16)); }
				
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Tahoma";
						fonts.cs = "Tahoma";
						fonts.hansi = "Tahoma";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BalloonText");
			paraStyle.put(ParagraphStyle.NAME, "Balloon Text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Left and right indents are both 1440, with 120 after.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(1440));
				}				
				if (true)
				{
					// Own-name lookup for Block Text.
					int styleID = doc.getPropertiesPool().getStyleID("Block Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				if (true)
				{
					para.put(ParagraphProperties.RIGHT, Integer.valueOf(1440));
				}				
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Block Text");
			
			{
				// Empty run properties, still registered for an id.
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BlockText");
			paraStyle.put(ParagraphStyle.NAME, "Block Text");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup; Body Text is also the base of Body Text First Indent
					// further down.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				// Spacing after 120 is the only paragraph setting; the body text variants below
				// repeat it.
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}		
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
							
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText");
			paraStyle.put(ParagraphStyle.NAME, "Body Text");
										
			// Has to be added before Body Text First Indent, which resolves "Body Text" for its
			// base.
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// LINE_RULE 0 goes with SPACING_LINE 480; the pair appears here and again in
					// Body Text Indent 2.
					para.put(ParagraphProperties.LINE_RULE, Integer.valueOf(0));
				}
				if (true)
				{
					// Own-name lookup for Body Text 2.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}				
				if (true)
				{
					// Line spacing 480 together with 120 after.
					para.put(ParagraphProperties.SPACING_LINE, Integer.valueOf(480));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				// Based on Normal, not on Body Text.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for Body Text 3.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}

				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text 3");

			{
				RunProperties runpro = new RunProperties();
				// Size 16 on both keys, the only run setting.
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(16));					
				}
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
														
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyText3");
			paraStyle.put(ParagraphStyle.NAME, "Body Text 3");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for Body Text First Indent.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text First Indent", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}				
				if (true)
				{
					// First-line indent 210 is the only paragraph setting.
					para.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(210));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text First Indent");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				// Based on Body Text, which was added earlier in this method, rather than on
				// Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Body Text", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextFirstIndent");
			paraStyle.put(ParagraphStyle.NAME, "Body Text First Indent");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Left indent 283, the same step used by the List styles in Part3.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}
				if (true)
				{
					// Own-name lookup for Body Text Indent.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				if (true)
				{
					// 120 after, like Body Text.
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	

			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent");
										
			// Has to be added before Body Text First Indent 2, the next block, which resolves it
			// as its base.
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for Body Text First Indent 2.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text First Indent 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(210));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text First Indent 2");
			
			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			
			{
				// Resolves Body Text Indent, added in the block just above.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Body Text Indent", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
				
			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextFirstIndent2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text First Indent 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Left 283 plus the Body Text 2 line setup: LINE_RULE 0 and SPACING_LINE 480,
					// with 120 after.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}
				if (true)
				{
					para.put(ParagraphProperties.LINE_RULE, Integer.valueOf(0));
				}
				if (true)
				{
					// Own-name lookup for Body Text Indent 2.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent 2", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_LINE, Integer.valueOf(480));
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));					
				}
					
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent 2");

			{
				RunProperties runpro = new RunProperties();
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}
			{
				// Based on Normal, not on Body Text Indent.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent2");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent 2");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				if (true)
				{
					// Left 283 with 120 after; the run size below is 16.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(283));
				}				
				if (true)
				{
					// Own-name lookup for Body Text Indent 3.
					int styleID = doc.getPropertiesPool().getStyleID("Body Text Indent 3", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				}
				if (true)
				{
					para.put(ParagraphProperties.SPACING_AFTER, Integer.valueOf(120));
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}			
			paraStyle.put(ParagraphStyle.UI_NAME, "Body Text Indent 3");

			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// Size 16 on both keys, as in Body Text 3.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(16));					
				}		
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(16));					
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			

			paraStyle.put(ParagraphStyle.STYLE_ID, "BodyTextIndent3");
			paraStyle.put(ParagraphStyle.NAME, "Body Text Indent 3");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Looks up the lowercase "caption", which matches the NAME set at the end of
					// this block, not the UI_NAME Caption.
					int styleID = doc.getPropertiesPool().getStyleID("caption", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
			paraStyle.put(ParagraphStyle.UI_NAME, "Caption");
			{
				RunProperties runpro = new RunProperties();
				
				// Caption is bold at size 20.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}				
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
			paraStyle.put(ParagraphStyle.STYLE_ID, "Caption");
			paraStyle.put(ParagraphStyle.NAME, "caption");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Left indent 4252, the same value Signature uses in Part4.
					para.put(ParagraphProperties.LEFT, Integer.valueOf(4252));
				}
				if (true)
				{
					// Own-name lookup for Closing.
					int styleID = doc.getPropertiesPool().getStyleID("Closing", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));					
				} 
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			} 
			paraStyle.put(ParagraphStyle.UI_NAME, "Closing");
			
			{
				RunProperties runpro = new RunProperties();
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
			paraStyle.put(ParagraphStyle.STYLE_ID, "Closing");
			paraStyle.put(ParagraphStyle.NAME, "Closing");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Looked up as "annotation text", its NAME; Comment Subject below uses the
					// same string for its BASED_ON.
					int styleID = doc.getPropertiesPool().getStyleID("annotation text", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Comment Text");
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// Size 20 on both keys.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
									
			paraStyle.put(ParagraphStyle.STYLE_ID, "CommentText");
			paraStyle.put(ParagraphStyle.NAME, "annotation text");
										
			// Has to be added before Comment Subject, the next block, which resolves "annotation
			// text" for its base.
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for annotation subject.
					int styleID = doc.getPropertiesPool().getStyleID("annotation subject", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Comment Subject");
			{
				RunProperties runpro = new RunProperties();
				
				// Bold on both keys is the only run setting.
				if (true)
				{	runpro.put(RunProperties.BOLD, Boolean.valueOf(true)); }
				if (true)
				{	runpro.put(RunProperties.BOLD_CS, Boolean.valueOf(true)); }
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on annotation text instead of Normal, so its own settings add only bold.
				int baseStyleID = doc.getPropertiesPool().getStyleID("annotation text", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}		
			paraStyle.put(ParagraphStyle.STYLE_ID, "CommentSubject");	
			paraStyle.put(ParagraphStyle.NAME, "annotation subject");		
			
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup; Date has no other paragraph or run setting.
					int styleID = doc.getPropertiesPool().getStyleID("Date", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Date");
			{
				RunProperties runpro = new RunProperties();
				
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
													
			paraStyle.put(ParagraphStyle.STYLE_ID, "Date");
			paraStyle.put(ParagraphStyle.NAME, "Date");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for Document Map.
					int styleID = doc.getPropertiesPool().getStyleID("Document Map", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				
				if (true)
				{
					// Shade built with 0 as the first argument and one explicit color, 0xFF000080,
					// in the third slot; the second and fourth slots take AutoableColor.AUTO.
					Shade shade = new Shade(0, AutoableColor.AUTO, new AutoableColor(0xFF000080), AutoableColor.AUTO);
					// The Shade object is stored directly in the paragraph properties, not through
					// the pool.
					para.put(ParagraphProperties.PARAGRAPH_SHADE, shade);
				}				
				
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "Document Map");
			{
				RunProperties runpro = new RunProperties();
				
				if (true)
				{
					// Size 20 with a fonts entry of the second registered font's family.
					runpro.put(RunProperties.SIZE_CS, Integer.valueOf(20));					
				}
				if (true)
				{
					runpro.put(RunProperties.SIZE, Integer.valueOf(20));					
				}
				{
					RFonts fonts = new RFonts();
					{
						fonts.ascii = "Tahoma";
						fonts.cs = "Tahoma";
						fonts.hansi = "Tahoma";
					}					
					int FontsID = doc.getPropertiesPool().addRunFonts(fonts);
					runpro.put(RunProperties.FONTS, Integer.valueOf(FontsID));
				}
				
				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				// Based on Normal.
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
								
			paraStyle.put(ParagraphStyle.STYLE_ID, "DocumentMap");
			paraStyle.put(ParagraphStyle.NAME, "Document Map");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
		{
			ParagraphStyle paraStyle = new ParagraphStyle();
			paraStyle.setBuiltIn(true);
			{
				ParagraphProperties para = new ParagraphProperties();
				
				if (true)
				{
					// Own-name lookup for E-mail Signature.
					int styleID = doc.getPropertiesPool().getStyleID("E-mail Signature", 0);
					para.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
				}
				int parapropertiesID = doc.getPropertiesPool().addParagraphProperties(para);
				paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(parapropertiesID));
			}
		 
			paraStyle.put(ParagraphStyle.UI_NAME, "E-mail Signature");
			
			{
				RunProperties runpro = new RunProperties();

				int runpropertiesID = doc.getPropertiesPool().addRunProperties(runpro);
				paraStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(runpropertiesID));
			}	
			
			{
				int baseStyleID = doc.getPropertiesPool().getStyleID("Normal", 0);
				paraStyle.put(ParagraphStyle.BASED_ON, Integer.valueOf(baseStyleID));
			}			
								
			// STYLE_ID keeps the hyphen and drops only the space.
			paraStyle.put(ParagraphStyle.STYLE_ID, "E-mailSignature");
			paraStyle.put(ParagraphStyle.NAME, "E-mail Signature");
										
			doc.getPropertiesPool().addStyle(paraStyle);
		}
	}

    /**
     * Adds the endnote, envelope, footer, footnote, header and HTML paragraph styles and index 1
     * to 8. The three scratch locals are reassigned with new objects for each style, and ints and
     * booleans are autoboxed into the put calls.
     */
    private void initializeParagraphStylePart2(Document doc) {

        // Scratch references reassigned before each style. Skipping a reassignment would write new
        // settings into an object already handed to addStyle or to the pool.
        ParagraphStyle elementTmp = null;
        ParagraphProperties pProps = null;
        RunProperties rProps = null;

        /**
         * endnote text
         */
        elementTmp = new ParagraphStyle();
        // Built-in flag, as on every style here.
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        // Own-name lookup for endnote text.
        int endnote_styleid = doc.getPropertiesPool().getStyleID("endnote text", 0);
        // Autoboxed to Integer, the same value type the Integer.valueOf calls in Part1 produce.
        pProps.put(ParagraphProperties.STYLE, endnote_styleid);
        // Registers the paragraph properties and stores the returned id in one expression.
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Endnote Text");

        rProps = new RunProperties();
        // Size 20 on both keys, the same as Footnote Text.
        rProps.put(RunProperties.SIZE_CS, 20);
        rProps.put(RunProperties.SIZE, 20);
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Normal lookup for the base.
        int endnote_basedon = doc.getPropertiesPool().getStyleID("Normal", 0);
        elementTmp.put(Style.BASED_ON, endnote_basedon);
        elementTmp.put(Style.STYLE_ID, "EndnoteText");
        elementTmp.put(Style.NAME, "endnote text");
        doc.getPropertiesPool().addStyle(elementTmp);

        /**
         * envelope address
         */
        elementTmp = new ParagraphStyle();
        elementTmp.setBuiltIn(true);
        pProps = new ParagraphProperties();

        // Left indent written as 9360 - 6480, which evaluates to 2880.
        pProps.put(ParagraphProperties.LEFT, 9360 - 6480);

        // Own-name lookup for envelope address.
        int envelope_address_styleid = doc.getPropertiesPool().getStyleID("envelope address", 0);
        pProps.put(ParagraphProperties.STYLE, envelope_address_styleid);
        // Frame settings go into their own FrameProperties map and are stored under FRAME_PR as an
        // object, not as a pool id.
        FrameProperties framePr = new FrameProperties();
        framePr.put(FrameProperties.HANCHOR, 3);
        framePr.put(FrameProperties.HSPACE, 180);
        // Frame height 1980; the width on the next line is 9360 - 1440 = 7920.
        framePr.put(FrameProperties.H, 1980);
        framePr.put(FrameProperties.W, 9360 - 1440);
        framePr.put(FrameProperties.H_RULE, 1);
        framePr.put(FrameProperties.WRAP, 0);
        // Alignment codes 1 and 3, HANCHOR 3, H_RULE 1 and WRAP 0 are passed as plain ints.
        framePr.put(FrameProperties.X_ALIGN, 1);
        framePr.put(FrameProperties.Y_ALIGN, 3);

        // The frame is attached before the paragraph properties are registered.
        pProps.put(ParagraphProperties.FRAME_PR, framePr);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Envelope Address");

        rProps = new RunProperties();
        // Fonts entry with the same three names used by the headings; no size is set for this
        // style.
        RFonts fonts = new RFonts();
        fonts.ascii = "Arial";
        fonts.cs = "Arial";
        fonts.hansi = "Arial";
        // Fonts registered first, its id then stored in the run properties.
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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

        // Own-name lookup for envelope return.
        int envelope_return_styleid = doc.getPropertiesPool().getStyleID("envelope return", 0);
        pProps.put(ParagraphProperties.STYLE, envelope_return_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "Envelope Return");

        rProps = new RunProperties();
        // Envelope Return sets size 20 as well as fonts, unlike Envelope Address.
        rProps.put(RunProperties.SIZE_CS, 20);
        rProps.put(RunProperties.SIZE, 20);
        // A second RFonts local, rFonts, declared here and reassigned later for HTML Preformatted;
        // fonts from the block above is not touched again.
        RFonts rFonts = new RFonts();
        rFonts.ascii = "Arial";
        rFonts.cs = "Arial";
        rFonts.hansi = "Arial";
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(rFonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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

        // Own-name lookup for footer.
        int footer_styleid = doc.getPropertiesPool().getStyleID("footer", 0);
        pProps.put(ParagraphProperties.STYLE, footer_styleid);
        // Footer and header each build their own Tabs with two stops: alignment 1 at 8838 / 2 =
        // 4419 and alignment 2 at 8838. 8838 is the page width minus both side margins set in
        // initializeETC.
        Tabs tabs = new Tabs();
        Tab tab = new Tab();

        tab.setAlignment(1);
        // Integer division; 8838 is even, so the middle stop lands exactly on 4419.
        tab.setPosition(8838 / 2);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        // A new Tab for the second stop, so the first stop already added to tabs is left
        // unchanged.
        tab = new Tab();

        tab.setAlignment(2);
        tab.setPosition(8838);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        // The Tabs object is stored directly under TABS.
        pProps.put(ParagraphProperties.TABS, tabs);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Footer");
        rProps = new RunProperties();
        // Empty run properties registered for an id.
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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
        // Own-name lookup for footnote text.
        int footnote_styleid = doc.getPropertiesPool().getStyleID("footnote text", 0);
        pProps.put(ParagraphProperties.STYLE, footnote_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Footnote Text");
        rProps = new RunProperties();
        // Size 20, matching Endnote Text.
        rProps.put(RunProperties.SIZE_CS, 20);
        rProps.put(RunProperties.SIZE, 20);
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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
        // Own-name lookup for header.
        int header_styleid = doc.getPropertiesPool().getStyleID("header", 0);
        pProps.put(ParagraphProperties.STYLE, header_styleid);
        // Fresh Tabs and Tab objects for the header, so header and footer share no tab objects;
        // the stops are the same 4419 and 8838.
        tabs = new Tabs();
        tab = new Tab();
        tab.setAlignment(1);
        tab.setPosition(8838 / 2);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        tab = new Tab();
        tab.setAlignment(2);
        tab.setPosition(8838);
        tab.setLeader(0);
        tab.setType(0);
        tabs.addTab(tab);
        // Header tabs stored the same way as the footer's.
        pProps.put(ParagraphProperties.TABS, tabs);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Header");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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
        // Own-name lookup for HTML Address.
        int html_address_styleid = doc.getPropertiesPool().getStyleID("HTML Address", 0);
        pProps.put(ParagraphProperties.STYLE, html_address_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "HTML Address");
        rProps = new RunProperties();
        // Autoboxed Boolean true on both italic keys.
        rProps.put(RunProperties.ITALIC_CS, true);
        rProps.put(RunProperties.ITALIC, true);
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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

        // Own-name lookup for HTML Preformatted.
        int html_preformatted_styleid = doc.getPropertiesPool().getStyleID("HTML Preformatted", 0);
        pProps.put(ParagraphProperties.STYLE, html_preformatted_styleid);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));

        elementTmp.put(Style.UI_NAME, "HTML Preformatted");

        rProps = new RunProperties();
        // Size 20 with monospace fonts, the same pair of settings as the HTML Code character
        // style.
        rProps.put(RunProperties.SIZE_CS, 20);
        rProps.put(RunProperties.SIZE, 20);
        // rFonts is reassigned with a new object rather than mutated, so Envelope Return's fonts
        // object is left unchanged.
        rFonts = new RFonts();
        rFonts.ascii = "Courier New";
        rFonts.cs = "Courier New";
        rFonts.hansi = "Courier New";
        rProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(rFonts));
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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
        // Index level n gets LEFT 240 × n with FIRST_LINE -240. For index 1 the first line starts
        // at 240 - 240 = 0 and the following lines at 240.
        pProps.put(ParagraphProperties.LEFT, 240);
        // Own-name lookup for index 1.
        int index_1_styleid = doc.getPropertiesPool().getStyleID("index 1", 0);
        pProps.put(ParagraphProperties.STYLE, index_1_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
        elementTmp.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(pProps));
        elementTmp.put(Style.UI_NAME, "Index 1");
        rProps = new RunProperties();
        elementTmp.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(rProps));
        // Based on Normal.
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
        // Index 2: LEFT 480 = 240 × 2, so the first line starts at 480 - 240 = 240.
        pProps.put(ParagraphProperties.LEFT, 480);
        // Own-name lookup for index 2.
        int index_2_styleid = doc.getPropertiesPool().getStyleID("index 2", 0);
        pProps.put(ParagraphProperties.STYLE, index_2_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 3: LEFT 720, first line at 720 - 240 = 480.
        pProps.put(ParagraphProperties.LEFT, 720);
        // Own-name lookup for index 3.
        int index_3_styleid = doc.getPropertiesPool().getStyleID("index 3", 0);
        pProps.put(ParagraphProperties.STYLE, index_3_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 4: LEFT 960, first line at 720.
        pProps.put(ParagraphProperties.LEFT, 960);
        // Own-name lookup for index 4.
        int index_4_styleid = doc.getPropertiesPool().getStyleID("index 4", 0);
        pProps.put(ParagraphProperties.STYLE, index_4_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 5: LEFT 1200, first line at 960.
        pProps.put(ParagraphProperties.LEFT, 1200);
        // Own-name lookup for index 5.
        int index_5_styleid = doc.getPropertiesPool().getStyleID("index 5", 0);
        pProps.put(ParagraphProperties.STYLE, index_5_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 6: LEFT 1440, first line at 1200.
        pProps.put(ParagraphProperties.LEFT, 1440);
        // Own-name lookup for index 6.
        int index_6_styleid = doc.getPropertiesPool().getStyleID("index 6", 0);
        pProps.put(ParagraphProperties.STYLE, index_6_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 7: LEFT 1680, first line at 1440.
        pProps.put(ParagraphProperties.LEFT, 1680);
        // Own-name lookup for index 7.
        int index_7_styleid = doc.getPropertiesPool().getStyleID("index 7", 0);
        pProps.put(ParagraphProperties.STYLE, index_7_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
        // Index 8: LEFT 1920, first line at 1680; index 9 continues the series in Part3.
        pProps.put(ParagraphProperties.LEFT, 1920);
        // Own-name lookup for index 8.
        int index_8_styleid = doc.getPropertiesPool().getStyleID("index 8", 0);
        pProps.put(ParagraphProperties.STYLE, index_8_styleid);
        pProps.put(ParagraphProperties.FIRST_LINE, -240);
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
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // LEFT 2160 = 240 × 9, continuing the index series from Part2; the first line starts
            // at 2160 - 240 = 1920.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(2160));
            // Own-name lookup for index 9, stored under STYLE.
            int styleID = document.getPropertiesPool().getStyleID("index 9", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-240));
            // The paragraph properties are registered and the id is boxed with Integer.valueOf,
            // the style used throughout this method.
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                               paragraphProperties)));
            style.put(Style.UI_NAME, "Index 9");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            // Based on Normal.
            int normalID = document.getPropertiesPool().getStyleID("Normal", 0);
            style.put(Style.BASED_ON, Integer.valueOf(normalID));
            style.put(Style.STYLE_ID, "Index9");
            style.put(Style.NAME, "index 9");
            document.getPropertiesPool().addStyle(style);
        }
        // Index Heading
        {
            ParagraphStyle style = new ParagraphStyle();
            style.setBuiltIn(true);

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // Own-name lookup for index heading.
            int styleID = document.getPropertiesPool().getStyleID("index heading", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));

            style.put(Style.UI_NAME, "Index Heading");

            RunProperties runProperties = new RunProperties();
            // Index Heading is bold on both keys with a fonts entry.
            runProperties.put(RunProperties.BOLD, Boolean.valueOf(true));
            runProperties.put(RunProperties.BOLD_CS, Boolean.valueOf(true));

            RFonts fonts = new RFonts();
            fonts.ascii = "Arial";
            fonts.cs    = "Arial";
            fonts.hansi = "Arial";
            // Fonts id stored inside the run properties before they are registered.
            runProperties.put(RunProperties.FONTS, Integer.valueOf(
                        document.getPropertiesPool().addRunFonts(fonts)));
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            // Based on Normal.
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
            // List n uses LEFT 283 × n with FIRST_LINE -283, so List starts its first line at 283
            // - 283 = 0 and wraps at 283.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(283));
            // Own-name lookup for List.
            int styleID = document.getPropertiesPool().getStyleID("List", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            paragraphProperties.put(ParagraphProperties.FIRST_LINE, Integer.valueOf(-283));
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            // Based on Normal.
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
            // List 2: LEFT 566 = 283 × 2, first line at 566 - 283 = 283.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(566));
            // Own-name lookup for List 2.
            int styleID = document.getPropertiesPool().getStyleID("List 2", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));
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
            // List 3: LEFT 849 = 283 × 3, first line at 566.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(849));
            // Own-name lookup for List 3.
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
            // List 4: LEFT 1132 = 283 × 4, first line at 849.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1132));
            // Own-name lookup for List 4.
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
            // List 5: LEFT 1415 = 283 × 5, first line at 1132.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(1415));
            // Own-name lookup for List 5.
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
            // Own-name lookup for List Bullet; no indent is set on the bullet or number styles.
            int styleID = document.getPropertiesPool().getStyleID("List Bullet", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            ListProperties listProperties = new ListProperties();
            // ILFO 1. The bullet styles take 1 to 5 in order, the number styles 6 to 10, and the
            // two outline list styles in initializeListStyle take 11 and 13.
            listProperties.put(ListProperties.ILFO, Integer.valueOf(1));
            // The ListProperties object is stored inside the paragraph properties under LIST_PR
            // before those are registered.
            paragraphProperties.put(ParagraphProperties.LIST_PR, listProperties);
            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "List Bullet");

            RunProperties runProperties = new RunProperties();
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));

            // Based on Normal.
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
            // ILFO 2 for List Bullet 2.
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
            // ILFO 3 for List Bullet 3.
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
            // ILFO 4 for List Bullet 4.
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
            // ILFO 5, the last bullet value.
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

            ParagraphProperties paragraphProperties = new ParagraphProperties();
            // List Continue n uses the same LEFT 283 × n as List n but no first-line offset;
            // instead it has 120 after.
            paragraphProperties.put(ParagraphProperties.LEFT, Integer.valueOf(283));
            // Own-name lookup for List Continue.
            int styleID = document.getPropertiesPool().getStyleID("List Continue", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // 120 after, as in Body Text.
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
            // List Continue 2: LEFT 566.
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
            // List Continue 3: LEFT 849.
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
            // List Continue 4: LEFT 1132.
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
            // List Continue 5: LEFT 1415.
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

            ListProperties listProperties = new ListProperties();
            // ILFO 6, the first of the number styles' 6 to 10.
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
            // ILFO 7 for List Number 2.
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
            // ILFO 8 for List Number 3.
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
            // ILFO 9 for List Number 4.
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
            // ILFO 10, the last number value.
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
            // Looked up as "macro", the NAME set at the end of this block, not the UI_NAME Macro
            // Text.
            int styleID = document.getPropertiesPool().getStyleID("macro", 0);
            paragraphProperties.put(ParagraphProperties.STYLE, Integer.valueOf(styleID));

            // Nine stops with alignment 0, every 480 from 480 to 4320 (480 × 1 through 480 × 9);
            // each stop is a new Tab object.
            Tabs tabs = new Tabs();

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

            // All nine stops are stored together in one Tabs object.
            paragraphProperties.put(ParagraphProperties.TABS, tabs);

            style.put(ParagraphStyle.PARAGRAPH_PROPERTIES,
                      Integer.valueOf(document.getPropertiesPool().addParagraphProperties(
                              paragraphProperties)));
            style.put(Style.UI_NAME, "Macro Text");

            RunProperties runProperties = new RunProperties();
            RFonts fonts = new RFonts();
            fonts.ascii = "Courier New";
            fonts.cs    = "Courier New";
            fonts.hansi = "Courier New";
            // Monospace fonts id; no size is set for this style.
            runProperties.put(RunProperties.FONTS, Integer.valueOf(
                        document.getPropertiesPool().addRunFonts(fonts)));
            style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(document.getPropertiesPool()
                      .addRunProperties(runProperties)));
            // This block sets no BASED_ON, unlike every other paragraph style in this method.
            style.put(Style.STYLE_ID, "MacroText");
            style.put(Style.NAME, "macro");
            document.getPropertiesPool().addStyle(style);
        }
    }
	/**
	 * Adds Message Header, Normal (Web), Normal Indent, Note Heading, Plain Text, Salutation,
	 * Signature, Subtitle, Title, TOA Heading and toc 1 to 9. Each style sits in its own brace
	 * block with final locals, which lets names such as style and props repeat from block to
	 * block.
	 */
	private void initializeParagraphStylePart4(Document doc) {
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Declared as Borders but created as ParaBorder; slots 0 to 3 each get an identical new
		// Border.
		final Borders pbdr = new ParaBorder();
		Border border;
		// Border arguments 1, 6, 1, two false flags and black. The third argument is 1 here, while
		// every table border in this class passes 0.
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[0] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[1] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[2] = border;
		border = new Border(1, 6, 1, false, false, new Color(0x000000));
		pbdr.borders[3] = border;
		// The border set is stored in the paragraph properties as an object.
		props.put(ParagraphProperties.PARAGRAPH_BORDER, pbdr);
		// LEFT 1134 with FIRST_LINE -1134 puts the first line at 1134 - 1134 = 0 and the rest at
		// 1134.
		props.put(ParagraphProperties.LEFT, 1134);
		// Own-name lookup for Message Header, stored under STYLE despite the variable's name.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Message Header", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		props.put(ParagraphProperties.FIRST_LINE, -1134);
		// Shade with 20 as the first argument and one explicit color, 0xffcccccc, in the last
		// slot.
		final Shade shade = new Shade(20, AutoableColor.AUTO, AutoableColor.AUTO,
				new AutoableColor(0xffcccccc));
		props.put(ParagraphProperties.PARAGRAPH_SHADE, shade);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Message Header");
		final RunProperties run_props = new RunProperties();
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		// Fonts id for the Message Header run properties.
		run_props.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		style.put(ParagraphStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(run_props));
		// Based on Normal.
		final int id = doc.getPropertiesPool().getStyleID("Normal", 0);
		style.put(Style.BASED_ON, id);
		style.put(Style.STYLE_ID, "MessageHeader");
		style.put(Style.NAME, "Message Header");
		doc.getPropertiesPool().addStyle(style);
	}
	{
		final ParagraphStyle style = new ParagraphStyle();
		style.setBuiltIn(true);
		final ParagraphProperties props = new ParagraphProperties();
		// Own-name lookup for Normal (Web); the style has no other paragraph setting.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Normal (Web)", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Normal (Web)");
		final RunProperties run_props = new RunProperties();
		// Empty run properties registered for an id.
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
		// Left indent 720, the same number as the default tab stop in docPr.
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
		// Own-name lookup for Note Heading.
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
		// Size 20 plus monospace fonts, the same run settings as HTML Preformatted.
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
		// Own-name lookup for Salutation.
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
		// Left 4252, matching Closing in Part1.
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
		// ALIGN 1 is shared by Subtitle and Title. Subtitle is at outline level 1 and Title at 0,
		// the same levels as Heading 2 and Heading 1.
		props.put(ParagraphProperties.ALIGN, 1);
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("Subtitle", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		props.put(ParagraphProperties.OUTLINE_LEVEL, 1);
		// Subtitle has 60 after but no spacing before, unlike Title.
		props.put(ParagraphProperties.SPACING_AFTER, 60);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Subtitle");
		final RunProperties run_props = new RunProperties();
		final RFonts fonts = new RFonts();
		fonts.ascii = "Arial";
		fonts.cs = "Arial";
		fonts.hansi = "Arial";
		// Fonts id only; Subtitle sets no size or bold.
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
		// Outline level 0 with 240 before and 60 after, the same spacing as the headings.
		props.put(ParagraphProperties.OUTLINE_LEVEL, 0);
		props.put(ParagraphProperties.SPACING_BEFORE, 240);
		props.put(ParagraphProperties.SPACING_AFTER, 60);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "Title");
		final RunProperties run_props = new RunProperties();
		// Title is bold at size 32 on both keys, like Heading 1.
		run_props.put(RunProperties.BOLD, true);
		run_props.put(RunProperties.SIZE_CS, 32);
		run_props.put(RunProperties.BOLD_CS, true);
		run_props.put(RunProperties.SIZE, 32);
		// KERN 28L is a Long literal; Heading 1 stores Long.valueOf(32), so the key always holds a
		// Long in this class.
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
		// Own-name lookup for toa heading; 120 before is its only paragraph setting.
		final int id_baseStyle = doc.getPropertiesPool().getStyleID("toa heading", 0);
		props.put(ParagraphProperties.STYLE, id_baseStyle);
		props.put(ParagraphProperties.SPACING_BEFORE, 120);
		style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, doc.getPropertiesPool().addParagraphProperties(props));
		style.put(Style.UI_NAME, "TOA Heading");
		final RunProperties run_props = new RunProperties();
		// Bold with fonts, the same run settings as Index Heading.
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
		// toc 1 has no LEFT. toc n for n from 2 to 9 uses LEFT 240 × (n - 1), so toc 2 is 240 and
		// toc 9 is 1920.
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
		// toc 2: LEFT 240.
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
		// toc 3: LEFT 480.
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
		// toc 4: LEFT 720.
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
		// toc 5: LEFT 960.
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
		// toc 6: LEFT 1200.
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
		// toc 7: LEFT 1440.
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
		// toc 8: LEFT 1680.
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
		// toc 9: LEFT 1920, the last toc level.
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
		// Last paragraph style added by this helper.
		doc.getPropertiesPool().addStyle(style);
	}
	}
	/**
	 * Runs four table helpers in order. Part1 adds the style named Normal Table, which every other
	 * table style resolves with type 2, so it has to run first; Part4 also adds two paragraph
	 * styles that resolve Normal.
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
		// Built-in flag on the default table style.
		tableStyle.setBuiltIn(true);
		// run props
		RunProperties runProps = new RunProperties();
		RFonts fonts = new RFonts();
		// Only fareast is set. Table Normal uses the name of the default ascii slot from
		// initializeETC, while every later table style uses the name of the default fareast slot.
		fonts.fareast = "Times New Roman";
		// Fonts id stored in the run properties, which are then registered for the table style.
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));

		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));
		// ui name
		tableStyle.put(Style.UI_NAME, "Table Normal");
		// style ID
		tableStyle.put(Style.STYLE_ID, "TableNormal");
		// name
		tableStyle.put(Style.NAME, "Normal Table");
		// DEFAULT true marks this as the default table style; it has no BASED_ON.
		tableStyle.put(Style.DEFAULT, true);

		// table props
		TableProperties tableProps = new TableProperties();
		// Margin arrays are indexed 0 to 3. Slots 1 and 3 get 108 and slots 0 and 2 get 0, all
		// with type 2; every table style in this class uses these values, and Grid 1 to 3 in Part2
		// set them with setLeft, setRight, setTop and setBottom instead.
		Margins mgns = new Margins();
		mgns.margins[1] = 108;
		mgns.types[1] = 2;

		mgns.margins[3] = 108;
		mgns.types[3] = 2;

		mgns.margins[0] = 0;
		mgns.types[0] = 2;

		mgns.margins[2] = 0;
		mgns.types[2] = 2;

		// The Margins object is stored directly under MARGINS.
		tableProps.put(TableProperties.MARGINS, mgns);

		// Indent width 0 with type 2, the same pair every table style here uses.
		TableWidth ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		// Table properties are registered with addTableProperties and referenced by id under
		// TABLE_PROPERTIES.
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		// Has to be added before any getStyleID("Normal Table", 2) call; that lookup matches the
		// NAME Normal Table, since the UI name here is Table Normal.
		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = TableGrid { UI name = Table Grid } { name = Table Grid }
		tableStyle = new TableStyle();
		// Table Grid starts here with fresh objects; the locals from Table Normal are reassigned,
		// not reused.
		tableStyle.setBuiltIn(true);

		// run props
		runProps = new RunProperties();
		fonts = new RFonts();
		// fareast takes the default fareast name from initializeETC, unlike Table Normal.
		fonts.fareast = "Batang";
		runProps.put(RunProperties.FONTS, doc.getPropertiesPool().addRunFonts(fonts));
		tableStyle.put(TableStyle.RUN_PROPERTIES, doc.getPropertiesPool().addRunProperties(runProps));

		// ui name
		tableStyle.put(Style.UI_NAME, "Table Grid");

		// based on
		int ID = doc.getPropertiesPool().getStyleID("Normal Table", 2);
		// ID comes from the Normal Table lookup just above, which resolves the style added at the
		// end of the previous block.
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

		// Declared as Borders but built as TableBorder; all six slots 0 to 5 get their own Border
		// with type 1, width 4 and black.
		Borders bd = new TableBorder();

		// The Border arguments live in locals so the six constructions read the same values; later
		// styles in this method reassign them.
		int borderType = 1;

		int borderWidth = 4;

		int borderSpace = 0;

		boolean shadow = false;

		boolean frameOrKeepLines = false;

		Color borderColor = new Color(0, 0, 0);

		bd.borders[0] = new Border(borderType, borderWidth, borderSpace, shadow, frameOrKeepLines, borderColor);

		// A new Color for each slot, so no two Borders share a Color object.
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

		// The border set is stored directly under TBL_BORDERS.
		tableProps.put(TableProperties.TBL_BORDERS, bd);

		ind = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, ind);
		tableStyle.put(TableStyle.TABLE_PROPERTIES, doc.getPropertiesPool().addTableProperties(tableProps));

		doc.getPropertiesPool().addStyle(tableStyle);

		// ----------------------

		// StyleId = Table3Deffects1 { UI name = Table 3D effects 1 }
		tableStyle = new TableStyle();
		// Table 3D effects 1: cell shading but no borders or banding.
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
		// Based on Normal Table.
		tableStyle.put(Style.BASED_ON, ID);

		// cell
		TableCellProperties cellProps = new TableCellProperties();

		// Cell shading with first argument 100, the same value -4144960 in the first and third
		// color slots and -1 in the middle. Table 3D effects 2 and Table Classic 3 repeat these
		// three values.
		AutoableColor shadingFill = new AutoableColor(-4144960); // C0C0C0
		AutoableColor shadingClr = new AutoableColor(-1);
		AutoableColor shadingPattern = new AutoableColor(-4144960); // C0C0C0
		cellProps.put(TableCellProperties.SHADE, new Shade(100, shadingFill, shadingClr, shadingPattern));
		// Cell properties are registered with addTableCellProperties and referenced under
		// TABLE_CELL_PROPERTIES.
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

		// Only margins and indent go into this style's table properties.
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
		// Same three shading values as Table 3D effects 1.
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

		// Table 3D effects 2 adds ROW_BAND 1; the third 3D style sets both COL_BAND and ROW_BAND
		// to 1, and the first sets neither.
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
		// Table 3D effects 3 has no cell properties, unlike the first two.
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
		// Column and row banding both 1; this is the only style in this method with COL_BAND.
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

		// Shade with 0 and three AUTO colors; this neutral shade recurs in many table styles
		// below.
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

		// Only slot 0 gets a Border, width 12; slots 1 to 5 keep whatever the TableBorder
		// constructor leaves in them.
		bd = new TableBorder();

		borderType = 1;

		// Width 12 here, three times the width 4 of Table Grid.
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
		// Table Classic 2 repeats Table Classic 1's shade, margins and single width-12 border;
		// only the names differ.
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

		bd = new TableBorder();

		borderType = 1;

		borderWidth = 12;

		borderSpace = 0;

		shadow = false;

		frameOrKeepLines = false;

		borderColor = new Color(0, 0, 0);

		// Slot 0 only, as in Table Classic 1.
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
		// Run color -16777088 alongside the fareast font; Table Classic 3 is the only style in
		// this method with a run color.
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
		// Same shading values as the 3D effects styles.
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

		bd = new TableBorder();

		borderType = 1;

		borderWidth = 12;

		borderSpace = 0;

		shadow = false;

		frameOrKeepLines = false;

		borderColor = new Color(0, 0, 0);

		// Slots 0 to 3 get width 12 black borders; slots 4 and 5 are not assigned.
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

		// Last style added by this helper.
		doc.getPropertiesPool().addStyle(tableStyle);
	}
    /**
     * Adds Table Classic 4, Colorful 1 to 3, Columns 1 to 5, Contemporary, Elegant and Grid 1 to
     * 3. The locals are declared once and reassigned with fresh objects for every style, and each
     * style is added before the next begins.
     */
    private void initializeTableStylePart2(Document doc) {
        // Scratch locals shared across all thirteen styles of this helper.
        TableStyle ts;
        RunProperties rp;
        TableCellProperties tcp;
        TableProperties tp;
        Margins margins;
        TableBorder ba;
        Border border;
        TableWidth tw;
        ts = new TableStyle();
        // Table Classic 4 starts here.
        ts.setBuiltIn(true);
        rp = new RunProperties();
        RFonts rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Classic 4");
        // Type 2 marks the table-style lookup of Normal Table.
        int basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // Neutral shade, as in Table Classic 1 and 2.
        Shade shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        tcp.put(TableCellProperties.SHADE, shade);
        ts.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableCellProperties(tcp)));
        ts.put(Style.STYLE_ID, "TableClassic4");
        ts.put(Style.NAME,  "Table Classic 4");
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
        // Table Classic 4 alternates widths: slots 0 and 2 at 12, slots 1 and 3 at 6.
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        tp.put(TableProperties.TBL_BORDERS , ba);
        tw = new TableWidth(0, 2);
        tp.put(TableProperties.INDENT , tw);
        ts.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addTableProperties(tp)));
        doc.getPropertiesPool().addStyle(ts);
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rp = new RunProperties();
        // Run color 0xFFFFFFFF; Colorful 1 and Classic 3 are the only table styles with a run
        // color.
        rp.put(RunProperties.COLOR, new AutoableColor(0xFFFFFFFF));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Colorful 1");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
        tcp = new TableCellProperties();
        // Shade 100 with one color in the first and third slots and white in the middle, the same
        // layout as the 3D effects shading.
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
        // Slots 0 to 3 at width 12 in Color(0, 128, 128).
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[0] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[1] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[2] = border;
        border = new Border(1, 12, 0, false, false, new Color(0, 128, 128));
        ba.borders[3] = border;
        // Slot 4 differs from the outer four in both width (6) and color.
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
        // Shade 20 with three explicit colors.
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
        // An empty TableBorder is stored, so TBL_BORDERS is present although no slot is assigned
        // here.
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
        // Shade 25 with three explicit colors.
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
        // Slots 0 to 3 at width 18, the widest border in this class.
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[0] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[1] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[2] = border;
        border = new Border(1, 18, 0, false, false, new Color(0, 0, 0));
        ba.borders[3] = border;
        // Slot 4 at width 6 in Color(192, 192, 192).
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
        // Columns 1 to 3 are bold on both keys; Columns 4 and 5 are not.
        rp.put(RunProperties.BOLD, Boolean.valueOf(true));
        rp.put(RunProperties.BOLD_CS, Boolean.valueOf(true));
        rFonts = new RFonts();
        rFonts.fareast = "Batang";
        rp.put(RunProperties.FONTS, Integer.valueOf(doc.getPropertiesPool().addRunFonts(rFonts)));
        ts.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(doc.getPropertiesPool().addRunProperties(rp)));
        ts.put(Style.UI_NAME, "Table Columns 1");
        basedStyleId = doc.getPropertiesPool().getStyleID("Normal Table", 2);
        ts.put(Style.BASED_ON , Integer.valueOf(basedStyleId));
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
        // COL_BAND 1 is set on all five Columns styles.
        tp.put(TableProperties.COL_BAND , Integer.valueOf(1));
        ba = new TableBorder();
        // Slots 0 to 3 width 12 black; no cell properties for this style.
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
        // Columns 2 stores no TBL_BORDERS at all, unlike Colorful 2, which stores an empty border
        // set.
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
        // Columns 3 uses width 6 borders in Color(0, 0, 128) on slots 0 to 3.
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
        // Columns 4 has no bold, no cell properties and no borders; only banding, margins and
        // indent.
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
        // Columns 5 uses width 12 borders in Color(128, 128, 128).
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
        // Table Contemporary sets ROW_BAND 1 and an empty border set.
        tp.put(TableProperties.ROW_BAND , Integer.valueOf(1));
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
        // Neutral shade for Table Elegant.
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
        // Border type 3 on outer slots 0 to 3 and type 1 on inner slots 4 and 5, all width 6
        // black.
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
        // Slot 5 is reached through getBorders() instead of the borders field used for slots 0 to
        // 4.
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
        // Grid 1 to 3 set margins through setters, with the same numbers as the array writes
        // elsewhere: 108 left and right, 0 top and bottom, type 2 throughout.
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
        border = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
        // All six slots through getBorders(), each width 6 black.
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
        // Table Grid 2 stores an empty border set.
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
        // Grid 3 alternates the opposite way to Classic 4: slots 0 and 2 at 6, slots 1 and 3 at
        // 12.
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
        // Last style of this helper.
        doc.getPropertiesPool().addStyle(ts);
    }

	/**
	 * Adds Table Grid 4 to 8 and Table List 1 to 6. The Style variable s is always given a new
	 * TableStyle and cast to TableStyle t at once, so the cast always succeeds; pool ids are boxed
	 * with new Integer.
	 */
	private void initializeTableStylePart3(Document document) {
		// ---- Table Grid 4
		Style s;
		s = new TableStyle();
		// The cast only narrows the reference type; s and t refer to the same object.
		TableStyle t = (TableStyle) s;
		t.setBuiltIn(true);
		// - Run
		RunProperties rp = new RunProperties();
		RFonts rf = new RFonts();
		rf.fareast = "Batang";
		rp.put(RunProperties.FONTS, new Integer(document.getPropertiesPool()
		    .addRunFonts(rf)));
		t.put(TableStyle.RUN_PROPERTIES, new Integer(document
		    .getPropertiesPool().addRunProperties(rp)));
		t.put(Style.UI_NAME, "Table Grid 4");
		// Normal Table lookup with type 2.
		int sid = document.getPropertiesPool().getStyleID("Normal Table",
		    2);
		t.put(Style.BASED_ON, new Integer(sid));

		TableCellProperties tcp = new TableCellProperties();
		// Neutral shade for Table Grid 4.
		Shade tcs = new Shade(0, AutoableColor.AUTO,
		    AutoableColor.AUTO, AutoableColor.AUTO);
		tcp.put(TableCellProperties.SHADE, tcs);
		t.put(TableStyle.TABLE_CELL_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableCellProperties(tcp)));
		t.put(Style.STYLE_ID, "TableGrid4");
		t.put(Style.NAME, "Table Grid 4");

		TableProperties tp = new TableProperties();
		Margins m = new Margins();
		m.margins[1] = 108;
		m.types[1] = 2;
		m.margins[3] = 108;
		m.types[3] = 2;
		m.margins[0] = 0;
		m.types[0] = 2;
		m.margins[2] = 0;
		m.types[2] = 2;

		tp.put(TableProperties.MARGINS, m);

		Borders tb = new TableBorder();
		Border b = new Border(1, 12, 0, false, false,
		    new Color(0, 0, 0));
		// Grid 4 fills only slots 1 and 3, both width 12 black.
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0,
		    0));
		tb.borders[3] = b;

		tp.put(TableProperties.TBL_BORDERS, tb);

		TableWidth ti = new TableWidth(0, 2);
		tp.put(TableProperties.INDENT, ti);
		t.put(TableStyle.TABLE_PROPERTIES, new Integer(document
		    .getPropertiesPool().addTableProperties(tp)));
		// Grid 4 added before Grid 5 is built.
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
		// Grid 5: slots 0 to 3 at width 12 and slots 4 and 5 at width 6.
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
		// Grid 6: four width-12 slots, with 4 and 5 not assigned.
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
		// Grid 7 is bold on both keys; its borders repeat Grid 5's pattern.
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
		// Slots 0 to 3 width 12.
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		// Inner slots 4 and 5 width 6.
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
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 128));
		// Grid 8: all six slots width 6 in Color(0, 0, 128).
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

		// Table List 1 has no cell properties.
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
		// Row banding 1.
		tp.put(TableProperties.ROW_BAND, new Integer(1));

		tb = new TableBorder();
		// Slots 0 and 2 at width 12, slots 1 and 3 at width 6, all in Color(0, 128, 128).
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
		// ROW_BAND 2 here, the only band value other than 1 in this class.
		tp.put(TableProperties.ROW_BAND, new Integer(2));

		tb = new TableBorder();
		// Table List 2 stores an empty border set.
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

		tb = new TableBorder();
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		// Table List 3 fills slots 0 and 2 only, width 12.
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
		// Table List 4: slots 0 to 3 width 12, slot 4 width 6.
		tb.borders[0] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[1] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[2] = b;
		b = new Border(1, 12, 0, false, false, new Color(0, 0, 0));
		tb.borders[3] = b;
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
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		// Table List 5: slots 0 to 4 all width 6.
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
		// Shade 50 built from Color.black.getRGB() and Color.white.getRGB() plus -8421505;
		// AutoableColor receives the int ARGB values that java.awt.Color returns.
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
		// Row banding 1 for Table List 6.
		tp.put(TableProperties.ROW_BAND, new Integer(1));

		tb = new TableBorder();
		b = new Border(1, 6, 0, false, false, new Color(0, 0, 0));
		// Slots 0 to 3 width 6 black.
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
		// Last style of this helper.
		document.getPropertiesPool().addStyle(t);
	}

	/**
	 * Adds Table List 7 and 8, the paragraph styles table of authorities and table of figures,
	 * then Table Professional, Simple 1 to 3, Subtle 1 and 2, Theme and Web 1 to 3. The two
	 * paragraph styles resolve Normal with type 0, which the paragraph step added earlier.
	 */
	private void initializeTableStylePart4(Document wdoc) {
		//Table List 7
		TableStyle tableStyle = new TableStyle();
		tableStyle.setBuiltIn(true);
		RunProperties runProps = new RunProperties();
		
		// Fully qualified form of the imported RFonts class; it is the same type.
		RFonts tableFonts = new com.tf.write.model.struct.RFonts();
		tableFonts.fareast = "Batang";
	
		// The fonts id is kept in a local and stored into the run properties on the next line.
		int tableFontsId = wdoc.getPropertiesPool().addRunFonts(tableFonts);
		runProps.put(RunProperties.FONTS, tableFontsId);
		
		// runFontsId holds the id from addRunProperties, and that is the value stored under
		// RUN_PROPERTIES.
		int runFontsId = wdoc.getPropertiesPool().addRunProperties(runProps);
		//set runfont id to table run props
		tableStyle.put(TableStyle.RUN_PROPERTIES, runFontsId);
		
		tableStyle.put(Style.UI_NAME, "Table List 7");
		// Normal Table lookup with type 2.
		int iBasedOnNormalTable = wdoc.getPropertiesPool().getStyleID("Normal Table", 2); 
		tableStyle.put(Style.BASED_ON, iBasedOnNormalTable);//based on normal table
		tableStyle.put(Style.STYLE_ID, "TableList7");
		tableStyle.put(Style.NAME, "Table List 7");
		
		//table props
		TableProperties tableProps = new TableProperties();
		Margins margins2 = new Margins();
		//left right margin
		margins2.margins[1] = 108;
		// Type 2 for all four margin slots.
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
		
		Borders border2 = new TableBorder();
		// Slots 0 and 2 at width 12, slots 1 and 3 at width 6, in Color(0, 128, 0).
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
		// Slot 4 is black width 6 while the outer slots are green-channel colored.
		Border tblB3 = new Border(1, 6, 0,
				false, false, new Color(0, 0, 0));//inside horizontal
		border2.borders[4] = tblB3;
		tableProps.put(TableProperties.TBL_BORDERS, border2);	
		
		
		TableWidth indent = new TableWidth(0, 2);
		tableProps.put(TableProperties.INDENT, indent);
		
		// Table properties id kept in a local before being stored.
		int tableId = wdoc.getPropertiesPool().addTableProperties(tableProps);
		//set table id
		tableStyle.put(TableStyle.TABLE_PROPERTIES, tableId);
		
		// Table List 7 added.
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
		
		border2 = new TableBorder();
		// Table List 8: slots 0 to 3 width 6 black, with the same row banding.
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
		
		// Table List 8 added; the next two styles are paragraph styles.
		wdoc.getPropertiesPool().addStyle(tableStyle);
		
        //Table of Authorities
		ParagraphStyle styleProperties = new ParagraphStyle();
		// Paragraph style created inside the table helper.
		styleProperties.setBuiltIn(true);
		
		// LEFT 240 with FIRST_LINE -240: first line at 0 and later lines at 240, the same as index
		// 1.
		ParagraphProperties paraProps = new ParagraphProperties();
		//indent left
		paraProps.put(ParagraphProperties.LEFT, 240);
		
		// iBasedOnNormal holds the lookup of this style's own NAME and goes under STYLE, not
		// BASED_ON; the BASED_ON value comes from the Normal lookup below.
		int iBasedOnNormal = wdoc.getPropertiesPool().getStyleID("table of authorities", 0); 
		paraProps.put(ParagraphProperties.STYLE, iBasedOnNormal);
		
        //indent first line hanging
		paraProps.put(ParagraphProperties.FIRST_LINE, -240);

		int paraPropsId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		styleProperties.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paraPropsId);
		
		styleProperties.put(Style.UI_NAME, "Table of Authorities");
		
		RunProperties runProperties = new RunProperties();
		// Empty run properties registered for an id.
		int runPropId = wdoc.getPropertiesPool().addRunProperties(runProperties);
		styleProperties.put(ParagraphStyle.RUN_PROPERTIES, runPropId);
		
		// Type 0 because this is a paragraph style, unlike the type 2 lookups around it.
		int iBasedOnNormalStyle = wdoc.getPropertiesPool().getStyleID("Normal", 0); 
		styleProperties.put(Style.BASED_ON, iBasedOnNormalStyle);
		styleProperties.put(Style.STYLE_ID, "TableofAuthorities");
		styleProperties.put(Style.NAME, "table of authorities");
		
		wdoc.getPropertiesPool().addStyle(styleProperties);

		//Table of Figures
		styleProperties = new ParagraphStyle();
		styleProperties.setBuiltIn(true);
		
		paraProps = new ParagraphProperties();

		// Own-name lookup for table of figures; no indent is set.
		iBasedOnNormal = wdoc.getPropertiesPool().getStyleID("table of figures", 0); 
		paraProps.put(ParagraphProperties.STYLE, iBasedOnNormal);
		
		paraPropsId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		styleProperties.put(ParagraphStyle.PARAGRAPH_PROPERTIES, paraPropsId);
		
		styleProperties.put(Style.UI_NAME, "Table of Figures");
		
		runProperties = new RunProperties();
		runPropId = wdoc.getPropertiesPool().addRunProperties(runProperties);
		styleProperties.put(ParagraphStyle.RUN_PROPERTIES, runPropId);
		
		// Based on Normal.
		iBasedOnNormalStyle = wdoc.getPropertiesPool().getStyleID("Normal", 0); 
		styleProperties.put(Style.BASED_ON, iBasedOnNormalStyle);
		styleProperties.put(Style.STYLE_ID, "TableofFigures");
		styleProperties.put(Style.NAME, "table of figures");
		
		wdoc.getPropertiesPool().addStyle(styleProperties);
		
		//END Table of FIgures
		
		//TableProfessional
        tableStyle = new TableStyle();
        // Table Professional starts here.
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
        // Neutral shade for Table Professional.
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
        // All six slots width 6 black.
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
        // Neutral shade for Table Simple 1.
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
        // Only slot 0, width 12 in Color(0, 128, 0).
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

        // Table Simple 2 has no cell properties and no borders; only names, base, margins and
        // indent.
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
        // Neutral shade for Table Simple 3.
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
        // Slots 0 to 3 width 12 black.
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
        
        // Table Subtle 1 has no cell properties and no borders.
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
        
        // Indent follows the row banding set just above.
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
        // Table Subtle 2 fills only slot 1, width 6 black.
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
        // Table Theme gives all six slots width 4, the same width as Table Grid in Part1.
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
        // Neutral shade for Table Web 1.
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb1");
        tableStyle.put(Style.NAME, "Table Web 1");
        
        // Row-level properties: cell spacing 20 with type 2, stored through the
        // TableProperties.TBL_CELL_CPACING key in a TableRowProperties.
        TableRowProperties ttableRowProperty = new TableRowProperties();
        TableWidth cellspaceconverted = new TableWidth(20, 2);
        ttableRowProperty.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);        
        // Registered with addTableRowProperties and referenced under TABLE_ROW_PROPERTIES.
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
        
        // A second TableWidth with the same 20 and type 2 goes into the table properties, so row
        // and table levels each hold their own object.
        cellspaceconverted = new TableWidth(20, 2);
        tableProps.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
       
        border2 = new TableBorder();
        // Border type 24 on all six slots at width 6; Web 2 switches to type 25 and Web 3 keeps
        // type 24 with width 24 on the outer slots.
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
        // Neutral shade for Table Web 2.
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb2");
        tableStyle.put(Style.NAME, "Table Web 2");
        
        // Same row-level spacing object setup as Web 1, with new objects.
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
        
        // Table-level spacing repeated for Web 2.
        cellspaceconverted = new TableWidth(20, 2);
        tableProps.put(TableProperties.TBL_CELL_CPACING, cellspaceconverted);
       
        border2 = new TableBorder();
        // Type 25 on all six slots, width 6.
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
        // Neutral shade for Table Web 3.
        shade = new Shade(0,AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
        cellProps.put(TableCellProperties.SHADE, shade);
        styltlCellProps = wdoc.getPropertiesPool().addTableCellProperties(cellProps);
        tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, styltlCellProps);
        
        tableStyle.put(Style.STYLE_ID, "TableWeb3");
        tableStyle.put(Style.NAME, "Table Web 3");
        
        // Row-level spacing for Web 3, again a fresh TableWidth.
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
        // Outer slots 0 to 3 use width 24 with type 24.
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
        // Inner slots 4 and 5 drop to width 6 with the same type 24.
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
        
        // Last table style in this class.
        wdoc.getPropertiesPool().addStyle(tableStyle);
	}

	/**
	 * Adds the default list style and two outline list styles based on it. The default one has to
	 * be added first because both later styles resolve its NAME with type 3 before they are added.
	 */
	private void initializeListStyle(Document wdoc) {
		// Set for No List 
		ListStyle listStyle = new ListStyle();
		// Built-in flag on the default list style.
		listStyle.setBuiltIn(true);
		
		listStyle.put(Style.UI_NAME, "No List");
		listStyle.put(Style.STYLE_ID, "NoList");
		listStyle.put(Style.NAME, "No List");
		// DEFAULT true marks the default list style; it has no base and no paragraph properties.
		listStyle.put(Style.DEFAULT, true);
		
		// Has to precede both getStyleID("No List", 3) calls below.
		wdoc.getPropertiesPool().addStyle(listStyle);
		
		// Set for Outline List 2
		listStyle = new ListStyle();
		listStyle.setBuiltIn(true);
		
		// UI_NAME here is numbering pattern text while NAME is Outline List 2; STYLE_ID is a
		// string of digits.
		listStyle.put(Style.UI_NAME, "1 / 1.1 / 1.1.1");
		// Type 3 matches the list-style lookups; it is used only in this method.
		int iBasedOnNoList = wdoc.getPropertiesPool().getStyleID("No List", 3); 
		listStyle.put(Style.BASED_ON, iBasedOnNoList);
		listStyle.put(Style.STYLE_ID, "111111");
		
		ParagraphProperties paraProps = new ParagraphProperties();
		ListProperties listProps = new ListProperties();
		// ILFO 11 inside LIST_PR; the list properties sit in paragraph properties registered
		// through the pool and referenced by ListStyle.PARAGRAPH_PROPERTIES.
		listProps.put(ListProperties.ILFO, 11);
		paraProps.put(ParagraphProperties.LIST_PR, listProps);
		// The paragraph properties id is what the list style stores.
		int paraPropId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, paraPropId);
		
		// NAME is set last here, after the paragraph properties id, whereas the other styles in
		// this class set NAME before adding their properties.
		listStyle.put(Style.NAME, "Outline List 2");
		
		wdoc.getPropertiesPool().addStyle(listStyle);
		
		// Set for Outline List 1
		listStyle = new ListStyle();
		listStyle.setBuiltIn(true);
		
		listStyle.put(Style.UI_NAME, "1 / a / i");
		// Same type 3 lookup of the default list style.
		iBasedOnNoList = wdoc.getPropertiesPool().getStyleID("No List", 3); 
		listStyle.put(Style.BASED_ON, iBasedOnNoList);
		// STYLE_ID 1ai mirrors the UI_NAME pattern without separators.
		listStyle.put(Style.STYLE_ID, "1ai");
		
		paraProps = new ParagraphProperties();
		listProps = new ListProperties();
		// ILFO 13 for Outline List 1; the bullet and number paragraph styles took 1 to 10 and
		// Outline List 2 took 11.
		listProps.put(ListProperties.ILFO, 13);
		paraProps.put(ParagraphProperties.LIST_PR, listProps);
		paraPropId = wdoc.getPropertiesPool().addParagraphProperties(paraProps);
		listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, paraPropId);
		
		listStyle.put(Style.NAME, "Outline List 1");
		
		// Last style added by applyDefaultWriteStyle.
		wdoc.getPropertiesPool().addStyle(listStyle);
	}

}
