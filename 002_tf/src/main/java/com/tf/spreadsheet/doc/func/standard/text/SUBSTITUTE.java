package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import java.util.Vector;

/**
* a function class implementing spec of SUBSTITUTE.
*/
public class SUBSTITUTE extends Function {
    
    //-------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------
    
    private static final int[] paramClasses = {1, 1, 1, 1};

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    /**
     * Constructor
     */
    public SUBSTITUTE() {
        missArgPolicy = 1;
        // Every missing argument of this function defaults to an empty string.
        missArg = "";
        setparamDefIndex((byte) 26);
        setParamTypeIndex((byte) 12);
    }

    //-------------------------------------------------------------
    // Override
    //-------------------------------------------------------------
    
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
     * @param params Parameters of the function.
     * @param sheetIdx sheet index of the cell containing the parameters.
     * @param col column index of the cell containing the parameters.
     * @param row Row index of the cell containing the parameters.
     * @param book a calculation place instance.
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
            
            String withinText = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[0]));
            String oldText = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[1]));
            String newText = CVFuncUtility.confirmNormalText(strConv.getStringValue(params[2]));
            
            if (params.length == 4) {
                DoubleParamConverter doubleConv = getDoubleParamConverter(book);
                doubleConv.init(sheetIdx, col, row);
                // The occurrence number is truncated to an int; zero or below is rejected in
                // substitute.
                int instanceNum = intValue(Double.valueOf(doubleConv.getDoubleValue(params[3])));
                
                return substitute(withinText, oldText, newText, instanceNum);
            }
            
            return substitute(withinText, oldText, newText);
        } catch (FunctionException fe) {
            return new CVErr(fe.getErrorType());
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Replace the given occurrence of oldText in withinText with newText.
     * 
     * @param withinText  a String to be modified, or the String that might replace characters in it.
     * @param oldText     a text content to be replaced.
     * @param newText     a new content to replace.
     * @param instanceNum an Integer that decides which occurrence of oldText to replace.
     * @throws FunctionException if instanceNum is less than 1
     */
    private String substitute(String withinText, String oldText, String newText, int instanceNum) throws FunctionException {
        
        if (instanceNum <= 0) {
            throw new FunctionException(CVErr.VALUE);
        } else {
            // An empty search text leaves the input unchanged instead of matching everywhere.
            if (oldText.equals("")) {
                return withinText;
            }

            String leftStr = "";
            String rightStr;
            Vector matchedIndex = getMatchedIndex(withinText, oldText);

            // Asking for an occurrence beyond those found returns the text unchanged.
            if (instanceNum > matchedIndex.size()) {
                return withinText;
            } else {
                int leftIndex = ((Integer) matchedIndex.elementAt(instanceNum - 1)).intValue();

                if (leftIndex != 0) {
                    leftStr = withinText.substring(0, leftIndex);
                }

                // rightIndex is the index of the last matched character; the text after it starts
                // at temp.
                int rightIndex = leftIndex + oldText.length() - 1;
                String newString = leftStr + newText;
                int temp = rightIndex + 1;
                int inLen = withinText.length();

                // rightIndex is at most inLen - 1 here, so this branch always runs and substring
                // with temp == inLen yields "".
                if (rightIndex != inLen) {
                    rightStr = withinText.substring(temp, inLen);
                    newString += rightStr;
                }

                return newString;
            }
        }
    } // end of substitute(String, String, String, int)
    
    /**
     * the function that replaces every occurrence of a character string with another one
     * @param withinText a character string to be checked
     * @param oldText the old character string to be replaced
     * @param newText the new character string to replace with
     * @return the resultant replaced string
     */
    private String substitute(String withinText, String oldText, String newText) throws FunctionException {
        String leftStr = "";
        String rightStr;

        if ((oldText == null) || (oldText.length() == 0)) {
            return withinText;
        } else {
            Vector matchedIndex = getMatchedIndex(withinText, oldText);
            int mSize = matchedIndex.size();

            if (mSize == 0) {
                return withinText;
            } else {
                int leftIndex = ((Integer) matchedIndex.elementAt(0)).intValue();

                if (leftIndex != 0) {
                    leftStr = withinText.substring(0, leftIndex);
                }

                String newString = leftStr;

                for (int i = 0; i < mSize - 1; i++) {
                    int startIndex = ((Integer) matchedIndex.elementAt(i)).intValue();
                    int stopIndex = ((Integer) matchedIndex.elementAt(i + 1)).intValue();
                    // Each gap between two matches is copied after the replacement; "a-b-c" with
                    // "-" and "+" gives "a+b+c".
                    newString += newText + withinText.substring(startIndex + oldText.length() - 1 + 1, stopIndex);
                }

                int mRightIndex = ((Integer) matchedIndex.elementAt(mSize - 1)).intValue();
                int rightIndex = mRightIndex + oldText.length() - 1;
                int inLen = withinText.length();

                // As in the four-argument form, this never holds, so the else branch always
                // appends the tail.
                if (rightIndex == inLen) {
                    newString += newText;
                } else {
                    rightStr = withinText.substring(rightIndex + 1, inLen);
                    newString += newText + rightStr;
                }

                return newString;
            }
        }
    } // end of substitute(String,String, String)
    
    /**
     * Look for a specified character string from a character string for search to return the Vector instance that saves those places.
     * @param searchFrom a character string to be checked
     * @param searchFor a specified character string to search for
     * @return the Vector instance that saved the matched place converted into the Integer instance
     */
    private Vector getMatchedIndex(String searchFrom, String searchFor) {
        Vector ret = new Vector();
        int currIndex = 0;
        int searchResult;

        do {
            searchResult = searchFrom.indexOf(searchFor, currIndex);

            if (searchResult != -1) {
                ret.addElement(new Integer(searchResult));
                // The next search starts after the whole match, so matches never overlap: "aaa"
                // searched for "aa" gives only index 0.
                currIndex = searchResult + searchFor.length();
            } else {
                break;
            }
        } while (true);

        return ret;
    } // end of getMatchedIndex(String, String)
} // end of class
