/*
 * Compares sort keys of mixed types. Numbers go by value, and booleans put false before true.
 * Strings go by the first character's rank from a locale resource table, or by hand-placed Latin
 * letters, and then by the platform locale collator. getInstance keeps one instance per country
 * code, and its constructor loads the rank table once. The case flag chooses between the ranked
 * path and the letter rules.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * JDK や Android の java.text.Collator のソート順と、Excel のソート順の差異を補正する Comparator。
 */
public class Collator implements java.util.Comparator{
	/**
	 * locale の国ごとに共有される Collator を取得する。
	 * 
	 * @param locale 対象の locale
	 */
	private static Map<String, Collator> COLLATORS;
	/**
	 * Keyed by country only, so two locales with the same country share whichever instance was
	 * built first; the method is synchronized so the map is created and filled once.
	 */
	public static final synchronized Collator getInstance(Locale locale){
		if (COLLATORS == null) {
			COLLATORS = new Hashtable<String, Collator>();
		}
		
		Collator defaultCollator = COLLATORS.get(locale.getCountry());
		if(defaultCollator == null){
			defaultCollator = new Collator(locale);
			COLLATORS.put(locale.getCountry(), defaultCollator);
		}
		
		return defaultCollator;
	}

	//----------------------------------------------------------------------
	/**
	 * Collator を構築する。
	 * 
	 * @param locale 対象の locale
	 */
	private Collator(Locale locale) {
		this.collator = java.text.Collator.getInstance(locale);
        StringBuffer sb = new StringBuffer("CharOrder");
        String locstr = locale.toString();
        // Matching uses the full locale string, so ko_KR loads CharOrder_ko.txt while plain ko or
        // en_US falls back to CharOrder_en.txt.
        if(locstr.equals("ko_KR")) { // korean
       		sb.append("_ko");
        } else if (locstr.equals("ja_JP")) { // japanese;
        	sb.append("_ja");
        } else if (locstr.equals("zh_CN")) { // simplified chinese
        	sb.append("_zh_CN");
        } else if (locstr.equals("zh_TW")) { // traditional chinese
        	sb.append("_zh_TW");
        } else { // other and english
        	sb.append("_en");
        }
        
        sb.append(".txt");

        try {
        	InputStream is = Collator.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/sort/" + sb.toString());
        	Reader reader=null;
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	        // There is one rank per UTF-16 code unit. The k-th character read gets rank k,
	        // starting at 1, and a repeated character keeps its last position. Characters absent
	        // from the file stay 0, so they sort before all listed ones.
	        codeOrder = new int[Character.MAX_VALUE+1]; // 各コードに対応するソート順序値を設定
	        int sortInx = 1;
	        while(true) {
	        	int code = reader.read();
	        	if (code<0) {
	        		break; // end of file
	        	}
				codeOrder[code] = sortInx;
	        	sortInx++;
	        }
		} catch (Exception e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}

		isCaseSensitive = false; // 大文字小文字を区別しない初期値
	}
	
	/**
     * デフォルトのソートで比較します。
     * @return obj1 と obj2 の順番
     */
    public int compare(Object obj1, Object obj2) {

		// Equal numbers, and any pair involving NaN, fall through to the final return 0.
		if(obj1 instanceof Number && obj2 instanceof Number) {
			double d1 = ((Number)obj1).doubleValue();
			double d2 = ((Number)obj2).doubleValue();
			if(d1 < d2) {
				return -1;
			} else if( d1 > d2) {
				return 1;
			}
		} else if (obj1 instanceof String && obj2 instanceof String) {
			String val1 = (String)obj1;
			String val2 = (String)obj2;
			
			// Empty strings sort before any non-empty string, and this check keeps charAt(0) below
			// from being reached with an empty value.
			if(val1.equals("") && val2.equals("")){
				return 0;
			} else if (!val1.equals("") && val2.equals("")) { 
				return 1;
			} else if (val1.equals("") && !val2.equals("")) { 
				return -1;
			}
			
			// Only the first characters decide the order here; the whole strings are compared only
			// when those tie.
			int val1Char = val1.charAt(0);
			int val2Char = val2.charAt(0);
			
			if (isCaseSensitive) { // 大文字小文字を区別する場合
				// Case-sensitive path: the table ranks of the first characters decide, then the
				// locale collator compares the original, unchanged strings.
				if(codeOrder[val1Char] > codeOrder[val2Char]) {
					return 1;
				} else if(codeOrder[val1Char] < codeOrder[val2Char]) {
					return -1;
				}
				return collator.compare(val1, val2);
			} else { // 大文字小文字を区別しない場合
				boolean isAlpha1 = isAlphabet((char)val1Char);
				boolean isAlpha2 = isAlphabet((char)val2Char);
				
				if(isAlpha1 && isAlpha2) { // val1,val2 のいずれもアルファベット
					// 'Æ' → 'æ'
					if (val1Char == 0xC6) val1Char = 0xE6;
					if (val2Char == 0xC6) val2Char = 0xE6;
					// 'Ð' → 'ð'
					if (val1Char == 0xD0) val1Char = 0xF0;
					if (val2Char == 0xD0) val2Char = 0xF0;
					// 'Œ' → 'œ'
					if (val1Char == 0x152) val1Char = 0x153;
					if (val2Char == 0x152) val2Char = 0x153;
					// 'þ' → 'Þ'
					if (val1Char == 0xFE) val1Char = 0xDE;
					if (val2Char == 0xFE) val2Char = 0xDE;
					
					// ASCII capitals become small letters by adding 32, e.g. 'B' (66) becomes 'b'
					// (98).
					if (val1Char >= 'A' && val1Char <= 'Z') val1Char += 32;
					if (val2Char >= 'A' && val2Char <= 'Z') val2Char += 32;

					int result = 0;

					// Places the extra letters within a–z: æ between a and b, ð between d and e, œ
					// between o and p, ß between s and t, and Þ between t and u. For example,
					// 'æble' against 'bat' gives -1, and 'c' against 'ð' gives -1 because 'c' is
					// below 'e'.
					switch (val1Char) {
						case 'æ': // æ
							if(val2Char == 'a')       { result = 1;  break; }
							if(val2Char >= 'b' && val2Char <= 'z' 
								|| val2Char == 'ð' || val2Char == 'œ' || val2Char == 'ß' 
								|| val2Char == 'Þ') { result = -1; break; }
							break;
					
						case 'ð': // ð
							if (val2Char >= 'a' && val2Char <= 'd'
								|| val2Char == 'æ') { result = 1;  break; }
							if (val2Char >= 'e' && val2Char <= 'z'
								|| val2Char == 'œ' || val2Char == 'ß' 
								|| val2Char == 'Þ') { result = -1; break; }
							break;
						
						case 'œ': // œ
							if (val2Char >= 'a' && val2Char <= 'o'
								|| val2Char == 'æ' || val2Char == 'ð') { result = 1; break; }
							if (val2Char >= 'p' 
								&& val2Char <= 'z'
								|| val2Char == 'ß' // ß
								|| val2Char == 'Þ') { result = -1; break; }							
							break;
					
						case 'ß': // ß
							if (val2Char >= 'a' && val2Char <= 's'
								|| val2Char == 'æ' || val2Char == 'ð'
								|| val2Char == 'œ') { result = 1; break; }
							if (val2Char >= 't' && val2Char <= 'z'
								|| val2Char == 'Þ') { result = -1; break; }							
							break;
						
						case 'Þ': // Þ
							if (val2Char >= 'a' && val2Char <= 't' 
								|| val2Char == 'æ' || val2Char == 'ð'
								|| val2Char == 'œ' || val2Char == 'ß') { result = 1; break; }
							if (val2Char >= 'u' && val2Char <= 'z')   { result = -1; break; }
							break;
						
						default:
							// 'z' より大きいアルファベット小文字を比較
							switch (val2Char) {
								case 'æ': result = (val1Char >= 'b') ? 1 : -1; break;
								case 'ð': result = (val1Char >= 'e') ? 1 : -1; break;
								case 'œ': result = (val1Char >= 'p') ? 1 : -1; break;
								case 'ß': result = (val1Char >= 't') ? 1 : -1; break;
								case 'Þ': result = (val1Char >= 'u') ? 1 : -1; break;
								default:
									if(val1Char > val2Char) {
										result = 1;
									} else if(val1Char < val2Char) {
										result = -1;
									}
							}
							break;
					} 
					
					// A zero result means the first letters are the same after folding, e.g.
					// 'Apple' and 'apricot', so the whole strings are upper-cased and compared
					// with the locale collator.
					if(result == 0) {
						result = collator.compare(val1.toUpperCase(), val2.toUpperCase());
					}
					return result;
				}
				
				// When either first character is outside the letter set, both strings go by table
				// rank, then by the upper-cased locale comparison.
				int ord1 = codeOrder[val1Char];
				int ord2 = codeOrder[val2Char];
				if(ord1 > ord2) {
					return 1;
				} else if(ord1 < ord2) {
					return -1;
				}
				
				return collator.compare(val1.toUpperCase(), val2.toUpperCase());
			}
		} else if (obj1 instanceof Double && obj2 instanceof String) {
			return -1;
		} else if (obj1 instanceof String && obj2 instanceof Double) {
			return 1;
		} else if (obj1 instanceof Boolean && obj2 instanceof Boolean) {
			if (!(Boolean)obj1 && (Boolean)obj2) {
				return -1;
			} if ((Boolean)obj1 && !(Boolean)obj2) {
				return 1;
			}
		} else if (obj1 instanceof Comparable && obj2 instanceof Comparable) {
			// 数値同士、文字列同士のケースは既に上で処理されている
			return ((Comparable)obj1).compareTo(obj2);
		} else {
			// Pairs reaching here are not both Comparable. A Boolean on either side is placed
			// last, and anything else ties.
			if(obj1 instanceof Boolean) return 1;
			if(obj2 instanceof Boolean) return -1;
		}
		return 0;
	}
	
	//----------------------------------------------------------------------
	/**
	 * check whether the specified character is alphabet or not. 
	 * @param c character
	 */
	private static final boolean isAlphabet(char c)
	{
        // Accepts ASCII letters plus the capital and small forms of the extra letters that the
        // case-insensitive path places by hand.
        return (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == 0xC6 // Æ
			|| c == 0xE6 // æ
			|| c == 0xF0 // ð
			|| c == 0xD0 // Ð
			|| c == 0x152 // Œ
			|| c == 0x153 // œ
			|| c == 0xDF // ß
			|| c == 0xDE // Þ
			|| c == 0xFE); // þ
	}
	
	/**
     * 大文字/小文字の区別（する・しない）を設定する。
     */
    public final void setCaseSensitive(boolean isCaseSensitive) {
    	// Since instances are shared per country, this changes comparisons for every holder of the
    	// same instance.
    	this.isCaseSensitive = isCaseSensitive;
    }
	
	//----------------------------------------------------------------------
	// fields
	
	/** ロケールに対応する java.text.Collator */
	private java.text.Collator collator;
	
	private boolean isCaseSensitive; // 大文字/小文字の区別。初期値は区別しない
	
	/** 各コードに対応するソート順序値を設定 */
	private int[] codeOrder;
}
