/*
 * Classifies single characters for text handling. isSpaceChar accepts Java whitespace, Unicode
 * space characters and the ideographic space U+3000. isWordSeparator treats a character as a word
 * boundary when its Unicode general category is a separator, a punctuation kind or a symbol kind.
 * Both methods are static and keep no state.
 */
package com.tf.write.util;

public final class CharacterUtil {
    /**
     * Returns true if the given character is a space character.
     */
    public static boolean isSpaceChar(char ch) {
        // Character.isWhitespace covers control whitespace such as tab and newline, which
        // isSpaceChar does not. Character.isSpaceChar adds no-break spaces, which isWhitespace
        // excludes.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch) || ch == '\u3000';
    }

    public static boolean isWordSeparator(char ch) {
        boolean condition1;
        boolean condition2;
        boolean condition3;
        
        // The three category groups are tried in turn, and a match in any of them reaches the
        // final true. For example, '-' (DASH_PUNCTUATION) gives true, while 'a', digits and tab (a
        // CONTROL character) give false.
        switch (Character.getType(ch)) {
        case Character.SPACE_SEPARATOR:
        case Character.LINE_SEPARATOR:
        case Character.PARAGRAPH_SEPARATOR:
            condition1 = true;
            break;
        default:
            condition1 = false;
            break;
        }
        
        if (!condition1) {
            switch (Character.getType(ch)) {
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.CONNECTOR_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
                condition2 = true;
                break;
                
            default:
                condition2 = false;
                break;
            }
            
            if (!condition2) {
                switch (Character.getType(ch)) {
                case Character.MATH_SYMBOL:
                case Character.CURRENCY_SYMBOL:
                case Character.MODIFIER_SYMBOL:
                case Character.OTHER_SYMBOL:
                    condition3 = true;
                    break;
                    
                default:
                    condition3 = false;
                    break;
                }
                
                if (!condition3) {
                    return false;
                }
            }
        }
        
        return true;
    }
}
