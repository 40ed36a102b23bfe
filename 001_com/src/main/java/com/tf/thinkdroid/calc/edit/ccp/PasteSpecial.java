/*
 * Holds paste-special choices (paste and operation codes, skip-blanks, transpose) and maps the
 * operation code to its operator symbol.
 */
package com.tf.thinkdroid.calc.edit.ccp;

/**
 * paste special option
 */
public final class PasteSpecial {
    
    
    // pasteOption
    public int pasteOption = 0;
    // operateOption
    public int operateOption = 11;
                                                                              
    // misc
    public boolean skipBlanks = false;
    public boolean transpose = false;
    
    public final String getOperationSymbol() {
        String operation = null;
        // Codes 12 to 15 give +, -, * and /; any other code, including the default 11, leaves the
        // result null.
        switch(operateOption) {
        case 12 :
            operation = "+";
            break;
        
        case 13 :
            operation = "-";
            break;
        
        case 14 :
            operation = "*";
            break;
            
        case 15 :
            operation = "/";
            break;
        }
        
        return operation;
    }
}
