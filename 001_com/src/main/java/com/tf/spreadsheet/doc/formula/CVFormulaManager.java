/*
 * Holds the formula helpers of one book: the generator, unparser, calculator and parameter-convert
 * provider, all built in init from the book given to the constructor. getRefInfos walks the token
 * bytes that follow a two-byte length prefix, skips each token's operand bytes and gathers the
 * referenced cells and areas into one region per sheet. Named references are resolved by
 * evaluating the name's stored formula through the calculator. getSumBytes emits a SUM token
 * stream in the layout that isSumFormula later recognises by its final four bytes.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * Manager of formula that is a manager of generating string format from formula bytes,
 * converting formula bytes, generating formula bytes from string format and calculating
 * formula bytes
 * 
 */
public class CVFormulaManager implements com.tf.spreadsheet.doc.formula.PtgTokens {
    /** object to generate formula bytes from string */
    protected   CVFormulaGenerator m_generator;
    /** object to extract string from formula bytes */
    protected   CVFormulaUnparser m_unparser;
    /** object to calculate formula */
    protected   CVFormulaCalculator m_calculator;
    
    /**
     * Built in init from the same book and returned as is by getFuncParamConvertProvider.
     */
    protected FuncParamConvertProvider m_funcParamConvertProvider;
    
    /**
     * Scratch buffer that getRefInfos fills for each reference token; its contents are replaced by
     * the next read, so they are valid only within one token's branch.
     */
    protected transient   CVRange3D    m_ref3d = new CVRange3D() ;
    protected transient   CVRange3D    m_ref3d_old = new CVRange3D() ;
    
    /** the abook object */
    protected   ABook m_book;

    /**
     * The constructor
     * @param b abook
     */
    public CVFormulaManager(ABook b) {
        // The book must be assigned before init runs, because every helper built there is
        // constructed from it and the generator also reads the book's XTI parser.
        m_book = b;
        init();

    }
    
    /** initialize */
    protected void init() {
        // The generator gets the book's XTI parser and the system locale; the other helpers take
        // only the book.
        m_generator = new CVFormulaGenerator(m_book, m_book.m_xtiMgr.getXTIParser(), true, TFLocale.getSystemLocale());
        m_unparser = new CVFormulaUnparser(m_book);
        m_calculator = new CVFormulaCalculator(m_book);
        m_funcParamConvertProvider = new FuncParamConvertProvider(m_book);
    }

    /**
     * get the instance that generates bytes of formula
     * @return the instance that generates bytes of formula
     */
    public final CVFormulaGenerator getFormulaGenerator() {
        return m_generator;
    }

    /**
     * get the instance that produces string format from formula bytes
     * @return the instance that produces string format from formula bytes
     */
    public final CVFormulaUnparser getFormulaUnparser() {
        return m_unparser;
    }

    /**
     * get the instance that calculates formula
     * @return the instance that calculates formula
     */
    public final CVFormulaCalculator getFormulaCalculator() {
        return m_calculator;
    }
    
    public FuncParamConvertProvider getFuncParamConvertProvider(){
    	return m_funcParamConvertProvider;
    }
    
    /**
     * Get referenced cell region information of following formula bytes, Calculate predictable formula.
     * @param formulaBytes formula bytes
     * @param activeTabIndex the index of active sheet
     * @return the referenced regions of each sheet, or null if the references can't be determined.
     */
    public final CVRegion[] getRefInfos(byte[] formulaBytes, final int activeTabIndex) {
        byte quoteClose = 0 ;
        CVByteReadWriter byteRW = new CVByteReadWriter(m_book, formulaBytes) ;
        // The length counts only token bytes, so the stream ends at length + 2 in array positions;
        // for a length of 7 the tokens occupy bytes 2 to 8 and the loop stops at position 9.
        int formulaLength = byteRW.readShort() ;
        CVRegion[] results = null;
        CVRegion[] refInfos = null;
        try {
            int formulaEnd = formulaLength + 2 ;   // handle the formula length flag 
            // One region per sheet, indexed by sheet index and tagged with that sheet's XTI, so
            // plain references land in the active sheet's slot and 3D references in each sheet of
            // their span.
            refInfos = new CVRegion[m_book.getSheetCount()];  
            int len1 = m_book.getSheetCount();
            for(int i = 0; i < len1; i++ ) {
                refInfos[i] = new CVRegion() ;
                refInfos[i].setXti(CVBaseUtility.getXti(m_book, i)) ;
            }
            // Each pass reads one token byte and must then consume exactly that token's operand
            // bytes; a wrong skip would misread every later token. A token that matches no branch
            // consumes nothing beyond its own byte.
            while(byteRW.getPos() < formulaEnd) {
                quoteClose = byteRW.readByte() ;
                if(PtgManager.isPtgConstant(quoteClose)) {
                    if(quoteClose == 23) {
                        // This constant carries a two-byte length followed by that many bytes, all
                        // skipped.
                        int strLen = byteRW.readShort(); 
                        byteRW.movePos(strLen) ;
                    } else if(quoteClose == 28 || quoteClose == 29) {
                        byteRW.movePos(1) ;
                    } else if(quoteClose == 30) {
                        byteRW.movePos(2) ;
                    } else if(quoteClose == 31) {
                        byteRW.movePos(8) ;
                    }
                } else if(quoteClose == 25) {
                    // attribute token; the choose form carries a jump table
                    if(byteRW.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE) {
                        // For the choose form the short read here is a count n and (n + 1)
                        // two-byte entries follow; with n = 3 eight bytes are skipped. Other
                        // attribute forms have a two-byte operand.
                        byteRW.movePos((byteRW.readShort() + 1) * 2);
                    } else {
                        byteRW.movePos(2);
                    }
                } else if(PtgManager.isPtgRef(quoteClose)) {
                    byteRW.readRef(m_ref3d) ;
                    // Non-3D references carry no sheet, so they are charged to the active sheet.
                    refInfos[activeTabIndex].addRange(m_ref3d.getRow1(), m_ref3d.getCol1()) ;
                } else if(PtgManager.isPtgArea(quoteClose)) {
                    byteRW.readArea(m_ref3d) ;
                    refInfos[activeTabIndex].addRange(m_ref3d.getRow1(), 
                                                     m_ref3d.getCol1(), 
                                                     m_ref3d.getRow2(), 
                                                     m_ref3d.getCol2()) ;
                } else if(PtgManager.isPtgFunc(quoteClose)) {
                	// The two-byte function id is read and discarded; only references matter here.
                	byteRW.readShort();
                } else if(PtgManager.isPtgFuncVar(quoteClose)) {
                    // One byte of argument count, then the two-byte function id.
                    byteRW.movePos(1) ;
                    byteRW.readShort() ;
                } else if(PtgManager.isPtgRef3d(quoteClose)) {
                    byteRW.readRef3d(m_ref3d) ;  
                    // The cell is added to every sheet from first to last inclusive; a span of
                    // sheets 1 to 3 adds it to slots 1, 2 and 3.
                    for(int i = m_ref3d.getFirstSheetIndex(), s = m_ref3d.getLastSheetIndex(); i <= s; ++i)
                        refInfos[i].addRange(m_ref3d.getRow1(), m_ref3d.getCol1()) ;
                } else if(PtgManager.isPtgArea3d(quoteClose)) {
                    byteRW.readArea3d(m_ref3d) ;
                    for(int i = m_ref3d.getFirstSheetIndex(), s = m_ref3d.getLastSheetIndex(); i <= s; ++i)
                        refInfos[i].addRange(m_ref3d.getRow1(), m_ref3d.getCol1(), m_ref3d.getRow2(), m_ref3d.getCol2()) ;
                } else if(PtgManager.isPtgArray(quoteClose)) {
                	// Array operands are skipped as 1 + 2 + 4 = 7 bytes.
                	byteRW.readByteToInt();
                	byteRW.readShort();
                	byteRW.movePos(4);
                } else if(PtgManager.isPtgName(quoteClose)) {
                    int nameIndex = byteRW.readShort() ;
                    // The token stores the name index starting at 1, hence the subtraction before
                    // the name manager lookup.
                    CVName name_obj = m_book.getNameMgr().get(nameIndex - 1);
                    if (name_obj.getFormula() != null) {
                    	byte[] a2mode_rpn = name_obj.getFormula();
                    	// Evaluates the name's formula against the active sheet. A null result
                    	// means the name's references cannot be determined, so the whole method
                    	// returns null. A name without a formula adds nothing.
                    	Object calcResult = m_book.getFormulaManager().getFormulaCalculator().calc(105, a2mode_rpn, activeTabIndex);
                    	if(calcResult == null) {
                    		return null;
                    	} else if (calcResult instanceof CVRange) {
                    		refInfos[activeTabIndex].addRange((CVRange)calcResult);
                    	} else if (calcResult instanceof CVRange3D) {
                    		CVRange3D ref3d = (CVRange3D)calcResult ;
                    		for(int i = ref3d.getFirstSheetIndex(), s = ref3d.getLastSheetIndex(); i <= s; ++i) {
                    			refInfos[i].addRange((CVRange)calcResult);
                    		}
                    	} else if(calcResult instanceof CVRegion) {
                    		// A region result is added entirely to the slot of the single sheet
                    		// the region reports.
                    		CVRegion region = (CVRegion)calcResult;
                    		int count = region.getRefCount();
                    		int sheetIndex = region.getSheetIndex(m_book);    
                    		for (int i = 0; i < count; i++) {
                    			refInfos[sheetIndex].addRange(region.getRef(i));
                    		}
                    	}
                    }
                } else if(PtgManager.isPtgExternName(quoteClose)) {
                    // Operands are an XTI index followed by a name index, two bytes each.
                    int xtiIndex = byteRW.readShort();
                    int nameIndex = byteRW.readShort();
                    CVXTI xti = (CVXTI)m_book.m_xtiMgr.get(xtiIndex);
                    CVSupBook supbook = (CVSupBook)(m_book.m_SupBookMgr.get(xti.getIndexSupBook()));
                    if(supbook.isInternalReference()){
                    	// Unlike the internal name token above, this index is used without
                    	// subtracting 1.
                    	CVName name_obj = m_book.getNameMgr().get(nameIndex);
                        if (name_obj.getFormula() != null) {
                        	byte[] a2mode_rpn = name_obj.getFormula();
                        	Object calcResult = m_book.getFormulaManager().getFormulaCalculator().calc(105, a2mode_rpn, activeTabIndex);
                        	if(calcResult == null) {
                        		return null;
                        	} else if (calcResult instanceof CVRange) {
                        		refInfos[activeTabIndex].addRange((CVRange)calcResult);
                        	} else if (calcResult instanceof CVRange3D) {
                        		CVRange3D ref3d = (CVRange3D)calcResult ;
                        		for(int i = ref3d.getFirstSheetIndex(), s = ref3d.getLastSheetIndex(); i <= s; ++i) {
                        			refInfos[i].addRange((CVRange)calcResult);
                        		}
                        	} else if(calcResult instanceof CVRegion) {                        		
                        		CVRegion region = (CVRegion)calcResult;
                        		int count = region.getRefCount();
                        		int sheetIndex = region.getSheetIndex(m_book);
                        		for (int i = 0; i < count; i++) {
                        			refInfos[sheetIndex].addRange(region.getRef(i));
                        		}
                        	}
                        }
                    }else{
                        // Names from other books are delegated to handleFunction; a false result
                        // makes the references undeterminable.
                        if(!handleFunction(m_book.getExternName(xtiIndex, nameIndex))){
                            return null;
                        }
                    }
                } else if(PtgManager.isPtgMemArea(quoteClose)) {
                    // Only the two-byte size is skipped, so the tokens that follow are walked by
                    // this same loop.
                    byteRW.movePos(2) ;
                } else if(PtgManager.isPtgRefErr(quoteClose) 
                          || PtgManager.isPtgRefErr3d(quoteClose) 
                          || PtgManager.isPtgAreaErr(quoteClose)
                          || PtgManager.isPtgAreaErr3d(quoteClose)){
                    // Any reference that is already an error makes the result undeterminable.
                    return null;
                } else if(PtgManager.isPtgMemErr(quoteClose)) {
                    return null;
                }
            }
            // Compacts the per-sheet slots: only sheets with at least one reference are returned,
            // in sheet-index order, giving an empty array when the formula references nothing.
            int count = 0;
            for(int i = 0; i < refInfos.length; ++i) {
                if(refInfos[i].getRefCount() > 0) {
                    ++count;
                }
            }
            results = new CVRegion[count];
            count = 0;
            for(int i = 0; i < refInfos.length; ++i) {
                if(refInfos[i].getRefCount() > 0) {
                    results[count] = refInfos[i];
                    count++;
                }
            }	
        } catch(Exception e) {
        	// Any failure while reading, such as a sheet index outside the slots, is reported like
        	// an undeterminable reference.
        	return null;
        }
                    
        return results;
    }

    /**
     * Handles the function for foreign book reference
     * @param name the reference to cached name
     * @return true if handles sucessfully, otherwise false
     */
    protected boolean handleFunction(CVExternName name){
        // Returning false makes getRefInfos return null; this implementation accepts every
        // external name, so such names add no references.
        return true ;
    }
    
    /**
     * get bytes of SUM formula of given ranges
     * @param ranges ranges
     * @return bytes of SUM formula
     */
    public final byte[] getSumBytes(CVRegion ranges) {
        
        byte[] rangeBytes = null ;
        // Writing starts at position 2, leaving room for the length prefix that is back-filled
        // once the token size is known.
        CVByteReadWriter byteRW = new CVByteReadWriter(m_book, 128) ;
        byteRW.movePos(2) ;
        
        int len = ranges.getRefCount();
        // range
        if (len == 1) {
            CVRange range = ranges.getRef(0);
            // If a name on the active sheet already covers this exact range, a name token is
            // written instead, storing its index plus 1 to match the lookup in getRefInfos.
            int  indexInNameMgr = m_book.getNameMgr().indexOf(m_book.getActiveSheetIndex(), range);
            if (indexInNameMgr != -1) {     // already exist
                byteRW.write((byte) 35);
                byteRW.write((short) (indexInNameMgr + 1));
            }
            else {
                byteRW.writeRangePtg((byte) 0, range);
            }
        }
        else {
            // With several ranges, or none, each range becomes its own range token pushed in
            // order.
            for (int i = 0; i < len; i++) {
                CVRange rangeI = ranges.getRef(i); 
                byteRW.writeRangePtg((byte) 0, rangeI);
            }
        }
        
        // func
        if (len == 1) {
            // A single operand uses the four-byte attribute form.
            byteRW.write((byte) 25); // Sum tAttr
            byteRW.write((byte)16); // Sum tAttr
            byteRW.write((short)0) ; // Sum tAttr
        } else {
            // Otherwise a variable-argument function token with len as the argument count (cast to
            // a byte) and function id 4, also four bytes.
            byteRW.write((byte) 34);
            byteRW.write((byte)len);
            byteRW.write((short)4); // sum
        }

        // The prefix excludes itself: with 5 token bytes the position is 7, the prefix stores 5
        // and the returned array is 7 bytes long.
        short formulaLength = (short) byteRW.getPos() ;
        byteRW.setPos(0) ;
        byteRW.write((short)(formulaLength - 2)) ;
        
        // Copies only the used bytes of the 128-byte buffer.
        rangeBytes = new byte[formulaLength] ;
        System.arraycopy(byteRW.getByteArray(), 0, rangeBytes, 0, formulaLength) ; 

        return rangeBytes ;
    }
    
    /**
     * is the formula bytes SUM formula
     * @param formulaBytes formula
     * @return is SUM formula 
     */
    public final boolean isSumFormula(byte[] formulaBytes) {

        CVByteReadWriter byteRW = new CVByteReadWriter(m_book, formulaBytes) ;
        
        int formulaLength = byteRW.readShort() ;
        // Both forms written by getSumBytes end with exactly four bytes (token, one byte, one
        // short), so the check starts 4 bytes before the end of the stream.
        byteRW.setPos(formulaLength + 2 - 4) ;
        
        byte temp = byteRW.readByte();
        if (temp == 25) { // Sum tAttr
            if (byteRW.readByte() == 16) {
                return true;
            }
        } else if (PtgManager.isPtgFuncVar(temp)) {
            // In the variable form the argument count byte is skipped and the function id is
            // compared.
            byteRW.movePos(1); // num of operand
            int id = byteRW.readShort();
            if (id == 4) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * get referenced CVRegion from formula bytes
     * @param formulaBytes formula bytes
     * @param activeTabIndex the index of active sheet
     * @return referenced CVRegion
     */
    public CVRegion getReferenceLists(byte[] formulaBytes, int activeTabIndex) {
        // Any result other than a region, including null, yields an empty region tagged with the
        // active sheet's XTI.
        Object result = getFormulaCalculator().calcReferenceLists(formulaBytes, activeTabIndex);
        if (result instanceof CVRegion) {
        	return (CVRegion)result;
        } else {
        	return new CVRegion(CVBaseUtility.getXti(m_book.getSheet(activeTabIndex)));
        }
    }
    
    /**
     * Uses the book's current active sheet as the sheet for references without a sheet.
     */
    public CVRegion getReferenceLists(byte[] formulaBytes) {
        return getReferenceLists(formulaBytes, m_book.getActiveSheetIndex());
    }
}
