/*
 * Maps language identifiers between three forms: letter codes such as "en-US", integer codes such
 * as 0x0409, and a ScriptTag naming the writing system. A static initializer fills one table keyed
 * by letter code and then builds a second table keyed by integer code from it, and both tables
 * hold the same Item objects. The String lookups all go through getItem. It tries the letter table
 * first, then parses the input as base 16 and tries the integer table, and otherwise falls back to
 * an en-US, 0x0409, Latn item, so those lookups never return null. The int overload of
 * getLetterCode reads the integer table directly and returns null when nothing matches.
 */
package com.tf.write.filter.docx.types;

import com.tf.base.TFLog;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.SAXException;

/**
 * This class has language code, hex code, and script tag.
 */

public final class ST_Lang {

    /**
     * Each Item carries one of these values as its third field. Latn is the value of the fallback
     * item and of most table entries.
     */
    public enum ScriptTag {
        Latn, Arab, Armn, Cyrl, Hant, Hans, Thaa, Geor, Grek, Gujr,
        Hebr, Deva, Jpan, Hang, Cans, Knda, Khmr, Laoo, Mlym, Mong,
        Orya, Guru, Sinh, Syrc, Taml, Telu, Thai, Tibt, Yiii
    }

    /**
     * Returns the letter code by a letter or a hex code string. If there is no
     * match, it will return the English letter code "en-US".
     * 
     * @param hexcode
     * @throws SAXException
     */
    public static String getLetterCode(String hexcode) throws SAXException {
        // The argument may be either form. "fr-FR" hits the letter table directly, while "40C" or
        // "040c" is parsed as base 16 to 1036 and hits the integer table; both give "fr-FR". An
        // unknown, null or empty argument gives "en-US".
        Item item = getItem(hexcode);
        return item.letterCode;
    }

    /**
     * Returns the hex code by a letter or a hex code string. If there is no
     * match it will return 0x0409.
     * 
     * @param lettercode
     * @throws SAXException
     */
    public static int getHexCode(String lettercode) throws SAXException {
        // A letter code gives its number, e.g. "de-CH" gives 0x0807 (2055). A hex string comes
        // back as its own value only when the table has it: "0807" parses to 2055 and returns
        // 2055, but "FFFF" parses to 65535, has no entry, and gives 0x0409.
        Item item = getItem(lettercode);
        return item.hexCode;
    }

    /**
     * Returns the script tag by a letter or a hex code. If there is no match it
     * will return English-ScriptTag.
     * 
     * @param letterOrHexCode
     * @throws SAXException
     */
    public static ScriptTag getScriptTag(String letterOrHexCode) throws SAXException {
        // For example, "ja-JP" or "411" give Jpan and "he-IL" gives Hebr. "xx-XX" is neither a key
        // nor valid base 16, so it gives Latn after a logged NumberFormatException.
        Item item = getItem(letterOrHexCode);
        return item.scriptTag;
    }

    /**
     * Returns the letter code by a hex code, or null if there is no match.
     * 
     * @param hexcode
     */
    public static String getLetterCode(int hexcode) {
        // Looks only in the integer table and has no DEFAULT fallback, so callers must handle
        // null. The int is boxed to an Integer key: 0x0411 (1041) gives "ja-JP", and 0 gives null.
        Item item = hexcodeTbl.get(hexcode);
        if (item != null)
            return item.letterCode;
        else
            return null;
    }

    /**
     * Shared resolver for the three String methods. Every branch assigns either a table entry or
     * Item.DEFAULT, so the result is never null.
     */
    private static ST_Lang.Item getItem(String letterOrHexCode) throws SAXException {
        ST_Lang.Item item = null;
        // Null is tested before length(), so a null argument reaches DEFAULT instead of throwing
        // NullPointerException.
        if ((letterOrHexCode == null) || (letterOrHexCode.length() <= 0)) {
            item = ST_Lang.Item.DEFAULT;
        } else {
            // The letter lookup is an exact, case-sensitive string match. "en-us" misses here,
            // then fails base-16 parsing at the '-', and ends at DEFAULT.
            item = lettercodeTbl.get(letterOrHexCode);
            if (item == null) {
                try {
                    // Integer.parseInt with radix 16 accepts digits in either case and an optional
                    // sign, but not a "0x" prefix. So "0x0409" throws and goes to the catch, while
                    // "409" and "0409" both give 1033. A value beyond int range, such as
                    // "FFFFFFFF", also throws. A letter-like string that is valid hex, such as
                    // "de", parses to 222 and falls to DEFAULT because no entry has that key.
                    int i = Integer.parseInt(letterOrHexCode, 16);
                    item = hexcodeTbl.get(i);
                    // A number that parses but has no entry, such as a negative value like "-409",
                    // also gets the default.
                    if (item == null) {
                        item = ST_Lang.Item.DEFAULT;
                    }
                } catch (NumberFormatException e) {
                    // The parse failure is logged at trace level under the write category and not
                    // rethrown, so callers only ever see the en-US default.
                    TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
                    item = ST_Lang.Item.DEFAULT;
                }
            }
        }
        return item;
    }

    /**
     * One record per language, shared by both tables. The same instance is reachable through its
     * letter key and through its integer key.
     */
    private static final class Item {
        /**
         * Fallback record returned by getItem. It is a separate instance from the "en-US" entry
         * put in the table, though the values match, and it is stored in neither table.
         */
        static final Item DEFAULT = new Item("en-US", 0X0409, ScriptTag.Latn);

        Item(String letterCode, int hexCode, ScriptTag scriptTag) {
            this.letterCode = letterCode;
            this.hexCode = hexCode;
            this.scriptTag = scriptTag;
        }

        /**
         * init() stores each item under a key equal to this field, and getLetterCode returns the
         * field itself rather than the key.
         */
        String letterCode;
        /**
         * Used as the key of the integer table. It is held as a plain int; the hex notation exists
         * only in the source.
         */
        int hexCode;
        ScriptTag scriptTag;
    }

    /**
     * These null initializers come before the static block in the text, so they run before init().
     * If they came after it, they would reset the freshly filled tables to null.
     */
    private static Hashtable<String, Item> lettercodeTbl = null;
    /**
     * Filled only from lettercodeTbl inside init(), so every integer key belongs to an item that
     * is also reachable by its letter key.
     */
    private static Hashtable<Integer, Item> hexcodeTbl = null;

    /**
     * Initialize hashtable
     */
    private static synchronized void init() {
        // The flag check inside a synchronized method keeps the tables from being rebuilt if
        // init() were called again. The only shown caller is the static block.
        if (!initialized) {
            // Hashtable synchronizes each get and put. 205 is only the initial capacity, and the
            // table grows as entries are added.
            lettercodeTbl = new Hashtable<String, Item>(205);
            hexcodeTbl = new Hashtable<Integer, Item>(205);

            // Each entry repeats its key as the item's letterCode. To add a language, add one line
            // here, and the loop below indexes it by number. Keep the key and letterCode
            // identical, because lookups return the field, not the key.
            lettercodeTbl.put("af-ZA", new Item("af-ZA", 0x0436, ScriptTag.Latn));
            lettercodeTbl.put("sq-AL", new Item("sq-AL", 0x041C, ScriptTag.Latn));
            lettercodeTbl.put("gsw-FR", new Item("gsw-FR", 0x0484, ScriptTag.Latn));
            lettercodeTbl.put("am-ET", new Item("am-ET", 0x045E, ScriptTag.Latn));
            lettercodeTbl.put("ar-DZ", new Item("ar-DZ", 0x1401, ScriptTag.Arab));
            lettercodeTbl.put("ar-BH", new Item("ar-BH", 0x3C01, ScriptTag.Arab));
            lettercodeTbl.put("ar-EG", new Item("ar-EG", 0x0C01, ScriptTag.Arab));
            lettercodeTbl.put("ar-IQ", new Item("ar-IQ", 0x0801, ScriptTag.Arab));
            lettercodeTbl.put("ar-JO", new Item("ar-JO", 0x2C01, ScriptTag.Arab));
            lettercodeTbl.put("ar-KW", new Item("ar-KW", 0x3401, ScriptTag.Arab));
            lettercodeTbl.put("ar-LB", new Item("ar-LB", 0x3001, ScriptTag.Arab));
            lettercodeTbl.put("ar-LY", new Item("ar-LY", 0x1001, ScriptTag.Arab));
            lettercodeTbl.put("ar-MA", new Item("ar-MA", 0x1801, ScriptTag.Arab));
            lettercodeTbl.put("ar-OM", new Item("ar-OM", 0x2001, ScriptTag.Arab));
            lettercodeTbl.put("ar-QA", new Item("ar-QA", 0x4001, ScriptTag.Arab));
            lettercodeTbl.put("ar-SA", new Item("ar-SA", 0x0401, ScriptTag.Arab));
            lettercodeTbl.put("ar-SY", new Item("ar-SY", 0x2801, ScriptTag.Arab));
            lettercodeTbl.put("ar-TN", new Item("ar-TN", 0x1C01, ScriptTag.Arab));
            lettercodeTbl.put("ar-AE", new Item("ar-AE", 0x3801, ScriptTag.Arab));
            lettercodeTbl.put("ar-YE", new Item("ar-YE", 0x2401, ScriptTag.Arab));
            lettercodeTbl.put("hy-AM", new Item("hy-AM", 0x042B, ScriptTag.Armn));
            lettercodeTbl.put("as-IN", new Item("as-IN", 0x044D, ScriptTag.Latn));
            lettercodeTbl.put("az-Cyrl-AZ", new Item("az-Cyrl-AZ", 0x082C, ScriptTag.Cyrl));
            lettercodeTbl.put("az-Latn-AZ", new Item("az-Latn-AZ", 0x042C, ScriptTag.Latn));
            lettercodeTbl.put("ba-RU", new Item("ba-RU", 0x046D, ScriptTag.Latn));
            lettercodeTbl.put("eu-ES", new Item("eu-ES", 0x042D, ScriptTag.Latn));
            lettercodeTbl.put("be-BY", new Item("be-BY", 0x0423, ScriptTag.Latn));
            lettercodeTbl.put("bn-IN", new Item("bn-IN", 0x0445, ScriptTag.Latn));
            lettercodeTbl.put("bs-Cyrl-BA", new Item("bs-Cyrl-BA", 0x201A, ScriptTag.Latn));
            lettercodeTbl.put("bs-Latn-BA", new Item("bs-Latn-BA", 0x141A, ScriptTag.Latn));
            lettercodeTbl.put("br-FR", new Item("br-FR", 0x047E, ScriptTag.Latn));
            lettercodeTbl.put("bg-BG", new Item("bg-BG", 0x0402, ScriptTag.Cyrl));
            lettercodeTbl.put("ca-ES", new Item("ca-ES", 0x0403, ScriptTag.Latn));
            lettercodeTbl.put("zh-HK", new Item("zh-HK", 0x0C04, ScriptTag.Hant));
            lettercodeTbl.put("zh-MO", new Item("zh-MO", 0x1404, ScriptTag.Hant));
            lettercodeTbl.put("zh-CN", new Item("zh-CN", 0x0804, ScriptTag.Hans));
            lettercodeTbl.put("zh-SG", new Item("zh-SG", 0x1004, ScriptTag.Hans));
            lettercodeTbl.put("zh-TW", new Item("zh-TW", 0x0404, ScriptTag.Hant));
            lettercodeTbl.put("hr-BA", new Item("hr-BA", 0x101A, ScriptTag.Latn));
            lettercodeTbl.put("hr-HR", new Item("hr-HR", 0x041A, ScriptTag.Latn));
            lettercodeTbl.put("cs-CZ", new Item("cs-CZ", 0x0405, ScriptTag.Latn));
            lettercodeTbl.put("da-DK", new Item("da-DK", 0x0406, ScriptTag.Latn));
            lettercodeTbl.put("gbz-AF", new Item("gbz-AF", 0x048C, ScriptTag.Arab));
            lettercodeTbl.put("dv-MV", new Item("dv-MV", 0x0465, ScriptTag.Thaa));
            lettercodeTbl.put("nl-BE", new Item("nl-BE", 0x0813, ScriptTag.Latn));
            lettercodeTbl.put("nl-NL", new Item("nl-NL", 0x0413, ScriptTag.Latn));
            lettercodeTbl.put("en-AU", new Item("en-AU", 0x0C09, ScriptTag.Latn));
            lettercodeTbl.put("en-BZ", new Item("en-BZ", 0x2809, ScriptTag.Latn));
            lettercodeTbl.put("en-CA", new Item("en-CA", 0x1009, ScriptTag.Latn));
            // Region parts are matched as plain strings, so a numeric region such as "029" must be
            // given exactly as written here.
            lettercodeTbl.put("en-029", new Item("en-029", 0x2409, ScriptTag.Latn));
            lettercodeTbl.put("en-IN", new Item("en-IN", 0x4009, ScriptTag.Latn));
            lettercodeTbl.put("en-IE", new Item("en-IE", 0x1809, ScriptTag.Latn));
            lettercodeTbl.put("en-JM", new Item("en-JM", 0x2009, ScriptTag.Latn));
            lettercodeTbl.put("en-MY", new Item("en-MY", 0x4409, ScriptTag.Latn));
            lettercodeTbl.put("en-NZ", new Item("en-NZ", 0x1409, ScriptTag.Latn));
            lettercodeTbl.put("en-PH", new Item("en-PH", 0x3409, ScriptTag.Latn));
            lettercodeTbl.put("en-SG", new Item("en-SG", 0x4809, ScriptTag.Latn));
            lettercodeTbl.put("en-ZA", new Item("en-ZA", 0x1C09, ScriptTag.Latn));
            lettercodeTbl.put("en-TT", new Item("en-TT", 0x2C09, ScriptTag.Latn));
            lettercodeTbl.put("en-GB", new Item("en-GB", 0x0809, ScriptTag.Latn));
            // This entry holds the same values as Item.DEFAULT, so a lookup of "en-US" or "409"
            // returns the same values as a failed lookup.
            lettercodeTbl.put("en-US", new Item("en-US", 0x0409, ScriptTag.Latn));
            lettercodeTbl.put("en-ZW", new Item("en-ZW", 0x3009, ScriptTag.Latn));
            lettercodeTbl.put("et-EE", new Item("et-EE", 0x0425, ScriptTag.Latn));
            lettercodeTbl.put("fo-FO", new Item("fo-FO", 0x0438, ScriptTag.Latn));
            lettercodeTbl.put("fil-PH", new Item("fil-PH", 0x0464, ScriptTag.Latn));
            lettercodeTbl.put("fi-FI", new Item("fi-FI", 0x040B, ScriptTag.Latn));
            lettercodeTbl.put("fr-BE", new Item("fr-BE", 0x080C, ScriptTag.Latn));
            lettercodeTbl.put("fr-CA", new Item("fr-CA", 0x0C0C, ScriptTag.Latn));
            lettercodeTbl.put("fr-FR", new Item("fr-FR", 0x040C, ScriptTag.Latn));
            lettercodeTbl.put("fr-LU", new Item("fr-LU", 0x140C, ScriptTag.Latn));
            lettercodeTbl.put("fr-MC", new Item("fr-MC", 0x180C, ScriptTag.Latn));
            lettercodeTbl.put("fr-CH", new Item("fr-CH", 0x100C, ScriptTag.Latn));
            lettercodeTbl.put("fy-NL", new Item("fy-NL", 0x0462, ScriptTag.Latn));
            lettercodeTbl.put("gl-ES", new Item("gl-ES", 0x0456, ScriptTag.Latn));
            lettercodeTbl.put("ka-GE", new Item("ka-GE", 0x0437, ScriptTag.Geor));
            lettercodeTbl.put("de-AT", new Item("de-AT", 0x0C07, ScriptTag.Latn));
            lettercodeTbl.put("de-DE", new Item("de-DE", 0x0407, ScriptTag.Latn));
            lettercodeTbl.put("de-LI", new Item("de-LI", 0x1407, ScriptTag.Latn));
            lettercodeTbl.put("de-LU", new Item("de-LU", 0x1007, ScriptTag.Latn));
            lettercodeTbl.put("de-CH", new Item("de-CH", 0x0807, ScriptTag.Latn));
            lettercodeTbl.put("el-GR", new Item("el-GR", 0x0408, ScriptTag.Grek));
            lettercodeTbl.put("kl-GL", new Item("kl-GL", 0x046F, ScriptTag.Latn));
            lettercodeTbl.put("gu-IN", new Item("gu-IN", 0x0447, ScriptTag.Gujr));
            lettercodeTbl.put("ha-Latn-NG", new Item("ha-Latn-NG", 0x0468, ScriptTag.Latn));
            lettercodeTbl.put("he-IL", new Item("he-IL", 0x040D, ScriptTag.Hebr));
            lettercodeTbl.put("hi-IN", new Item("hi-IN", 0x0439, ScriptTag.Deva));
            lettercodeTbl.put("hu-HU", new Item("hu-HU", 0x040E, ScriptTag.Latn));
            lettercodeTbl.put("is-IS", new Item("is-IS", 0x040F, ScriptTag.Latn));
            lettercodeTbl.put("ig-NG", new Item("ig-NG", 0x0470, ScriptTag.Latn));
            lettercodeTbl.put("id-ID", new Item("id-ID", 0x0421, ScriptTag.Latn));
            lettercodeTbl.put("iu-Latn-CA", new Item("iu-Latn-CA", 0x085D, ScriptTag.Latn));
            lettercodeTbl.put("iu-Cans-CA", new Item("iu-Cans-CA", 0x045D, ScriptTag.Cans));
            lettercodeTbl.put("ga-IE", new Item("ga-IE", 0x083C, ScriptTag.Latn));
            lettercodeTbl.put("it-IT", new Item("it-IT", 0x0410, ScriptTag.Latn));
            lettercodeTbl.put("it-CH", new Item("it-CH", 0x0810, ScriptTag.Latn));
            lettercodeTbl.put("ja-JP", new Item("ja-JP", 0x0411, ScriptTag.Jpan));
            lettercodeTbl.put("kn-IN", new Item("kn-IN", 0x044B, ScriptTag.Knda));
            lettercodeTbl.put("kk-KZ", new Item("kk-KZ", 0x043F, ScriptTag.Cyrl));
            lettercodeTbl.put("kh-KH", new Item("kh-KH", 0x0453, ScriptTag.Khmr));
            lettercodeTbl.put("qut-GT", new Item("qut-GT", 0x0486, ScriptTag.Latn));
            lettercodeTbl.put("rw-RW", new Item("rw-RW", 0x0487, ScriptTag.Latn));
            lettercodeTbl.put("kok-IN", new Item("kok-IN", 0x0457, ScriptTag.Deva));
            lettercodeTbl.put("ko-KR", new Item("ko-KR", 0x0412, ScriptTag.Hang));
            lettercodeTbl.put("ky-KG", new Item("ky-KG", 0x0440, ScriptTag.Cyrl));
            lettercodeTbl.put("lo-LA", new Item("lo-LA", 0x0454, ScriptTag.Laoo));
            lettercodeTbl.put("lv-LV", new Item("lv-LV", 0x0426, ScriptTag.Latn));
            lettercodeTbl.put("lt-LT", new Item("lt-LT", 0x0427, ScriptTag.Latn));
            lettercodeTbl.put("dsb-DE", new Item("dsb-DE", 0x082E, ScriptTag.Latn));
            lettercodeTbl.put("lb-LU", new Item("lb-LU", 0x046E, ScriptTag.Latn));
            lettercodeTbl.put("mk-MK", new Item("mk-MK", 0x042F, ScriptTag.Cyrl));
            lettercodeTbl.put("ms-BN", new Item("ms-BN", 0x083E, ScriptTag.Latn));
            lettercodeTbl.put("ms-MY", new Item("ms-MY", 0x043E, ScriptTag.Latn));
            lettercodeTbl.put("ml-IN", new Item("ml-IN", 0x044C, ScriptTag.Mlym));
            lettercodeTbl.put("mt-MT", new Item("mt-MT", 0x043A, ScriptTag.Latn));
            lettercodeTbl.put("mi-NZ", new Item("mi-NZ", 0x0481, ScriptTag.Latn));
            lettercodeTbl.put("arn-CL", new Item("arn-CL", 0x047A, ScriptTag.Latn));
            lettercodeTbl.put("mr-IN", new Item("mr-IN", 0x044E, ScriptTag.Deva));
            lettercodeTbl.put("moh-CA", new Item("moh-CA", 0x047C, ScriptTag.Latn));
            lettercodeTbl.put("mn-Cyrl-MN", new Item("mn-Cyrl-MN", 0x0450, ScriptTag.Cyrl));
            lettercodeTbl.put("mn-Mong-CN", new Item("mn-Mong-CN", 0x0850, ScriptTag.Mong));
            lettercodeTbl.put("ne-NP", new Item("ne-NP", 0x0461, ScriptTag.Deva));
            lettercodeTbl.put("nb-NO", new Item("nb-NO", 0x0414, ScriptTag.Latn));
            lettercodeTbl.put("nn-NO", new Item("nn-NO", 0x0814, ScriptTag.Latn));
            lettercodeTbl.put("oc-FR", new Item("oc-FR", 0x0482, ScriptTag.Latn));
            lettercodeTbl.put("or-IN", new Item("or-IN", 0x0448, ScriptTag.Orya));
            lettercodeTbl.put("ps-AF", new Item("ps-AF", 0x0463, ScriptTag.Latn));
            lettercodeTbl.put("fa-IR", new Item("fa-IR", 0x0429, ScriptTag.Arab));
            lettercodeTbl.put("pl-PL", new Item("pl-PL", 0x0415, ScriptTag.Latn));
            lettercodeTbl.put("pt-BR", new Item("pt-BR", 0x0416, ScriptTag.Latn));
            lettercodeTbl.put("pt-PT", new Item("pt-PT", 0x0816, ScriptTag.Latn));
            lettercodeTbl.put("pa-IN", new Item("pa-IN", 0x0446, ScriptTag.Guru));
            lettercodeTbl.put("quz-BO", new Item("quz-BO", 0x046B, ScriptTag.Latn));
            lettercodeTbl.put("quz-EC", new Item("quz-EC", 0x086B, ScriptTag.Latn));
            lettercodeTbl.put("quz-PE", new Item("quz-PE", 0x0C6B, ScriptTag.Latn));
            lettercodeTbl.put("ro-RO", new Item("ro-RO", 0x0418, ScriptTag.Latn));
            lettercodeTbl.put("rm-CH", new Item("rm-CH", 0x0417, ScriptTag.Latn));
            lettercodeTbl.put("ru-RU", new Item("ru-RU", 0x0419, ScriptTag.Cyrl));
            lettercodeTbl.put("smn-FI", new Item("smn-FI", 0x243B, ScriptTag.Latn));
            lettercodeTbl.put("smj-NO", new Item("smj-NO", 0x103B, ScriptTag.Latn));
            lettercodeTbl.put("smj-SE", new Item("smj-SE", 0x143B, ScriptTag.Latn));
            lettercodeTbl.put("se-FI", new Item("se-FI", 0x0C3B, ScriptTag.Latn));
            lettercodeTbl.put("se-NO", new Item("se-NO", 0x043B, ScriptTag.Latn));
            lettercodeTbl.put("se-SE", new Item("se-SE", 0x083B, ScriptTag.Latn));
            lettercodeTbl.put("sms-FI", new Item("sms-FI", 0x203B, ScriptTag.Latn));
            lettercodeTbl.put("sma-NO", new Item("sma-NO", 0x183B, ScriptTag.Latn));
            lettercodeTbl.put("sma-SE", new Item("sma-SE", 0x1C3B, ScriptTag.Latn));
            lettercodeTbl.put("sa-IN", new Item("sa-IN", 0x044F, ScriptTag.Deva));
            lettercodeTbl.put("sr-Cyrl-BA", new Item("sr-Cyrl-BA", 0x1C1A, ScriptTag.Cyrl));
            lettercodeTbl.put("sr-Latn-BA", new Item("sr-Latn-BA", 0x181A, ScriptTag.Latn));
            lettercodeTbl.put("sr-Cyrl-CS", new Item("sr-Cyrl-CS", 0x0C1A, ScriptTag.Cyrl));
            lettercodeTbl.put("sr-Latn-CS", new Item("sr-Latn-CS", 0x081A, ScriptTag.Latn));
            lettercodeTbl.put("ns-ZA", new Item("ns-ZA", 0x046C, ScriptTag.Latn));
            lettercodeTbl.put("tn-ZA", new Item("tn-ZA", 0x0432, ScriptTag.Latn));
            lettercodeTbl.put("si-LK", new Item("si-LK", 0x045B, ScriptTag.Sinh));
            lettercodeTbl.put("sk-SK", new Item("sk-SK", 0x041B, ScriptTag.Latn));
            lettercodeTbl.put("sl-SI", new Item("sl-SI", 0x0424, ScriptTag.Latn));
            lettercodeTbl.put("es-AR", new Item("es-AR", 0x2C0A, ScriptTag.Latn));
            lettercodeTbl.put("es-BO", new Item("es-BO", 0x400A, ScriptTag.Latn));
            lettercodeTbl.put("es-CL", new Item("es-CL", 0x340A, ScriptTag.Latn));
            lettercodeTbl.put("es-CO", new Item("es-CO", 0x240A, ScriptTag.Latn));
            lettercodeTbl.put("es-CR", new Item("es-CR", 0x140A, ScriptTag.Latn));
            lettercodeTbl.put("es-DO", new Item("es-DO", 0x1C0A, ScriptTag.Latn));
            lettercodeTbl.put("es-EC", new Item("es-EC", 0x300A, ScriptTag.Latn));
            lettercodeTbl.put("es-SV", new Item("es-SV", 0x440A, ScriptTag.Latn));
            lettercodeTbl.put("es-GT", new Item("es-GT", 0x100A, ScriptTag.Latn));
            lettercodeTbl.put("es-HN", new Item("es-HN", 0x480A, ScriptTag.Latn));
            lettercodeTbl.put("es-MX", new Item("es-MX", 0x080A, ScriptTag.Latn));
            lettercodeTbl.put("es-NI", new Item("es-NI", 0x4C0A, ScriptTag.Latn));
            lettercodeTbl.put("es-PA", new Item("es-PA", 0x180A, ScriptTag.Latn));
            lettercodeTbl.put("es-PY", new Item("es-PY", 0x3C0A, ScriptTag.Latn));
            lettercodeTbl.put("es-PE", new Item("es-PE", 0x280A, ScriptTag.Latn));
            lettercodeTbl.put("es-PR", new Item("es-PR", 0x500A, ScriptTag.Latn));
            lettercodeTbl.put("es-ES", new Item("es-ES", 0x0C0A, ScriptTag.Latn));
            lettercodeTbl.put("es-US", new Item("es-US", 0x540A, ScriptTag.Latn));
            lettercodeTbl.put("es-UY", new Item("es-UY", 0x380A, ScriptTag.Latn));
            lettercodeTbl.put("es-VE", new Item("es-VE", 0x200A, ScriptTag.Latn));
            // The underscore suffix is part of the key. Plain "es-ES" maps to 0x0C0A above, while
            // this entry owns 0x040A.
            lettercodeTbl.put("es-ES_tradnl", new Item("es-ES_tradnl", 0x040A, ScriptTag.Latn));
            lettercodeTbl.put("sw-KE", new Item("sw-KE", 0x0441, ScriptTag.Latn));
            lettercodeTbl.put("sv-FI", new Item("sv-FI", 0x081D, ScriptTag.Latn));
            lettercodeTbl.put("sv-SE", new Item("sv-SE", 0x041D, ScriptTag.Latn));
            lettercodeTbl.put("syr-SY", new Item("syr-SY", 0x045A, ScriptTag.Syrc));
            lettercodeTbl.put("tg-Cyrl-TJ", new Item("tg-Cyrl-TJ", 0x0428, ScriptTag.Cyrl));
            lettercodeTbl.put("tmz-Latn-DZ", new Item("tmz-Latn-DZ", 0x085F, ScriptTag.Latn));
            lettercodeTbl.put("ta-IN", new Item("ta-IN", 0x0449, ScriptTag.Taml));
            lettercodeTbl.put("tt-RU", new Item("tt-RU", 0x0444, ScriptTag.Cyrl));
            lettercodeTbl.put("te-IN", new Item("te-IN", 0x044A, ScriptTag.Telu));
            lettercodeTbl.put("th-TH", new Item("th-TH", 0x041E, ScriptTag.Thai));
            lettercodeTbl.put("bo-BT", new Item("bo-BT", 0x0851, ScriptTag.Tibt));
            lettercodeTbl.put("bo-CN", new Item("bo-CN", 0x0451, ScriptTag.Tibt));
            lettercodeTbl.put("tr-TR", new Item("tr-TR", 0x041F, ScriptTag.Latn));
            lettercodeTbl.put("tk-TM", new Item("tk-TM", 0x0442, ScriptTag.Cyrl));
            lettercodeTbl.put("ug-CN", new Item("ug-CN", 0x0480, ScriptTag.Arab));
            lettercodeTbl.put("uk-UA", new Item("uk-UA", 0x0422, ScriptTag.Cyrl));
            lettercodeTbl.put("wen-DE", new Item("wen-DE", 0x042E, ScriptTag.Latn));
            lettercodeTbl.put("tr-IN", new Item("tr-IN", 0x0820, ScriptTag.Latn));
            lettercodeTbl.put("ur-PK", new Item("ur-PK", 0x0420, ScriptTag.Arab));
            lettercodeTbl.put("uz-Cyrl-UZ", new Item("uz-Cyrl-UZ", 0x0843, ScriptTag.Cyrl));
            lettercodeTbl.put("uz-Latn-UZ", new Item("uz-Latn-UZ", 0x0443, ScriptTag.Latn));
            lettercodeTbl.put("vi-VN", new Item("vi-VN", 0x042A, ScriptTag.Latn));
            lettercodeTbl.put("cy-GB", new Item("cy-GB", 0x0452, ScriptTag.Latn));
            lettercodeTbl.put("wo-SN", new Item("wo-SN", 0x0488, ScriptTag.Latn));
            lettercodeTbl.put("xh-ZA", new Item("xh-ZA", 0x0434, ScriptTag.Latn));
            lettercodeTbl.put("sah-RU", new Item("sah-RU", 0x0485, ScriptTag.Cyrl));
            lettercodeTbl.put("ii-CN", new Item("ii-CN", 0x0478, ScriptTag.Yiii));
            lettercodeTbl.put("yo-NG", new Item("yo-NG", 0x046A, ScriptTag.Latn));
            lettercodeTbl.put("zu-ZA", new Item("zu-ZA", 0x0435, ScriptTag.Latn));

            /**
             * Build the hexcode table
             */
            for (Enumeration ens = lettercodeTbl.keys(); ens.hasMoreElements();) {
                // Keys come from the Hashtable enumeration, whose order is unspecified. If two
                // entries ever carried the same hexCode, which one the integer table keeps would
                // depend on that order.
                Item item = lettercodeTbl.get(ens.nextElement());
                // The int is auto-boxed to an Integer key. For example, "ja-JP" is stored under
                // 1041, which is the key that getItem's parsed value and getLetterCode(int) look
                // up.
                hexcodeTbl.put(item.hexCode, item);
            }

            // Set last, so the flag turns true only after both tables are complete.
            initialized = true;
        }
    }

    static {
        // Runs during class initialization, before any outside caller can reach a static method,
        // so the lookups never see null tables.
        init();
    }

    /**
     * Read and written only by init(). As a static initializer placed after the block above, this
     * assignment runs after init() has returned.
     */
    private static boolean initialized = false;
}
