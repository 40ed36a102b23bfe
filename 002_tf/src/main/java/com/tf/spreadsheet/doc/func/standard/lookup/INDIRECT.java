/*
 * Resolves a text argument to a range object for the INDIRECT spreadsheet function. get reads the
 * text and the optional A1 flag and hands them to indirect, which first tries a direct parse: text
 * with a '!' after its first character becomes a 3D range on the named sheet, and other text
 * becomes a plain range. If that parse throws, the text is evaluated as a formula reference list
 * and then, if needed, looked up as a defined name through getName. The result must be a region
 * holding exactly one reference, or #REF! is raised.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * 
 INDIRECT 
 1.. 문자열로 지정된 셀 참조를 반환한다. 
 2.. Parameter Number : 2 
 3.. name ::=  INDIRECT( Ref_text [,A1_flag]) 
 4.. Parameter 
 4..1.. ref_text 	:: 문자열(string) 
 4..2.. A1_flag 	:: 논리값(boolean) 
 5.. Return value 
 5..1.. 	reference 
 6.. return value의 의미(meaning of return value) 
 ref_text를 참조로서 반환한다. 
 ref_text가 현재 문서에 정의된 range나 name이 아닌 경우에는 REF!를 반환한다. 
 ref_text의 형식이 A1이 아닌 경우의 A1_flag는 False이어야 한다. 
 */
public class INDIRECT extends Function {
    private static final int[] paramClasses = {1, 1};

    public INDIRECT() {
        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 93);
        setParamTypeIndex((byte) 14);
    }

    //--------------------------------------------------------------
    // implementation of functor interface
    //--------------------------------------------------------------
    public Object getMissArg(int param) {
        // An omitted ref_text is passed as the omitted marker and an omitted A1_flag as FALSE. get
        // defaults the flag to true only when the second argument is absent from params
        // altogether.
        return param == 0 ? Function.MISS_ARG_AS_OMITTED : Function.MISS_ARG_AS_FALSE;
    }

    /**
     * Recalculated every time because the cells the text names are only known once the text has
     * been evaluated.
     */
    final public boolean mustAlwaysRecalc() {
        return true;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int getReturnClass() {
        return 3;
    }

    public boolean isPositionCalculatable() {
        return true;
    }

    protected final Object get(ABook book, Object[] params, int sheet, int pcol, int prow, int ccol, int crow, byte startIndex, boolean fShared) {

        try {
            // ref_text
            StringParamConverter conv = getStringParamConverter(book);
            // The converter is positioned at the calling cell before params[0] is turned into a
            // string.
            conv.init(sheet, pcol, prow);

            String ref_text = conv.getStringValue(params[0]);
            boolean a1_flag = true;
            if (params.length > 1) {
                // The second argument is cast directly to Boolean, so any other type throws and
                // the outer catch turns it into #VALUE!.
                a1_flag = ((Boolean) params[1]).booleanValue();
            }

            return indirect(book, sheet, ref_text, a1_flag, pcol, prow);
        } catch (FunctionException e) {
            // Errors raised deliberately keep their own type; any other throwable is logged and
            // becomes #VALUE!.
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * 지정된 String을 Range로 변환하여 반환한다
     * @param book
     * @param sheet
     * @param ref_text
     * @param a1_flag
     * @param ccol
     * @param crow
     * @return
     * @throws FunctionException
     */
    public static Object indirect(ABook book, int sheet, String ref_text, boolean a1_flag, int ccol, int crow) throws FunctionException {
        // Null or empty text can never name a reference, so it is #REF!.
        if (ref_text == null || ref_text.length() == 0) {
            throw new FunctionException(CVErr.REF);
        }
        
        CVRange ref_range = null;
        try {
            // 다른 sheet을 참조하는지 간단히 parsing한다.
        	if (ref_text.indexOf('!') > 0) {
        		CVRange3D range3d = new CVRange3D();

                if (ref_text != null) {
                    char chs[];
                    String sSheet = null;
                    int nStartIndex = 0;
                    // For "Sheet2!A1:B3", sSheet is "Sheet2" and the characters "A1:B3" are parsed
                    // after the sheet index is set.
                    int nIndex = ref_text.indexOf('!');
                    
                    if (nIndex >= 0) {
                    	sSheet = ref_text.substring(0, nIndex);
                    	int sheetIndex = book.getSheetIndex(sSheet);
                        // An unknown sheet name leaves range3d with whatever sheet indices it was
                        // created with.
                        if (sheetIndex >= 0) {
                            range3d.setSheetIndexies(sheetIndex);
                        }
                        sheetIndex = range3d.getFirstSheetIndex();
                        // The external sheet index is derived from the first and last sheet
                        // indices now held by range3d.
                        range3d.setXtiIndex(
                            book.m_xtiMgr.getIndexOfInternal(sheetIndex, range3d.getLastSheetIndex()));
                        ++nIndex;
                        nStartIndex = nIndex;
                        chs = ref_text.substring(nStartIndex).toCharArray();
                    } else {
                        chs = ref_text.toCharArray();
                    }
                    
                    // Any parse exception from this call or from the plain parse below drops into
                    // the formula fallback.
                    RangeParser.parseRefChars(book, range3d, 0, 0, chs, 0, chs.length, false);
                }
                ref_range = range3d;
        	} else {
        		ref_range = new CVRange();
        		// Text with no '!', or with '!' only as its first character, is parsed as a
        		// reference on no particular sheet.
        		RangeParser.parseRefString(book, ref_range, 0, 0, ref_text, false);
        	}
        } catch (Exception ex) {
	            Object objResult = null;
            
	            // calc
	            try {
	                CVFormulaCalculator calc = new CVFormulaCalculator(book);
	                
	                // The "=" prefix lets the text be compiled as a formula; the A1 flag is passed
	                // negated to the generator.
	                String formula = "=" + ref_text;
	                byte[] bytecodes = book.getFormulaManager().getFormulaGenerator().generateReferenceLists(formula, sheet, !a1_flag, true);
	                
	                objResult = calc.calcReferenceLists(bytecodes, sheet);
	                
	                // incase name defined.
	                if ( objResult == null || objResult instanceof IErr ) {
	                    // An empty or error result means the text may be a defined name, so it is
	                    // looked up as one.
	                    CVName cvName = getName(book, ref_text);
	                    if ( cvName == null ) {
	                        throw new FunctionException(CVErr.REF);
	                    }	                    
	                    
	                    // Only names whose formula is a direct reference can yield a range; others
	                    // are #REF!.
	                    if (!cvName.isDirectReference()) {
	                        throw new FunctionException(CVErr.REF);
	                    }
	                    
		                bytecodes = cvName.getFormula();
		                // Global names are evaluated without a sheet, and sheet-local names on
		                // their own sheet.
		                if (cvName.isGlobalName()) {
		                    objResult = calc.calcReferenceLists(bytecodes);
		                } else {
		                    objResult = calc.calcReferenceLists(bytecodes, cvName.getSheetIndex());
		                }
	                }
	                
	            } catch (Exception ex2) {
	                // Any failure while compiling or evaluating the fallback is reported as #REF!,
	                // not #VALUE!.
	                throw new FunctionException(CVErr.REF);
	            }
	            
	            CVRegion objCvRegion = null;
	            if ( objResult instanceof CVRegion ) {
	                objCvRegion = (CVRegion)objResult;
	            }
	            
	            // A result that is not a region, or a region with several references, cannot be
	            // returned as one range.
	            if ( objCvRegion == null || objCvRegion.getRefCount() != 1 ) {
	                throw new FunctionException( CVErr.REF ); 
	            }
	            ref_range = objCvRegion.getRef(0);
	            ref_range.toReference();
        }
        
        return ref_range;
    }
    
	public static CVName getName(ABook book, String name) {
		ANameMgr nameMgr = book.getNameMgr();
		// The name string is split into tokens; a first token equal to "INVALID_FIRST_CHAR" means
		// the name cannot be valid.
		String[] tokens = nameMgr.tokenizeNameString(book, name);

		if (tokens == null || tokens[0].equals("INVALID_FIRST_CHAR")) {
			return null;
		}

		int index = -1;
		String token = null;
		// A bare name is looked up on the active sheet, not on the sheet of the calling formula.
		int sheetIndex = book.getActiveSheetIndex();
		if (tokens.length == 1) {
			token = tokens[0];
		} else {
			index = 0;
			String sheetName = tokens[index];
			// With two tokens, the first is the sheet name and the second is the name itself.
			sheetIndex = book.getSheetIndex(sheetName);
			token = tokens[++index];
		}
		int foundIdx = nameMgr.indexOf(token, sheetIndex);
		// If nothing matches on that sheet, the name is searched for again with indexOfDefName.
		if(foundIdx == -1){
			foundIdx = nameMgr.indexOfDefName(token);
		}
		
		if (foundIdx >= 0) {
			return nameMgr.get(foundIdx);
		}
		return null;
	}
}
