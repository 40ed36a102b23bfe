/*
 * Evaluates a formula stored as a byte array of tokens on an operand stack and returns a value,
 * reference, region, array or error object. The nine-argument calc calls init, which splits the
 * bytes into a token part and an optional content array and loads them into the readers br and cr.
 * calculate then walks the tokens up to the stored length, pushing operands and replacing them
 * with the results of operators, functions and names. A defined name is evaluated by saving the
 * current CalculateContext on contextStack, loading the name's formula, and restoring the outer
 * context afterwards. The stack, readers, context and flag fields are shared instance state, which
 * is why that calc is synchronized and starts by calling init.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRange3DErr;
import com.tf.spreadsheet.doc.CVRangeErr;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.FunctionParamDefList;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Constants from PtgTokens and FunctionParamDefList are usable unqualified here. All evaluation
 * state lives in instance fields, so one instance serves one calculation at a time; only the
 * nine-argument calc is synchronized.
 */
public class CVFormulaCalculator implements PtgTokens, FunctionParamDefList {

	/**
	 * @field 셀의 문맥 정보를 저장 관리하는 data struct
	 */
	protected class CalculateContext {
		/**
		 * Snapshot of the evaluator state for one formula. saveContext copies the live fields in
		 * and loadContext copies them back and repositions br and cr, so a name's formula can be
		 * evaluated and the outer formula resumed where it stopped.
		 */
		protected int sheetIndex;
		protected int formulaType;
		/**
		 * Read position in formula; createContext sets it to 0 and saveContext updates it from br
		 * before a nested evaluation.
		 */
		int offset;
		/**
		 * Token bytes, beginning with the two-byte little-endian length of the token part.
		 */
		byte[] formula;

		protected boolean isIfAttr;
		protected boolean isChooseAttr;
		protected boolean isVolatile;

		/**
		 * Bytes that follow the token part, read through cr for array constants and stored areas;
		 * null when nothing follows the tokens.
		 */
		byte[] contentsFormula;
		/**
		 * Read position in contentsFormula; saveContext updates it only when contentsFormula is
		 * non-null.
		 */
		int contentsOffset;

        public int getFormulaType() {
            return formulaType;
        }
	}


    protected ABook book;
    /**
     * Supplies basic functions by index, their minimum argument counts, and functions looked up by
     * name for external calls.
     */
    protected CVFunctionTable funcTable;
    /**
     * Reads the token stream of the current context; its position decides which token calculate
     * reads next.
     */
    protected CVByteReadWriter br;
    /**
     * Reads the content array of the current context, in step with the tokens that refer to it.
     */
    protected CVByteReadWriter cr;
    /**
     * Operand stack shared by every token handler and by nested name evaluation; each handler pops
     * its operands and pushes one result.
     */
    protected Stack<Object> stack;

    /**
     * Outer contexts waiting while a name's formula is evaluated.
     */
    protected Stack<CalculateContext> contextStack;
    protected CalculateContext context;
    /**
     * Date-system flag passed to ParamConverter when operate converts operands to numbers;
     * handleChooseAttr reads the book option instead.
     */
    protected boolean is1904;
    /**
     * Formula type the calculation was started with.
     */
    protected int startFormulaType;
    /**
     * Type of the formula currently being read. It differs from startFormulaType while a name's
     * formula is evaluated, because calculateName loads a context of type 105.
     */
    protected int formulaType;
    protected int row;
    protected int col;
    /**
     * -1 when no array position is given; getRow and getCol then fall back to row and col.
     */
    protected int arrayRow;
    protected int arrayCol;
    protected int sheetIndex;
    /**
     * Name defined by the formula under calc. handleName returns error code 4 for a reference to
     * this same name.
     */
    protected String name;
    /**
     * When non-null, evaluateFuncAttr returns false, and function parameters are dereferenced with
     * type 102 instead of 100.
     */
    protected CVRange range;

    /**
     * Set by checkConditionArray for attribute flags 2 and 4, and when an IF or CHOOSE body is
     * taken unconditionally; while it is true, evaluateFuncAttr returns false.
     */
    protected boolean isAttrConditionArray;

    /**
     * Set by handleIfAttr. The next IF token (function index 1) then pushes false instead of
     * calling IF, and clears the flag.
     */
    protected boolean isIfAttr;

    /**
     * Set by handleChooseAttr. The next CHOOSE token (function index 100) then pushes error code 2
     * instead of calling CHOOSE, and clears the flag.
     */
    protected boolean isChooseAttr;

    /**
     * Set by attribute flags 1 and 65, and saved and restored with each context.
     */
    protected boolean isVolatile;

    /**
     * Names met during this calculation, keyed by their text. A name seen a second time is cloned
     * by cloneForClass, so each use keeps its own class type.
     */
    protected Map<String, CVName> nameMap;

    /**
     * Readers and stacks are created once and reused; init clears them for each calculation.
     */
    public CVFormulaCalculator(ABook book){
        this.book = book;
        funcTable = book.getFunctionTable();
        br = new CVByteReadWriter(book, 0);
        cr = new CVByteReadWriter(book, 0);
        stack = new Stack<Object>();
        contextStack = new Stack<CalculateContext>();
        nameMap = new HashMap<String, CVName>();
    }

    protected void init(int type, String name, byte[] formula, int sheetIndex,
    		int row, int col, CVRange range){
        // Passes -1 for arrayRow and arrayCol, so getRow and getCol use row and col.
        init(type, name, formula, sheetIndex, row, col, -1, -1, range);
    }

    /**
     * Splits formulaArray at the size stored in its first two bytes. For example, bytes starting
     * 0x05 0x00 with a total length of 7 are all tokens and are used as they are. With a total
     * length of 12, the first 7 bytes become formula and the last 5 become contentsFormula. A
     * stored size larger than the bytes present makes System.arraycopy throw.
     */
    protected CalculateContext createContext(int type, int sheetIndex, byte[] formulaArray) {
    	CalculateContext context = new CalculateContext();

    	context.formulaType = type;
    	context.sheetIndex = sheetIndex;

		// the first two bytes hold the size of the token part; anything after it is the content array
		int formulaSize = (formulaArray[1] & 0xff) << 8 | (formulaArray[0] & 0xff);
    	if (formulaSize == formulaArray.length - 2) {
    		context.formula = formulaArray;
    		context.offset = 0;

    	} else {
    		// The copy keeps the two length bytes, so br positions still count from the start of
    		// the prefix and calc's first readShort reads the length.
    		context.formula = new byte[2 + formulaSize];
    		System.arraycopy(formulaArray, 0, context.formula, 0, context.formula.length);
    		context.offset = 0;

    		context.contentsFormula = new byte[formulaArray.length - (2 + formulaSize)];
    		System.arraycopy(formulaArray, 2 + formulaSize, context.contentsFormula, 0, context.contentsFormula.length);
    		context.contentsOffset = 0;
    	}

    	return context;
    }

    /**
     * Resets per-calculation state and loads a fresh context. startFormulaType stays fixed for the
     * whole calculation, while formulaType follows nested contexts.
     */
    public void init(int type, String name, byte[] formulaArray, int sheetIndex,
            int row, int col, int arrayRow, int arrayCol, CVRange range){
    	// Fewer than two bytes cannot hold the length prefix.
    	if (formulaArray.length < 2) {
    		throw new IllegalArgumentException();
    	}

        this.formulaType = type;
        this.startFormulaType = type;
        this.row = row;
        this.col = col;
        this.arrayRow = arrayRow;
        this.arrayCol = arrayCol;
        this.range = range;
        this.name = name;

        // Clearing here discards anything left by a calculation that stopped on an exception.
        stack.clear();
        contextStack.clear();
        this.nameMap.clear();

        // this.sheetIndex is assigned here, through loadContext, rather than above; br ends at
        // position 0, ready for calc to read the length.
        this.context = createContext(type, sheetIndex, formulaArray);
        loadContext(context);
    }

    /**
     * Records the reader positions and flags in the current context before stacking it, so
     * popContext can resume mid-formula.
     */
    protected void pushContext() {
    	saveContext(this.context);
    	contextStack.push(this.context);
    }

    /**
     * Restores the most recently stacked context and repositions both readers; calculateName pairs
     * it with pushContext.
     */
    protected void popContext() {
    	this.context = contextStack.pop();
    	loadContext(this.context);
    }

	protected void saveContext(CalculateContext context) {
		context.sheetIndex = this.sheetIndex;
		context.formulaType = this.formulaType;
		context.offset = br.getPos();

		// save another array if exists
    	if (context.contentsFormula != null) {
    		context.contentsOffset = cr.getPos();
    	}

		context.isVolatile = this.isVolatile;
		context.isIfAttr = this.isIfAttr;
		context.isChooseAttr = this.isChooseAttr;
	}

	/**
	 * Restoring the flags keeps a name's evaluation from leaking isIfAttr, isChooseAttr or
	 * isVolatile into the outer formula, because each new context starts with them false.
	 */
	protected void loadContext(CalculateContext context) {
		formulaType = context.formulaType;

		this.sheetIndex = context.sheetIndex;

		br.setByteArray(context.formula);
		br.setPos(context.offset);

    	cr.setByteArray(context.contentsFormula);
		cr.setPos(context.contentsOffset);

		isVolatile = context.isVolatile;
		isIfAttr = context.isIfAttr;
		isChooseAttr = context.isChooseAttr;
	}


    /**
     * Calculate the reference list of the formula as a region.
     */
    public Object calcReferenceLists(byte[] formula) {
        // Uses the book's active sheet as the formula's sheet.
        return calcReferenceLists(formula, book.getActiveSheetIndex());
    }
    /**
     * Calculate the reference list of the formula as a region.
     */
    public Object calcReferenceLists(byte[] formula, int sheetIndex) {
    	// Evaluates with type 106 and normalises the result. A single CVRange is wrapped in a
    	// region built for the sheet it refers to. A region is confirmed in place, and other
    	// results are returned unchanged. A LabelFormulaException gives null, and so does any
    	// failure that calc turns into null.
    	Object result;
    	try{
    		result = calc(106,  null, formula, sheetIndex, 0, 0);
	        if(result instanceof CVRange) {
	            // A CVRange3D gives its first sheet; a plain CVRange keeps sheetIndex.
	            int refSheet = getSheetIndex(result, sheetIndex);
	            CVRegion region = new CVRegion(CVBaseUtility.getXti(book.getSheet(refSheet)));
	            region.addRange((CVRange)result );
	            confirmRegions(region);
	            result = region;
	        }
	        else if(result instanceof CVRegion) {
	            confirmRegions((CVRegion)result);
	        }
	    }
	    catch(LabelFormulaException e){
	    	result = null;
	    }
	    return result;
    }

    /**
     * Calculate the Defined Names concerned with the formula.
     */
    public Object calcDefinedNames(String name, byte[] formula) {
        // Passes -1 as the sheet index.
        return calcDefinedNames(name, formula, -1);
    }
    /**
     * Calculate the Defined Names concerned with the formula.
     */
    public Object calcDefinedNames(String name, byte[] formula, int sheetIndex){
    	// Evaluates with type 105. Regions come back marked as absolute references, and a single
    	// range is wrapped in an absolute region on sheetIndex. A LabelFormulaException gives
    	// null.
    	Object result;
    	try{
    		result = calc(105,  name, formula, sheetIndex, 0, 0);
	        if(result instanceof CVRegion) {
	            ((CVRegion)result).setAbsoluteReference(true);
	            confirmRegions((CVRegion)result);
	        }
	        else if (result instanceof CVRange) {
	            CVRegion region = new CVRegion(CVBaseUtility.getXti(book.getSheet(sheetIndex)), (CVRange)result);
	            region.setAbsoluteReference(true);
	            confirmRegions(region);
	            result = region;
	        }
    	}
    	catch( LabelFormulaException e) {
    		result = null;
    	}
        return result;
    }

    /**
     * Calculate the formula of the conditional formatting.
     */
    public Object calcConditionalFormatting(byte[] formula, int sheetIndex, int row, int col) {
    	// Evaluates with type 103 at the given cell, so cell and area references are made absolute
    	// against row and col in calculate. A LabelFormulaException leaves the result null.
    	Object result = null;
    	try {
    		result = calc(103, null, formula, sheetIndex, row, col);
    	} catch(LabelFormulaException e) {

    	}
        return result;
    }

    /**
     * Walks every entry, including error ones. Entries that are IErr are left alone. A 3D range
     * whose XTI entry is an error is replaced by its error range. The first 3D range met gives its
     * XTI to a region whose XTI is still -1.
     */
    private void confirmRegions(CVRegion region){
        for(int i = 0; i < region.getRefCountWithError(); i++){
        	CVRange range = region.getRefWithError(i);

            if (!(range instanceof IErr)) { // error references are left as they are
                if (range instanceof CVRange3D) {
                	CVRange3D range3d = (CVRange3D)range;

                	if (isRange3DErr(range3d)) {
                		region.setRef(i, (CVRange) range3d.toErrorRange());
                    }

                    if (region.getXti() == -1) {
                    	region.setXti(range3d.getXtiIndex());
                    }
                }
            }
        }
    }

    /**
     * Looks up the XTI entry by index and treats it as an error when its first tab index is
     * 0xFFFF, the same marker getSheetIndexOfRange3D maps to -1.
     */
    private boolean isRange3DErr(CVRange3D range) {
    	return ((CVXTI) book.m_xtiMgr.get(range.getXtiIndex())).getIndexTabFirst() == 0xFFFF;
	}

    /**
     * Convenience overloads. The defaults are the active sheet when none is given, no name,
     * position 0,0, no range and array position -1.
     */
    public Object calc(int type, byte[] formula) throws LabelFormulaException{
        return calc(type, null, formula, book.getActiveSheetIndex(), 0, 0);
    }
    public Object calc(int type, byte[] formula, int sheetIndex) throws LabelFormulaException{
        return calc(type, null, formula, sheetIndex, 0, 0);
    }
    public Object calc(int type, String name, byte[] formula, int sheetIndex, int row, int col) throws LabelFormulaException{
        return calc(type, name, formula, sheetIndex, row, col, null);
    }
    public Object calc(int type, String name, byte[] formula, int sheetIndex, int row, int col, CVRange range) throws LabelFormulaException{
        return calc(type, name, formula, sheetIndex, row, col, -1, -1, range);
    }

    /**
     * Unwraps a CVName into its stored result; other results pass through. A region with exactly
     * one entry becomes that range. A Classifiable result is then converted to reference, value or
     * array according to the name's flags.
     */
    protected Object confirmNameResult(Object result) {
        if (result instanceof CVName) {
        	CVName theName = (CVName)result;
            result = theName.getResult();

            if (result instanceof Classifiable) {
                if (result instanceof CVRegion) {
                    if(((CVRegion)result).getRefCountWithError() == 1) {
                        result = ((CVRegion)result).getRefWithError(0);
                    }
                }
                if (theName.isReference()) {
                    ((Classifiable)result).toReference();
                } else if (theName.isValue()) {
                    ((Classifiable)result).toValue();
                } else {
                    ((Classifiable)result).toArray();
                }
            }
        }

        return result;
    }

    /**
     * Evaluates the whole formula and takes the top of the stack as the result. Type 102 keeps the
     * raw result; other types are first dereferenced at getRow and getCol. A LabelFormulaException
     * reaches the caller and a FunctionException becomes a CVErr of its type. Any other throwable,
     * such as an empty stack, sets book.updateSuccess to false and returns null.
     */
    public synchronized Object calc(int type, String name, byte[] formula, int sheetIndex,
    		int row, int col, int arrayRow, int arrayCol, CVRange range)
    			throws LabelFormulaException {
        init(type, name, formula, sheetIndex, row, col, arrayRow, arrayCol, range);

        // The end counts the two length bytes, because br positions include them; a stored length
        // of 5 ends at position 7.
        int end = br.readShort() + 2;

        Object result;

        try{
            calculate(stack, end, false);

            Object ret = stack.pop();
            if (type == 102) {
                result = confirmNameResult( ret );
            }
            else {
                result = confirmNameResult( CVFormulaOperation.dereference(type, book, sheetIndex, ret, getRow(), getCol()) );
            }
        } catch (LabelFormulaException e) {
            throw e;
        } catch (FunctionException e){
            result = new CVErr(e.getErrorType());
        } catch (Throwable e){
            book.updateSuccess = false;
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = null;
        }
        return result;
    }



    /**
     * Turns a dereferencing failure into a CVErr value instead of an exception, using the
     * array-aware position from getRow and getCol.
     */
    protected Object dereference(int type, ABook book, int sheetIndex, Object arg) {
        try {
            return CVFormulaOperation.dereference(type, book, sheetIndex, arg, getRow(), getCol());
        }catch(FunctionException e) {
            return new CVErr(e.getErrorType());
        }
    }

    /**
     * Same as above with type 100.
     */
    protected Object dereference(ABook book, int sheetIndex, Object arg){
        try {
            return CVFormulaOperation.dereference(100, book, sheetIndex, arg, getRow(), getCol());
        }catch(FunctionException e) {
            return new CVErr(e.getErrorType());
        }
    }

    /**
     * Pushes an already computed value. It is used for the one-argument attribute result and for
     * the IF and CHOOSE placeholders.
     */
    protected void handleFunction(Object obj) {
        stack.push(obj);
    }

    /**
     * Runs the function, gives the result the token's class, then dereferences it with the
     * starting formula type before pushing.
     */
    protected void handleFunction(Function function, byte type, boolean hasParams, Object[] params)
            throws FunctionException {
        Object result = processFunction(function, type, hasParams, params);

        result = confirmResultClass(type, result, row, col);

        stack.push(dereference(startFormulaType, book, sheetIndex, result));
    }

    /**
     * Reads the one-byte error code that follows the token.
     */
    protected void handleErr(Stack<Object> stack) throws FunctionException{
        stack.push(new CVErr(CVErr.getErrorIndex(br.readByte())));
    }

    /**
     * Evaluates a name's own formula on the shared stack, in a fresh context of type 105 on the
     * name's sheet. The finally block restores the outer context, so the outer reader positions
     * survive a failed evaluation. The value produced is popped back off, leaving the stack as it
     * was.
     */
    protected Object calculateName(byte type, CVName name) {
    	pushContext();

    	byte[] refArray = name.getFormula();
    	context = createContext(105, name.getSheetIndex(), refArray);
    	loadContext(context);

    	Object ret;

    	try {
            // An Exception from reading or evaluating becomes error code 2.
            int end = br.readShort() + 2;
            calculate(stack, end, false);
            ret = stack.pop();

    	} catch (Exception e) {
    		TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new CVErr((byte) 2);

    	} finally {
    		popContext();
    	}

        // Bits 0x60 of the token select the class: 64 means value, 96 means array, and anything
        // else means reference. For example, 67 & 0x60 is 64, so name token 67 yields a value, and
        // 35 gives 32, a reference.
        if (ret instanceof Classifiable) {
            if (ret instanceof CVRegion) {
            	if (((CVRegion)ret).getRefCountWithError() == 1) {
            		ret = ((CVRegion)ret).getRefWithError(0);
                }
            }
            Classifiable classifiable = (Classifiable)ret;

            if ((type & 0x60) == 64) { // this value will be used as a value
                classifiable.toValue();
            } else if ((type & 0x60) == 96) { // this value will be used as an array
                classifiable.toArray();
            } else { // default.
                classifiable.toReference();
            }
        }

		return ret;
    }

    /**
     * Returns error code 4 for a missing name, a name without a formula, or the very name being
     * defined. The first use of a name is recorded in nameMap and used directly.
     */
    protected Object handleName(byte type, CVName name) {
        Object value;

        if (name == null || name.getFormula() == null || name.getName().equals(this.name)) {
        	value = new CVErr((byte) 4);

        } else {
            CVName currName;
        	if (nameMap.get(name.getName()) != null) { // Already refered.
        		currName = name.cloneForClass();
        		value = currName;

        	} else {
        		nameMap.put(name.getName(), name);
        		currName = name;
        		value = currName;
			}

        	// A later use of the same name works on a clone, so setting its class here does not
        	// change how the earlier use is classified.
        	currName.setClassType(type);

        	// a self complete name is only calculated when it is used as a value
        	if (!currName.isSelfComplete() || (type & 0x60) == 64) {

				// A self-complete name is calculated only when used as a value, and only if its
				// region exists and is relative or not all single cells. In the other cases the
				// CVName itself is returned, and confirmNameResult or operateReference resolve it
				// later.
				if (currName.isSelfComplete()) { // this is self complete reference
					CVRegion region = currName.getRegion();
					if (region != null && (!region.isAbsoluteReference() || !region.isAllSingleCell())) {
						value = calculateName(type, currName);
					}

				} else {
					value = calculateName(type, currName);
				}
			}
        }

        return value;
    }

    /**
     * Resolves a name token through the supporting book of the XTI entry. For an internal
     * reference with an index inside the name manager, the workbook's own name is handled like a
     * name token. Otherwise the external name is looked up.
     */
    protected Object handleExternName(byte type, int xtiIndex, int nameIndex) {
        CVXTI xti = (CVXTI) book.m_xtiMgr.get(xtiIndex);

        Object result = null;
        CVSupBook sup = (CVSupBook) book.m_SupBookMgr.get((xti.getIndexSupBook()));
    	if (sup.isInternalReference() && nameIndex < book.getNameMgr().size()) {
			result = handleName(type, book.getNameMgr().get(nameIndex));

		} else {
			CVExternName extern = book.getExternName(xtiIndex, nameIndex);

			if (extern != null) {
				String name = extern.getName();
				// Returning the external name itself lets an external function call find it as its
				// first parameter.
				if (funcTable.getFunction(name) != null) {
					result = extern;
				} else {
					// The missing result is cached on the external name, so later uses get the
					// same error.
					if (extern.getResult() == null  ) {
						//This name is not calculable.
						extern.setResult(new CVErr((byte) 4));
					}
                    result = extern.getResult();
				}

			} else {
                 result = new CVErr((byte) 4);
			}
		}

        return result;
    }

    /**
     * Gives an external name without a result error code 4, as the token path does.
     */
    public void handleExternName(CVExternName name) {
        if (name.getResult() == null) {
            name.setResult(new CVErr((byte) 4));
        }
    }

    /**
     * process the exp token
     */
    protected void handleExp( int arg1, int arg2) {}


    /**
     * Main token loop. It reads one token byte at a time until br reaches end and dispatches on
     * it, each case reading its own operand bytes from br and, for arrays and stored areas, from
     * cr. Tokens sharing the low five bits differ only in class (0x20, 0x40, 0x60); 36, 68 and 100
     * are the same cell reference. isMemAreaExist chooses between evaluating a nested block and
     * reading its stored result from the content array. Unknown tokens consume only their own byte
     * and push nothing.
     */
    protected void calculate(Stack<Object> stack, int end, boolean isMemAreaExist)
            throws  LabelFormulaException,  FunctionException{
        Object value, result, content;
        while(br.getPos() < end){
            byte token = br.readByte();

            switch(token){
            // The two ints after token 1 are read here whatever handleExp does, so br stays in
            // step; this class pushes nothing for it.
            case 1:
                handleExp(br.readInt(), br.readInt());
                break;
            // Both ints are skipped, and 0.0 takes the place of a value on the stack.
            case 2:
                br.readInt();
                br.readInt();

                stack.push(new Double(0.0));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // These are the two-operand operators; operate(byte, Object, Object) gives the
                // mapping of each token.
                operateBinary(token);
                break;
            case 15:
            case 16:
            case 17:
                // 15 is intersection, 16 is union and 17 is the range operator, as dispatched in
                // operateReference.
                operateReferenceBinary(token);
                break;
            case 18:
            case 19:
            case 20:
                // operate(byte, Object) negates for 19, scales by 0.01 for 20, and returns the
                // operand unchanged for 18.
                operateUnary(token);
                break;
            case 21:
            	// handleParen does nothing here, so the enclosed operand stays on the stack as it
            	// is.
            	handleParen();
                break;
           case 22:
               // The MissArg marker keeps one stack entry per argument slot, so
               // popFunctionParameters still pops the right count.
               stack.push(new MissArg());
               break;
           case 23: // string
               // A two-byte length follows, then the text, decoded as little-endian UTF-16 without
               // a byte-order mark.
               int length = br.readShort();
               try {
            	   String str = br.readString(length,"UnicodeLittleUnmarked");
            	   stack.push(str);
               } catch(UnsupportedEncodingException e){
            	   TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            	   stack.push(new CVErr((byte) 2));
               }
               break;
           case 24:
               // calc lets this exception reach its caller; the calcReferenceLists,
               // calcDefinedNames and calcConditionalFormatting wrappers turn it into null.
               throw new LabelFormulaException();
           case 25: // attribute
        	   // Each attribute has a flag byte and at least two more bytes. Each branch leaves br
        	   // after the attribute data or at its jump target.
        	   byte flag = br.readByte();

        	   switch (flag) {
        	   case 1: // volatile
        		   // Marks the formula volatile and skips the two unused bytes.
        		   isVolatile = true;
        		   br.movePos(2);
        		   break;

        	   case 2: // optimized if
        		   // checkConditionArray runs first, so the evaluateFuncAttr shown here returns
        		   // false. The two-byte jump is then skipped and reading continues with the next
        		   // token; a subclass overriding evaluateFuncAttr can reach handleIfAttr.
        		   checkConditionArray();

        		   if (!evaluateFuncAttr()) {
        			   br.movePos(2);
        		   } else {
        			   handleIfAttr();
        		   }
        		   break;

               case 4: // optimized choose

            	   // count is the number of jump-table entries that follow. tmpPos is their size
            	   // plus the two-byte entry after the table; for example, count 3 gives tmpPos 8.
            	   int count = br.readShort();
            	   int tmpPos = count*2 + 2;

            	   //Read Array type..
            	   checkConditionArray();

            	   if (!evaluateFuncAttr()) { // case of formula
            		   br.movePos(tmpPos);

            	   } else { // Array Formula
            		   handleChooseAttr(count, tmpPos);
            	   }

            	   break;

               case 16: // sum of one argument
            	   // Skips two bytes, passes the single operand on the stack to basic function 4
            	   // with value class, and pushes the result as a value.
            	   br.movePos(2);
            	   value = processFunction(funcTable.getBasicFunction(4), (byte) 64, true, popFunctionParameters(stack, 1));
            	   value = CVFormulaOperation.assignClass(value, (byte) 64);
            	   handleFunction(value);
                   break;

               case 65:
            	   // Falls through so flag 65, like 32 and 64, skips its two bytes.
            	   isVolatile = true; // this formula is VOLATILE !!
               case 32:
               case 64:
            	   br.movePos(2);
            	   break;

               default :
            	   // Other flags skip two bytes. When attributes are evaluated, those two bytes
            	   // are read as a length and br moves past that many bytes plus one.
            	   if (!evaluateFuncAttr()) {
            		   br.movePos(2);
            	   } else {
            		   skipAttr(br.readShort() + 1);
            	   }
                   break;

        	   }


               break;

           case 28:
               handleErr(stack);
               break;
           case 29:
               stack.push(new Boolean(br.readBool()));
               break;
           case 30:
               // Pushed as a Double, so arithmetic and comparison meet a single numeric type.
               int integer = br.readShort();
               stack.push(new Double(integer));
               break;
           case 31:
               stack.push(new Double(br.readDouble()));
               break;
           case 32: // array constant
           case 64:
           case 96:
               // Skips 7 bytes in the token stream and reads the values from cr at its current
               // position. Array constants must therefore be read in token order.
               br.movePos(7);
               content = readArrayFromContentArray(token);
               stack.push(dereference(startFormulaType, book, sheetIndex, content));
               break;
           case 33: // function with a fixed parameter count
           case 65:
           case 97:
               // The number of operands popped is the function table's minimum count for this
               // index.
               int func = br.readShort();
               handleFunction(funcTable.getBasicFunction(func), token, true, popFunctionParameters(stack, funcTable.getMinParamCount(func, null)));
               break;
           case 34: // function with a variable parameter count
           case 66:
           case 98:
               // One byte gives the argument count, then two bytes give the function index.
               int paramlength = br.readByte();
               func = br.readShort();

               if(func == 0xFF){ //Handle External function.
                   Object[] params = popFunctionParameters(stack, paramlength);
                   Function fn ;
                   /*
                    * If the first parameter is CVExternName, then this function is external function.
                    * The rest parameters work as function parameters.
                    */
                   Object value0;

                   // The first parameter may arrive wrapped in an array; its top-left element is
                   // what is tested for a CVExternName.
                   if(params[0] instanceof Object[][]){
                       value0 = ((Object[][])params[0])[0][0];
                   }else if(params[0] instanceof DerefArray){
                       value0 = ((DerefArray)params[0]).get(0, 0);
                   }else{
                       value0 = params[0];
                   }

                   if(value0 instanceof CVExternName){
                       String name = ((CVExternName)value0).getName();
                       fn = funcTable.getFunction(name);
                       // The name parameter is dropped, so the function sees only its own
                       // arguments. When no name is found, fn stays null and processFunction
                       // returns error code 4.
                       Object[] rest = new Object[params.length - 1];
                       System.arraycopy(params, 1, rest, 0, rest.length);
                       params = rest;
                   }else{
                       fn = null;
                   }

                   handleFunction(fn, token, true, params);
               }else{ /* if basic function */
                   Function f = funcTable.getBasicFunction(func);
                   // With the attribute flags set, the IF or CHOOSE call is replaced by a pushed
                   // placeholder and the flag is cleared, and isAttrConditionArray turns later
                   // attribute evaluation off.
                   if (func == 1 && isIfAttr){
                	   isIfAttr = false;
                	   isAttrConditionArray = true;
                	   handleFunction(new Boolean(false)); // calculate a body of if function unconditionally.
                   } else if (func == 100 && isChooseAttr) {
                	   isChooseAttr = false;
                	   isAttrConditionArray = true;
                	   handleFunction(new CVErr((byte) 2)); // calculate a body of choose function unconditionally.
                   } else {
                	   handleFunction(f, token, true, popFunctionParameters(stack, paramlength));
                   }
               }
               break;
           case 35: // name
           case 67:
           case 99:
               // handleName(byte) reads the name index from br and pushes the result itself.
               handleName(token);
               break;

           case 36: // cell reference
           case 68:
           case 100:
               // Cell reference. It is dereferenced with the current formulaType, so inside a
               // name's formula this is type 105, not the starting type.
               CVRange r = new CVRange();
               br.readRef(r);
               r.setClassType(token);
               // Only type 103 converts the reference to an absolute position from row and col.
               if(formulaType == 103) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, r, row, col);
               }
               stack.push(dereference(formulaType, book, sheetIndex, r));
               break;
           case 37: // area reference
           case 69:
           case 101:
               CVRange range = new CVRange();
               br.readArea(range);
               range.setClassType(token);
               if (formulaType == 103) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, range, row, col);
               }
               stack.push(dereference(formulaType, book, sheetIndex, range));
               break;
           case 38:
           case 70:
           case 102:
        	   // Four bytes are skipped, then two bytes give the size of the nested tokens.
        	   br.movePos(4);
        	   int length1 = br.readShort();
        	   // With isMemAreaExist the nested tokens are evaluated up to their end. Otherwise
        	   // they are skipped and the stored areas are read from the content array instead.
        	   if(isMemAreaExist){ //no contentArray
        		   result = calculateMemBlock(length1 + br.getPos(), isMemAreaExist);

        		   result = CVFormulaOperation.assignClass(result, token);

        		   stack.push(dereference(formulaType, book, sheetIndex, result));
        	   } else {//contentArray exists
        		   br.movePos(length1); // set br pos like contentArray
        		   content = readAreaFromContentArray(token);
        		   stack.push(dereference(formulaType, book, sheetIndex, content));
        	   }
        	   break;
           case 39:
           case 71:
           case 103:
            	// Reads the error byte, three more bytes and the nested size. Without evaluation,
            	// the error itself stands for the result.
            	byte errType = br.readByte();

            	br.movePos(3);

                int ln = br.readShort();
            	if(isMemAreaExist){ //no contentArray
            		result = calculateMemBlock(br.getPos() + ln, isMemAreaExist);
            		result = CVFormulaOperation.assignClass(result, token);
            		stack.push(dereference(formulaType, book, sheetIndex, result));
            	} else {//contentArray exists
                    br.movePos(ln);
            		CVErr errRange = CVErr.getErr(errType);
            		stack.push(dereference(formulaType, book, sheetIndex, errRange));
            	}
            	break;
           case 40:
           case 72:
           case 104:

        	   // With a size of 0 the CVRangeErr stays as the result; otherwise the area list is
        	   // read from the content array.
        	   br.movePos(4);
        	   result = new CVRangeErr();

        	   int size = br.readShort();
        	   if(size > 0) result = readAreaFromContentArray(token);

               result = CVFormulaOperation.assignClass(result, token);
               stack.push(dereference(formulaType, book, sheetIndex, result));
               break;
           case 41:
           case 73:
           case 105:
               // The nested tokens of the given length are evaluated here in either mode, and
               // isMemAreaExist is passed on to them.
               result = calculateMemBlock(br.readShort() + br.getPos(), isMemAreaExist);
               result = CVFormulaOperation.assignClass(result, token);
               stack.push(dereference(formulaType, book, sheetIndex, result));
               break;
           case 42:
           case 74:
           case 106:
        	   // The reference bytes are still read so br advances, and the CVRangeErr carries the
        	   // error state.
        	   CVRangeErr err = new CVRangeErr();
        	   br.readRef(err);
        	   err.setClassType(token);
        	   stack.push(dereference(formulaType, book, sheetIndex, err));
               break;
           case 43:
           case 75:
           case 107:
        	   err = new CVRangeErr();
        	   br.readArea(err);
        	   err.setClassType(token);
        	   stack.push(dereference(formulaType, book, sheetIndex, err));
               break;
           case 44: // relative cell reference
           case 76:
           case 108:
        	   CVRange rel = new CVRange();
        	   // The stored offsets are resolved against the formula's row and col.
        	   br.readRefN(rel, row, col, book.isXlsx);
        	   rel.setClassType(token);
        	   stack.push(dereference(formulaType, book, sheetIndex, rel));
               break;

           case 45: // relative area reference
           case 77:
           case 109:
        	   rel = new CVRange();
        	   br.readAreaN(rel, row, col, book.isXlsx);
        	   rel.setClassType(token);
        	   stack.push(dereference(formulaType, book, sheetIndex, rel));
               break;

           case 46:
           case 78:
           case 110:
               // Same as tokens 38, 70 and 102, but without the four leading bytes.
               int length2 = br.readShort();
               if (isMemAreaExist) {
            	   result = calculateMemBlock(length2 + br.getPos(), isMemAreaExist);
            	   result = CVFormulaOperation.assignClass(result, token);
            	   stack.push(dereference(formulaType, book, sheetIndex, result));

               } else {
            	   br.movePos(length2);
            	   content = readAreaFromContentArray(token);
            	   stack.push(dereference(formulaType, book, sheetIndex, content));
               }

               break;

           case 47:
           case 79:
           case 111:
        	   // Same as tokens 40, 72 and 104, but without the four leading bytes.
        	   result = new CVRangeErr();
               length2 = br.readShort();

        	   if (length2 > 0) {
        		   result = readAreaFromContentArray(token);
        	   }

               result = CVFormulaOperation.assignClass(result, token);
               stack.push(dereference(formulaType, book, sheetIndex, result));

               break;
           case 57: // extern name
           case 89:
           case 121:

        	   // Java evaluates arguments left to right, so the XTI index is read before the name
        	   // index.
        	   content = handleExternName(token, br.readShort(), br.readShort());
               stack.push(dereference(formulaType, book, sheetIndex, content));

               break;
           case 58: // 3D cell reference
           case 90:
           case 122:
               // A first or last sheet index of -1 turns the reference into its error form before
               // its class is set. Only type 105 makes 3D references absolute, while 2D references
               // use type 103.
               CVRange3D r3d = new CVRange3D();
               br.readRef3d(r3d);

           	   if (r3d.getFirstSheetIndex() == -1 || r3d.getLastSheetIndex() == -1) {
           		   r3d = (CVRange3D)r3d.toErrorRange();
	           	}

           	   r3d.setClassType(token);
               if(formulaType == 105) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, r3d, row, col);
               }
               // push dereferences with startFormulaType, unlike the 2D cases, which use
               // formulaType.
               push(r3d);
               break;

           case 59: // 3D area reference
           case 91:
           case 123:
               CVRange3D r3da = new CVRange3D();
               br.readArea3d(r3da);

           	   if (r3da.getFirstSheetIndex() == -1 || r3da.getLastSheetIndex() == -1) {
           		   r3da = (CVRange3D)r3da.toErrorRange();
	           	}

           	   r3da.setClassType(token);
               if(formulaType == 105) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, r3da, row, col);
               }
               push(r3da);
               break;

           case 60:
           case 92:
           case 124:

               // The reference bytes are read to advance br; no sheet check is made for these
               // error forms.
               CVRange3DErr r3de = new CVRange3DErr();
        	   br.readRef3d(r3de);

           	   r3de.setClassType(token);
               if(formulaType == 105) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, r3de, row, col);
               }
               push(r3de);

               break;

           case 61:
           case 93:
           case 125:
        	   r3de = new CVRange3DErr();
        	   br.readArea3d(r3de);

           	   r3de.setClassType(token);
               if(formulaType == 105) { // make to absolute position
            	   CVRangeUtil.makeRangeAbsolutePositon(book, r3de, row, col);
               }
               push(r3de);
               break;

           default:
           }
        }

    }

    /**
     * processing the evaluating Attr_Choose
     */
	protected void handleChooseAttr(int count, int tmpPos) throws FunctionException {
		// Picks the CHOOSE branch from the index on the stack. The index's top-left element is
		// converted to a number. For values 1 to count, br jumps by that table entry; otherwise it
		// jumps by the entry stored after the table.
		this.isChooseAttr = true;

		Object idxObj = stack.pop();
		idxObj = dereference(book, sheetIndex, idxObj);

		Object resultObj = null;
		if (idxObj instanceof Object[][]) {
			resultObj = ((Object[][])idxObj)[0][0];
		} else if (idxObj instanceof DerefArray) {
			resultObj = ((DerefArray)idxObj).get(0, 0);
		} else {
			resultObj = idxObj;
		}

        // Uses the book's 1904 option, while operate uses the is1904 field.
        int value = Function.intValue(ParamConverter.typeToDouble(book, book.getOptions().is1904Date(), false, resultObj));

        // Example: with count 3 and value 2, br skips entry 1, reads entry 2 as len1, then moves
        // (3-2+1)*2 = 4 bytes to the end of tmpPos. Moving len1 - tmpPos then lands len1 bytes
        // after the start of the table, where the stored offsets count from.
        if (0 < value && value <= count) {
    	   br.movePos((value-1)*2);
    	   int len1 = br.readShort();
    	   br.movePos((count - value + 1)*2);

    	   // process the choosed part only.
    	   enterChooseAttr(len1 - tmpPos);

		} else { //go to next
			// Out-of-range index values such as 0 land at the offset stored after the table: pos -
			// tmpPos from here is pos from the table start.
			br.movePos(count*2); // choose arguments
			int pos = br.readShort();

			br.movePos(pos-tmpPos);
		}
	}

    /**
     * Once set, evaluateFuncAttr returns false, so attribute jumps are not taken.
     */
    private void checkConditionArray(){
        isAttrConditionArray = true;
    }

    /**
     * evaluate the IfAttr array. The first element of the array is the testing value.
     */
    protected void handleIfAttr() throws FunctionException {
    	// Pops the condition, dereferences it and tests its top-left element.
    	this.isIfAttr = true;

    	Object obj = stack.pop();
    	obj = dereference(book, sheetIndex, obj);

    	Object obj0 = null;

        if(obj instanceof Object[][]){
            obj0 = ((Object[][])obj)[0][0];
        }else if(obj instanceof DerefArray){
            obj0 = ((DerefArray)obj).get(0, 0);
        }else{
            obj0 = obj;
        }

        boolean test = ParamConverter.typeToBoolean(false, obj0);

        // The two-byte jump offset is always read. br moves by it only when the condition is
        // false; otherwise the true branch is read next.
        int jumpOffset = br.readShort();
        if (!test) {
        	enterIfAttr(jumpOffset);
        }
    }

    /**
     * skip the Attr
     * @param length
     */
    protected void skipAttr(int length) {
    	// Subclass hook; here it only moves br.
    	br.movePos(length);
    }

    /**
     * enter into the body of Attr_Choose
     */
    protected void enterChooseAttr(int jumpOffset) {
    	// Subclass hook; here it only moves br.
    	br.movePos(jumpOffset);
    }

    /**
     * enter into the body of Attr_if
     */
    protected void enterIfAttr(int jumpOffset) {
    	// Subclass hook; here it only moves br.
    	br.movePos(jumpOffset);
    }

    /**
     * Calculate the operand block in memorry block.
     * @param end - end of the point of the operand block
     * @param isMemAreaExist
     * @return Object
     * @throws LabelFormulaException
     * @throws FunctionException
     */
	protected Object calculateMemBlock(int end, boolean isMemAreaExist) throws FunctionException,
			LabelFormulaException {

		// Call calculate operation.
		calculate(stack, end, isMemAreaExist);
		// The nested tokens ran on the shared stack, and their single result is taken back off.
		// Regions are then confirmed, and a 3D range on an error XTI entry becomes its error
		// range, as confirmRegions does.
		Object result = stack.pop();

		/*
		 * Confirm CVRegion , CVRange3D class.
		 */
		if (result instanceof CVRegion) {
			confirmRegions((CVRegion) result);
		} else if (result instanceof CVRange3D) {
			CVRange3D range3d = (CVRange3D) result;
			if (isRange3DErr(range3d)) {
				result = range3d.toErrorRange();
			}
		}

		return result;
	}

    /**
     * Pops paramlength values and reverses them, so params[0] is the first argument. For f(a,b,c)
     * the pops give c, b, a, which reverse to a, b, c. Running out of operands raises error code
     * 2.
     */
    protected Object[] popFunctionParameters(Stack<Object> stack, int paramlength) throws FunctionException{
        List<Object> params = new ArrayList<Object>(paramlength);

        for(int i = 0; i < paramlength; i++){
            try {
                params.add(stack.pop());
            } catch (EmptyStackException e) {
                throw new FunctionException((byte) 2);
            }
        }
        Collections.reverse(params);
        return params.toArray();
    }

    public Object processFunction(Function function, byte type, boolean hasParams, Object[] params) throws FunctionException{

    	Object result;
        // An unknown function gives error code 4 instead of being called.
        if ( function == null) {
        	result = new CVErr((byte) 4);
        } else {
        	result = getResult(book, function, params, sheetIndex, row, col, arrayRow, arrayCol, type, range);
        }
        return result;
    }

    /**
     * Gives the function result the token's class through CVFormulaOperation.assignClass.
     */
    protected Object confirmResultClass(byte type, Object obj, int pRow, int pCol) throws FunctionException{
        return CVFormulaOperation.assignClass(obj, type);
    }

    /**
     * Operate function with Object double array, it save and return Object double array.
     */
    protected final ContentArray operate(byte token, Object[][] operand)
            {
        // Applies the unary operator cell by cell into a result array sized from the operand. A
        // FunctionException in one cell becomes a CVErr in that cell only. The result is a
        // ContentArray of array class 96.
        Object[][] result = CVFormulaOperation.getArrayResultSpace(operand);

        for(int i = 0; i < result.length; i++){
            for(int j = 0; j < result[i].length; j++){
                Object arrayOperand = CVFormulaOperation.getObjectAt(operand, i, j);
                try{
                    result[i][j] = operate(token, arrayOperand);
                }catch(FunctionException e){
                    result[i][j] = new CVErr(e.getErrorType());
                }
            }
        }

        return new ContentArray((byte) 96, result);
    }

    /**
     * DerefArray form of the element-wise unary operation, with the same per-cell error handling.
     */
    protected final ContentArray operate(byte token, DerefArray operand){
        Object[][] result = CVFormulaOperation.getArrayResultSpace(operand);

        for(int i = 0; i < result.length; i++){
            for(int j = 0; j < result[i].length; j++){
                Object arrayOperand = CVFormulaOperation.getObjectAt(operand, i, j);
                try{
                    result[i][j] = operate(token, arrayOperand);
                }catch(FunctionException e){
                    result[i][j] = new CVErr(e.getErrorType());
                }
            }
        }

        return new ContentArray((byte) 96, result);
    }

    /**
     * this method is invoked under dereferencing.
     */
    public Object operate(byte token, Object operand) throws FunctionException{
        // Errors pass through first: a CVErr as it is, and any other IErr as a new CVErr with its
        // error value. Example: a Double 50 with token 20 gives 0.5.
        Object result;
        if(operand instanceof IErr){
            if(operand instanceof CVErr){
                return operand;
            }else{
                return new CVErr(((IErr)operand).getErrorValue());
            }
        }

        if(token == 19){ // unary minus
            double n = ParamConverter.typeToDouble(book, is1904, false, operand);
            result = new Double(-n);
        }else if(token == 20){ // percent
            double n = ParamConverter.typeToDouble(book, is1904, false, operand);
            result = new Double(n * 0.01);
        }else{
            result = operand;
        }
        return result;
    }

    protected final ContentArray operate(byte token, Object[][] operand1, Object[][] operand2)
    {

        // The result space comes from both operands. A cell whose index lies outside either
        // operand gives code 6, and an error stays confined to its cell.
        Object[][] result = CVFormulaOperation.getArrayResultSpace(operand1, operand2);

        for(int i = 0; i < result.length; i++){
            for(int j = 0; j < result[i].length; j++){
                try{
                    Object arrayOperand1 = CVFormulaOperation.getObjectAt(operand1, i, j);
                    Object arrayOperand2 = CVFormulaOperation.getObjectAt(operand2, i, j);

                    result[i][j] = operate(token, arrayOperand1, arrayOperand2);
                }catch(ArrayIndexOutOfBoundsException e){
                    // positions outside one of the operands give #N/A
                    result[i][j] = new CVErr((byte) 6);
                }catch(FunctionException e){
                    result[i][j] = new CVErr(e.getErrorType());
                }
            }
        }
        return new ContentArray((byte) 96, result);
    }

    protected final ContentArray operate(byte token, DerefArray operand1, DerefArray operand2){

        // DerefArray form of the element-wise binary operation, with the same per-cell handling.
        Object[][] result = CVFormulaOperation.getArrayResultSpace(operand1, operand2);

        for(int i = 0; i < result.length; i++){
            for(int j = 0; j < result[i].length; j++){
                try{
                    Object arrayOperand1 = CVFormulaOperation.getObjectAt(operand1, i, j);
                    Object arrayOperand2 = CVFormulaOperation.getObjectAt(operand2, i, j);

                    result[i][j] = operate(token, arrayOperand1, arrayOperand2);
                }catch(ArrayIndexOutOfBoundsException e){
                    // positions outside one of the operands give #N/A
                    result[i][j] = new CVErr((byte) 6);
                }catch(FunctionException e){
                    result[i][j] = new CVErr(e.getErrorType());
                }
            }
        }
        return new ContentArray((byte) 96, result);
    }

    /**
     * Operate operator with two operands.
     * In this method, the operand is non-reference.
     * @param token operator
     * @param operand1, operand2
     * @return Object result value
     * @throws FunctionException
     */
    public Object operate(byte token, Object operand1, Object operand2)throws FunctionException {
        // Checks run in order. An error in the first operand wins over one in the second; then
        // come arithmetic, concatenation and comparison, and any other token gives null.
        Object result;

        if(operand1 instanceof IErr){
            if(operand1 instanceof CVErr){
                return operand1;
            }else{
                return new CVErr(((IErr)operand1).getErrorValue());
            }
        }
        else if(operand2 instanceof IErr){
            if(operand2 instanceof CVErr){
                return operand2;
            }else{
                return new CVErr(((IErr)operand2).getErrorValue());
            }
        }
        else if(PtgManager.isPtgNumberOper(token)) { // Calculate by operands.
            try{
                // A null operand counts as 0. For example, 7 and 2 with token 6 give 3.5, while a
                // divisor of 0 gives error code 1 before dividing. An operand that fails to
                // convert gives code 2.
                double d1 = operand1 == null? 0.0 : ParamConverter.typeToDouble(book, is1904, false, operand1);
                double d2 = operand2 == null? 0.0 : ParamConverter.typeToDouble(book, is1904, false, operand2);
                double n;

                if(token == 3){
                    n = d1 + d2;
                }
                else if(token == 4){
                    n = d1 - d2;
                }
                else if(token == 5){
                    n = d1 * d2;
                }
                else if(token == 6){
                    if(d2 == 0.0) {
                        return new CVErr((byte) 1);
                    }
                    else{
                        n = d1 / d2;
                    }
                }
                else if(token == 7){
                    n = Math.pow(d1, d2);
                }
                else{
                    // A token accepted by isPtgNumberOper other than 3 to 7 returns null.
                    return null;
                }

                // An infinite result, such as from a large power, or NaN, such as from a negative
                // base with a fractional power, gives error code 5.
                if (Double.isInfinite(n) || Double.isNaN(n)) {
                    result = new CVErr((byte) 5);
                } else {
                    result = new Double(n);
                }
            }catch(Exception e){
                /* An operand that can't be converted to a number. DO NOT log error. */
                result = new CVErr((byte) 2);
            }
        }
        else if (token == 8){
            // A null operand joins as an empty string.
            result = (operand1 == null? "" : ParamConverter.typeToString(book, operand1))
                        + (operand2 == null? "" : ParamConverter.typeToString(book, operand2));
        }
        else if(PtgManager.isPtgCompareOper(token)){

            //operand type
            if (operand1 instanceof String)
                operand1 = ParamConverter.convertStringToNumberAsPossible(book, (String)operand1);


            if (operand2 instanceof String)
                operand2 = ParamConverter.convertStringToNumberAsPossible(book, (String)operand2);

            // convertStringToNumberAsPossible may have turned a string into a Number, which then
            // ranks with numbers. Operands of different types compare by rank: blank 0, number 1,
            // string 2, boolean 3. For example, a non-numeric string compared with > against 5 is
            // true, since 2 > 1.
            int op1 = getPriority(operand1);
            int op2 = getPriority(operand2);

            boolean cmp;
            // Operands of the same type compare by value; text equality and ordering both ignore
            // case.
            if (op1 == op2) {
                if (op1 == 1)
                    cmp = compareNumber(token, ((Number)operand1).doubleValue(), ((Number)operand2).doubleValue());
                else if (op1 == 2)
                    cmp = compareText(token, (String)operand1, (String)operand2);
                else if (op1 == 3)
                    cmp = compareLogic(token, ((Boolean)operand1).booleanValue(), ((Boolean)operand2).booleanValue());
                else
                    cmp = true;

            } else {
                // Against a blank, zero, empty text and false rank as blank. A blank compared with
                // = against 0 gives op1 0 and a compensated op2 of 0, so the result is true.
                if (op1 == 0) {
                    op2 = getCompensatedPriority(op2, operand2);

                } else if (op2 == 0) {
                    op1 = getCompensatedPriority(op1, operand1);
                }
                cmp = compareNumber(token, op1, op2);
            }

            result = new Boolean(cmp);
        }
        else{
            result = null;
        }

        return result;

    }

    /**
     * A zero, an empty string or false compares like a blank.
     */
    private int getCompensatedPriority(int op, Object operand) {
        // Returns 0 for a zero number, an empty string or false, and otherwise keeps op.
        if (op == 1) {
            if (((Number) operand).doubleValue() == 0) {
                return 0;
            }
        } else if (op == 2) {
            if (operand.equals("")) {
                return 0;
            }
        } else if (op == 3) {
            if (((Boolean) operand).booleanValue() == false) {
                return 0;
            }
        }
        return op;
    }

    /**
     * Tokens 9 to 14 map to <, <=, =, >=, > and <>; any other token gives true.
     */
    private boolean compareNumber(byte token, double operand1, double operand2) {
        boolean cmp;
        switch (token) {
        case 9:
            cmp = operand1 < operand2;
            break;
        case 10:
            cmp = operand1 <= operand2;
            break;
        case 11:
            cmp = operand1 == operand2;
            break;
        case 12:
            cmp = operand1 >= operand2;
            break;
        case 13:
            cmp = operand1 > operand2;
            break;
        case 14:
            cmp = operand1 != operand2;
            break;
        default:
            cmp = true;
        }
        return cmp;
    }

    /**
     * Same token mapping as compareNumber, with case ignored for both equality and order.
     */
    private boolean compareText(byte token, String operand1, String operand2) {
        boolean cmp;
        switch (token) {
        case 9:
            cmp = operand1.compareToIgnoreCase(operand2) < 0;
            break;
        case 10:
            cmp = operand1.compareToIgnoreCase(operand2) <= 0;
            break;
        case 11:
            cmp = operand1.equalsIgnoreCase(operand2);
            break;
        case 12:
            cmp = operand1.compareToIgnoreCase(operand2) >= 0;
            break;
        case 13:
            cmp = operand1.compareToIgnoreCase(operand2) > 0;
            break;
        case 14:
            cmp = !operand1.equalsIgnoreCase(operand2);
            break;
        default:
            cmp = true;
        }
        return cmp;
    }

    private boolean compareLogic(byte token, boolean operand1, boolean operand2) {
         // Booleans are compared as the numbers booleanToDouble gives them.
         return compareNumber(token, ParamConverter.booleanToDouble(operand1), ParamConverter.booleanToDouble(operand2));
    }

    /**
     * Order of the operand types: blank 0, number 1, string 2, boolean 3.
     */
    private int getPriority(Object operand) throws FunctionException{
        // Other types throw: an IErr with its own value, anything else with code 2. The exception
        // leaves the scalar operate, while the array forms catch it into a CVErr for that cell.
        int result;
        if (operand == null) {
            result = 0;
        } else if (operand instanceof Number) {
            result = 1;
        } else if (operand instanceof String) {
            result = 2;
        } else if (operand instanceof Boolean) {
            result = 3;
        } else { // (operand instanceof IErr) or Exception
            if( operand instanceof IErr) {
                throw new FunctionException(((IErr)operand).getValue());
            }else{
                throw new FunctionException((byte) 2);
            }
        }
        return result;
    }

    /**
     * Intersection of two references, where an error on either side is returned as it is. Two
     * ranges, 3D ones included since CVRange3D is a CVRange, give their overlap marked absolute;
     * no overlap gives error code 0. Otherwise both sides are turned into regions and every pair
     * of ranges is intersected.
     */
    protected Object isect(Object op1, Object op2) {
        Object result;
        if (op1 instanceof IErr) result = op1;
        else if (op2 instanceof IErr) result = op2;
        else {
        	// The sheet is op2's when it carries one, else op1's, else the formula's sheet.
        	int sheetIndex = getSheetIndex(op2, getSheetIndex(op1, this.sheetIndex));
            if ( op1 instanceof CVRange && op2 instanceof CVRange) {
            	CVRange range1 = (CVRange)op1;
            	CVRange range2 = (CVRange)op2;

                if (range1.intersects(range2)) {
                	CVRange range = new CVRange();
                    range.intersect(range1, range2);
                   	// An overlap on another sheet is wrapped as a CVRange3D on that sheet's
                   	// internal XTI.
                   	if(sheetIndex != this.sheetIndex){
                        int xti = book.m_xtiMgr.getIndexOfInternal(sheetIndex);
                        CVRange3D r3d = new CVRange3D((short)xti, range);
                        r3d.setSheetIndexies(sheetIndex);
                        r3d.setAbsoluteReference(true);
                        result = r3d;
                    }
                    else{
                        range.setAbsoluteReference(true);
                        result = range;
                    }
                } else { //result == null
                    result = new CVErr((byte) 0);
                }

            } else {
            	CVRegion region1, region2;
            	int xti = CVBaseUtility.getXti(book.getSheet(sheetIndex));
            	if (op1 instanceof CVRange) {
                	region1 = new CVRegion(xti);
                	region1.concatenate((CVRange)op1);
                } else {
                	region1 = (CVRegion)op1;
                }
                if (op2 instanceof CVRange) {
                	region2 = new CVRegion(xti);
                	region2.concatenate((CVRange)op2);
                } else {
                	region2 = (CVRegion)op2;
                }

                CVRegion region = new CVRegion(xti);

                // Each overlapping pair adds one range to the result; ranges on another sheet are
                // added as CVRange3D on its internal XTI.
                for (int i = 0; i < region1.getRefCount(); i++) {
                	CVRange range1 = region1.getRef(i);
                        for (int j = 0; j < region2.getRefCount(); j++) {
                    		CVRange range2 = region2.getRef(j);
                            if (range1.intersects(range2) ) {
                            	CVRange range = new CVRange();
                                range.intersect(range1, range2);
                               	int sheetIndex1 = getSheetIndex(op2, getSheetIndex(op1, this.sheetIndex));
                            	if (sheetIndex1 != this.sheetIndex) {
                                    xti = book.m_xtiMgr.getIndexOfInternal(sheetIndex1);
                                    CVRange3D r3d = new CVRange3D((short)xti, range);
                                    r3d.setSheetIndexies(sheetIndex1);
                            		region.concatenate(r3d);
                            	} else {
                            		region.concatenate(range);
                            	}
                            }
                        }
                    }
                // An empty result gives error code 0; otherwise the region is marked absolute.
                if (region.getRefCount() > 0) {
                	region.setAbsoluteReference(true);
                	result = region;
                } else {
                	result = new CVErr((byte) 0);
                }
            }
        }

        return result;
    }

    /**
     * Range operator. Each side is reduced to one range, a region through getUnifiedRange, and
     * both are combined by CVRangeUtil.unionRange. The sheet is op2's when it carries one, else
     * op1's, else the formula's. A side that is not a reference gives error code 3.
     */
    protected Object range(Object op1, Object op2) {
        Object result;

        if (op1 instanceof IErr) result = op1;
        else if (op2 instanceof IErr) result = op2;
        else {
           	int sheetIndex1 = getSheetIndex(op1, this.sheetIndex);

           	CVRange range1;
           	if (op1 instanceof CVRegion) range1 = ((CVRegion)op1).getUnifiedRange();
            else if (op1 instanceof CVRange) range1 = (CVRange)op1;
            else range1 = null;

            int sheetIndex2 = getSheetIndex(op2, sheetIndex1);

            CVRange range2;
            if (op2 instanceof CVRegion) range2 = ((CVRegion)op2).getUnifiedRange();
            else if (op2 instanceof CVRange) range2 = (CVRange)op2;
            else range2 = null;

            if (range1 != null && range2 != null) {
            	CVRange range = CVRangeUtil.unionRange(range1, range2);

                if (sheetIndex2 != this.sheetIndex) {
                    int xti = book.m_xtiMgr.getIndexOfInternal(sheetIndex2);
                    CVRange3D r3d = new CVRange3D((short)xti, range);
                    r3d.setSheetIndexies(sheetIndex2);
                    result = r3d;
                } else {
                    result = range;
                }
            }
            else result = new CVErr((byte) 3);
        }
        return result;
    }

    /**
     * Union: both sides are concatenated into one new region on the given sheet. A side that is
     * neither a region nor a range is left out, and an error on either side is returned instead.
     */
    protected Object list(Object op1, Object op2, int sheetIndex) {
        Object result;

        if (op1 instanceof IErr) result = op1;
        else if (op2 instanceof IErr) result = op2;
        else {
        	CVRegion region = new CVRegion(CVBaseUtility.getXti(book.getSheet(sheetIndex)));

        	if (op1 instanceof CVRegion) region.concatenate((CVRegion)op1);
        	else if (op1 instanceof CVRange) region.concatenate((CVRange)op1);

            if (op2 instanceof CVRegion) region.concatenate((CVRegion)op2);
            else if (op2 instanceof CVRange) region.concatenate((CVRange)op2);

            result = region;
        }
        return result;
    }

    private int getSheetIndexOfRange3D(int sheetIndex) {
        // Maps the 0xFFFF marker to -1 and leaves other indexes unchanged.
        if (sheetIndex == 0xFFFF)
            sheetIndex = -1;
        return sheetIndex;
    }

    /**
     * Gives the first sheet of a 3D range or the sheet of a region; any other object keeps the
     * fallback.
     */
    private int getSheetIndex(Object obj, int sheetIndex) {
        if (obj instanceof CVRange3D)
            sheetIndex = getSheetIndexOfRange3D(((CVRange3D)obj).getFirstSheetIndex());
        else if (obj instanceof CVRegion)
            sheetIndex = ((CVRegion)obj).getSheetIndex(book);
        return sheetIndex;
    }

    /**
     * Names are replaced by their region, or by its only range when the region has exactly one. An
     * error on either side passes through as a CVErr. Operands on different sheets give code 2. An
     * error produced by the operation is thrown as a FunctionException rather than returned.
     */
    public Object operateReference(byte token, Object op1, Object op2) throws FunctionException {
        Object result;
        if (op1 instanceof CVName) {
        	CVRegion region = ((CVName)op1).getRegion();
        	op1 = region;
            if (region != null && region.getRefCountWithError() == 1) {
                op1 = region.getRefWithError(0);
            }
        }
        if (op2 instanceof CVName) {
        	CVRegion region = ((CVName)op2).getRegion();
        	op2 = region;
            if (region != null && region.getRefCountWithError() == 1) {
                op2 = region.getRefWithError(0);
            }
        }

        if( op1 instanceof IErr ) {
            if( op1 instanceof CVErr ) {
                //no processing
                result = op1;
            } else {
                result = new CVErr(((IErr)op1).getValue());
            }
        } else if( op2 instanceof IErr ) {
            if( op2 instanceof CVErr ) {
                result =op2;
            } else {
                result =new CVErr(((IErr)op2).getValue());
            }
        }
        else {
           	int sheetIndex1 = getSheetIndex(op1, this.sheetIndex);

           	int sheetIndex2 = getSheetIndex(op2, this.sheetIndex);

            if (sheetIndex1 != sheetIndex2) {
                result = new CVErr((byte) 2);
            } else {
                if (token == 15) result = isect(op1, op2);
                else if (token == 16) result = list(op1, op2, sheetIndex1);
                else result = range(op1, op2);

                if (result instanceof IErr) {
                    throw new FunctionException(((IErr)result).getValue());
                }
            }
        }

        return result;
    }

    /**
     * Reads an array constant from cr. A one-byte column count and a two-byte row count come
     * first, each stored as one less, then each value as a type byte and its data. For example,
     * stored 2 and 0 give one row of three columns. Doubles, length-prefixed strings, and booleans
     * or errors followed by 7 skipped bytes are read. Any exception gives code 6.
     */
    protected Object readArrayFromContentArray(byte type){
        Object result;
        try{
        	int[] length = new int[2];

            // Array.newInstance with {rows, columns} builds an Object[rows][columns].
            length[1] = cr.readByteToInt() + 1;
            length[0] = cr.readShort() + 1;

            Object[][] array = (Object[][])Array.newInstance(Object.class,length);

            loop:
            for(int i = 0; i < length[0]; i++){
                for(int j = 0; j < length[1]; j++){
                    byte tmpToken = cr.readByte();
                    if(tmpToken == 1){ // double
                        array[i][j] = new Double(cr.readDouble());
                    }else if(tmpToken == 2){ // string
                        int strLength = cr.readShort();
                        array[i][j] = cr.readString(strLength, "UnicodeLittleUnmarked");
                    }else if(tmpToken == 4){ // boolean
                        array[i][j] = new Boolean(cr.readBool());
                        cr.movePos(7);
                    }else if(tmpToken == 16){ // error
                        array[i][j] = CVErr.getErr(cr.readByte());
                        cr.movePos(7);
                    }else{
                    	// An unknown type byte stops reading, leaving the remaining cells null
                    	// while still returning the array.
                    	break loop;
                    }
                }
            }

            result = new ContentArray(type, array);
        }catch(Exception e){
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // "invalid ContentArray format";
            result = new CVErr((byte) 6);
        }

        return result;
    }

    /**
     * Reads a two-byte range count and then that many areas. Exactly one gives a CVRange carrying
     * the class. Any other count, 0 included, gives a CVRegion on the XTI of sheetIndex, with the
     * class set on the region.
     */
    public static final Object readAreaFromContentArray(ABook book, byte type, int sheetIndex, CVByteReadWriter brw) {
        Object result;

        int rangeCount = brw.readShort();

        if (rangeCount == 1) {
        	result = new CVRange();
            brw.readArea((CVRange)result);
            ((CVRange)result).setClassType(type);

        } else {
        	CVRegion region = new CVRegion(CVBaseUtility.getXti(book.getSheet(sheetIndex)));
            for (int i = 0; i < rangeCount; i++) {
            	CVRange range = new CVRange();
                brw.readArea(range);
                region.addRange(range);
            }
            region.setClassType(type);
            result = region;
        }

        return result;
    }

    /**
     * Read a range, or a region of several ranges, from the content array.
     */
	protected Object readAreaFromContentArray(byte type) {
		// Reads through cr on the current sheet, so it consumes the next stored area list in
		// content-array order.
		return readAreaFromContentArray(book, type, sheetIndex, cr);
    }

    /**
     * References are dereferenced with the starting formula type before being pushed.
     */
    public void push(CVRange range) {
        stack.push(dereference(startFormulaType, book, sheetIndex, range));
    }
    protected void push(CVRange3D ref3d) {
        push( (CVRange)ref3d );
    }

    /**
     * Inside an array formula the array position is used; -1 means there is none.
     */
    protected int getRow(){
        return arrayRow < 0? row : arrayRow;
    }

    protected int getCol(){
        return arrayCol < 0? col : arrayCol;
    }

    protected void handleParen() {
    }

    protected void handleName(byte type) {

        // The stored index is one-based, so index - 1 is looked up. A failing lookup leaves name
        // null, which handleName turns into error code 4.
        int index = br.readShort();

        CVName name = null;

        try{
        name = book.getNameMgr().get(index - 1);
        }catch(Exception e){

        }

        Object result = handleName(type, name);
        stack.push(dereference(startFormulaType,book, sheetIndex, result));
    }

    // unary plus / unary minus / percent
    protected void operateUnary(byte token) throws FunctionException{
        // A reference operand is switched to value class before dereferencing, so the operator
        // sees a value. Single-element arrays are unwrapped to plain values, and remaining arrays
        // are processed element by element.
        Object obj = stack.pop();

        if(obj instanceof Classifiable && ((Classifiable)obj).isReference()){
            ((Classifiable)obj).setClassType((byte) 64);
        }

        obj = dereference(startFormulaType,book, sheetIndex, obj);

        obj = checkSingleArray(obj);

        if (isObjArray(obj)) {
        	stack.push(operate(token, CVFormulaOperation.getDerefArrayOperand(obj)));

        } else {
        	stack.push(operate(token, obj));
        }
    }

	/**
	 * A DerefArray with both counts 0 is read at (0,0) at once. A ContentArray is unwrapped to its
	 * array, and a 1x1 array of either kind becomes its only element, so a ContentArray holding
	 * one Double returns that Double.
	 */
	protected Object checkSingleArray(Object obj) {
		//Current dereferenced data might have non-deferenced array.
        if(obj instanceof DerefArray){
            DerefArray da = (DerefArray)obj;
            if(da.getFirstCount() == 0 && da.getSecondCount() == 0){
            	return da.get(0, 0);
            }
        }

		Object retObj;
        if (obj instanceof ContentArray) {
            ContentArray ca = (ContentArray)obj;
            retObj = ca.getArray();
        } else {
        	retObj = obj;
        }

        if(retObj instanceof Object[][]){
            Object[][] oa = (Object[][])retObj;
            if(oa.length == 1 && oa[0].length == 1){
            	retObj = oa[0][0]; //An array with a single element will be extracted as a simple datum.
            }
        } else if(retObj instanceof DerefArray){
            DerefArray oa = (DerefArray)retObj;
            if(oa.getFirstCount() == 1 && oa.getSecondCount() == 1){
            	retObj = oa.get(0, 0); //An array with a single element will be extracted as a simple datum.
            }
        }

		return retObj;
	}

    // arithmetic, concatenation and comparison operators
    protected void operateBinary(byte token) throws FunctionException{
        // The right operand is on top of the stack, so it is popped first.
        Object op2 = stack.pop();
        Object op1 = stack.pop();

        // Only reference operands are switched to value class and dereferenced; other values pass
        // as they are.
        if(op1 instanceof Classifiable && ((Classifiable)op1).isReference()){
            ((Classifiable)op1).setClassType((byte) 64);
            op1 = dereference(startFormulaType, book, sheetIndex, op1);
        }

        if(op2 instanceof Classifiable && ((Classifiable)op2).isReference()){
            ((Classifiable)op2).setClassType((byte) 64);
            op2 = dereference(startFormulaType, book, sheetIndex, op2);
        }

        op1 = checkSingleArray(op1);
        op2 = checkSingleArray(op2);

        // DerefArray takes precedence, so a DerefArray combined with a ContentArray goes through
        // the DerefArray form.
        if (isDerefArray(op1) || isDerefArray(op2)) {
            stack.push(operate(token, CVFormulaOperation.getDerefArrayOperand(op1),
            		CVFormulaOperation.getDerefArrayOperand(op2)));

        } else if (isObjArray(op1) || isObjArray(op2)) {
            stack.push(operate(token, CVFormulaOperation.getArrayOperand(op1),
            		CVFormulaOperation.getArrayOperand(op2)));

        } else {
        	stack.push(operate(token, op1, op2));
        }
    }

    protected boolean isDerefArray(Object obj) {
    	return obj instanceof DerefArray;
    }

    /**
     * Including DerefArray here sends every array form in operateUnary through
     * getDerefArrayOperand.
     */
    protected boolean isObjArray(Object obj) {
    	return obj instanceof ContentArray
    			|| obj instanceof Object[][]
    			|| obj instanceof DerefArray;
    }

    // intersection / union / range operators
    protected void operateReferenceBinary(byte token) throws FunctionException{
        // Both operands are dereferenced with the starting type, right operand first, before the
        // reference operation.
        Object op2 = stack.pop();
        Object op1 = stack.pop();

        op2 = dereference(startFormulaType, book, sheetIndex, op2);
        op1 = dereference(startFormulaType, book, sheetIndex, op1);
        stack.push(operateReference(token, op1, op2));
    }



    /**
     * A wrong argument count gives code 6. When isArray says so, array handling runs, with a
     * FunctionException turned into a CVErr. Otherwise operateGeneral runs at the array-aware
     * position.
     */
    public Object getResult(ABook book, Function function, Object[] params,
            int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte returnType, CVRange range){
        Object result;

        if(!confirmParamCount(function, params.length)){
            result = new CVErr((byte) 6);
        }
        else if(isArray(function, returnType, params)){
            try {
				result = operateArray(book, function, params, sheetIndex, row, col, arrayRow, arrayCol, returnType, range);
			} catch (FunctionException e) {
				result = new CVErr(e.getErrorType());
			}
        }
        else{
            result = operateGeneral(book, function, params, sheetIndex, getPosition(row,  arrayRow), getPosition(col,  arrayCol), row, col, returnType, range);
        }
        return result;
    }

    /**
     * Both bounds are inclusive.
     */
    private boolean confirmParamCount(Function function, int length) {
        return (length >= function.getMinParamCount() && length <= function.getMaxParamCount());
    }

    /**
     * True only for a function whose single parameter class is 6 and whose first argument is a
     * non-empty array with a CVRange at its top-left.
     */
    private boolean isArrayOperatorNotEvaluatable(Function function, Object[] params){
        int[] paramTypes = function.getParamClasses();
        if (!(paramTypes.length == 1 && paramTypes[0] == 6))
            return false;
        if (params.length <= 0)
            return false;
        if (params[0] instanceof Object[][]) {
            Object[][] oo = (Object[][])params[0];
            return oo.length > 0 && oo[0].length > 0 && (oo[0][0] instanceof CVRange);
        } else if (params[0] instanceof DerefArray) {
            DerefArray da = (DerefArray)params[0];

            return da.getFirstCount() > 0 && da.getSecondCount() > 0 && (da.get(0, 0) instanceof CVRange);
        } else {
            return false;
        }
    }

    /**
     * First, the array class has the priority. Then, if the argument of function is array like and its function is REF class, this is processed as maybe the array-function.
     */
    private boolean isArray(Function function, byte classType, Object[] params){
        // Array handling is chosen when the token class is array, or when an array-operator
        // function gets an array of ranges. It is also chosen when a parameter of real class 1
        // receives any array form. Under starting type 102 it applies too, when a function with
        // array operands and return class 1 gets a multi-cell CVRange for a real-class-3
        // parameter.
        boolean result;
        if (CVFormulaOperation.isArray(classType))
            result = true;
        else if (function.isArrayOperator() && isArrayOperatorNotEvaluatable(function, params))
            result = true;
        else {
	        for(int i = 0; i < params.length; i++){
	            if(function.getRealParamClass(i) == 1){
	                if(params[i] instanceof Classifiable && ((Classifiable)params[i]).isArray()) return true; // To process ContentArray

	                if (params[i] instanceof Object[][]) return true;

	                if (params[i] instanceof DerefArray) return true;

	            }
	        }

        	if(startFormulaType == 102
            		&& function.isArrayOperand() && function.getReturnClass() == 1){
	            for(int i = 0; i < params.length; i++){
	            	if(function.getRealParamClass(i) == 3){
	            		//prepare to cell area
		            	if(params[i] instanceof CVRange){
		            		if(!((CVRange)params[i]).isSingleCell()) {
		            			return true;
		            		}
		            	}
	            	}
	            }
	        }
        	result = false;
        }
        return result;
    }

    private Object operateGeneral(ABook book, Function function, Object[] params, int sheetIndex, int row, int col,
            int arrayRow, int arrayCol, byte type, CVRange range){
        // Dereferences the parameters by the function's parameter classes, calls the function,
        // then gives the result the token's class.
        return CVFormulaOperation.assignClass(operate(book, function, dereference(range != null, book, function, params, sheetIndex, row, col), sheetIndex, row, col, arrayRow, arrayCol, type, false), type);
    }

    private int getPosition(int row, int arrayRow) {
        return arrayRow < 0? row : arrayRow;
    }

    /**
     * Non-Classifiable parameters pass through unchanged. The type is 102 when a range is set and
     * 100 otherwise. A CVName result is unwrapped by confirmNameResult. A failing parameter
     * becomes a CVErr in its own slot only.
     */
    protected Object[] dereference(boolean isArrayOperator, ABook book, Function fn, Object[] params, int sheetIndex, int row, int col){
        Object[] trueValues = new Object[params.length];
        int type = 100;
        if(isArrayOperator){
            type = 102;
        }
        for(int i = 0; i < params.length; i++){
            if(params[i] instanceof Classifiable){
                try{
                    Classifiable classifiable = ((Classifiable)params[i]);
                    // A reference becomes a value for parameter class 1 and an array for any class
                    // other than 3, while class 3 keeps it as a reference.
                    if(classifiable.isReference()){
                        int paramClass = fn.getParamClass(i);
                        /* A reference is converted to the class of the parameter unless the parameter takes a reference. */
                        if(paramClass != 3) {
                        	if (paramClass == 1) {
                        		classifiable.toValue();
                        	} else {
                                classifiable.toArray();
                        	}
                        }
                    }

                    // Dereferencing uses getRow and getCol rather than the row and col arguments.
                    Object param = CVFormulaOperation.dereference(type, book, sheetIndex, params[i], getRow(), getCol());
                    trueValues[i] = confirmNameResult(param);
                }catch(FunctionException e){
                    trueValues[i] = new CVErr(e.getErrorType());
                }
            }else{
                trueValues[i] = params[i];
            }
        }
        return trueValues;
    }

    /**
     * Calls the function and normalises its result. A double[][] becomes an Object[][], and an
     * Object[][] is wrapped by the one-argument ContentArray constructor. A Double is replaced by
     * a new equal Double.
     */
    protected Object operate(ABook book, Function function, Object[] params, int sheetIndex,
            int row, int col, int arrayRow, int arrayCol, byte returnClass, boolean isArrayOperand){
        Object result;

        result = function.getResult(book, params, sheetIndex, row, col,
                arrayRow, arrayCol, returnClass, isArrayOperand);

        if(result instanceof double[][]){
            result = ParamConverter.double2DToObject2D((double[][])result);
        }

        if(result instanceof Double){
            result = new Double(((Double)result).doubleValue());
        }else if(result instanceof Object[][]){
            result = new ContentArray((Object[][])result);
        }

        return result;
    }

    protected Object operateArray(ABook book, Function function, Object[] params, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte returnClass, CVRange range) throws FunctionException{
        Object result;

        // Functions that are not array operators, take array operands, or get an array of ranges
        // are evaluated once per result cell into an array of class 96. The rest are evaluated
        // once through operateGeneral and given returnClass.
        int arrayDimRow = getPosition(row,  arrayRow);
        int arrayDimCol = getPosition(col,  arrayCol);

    	/*
    	 * This functions will be executed as an array operator.
    	 */
    	if (!function.isArrayOperator() || function.isArrayOperand() || isArrayOperatorNotEvaluatable(function,params)) {

	        Object[][] results = function.getResultArraySpace(params);
	        Object[] operands = dereference(range != null, book, function, params, sheetIndex, arrayDimRow, arrayDimCol);

	        operateArrayOperand(book, function, operands, results, sheetIndex, row, col
	        		, arrayRow, arrayCol, returnClass, range);
	        result = new ContentArray((byte) 96, results);

    	} else {
            result = operateGeneral(book, function, params, sheetIndex, arrayDimRow, arrayDimCol, row, col ,returnClass, range);

            if(result instanceof Object[][]){
                result = new ContentArray(returnClass, (Object[][])result);
            }else if(result instanceof Classifiable){
                ((Classifiable)result).setClassType(returnClass);
            }
    	}
        return result;
    }

    protected void operateArrayOperand(ABook book, Function function,
            Object[] operands, Object[][] results, int sheetIndex,
            int row, int col, int arrayRow, int arrayCol, byte returnClass,
            CVRange range)
			throws FunctionException {
		// For each result cell (i, j), builds the argument list by taking element (i, j) from
		// array operands and passing the other operands whole.
		boolean hasRange = (range != null);
		for(int i = 0; i < results.length; i++){
		    for(int j = 0; j < results[i].length; j++){
		        Object[] arrayParams= new Object[operands.length];
		        for (int k = 0; k < arrayParams.length; k++) {
		            int realParamClass = function.getRealParamClass(k);
		            boolean isObjArray;

		            // An Object[][] is split when the real class is 1, when its top-left is a
		            // CVRange, or when the function is an array operator with array operands that
		            // can compute positions. A DerefArray is split when the class is 1 or its
		            // top-left is a CVRange.
		            if (operands[k] instanceof Object[][]) {
		            	if (realParamClass == 1) {
		            		isObjArray = true;
		            	} else {
		            		Object[][] oo = (Object[][])operands[k];
		            		isObjArray = (oo.length > 0 && oo[0].length > 0 && (oo[0][0] instanceof CVRange))
		                				|| (function.isArrayOperator() && function.isArrayOperand() && function.isPositionCalculatable());
		            	}

		            } else if (operands[k] instanceof DerefArray) {
		            	if(realParamClass == 1){
		                    isObjArray = true;
		            	} else {
		                	DerefArray da = (DerefArray)operands[k];
		                    isObjArray = da.getFirstCount() > 0 && da.getSecondCount() > 0 && (da.get(0, 0) instanceof CVRange);
		            	}

		            } else {
		            	isObjArray = false;
		            }

		            if (isObjArray) {
		            	if(operands[k] instanceof Object[][]){
		            		arrayParams[k] = CVFormulaOperation.getObjectAt((Object[][])operands[k], i, j);
		            	} else {
		            		arrayParams[k] = CVFormulaOperation.getObjectAt((DerefArray)operands[k], i, j);
		            	}
		            } else {
		            	arrayParams[k] = operands[k];
		            }
		        }
		        // i and j are passed as the row and column and the formula's row and col as the
		        // array position, so the function sees its offset inside the result.
		        Object arrayResult = operate(book, function, arrayParams, sheetIndex, i, j, row, col, returnClass, hasRange);
		        if(arrayResult instanceof CVRange){
		            // A CVRange returned for a cell is dereferenced at (i, j), unless the function
		            // returns references (class 3) or the token's class bits are 32.
		            if(function.getReturnClass() != 3
		            		&& (returnClass & 0x60) != 32)
		                arrayResult = CVFormulaOperation.dereference(book, sheetIndex, arrayResult, i, j);
		        }
		        results[i][j] = arrayResult;
		    }
		}
	}

    /**
	 * check whether attribute tokens are evaluated.
	 * @return true when no condition array was met and no range is set
	 */
	protected boolean evaluateFuncAttr() {
		// A false result makes the attribute cases skip their jump data and read every branch.
		return isAttrConditionArray ? false : this.range == null;
	}

	protected int getStartFormulaType() {
		return startFormulaType;
	}
}
