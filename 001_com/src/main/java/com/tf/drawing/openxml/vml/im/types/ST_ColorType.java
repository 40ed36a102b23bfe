/*
 * Converts a VML color string into an MSOColor, trying three forms in order: one of sixteen color
 * names, a # with one to six hex digits, or a function form such as "fill darken(128)". The input
 * is trimmed and lowercased first. Each form is checked with a whole-string regular expression,
 * and then its leading token is copied out by hand. Names resolve through the nested NamedColor
 * enum, hex goes through normalizeHex, and functions are packed into an int through getType and
 * getFunction. Null input, or text matching no form, yields null.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.base.Fragile;
import com.tf.common.openxml.types.SimpleType;
import com.tf.drawing.MSOColor;

import java.awt.Color;

import org.xml.sax.SAXException;

public class ST_ColorType implements Fragile {
	
	/**
	 * The name and hex patterns are extended below with an optional tail, so text after the color
	 * still matches and is ignored, e.g. "red [2]" or "#ff0000 [3]".
	 */
	private static final String NAMED_PATTERN = "(black|silver|gray|white|maroon|red|purple|fuchsia|green|lime|olive|yellow|navy|blue|teal|aqua)";
	/**
	 * Because matches() must consume the whole string, the lazy {1,6}? still grows as far as
	 * needed; seven hex digits in a row fail, since the tail must begin with a non-hex character.
	 */
	private static final String HEX_PATTERN = "#[a-fA-F0-9]{1,6}?";
	private static final String AVAILABLE_NAMED_PATTERN = NAMED_PATTERN + "(\\W+.*)?";
	private static final String AVAILABLE_HEX_PATTERN = HEX_PATTERN + "([^a-fA-F0-9]+.*)?";
    /**
     * \x28 and \x29 are literal parentheses; the whole string must be type, whitespace, function
     * and a parenthesized unsigned integer with nothing after it.
     */
    private static final String AVAILABLE_FUNCTION_PATTERN = "(fill|lineorfill|shadow|line)\\s+(darken|lighten|add|subtract)\\s*\\x28\\s*\\d+\\s*\\x29";
	
	public static MSOColor toDrawingValue (String value) throws SAXException {
		
		MSOColor result = null;
		if (value == null)
			;
		else {
			// Lowercasing lets the lowercase-only name and function patterns accept input such as
			// "Red" or "FILL darken(10)".
			value = value.trim().toLowerCase();

			if (value.matches(AVAILABLE_NAMED_PATTERN)) {
			    StringBuffer buffer = new StringBuffer(value.length());
			    
			    // The pattern demands a non-word character right after the name, so the leading
			    // word characters are exactly the name, e.g. "navy, x" gives "navy".
			    for (int i = 0; i < value.length(); i++) {
			        char c = value.charAt(i);
			        if (isWordCharacter(c)) {
			            buffer.append(value.charAt(i));
			        } else
			            break;
			    }
				NamedColor namedColor = NamedColor.constant(buffer.toString());
				result = namedColor.toDrawingValue();
			}
			else if (value.matches(AVAILABLE_HEX_PATTERN)) {

				value = value.substring(1);
				StringBuffer buffer = new StringBuffer(value.length() - 1);
				for (int i = 0; i < value.length(); i++) {
				    char c = value.charAt(i);
				    if (isHexDigit(c)) {
				        buffer.append(value.charAt(i));
				    } else
				        break;
				}
                
                value = normalizeHex(buffer.toString());
				// Example: "#0f0" is expanded to "00ff00" and parsed as 0x00ff00, an opaque pure
				// green.
				result = new MSOColor(new Color(Integer.parseInt(value, 16)));
			} else if (value.matches(AVAILABLE_FUNCTION_PATTERN)) {
                // [type] [func]([number])
			    String type = value.split("\\s")[0];
                value = value.substring(type.length()).trim(); // [func]([number])
                // The pattern allows only one pair of parentheses, so the first ( and ) enclose
                // the number and the text before ( is the function name.
                int start = value.indexOf('(');
                int end = value.indexOf(')');
                String func = value.substring(0, start).trim();
                                
                String number = value.substring(start + 1, end).trim();
                int rValue = 0;
	            // The type code fills the top byte, the number is shifted 16 bits and the function
	            // code sits in bits 8 to 10. Example: "fill darken(128)" gives 0xF0000000 |
	            // 0x00800000 | 0x100 = 0xF0800100.
	            rValue |= getType(type) << 24;
	            rValue |= getFunction(func);
                rValue |= Integer.parseInt(number) << 16;
	            result = new MSOColor(rValue);
			}
		}
		return result;
	}
	
    private static boolean isWordCharacter(char c) {
        return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_');
    }
    
    private static boolean isHexDigit(char c) {
        return ((c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F') || (c >= '0' && c <= '9'));
    }
    
    // expands short forms such as "f0a" to "ff00aa"
	private static String normalizeHex(String hexRep) {
        
	    String ret;
	    // One to three digits have each digit doubled, e.g. "f" becomes "ff", parsed as 0x0000ff
	    // (blue); longer strings are returned unchanged.
	    if (hexRep.length() <= 3) {
	        StringBuffer buffer = new StringBuffer(6);
	        for (int i = 0; i < hexRep.length(); i++) {
	            buffer.append("" + hexRep.charAt(i) + hexRep.charAt(i));
	        }
	        ret = buffer.toString();
	    } else { 
	        ret = hexRep;
	    }
	    
	    return ret;
	}
	
	/**
	 * equalsIgnoreCase lets the lowercased "lineorfill" match "lineOrFill"; the -1 fallback is not
	 * reached from toDrawingValue, whose pattern admits only these four words.
	 */
	private static int getType(String type) {
        return type.equalsIgnoreCase("fill")? 0xf0 : type.equalsIgnoreCase("lineOrFill")?
                0xf1 : type.equalsIgnoreCase("shadow")? 0xf3 : type.equalsIgnoreCase("line")?
                0xf2 : -1;
	}
	
	private static int getFunction(String func) {
        return func.equalsIgnoreCase("darken")? 0x100 : func.equalsIgnoreCase("lighten")?
                0x200 : func.equalsIgnoreCase("add")? 0x300 : func.equalsIgnoreCase("subtract")?
                0x400 : -1;
    }
	
	/**
	 * Binds each accepted name to a shared MSOColor; not_named is the fallback given to
	 * SimpleType.valueOf, and its toDrawingValue returns null.
	 */
	enum NamedColor {
		not_named {
			@Override
			public final MSOColor toDrawingValue() {
				return null;
			}
		}, black {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_black;
			}
		}, silver {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_silver;
			}
		}, gray {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_gray;
			}
		}, white {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_white;
			}
		}, maroon {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_maroon;
			}
		}, red {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_red;
			}
		}, purple {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_purple;
			}
		}, fuchsia {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_fuchsia;
			}
		}, green {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_green;
			}
		}, lime {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_lime;
			}
		}, olive {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_olive;
			}
		}, yellow {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_yellow;
			}
		}, navy {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_navy;
			}
		}, blue {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_blue;
			}
		}, teal {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_teal;
			}
		}, aqua {
			@Override
			public final MSOColor toDrawingValue() {
				return mso_aqua;
			}
		};
		
		/**
		 * Some names reuse AWT constants: silver is Color.lightGray (192,192,192), fuchsia is
		 * magenta, aqua is cyan, and lime is Color.green (0x00ff00) while green is 0x008000.
		 */
		static final MSOColor mso_black = MSOColor.BLACK;
		static final MSOColor mso_silver = new MSOColor(java.awt.Color.lightGray);
		static final MSOColor mso_gray = new MSOColor(java.awt.Color.gray);
		static final MSOColor mso_white = MSOColor.WHITE;
		static final MSOColor mso_maroon = new MSOColor(new java.awt.Color(0x800000));
		static final MSOColor mso_red = new MSOColor(java.awt.Color.red);
		static final MSOColor mso_purple = new MSOColor(new java.awt.Color(0x800080));
		static final MSOColor mso_fuchsia = new MSOColor(java.awt.Color.magenta);
		static final MSOColor mso_green = new MSOColor(new java.awt.Color(0x008000));
		static final MSOColor mso_lime = new MSOColor(java.awt.Color.green);
		static final MSOColor mso_olive = new MSOColor(new java.awt.Color(0x808000));
		static final MSOColor mso_yellow = new MSOColor(java.awt.Color.yellow);
		static final MSOColor mso_navy = new MSOColor(new java.awt.Color(0x000080));
		static final MSOColor mso_blue = new MSOColor(java.awt.Color.blue);
		static final MSOColor mso_teal = new MSOColor(new java.awt.Color(0x008080));
		static final MSOColor mso_aqua = new MSOColor(java.awt.Color.cyan);

		static NamedColor constant(String value) throws SAXException {
			value = (value != null) ? value.toLowerCase() : null;
			return SimpleType.valueOf(NamedColor.class, value, not_named);
		}

		abstract MSOColor toDrawingValue();
	}

}
