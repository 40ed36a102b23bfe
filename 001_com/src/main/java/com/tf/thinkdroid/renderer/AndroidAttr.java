/*
 * Supplies the Android side of a text attribute: it builds and caches an android.graphics.Paint
 * from the inherited font size and style flags, and uses that paint to measure string widths and
 * font metrics. Every public operation first runs checkPaint. That method creates the paint when
 * none exists, or rebuilds it when the top bit of the inherited mStyle field is set, then clears
 * the bit so later calls reuse the same paint. setFontName resolves a font name to one of the
 * platform's generic typefaces through a static lookup table in a nested class, filled once when
 * that class is first used. getStringWidth temporarily rescales the shared paint by the inherited
 * zoom factor and restores it before returning.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Typeface;

import com.tf.common.renderer.Attr;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one mutable Paint per instance, exposed through getPaint, so any change a caller makes to
 * it persists until checkPaint next rebuilds it.
 */
public class AndroidAttr extends Attr {

    /** the mapping table of font-name and system font. */
    private static FontStyleMapper MAPPER = new FontStyleMapper();

    /** the paint object to measure the string */
    private Paint mPaint = null;

    /**
     * Returns the font metrics of the current paint, with ascent, descent and leading
     * as absolute values.
     */
    public final com.tf.common.renderer.Attr.FontMetricsInt getFontMetricsInt() {
        // Measures with the cached paint, so the values come from its current typeface and text
        // size, which checkPaint reduces for superscript or subscript text.
        return getFontMetricsInt(false);
    }

    /**
     * {@inheritDoc}
     */
    public final com.tf.common.renderer.Attr.FontMetricsInt getFontMetricsIntForLineHeight() {
        // Passes true so the metrics come from a fresh paint carrying only the unscaled font size.
        // Two attrs with the same font size therefore give the same line-height metrics whatever
        // their typeface, bold, italic or raised or lowered styles.
        return getFontMetricsInt(true);
    }

    /**
     * Shared body of the two public metric getters; height only selects which paint is measured,
     * and the conversion to absolute values is the same for both.
     */
    private com.tf.common.renderer.Attr.FontMetricsInt getFontMetricsInt(boolean height) {
    	
    	// Runs even when height is true, so a pending rebuild still happens and the style bit is
    	// cleared before this method returns.
    	checkPaint();
    	
    	// Defaults to the cached paint; only the line-height path below swaps in a different one.
    	Paint paint = mPaint;
    	
    	// for line height, measure with a plain paint of the font size only
    	if (height) {
    		// A new Paint starts with the platform default typeface and no bold, skew or xfermode.
    		// It is never cached, so each line-height query allocates one.
    		paint = new Paint();
        	// The font size is used as is here, unlike checkPaint, which multiplies it by 0.7 for
        	// superscript or subscript text.
        	paint.setTextSize(getFontSize());
    	} 
    	// Android reports ascent as a negative offset above the baseline, while descent is a
    	// positive offset below it.
    	android.graphics.Paint.FontMetricsInt pfmi = paint.getFontMetricsInt();
    	
        // FontMetricsInt here resolves to the nested type inherited from Attr, not the Android
        // metrics type named in full just above.
        FontMetricsInt result = new FontMetricsInt();
        // Math.abs turns the signed platform values into distances: an ascent of -15 becomes 15,
        // while a descent of 4 stays 4.
        result.ascent = Math.abs(pfmi.ascent);
        result.descent = Math.abs(pfmi.descent);
		// Only ascent, descent and leading are copied; the platform's top and bottom values are
		// not carried into the result.
		result.leading = Math.abs(pfmi.leading);
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public final float getStringWidth(String str) {
        // Declared before measuring so the paint's size can be restored between the measurement
        // and the return.
        float width;
        checkPaint();

        // scale the font size down by the zoom before measuring
        Paint paint = getPaint();

        // The text size is divided by zoom before measuring, and the width multiplied back after.
        // For a text size of 20 and zoom 2, the paint measures at 10, and a measured width of 40
        // is returned as 80.
        paint.setTextSize(paint.getTextSize() / zoom);
        // mPaint is the same object as paint here. getPaint runs checkPaint again, but the bit was
        // cleared by the call above and the paint is non-null, so nothing replaces it in between.
        // Restoring the size afterwards matters because the paint is shared: without it, each call
        // with zoom 2 would halve the stored size again, 20 then 10 then 5.
        width = mPaint.measureText(str) * zoom;

        // restore
        paint.setTextSize(paint.getTextSize() * zoom);

        return width;
    }

    /**
     * Returns the paint related this attr.
     */
    final Paint getPaint() {
        // Ensures the returned paint is current. Without this, a caller could get null before
        // first use, or a paint built for style flags that have since been marked for rebuild.
        checkPaint();
        // Returns the cached instance itself, so a text size or other change made by the caller
        // also affects later width and metric measurements on this attr.
        return mPaint;
    }

    /**
     * {@inheritDoc}
     */
    public final void setFontName(String fontName) {
        // Checks first so the typeface is set on the paint that later measurements use. A rebuild
        // triggered later starts from a new Paint and does not reapply the typeface, so the
        // platform default applies until this method runs again.
        checkPaint();

        // Unknown names and null resolve to Typeface.DEFAULT rather than failing, so any string
        // may be passed.
        Typeface typeface = FontStyleMapper.getFontStyle(fontName);
        // Only the typeface changes; size, fake bold, skew and xfermode on the paint stay as they
        // were.
        mPaint.setTypeface(typeface);
    }

    /**
     * reset paint, internal use.
     */
    private void checkPaint() {
        // Rebuilds when no paint exists yet or when bit 31 of mStyle is set. That bit is tested
        // here and cleared at the end, so setting it forces the next call to build a fresh paint
        // from the current size and flags.
        if (mPaint == null || (mStyle & 0x80000000) != 0) {
    
    		// A rebuild drops the previous paint together with its typeface and any size changed
    		// through getPaint. Size, bold, skew and XOR mode are set again from the inherited
    		// getters below, but the typeface is not.
    		mPaint = new Paint();
    		
    		float fontSize = getFontSize();
    		float scaleValue = 1.0f;
    		// Superscript or subscript text gets 70 percent of the font size, so a size of 20
    		// becomes a text size of 14. Having both flags set still gives 0.7, not 0.49.
    		if ((isSuperscript() || isSubscript())) {
    			scaleValue = 0.7f;
    		}
    		// Without raised or lowered text the factor stays 1.0, so a size of 12 is set as 12.
    		mPaint.setTextSize(fontSize * scaleValue);
    
    		if (isBold()) {
    			// Fake bold thickens the strokes when drawing rather than choosing a bold
    			// typeface, so it works with whichever typeface the name lookup gives.
    			mPaint.setFakeBoldText(true);
    		}
    		if (isItalic()) {
    			// A negative horizontal skew slants the glyphs to the right, imitating italic,
    			// since none of the mapped typefaces is an italic variant.
    			mPaint.setTextSkewX(-0.25f);
    		}
    		if(isXORMode()) {
    			// XOR drawing against white means drawing the same content twice restores the
    			// pixels underneath.
    			mPaint.setXfermode(new PixelXorXfermode(Color.WHITE));
    		}
    
    		// Clears only bit 31 and keeps every other style bit, so later calls skip the rebuild
    		// until that bit is set again.
    		mStyle &= 0x7fffffff;
        }
    }

    /**
     * This class maps font style to Android.
     */
    private static final class FontStyleMapper {
        /** The map of font name to related style */
        private static Map<String,Typeface> fontStyleMapper;

        static {
            // The initial capacity of 290 is only a sizing hint; the map grows if more entries
            // arrive. Keys match exactly, including case, and a key containing a slash is one
            // literal key, so neither half of it matches on its own.
            fontStyleMapper = new HashMap<String,Typeface>(290);
            // Serif group. When a name is put more than once, the later put replaces the earlier
            // value, so the group order decides ties.
            fontStyleMapper.put("Adobe Jenson",                 Typeface.SERIF);
            fontStyleMapper.put("Albertus",                 Typeface.SERIF);
            fontStyleMapper.put("Aldus",                 Typeface.SERIF);
            fontStyleMapper.put("Alexandria",                 Typeface.SERIF);
            fontStyleMapper.put("Algerian",                 Typeface.SERIF);
            fontStyleMapper.put("American Typewriter",                 Typeface.SERIF);
            fontStyleMapper.put("Antiqua",                 Typeface.SERIF);
            fontStyleMapper.put("Arno",                 Typeface.SERIF);
            fontStyleMapper.put("Aster",                 Typeface.SERIF);
            fontStyleMapper.put("Aurora",                 Typeface.SERIF);
            fontStyleMapper.put("News 706",                 Typeface.SERIF);
            fontStyleMapper.put("Baskerville",                 Typeface.SERIF);
            fontStyleMapper.put("Bell",                 Typeface.SERIF);
            fontStyleMapper.put("Bembo",                 Typeface.SERIF);
            fontStyleMapper.put("Bembo Schoolbook",                 Typeface.SERIF);
            fontStyleMapper.put("Benguiat",                 Typeface.SERIF);
            fontStyleMapper.put("Berkeley Old Style",                 Typeface.SERIF);
            fontStyleMapper.put("Bernhard Modern",                 Typeface.SERIF);
            fontStyleMapper.put("Bodoni",                 Typeface.SERIF);
            fontStyleMapper.put("Bauer Bodoni",                 Typeface.SERIF);
            fontStyleMapper.put("Book Antiqua",                 Typeface.SERIF);
            fontStyleMapper.put("Bookman",                 Typeface.SERIF);
            fontStyleMapper.put("Bordeaux Roman",                 Typeface.SERIF);
            fontStyleMapper.put("Californian FB",                 Typeface.SERIF);
            fontStyleMapper.put("Calisto",                 Typeface.SERIF);
            fontStyleMapper.put("Calvert",                 Typeface.SERIF);
            fontStyleMapper.put("Capitals",                 Typeface.SERIF);
            fontStyleMapper.put("Cambria",                 Typeface.SERIF);
            fontStyleMapper.put("Cartier",                 Typeface.SERIF);
            fontStyleMapper.put("Caslon",                 Typeface.SERIF);
            fontStyleMapper.put("Wyld",                 Typeface.SERIF);
            fontStyleMapper.put("Caslon Antique / Fifteenth Century",                 Typeface.SERIF);
            fontStyleMapper.put("Catull",                 Typeface.SERIF);
            fontStyleMapper.put("Centaur",                 Typeface.SERIF);
            fontStyleMapper.put("Century Old Style",                 Typeface.SERIF);
            fontStyleMapper.put("Century Schoolbook",                 Typeface.SERIF);
            fontStyleMapper.put("New Century Schoolbook",                 Typeface.SERIF);
            fontStyleMapper.put("Century Schoolbook Infant",                 Typeface.SERIF);
            fontStyleMapper.put("Chaparral",                 Typeface.SERIF);
            fontStyleMapper.put("Charis SIL",                 Typeface.SERIF);
            fontStyleMapper.put("Cheltenham",                 Typeface.SERIF);
            fontStyleMapper.put("Clarendon",                 Typeface.SERIF);
            fontStyleMapper.put("Clearface",                 Typeface.SERIF);
            fontStyleMapper.put("Cochin",                 Typeface.SERIF);
            fontStyleMapper.put("Colonna",                 Typeface.SERIF);
            fontStyleMapper.put("Computer Modern",                 Typeface.SERIF);
            fontStyleMapper.put("Concrete Roman",                 Typeface.SERIF);
            fontStyleMapper.put("Constantia",                 Typeface.SERIF);
            fontStyleMapper.put("Cooper Black",                 Typeface.SERIF);
            fontStyleMapper.put("Corona",                 Typeface.SERIF);
            fontStyleMapper.put("News 705",                 Typeface.SERIF);
            fontStyleMapper.put("DejaVu Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Ecotype",                 Typeface.SERIF);
            fontStyleMapper.put("Elephant",                 Typeface.SERIF);
            fontStyleMapper.put("Espy Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Excelsior",                 Typeface.SERIF);
            fontStyleMapper.put("News 702",                 Typeface.SERIF);
            fontStyleMapper.put("Fairfield",                 Typeface.SERIF);
            fontStyleMapper.put("FF Scala",                 Typeface.SERIF);
            fontStyleMapper.put("Folkard",                 Typeface.SERIF);
            fontStyleMapper.put("Footlight",                 Typeface.SERIF);
            fontStyleMapper.put("FreeSerif",                 Typeface.SERIF);
            fontStyleMapper.put("Friz Quadrata",                 Typeface.SERIF);
            fontStyleMapper.put("Garamond",                 Typeface.SERIF);
            fontStyleMapper.put("Gentium",                 Typeface.SERIF);
            fontStyleMapper.put("Georgia",                 Typeface.SERIF);
            fontStyleMapper.put("Gloucester",                 Typeface.SERIF);
            fontStyleMapper.put("Goudy Old Style/Goudy",                 Typeface.SERIF);
            fontStyleMapper.put("Goudy Schoolbook",                 Typeface.SERIF);
            fontStyleMapper.put("Goudy Pro Font",                 Typeface.SERIF);
            fontStyleMapper.put("Granjon",                 Typeface.SERIF);
            fontStyleMapper.put("Heather",                 Typeface.SERIF);
            fontStyleMapper.put("Hercules",                 Typeface.SERIF);
            fontStyleMapper.put("High Tower Text",                 Typeface.SERIF);
            fontStyleMapper.put("Hiroshige",                 Typeface.SERIF);
            fontStyleMapper.put("Hoefler Text",                 Typeface.SERIF);
            fontStyleMapper.put("Humana Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Imprint",                 Typeface.SERIF);
            fontStyleMapper.put("Ionic No. 5",                 Typeface.SERIF);
            fontStyleMapper.put("News 701",                 Typeface.SERIF);
            fontStyleMapper.put("Janson",                 Typeface.SERIF);
            fontStyleMapper.put("Jenson",                 Typeface.SERIF);
            fontStyleMapper.put("Joanna",                 Typeface.SERIF);
            fontStyleMapper.put("Korinna",                 Typeface.SERIF);
            fontStyleMapper.put("Legacy Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Lexicon",                 Typeface.SERIF);
            fontStyleMapper.put("Liberation Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Linux Libertine",                 Typeface.SERIF);
            fontStyleMapper.put("Literaturnaya",                 Typeface.SERIF);
            fontStyleMapper.put("Lucida Bright",                 Typeface.SERIF);
            fontStyleMapper.put("Melior",                 Typeface.SERIF);
            fontStyleMapper.put("Memphis",                 Typeface.SERIF);
            fontStyleMapper.put("Miller",                 Typeface.SERIF);
            fontStyleMapper.put("Minion",                 Typeface.SERIF);
            fontStyleMapper.put("Modern",                 Typeface.SERIF);
            fontStyleMapper.put("Mona Lisa",                 Typeface.SERIF);
            fontStyleMapper.put("Mrs Eaves",                 Typeface.SERIF);
            fontStyleMapper.put("MS Serif",                 Typeface.SERIF);
            fontStyleMapper.put("New York",                 Typeface.SERIF);
            fontStyleMapper.put("Nimbus Roman",                 Typeface.SERIF);
            fontStyleMapper.put("NPS Rawlinson Roadway",                 Typeface.SERIF);
            fontStyleMapper.put("Palatino",                 Typeface.SERIF);
            // This key was already put earlier in the serif group with the same value, so this put
            // leaves the lookup result unchanged.
            fontStyleMapper.put("Book Antiqua",                 Typeface.SERIF);
            fontStyleMapper.put("Perpetua",                 Typeface.SERIF);
            fontStyleMapper.put("Plantin",                 Typeface.SERIF);
            fontStyleMapper.put("Plantin Schoolbook",                 Typeface.SERIF);
            fontStyleMapper.put("Playbill",                 Typeface.SERIF);
            fontStyleMapper.put("Poor Richard",                 Typeface.SERIF);
            fontStyleMapper.put("Rawlinson Roadway",                 Typeface.SERIF);
            fontStyleMapper.put("Renault",                 Typeface.SERIF);
            fontStyleMapper.put("Requiem",                 Typeface.SERIF);
            fontStyleMapper.put("Rockwell",                 Typeface.SERIF);
            fontStyleMapper.put("Roman",                 Typeface.SERIF);
            fontStyleMapper.put("Rotis Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Sabon",                 Typeface.SERIF);
            fontStyleMapper.put("Seagull",                 Typeface.SERIF);
            fontStyleMapper.put("Scala",                 Typeface.SERIF);
            fontStyleMapper.put("Sistina",                 Typeface.SERIF);
            fontStyleMapper.put("Souvenir",                 Typeface.SERIF);
            fontStyleMapper.put("Stone Informal",                 Typeface.SERIF);
            fontStyleMapper.put("Stone Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Sylfaen",                 Typeface.SERIF);
            fontStyleMapper.put("Times New Roman",                 Typeface.SERIF);
            fontStyleMapper.put("Times",                 Typeface.SERIF);
            fontStyleMapper.put("Trajan",                 Typeface.SERIF);
            fontStyleMapper.put("Trinité",                 Typeface.SERIF);
            fontStyleMapper.put("Utopia",                 Typeface.SERIF);
            fontStyleMapper.put("Vale Type",                 Typeface.SERIF);
            fontStyleMapper.put("Vera Serif",                 Typeface.SERIF);
            fontStyleMapper.put("Versailles",                 Typeface.SERIF);
            fontStyleMapper.put("Wanted",                 Typeface.SERIF);
            fontStyleMapper.put("Weiss",                 Typeface.SERIF);
            fontStyleMapper.put("Wide Latin",                 Typeface.SERIF);
            fontStyleMapper.put("Windsor",                 Typeface.SERIF);

            // Sans-serif group; any name here that also appears in the serif group above ends up
            // mapped to SANS_SERIF.
            fontStyleMapper.put("Abadi",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Agency FB",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Akzidenz Grotesk",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Aptifer",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Arial",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Arial Unicode MS",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Avant Garde Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Avenir",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Bank Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Barmeno",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Bauhaus",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Bell Centennial",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Bell Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Benguiat Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Berlin Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Beteckna",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Blue Highway",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Cafeteria",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Calibri",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Century Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Charcoal",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Chicago",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Clearface Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Clearview",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Co Headline",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Co Text",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Corbel",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Dax",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("DejaVu Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Dotum",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Droid",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Eras",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Espy Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Nu Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Eurocrat",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Eurostile",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Square 721",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("FF Meta",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("FF Scala Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Flama",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Formata BQ",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("FreeSans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Franklin Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Frutiger",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Frutiger NEXT",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Futura",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Geneva",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Gill Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Gill Sans Schoolbook",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Gotham",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Handel Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Denmark",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Haettenschweiler",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Helvetica",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Helvetica Neue",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Swiss 721",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Highway Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Hiroshige Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Hobo",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Impact",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Industria",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Interstate",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Johnston/New Johnston",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Kabel",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Legacy Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Liberation Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Lucida Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Microgramma",                 Typeface.SANS_SERIF);
            // This key was also put in the serif group, and this later put replaces that value, so
            // looking it up yields SANS_SERIF.
            fontStyleMapper.put("Modern",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Motorway",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("MS Sans Serif",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Museo Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Myriad",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("News Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Nimbus Sans L",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Nina",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Optima",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Parisine",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Pricedown",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Prima Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("PT Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Rail Alphabet",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Revue",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Rotis Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Scala Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Segoe UI",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Skia",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Souvenir Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Stone Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Syntax",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Tahoma",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Tiresias",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Trade Gothic",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Transport",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Trebuchet",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Twentieth Century",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Ubuntu",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Univers",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Vera Sans",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Verdana",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Virtue",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Amsterdam Old Style",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Divona",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Portobello",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Rotis Semi Serif",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Tema Cantante",                 Typeface.SANS_SERIF);

            // Names from here on map to the monospace system typeface, except Arial, which stays
            // sans-serif. This group comes last, so it replaces any earlier entry with the same name.
            fontStyleMapper.put("Andale Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Arial",                 Typeface.SANS_SERIF);
            fontStyleMapper.put("Bitstream Vera",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Consolas",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Courier",                 Typeface.MONOSPACE);
            fontStyleMapper.put("CourierHP",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Courier New",                 Typeface.MONOSPACE);
            fontStyleMapper.put("CourierPS",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Fontcraft Courier",                 Typeface.MONOSPACE);
            fontStyleMapper.put("DejaVu Sans Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Droid Sans Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Everson Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Everson Mono Unicode",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Fedra Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Fixed",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Fixedsys",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Fixedsys Excelsior",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Inconsolata",                 Typeface.MONOSPACE);
            fontStyleMapper.put("HyperFont",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Letter Gothic",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Liberation Mono",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Console",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Sans Typewriter",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Typewriter",                 Typeface.MONOSPACE);
            fontStyleMapper.put("MICR",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Miriam Fixed",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Monaco",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Monofur",                 Typeface.MONOSPACE);
            // Keys are compared case-sensitively, so this entry matches only this exact
            // capitalization; an all-lowercase spelling falls through to the default.
            fontStyleMapper.put("Monospace",                 Typeface.MONOSPACE);
            fontStyleMapper.put("MS Gothic",                 Typeface.MONOSPACE);
            fontStyleMapper.put("MS Mincho",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Nimbus Mono L",                 Typeface.MONOSPACE);
            fontStyleMapper.put("OCR-A",                 Typeface.MONOSPACE);
            fontStyleMapper.put("OCR-B",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Orator",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Ormaxx",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Prestige Elite",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Prestige",                 Typeface.MONOSPACE);
            fontStyleMapper.put("ProFont",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Proggy Programming Fonts",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Small Fonts",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Sydnie",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Terminal",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Terminus",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Tex Gyre Cursor",                 Typeface.MONOSPACE);
            fontStyleMapper.put("UM Typewriter",                 Typeface.MONOSPACE);
            fontStyleMapper.put("Vera Sans Mono",                 Typeface.MONOSPACE);
            // This key was already put earlier in this group with the same value, so the repeated
            // put changes nothing.
            fontStyleMapper.put("Bitstream Vera",                 Typeface.MONOSPACE);
            // Last entry of the table. Nothing in this class writes to the map after this static
            // block; getFontStyle only reads it.
            fontStyleMapper.put("William Monospace",                 Typeface.MONOSPACE);
        }

        /**
         * Get the style from mapping table, if could not get the style, return default style(Typeface.DEFAULT)
         * @param fontName The font-name to search the style
         * @return The style related with specified font-name
         */
        static Typeface getFontStyle(String fontName) {
            // HashMap.get returns null both for a name that was never put and for a null key, so
            // both cases reach the default below.
            Typeface style = fontStyleMapper.get(fontName);
            // Typeface.DEFAULT is the platform's normal typeface, given for every name outside the
            // table.
            return style != null? style:Typeface.DEFAULT;
        }
    }
}
