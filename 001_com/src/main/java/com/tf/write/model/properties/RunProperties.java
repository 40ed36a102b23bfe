/*
 * Holds the character formatting of a text run as a map from static Key constants to values, and
 * keeps a 64-bit mask in step with the map that records which keys are present. The overridden
 * put, bulk put, remove, removeAll and clone each update that mask. equals uses the mask as a
 * quick check that two instances hold the same keys before it compares values. Typed setters and
 * getters wrap put and get for single keys, copyForInput derives a copy limited to sharable keys,
 * and getFontName picks a font name from the run's FONT_LOCALE, its rFonts entry in the document's
 * properties pool, the pool's default fonts, and finally FontManager's default.
 */
package com.tf.write.model.properties;

import com.tf.common.font.FontManager;
import com.tf.common.util.format.AttributedString;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.struct.Underline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Run-level property set whose keys are the constants below, each paired with one bit of
 * stateBitSet through KEY_TO_MASK; a key not registered there cannot be put or removed.
 */
public class RunProperties extends Properties {
    /**
     * Each Key is built from a name and a default value; the typed getters read these keys through
     * get, and the setters store them through the overridden put so the mask stays current.
     */
    public static final Key     STYLE                    = new Key("rStyle", Integer.valueOf(-1));
    public static final Key     FONTS                    = new Key("rFonts", Integer.valueOf(-1));

    public static final Key     BOLD                     = new Key("b", Boolean.valueOf(false));
    public static final Key     BOLD_CS                  = new Key("b-cs", Boolean.valueOf(false));
    public static final Key     ITALIC                   = new Key("i", Boolean.valueOf(false));
    public static final Key     ITALIC_CS                = new Key("i-cs", Boolean.valueOf(false));
    public static final Key     CAPS                     = new Key("caps", Boolean.valueOf(false));
    public static final Key     SMALL_CAPS               = new Key("smallCaps", Boolean.valueOf(false));
    public static final Key     STRIKE                   = new Key("strike", Boolean.valueOf(false));
    public static final Key     DSTRIKE                  = new Key("dstrike", Boolean.valueOf(false));
    public static final Key     OUTLINE                  = new Key("outline", Boolean.valueOf(false));
    public static final Key     SHADOW                   = new Key("shadow", Boolean.valueOf(false));
    public static final Key     EMBOSS                   = new Key("emboss", Boolean.valueOf(false));
    public static final Key     IMPRINT                  = new Key("imprint", Boolean.valueOf(false));
    public static final Key     NOPROOF                  = new Key("noProof", Boolean.valueOf(false));
    public static final Key     SNAPTOGRID               = new Key("snapToGrid", Boolean.valueOf(true));
    public static final Key     VANISH                   = new Key("vanish", Boolean.valueOf(false));
    public static final Key     WEBHIDDEN                = new Key("webHidden", Boolean.valueOf(false));
    public static final Key     COLOR                    = new Key("color", AutoableColor.AUTO);
    public static final Key     SPACING                  = new Key("spacing", Integer.valueOf(-1));
    public static final Key     W                        = new Key("w", Integer.valueOf(100));
    public static final Key     KERN                     = new Key("kern", Long.valueOf(-1));
    public static final Key     POSITION                 = new Key("position", Integer.valueOf(-1));
    public static final Key     SIZE                     = new Key("sz", Integer.valueOf(20));
    public static final Key     SIZE_CS                  = new Key("sz-cs", Integer.valueOf(20));
    public static final Key     HIGHTLIGHT               = new Key("hightlight", "none");
    public static final Key     UNDERLINE                = new Key("u", null);
    public static final Key     EFFECT                   = new Key("effect", Integer.valueOf(0));
    public static final Key     BDR                      = new Key("bdr", null);
    public static final Key     SHADE                    = new Key("shd", null);
    public static final Key     FITTEXT_VAL              = new Key("fitText-val", Integer.valueOf(-1));
    public static final Key     SYMBOL                   = new Key("sym", null);
    public static final Key     FITTEXT_ID               = new Key("fitText-id", Integer.valueOf(-1));
    public static final Key     VERT_ALIGN               = new Key("vertAlign", Integer.valueOf(0));
    public static final Key     RTL                      = new Key("rtl", Boolean.valueOf(false));
    public static final Key     CS                       = new Key("cs", Boolean.valueOf(false));
    public static final Key     EM                       = new Key("em", Integer.valueOf(0));
    public static final Key     HYPHEN                   = new Key("hyphen", Boolean.valueOf(false));
    public static final Key     LANG_VAL                 = new Key("lang-val", "EN-US");
    public static final Key     LANG_BIDI                = new Key("lang-bidi", "AR-SA");
    public static final Key     LANG_FAREAST             = new Key("lang-fareast", "KO");
    public static final Key     ASIANLAYOUT              = new Key("asianLayout", null);
    public static final Key     SPECVANISH               = new Key("specVanish", Boolean.valueOf(false));
    /**
     * This key and several internal ones below pass false as a third Key argument; copyForInput
     * removes every key whose sharable flag is false, so only keys with that flag set survive into
     * an input copy.
     */
    public static final Key     ANNOTATION_PROP          = new Key("annotation-prop", null, false);
    public static final Key     CONTINUATION_SEPARATOR   = new Key("continuationSeparator", null, false);
    public static final Key     SEPARATOR                = new Key("separator", null, false);

    /** The meaning of cr prop is 'is this a real CR character?' */
    public static final Key     CR                       = new Key("cr", Boolean.valueOf(true));

    public static final Key     SHAPE                    = new Key("shape", Long.valueOf(-1), false);

    /** The type of Run. */
    public static final Key     RUN_TYPE                 = new Key("run-type", Integer.valueOf(0), false);

    /** Internal, not shared with input runs. */
    public static final Key     STORY_ID                 = new Key("storyID", Integer.valueOf(-1), false);
    public static final Key     BOOKMARK_ID              = new Key("bookMarkID", Integer.valueOf(-1), false);
    public static final Key     FIELD_PROP               = new Key("fldChar-prop", null, false);

    /** The Character property to save EditState's current Story's inputContext Element */
    public static final Key     INPUT_CONTEXT            = new Key("internal.input.context", null, false);

    /**
     * Registered last in KEY_TO_MASK, so it owns bit 57, the highest bit in use.
     */
    public static final Key     KEY_IGNORE_UPDATE_ONCE   = new Key("__IGNORE_ONCE__", "OFF");

    /**
     * ComposedText is the internal value for the whole string of words which are being composed by the IM.
     */
    public static final Key     COMPOSED_TEXT            = new Key("composedText", null, false);

    /**
     * FONT_LOCALE is the internal value for indicating which locale should be used with font name.
     * 
     * value :
     * -1 : this means no locale value is specified.
     * 0 : ASCII_LOCALE
     * 1 : FAREAST_LOCALE
     * 2 : COMPLEX_SCRIPT_LOCALE
     */
    public static final Key     FONT_LOCALE              = new Key("font-locale", Integer.valueOf(-1));

    /**
     * Hint about which family of fonts to use.
     */
    public static final Key     FONT_HINT                = new Key("font-hint", "");

    /** RTab */
    public static final Key     RTAB                     = new Key("RTab", null, false);

    /**
     * One single-bit long per registered key, 58 entries for the 58 puts in the static block; the
     * length must equal that count, because a 59th put would index past the array and fail class
     * initialization, and it must not exceed 64, because Java masks a long shift count to six bits
     * and 1L<<64 equals 1L.
     */
    private static final long[] MASK                     = new long[58];

    /**
     * Maps each registered key to its bit; put and remove unbox the looked-up Long, so a key
     * missing from this map makes them throw NullPointerException.
     */
    private static final HashMap<Key, Long> KEY_TO_MASK     = new HashMap<Key, Long>(MASK.length);

    static {
        /// build bit masks
        for(int i=0; i<MASK.length; i++){
            // Entry i has only bit i set, e.g. i = 3 gives 8, which the block below gives to
            // BOLD_CS.
            MASK[i] = 1L<<i;
        }

        // The order of the puts assigns bits 0 to 57 in sequence, so STYLE gets 1, FONTS 2, BOLD
        // 4; reordering changes which bit a key owns, and equals compares masks only between live
        // objects of this class.
        int i =0;
        KEY_TO_MASK.put(STYLE                     , MASK[i++]);
        KEY_TO_MASK.put(FONTS                     , MASK[i++]);
        KEY_TO_MASK.put(BOLD                      , MASK[i++]);
        KEY_TO_MASK.put(BOLD_CS                   , MASK[i++]);
        KEY_TO_MASK.put(ITALIC                    , MASK[i++]);
        KEY_TO_MASK.put(ITALIC_CS                 , MASK[i++]);
        KEY_TO_MASK.put(CAPS                      , MASK[i++]);
        KEY_TO_MASK.put(SMALL_CAPS                , MASK[i++]);
        KEY_TO_MASK.put(STRIKE                    , MASK[i++]);
        KEY_TO_MASK.put(DSTRIKE                   , MASK[i++]);
        KEY_TO_MASK.put(OUTLINE                   , MASK[i++]);
        KEY_TO_MASK.put(SHADOW                    , MASK[i++]);
        KEY_TO_MASK.put(EMBOSS                    , MASK[i++]);
        KEY_TO_MASK.put(IMPRINT                   , MASK[i++]);
        KEY_TO_MASK.put(NOPROOF                   , MASK[i++]);
        KEY_TO_MASK.put(SNAPTOGRID                , MASK[i++]);
        KEY_TO_MASK.put(VANISH                    , MASK[i++]);
        KEY_TO_MASK.put(WEBHIDDEN                 , MASK[i++]);
        KEY_TO_MASK.put(COLOR                     , MASK[i++]);
        KEY_TO_MASK.put(SPACING                   , MASK[i++]);
        KEY_TO_MASK.put(W                         , MASK[i++]);
        KEY_TO_MASK.put(KERN                      , MASK[i++]);
        KEY_TO_MASK.put(POSITION                  , MASK[i++]);
        // SIZE is the 24th registration and so owns bit 23, value 8388608.
        KEY_TO_MASK.put(SIZE                      , MASK[i++]);
        KEY_TO_MASK.put(SIZE_CS                   , MASK[i++]);
        KEY_TO_MASK.put(HIGHTLIGHT                , MASK[i++]);
        KEY_TO_MASK.put(UNDERLINE                 , MASK[i++]);
        KEY_TO_MASK.put(EFFECT                    , MASK[i++]);
        KEY_TO_MASK.put(BDR                       , MASK[i++]);
        KEY_TO_MASK.put(SHADE                     , MASK[i++]);
        KEY_TO_MASK.put(FITTEXT_VAL               , MASK[i++]);
        KEY_TO_MASK.put(SYMBOL                    , MASK[i++]);
        KEY_TO_MASK.put(FITTEXT_ID                , MASK[i++]);
        KEY_TO_MASK.put(VERT_ALIGN                , MASK[i++]);
        KEY_TO_MASK.put(RTL                       , MASK[i++]);
        KEY_TO_MASK.put(CS                        , MASK[i++]);
        KEY_TO_MASK.put(EM                        , MASK[i++]);
        KEY_TO_MASK.put(HYPHEN                    , MASK[i++]);
        KEY_TO_MASK.put(LANG_VAL                  , MASK[i++]);
        KEY_TO_MASK.put(LANG_BIDI                 , MASK[i++]);
        KEY_TO_MASK.put(LANG_FAREAST              , MASK[i++]);
        KEY_TO_MASK.put(ASIANLAYOUT               , MASK[i++]);
        KEY_TO_MASK.put(SPECVANISH                , MASK[i++]);
        KEY_TO_MASK.put(ANNOTATION_PROP           , MASK[i++]);
        KEY_TO_MASK.put(CONTINUATION_SEPARATOR    , MASK[i++]);
        KEY_TO_MASK.put(SEPARATOR                 , MASK[i++]);
        KEY_TO_MASK.put(SHAPE                     , MASK[i++]);
        KEY_TO_MASK.put(RUN_TYPE                  , MASK[i++]);
        KEY_TO_MASK.put(STORY_ID                  , MASK[i++]);
        KEY_TO_MASK.put(BOOKMARK_ID               , MASK[i++]);
        KEY_TO_MASK.put(FIELD_PROP                , MASK[i++]);
        KEY_TO_MASK.put(INPUT_CONTEXT             , MASK[i++]);
        KEY_TO_MASK.put(COMPOSED_TEXT             , MASK[i++]);
        KEY_TO_MASK.put(FONT_LOCALE               , MASK[i++]);
        KEY_TO_MASK.put(FONT_HINT                 , MASK[i++]);

        // RTAB takes bit 55, after FONT_HINT at 54.
        KEY_TO_MASK.put(RTAB                      , MASK[i++]);

        KEY_TO_MASK.put(CR                        , MASK[i++]);
        // After this put i is 58, equal to MASK.length, so every mask entry is assigned to exactly
        // one key.
        KEY_TO_MASK.put(KEY_IGNORE_UPDATE_ONCE    , MASK[i++]);
    };

    /**
     * Bit i is set exactly when the key owning MASK[i] has been put and not removed through this
     * class's methods; equals relies on this to decide quickly whether two objects hold the same
     * keys.
     */
    private long stateBitSet = 0; // bit set of the keys currently put in this object

    @Override
    public String toString() {
        // Wraps the superclass text in an rPr tag so run properties can be told apart in logs.
        return "[rPr : " + super.toString() + "]";
    }

    //******************************************************************************
    // Run Properties
    //******************************************************************************
    /** rStyle */
    public final int  getStyle(boolean isDefault){      return (Integer) get(STYLE, true);   }
    /**
     * getStyle above ignores its isDefault argument and always passes true to get; setStyle boxes
     * the int and stores it through the overridden put, which also sets the key's bit.
     */
    public final void setStyle(int val)          {      put(STYLE, Integer.valueOf(val));       }

    /** rFonts */
    public final int  getFonts(boolean isDefault){      return (Integer) get(FONTS, true);   }
    public final void setFonts(int val)          {      put(FONTS, Integer.valueOf(val));       }

    /** b */
    public final boolean isBold(boolean isDefault)   {  return (Boolean)get(BOLD, true);       }
    /**
     * isBold above passes true no matter what isDefault is, whereas isCaps, isSmallCaps, isStrike,
     * isDStrike, isShadow and isEmboss below pass the caller's isDefault through to get.
     */
    public final void setBold(boolean val)           {  put(BOLD, Boolean.valueOf(val));           }

    /** b-cs **/
    public final void setBoldCS(boolean val)          { put(BOLD_CS, Boolean.valueOf(val));        }

    /** i */
    public final boolean isItalic(boolean isDefault)   { return (Boolean)get(ITALIC, true);      }
    public final void setItalic(boolean val)           { put(ITALIC, Boolean.valueOf(val));        }

    /** i-cs **/
    public final void setItalicCS(boolean val)          { put(ITALIC_CS, Boolean.valueOf(val));        }

    /** caps */
    public final  boolean isCaps(boolean isDefault)    {   return (Boolean)get(CAPS, isDefault);     }
    /**
     * Unlike isBold and isItalic, isCaps forwards its isDefault argument to get.
     */
    public final  void setCaps(boolean val)           {   put(CAPS, Boolean.valueOf(val));        }

    /** smallCaps */
    public final  boolean isSmallCaps(boolean isDefault)  {   return (Boolean)get(SMALL_CAPS, isDefault);  }
    public final  void setSmallCaps(boolean val)          {   put(SMALL_CAPS, Boolean.valueOf(val));     }

    /** strike */
    public final  boolean isStrike(boolean isDefault)     {   return (Boolean)get(STRIKE, isDefault);        }
    public final  void setStrike(boolean val)             {   put(STRIKE, Boolean.valueOf(val));             }

    /** dstrike */
    public final  boolean isDStrike(boolean isDefault)    {   return (Boolean)get(DSTRIKE, isDefault);       }
    public final  void setDStrike(boolean val)            {   put(DSTRIKE, Boolean.valueOf(val));            }

    /** outline */
    public final boolean isOutline(boolean isDefault)     { return (Boolean)get(OUTLINE, true);         }
    /**
     * isOutline and isImprint pass a fixed true to get; isShadow and isEmboss forward isDefault.
     */
    public final void setOutline(boolean val)             { put(OUTLINE, Boolean.valueOf(val));         }

    /** shadow */
    public final boolean isShadow(boolean isDefault)     { return (Boolean)get(SHADOW, isDefault);         }
    public final void setShadow(boolean val)             { put(SHADOW, Boolean.valueOf(val));         }

    /** emboss */
    public final boolean isEmboss(boolean isDefault)     { return (Boolean)get(EMBOSS, isDefault);         }
    public final void setEmboss(boolean val)             { put(EMBOSS, Boolean.valueOf(val));         }

    /** imprint */
    public final boolean isImprint(boolean isDefault)     { return (Boolean)get(IMPRINT, true);         }
    public final void setImprint(boolean val)             { put(IMPRINT, Boolean.valueOf(val));         }

    /** noProof */
    public final void setNoProof(boolean val)       { put(NOPROOF, Boolean.valueOf(val));              }

    /** snapToGrid */
    public final void setSnapToGrid(boolean val)           { put(SNAPTOGRID, Boolean.valueOf(val));        }

    /** vanish */
    public final void setVanish(boolean val)           { put(VANISH, Boolean.valueOf(val));            }

    /** webHidden */
    public final void setWebHidden(boolean val)           { put(WEBHIDDEN, Boolean.valueOf(val));         }

    /** color */
    public final AutoableColor getColor(boolean isDefault)     { return (AutoableColor)get(COLOR, true); }
    /**
     * getColor above passes true to get whatever isDefault is and casts the result to
     * AutoableColor; setColor stores the given object as is.
     */
    public final void  setColor(AutoableColor color)           { put(COLOR, color);             }

    /** spacing */
    public final void  setSpacing(int spacing)           { put(SPACING, Integer.valueOf(spacing));        }

    /** w */
    public final void  setW(int w)           { put(W, Integer.valueOf(w));        }

    /** kern */
    public final void  setKern(Long kern)           { put(KERN, kern);        }

    /** position */
    public final void  setPosition(int val)           { put(POSITION, Integer.valueOf(val));        }


    /** sz */
    public final int  getSize(boolean isDefault)     {
        // Calls get twice with the same arguments; a null result gives -1 and otherwise the stored
        // Integer is unboxed, so the return value is never an exception for a missing entry.
        return get(SIZE, true) != null? ((Integer)get(SIZE, true)).intValue(): -1;
    }
    public final void setSize(int val)           { put(SIZE, Integer.valueOf(val));        }

    /** sz-cs */
    public final void setSizeCS(int val)           { put(SIZE_CS, Integer.valueOf(val));        }

    /** hightlight */
    public final void  setHighlight(String val)          {  put(HIGHTLIGHT, val);                }

    /** u */
    public final Underline getUnderline(boolean isDefault)     { return (Underline)get(UNDERLINE, true);    }
    /**
     * getUnderline above casts without a null check, so it returns whatever get yields for
     * UNDERLINE, null included.
     */
    public final void  setUnderline(Underline val)       { put(UNDERLINE, val);                  }

    /** effect */
    public final void  setEffect(int val)            { put(EFFECT, Integer.valueOf(val));           }

    /** bdr */
    public final void  setBdr(Border val)            { put(BDR, val);                }

    /** fitText-val */
    public final void  setFitTextVal(int val)        { put(FITTEXT_VAL, Integer.valueOf(val));      }

    /** fitText-id */
    public final void  setFitTextID(int val)         { put(FITTEXT_ID, Integer.valueOf(val));       }

    /** shd */
    public final void  setShade(Shade val)            { put(SHADE, val);             }

    /** vertAlign */
    public final int  getVertAlign(boolean isDefault)     { return (Integer) get(VERT_ALIGN, true);    }
    /**
     * getVertAlign above unboxes the Integer from get, so a null result would throw
     * NullPointerException.
     */
    public final void setVertAlign(int val)          { put(VERT_ALIGN, Integer.valueOf(val));       }

    /** rtl */
    public final void  setRTL(boolean val)          { put(RTL, Boolean.valueOf(val));       }

    /** cs */
    public final void  setCS(boolean val)           { put(CS, Boolean.valueOf(val));       }

    /** em */
    public final void  setEM(int val)             { put(EM, Integer.valueOf(val));       }

    /** hyphen */
    public final void  setHyphen(boolean val)          { put(HYPHEN, Boolean.valueOf(val));       }

    /** lang. val="en-US"  bidi="ar-SA"  eastAsia="ko" */
    public final void setLangVal(String loc) {  put(LANG_VAL, loc);    }
    public final void setLangBidi(String loc) {  put(LANG_BIDI, loc);    }
    public final void setLangFareast(String loc) {  put(LANG_FAREAST, loc);    }

    /** asianLayout */
    public final void setAsianLayout(AsianLayout layout) { put(ASIANLAYOUT, layout); }

    /** specVanish */
    public final void setSpecVanish(boolean val)          { put(SPECVANISH, Boolean.valueOf(val)); }


    //******************************************************************************
    // For extended or internal Properties
    //******************************************************************************
    /** shape */
    public final long getShape() { return (Long) get(SHAPE, true) ;      }
    /**
     * getShape above unboxes the Long from get with a fixed true argument.
     */
    public final void setShape(long val) { put(SHAPE, Long.valueOf(val));      }

    /** run type */
    public final int getRunType() { return (Integer) get(RUN_TYPE, true) ; }
    public final void setRunType(int val) { put(RUN_TYPE, Integer.valueOf(val)); }

    /** storyID */
    public final Integer getStoryID(){ return (Integer)get(STORY_ID, true);}

    /** bookMarkID */
    public final Integer getBookMarkID(boolean isDefault){ return (Integer)get(BOOKMARK_ID, true);}
    public final void setBookMarkID(int val) { put(BOOKMARK_ID, Integer.valueOf(val)); }
    /**
     * getStoryID and getBookMarkID return the boxed Integer without unboxing, so a null from get
     * reaches the caller.
     */
    public final void setStoryID(int val) { put(STORY_ID, Integer.valueOf(val)); }

    /** annotation-prop */ 
    public final AnnotationProperties getAnnotationProperties(){return (AnnotationProperties)get(ANNOTATION_PROP);}
    /**
     * getAnnotationProperties above uses the one-argument get; equals reads the annotation through
     * it and compares it apart from the other keys.
     */
    public final void setAnnotationProperties(AnnotationProperties  annotationProp){  put(ANNOTATION_PROP, annotationProp);  }
    
    /** field prop */
    public final FieldProperties getFieldProperties() { return (FieldProperties) get(FIELD_PROP); }
    public final void setFieldProperties(final FieldProperties  fieldProperties) { put(FIELD_PROP, fieldProperties); }

    /** separator */
    public final void setSeparator(boolean val) { if (val) put(SEPARATOR, Boolean.valueOf(val)); else remove(SEPARATOR);}

    /** continuation separator */
    public final void setContinuatioSeparator(boolean val) { 
        // Like setSeparator, stores true, or removes the key when it is given false.
        if (val) put(CONTINUATION_SEPARATOR, Boolean.valueOf(val)); else remove(CONTINUATION_SEPARATOR);
    }

    /** sym */
    public final void setSymbbol(Symbol val) { put(SYMBOL, val);  }

    /** show input context */
    public final void setInputContext(Story.Element inputContext) {  put(INPUT_CONTEXT, inputContext);  }
    /**
     * Stores and returns the Story.Element object as given; the key passes false as its third Key
     * argument, so copyForInput drops it if that makes it non-sharable.
     */
    public final Story.Element getInputContext() {  return (Story.Element)get(INPUT_CONTEXT);  }

    /** composed text */
    public final void setComposedText(AttributedString val) {put(COMPOSED_TEXT, val); }
    /**
     * The composed text is held as an AttributedString and read back with the one-argument get.
     */
    public final AttributedString getComposedText() {return (AttributedString)get(COMPOSED_TEXT); }


    /** font locale */
    public final int getFontLocale() { return (get(FONT_LOCALE)!= null? ((Integer)get(FONT_LOCALE)).intValue(): 0);  }

    /** rtab */
    public final void setRTab(RTab tab) { put(RTAB, tab); }


    /**
     * Get properties for applying to the temporal run for 'the input booster'.
     * It does not return all attributes this RunProperties have,
     * only the sharable ones.
     */
    public final RunProperties copyForInput() {
        // Cloning first copies both the map and stateBitSet, so the removals below clear bits in
        // the copy and leave this object unchanged.
        final RunProperties newProperties = this.clone();

        // The keys are copied into an array so that the removals below happen while looping over
        // the array, not over the key set being changed.
        Key[] keys = new Key[newProperties.keySet().size()];
        newProperties.keySet().toArray(keys);

        for(int i=0; i<keys.length; i++){
            // Keeps only keys whose sharable flag is set; each removal goes through the overridden
            // remove, which clears the key's bit as well.
            if (!keys[i].sharable) { // do not share
                newProperties.remove(keys[i]);
            }
        }

        return newProperties;
    }

    /**
     * get an appropriate font-name in this Properties.
     */
    public final String getFontName(final Document document){

        // The locale chooses the first lookup: 0 starts with the ASCII chain, 1 with the far-east
        // chain, 2 with the complex-script chain, -1 returns null at once, and any other value
        // leaves fontName null for the fallback below.
        final int locale = getFontLocale();
        String fontName;
        switch (locale) {
            case 0: {
                fontName = getFontNameAscii(document);
                break;
            }
            case 1:{
                fontName = getFontNameFareast(document);
                break;
            }
            case 2:{
                // Re-reads the locale, which was 2 to enter this branch, then tries the run's cs
                // font, then the pool default cs font, then the FontManager default.
                final int locale1 = getFontLocale();
                final int fonts = getFonts(true);
                // The int from getFonts selects this run's RFonts entry in the document's
                // properties pool; a null entry skips straight to the FontManager default.
                final RFonts rFonts = document.getPropertiesPool().getRunFonts(fonts);

                if (rFonts != null && locale1 == 2) {
                    fontName = rFonts.cs;
                    if (fontName != null) break;
                    fontName = document.getPropertiesPool().fonts.getDefaultFonts(true).cs;
                    if (fontName != null) break;
                }
                fontName = FontManager.getDefaultFontNameForWrite();
                break;
            }
            case -1:{
                // Returns before the fallback below, so an unset locale of -1 yields null rather
                // than an ASCII font name.
                return null;
            }
            default:{
                // Any locale outside -1 to 2 ends up here; with locale 5, getFontNameAscii fails
                // its locale == 0 test, calls getFontNameFareast, which fails locale == 1 and
                // returns the FontManager default.
                fontName = null;
            }
        }

        // Reached only when a branch produced null, which for locales 0, 1 and 2 happens only if
        // FontManager's default is null; the ASCII chain then runs again.
        if (fontName == null){
            fontName =  getFontNameAscii(document);
        }

        return fontName;
    }

    /**
     * With locale 0 and an RFonts entry, returns the run's ascii name, else the pool default ascii
     * name; otherwise it delegates to getFontNameFareast, which for any locale other than 1
     * returns FontManager's default.
     */
    private String getFontNameAscii(final Document document){
        final int locale = getFontLocale();
        final int fonts = getFonts(true);
        final RFonts rFonts = document.getPropertiesPool().getRunFonts(fonts);

        String fontName;
        // The locale test repeats the caller's switch so the method gives the same chain when
        // called from the fallback in getFontName with a different locale.
        if (rFonts != null && locale == 0) {
            fontName = rFonts.ascii;
            if (fontName != null) return fontName;
            fontName = document.getPropertiesPool().fonts.getDefaultFonts(true).ascii;
            if (fontName != null) return fontName;
        }
        fontName = getFontNameFareast(document);

        return fontName;
    }

    /**
     * With locale 1 and an RFonts entry, returns the run's fareast name, else the pool default
     * fareast name; in every other case it returns FontManager's default, which ends both this
     * chain and the ASCII chain.
     */
    private String getFontNameFareast(final Document document){
        final int locale = getFontLocale();
        final int fonts = getFonts(true);
        final RFonts rFonts = document.getPropertiesPool().getRunFonts(fonts);

        String fontName;
        if (rFonts != null && locale == 1) {
            fontName = rFonts.fareast;
            if (fontName != null) return fontName;
            fontName = document.getPropertiesPool().fonts.getDefaultFonts(true).fareast;
            if (fontName != null) return fontName;
        }
        fontName = FontManager.getDefaultFontNameForWrite();
        return fontName;
    }

    //******************************************************************************
    // Key tracking
    //******************************************************************************
    @Override
    public void put(Key key, Object val) {
        // Stores the value first, then ORs in the key's bit; a key absent from KEY_TO_MASK gets
        // stored by the superclass and then throws NullPointerException when its mask is unboxed.
        super.put(key, val);

        // Setting a bit that is already set leaves the mask unchanged, so putting the same key
        // twice keeps one bit.
        stateBitSet |= KEY_TO_MASK.get(key);
    }


    @Override
    public void put(Properties properties) {
        // Copies every key of the given properties into this one, reading each value with the
        // one-argument get, and sets each key's bit; keys already present here are overwritten and
        // keys only present here are kept.
        final Set<Key> validKeySet = properties.keySet();
        for(final Iterator<Key> itr = validKeySet.iterator(); itr.hasNext();){
            final Key prpeKey = itr.next();
            // Calls super.put directly and updates the mask on the next line, giving the same
            // result as the single-key put above.
            super.put(prpeKey, properties.get(prpeKey));
            stateBitSet |= KEY_TO_MASK.get(prpeKey);
        }
    }

    @Override
    public void remove(Key key) {
        // Unboxing the looked-up mask throws NullPointerException for a key not in KEY_TO_MASK.
        long mask = KEY_TO_MASK.get(key);
        // Removing a key whose bit is clear does nothing, so the superclass map is never asked to
        // remove a key this class has not recorded.
        if ((stateBitSet & mask) != 0) {
            super.remove(key);
            // Clears only this key's bit, e.g. a mask of 12 (CAPS-less, BOLD_CS and ITALIC) losing
            // BOLD_CS bit 8 becomes 4... with ITALIC at bit 4 and BOLD_CS at bit 8, a mask of 24
            // loses bit 8 and becomes 16.
            stateBitSet = (stateBitSet & (~mask));
        }
    }

    @Override
    public void removeAll() {
        // Clears the map and then resets the mask to zero so both again describe an empty set.
        super.removeAll();
        stateBitSet = 0;
    }

    @Override
    public final RunProperties clone() {
        // The superclass clone copies the map; stateBitSet is copied by hand so the copy's mask
        // matches the keys it holds.
        RunProperties newObject = (RunProperties)super.clone();
        newObject.stateBitSet = stateBitSet;
        return newObject;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // Identity short-circuits before any cast or mask check.
        if (this == obj) {
            result = true;
        } else {
            // obj must be a RunProperties; any other type fails this cast with ClassCastException.
            final RunProperties val = (RunProperties) obj;

            // Different masks mean different key sets, so the result is false without comparing
            // values, e.g. BOLD and SIZE give 4 + 8388608 = 8388612, while BOLD alone gives 4.
            result = (this.stateBitSet == val.stateBitSet);

            if(result){
                /* annotation properties are compared separately and skipped in the key loop */
                AnnotationProperties   val1 = this.getAnnotationProperties();

                if (val1 != null) {
                    AnnotationProperties  val2 = val.getAnnotationProperties();

                    if (null != val2) {
                        result = val1.equals(val2);
                    } else {
                        result =  false;
                    }
                } else {
                    if (val.getAnnotationProperties() != null) {
                        result = false;
                    } else {
                        result = true;
                    }
                }

                // With equal masks both objects hold the same keys, so walking this object's keys
                // covers the other's; the loop stops at the first unequal value or after a failed
                // annotation check.
                Iterator<Key> itr = this.keySet().iterator();
                while(result && itr.hasNext() ){
                    Key key = itr.next();
                    // ANNOTATION_PROP was compared above, so it is skipped here.
                    if (key== ANNOTATION_PROP) continue;
                    // Uses the one-argument get on both sides and calls equals on this object's
                    // value.
                    result = this.get(key).equals(val.get(key));
                }
            }
        }
        return result;
    }
}
