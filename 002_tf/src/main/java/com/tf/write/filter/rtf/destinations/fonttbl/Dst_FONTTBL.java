/*
 * Builds W_font entries from the font table and, on close, derives the document's default fonts
 * from them. A parameterized key 420 starts a new font at the given index and registers it with
 * the reader. Text arriving after that accumulates until the next 420 or close, which cut it at
 * the first ';' and store it as that font's name. Other keys set family, charset or pitch on the
 * current font, or hand the current font to child destinations for panose, embedded data and
 * alternate name. Close reads the style-sheet font indices held by the reader's RTF destination.
 */
package com.tf.write.filter.rtf.destinations.fonttbl;

import com.tf.common.i18n.MSFontCharset;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.W_defaultFonts;
import com.tf.write.filter.xmlmodel.w.W_font;

/**
 * Font Table destination in RTF.
 */
public class Dst_FONTTBL extends Destination 
{

    /**
     * Destination class of font table.
     */
    public Dst_FONTTBL(RTFReader reader) 
    {
        super(reader);
       
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleText(java.lang.String)
     */
    public void handleText(String str)
    {
        // For clipboard imports each char is cut to its low 8 bits, and the bytes are decoded
        // again with the platform default charset. For example, U+0041 becomes byte 0x41, and
        // U+0141 also becomes 0x41 because its high byte is dropped.
        if (getReader().isClipboardImport())
        {
            int len = str.length(); 
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++)
            {
                b[i] = (byte)str.charAt(i); 
            }
            str = new String(b);
        }

        // The text is not applied yet; it waits in the buffer until setFontName runs.
        appendText(str);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    public boolean handleControlWord(ControlWord cw)
    {
        boolean result = true;
        switch (cw.getKey())
        {
            // Each family key overwrites the current font's family name, so the last one in an
            // entry wins.
            case 429:
                font.set_familyName(FAMILY_BIDI);
                break;
            case 432:
                font.set_familyName(FAMILY_DECOR);
                break;
            case 469:
                font.set_familyName(FAMILY_MODERN);
                break;
            case 473:
                font.set_familyName(FAMILY_NIL);
                break;
            case 497:
                font.set_familyName(FAMILY_ROMAN);
                break;
            case 501:
                font.set_familyName(FAMILY_SCRIPT);
                break;
            case 502:
                font.set_familyName(FAMILY_SWISS);
                break;
            case 1400:
                font.set_familyName(FAMILY_TECH);
                break;
            // Keys 760, 475 and 425 pass control to child destinations. The panose and
            // alternate-name children receive the current font, so they write into this same
            // entry.
            case 760:
                getReader().changeDestination(
                        new Dst_PANOSE(getReader(), font)
                );
                break;
            case 475:
                getReader().changeDestination(
                        new Dst_FONTEMB(getReader())
                );
                break;
            case 425:
                getReader().changeDestination(
                        new Dst_FALT(getReader(), font)
                );
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord, int)
     */
    public boolean handleControlWord(ControlWord cw, int param)
    {
        boolean result = true;
        switch (cw.getKey())
        {
            case 420:
                _addFont(param);
                break;
            case 431:
                if (Debug.DEBUG)
                {
                    Debug.ASSERT(font!= null);
                }
                // The charset is stored as given and later chooses the decoder for handleBytes,
                // both here and in Dst_FALT.
                font.set_charset(param);
                break;
            case 489:
                if (Debug.DEBUG)
                {
                    Debug.ASSERT(font!= null);
                }
                // Only 0, 1 and 2 are stored. Any other value leaves the pitch unchanged and trips
                // an assertion in debug builds.
                switch (param)
                {
                    case 0:
                        font.set_pitch(0);
                        break;
                    case 1:
                        font.set_pitch(1);
                        break;
                    case 2:
                        font.set_pitch(2);
                        break;
                    default:
                        if (Debug.DEBUG)
                        {
                            Debug.ASSERT(false, "invalid fprq(" + param + ")", true);
                        }
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
    
    /** Adds the font name as the the specified index. */
    private void _addFont(int index)
    {
        // Flushes the pending text as the previous font's name before replacing the font. For
        // example, text "Times New Roman;" followed by key 420 with parameter 1 gives the previous
        // font the name "Times New Roman".
        if (font != null)
        {
            setFontName();
        }    
        font = new W_font();
        // Registering the font under its table index lets getFont find it later, as close does for
        // the style-sheet defaults.
        getReader().putFont(index, font);
    }
    
    /** set the font name */
    private void setFontName()
    {
        // Takes the text before the first ';', as Dst_FALT does; with no ';', or a ';' at index 0,
        // the whole buffer is used. The buffer is cleared in every case, so the next font starts
        // empty.
        int i = getText().indexOf(';');
        String name = (i > 0) ? getText().substring(0, i) : getText();
        if (font != null)
        {
            font.set_name(name);
        }
        deleteText();
    }
    
    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#close()
     */
    public void close()
    {
        // The last font has no following key 420, so its name is flushed here.
        setFontName();
        
        W_defaultFonts dfonts = new W_defaultFonts();
        
        // The style sheet's default fonts become the document's default fonts.

        if (getReader().getDstRTF().getStshfloch() != -1)                      // <w:ascii>
        {
            W_font stshfloch = getReader().getFont(getReader().getDstRTF().getStshfloch());
            if (stshfloch != null)
            {
                ((HFontsElt)dfonts).ascii = stshfloch.get_name();
            }
        }

        if (getReader().getDstRTF().getStshfhich() != -1)                      // <w:hAnsi>
        {
            W_font stshfhich = getReader().getFont(getReader().getDstRTF().getStshfhich());
            if (stshfhich != null)
            {
                ((HFontsElt)dfonts).h_ansi = stshfhich.get_name();
            }
        }
            
        if (getReader().getDstRTF().getStshfdbch() != -1)                      // <w:fareast>
        {
            W_font stshfdbch = getReader().getFont(getReader().getDstRTF().getStshfdbch());
            if (stshfdbch != null)
            {
           	 ((HFontsElt)dfonts).fareast = stshfdbch.get_name();
            }
        }
        
        if (getReader().getDstRTF().getStshfbi() != -1)                        // <w:cs>
        {
            W_font stshfbi = getReader().getFont(getReader().getDstRTF().getStshfbi());
            if (stshfbi != null)
            {
           	 ((HFontsElt)dfonts).cs = stshfbi.get_name();
            }
        }
        
        // The new defaults replace any earlier ones, even if every slot stayed unset.
        getReader().getWordDocument()._fonts._defaultFonts = dfonts;
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleBytes(byte[])
     */
    public void handleBytes(byte[] bytes)
    {
		// Decoding depends on the current font's charset, so bytes decode as intended only after
		// key 420, and after key 431 when a specific charset is needed.
		final String str = CPGUtility.bytesToUnicode(bytes, MSFontCharset.toJavaCharsetName(font.get_charset()));
		appendText(str);
    }
    /** family name for the font table - Bidirectional font for complex script. */
    public static final String FAMILY_BIDI = "Bidi";    
    
    /** family name for the font table - Decorative font. */
    public static final String FAMILY_DECOR = "Decorative";
    
    /** family name for the font table - Modern font with fixed pitch. */
    public static final String FAMILY_MODERN = "Modern";
    
    /** family name for the font table - Font signature not known. */
    public static final String FAMILY_NIL = "Nil";
    
    /** family name for the font table - Roman font with serifs. */
    public static final String FAMILY_ROMAN = "Roman";

    /** family name for the font table - Script font with joinig characters. */
    public static final String FAMILY_SCRIPT = "Script";

    /** family name for the font table - Swiss font with sans serifs. */
    public static final String FAMILY_SWISS = "Swiss";

    /** family name for the font table - Tech font for technical symbols(such as formulas). */
    public static final String FAMILY_TECH = "Tech";
    
    /** the font currently being read */
    private W_font font = null;

}
