package com.tf.write.view.rendering;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Typeface;

import com.tf.common.renderer.Attr;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link AndroidWriteAttr} encapsulates graphical attributes of a view.
 */
public class AndroidWriteAttr extends Attr {

    private static FontStyleMapper MAPPER = new FontStyleMapper();

    /**
     * Owned by this attribute and rebuilt by checkPaint whenever the top bit of mStyle is set.
     * getPaint hands out this same object, so changes a caller makes to it last only until the
     * next rebuild, which resets everything.
     */
    private Paint mPaint = new Paint();

    /**
     * Constructor.
     */
    public AndroidWriteAttr() {
        // These three flags must match the ones checkPaint re-applies after Paint.reset().
        // Otherwise a freshly constructed attribute and a rebuilt one would draw text differently.
        mPaint.setAntiAlias(true);
        mPaint.setLinearText(true);
        mPaint.setSubpixelText(true);
    }

    /**
     * Copies every field from attr into this instance. mPaint.set copies the other paint's
     * settings into this object's own Paint, so the two attributes do not share a Paint
     * afterwards. Because mStyle is copied whole, its top bit comes along too: if attr still had a
     * rebuild pending, this instance will rebuild its paint on its next checkPaint call.
     */
    public final void set(AndroidWriteAttr attr) {

        mColor = attr.mColor;
        mFontSize = attr.mFontSize;
        mPaint.set(attr.mPaint);
        mStroke = attr.mStroke;
        mStyle = attr.mStyle;
        mUnderline = attr.mUnderline;
        zoom = attr.zoom;
    }

    @Override
    public final FontMetricsInt getFontMetricsInt(){
        // Returns metrics of the live paint. These reflect the typeface, the 0.7
        // superscript/subscript scaling and any other settings checkPaint or callers applied.
        return getFontMetricsInt(false);
    }
    
    @Override
    public final FontMetricsInt getFontMetricsIntForLineHeight() {
        // Returns metrics from a plain Paint sized only by getFontSize(). Line height therefore
        // ignores the typeface and the 0.7 superscript/subscript shrink: a 10pt superscript is
        // measured at 10, not 7.
        return getFontMetricsInt(true);
    }
    
    /**
     * Shared by both public metric getters. isForLineHeight chooses between the configured mPaint
     * and a throwaway default Paint.
     */
    private FontMetricsInt getFontMetricsInt(boolean isForLineHeight) {
        // Brings mPaint up to date first, so the non-line-height path never reads stale metrics.
        checkPaint();
        Paint paint = mPaint;
        if (isForLineHeight) {
            // A new Paint is allocated on every line-height query. It carries none of mPaint's
            // typeface, bold, skew or xfermode settings.
            paint = new Paint();
            final float fontSize = getFontSize();
            
            paint.setTextSize(fontSize);
        }
        // The values come back in Android's convention, where ascent is negative because it lies
        // above the baseline.
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        
        // converts android.graphics.Paint.FontMetricsInt to com.tf.common.renderer.Attr.FontMetricsInt
        FontMetricsInt metricsInt2 = new FontMetricsInt();
        // Math.abs turns the values into positive distances from the baseline. For example, an
        // Android ascent of -14 becomes 14, and a descent of 4 stays 4.
        metricsInt2.ascent = Math.abs(metricsInt.ascent);
        metricsInt2.descent = Math.abs(metricsInt.descent);
        metricsInt2.leading = Math.abs(metricsInt.leading);
        
        return metricsInt2;
    }

    /**
     * Measures str with the live paint, working at the text size divided by zoom and scaling the
     * result back up by zoom. The paint's own text size is restored before returning.
     */
    @Override
    public final float getStringWidth(String str) {
        checkPaint();

        // getPaint returns mPaint itself, so paint and mPaint are the same object. The size
        // changes below briefly alter the shared paint.
        Paint paint = getPaint();

        // Worked example: with a text size of 24 and zoom of 2, the size becomes 12. If the string
        // measures 50 at size 12, the width returned is 100. The size is then set back to 12 * 2 =
        // 24. zoom is assumed to be nonzero here.
        paint.setTextSize(paint.getTextSize() / zoom);
        float width = mPaint.measureText(str) * zoom;
        // Undoes the division so later drawing and measuring use the original size. This step must
        // stay after measureText.
        paint.setTextSize(paint.getTextSize() * zoom);
        return width;
    }

    /**
     * Runs the same sync as the other accessors before exposing the Paint. Callers drawing with it
     * always get settings that match the current style bits.
     */
    public final Paint getPaint() {
        checkPaint();
        return mPaint;
    }

    @Override
    public final void setFontName(String name) {
        // Runs any pending rebuild before setting the typeface. Paint.reset() inside checkPaint
        // clears the typeface, so doing it afterwards would throw away the font just chosen.
        checkPaint();

        // Matching is exact and case-sensitive. Unknown names fall back to Typeface.DEFAULT. A
        // null name also gives DEFAULT, since HashMap.get(null) just finds no entry here.
        Typeface tf = MAPPER.getFontStyle(name);
        mPaint.setTypeface(tf);
    }

    /**
     * Syncs between {@link AndroidWriteAttr} and {@link Paint}
     */
    private void checkPaint() {
        // The top bit of mStyle (0x80000000, the int sign bit) serves as a dirty flag. While it is
        // set, the Paint is rebuilt from the other style flags. While it is clear, this method
        // does nothing, so calling it on every access costs little.
        if ((mStyle & 0x80000000) != 0) {
            // reset() wipes every earlier setting, including typeface, fake bold, skew and
            // xfermode. A flag that is no longer set therefore cannot linger from a previous
            // rebuild. It also means any typeface from setFontName is lost here.
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setLinearText(true);
            mPaint.setSubpixelText(true);
            mPaint.setColor(mColor);
            
            // Superscript and subscript text is drawn at 70% of the font size; for example, a 12pt
            // size becomes 8.4. Either flag alone triggers the shrink.
            float zoom_ = 1.0f;
            if (isSuperscript() || isSubscript()) {
                zoom_ = 0.7f;
            }
            mPaint.setTextSize(getFontSize() * zoom_);

            if (isBold()) {
                // Bold is synthesized by the platform's fake-bold stroking rather than by choosing
                // a bold typeface.
                mPaint.setFakeBoldText(true);
            }
            if (isItalic()) {
                // A negative horizontal skew leans glyph tops to the right. -0.25 is the
                // platform's usual value for simulating italics.
                mPaint.setTextSkewX(-0.25f);
            }
            
            if (isXORMode()) {
                // In XOR mode, drawn pixels are combined with the underlying ones using white as
                // the opaque color. Drawing the same text twice in the same place therefore
                // restores the background.
                mPaint.setXfermode(new PixelXorXfermode(Color.WHITE));
            }

            // Clears only the dirty bit and keeps every other style flag. Later calls skip the
            // rebuild until the bit is set again.
            mStyle &= (~0x80000000); // unset bit
        }
    }

    /**
     * A helper to map a font to {@link Typeface} style.
     */
    private static final class FontStyleMapper {

        /** A style map */
        private static Map<String, Typeface> fontStyleMapper = new HashMap<String, Typeface>(290);

        /** A map initializer. */
        static {

            // Entries are exact whole-string keys. Where a key is put more than once, the later
            // put replaces the earlier value. For example, "Modern" is first mapped to SERIF here
            // and later to SANS_SERIF, so lookups return SANS_SERIF. "Book Antiqua" is also listed
            // twice, both times as SERIF.
            fontStyleMapper.put("Adobe Jenson", Typeface.SERIF);
            fontStyleMapper.put("Albertus", Typeface.SERIF);
            fontStyleMapper.put("Aldus", Typeface.SERIF);
            fontStyleMapper.put("Alexandria", Typeface.SERIF);
            fontStyleMapper.put("Algerian", Typeface.SERIF);
            fontStyleMapper.put("American Typewriter", Typeface.SERIF);
            fontStyleMapper.put("Antiqua", Typeface.SERIF);
            fontStyleMapper.put("Arno", Typeface.SERIF);
            fontStyleMapper.put("Aster", Typeface.SERIF);
            fontStyleMapper.put("Aurora", Typeface.SERIF);
            fontStyleMapper.put("News 706", Typeface.SERIF);
            fontStyleMapper.put("Baskerville", Typeface.SERIF);
            fontStyleMapper.put("Bell", Typeface.SERIF);
            fontStyleMapper.put("Bembo", Typeface.SERIF);
            fontStyleMapper.put("Bembo Schoolbook", Typeface.SERIF);
            fontStyleMapper.put("Benguiat", Typeface.SERIF);
            fontStyleMapper.put("Berkeley Old Style", Typeface.SERIF);
            fontStyleMapper.put("Bernhard Modern", Typeface.SERIF);
            fontStyleMapper.put("Bodoni", Typeface.SERIF);
            fontStyleMapper.put("Bauer Bodoni", Typeface.SERIF);
            fontStyleMapper.put("Book Antiqua", Typeface.SERIF);
            fontStyleMapper.put("Bookman", Typeface.SERIF);
            fontStyleMapper.put("Bordeaux Roman", Typeface.SERIF);
            fontStyleMapper.put("Californian FB", Typeface.SERIF);
            fontStyleMapper.put("Calisto", Typeface.SERIF);
            fontStyleMapper.put("Calvert", Typeface.SERIF);
            fontStyleMapper.put("Capitals", Typeface.SERIF);
            fontStyleMapper.put("Cambria", Typeface.SERIF);
            fontStyleMapper.put("Cartier", Typeface.SERIF);
            fontStyleMapper.put("Caslon", Typeface.SERIF);
            fontStyleMapper.put("Wyld", Typeface.SERIF);
            // Slash-joined keys like this one, and "Goudy Old Style/Goudy" below, match only the
            // full string with the slash. Neither part matches on its own.
            fontStyleMapper.put("Caslon Antique / Fifteenth Century", Typeface.SERIF);
            fontStyleMapper.put("Catull", Typeface.SERIF);
            fontStyleMapper.put("Centaur", Typeface.SERIF);
            fontStyleMapper.put("Century Old Style", Typeface.SERIF);
            fontStyleMapper.put("Century Schoolbook", Typeface.SERIF);
            fontStyleMapper.put("New Century Schoolbook", Typeface.SERIF);
            fontStyleMapper.put("Century Schoolbook Infant", Typeface.SERIF);
            fontStyleMapper.put("Chaparral", Typeface.SERIF);
            fontStyleMapper.put("Charis SIL", Typeface.SERIF);
            fontStyleMapper.put("Cheltenham", Typeface.SERIF);
            fontStyleMapper.put("Clarendon", Typeface.SERIF);
            fontStyleMapper.put("Clearface", Typeface.SERIF);
            fontStyleMapper.put("Cochin", Typeface.SERIF);
            fontStyleMapper.put("Colonna", Typeface.SERIF);
            fontStyleMapper.put("Computer Modern", Typeface.SERIF);
            fontStyleMapper.put("Concrete Roman", Typeface.SERIF);
            fontStyleMapper.put("Constantia", Typeface.SERIF);
            fontStyleMapper.put("Cooper Black", Typeface.SERIF);
            fontStyleMapper.put("Corona", Typeface.SERIF);
            fontStyleMapper.put("News 705", Typeface.SERIF);
            fontStyleMapper.put("DejaVu Serif", Typeface.SERIF);
            fontStyleMapper.put("Ecotype", Typeface.SERIF);
            fontStyleMapper.put("Elephant", Typeface.SERIF);
            fontStyleMapper.put("Espy Serif", Typeface.SERIF);
            fontStyleMapper.put("Excelsior", Typeface.SERIF);
            fontStyleMapper.put("News 702", Typeface.SERIF);
            fontStyleMapper.put("Fairfield", Typeface.SERIF);
            fontStyleMapper.put("FF Scala", Typeface.SERIF);
            fontStyleMapper.put("Folkard", Typeface.SERIF);
            fontStyleMapper.put("Footlight", Typeface.SERIF);
            fontStyleMapper.put("FreeSerif", Typeface.SERIF);
            fontStyleMapper.put("Friz Quadrata", Typeface.SERIF);
            fontStyleMapper.put("Garamond", Typeface.SERIF);
            fontStyleMapper.put("Gentium", Typeface.SERIF);
            fontStyleMapper.put("Georgia", Typeface.SERIF);
            fontStyleMapper.put("Gloucester", Typeface.SERIF);
            fontStyleMapper.put("Goudy Old Style/Goudy", Typeface.SERIF);
            fontStyleMapper.put("Goudy Schoolbook", Typeface.SERIF);
            fontStyleMapper.put("Goudy Pro Font", Typeface.SERIF);
            fontStyleMapper.put("Granjon", Typeface.SERIF);
            fontStyleMapper.put("Heather", Typeface.SERIF);
            fontStyleMapper.put("Hercules", Typeface.SERIF);
            fontStyleMapper.put("High Tower Text", Typeface.SERIF);
            fontStyleMapper.put("Hiroshige", Typeface.SERIF);
            fontStyleMapper.put("Hoefler Text", Typeface.SERIF);
            fontStyleMapper.put("Humana Serif", Typeface.SERIF);
            fontStyleMapper.put("Imprint", Typeface.SERIF);
            fontStyleMapper.put("Ionic No. 5", Typeface.SERIF);
            fontStyleMapper.put("News 701", Typeface.SERIF);
            fontStyleMapper.put("Janson", Typeface.SERIF);
            fontStyleMapper.put("Jenson", Typeface.SERIF);
            fontStyleMapper.put("Joanna", Typeface.SERIF);
            fontStyleMapper.put("Korinna", Typeface.SERIF);
            fontStyleMapper.put("Legacy Serif", Typeface.SERIF);
            fontStyleMapper.put("Lexicon", Typeface.SERIF);
            fontStyleMapper.put("Liberation Serif", Typeface.SERIF);
            fontStyleMapper.put("Linux Libertine", Typeface.SERIF);
            fontStyleMapper.put("Literaturnaya", Typeface.SERIF);
            fontStyleMapper.put("Lucida Bright", Typeface.SERIF);
            fontStyleMapper.put("Melior", Typeface.SERIF);
            fontStyleMapper.put("Memphis", Typeface.SERIF);
            fontStyleMapper.put("Miller", Typeface.SERIF);
            fontStyleMapper.put("Minion", Typeface.SERIF);
            fontStyleMapper.put("Modern", Typeface.SERIF);
            fontStyleMapper.put("Mona Lisa", Typeface.SERIF);
            fontStyleMapper.put("Mrs Eaves", Typeface.SERIF);
            fontStyleMapper.put("MS Serif", Typeface.SERIF);
            fontStyleMapper.put("New York", Typeface.SERIF);
            fontStyleMapper.put("Nimbus Roman", Typeface.SERIF);
            fontStyleMapper.put("NPS Rawlinson Roadway", Typeface.SERIF);
            fontStyleMapper.put("Palatino", Typeface.SERIF);
            fontStyleMapper.put("Book Antiqua", Typeface.SERIF);
            fontStyleMapper.put("Perpetua", Typeface.SERIF);
            fontStyleMapper.put("Plantin", Typeface.SERIF);
            fontStyleMapper.put("Plantin Schoolbook", Typeface.SERIF);
            fontStyleMapper.put("Playbill", Typeface.SERIF);
            fontStyleMapper.put("Poor Richard", Typeface.SERIF);
            fontStyleMapper.put("Rawlinson Roadway", Typeface.SERIF);
            fontStyleMapper.put("Renault", Typeface.SERIF);
            fontStyleMapper.put("Requiem", Typeface.SERIF);
            fontStyleMapper.put("Rockwell", Typeface.SERIF);
            fontStyleMapper.put("Roman", Typeface.SERIF);
            fontStyleMapper.put("Rotis Serif", Typeface.SERIF);
            fontStyleMapper.put("Sabon", Typeface.SERIF);
            fontStyleMapper.put("Seagull", Typeface.SERIF);
            fontStyleMapper.put("Scala", Typeface.SERIF);
            fontStyleMapper.put("Sistina", Typeface.SERIF);
            fontStyleMapper.put("Souvenir", Typeface.SERIF);
            fontStyleMapper.put("Stone Informal", Typeface.SERIF);
            fontStyleMapper.put("Stone Serif", Typeface.SERIF);
            fontStyleMapper.put("Sylfaen", Typeface.SERIF);
            fontStyleMapper.put("Times New Roman", Typeface.SERIF);
            fontStyleMapper.put("Times", Typeface.SERIF);
            fontStyleMapper.put("Trajan", Typeface.SERIF);
            // The key contains an accented character, so a lookup must supply the same characters
            // for it to match.
            fontStyleMapper.put("Trinité", Typeface.SERIF);
            fontStyleMapper.put("Utopia", Typeface.SERIF);
            fontStyleMapper.put("Vale Type", Typeface.SERIF);
            fontStyleMapper.put("Vera Serif", Typeface.SERIF);
            fontStyleMapper.put("Versailles", Typeface.SERIF);
            fontStyleMapper.put("Wanted", Typeface.SERIF);
            fontStyleMapper.put("Weiss", Typeface.SERIF);
            fontStyleMapper.put("Wide Latin", Typeface.SERIF);
            fontStyleMapper.put("Windsor", Typeface.SERIF);

            // Names from here to the monospace block resolve to SANS_SERIF. "Modern" appears again
            // in this block, and that later entry is the one that wins.
            fontStyleMapper.put("Abadi", Typeface.SANS_SERIF);
            fontStyleMapper.put("Agency FB", Typeface.SANS_SERIF);
            fontStyleMapper.put("Akzidenz Grotesk", Typeface.SANS_SERIF);
            fontStyleMapper.put("Aptifer", Typeface.SANS_SERIF);
            fontStyleMapper.put("Arial", Typeface.SANS_SERIF);
            fontStyleMapper.put("Arial Unicode MS", Typeface.SANS_SERIF);
            fontStyleMapper.put("Avant Garde Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Avenir", Typeface.SANS_SERIF);
            fontStyleMapper.put("Bank Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Barmeno", Typeface.SANS_SERIF);
            fontStyleMapper.put("Bauhaus", Typeface.SANS_SERIF);
            fontStyleMapper.put("Bell Centennial", Typeface.SANS_SERIF);
            fontStyleMapper.put("Bell Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Benguiat Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Berlin Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Beteckna", Typeface.SANS_SERIF);
            fontStyleMapper.put("Blue Highway", Typeface.SANS_SERIF);
            fontStyleMapper.put("Cafeteria", Typeface.SANS_SERIF);
            fontStyleMapper.put("Calibri", Typeface.SANS_SERIF);
            fontStyleMapper.put("Century Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Charcoal", Typeface.SANS_SERIF);
            fontStyleMapper.put("Chicago", Typeface.SANS_SERIF);
            fontStyleMapper.put("Clearface Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Clearview", Typeface.SANS_SERIF);
            fontStyleMapper.put("Co Headline", Typeface.SANS_SERIF);
            fontStyleMapper.put("Co Text", Typeface.SANS_SERIF);
            fontStyleMapper.put("Corbel", Typeface.SANS_SERIF);
            fontStyleMapper.put("Dax", Typeface.SANS_SERIF);
            fontStyleMapper.put("DejaVu Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Dotum", Typeface.SANS_SERIF);
            fontStyleMapper.put("Droid", Typeface.SANS_SERIF);
            fontStyleMapper.put("Eras", Typeface.SANS_SERIF);
            fontStyleMapper.put("Espy Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Nu Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Eurocrat", Typeface.SANS_SERIF);
            fontStyleMapper.put("Eurostile", Typeface.SANS_SERIF);
            fontStyleMapper.put("Square 721", Typeface.SANS_SERIF);
            fontStyleMapper.put("FF Meta", Typeface.SANS_SERIF);
            fontStyleMapper.put("FF Scala Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Flama", Typeface.SANS_SERIF);
            fontStyleMapper.put("Formata BQ", Typeface.SANS_SERIF);
            fontStyleMapper.put("FreeSans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Franklin Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Frutiger", Typeface.SANS_SERIF);
            fontStyleMapper.put("Frutiger NEXT", Typeface.SANS_SERIF);
            fontStyleMapper.put("Futura", Typeface.SANS_SERIF);
            fontStyleMapper.put("Geneva", Typeface.SANS_SERIF);
            fontStyleMapper.put("Gill Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Gill Sans Schoolbook", Typeface.SANS_SERIF);
            fontStyleMapper.put("Gotham", Typeface.SANS_SERIF);
            fontStyleMapper.put("Handel Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Denmark", Typeface.SANS_SERIF);
            fontStyleMapper.put("Haettenschweiler", Typeface.SANS_SERIF);
            fontStyleMapper.put("Helvetica", Typeface.SANS_SERIF);
            fontStyleMapper.put("Helvetica Neue", Typeface.SANS_SERIF);
            fontStyleMapper.put("Swiss 721", Typeface.SANS_SERIF);
            fontStyleMapper.put("Highway Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Hiroshige Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Hobo", Typeface.SANS_SERIF);
            fontStyleMapper.put("Impact", Typeface.SANS_SERIF);
            fontStyleMapper.put("Industria", Typeface.SANS_SERIF);
            fontStyleMapper.put("Interstate", Typeface.SANS_SERIF);
            fontStyleMapper.put("Johnston/New Johnston", Typeface.SANS_SERIF);
            fontStyleMapper.put("Kabel", Typeface.SANS_SERIF);
            fontStyleMapper.put("Legacy Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Liberation Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Lucida Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Microgramma", Typeface.SANS_SERIF);
            fontStyleMapper.put("Modern", Typeface.SANS_SERIF);
            fontStyleMapper.put("Motorway", Typeface.SANS_SERIF);
            fontStyleMapper.put("MS Sans Serif", Typeface.SANS_SERIF);
            fontStyleMapper.put("Museo Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Myriad", Typeface.SANS_SERIF);
            fontStyleMapper.put("News Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Nimbus Sans L", Typeface.SANS_SERIF);
            fontStyleMapper.put("Nina", Typeface.SANS_SERIF);
            fontStyleMapper.put("Optima", Typeface.SANS_SERIF);
            fontStyleMapper.put("Parisine", Typeface.SANS_SERIF);
            fontStyleMapper.put("Pricedown", Typeface.SANS_SERIF);
            fontStyleMapper.put("Prima Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("PT Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Rail Alphabet", Typeface.SANS_SERIF);
            fontStyleMapper.put("Revue", Typeface.SANS_SERIF);
            fontStyleMapper.put("Rotis Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Scala Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Segoe UI", Typeface.SANS_SERIF);
            fontStyleMapper.put("Skia", Typeface.SANS_SERIF);
            fontStyleMapper.put("Souvenir Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Stone Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Syntax", Typeface.SANS_SERIF);
            fontStyleMapper.put("Tahoma", Typeface.SANS_SERIF);
            fontStyleMapper.put("Tiresias", Typeface.SANS_SERIF);
            fontStyleMapper.put("Trade Gothic", Typeface.SANS_SERIF);
            fontStyleMapper.put("Transport", Typeface.SANS_SERIF);
            fontStyleMapper.put("Trebuchet", Typeface.SANS_SERIF);
            fontStyleMapper.put("Twentieth Century", Typeface.SANS_SERIF);
            fontStyleMapper.put("Ubuntu", Typeface.SANS_SERIF);
            fontStyleMapper.put("Univers", Typeface.SANS_SERIF);
            fontStyleMapper.put("Vera Sans", Typeface.SANS_SERIF);
            fontStyleMapper.put("Verdana", Typeface.SANS_SERIF);
            fontStyleMapper.put("Virtue", Typeface.SANS_SERIF);

            // This short group also resolves to SANS_SERIF. Each of these names appears only here,
            // so nothing later overrides them.
            fontStyleMapper.put("Amsterdam Old Style", Typeface.SANS_SERIF);
            fontStyleMapper.put("Divona", Typeface.SANS_SERIF);
            fontStyleMapper.put("Portobello", Typeface.SANS_SERIF);
            fontStyleMapper.put("Rotis Semi Serif", Typeface.SANS_SERIF);
            fontStyleMapper.put("Tema Cantante", Typeface.SANS_SERIF);

            // Names in this block resolve to MONOSPACE, except "Arial", which is put again as
            // SANS_SERIF and so keeps its existing value.
            fontStyleMapper.put("Andale Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Arial", Typeface.SANS_SERIF);
            // "Bitstream Vera" is put again near the end of this block with the same MONOSPACE
            // value, so the second put changes nothing.
            fontStyleMapper.put("Bitstream Vera", Typeface.MONOSPACE);
            fontStyleMapper.put("Consolas", Typeface.MONOSPACE);
            fontStyleMapper.put("Courier", Typeface.MONOSPACE);
            fontStyleMapper.put("CourierHP", Typeface.MONOSPACE);
            fontStyleMapper.put("Courier New", Typeface.MONOSPACE);
            fontStyleMapper.put("CourierPS", Typeface.MONOSPACE);
            fontStyleMapper.put("Fontcraft Courier", Typeface.MONOSPACE);
            fontStyleMapper.put("DejaVu Sans Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Droid Sans Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Everson Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Everson Mono Unicode", Typeface.MONOSPACE);
            fontStyleMapper.put("Fedra Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Fixed", Typeface.MONOSPACE);
            fontStyleMapper.put("Fixedsys", Typeface.MONOSPACE);
            fontStyleMapper.put("Fixedsys Excelsior", Typeface.MONOSPACE);
            fontStyleMapper.put("Inconsolata", Typeface.MONOSPACE);
            fontStyleMapper.put("HyperFont", Typeface.MONOSPACE);
            fontStyleMapper.put("Letter Gothic", Typeface.MONOSPACE);
            fontStyleMapper.put("Liberation Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Console", Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Sans Typewriter", Typeface.MONOSPACE);
            fontStyleMapper.put("Lucida Typewriter", Typeface.MONOSPACE);
            fontStyleMapper.put("MICR", Typeface.MONOSPACE);
            fontStyleMapper.put("Miriam Fixed", Typeface.MONOSPACE);
            fontStyleMapper.put("Monaco", Typeface.MONOSPACE);
            fontStyleMapper.put("Monofur", Typeface.MONOSPACE);
            fontStyleMapper.put("Monospace", Typeface.MONOSPACE);
            // Placed in the monospace group, so these names render with the platform's monospace
            // family.
            fontStyleMapper.put("MS Gothic", Typeface.MONOSPACE);
            fontStyleMapper.put("MS Mincho", Typeface.MONOSPACE);
            fontStyleMapper.put("Nimbus Mono L", Typeface.MONOSPACE);
            fontStyleMapper.put("OCR-A", Typeface.MONOSPACE);
            fontStyleMapper.put("OCR-B", Typeface.MONOSPACE);
            fontStyleMapper.put("Orator", Typeface.MONOSPACE);
            fontStyleMapper.put("Ormaxx", Typeface.MONOSPACE);
            fontStyleMapper.put("Prestige Elite", Typeface.MONOSPACE);
            fontStyleMapper.put("Prestige", Typeface.MONOSPACE);
            fontStyleMapper.put("ProFont", Typeface.MONOSPACE);
            fontStyleMapper.put("Proggy Programming Fonts", Typeface.MONOSPACE);
            fontStyleMapper.put("Small Fonts", Typeface.MONOSPACE);
            fontStyleMapper.put("Sydnie", Typeface.MONOSPACE);
            fontStyleMapper.put("Terminal", Typeface.MONOSPACE);
            fontStyleMapper.put("Terminus", Typeface.MONOSPACE);
            fontStyleMapper.put("Tex Gyre Cursor", Typeface.MONOSPACE);
            fontStyleMapper.put("UM Typewriter", Typeface.MONOSPACE);
            fontStyleMapper.put("Vera Sans Mono", Typeface.MONOSPACE);
            fontStyleMapper.put("Bitstream Vera", Typeface.MONOSPACE);
            fontStyleMapper.put("William Monospace", Typeface.MONOSPACE);
        }

        /**
         * Constructor
         */
        private FontStyleMapper() {}

        /** Returns the fonts style according to the given font name */
        static Typeface getFontStyle(String fontName) {
            // A plain HashMap read on a map that is only written during class initialization. No
            // spelling normalization, trimming or case folding is applied to fontName.
            Typeface style = fontStyleMapper.get(fontName);
            // Any name the map does not contain, including null, yields Typeface.DEFAULT. Callers
            // therefore always receive a non-null typeface to pass to Paint.setTypeface.
            return style == null ? Typeface.DEFAULT : style;
        }
    }
}
