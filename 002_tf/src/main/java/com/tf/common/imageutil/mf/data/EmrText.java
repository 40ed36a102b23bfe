package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

/**
 * An EmrText object specifies a string.
 *
 */
public final class EmrText {
	
	/**
	 * <p><code>ptlReference</code> is an {@link MFPoint} object that defines the 
	 * reference point used to align the text. This point defines a corner 
	 * of the bounding rectangle that surrounds all the character cells of 
	 * the text, as defined by the <code>lfFaceName</code> of the font.</p>
	 * 
	 * <p>The <code>fuOptions</code> field defines the meaning of the reference 
	 * point. It is valid to ignore this reference point, and instead, use 
	 * the text options as specified in the text alignment mode.</p>
	 */
	public MFPoint ptlReference;
	
	/** 
	 * Number of characters in the string.
	 */
	public int nChars;
	
	/** 
	 * Offset to the string. The string does not have to be NUL-terminated.
	 */
	int offString;
	
	/**
	 * Options that indicate how to use the reference point. This 
	 * member can be a combination of the following values. 
	 * If neither the ETO_CLIPPED nor the ETO_OPAQUE option is specified, 
	 * the rcl field can be set to empty (all 0 values).
	 * 
	 * ETO_OPAQUE - The rectangle specified by the rcl field should be 
	 * filled with the background color 
	 * 
	 * ETO_CLIPPED - The text will be clipped to the rectangle. 
	 * 
	 * ETO_GLYPH_INDEX - The values in the string specified in the 
	 * Chars field are glyph indices. This flag is not currently used. 
	 * 
	 * ETO_RTLREADING - If no right-to-left font is selected, setting 
	 * this flag indicates that the string in <code>Chars</code> is to be
	 * reversed after converting the glyphs to characters. If right-to-left 
	 * text is selected, then the text is already reversed and shaped, and 
	 * this flag will be ignored. 
	 * 
	 * ETO_IGNORELANGUAGE - With some East Asian fonts that allow changing 
	 * the width of narrow and wide characters to be determined by the locale, 
	 * setting this flag causes the non-locale specific forms of these 
	 * characters to be used. This flag is not currently used. 
	 * 
	 * ETO_PDY - The nDXArray field contains pairs of values that are the 
	 * distance between the origins of the current character and the 
	 * previous character.<br>
	 * 
	 * If neither ETO_PDY nor ETO_IGNORELANGUAGE&nbsp;&nbsp;are specified, 
	 * the nDXArray field contains one value for each character in the 
	 * character buffer.
	 */
	public int fOptions;
	
	/** 
	 * <p>A rectangle that is used for clipping or opaquing or both 
	 * when drawing the text, depending on the options set in fuOptions. 
	 * This rectangle is defined as a 2-D rectangle. 
	 * The <code>top</code> and <code>left</code> edges of this rectangle 
	 * are included in the area to be opaqued or clipped, but the 
	 * <code>bottom</code> and <code>right</code> edges are not included. 
	 * In other words, the rectangle includes the coordinates of the 
	 * pixels that form a frame around the rectangle</p>
	 */
	MFRectF rcl;
	
	/**
	 * <code>offDx</code> is the offset to an array of integral widths 
	 * that describes the pixel width of a character and the spacing 
	 * from the origin of this character to the next character. This 
	 * value can be zero. The array contains a signed 32-bit integer value
	 *  per character in the string.
	 */
	int offDx;


    /**
     * Constructor. Reads the EmrText from the specified {@link
     * LittleEndianInputStream}.
     *
     * @param in input stream
     * @throws IOException error occurs while reading from the stream
     */
    public EmrText(final LittleEndianInputStream in) throws IOException {
        // The fields are read in a fixed order: reference point, character count, string offset,
        // options, bounding rectangle, width-array offset. Reordering these lines shifts every
        // later field.
        ptlReference = in.readPointL();
        // nChars and the two offsets are read as signed DWORDs with no range check, so they can be
        // negative or larger than the record.
        nChars = in.readDWORD();
        // Only the offsets to the string and the width array are read here. The characters and
        // widths they point at are left for the caller to read.
        offString = in.readDWORD();
        fOptions = in.readDWORD();
        rcl = in.readRect2DDoubleL();
        offDx = in.readDWORD();
    }
}
