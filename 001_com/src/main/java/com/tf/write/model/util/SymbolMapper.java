/*
 * Maps bullet characters to replacement strings through a fixed table, filled once when the class
 * loads. The keys are a few letters plus code points in the 0xF0xx private-use range.
 */
package com.tf.write.model.util;

import java.util.HashMap;

public final class SymbolMapper {

    /**
     * Keys are chars boxed to Character, so a lookup is exact and case matters.
     */
    private static final HashMap<Character, String> SYMBOL_MAP = new HashMap<Character, String>();


    static {
        SYMBOL_MAP.put('l', String.valueOf((char) 0x25CF));
        SYMBOL_MAP.put('n', String.valueOf((char) 0x25A0));
        SYMBOL_MAP.put('u', String.valueOf((char) 0x2666));
        SYMBOL_MAP.put((char) 0xF0B7, String.valueOf((char) 0x25CF));
        SYMBOL_MAP.put((char) 0xF0A1, String.valueOf((char) 0x25CB));
        SYMBOL_MAP.put('o', String.valueOf((char) 0x006F));
        SYMBOL_MAP.put((char) 0xF06C, String.valueOf((char) 0x25CF));
        SYMBOL_MAP.put((char) 0xF09F, String.valueOf((char) 0x25CF));
        SYMBOL_MAP.put((char) 0xF0A0, String.valueOf((char) 0x25AA));
        SYMBOL_MAP.put((char) 0xF0A7, String.valueOf((char) 0x25A0));
        SYMBOL_MAP.put((char) 0xF06E, String.valueOf((char) 0x25A0));
        SYMBOL_MAP.put((char) 0xF0A8, String.valueOf((char) 0x25A1));
        SYMBOL_MAP.put((char) 0xF075, String.valueOf((char) 0x2666));
        SYMBOL_MAP.put((char) 0xf076, String.valueOf((char) 0x25c6));
        SYMBOL_MAP.put((char) 0xf0d8, String.valueOf((char) 0x203a));
        SYMBOL_MAP.put((char) 0xf0fc, String.valueOf((char) 0x2713));
    }

    /**
     * Returns the mapped string for the character, or null when it has no entry, so callers must
     * handle null; for example 'l' maps but 'x' does not.
     */
    public static String convertSymbol(char symbol) {

        
        return SYMBOL_MAP.get(symbol);
    }

}
