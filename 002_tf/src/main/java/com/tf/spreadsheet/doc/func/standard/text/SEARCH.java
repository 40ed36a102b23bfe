package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;
import com.tf.spreadsheet.doc.util.CodeUtils;

/**
* a function class implementing spec of SEARCH.
*/
public class SEARCH extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {1, 1, 1};

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor
     */
    public SEARCH() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 19);
        setParamTypeIndex((byte) 15);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
    /**
     * The default value acquisition of the jump part when the result is MissArg.
     *
     * @return the missing argument
     */
    public Object getMissArg(int idx) {
        // Only the start position defaults to zero on a missing argument; a zero start is then
        // rejected as an error below.
        return (idx == 2) ? MISS_ARG_AS_ZERO: "";
    }
    
    /**
     * Get the class of the real parameter.
     * 
     * @return the class of the parameter; You must return an array of which size is equal
     *    to the size returned by getParamInfo()/getRealParamCount()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Get class of the return value.
     * @return the class of the return value.
     */
    public int getReturnClass() { return 1; }

    /**
     * Inquire whether Procedure::get(long, long) method is implemented and the cell range address can be calculated.
     * @return true, when the get (long,long) method can be calculated with the address of the cell range.
     */
    public boolean isPositionCalculatable() { return true; }

    /**
     * Calculate the function and return the result.
     * 
     * @param book a calculation place instance.
     * @param params Parameters of the function.
     * @param sheetIdx sheet index of the cell containing the parameters.
     * @param col column index of the cell containing the parameters.
     * @param row Row index of the cell containing the parameters.
     * @param preSIdx -1.
     * @param preEIdx -1.
     * @param pmType The parameter type of the "previous array"
     * @param tfatran, when the function is "array editing".
     * 
     * @return the result of the calculation
     */
    protected final Object get(ABook book, Object[] params, int sheetIdx, int col, int row,
                               int preSIdx, int preEIdx, byte pmType, boolean tfatran) {
        try {
            StringParamConverter strConv = getStringParamConverter(book);
            strConv.init(sheetIdx, col, row);
            
            String findStr = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
            String useStr = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[1]));
            int start = 1;
            
            if (params.length == 3) {
                DoubleParamConverter doubleConv = getDoubleParamConverter(book);
                
                doubleConv.init(sheetIdx, col, row);
                start = intValue(doubleConv.getDoubleValue(params[2]));
            }
            
            // Start is 1-based and must point inside the text, so an empty text is always an error
            // here even with an empty pattern.
            if ( (start <= 0) || (start > useStr.length()) ) {
                return new CVErr(CVErr.VALUE);
            }

            int result = search(findStr, useStr, start);
            
            // The returned position is 1-based; a miss becomes error type 2.
            return (result == -1) ? new CVErr(CVErr.VALUE) : new Double(result);
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * a function that searches a string in the character string from the given position.
     * @param findText the character string to search for
     * @param withinText A character string from which to start the search, then the criterion position
     * @param start criteria position
     * @return a place of specified characters, if it is not included, -1 are returned 
     */
    public static final int search(String findText, String withinText, int start) {
        // Null means the caller wants only the position, not the match range.
        return search(null, findText, withinText, start);
    }
    
    /**
     * a function that searches a string in the character string from the given position.
     * @param result the SearchResult instance
     * @param findText the character string to search for
     * @param inText A character string from which to start the search, then the criterion position
     * @param start criteria position
     * @return a place of specified characters, if it is not included, -1 are returned 
     */
    public static final int search(SearchResult result, String findText, String inText, int start) {
        char[] findChar = findText.toCharArray();
        char[] inChar = inText.toCharArray();
        
        if (result != null) {
            // Both indexes stay -1 unless a match is found.
            result.init();
        }
        
        // Each candidate start i is tried in turn; j walks the pattern and k walks the text.
        for (int i = start - 1; i < inChar.length; i++) {
            int j = 0;
            int k = i;
            
            while ((j < findChar.length) && (k < inChar.length)) {
                
                if (findChar[j] == '?') {   // matching single charcter
                    j++;
                    k++;
                    continue;
                    
                } else if (findChar[j] == '~') {   // escape character '~'
                    try {
                        // '~' makes the next pattern character literal and compared
                        // case-sensitively; a trailing '~' with nothing after it is skipped.
                        if (findChar[j + 1] == inChar[k]) {
                            j += 2;
                            k++;
                            continue;
                        }
                    } catch (Exception e) {
                        
                        j++;
                        continue;
                    }

                } else if (findChar[j] == '*') {   // more then one characters or no character
                    j += 1; // matching for '*'(one or more than one characters, or no character)
                    // Consecutive '*' characters are collapsed into one.
                    j = CodeUtils.findNotMatchCharIndex(findChar, j, '*'); 
                    
                    // pattern ends with '*'
                    if (j == findChar.length) {
                        if (result != null) {
                            result.startIndex = i + 1;
                            // A pattern ending in '*' matches to the end of the text.
                            result.endIndex = inChar.length;
                        }

                        return (i + 1);
                    }
                    
                    // start to match
                    if (findChar[j] == '?') {
                        j++;
                        k++;
                        continue;
                        
                    } else if (findChar[j] == '~'){  // escape character '~'
                        try {
                            if (findChar[j + 1] == inChar[k]) {
                                j += 2;
                                k++;
                                continue;
                            }
                        } catch (Exception e) {
                            
                            j++;
                            continue;
                        }

                    } else {    // literal character
                        // After '*', k jumps forward to the next occurrence of the literal
                        // character, compared through isEqual; matching then resumes
                        // from there.
                        while (!isEqual(inChar[k], findChar[j])) {
                            
                            if (++k == inChar.length) {
                                break;
                            }
                        }
                        
                        continue;
                    }
                    
                } else if (isEqual(findChar[j], inChar[k])) {
                    j++;
                    k++;
                    continue;
                }
                
                break;
            } 
            
            // Stars still left after the loop can match nothing, so they count as matched.
            int patternEnd = CodeUtils.findNotMatchCharIndex(findChar, j, '*');
            
            // find the meaningful characters are all matched.
            if (findChar.length == patternEnd) {
                
                if (result != null) {
                    result.startIndex = i + 1;
                    
                    // trailing '*' extends the match to the end of the text
                    if (patternEnd != j) {
                        result.endIndex = inChar.length;
                    } else {
                        // endIndex is an exclusive 0-based index just past the matched text, while
                        // startIndex is 1-based.
                        result.endIndex = k;
                    }
                }

                return (i + 1);
            } 
        }
        
        return -1;
    } // end of search(SearchResult, String, String, int)
    
    /**
     * Checks two char value is equal or not.
     */
    private static boolean isEqual(char c1, char c2) {
        // Only ASCII a-z is folded, so other letters compare exactly.
        if (c1 >= 'a' && c1 <= 'z') {
            c1 -= ('a' - 'A');
        }
        
        if (c2 >= 'a' && c2 <= 'z') {
            c2 -= ('a' - 'A');
        }
        
        return (c1 == c2);
    } // end of isEqual(char,char)
    
    /**
     * Internal class to save the match position of search functions.
     */
    public static class SearchResult {
        /** the end index of the match */
        public int endIndex;
        /** the start index of the match */
        public int startIndex;
        
        public void init() {
            startIndex = -1;
            endIndex = -1;
        }
    }
    
} // end of class
