package com.tf.thinkdroid.calc.edit.action;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.spreadsheet.doc.format.GeneralFormatSymbols;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class FormatAction extends CalcEditorAction {

	protected static final int GENERAL = 0;
	protected static final int NUMBER = 1;
	protected static final int CURRENCY = 2;
	protected static final int ACCOUNTING = 3;
	protected static final int DATE = 4;
	protected static final int TIME = 5;
	protected static final int PERCENTAGE = 6;
	protected static final int FRACTION = 7;
	protected static final int SCIENTIFIC = 8;
	protected static final int TEXT = 9;
	protected static final int SPECIAL = 10;
	protected static final int CUSTOM = 11;
	
	private static List<String> symbols;
	private static List<Integer> decimalPlaces; 
	
	protected static int getAccountingPatternType(int accountingPatternIndex) {
		// Out-of-range indexes, including negative ones, fall back to pattern type 0 rather than
		// throwing.
		if (accountingPatternIndex >= 0 && accountingPatternIndex < FormatStrValues.nAccountingFormatPatternType.length) {
			return FormatStrValues.nAccountingFormatPatternType[accountingPatternIndex];
		}
		return 0;
	}
	
	/**
	 * Indexes below strCurrencySymbol.length read the named tables. Higher indexes continue into
	 * strNoNameCurrencySymbol, so the combined range matches the list built by getSymbols. For the
	 * UI the no-name symbol is shown bare; otherwise it is wrapped as "[$sym]" for use inside a
	 * format string.
	 */
	protected static String getCurrencySymbol(int currencySymbolIndex, boolean isUI) {
		String symbol;
		if (currencySymbolIndex >= FormatStrValues.strCurrencySymbol.length) {
			symbol = FormatStrValues.strNoNameCurrencySymbol[currencySymbolIndex - FormatStrValues.strCurrencySymbol.length];
			if (!isUI) {
				symbol = makeNoNameCurrencySymbolFormat(symbol);
			}
		} else {
			symbol = isUI ? FormatStrValues.strCurrencySymbolForView[currencySymbolIndex] : FormatStrValues.strCurrencySymbol[currencySymbolIndex];
		}
		
		// The space is added as the escaped "\ " so a format pattern treats it as a literal. The
		// trailing space is appended before the leading one, so both can apply to the same symbol.
		if (hasSpaceAfterCurrency(currencySymbolIndex)) {
			symbol += "\\ "; //$NON-NLS-1$
		}
		
		if (hasSpaceBeforeCurrency(currencySymbolIndex)) {
			symbol = "\\ " + symbol; //$NON-NLS-1$
		}
		return symbol;
	}
	
	/**
	 * Lazily caches the list 0..30 for the decimal-places spinner, so a spinner position equals
	 * its decimal count.
	 */
	protected static List<Integer> getDecimalPlaces() {
		if (decimalPlaces == null) {
			Integer[] s = new Integer[31];
			for (int i = 0; i <= 30; ++i) {
				s[i] = i;
			}
			decimalPlaces = Arrays.asList(s);
		}
		return decimalPlaces;
	}
	
	protected static int getDecimalPointCount(String pattern) {
		// Counts the run of '0' characters right after the first "0.". For "#,##0.000_)" the run
		// starts after "0." and gives 3. If the pattern has no "0.", indexOf returns -1, so
		// counting starts at index 1 rather than failing.
		int s = pattern.indexOf("0.") + 2; //$NON-NLS-1$
		int e = pattern.length();
		int i;
		// The loop stops at the first non-'0' character or at the end of the pattern, so "0." with
		// nothing after it gives 0.
		for (i = s; i < e; ++i) {
			if (pattern.charAt(i) != '0') {
				break;
			}
		}
		return i - s;
	}

	protected static String getDecimalPointFor(int size) {
		// Builds "0." followed by size zeros, the reverse of getDecimalPointCount. For example, 2
		// gives "0.00" and 0 gives "0.". A negative size below -2 throws
		// NegativeArraySizeException.
		char[] s = new char[size + 2];
		s[0] = '0';
		s[1] = '.';
		for (int i = 2, len = s.length; i < len; ++i) {
			s[i] = '0';
		}
		return new String(s);
	}

	/**
	 * Returns size '?' characters, so 3 gives "???" and 0 gives an empty string.
	 */
	protected static String getDecimalQuestionMark(int size) {
		char[] s = new char[size];
		for (int i = 0; i < size; ++i) {
			s[i] = '?';
		}
		return new String(s);
	}

	/**
	 * Builds the symbol spinner list once and caches it. Slot 0 holds only FontResourceManager's
	 * string for index 0. The other named slots hold the view text, a space, and the font string.
	 * The no-name symbols follow, so list positions line up with the indexes that
	 * getCurrencySymbol accepts.
	 */
	protected static List<String> getSymbols() {
		// The lazy initialisation is not synchronized. Two threads racing here would build equal
		// lists, and the last write wins.
		if (symbols == null) {
			String[] s = new String[FormatStrValues.strCurrencySymbolForView.length + FormatStrValues.strNoNameCurrencySymbol.length];
			
			s[0] = FontResourceManager.getCurrencySymbolString(0);
			
			StringBuilder sb = new StringBuilder();
			// i is declared outside the loop so the second loop keeps filling from where the first
			// stopped.
			int i = 1;
			for (; i < FormatStrValues.strCurrencySymbolForView.length; ++i) {
				sb.append(FormatStrValues.strCurrencySymbolForView[i])
				  .append(' ')
				  .append(FontResourceManager.getCurrencySymbolString(i));
				s[i] = sb.toString();
				
				sb.setLength(0);
			}
			
			for (int j = 0; j < FormatStrValues.strNoNameCurrencySymbol.length; ++j) {
				s[i++] = FormatStrValues.strNoNameCurrencySymbol[j];
			}
			
			symbols = Arrays.asList(s);
		}
		return symbols;
	}
	
	protected static boolean hasPatternsWithParen(int index) {
		// NUMBER defers to the locale overload, which always returns true.
		if (index == NUMBER) {
			return hasPatternsWithParen(TFLocale.getSystemLocale());
		}
		
		// Every index at 124 or above is also treated as having parenthesised patterns.
		if (index == GENERAL || index == ACCOUNTING || index == PERCENTAGE ||
			index == SPECIAL ||
			index == 15 || index == 19 || index == 29 ||
			index == 45 || index == 44 ||
			index == 55 || index == 56 || index == 62 ||
			index == 69 || index == 70 || index == 71 || index == 72 || index == 73 ||
			index == 77 || index == 79 ||
			index == 87 || index == 88 || index == 89 || index == 91 ||
			index == 97 || index == 98 || index == 99 || index == 100 || index == 101 || index == 102 ||
			index == 110 || index == 111 ||
			index >= 124) {
			return true;
		}
		
		return false;
	}
	
	protected static boolean hasPatternsWithParen(Locale locale) {
		return true;
	}

	protected static boolean hasSpaceAfterCurrency(int currencySymbolIndex) {
		// Index NUMBER (1) does not use the index table here; it defers to the system locale's
		// rule. The same index-1 special case appears in hasSpaceBeforeCurrency, isCurrencyInBack
		// and hasPatternsWithParen.
		if (currencySymbolIndex == NUMBER) {
			return hasSpaceAfterCurrency(TFLocale.getSystemLocale());
		}
		
		// currency symbol indexes whose symbol is followed by a space
		if (currencySymbolIndex == 8 ||
			currencySymbolIndex == 9 ||
			currencySymbolIndex == 11 ||
			currencySymbolIndex == 12 ||
			currencySymbolIndex == 13 ||
			currencySymbolIndex == 22 ||
			currencySymbolIndex == 24 ||
			currencySymbolIndex == 31 ||
			currencySymbolIndex == 33 ||
			currencySymbolIndex == 37 ||
			currencySymbolIndex == 44 ||
		    currencySymbolIndex == 46 ||
			currencySymbolIndex == 54 ||
			currencySymbolIndex == 55 ||
			currencySymbolIndex == 57 || 
			currencySymbolIndex == 58 ||
			currencySymbolIndex == 61 ||
			currencySymbolIndex == 69 ||
			currencySymbolIndex == 70 ||
			currencySymbolIndex == 71 ||
			currencySymbolIndex == 79 ||
            currencySymbolIndex == 83 ||
            currencySymbolIndex == 101 ||
            currencySymbolIndex == 77 ||
            currencySymbolIndex == 90 ||
            currencySymbolIndex == 93 ||
            currencySymbolIndex == 103 ||
            currencySymbolIndex == 104 ||
            currencySymbolIndex == 105 ||
            currencySymbolIndex == 20 ||
            currencySymbolIndex == 23 ||
            currencySymbolIndex == 72 ||
            currencySymbolIndex == 73 ||
            currencySymbolIndex == 92 ||
            currencySymbolIndex == 94 ||
            currencySymbolIndex == 95 ||
            currencySymbolIndex == 96 ||
            currencySymbolIndex == 102 ||
            currencySymbolIndex >= 124) {
			return true;
		}
		return false;
	}

	/**
	 * Matches exact language and country pairs only. A locale with a variant, or one with just a
	 * language, matches no entry and returns false.
	 */
	protected static boolean hasSpaceAfterCurrency(
			Locale locale) 
	{
		String language = locale.getLanguage();
		String country = locale.getCountry();
		
		// Spanish and Quechua locales with a space after the currency symbol
		//   - AR : Spanish (Argentina)
		//   - EC : Spanish (Ecuador)
		//   - CL : Spanish (Chile)
		//   - CO : Spanish (Colombia)
		//   - PR : Spanish (Puerto Rico)
		//   - EC : Quechua (Ecuador)
		//   - BO : Spanish / Quechua (Bolivia)
		//   - UY : Spanish (Uruguay)
		if ((language.equals("es") && country.equals("AR")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("EC")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("CL")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("CO")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("PR")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("qu") && country.equals("EC")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("BO")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("qu") && country.equals("BO")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("es") && country.equals("UY")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Galician (Spain)
			(language.equals("gl") && country.equals("ES")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Dutch (Netherlands)
			(language.equals("nl") && country.equals("NL")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// German (Austria)
			(language.equals("de") && country.equals("AT")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Italian (Italy)
			(language.equals("it") && country.equals("IT")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// ES has space with specific locale
			// - es(PA)
			(language.equals("es") && country.equals("PA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// ES has space with specific locale
			// - es(VE)
			(language.equals("es") && country.equals("VE")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// ES has space with specific locale
			// - es(NI)
			(language.equals("es") && country.equals("NI")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// DE has space with specific locale
			// - de(LI)
			(language.equals("de") && country.equals("LI")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// ES has space with specific locale
			// - es(PY)
			(language.equals("es") && country.equals("PY")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// NO has space with specific locale
			// - no(NO)
			// - da(DK)
			// - se(NO) : Northern Sami Norway
			(language.equals("no") && country.equals("NO")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("da") && country.equals("DK")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("se") && country.equals("NO")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// ES has space with specific locale
			// - es(HN)
			(language.equals("es") && country.equals("HN")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Latvian(lv) Latvia(LV)
			(language.equals("lv") && country.equals("LV")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Faeroese(fo) Faeroe Islands(FO)
			(language.equals("fo") && country.equals("FO")) || //$NON-NLS-1$ //$NON-NLS-2$
		
			// Zulu(zu), South Africa(ZA)
			// - Tswana(tn), South Africa(ZA)
			// - Xhosa(xh), South Africa(ZA)
			(language.equals("zu") && country.equals("ZA")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("tn") && country.equals("ZA")) || //$NON-NLS-1$ //$NON-NLS-2$
			(language.equals("xh") && country.equals("ZA")) || //$NON-NLS-1$ //$NON-NLS-2$
						
			// ES has space with specific locale
			// - es(PE)
			(language.equals("es") && country.equals("PE")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Afrikaans, South Africa(af_ZA)
			(language.equals("af") && country.equals("ZA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Quechua, Peru(qu_PE)
			(language.equals("qu") && country.equals("PE")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// English, South Africa(en_ZA)
			(language.equals("en") && country.equals("ZA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// German, Switzerland(de_CH)
			(language.equals("de") && country.equals("CH")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Italian, Switzerland(it_CH)
			(language.equals("it") && country.equals("CH")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// French, Switzerland(fr_CH)
			(language.equals("fr") && country.equals("CH"))
			) {
			return true;
		}
		return false;
	}

	/**
	 * A space goes before the symbol only when the symbol comes after the number. Index 4, 81 and
	 * 118 are placed after the number but still get no leading space. For NUMBER, the mn_MN, sq_AL
	 * and ru_RU locales also get no leading space, even though isCurrencyInBackAsSysLocale lists
	 * them as trailing.
	 */
	protected static boolean hasSpaceBeforeCurrency(int currencySymbolIndex) {
		
		if (currencySymbolIndex == NUMBER) {
			final String language = TFLocale.getSystemLocale().getLanguage();
			final String country = TFLocale.getSystemLocale().getCountry();
			
			if ( // Mongolian, Mongolia (mn_MN) 
				(language.equals("mn") && country.equals("MN")) ||  //$NON-NLS-1$//$NON-NLS-2$
				 
				// Albanian, Albania(sq_AL) 
				(language.equals("sq") && country.equals("AL")) ||  //$NON-NLS-1$//$NON-NLS-2$
				 
				// Russian, Russia(ru_RU) 
				(language.equals("ru") && country.equals("RU"))  //$NON-NLS-1$//$NON-NLS-2$
			) {
				return false;
			}
		}
		
		if (currencySymbolIndex == 4 ||
			currencySymbolIndex == 81 ||
			currencySymbolIndex == 118) {
			return false;
		}

		return isCurrencyInBack(currencySymbolIndex);
	}

	protected static boolean isCurrencyInBack(int currencySymbolIndex) {
		// When the default currency pattern type is 1, the symbol is taken to follow the number.
		// This applies to index NUMBER and to every index from 124 upward; other indexes use only
		// the fixed list.
		int defaultCurrencePattern = new GeneralFormatSymbols().getCurrencyFormatPatternType();
		
		if (currencySymbolIndex == NUMBER) {
			// For NUMBER, pattern type 1 wins before the locale table is consulted.
			if (defaultCurrencePattern == 1) {
				return true;
			}
			
			return isCurrencyInBackAsSysLocale();
		}
		
		// currency symbol indexes whose symbol is placed after the number
		if (currencySymbolIndex == 4 ||
			currencySymbolIndex == 21 ||
			currencySymbolIndex == 32 ||
			currencySymbolIndex == 34 ||
			currencySymbolIndex == 35 ||
			currencySymbolIndex == 36 ||
			currencySymbolIndex == 38 ||
			currencySymbolIndex == 40 ||
			currencySymbolIndex == 41 ||
			currencySymbolIndex == 42 ||
			currencySymbolIndex == 45 ||
		    currencySymbolIndex == 47 ||
			currencySymbolIndex == 48 ||
			currencySymbolIndex == 49 ||
			currencySymbolIndex == 50 ||
			currencySymbolIndex == 51 ||
			currencySymbolIndex == 52 ||
			currencySymbolIndex == 53 ||
			currencySymbolIndex == 59 ||
			currencySymbolIndex == 60 ||
			currencySymbolIndex == 64 ||
			currencySymbolIndex == 68 ||
			currencySymbolIndex == 75 ||
			currencySymbolIndex == 76 ||
			currencySymbolIndex == 78 ||
			currencySymbolIndex == 81 ||
			currencySymbolIndex == 84 ||
			currencySymbolIndex == 85 ||
			currencySymbolIndex == 106 ||
			currencySymbolIndex == 107 ||
			currencySymbolIndex == 108 ||
			currencySymbolIndex == 109 ||
			currencySymbolIndex == 112 ||
			currencySymbolIndex == 113 ||
			currencySymbolIndex == 114 ||
			currencySymbolIndex == 115 ||
			currencySymbolIndex == 116 ||
			currencySymbolIndex == 117 ||
			currencySymbolIndex == 118 ||
			currencySymbolIndex == 119 ||
			currencySymbolIndex == 120 ||
			currencySymbolIndex == 121 ||
			currencySymbolIndex == 122 ||
			currencySymbolIndex == 39 ||
			currencySymbolIndex == 65 ||
            currencySymbolIndex == 66 ||
			currencySymbolIndex == 67 ||
			currencySymbolIndex == 74 ||
			(defaultCurrencePattern == 1 && currencySymbolIndex >= 124)) { 
			return true;
		}
		 
		return false;
	}

	/**
	 * Compares the system locale against exact language/country pairs. Matching is case-sensitive,
	 * so "sr" with "cs" and "sr" with "CS" are listed separately.
	 */
	protected static boolean isCurrencyInBackAsSysLocale() {
		final String language = TFLocale.getSystemLocale().getLanguage();
		final String country = TFLocale.getSystemLocale().getCountry();
		
		if (// Mongolian, Mongolia (mn_MN)
			(language.equals("mn") && country.equals("MN")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// French, Canada (fr_CA)
			(language.equals("fr") && country.equals("CA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Greek, Greece (el_GR)
			(language.equals("el") && country.equals("GR")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Dutch, Belgium (nl_BE)
			(language.equals("nl") && country.equals("BE")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// German, DE (de_DE)
			(language.equals("de") && country.equals("DE")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// German, LU (de_LU)
			(language.equals("de") && country.equals("LU")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Basque, ES (eu_ES)
			(language.equals("eu") && country.equals("ES")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Swedish, Fi (sv_FI)
			(language.equals("sv") && country.equals("FI")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Spanish, ES (es_ES)
			(language.equals("es") && country.equals("ES")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Catalan, ES (ca_ES)
			(language.equals("ca") && country.equals("ES")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Portuguese, Portugal (pt_PT)
			(language.equals("pt") && country.equals("PT")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// French, Luxembourg (fr_LU)
			(language.equals("fr") && country.equals("LU")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// French, Monaco (fr_MC)
			(language.equals("fr") && country.equals("MC")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// French, BE (fr_BE)
			(language.equals("fr") && country.equals("BE")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// French, France (fr_FR)
			(language.equals("fr") && country.equals("FR")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Finnish, Finland (fi_FI)
			(language.equals("fi") && country.equals("FI")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Serbian, CS (sr_CS)
			(language.equals("sr") && country.equals("CS")) || //$NON-NLS-1$ //$NON-NLS-2$
				
			// Hungarian, HU(hu_HU)
			(language.equals("hu") && country.equals("HU")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Czech, CZ(cs_CZ)
			(language.equals("cs") && country.equals("CZ")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Croatian, Croatia (hr_HR)
			(language.equals("hr") && country.equals("HR")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Swedish, SE (sv_SE)
			(language.equals("sv") && country.equals("SE")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Estonian, Estonia (et_EE)
			(language.equals("et") && country.equals("EE")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Icelandic, Iceland (is_IS) 
			(language.equals("is") && country.equals("IS")) || //$NON-NLS-1$ //$NON-NLS-2$
				 
			// Romanian, Romania(ro_RO) 
			(language.equals("ro") && country.equals("RO")) || //$NON-NLS-1$ //$NON-NLS-2$
				 
			// Albanian, Albania(sq_AL) 
			(language.equals("sq") && country.equals("AL")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Lithuanian, Lithuania(lt_LT) 
			(language.equals("lt") && country.equals("LT")) || //$NON-NLS-1$ //$NON-NLS-2$
				 				 
			// Azeri, Azerbaijan(az_AZ) 
			(language.equals("az") && country.equals("AZ")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Slovene, Slovenia(sl_SI) 
			(language.equals("sl") && country.equals("SI")) || //$NON-NLS-1$ //$NON-NLS-2$
			 
			// Slovak, Slovakia(sk_SK) 
			(language.equals("sk") && country.equals("SK")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Uzbek, Uzbekistan(uz_UZ) 
			(language.equals("uz") && country.equals("UZ")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Turkish, TR (tr_TR)
			(language.equals("tr") && country.equals("TR")) || //$NON-NLS-1$ //$NON-NLS-2$
			 
			// Polish, Poland(pl_PL) 
			(language.equals("pl") && country.equals("PL")) || //$NON-NLS-1$ //$NON-NLS-2$
			 
			// Ukrainian, Ukraine(uk_UA) 
			(language.equals("uk") && country.equals("UA")) || //$NON-NLS-1$ //$NON-NLS-2$

			// Macedonian, Macedonia(mk_MK) 
			(language.equals("mk") && country.equals("MK")) || //$NON-NLS-1$ //$NON-NLS-2$
			 
			// Serbian (sr_cs)
			(language.equals("sr") && country.equals("cs")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Bulgarian, Bulgaria (bg_BG)
			(language.equals("bg") && country.equals("BG")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Russian, Russia (ru_RU)
			(language.equals("ru") && country.equals("RU")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			(language.equals("tt") && country.equals("RU")) || //$NON-NLS-1$ //$NON-NLS-2$
			
        	(language.equals("ky") && country.equals("KG")) || //$NON-NLS-1$ //$NON-NLS-2$
        	
        	(language.equals("uz") && country.equals("UZ")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Northern Sami, Finland(se_FI)
			(language.equals("se") && country.equals("FI")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Bosnian, Bosnia and Herzegovina(bs_BA)
			(language.equals("bs") && country.equals("BA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Serbian, Bosnia and Herzegovina(sr_BA)
			(language.equals("sr") && country.equals("BA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Croatian, Bosnia and Herzegovina(hr_BA)
			(language.equals("hr") && country.equals("BA")) || //$NON-NLS-1$ //$NON-NLS-2$
			
			// Northern Sami, SE(se_SE)
			(language.equals("se") && country.equals("SE"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns whether this accounting pattern has the minus between currency symbol and number.
	 * @param a_format the accounting pattern index
	 * @return true if the minus is placed between currency symbol and number
	 */
	protected static boolean isMinusBetweenCurrencyAndNumber(int a_format) {
		// Accounting pattern type 3 is the layout with the minus sign between the symbol and the
		// number.
		return getAccountingPatternType(a_format) == 3;
	}

	protected static String makeNoNameCurrencySymbolFormat(String s) {
		return "[$" + s + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	protected Dialog dialog;
	protected String[] patterns;
	
	public FormatAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}
	
	/**
	 * The undo snapshot must be saved before the format is changed, and the redo snapshot after
	 * it, so the edit can be undone and redone. beginUpdate and endUpdate bracket the whole
	 * change. An exception in between leaves endUpdate uncalled.
	 */
	protected void applyFormat(short formatStr) {
		EditorBookView bookView = getActivity().getEditorBookView();
		Sheet sheet = bookView.getCurrentSheet();
		
		bookView.beginUpdate();
		
		// add cedit for undo.
	    GeneralCEdit cedit = new GeneralCEdit(getActivity(), "Column Width", 
	    		sheet, sheet.getSelection().clone(), true, true);
	    cedit.saveUndoData();
	    cedit.end();

	    CVFormatSetter setter = new CVFormatSetter(sheet);
	    setter.setFormatStr(formatStr);
	    setter.updateSelRange();
	    // Runs after the format is applied to the selected range, with cellData fired afterwards
	    // so views repaint with the new format.
	    sheet.shrink(sheet.getSelection());
		
		fireEvent(sheet, "cellData", null, null);
		
		cedit.saveRedoData();
		bookView.postEdit(cedit);
		bookView.endUpdate();
	}

	protected abstract Dialog createDialog();
	
	@Override
	protected void doIt(Extras extras) {
		// The patterns are initialised before the dialog is created, and both happen only on the
		// first call. Later calls reuse the same dialog and only refresh it from the current
		// selection.
		if (dialog == null) {
			initPatterns();
			dialog = createDialog();
		}
		
		dialog.show();
		
		// Runs after show(), so the dialog's views exist when subclasses set spinner selections
		// from the pattern.
		refreshDialogUI();
	}

	protected int getDecimalPlace() {
		return getSpinnerSelection(getDecimalPlaceId());
	}
	
	protected int getDecimalPlaceId() {
		return R.id.calc_spin_decimal_places;
	}
	
	/**
	 * Returns 0 when there is no dialog, no such view, a view that is not a Spinner, or no
	 * selection (a negative position). Callers therefore always get a usable list index.
	 */
	protected int getSpinnerSelection(int id) {
		int idx = 0;
		if (dialog != null) {
			View v = dialog.findViewById(id);
			if (v instanceof Spinner) {
				idx = ((Spinner) v).getSelectedItemPosition();
			}
		}
		if (idx < 0) { idx = 0; }
		return idx;
	}
	
	protected int getSymbolId() {
		return R.id.calc_spin_symbol;
	}
	
	protected int getSymbolIndex() {
		return getSpinnerSelection(getSymbolId());
	}

	protected abstract void initPatterns();
	
	protected boolean isCurrencyInBack() {
		return isCurrencyInBack(getSymbolIndex());
	}
	
	protected final void refreshDialogUI() {
		Book book = getActivity().getEditorBookView().getBook();
		CVFormatGetter getter = new CVFormatGetter(book);
		getter.readSelectionRange();
		short formatStr = getter.getFormatStr();
		
		String s = null;
		// A negative format index means the selection has no single format. In that case s stays
		// null and the dialog keeps its current state.
		if (formatStr >= 0) {
			s = ((Format) book.m_FormatStrMgr.get(formatStr)).m_strFormat;
		}
		
		if (s != null) {
			refreshDialogUI(s);
		}
	}
	
	/**
	 * Refreshes the UI of the dialog with the pattern.
	 * This should be overriden by category classes.
	 * @param pattern
	 */
	protected void refreshDialogUI(String pattern) {
	}
	
	protected void setDecimalPlace(int index) {
		setSpinnerSeletion(getDecimalPlaceId(), index);
	}
	
	/**
	 * Silently does nothing when there is no dialog or the id is not a Spinner.
	 */
	protected void setSpinnerSeletion(int id, int idx) {
		if (dialog != null) {
			View v = dialog.findViewById(id);
			if (v instanceof Spinner) {
				((Spinner) v).setSelection(idx);
			}
		}
	}
	
	protected void setSymbolIndex(int index) {
		setSpinnerSeletion(getSymbolId(), index);
	}
}
