/*
 * Supplies the English labels and sample texts of the cell format choices as one resource bundle
 * keyed by table name. Each value packs a whole table into a single string whose order is part of
 * its content. The four font styles list Bold Italic last, as the mix of the two before it. Each
 * fraction type shows a sample fraction, such as 21/25 for up to two digits.
 */
package com.tf.spreadsheet.doc.format.resources;

import java.util.ListResourceBundle;

/**
 * The words of the cell format choices (base, English); each table is one string with its
 * entries separated by '|' ("!@#" stands for an empty entry).
 */
public class FontResource extends ListResourceBundle {

    /**
     * ListResourceBundle reads this array into its lookup table the first time a key is asked for,
     * and it refuses a null key or value with a NullPointerException, so every row needs both.
     */
    @Override
    protected Object[][] getContents() {
        // The date and time tables line up by position with DatePatterns and TimePatterns of
        // LocaleElements (13 and 8 entries). Each entry is its pattern applied to the same moment:
        // m/d/yy gives 3/14/01 and [h]:mm:ss gives 37:30:55. The four special entries name the
        // four SpecialPatterns in order. A pattern added there needs its sample here at the same
        // place.
        return new Object[][] {
            { "formatCategoryTable", "General|Number|Currency|Accounting|Date|Time|Percentage|Fraction|Scientific|Text|Special|Custom" },
            { "formatFractionTypeTable", "Up to one digit (1/4)|Up to two digits (21/25)|Up to three digits (312/943)|As halves (1/2)|As quarters (2/4)|As eighths (4/8)|As sixteenths (8/16)|As tenths (3/10)|As hundredths (30/100)" },
            { "fontStyleStringTable", "Regular|Italic|Bold|Bold Italic" },
            { "fontUnderlineStringTable", "None|Single|Double|Single Accounting|Double Accounting" },
            // one name for each symbol of FormatStrValues.strCurrencySymbolForView, in its order
            { "currencySymbolStringTable", "None|Local currency|English (United States)|English (United Kingdom)|Euro (123\u20ac)"
                + "|Euro (\u20ac123)|Chinese (PRC)|Chinese (Taiwan)|Korean|Japanese|Chinese (Hong Kong S.A.R.)"
                + "|Chinese (Macao S.A.R.)|Chinese (Singapore)|English (Australia)|English (Canada)|English (New Zealand)"
                + "|English (Belize)|English (Philippines)|English (Singapore)|English (Jamaica)|English (Trinidad and Tobago)"
                + "|English (Zimbabwe)|English (South Africa)|English (India)|Malay (Malaysia)|Indonesian"
                + "|Vietnamese|Thai|Hindi|Hebrew|Turkish|Swedish (Sweden)|Norwegian (Bokm\u00e5l)|Danish"
                + "|Icelandic|Polish|Czech|Hungarian|Romanian|Bulgarian|Croatian|Serbian (Latin)|Russian"
                + "|Ukrainian|Lithuanian|Latvian|Estonian|German (Switzerland)|French (Switzerland)|German (Germany)"
                + "|French (France)|Italian (Italy)|Spanish (Spain)|Dutch (Netherlands)|Portuguese (Portugal)"
                + "|Finnish|Greek|English (Ireland)|German (Austria)|French (Belgium)|Dutch (Belgium)"
                + "|French (Luxembourg)|Slovenian|Slovak|Portuguese (Brazil)|Spanish (Mexico)|Spanish (Argentina)"
                + "|Spanish (Chile)|Spanish (Colombia)|Spanish (Peru)|Spanish (Venezuela)|Spanish (Uruguay)"
                + "|Spanish (Paraguay)|Spanish (Guatemala)|Spanish (Costa Rica)|Spanish (Panama)|Spanish (Honduras)"
                + "|Spanish (Nicaragua)|Spanish (Dominican Republic)|Spanish (El Salvador)|Spanish (Puerto Rico)"
                + "|Spanish (Bolivia)|Spanish (Paraguay)|Arabic (Saudi Arabia)|Arabic (U.A.E.)|Arabic (Egypt)"
                + "|Arabic (Kuwait)|Arabic (Morocco)|Arabic (Tunisia)|Arabic (Algeria)|Arabic (Qatar)"
                + "|Arabic (Bahrain)|Arabic (Oman)|Arabic (Jordan)|Arabic (Lebanon)|Arabic (Syria)|Arabic (Iraq)"
                + "|Arabic (Yemen)|Arabic (Libya)|Persian|Urdu|Bengali (Bangladesh)|Sinhala|Nepali|Mongolian"
                + "|Kyrgyz|Kazakh|Azeri (Latin)|Azeri (Cyrillic)|Armenian|Georgian|Macedonian|Albanian"
                + "|Bosnian (Latin)|Swedish (Finland)|Chinese (Macao S.A.R.)|Chinese (Hong Kong S.A.R.)"
                + "|Chinese (Taiwan)|Chinese (Singapore)|English (Philippines)|Swahili (Kenya)|Igbo (Nigeria)"
                + "|Afrikaans (South Africa)|Amharic (Ethiopia)|French (Mali)|French (Morocco)|French (Monaco)"
                + "|Luxembourgish|Frisian (Netherlands)|Basque|Catalan|Galician|Irish|Maltese|Welsh" },
            { "dialogMessageStringTable", "Number|Decimal places|Symbol|Negative numbers|Type|Sample" },
            { "dateStringTable", "3/14/2001|Wednesday, March 14, 2001|3/14|3/14/01|03/14/01|14-Mar|14-Mar-01|14-Mar-01|Mar-01|March-01|March 14, 2001|3/14/01 1:30 PM|14-Mar-2001" },
            { "timeStringTable", "13:30|1:30 PM|13:30:55|1:30:55 PM|30:55.2|37:30:55|3/14/01 1:30 PM|3/14/01 13:30" },
            { "specialStringTable", "Zip Code|Zip Code + 4|Phone Number|Social Security Number" },
            { "formatLocale", "English (United States)" },
        };
    }
}
