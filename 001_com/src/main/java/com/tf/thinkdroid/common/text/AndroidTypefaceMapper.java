/*
 * Resolves a font name from a document to one of Android's generic typefaces. A static initializer
 * fills one shared HashMap, grouping Latin, Korean, Japanese and Chinese font names under serif,
 * sans-serif or monospace. getTypeface then looks the name up and falls back to Typeface.DEFAULT
 * for any name not in the table. The map is filled once during class initialization and only read
 * afterwards, so callers need no set-up call. Only the family is chosen here; the returned
 * constants carry no bold or italic style.
 */
package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a font name to an android Typeface object.
 */
public final class AndroidTypefaceMapper {

    // key is font name. The lookup is case sensitive.
    private static Map<String, Typeface> fontStyleMapper = new HashMap<String, Typeface>(500);

    static {
        // The three generic families are held in locals, so every entry refers to one of the same
        // three shared Typeface instances and getTypeface hands out those same objects on each
        // call.
        Typeface serif = Typeface.SERIF;
        Typeface sansSerif = Typeface.SANS_SERIF;
        Typeface monospace = Typeface.MONOSPACE;

        // Serif group. There is no prefix or partial matching, so variants such as 'Bembo' and
        // 'Bembo Schoolbook' each need their own entry.
        fontStyleMapper.put("Adobe Jenson", serif);
        fontStyleMapper.put("Albertus", serif);
        fontStyleMapper.put("Aldus", serif);
        fontStyleMapper.put("Alexandria", serif);
        fontStyleMapper.put("Algerian", serif);
        fontStyleMapper.put("American Typewriter", serif);
        fontStyleMapper.put("Antiqua", serif);
        fontStyleMapper.put("Arno", serif);
        fontStyleMapper.put("Aster", serif);
        fontStyleMapper.put("Aurora", serif);
        fontStyleMapper.put("News 706", serif);
        fontStyleMapper.put("Baskerville", serif);
        fontStyleMapper.put("Bell", serif);
        fontStyleMapper.put("Bembo", serif);
        fontStyleMapper.put("Bembo Schoolbook", serif);
        fontStyleMapper.put("Benguiat", serif);
        fontStyleMapper.put("Berkeley Old Style", serif);
        fontStyleMapper.put("Bernhard Modern", serif);
        fontStyleMapper.put("Bodoni", serif);
        fontStyleMapper.put("Bauer Bodoni", serif);
        fontStyleMapper.put("Book Antiqua", serif);
        fontStyleMapper.put("Bookman", serif);
        fontStyleMapper.put("Bordeaux Roman", serif);
        fontStyleMapper.put("Californian FB", serif);
        fontStyleMapper.put("Calisto", serif);
        fontStyleMapper.put("Calvert", serif);
        fontStyleMapper.put("Capitals", serif);
        fontStyleMapper.put("Cambria", serif);
        fontStyleMapper.put("Cartier", serif);
        fontStyleMapper.put("Caslon", serif);
        fontStyleMapper.put("Wyld", serif);
        fontStyleMapper.put("Caslon Antique", serif);
        fontStyleMapper.put("Fifteenth Century", serif);
        fontStyleMapper.put("Catull", serif);
        fontStyleMapper.put("Centaur", serif);
        fontStyleMapper.put("Century Old Style", serif);
        fontStyleMapper.put("Century Schoolbook", serif);
        fontStyleMapper.put("New Century Schoolbook", serif);
        fontStyleMapper.put("Century Schoolbook Infant", serif);
        fontStyleMapper.put("Chaparral", serif);
        fontStyleMapper.put("Charis SIL", serif);
        fontStyleMapper.put("Cheltenham", serif);
        fontStyleMapper.put("Clarendon", serif);
        fontStyleMapper.put("Clearface", serif);
        fontStyleMapper.put("Cochin", serif);
        fontStyleMapper.put("Colonna", serif);
        fontStyleMapper.put("Computer Modern", serif);
        fontStyleMapper.put("Concrete Roman", serif);
        fontStyleMapper.put("Constantia", serif);
        fontStyleMapper.put("Cooper Black", serif);
        fontStyleMapper.put("Corona", serif);
        fontStyleMapper.put("News 705", serif);
        fontStyleMapper.put("DejaVu Serif", serif);
        fontStyleMapper.put("Ecotype", serif);
        fontStyleMapper.put("Elephant", serif);
        fontStyleMapper.put("Espy Serif", serif);
        fontStyleMapper.put("Excelsior", serif);
        fontStyleMapper.put("News 702", serif);
        fontStyleMapper.put("Fairfield", serif);
        fontStyleMapper.put("FF Scala", serif);
        fontStyleMapper.put("Folkard", serif);
        fontStyleMapper.put("Footlight", serif);
        fontStyleMapper.put("FreeSerif", serif);
        fontStyleMapper.put("Friz Quadrata", serif);
        fontStyleMapper.put("Garamond", serif);
        fontStyleMapper.put("Gentium", serif);
        fontStyleMapper.put("Georgia", serif);
        fontStyleMapper.put("Gloucester", serif);
        // The slash is part of the key: only the exact string 'Goudy Old Style/Goudy' matches,
        // while a plain 'Goudy' finds no entry and resolves to Typeface.DEFAULT.
        fontStyleMapper.put("Goudy Old Style/Goudy", serif);
        fontStyleMapper.put("Goudy Schoolbook", serif);
        fontStyleMapper.put("Goudy Pro Font", serif);
        fontStyleMapper.put("Granjon", serif);
        fontStyleMapper.put("Heather", serif);
        fontStyleMapper.put("Hercules", serif);
        fontStyleMapper.put("High Tower Text", serif);
        fontStyleMapper.put("Hiroshige", serif);
        fontStyleMapper.put("Hoefler Text", serif);
        fontStyleMapper.put("Humana Serif", serif);
        fontStyleMapper.put("Imprint", serif);
        fontStyleMapper.put("Ionic No. 5", serif);
        fontStyleMapper.put("News 701", serif);
        fontStyleMapper.put("Janson", serif);
        fontStyleMapper.put("Jenson", serif);
        fontStyleMapper.put("Joanna", serif);
        fontStyleMapper.put("Korinna", serif);
        fontStyleMapper.put("Legacy Serif", serif);
        fontStyleMapper.put("Lexicon", serif);
        fontStyleMapper.put("Liberation Serif", serif);
        fontStyleMapper.put("Linux Libertine", serif);
        fontStyleMapper.put("Literaturnaya", serif);
        fontStyleMapper.put("Lucida Bright", serif);
        fontStyleMapper.put("Melior", serif);
        fontStyleMapper.put("Memphis", serif);
        fontStyleMapper.put("Miller", serif);
        fontStyleMapper.put("Minion", serif);
        // 'Modern' is put again in the sans-serif group below, and HashMap keeps the last value
        // put. After the static block it therefore resolves to sans-serif, and reordering these
        // groups would change that result.
        fontStyleMapper.put("Modern", serif);
        fontStyleMapper.put("Mona Lisa", serif);
        fontStyleMapper.put("Mrs Eaves", serif);
        fontStyleMapper.put("MS Serif", serif);
        fontStyleMapper.put("New York", serif);
        fontStyleMapper.put("Nimbus Roman", serif);
        fontStyleMapper.put("NPS Rawlinson Roadway", serif);
        fontStyleMapper.put("Palatino", serif);
        // 'Book Antiqua' was already put above with the same serif value; the repeated put
        // replaces it with an equal value, so the mapping is unchanged.
        fontStyleMapper.put("Book Antiqua", serif);
        fontStyleMapper.put("Perpetua", serif);
        fontStyleMapper.put("Plantin", serif);
        fontStyleMapper.put("Plantin Schoolbook", serif);
        fontStyleMapper.put("Playbill", serif);
        fontStyleMapper.put("Poor Richard", serif);        
        fontStyleMapper.put("Rawlinson Roadway", serif);
        fontStyleMapper.put("Renault", serif);
        fontStyleMapper.put("Requiem", serif);
        fontStyleMapper.put("Rockwell", serif);
        fontStyleMapper.put("Roman", serif);
        fontStyleMapper.put("Rotis Serif", serif);
        fontStyleMapper.put("Sabon", serif);
        fontStyleMapper.put("Seagull", serif);
        fontStyleMapper.put("Scala", serif);
        fontStyleMapper.put("Sistina", serif);
        fontStyleMapper.put("Souvenir", serif);
        fontStyleMapper.put("Stone Informal", serif);
        fontStyleMapper.put("Stone Serif", serif);
        fontStyleMapper.put("Sylfaen", serif);
        // 'Times' and 'Times New Roman' are separate keys, and the lookup never strips words, so a
        // longer variant such as 'Times New Roman PS' gets the default.
        fontStyleMapper.put("Times New Roman", serif);
        fontStyleMapper.put("Times", serif);
        fontStyleMapper.put("Trajan", serif);
        // The key holds a precomposed accented letter. A name that writes the accent as a base
        // letter plus a combining mark is a different String and would not match.
        fontStyleMapper.put("Trinité", serif);
        fontStyleMapper.put("Utopia", serif);
        fontStyleMapper.put("Vale Type", serif);
        fontStyleMapper.put("Vera Serif", serif);
        fontStyleMapper.put("Versailles", serif);
        fontStyleMapper.put("Wanted", serif);
        fontStyleMapper.put("Weiss", serif);
        fontStyleMapper.put("Wide Latin", serif);
        fontStyleMapper.put("Windsor", serif);

        // Sans-serif group, the same target also used for the gothic-style Korean, Japanese and
        // Chinese names further down.
        fontStyleMapper.put("Abadi", sansSerif);
        fontStyleMapper.put("Agency FB", sansSerif);
        fontStyleMapper.put("Akzidenz Grotesk", sansSerif);
        fontStyleMapper.put("Aptifer", sansSerif);
        fontStyleMapper.put("Arial", sansSerif);
        fontStyleMapper.put("Arial Unicode MS", sansSerif);
        fontStyleMapper.put("Avant Garde Gothic", sansSerif);
        fontStyleMapper.put("Avenir", sansSerif);
        fontStyleMapper.put("Bank Gothic", sansSerif);
        fontStyleMapper.put("Barmeno", sansSerif);
        fontStyleMapper.put("Bauhaus", sansSerif);
        fontStyleMapper.put("Bell Centennial", sansSerif);
        fontStyleMapper.put("Bell Gothic", sansSerif);
        fontStyleMapper.put("Benguiat Gothic", sansSerif);
        fontStyleMapper.put("Berlin Sans", sansSerif);
        fontStyleMapper.put("Beteckna", sansSerif);
        fontStyleMapper.put("Blue Highway", sansSerif);
        fontStyleMapper.put("Cafeteria", sansSerif);
        fontStyleMapper.put("Calibri", sansSerif);
        fontStyleMapper.put("Century Gothic", sansSerif);
        fontStyleMapper.put("Charcoal", sansSerif);
        fontStyleMapper.put("Chicago", sansSerif);
        fontStyleMapper.put("Clearface Gothic", sansSerif);
        fontStyleMapper.put("Clearview", sansSerif);
        fontStyleMapper.put("Co Headline", sansSerif);
        fontStyleMapper.put("Co Text", sansSerif);
        fontStyleMapper.put("Corbel", sansSerif);
        fontStyleMapper.put("Dax", sansSerif);
        fontStyleMapper.put("DejaVu Sans", sansSerif);
        // 'Dotum' is put here and again with the Korean fonts, both times as sans-serif, so the
        // second put leaves the mapping as it is.
        fontStyleMapper.put("Dotum", sansSerif);
        fontStyleMapper.put("Droid", sansSerif);
        fontStyleMapper.put("Eras", sansSerif);
        fontStyleMapper.put("Espy Sans", sansSerif);
        fontStyleMapper.put("Nu Sans", sansSerif);
        fontStyleMapper.put("Eurocrat", sansSerif);
        fontStyleMapper.put("Eurostile", sansSerif);
        fontStyleMapper.put("Square 721", sansSerif);
        fontStyleMapper.put("FF Meta", sansSerif);
        fontStyleMapper.put("FF Scala Sans", sansSerif);
        fontStyleMapper.put("Flama", sansSerif);
        fontStyleMapper.put("Formata BQ", sansSerif);
        fontStyleMapper.put("FreeSans", sansSerif);
        fontStyleMapper.put("Franklin Gothic", sansSerif);
        fontStyleMapper.put("Frutiger", sansSerif);
        fontStyleMapper.put("Frutiger NEXT", sansSerif);
        fontStyleMapper.put("Futura", sansSerif);
        fontStyleMapper.put("Geneva", sansSerif);
        fontStyleMapper.put("Gill Sans", sansSerif);
        fontStyleMapper.put("Gill Sans Schoolbook", sansSerif);
        fontStyleMapper.put("Gotham", sansSerif);
        fontStyleMapper.put("Handel Gothic", sansSerif);
        fontStyleMapper.put("Denmark", sansSerif);
        fontStyleMapper.put("Haettenschweiler", sansSerif);
        fontStyleMapper.put("Helvetica", sansSerif);
        fontStyleMapper.put("Helvetica Neue", sansSerif);
        fontStyleMapper.put("Swiss 721", sansSerif);
        fontStyleMapper.put("Highway Gothic", sansSerif);
        fontStyleMapper.put("Hiroshige Sans", sansSerif);
        fontStyleMapper.put("Hobo", sansSerif);
        fontStyleMapper.put("Impact", sansSerif);
        fontStyleMapper.put("Industria", sansSerif);
        fontStyleMapper.put("Interstate", sansSerif);
        // As with the Goudy entry, the slash is literal, so neither 'Johnston' nor 'New Johnston'
        // alone matches this key.
        fontStyleMapper.put("Johnston/New Johnston", sansSerif);
        fontStyleMapper.put("Kabel", sansSerif);
        fontStyleMapper.put("Legacy Sans", sansSerif);
        fontStyleMapper.put("Liberation Sans", sansSerif);
        fontStyleMapper.put("Lucida Sans", sansSerif);
        fontStyleMapper.put("Microgramma", sansSerif);
        fontStyleMapper.put("Modern", sansSerif);
        fontStyleMapper.put("Motorway", sansSerif);
        fontStyleMapper.put("MS Sans Serif", sansSerif);
        fontStyleMapper.put("Museo Sans", sansSerif);
        fontStyleMapper.put("Myriad", sansSerif);
        fontStyleMapper.put("News Gothic", sansSerif);
        fontStyleMapper.put("Nimbus Sans L", sansSerif);
        fontStyleMapper.put("Nina", sansSerif);
        fontStyleMapper.put("Optima", sansSerif);
        fontStyleMapper.put("Parisine", sansSerif);
        fontStyleMapper.put("Pricedown", sansSerif);
        fontStyleMapper.put("Prima Sans", sansSerif);
        fontStyleMapper.put("PT Sans", sansSerif);
        fontStyleMapper.put("Rail Alphabet", sansSerif);
        fontStyleMapper.put("Revue", sansSerif);
        fontStyleMapper.put("Rotis Sans", sansSerif);
        fontStyleMapper.put("Scala Sans", sansSerif);
        fontStyleMapper.put("Segoe UI", sansSerif);
        fontStyleMapper.put("Skia", sansSerif);
        fontStyleMapper.put("Souvenir Gothic", sansSerif);
        fontStyleMapper.put("Stone Sans", sansSerif);
        fontStyleMapper.put("Syntax", sansSerif);
        fontStyleMapper.put("Tahoma", sansSerif);
        fontStyleMapper.put("Tiresias", sansSerif);
        fontStyleMapper.put("Trade Gothic", sansSerif);
        fontStyleMapper.put("Transport", sansSerif);
        fontStyleMapper.put("Trebuchet", sansSerif);
        fontStyleMapper.put("Twentieth Century", sansSerif);
        fontStyleMapper.put("Ubuntu", sansSerif);
        fontStyleMapper.put("Univers", sansSerif);
        fontStyleMapper.put("Vera Sans", sansSerif);
        fontStyleMapper.put("Verdana", sansSerif);
        fontStyleMapper.put("Virtue", sansSerif);        
        // The group a name is put in alone decides its typeface, so these names resolve to
        // Typeface.SANS_SERIF.
        fontStyleMapper.put("Amsterdam Old Style", sansSerif);
        fontStyleMapper.put("Divona", sansSerif);
        fontStyleMapper.put("Portobello", sansSerif);
        fontStyleMapper.put("Rotis Semi Serif", sansSerif);
        fontStyleMapper.put("Tema Cantante", sansSerif);
         
        
        // Monospace group. A name that misses this table, such as a lowercase 'courier new', does
        // not get Typeface.MONOSPACE but Typeface.DEFAULT, a proportional face, which changes
        // character widths when text is laid out.
        fontStyleMapper.put("Andale Mono", monospace);
        fontStyleMapper.put("Arial Monospaced", monospace);
        fontStyleMapper.put("Bitstream Vera", monospace);
        fontStyleMapper.put("Consolas", monospace);
        fontStyleMapper.put("Courier", monospace);
        fontStyleMapper.put("CourierHP", monospace);
        fontStyleMapper.put("Courier New", monospace);
        fontStyleMapper.put("CourierPS", monospace);
        fontStyleMapper.put("Fontcraft Courier", monospace);
        fontStyleMapper.put("DejaVu Sans Mono", monospace);
        fontStyleMapper.put("Droid Sans Mono", monospace);
        fontStyleMapper.put("Everson Mono", monospace);
        fontStyleMapper.put("Everson Mono Unicode", monospace);
        fontStyleMapper.put("Fedra Mono", monospace);
        fontStyleMapper.put("Fixed", monospace);
        fontStyleMapper.put("Fixedsys", monospace);
        fontStyleMapper.put("Fixedsys Excelsior", monospace);
        fontStyleMapper.put("Inconsolata", monospace);
        fontStyleMapper.put("HyperFont", monospace);
        fontStyleMapper.put("Letter Gothic", monospace);
        fontStyleMapper.put("Liberation Mono", monospace);
        fontStyleMapper.put("Lucida Console", monospace);
        fontStyleMapper.put("Lucida Sans Typewriter", monospace);
        fontStyleMapper.put("Lucida Typewriter", monospace);
        fontStyleMapper.put("MICR", monospace);
        fontStyleMapper.put("Miriam Fixed", monospace);
        fontStyleMapper.put("Monaco", monospace);
        fontStyleMapper.put("Monofur", monospace);
        fontStyleMapper.put("Monospace", monospace);
        fontStyleMapper.put("MS Gothic", monospace);
        fontStyleMapper.put("MS Mincho", monospace);
        fontStyleMapper.put("Nimbus Mono L", monospace);
        fontStyleMapper.put("OCR-A", monospace);
        fontStyleMapper.put("OCR-B", monospace);
        fontStyleMapper.put("Orator", monospace);
        fontStyleMapper.put("Ormaxx", monospace);
        fontStyleMapper.put("Prestige Elite", monospace);
        fontStyleMapper.put("Prestige", monospace);
        fontStyleMapper.put("ProFont", monospace);
        fontStyleMapper.put("Proggy Programming Fonts", monospace);
        fontStyleMapper.put("Small Fonts", monospace);
        fontStyleMapper.put("Sydnie", monospace);
        fontStyleMapper.put("Terminal", monospace);
        fontStyleMapper.put("Terminus", monospace);
        fontStyleMapper.put("Tex Gyre Cursor", monospace);
        fontStyleMapper.put("UM Typewriter", monospace);
        fontStyleMapper.put("Vera Sans Mono", monospace);
        // 'Bitstream Vera' was already put above with the same value, so this put leaves the map
        // unchanged.
        fontStyleMapper.put("Bitstream Vera", monospace);
        fontStyleMapper.put("William Monospace", monospace);
        
        // Korean fonts. Each family is listed under its romanized name and again under its name in
        // Hangul, because a document may store either form and the lookup matches only the exact
        // string.
        fontStyleMapper.put("Gulim", sansSerif);
        fontStyleMapper.put("GulimChe", sansSerif);
        fontStyleMapper.put("굴림", sansSerif);
        fontStyleMapper.put("굴림체", sansSerif);
        fontStyleMapper.put("New Gulim", sansSerif);
        fontStyleMapper.put("새 굴림", sansSerif);
        fontStyleMapper.put("Dotum", sansSerif);
        fontStyleMapper.put("DotumChe", sansSerif);
        fontStyleMapper.put("돋움", sansSerif);
        fontStyleMapper.put("돋움체", sansSerif);        
        fontStyleMapper.put("Malgun Gothic", sansSerif);
        fontStyleMapper.put("맑은 고딕", sansSerif);        
        fontStyleMapper.put("AppleGothic", sansSerif);
        
        // The Batang, Gungsuh and Myeongjo families, with their Hangul names, map to serif, unlike
        // the Gulim and Dotum group above.
        fontStyleMapper.put("Batang", serif);
        fontStyleMapper.put("BatangChe", serif);
        fontStyleMapper.put("바탕", serif);
        fontStyleMapper.put("바탕체", serif);
        fontStyleMapper.put("Gungsuh", serif);
        fontStyleMapper.put("GungsuhChe", serif);
        fontStyleMapper.put("궁서", serif);
        fontStyleMapper.put("궁서체", serif);
        fontStyleMapper.put("MyeongJo", serif);
        fontStyleMapper.put("MyeongJoChe", serif);
        fontStyleMapper.put("명조", serif);
        fontStyleMapper.put("명조체", serif);
        fontStyleMapper.put("NanumMyeongjo", serif);
        fontStyleMapper.put("나눔명조", serif);
        
        // Japanese gothic families map to sans-serif; 'MS Gothic' and 'MS Mincho' are not here but
        // in the monospace group above.
        fontStyleMapper.put("MS PGothic", sansSerif);
        fontStyleMapper.put("MS UI Gothic", sansSerif);
        fontStyleMapper.put("Meiryo", sansSerif);
        fontStyleMapper.put("Meiryo UI", sansSerif);
        fontStyleMapper.put("Kochi Gothic", sansSerif);
        fontStyleMapper.put("Hiragino Kaku Gothic", sansSerif);
        
        // Chinese families: the Ming and Song faces map to serif, and the Hei families below map
        // to sans-serif.
        fontStyleMapper.put("MingLiu", serif);
        fontStyleMapper.put("PMingLiu", serif);

        fontStyleMapper.put("SimSun", serif);
        fontStyleMapper.put("NSimSun", serif);
        fontStyleMapper.put("STHeiti Light", sansSerif);

        fontStyleMapper.put("Microsoft JhengHei", sansSerif);
        fontStyleMapper.put("Microsoft YaHei", sansSerif);
        fontStyleMapper.put("MS Hei", sansSerif);
        fontStyleMapper.put("SimHei", sansSerif);
    }

    /**
     * Returns the generic typeface registered for fontName, or Typeface.DEFAULT when the name is
     * unknown, so the result is never null. For example, 'Courier New' gives Typeface.MONOSPACE,
     * 'Modern' gives Typeface.SANS_SERIF, and an unlisted 'Comic Sans MS' or a null name gives
     * Typeface.DEFAULT. It only reads the static map, which class initialization has fully built
     * before any call can run.
     */
    public static Typeface getTypeface(String fontName) {
        // HashMap.get accepts null and returns null for it, since no null key is stored, so a null
        // fontName reaches the fallback below instead of throwing.
        Typeface tf = fontStyleMapper.get(fontName);
        
        // A missing key is the only way to get null here, because every stored value is one of the
        // three typeface constants.
        if (tf == null) {
            tf = Typeface.DEFAULT;
        }
        
        return tf;
    }
}
