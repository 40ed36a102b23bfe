/*
 * Analyses a formula's token stream to collect the ranges and names it depends on, not to compute
 * its value. calc binds the FormulaRefInfo's three precedent lists to this calculator and runs the
 * inherited token evaluation. The overridden hooks (processFunction, dereference, handleName,
 * push, operateReference) then add ranges and names to those lists while returning dummy numbers
 * or errors in place of real results. Functions are really evaluated only when volatile, or when
 * they return a reference that a reference operation needs. At the end, the last stack value and
 * the flags gathered on the way are copied into the FormulaRefInfo.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.base.TFLog;
import com.tf.calc.doc.Name;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.List;
import java.util.Stack;

/**
 * 수식적으로 참조하는 영역에 관한 정보를 분석하기 위해 간략화된 CVFormulaCalculator 이다. 들어오는 값은
 * Precedent에 해당하는 CVRegion 또는 CVRange 이지만, 작전이 될 수 있으면 간략화할 뿐만 아니라, 그
 * Operator 수식을 연산하기 위한 값상의 연산을 하지 않는다. 연산하지 않는다고 보면 되고, 더미적인 값만 생성해
 * 준다고 보면 된다.
 * 
 */
public final class RefInfoFormulaCalculator extends CVFormulaCalculator {
	
	/**
	 * Aliases ref.precedents while calc runs. It is null from init until calc binds it, and the
	 * same holds for the two name lists below.
	 */
	private List<IRange> rangePrecdents;
	
	private List<Name> nameValuePrecedents;
	
	private List<Name> nameReferencePrecedents;
	
	/**
	 * Set by any called function that reports position dependence; at the end of calc it clears
	 * isSelfComplete.
	 */
	private boolean isPositionDependent;
	
	private boolean isExternRef = false;
	
    /** 수식 결과가 절대 레퍼런스 하나를 가리키는지의 여부 */
    private boolean isDirectReference = false;

    /** push 된 참조 영역의 개수 */
    private int directCount = 0;
	
	/**
	 * Starts true in init. It is cleared by a relative range under start type 105, by names whose
	 * formula has to be computed here, by a relative final reference, and by position-dependent
	 * functions.
	 */
	private boolean isSelfComplete;
	
	private boolean isHiddenDependentFunc;
	
	/**
	 * Stays 0 unless handleExp runs; it is then 1 or 2 and is copied to ref.exp.
	 */
	private byte exp;
	
	/**
	 * Depth of the reference operations and reference-returning functions now being evaluated.
	 * While it is above zero, processFunction evaluates nested functions for real instead of
	 * returning a dummy.
	 */
	private int refOperCount;
	/**
     * RefInfoFormulaCalculator의 생성자이다.
     * 
     * @param book - CVBook 객체
     */
    public RefInfoFormulaCalculator(CVBook book) {
    	super(book);
    }

	/**
	 * Resets every per-formula flag, so one instance can analyse several formulas in turn.
	 * isSelfComplete starts true and is only ever cleared.
	 */
	@Override
	public final void init(int startFormulaType, String name, byte[] tokens, int row, int col,
			int nowRow, int nowCol, int nowXtiIndex, CVRange rangeParam) {
		super.init(startFormulaType, name, tokens, row, col, nowRow, nowCol, nowXtiIndex, rangeParam);
		this.rangePrecdents = null;
		this.nameValuePrecedents = null;
		this.nameReferencePrecedents = null;
		this.isPositionDependent = false;
		this.isExternRef = false;
	    this.isDirectReference = false;
	    this.directCount = 0;
	    this.isSelfComplete = true;
	    this.isHiddenDependentFunc = false;
		this.exp = 0;
		this.refOperCount = 0;
	}

	public final FormulaRefInfo calc(String formulaName, byte[] tokens)
			throws LabelFormulaException {
		FormulaRefInfo ref = new FormulaRefInfo();

		// Uses start type 106 and row -1 for a formula that belongs to no cell.
		calc(ref, 106, formulaName, tokens, -1, 0, 0);

		return ref;
	}

	public final void calc(FormulaRefInfo ref, int startFormulaType, String name, byte[] tokens, 
	    int row, int col, int nowXtiIndex) throws LabelFormulaException { 
		calc(ref, startFormulaType, name, tokens, row, 0, 0, null, false);
	}

	public final void calc(FormulaRefInfo ref, int startFormulaType, String sheetName, byte[] tokens, 
	    int row, int col, int nowCol, CVRange range, boolean isSelect) throws LabelFormulaException { 
		calc(ref, startFormulaType, sheetName, tokens, row, col, nowCol, -1, -1, null, isSelect);
	}


	/**
	 * Synchronized because all analysis state lives in instance fields, so two calls on one
	 * calculator would overwrite each other's lists and flags.
	 */
	public final synchronized void calc(FormulaRefInfo ref, int startFormulaType, String name,
			byte[] tokens, int row, int col, int nowCol, int nowRow, int nowXtiIndex, CVRange rangeParam, boolean isSelect)
			throws LabelFormulaException {
		init(startFormulaType, name, tokens, row, col, nowCol, nowRow, nowXtiIndex, rangeParam);
		ref.init();

		try {
			int length = br.readShort() + 2;
			
			// From here on, every hook writes straight into the result object's lists, so no
			// copying is needed afterwards.
			this.rangePrecdents = ref.precedents;
			this.nameValuePrecedents = ref.nameValuePrecedents;
			this.nameReferencePrecedents = ref.nameReferencePrededents;

			calculate(stack, length, isSelect);

			// recalcType stays 2 unless the final stack value is a reference, in which case it
			// becomes 0.
			byte recalcType = 2;
			boolean isAddRange = false;
			byte type = PtgNodeUtil.getClassTypeOfFormula((byte) startFormulaType);
			Object value = null;
			
			if (stack.size() > 0) {
				value = stack.pop();
				if (value instanceof Classifiable && ((Classifiable) value).isReference()) {
					recalcType = 0;
				}
				// These checks run only while the formula is still self-complete, so a flag
				// cleared earlier during evaluation is never set back.
				if (isSelfComplete) {
					if (isPositionDependent) {
						isSelfComplete = false;
					}

					// A name that resolves to a reference is recorded as a reference precedent.
					// Its resolved value then decides whether ranges are added.
					if (type == 2 && value instanceof Name && ((Name) value).isReference()) {
						nameReferencePrecedents.add((Name) value);
						value = confirmNameResult(value);
			            
			            if(value instanceof CVRegion || value instanceof CVRange) {
							isAddRange = true;
						} 
					} else if (value instanceof Classifiable && ((Classifiable) value).isReference()) {
						
						if (value instanceof CVRegion) {
							// A region whose getRefCountWithError() is 1 is unwrapped to its single
							// reference, so the CVRange checks below can apply.
							if (value instanceof CVRegion) {
			                    // Unwraps a region that holds exactly one reference, so the
			                    // CVRange test below can see it.
			                    if (((CVRegion) value).getRefCountWithError() == 1) {
			                        value = ((CVRegion) value).getRefWithError(0);
			                    }
			                }	
						}
						
						// With class type 2, an absolute final range can be recorded directly. A
						// relative one depends on the calling cell, so the formula stops being
						// self-complete.
						if (value instanceof CVRange && type == 2) {
							if (((CVRange) value).isAboluteReference()) {
							    isAddRange = true;
							} else { 
							    isSelfComplete = false;
							}
						} 
					}
				}
			}
			
			if (isAddRange) {
				if (type == 2) {
		            // The final range is added only when evaluation collected no other range or
		            // name-value precedent. If exactly one range was pushed, as when the whole
		            // formula is a single absolute reference, the result is also marked as a
		            // direct reference.
		            if (rangePrecdents.size() == 0 && nameValuePrecedents.size() == 0) {
		                if (directCount == 1) {
		                    isDirectReference = true;
		                }
		                RefInfoFormulaOperation.addRangesToList(value, rangePrecdents);
		            }
				} else {
					RefInfoFormulaOperation.addRangesToList(value, rangePrecdents);
				}
			}
			
			// These assignments run only when evaluation finished without an exception.
			ref.recalcTypeOfName = recalcType;
			ref.alwaysCalcFunc = isVolatile;
			ref.exp = exp;
			ref.hiddenDependentFunc = isHiddenDependentFunc;
			ref.externRef = isExternRef;
			ref.isSelfComplete = isSelfComplete;
			ref.isDirectReference = isDirectReference;
			
			// Shrinks the lists to their contents, since the result object outlives this call.
			ref.precedents.trimToSize();
			ref.nameValuePrecedents.trimToSize();
			ref.nameReferencePrededents.trimToSize();
			
		} catch (LabelFormulaException e) {
			throw e;
		} catch (Exception e) {
			ref.precedents.clear();
			ref.nameValuePrecedents.clear();
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/**
	 * Records each argument as a precedent, then decides whether the function has to run. For
	 * example, a non-volatile function with return class 3 called with oper 32 is evaluated, with
	 * refOperCount raised for the call; a plain arithmetic function just yields the dummy Double
	 * 0.
	 */
	@Override
    public final Object processFunction(Function func, byte oper,
			boolean isArrayFormula, Object[] params) throws FunctionException {
		for (int i = 0; i < params.length; i++) {
			// For functions that are not reference-valuable, the parameter class picks the list:
			// class 3 puts Name arguments in the reference list and skips other arguments; any
			// other class treats them as values.
			if (func != null && func.isReferenceValuable() == false) {
				// 파라미터가 Name 형인 경우는 Name List 에 넣어 준다.
				if (params[i] instanceof Name) {
					Name name = (Name) params[i];
					if (func.getRealParamClass(i) == 3) { // reference
						if (nameReferencePrecedents.indexOf(name) == -1) {
							nameReferencePrecedents.add(name);
						}
					} else { // value or array
						if (this.nameValuePrecedents.indexOf(name) == -1) {
							nameValuePrecedents.add((Name) params[i]);
						}
					}
				} else {
					if (func.getRealParamClass(i) == 3) { 
						// range 참조는 따로 하지 않는다.
					} else {
						// 위에종 이외에 것들은 포함시킨다.
						RefInfoFormulaOperation.addRangesToList(params[i], rangePrecdents);
					}
				}
			} else {
				// For reference-valuable functions, every Name counts as a value precedent, and
				// other arguments are added with the start formula type.
				if (params[i] instanceof Name) {
					Name name = (Name) params[i];
					if (nameValuePrecedents.indexOf(name) == -1) {
						nameValuePrecedents.add(name);
					}
				} else {
					RefInfoFormulaOperation.addRangesToList(getStartFormulaType(), params[i], rangePrecdents);
				}
			}
		}

		try {
			Object retVal;
			if (func == null) {
				retVal = new CVErr((byte) 4);
			} else {
				// The flags are ORed, so one volatile or position-dependent function anywhere in
				// the formula marks the whole formula.
				isHiddenDependentFunc |= func.HiddenDependentRecalc();
				isVolatile |= func.mustAlwaysRecalc();
				isPositionDependent |= func.isPositionDependent();
				
				if (isVolatile || refOperCount > 0) {
					retVal = super.processFunction(func, oper, isArrayFormula, params);
				} else {
					if (func.getReturnClass() == 3
							&& (oper == 32 || func.isPositionCalculatable())) {
						refOperCount++;

						try {
							retVal = super.processFunction(func, oper, isArrayFormula, params);
							// refOperCount is decremented on both the normal and the exception
							// path, so a failed call does not leave later functions in evaluation
							// mode.
							refOperCount--;
						} catch (FunctionException e) {
							refOperCount--;
							throw e;
						}
					} else {
						retVal = new Double(0);
					}
				}
			}
			return retVal;
		} catch (FunctionException e) {
			// Errors become values on the stack, so one failing function does not stop precedent
			// collection.
			return new CVErr(e.getErrorType());
		}
	}

	@Override
	protected final Object dereference(int startFormulaType, ABook book, int xti, Object param) {
		Object ret;
		try {
			ret = RefInfoFormulaOperation.dereference(startFormulaType, (CVBook) book, xti, param, getRow(), getCol(), this.rangePrecdents, this.nameValuePrecedents);
		} catch (Throwable e) {
			// Any failure while resolving a reference becomes error value 2 instead of ending the
			// analysis.
			ret = new CVErr((byte) 2);
		}
		return ret;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#dereference(com.tf.spreadsheet.doc.ABook, int, java.lang.Object)
	 */
	@Override
    protected final Object dereference(ABook book, int n, Object param) {
        Object ret;
        try {
            // This variant always uses start type 100 and passes only the range list.
            ret = RefInfoFormulaOperation.dereference(100, (CVBook) book, n, param, getRow(), getCol(), this.rangePrecdents);
        } catch (Throwable e) {
            ret = new CVErr((byte) 2);
        }
        return ret;
    }

	@Override
	public final void handleExternName(CVExternName externName) {
		// The lists are non-null only after calc has bound them, so extern names seen outside an
		// analysis do not set the flag.
		if (rangePrecdents != null || nameValuePrecedents != null) {
			isExternRef = true;
		}
		super.handleExternName(externName);
	}

	@Override
	protected final void handleExp(int row, int col) {
		// exp is 1 when the given cell is the cell being analysed, and 2 for any other cell.
		if (row == this.row && col == this.col) {
			this.exp = 1;
		} else {
			this.exp = 2;
		}
	}

	@Override
    protected final Object handleName(byte f_type, CVName name) {
		Object value;
		// A name equal to the formula's own name falls to the else branch, so it is never expanded
		// inside its own definition.
		if (name != null && name.getFormula() != null && !name.getName().equals(this.name)) {
			// For example, f_type 0x43 masks to 0x40, which is 64, so a self-complete name with
			// that f_type skips this branch.
			if (name.isSelfComplete() && (f_type & 0x60) != 64) {
				name.setClassType(f_type);
				value = name; 
			} else {
				Name n = (Name)name;
				value = n;
				if (n.isSelfComplete()) { // 내부 수식이 Precedent 들을 확실하게 가지고 있을 수 있다면... 
					if (n.getRecalcType() != 0) {
						n.setClassType(f_type);
						nameValuePrecedents.add((Name) value);
					} else {
					    // A recalcType-0 name is kept as a Name only when its region is absolute
					    // and made entirely of single cells. Otherwise its formula is computed
					    // here and self-completeness is lost.
					    CVRegion ref = n.getRegion();
					    if (ref != null && ref.isAbsoluteReference() && 
					            ref.isAllSingleCell()) {
					        name.setClassType(f_type);
					    } else {
					        isSelfComplete = false;
					        value = calculateName(f_type, name);
					    }
					}
				} else { // 내부 수식이 Precedent 들을 확실하게 가지고 있을 수 없다면...
					isSelfComplete = false;
					value = calculateName(f_type, name);
				}
			}
		} else {
			// Names without a formula are sorted by the 0x60 bits of f_type: 32 means reference,
			// anything else means value. Error value 4 stands in for their result.
			if ((f_type & 0x60) == 32) {
				nameReferencePrecedents.add((Name) name);
			} else {
				nameValuePrecedents.add((Name) name);
			}
			value = new CVErr((byte) 4);
		}
		return value;
	}
	


	/*
	 *  (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#operate(byte, java.lang.Object)
	 */
	@Override
    public final Object operate(byte OperatorCode, Object o1)
			throws FunctionException {
		Object ret;
		try {
			// Both operate variants turn a FunctionException into an error value, so evaluation
			// continues with an error on the stack.
			ret = super.operate(OperatorCode, o1);
		} catch (FunctionException e) {
			ret = new CVErr(e.getErrorType());
		}
		return ret;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#operate(byte, java.lang.Object, java.lang.Object)
	 */
	@Override
    public final Object operate(byte OperatorCode, Object o1, Object o2)
			throws FunctionException {
		Object ret;
		try {
			ret = super.operate(OperatorCode, o1, o2);
		} catch (FunctionException e) {
			ret = new CVErr(e.getErrorType());
		}
		return ret;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#operateReference(byte, java.lang.Object, java.lang.Object)
	 */
	@Override
    public final Object operateReference(byte OperatorCode, Object o1, Object o2)
			throws FunctionException {
		Object ret;
		try {
			// Name operands of a reference operator are recorded once each as reference
			// precedents.
			if (o1 instanceof Name && nameReferencePrecedents.indexOf(o1) == -1) {
				nameReferencePrecedents.add((Name) o1);
			}
			if (o2 instanceof Name && nameReferencePrecedents.indexOf(o2) == -1) {
				nameReferencePrecedents.add((Name) o2);
			}
			// While this is above zero, functions met during the operation are evaluated for real.
			// It is decremented on both paths.
			refOperCount++;
			ret = super.operateReference(OperatorCode, o1, o2);
			refOperCount--;
		} catch (FunctionException e) {
			refOperCount--;
			ret = new CVErr(e.getErrorType());
		}
		return ret;
	}

	@Override
	protected final void handleErr(Stack<Object> stack) throws FunctionException {
		// Pushes the error token as a value instead of throwing, so analysis continues.
		byte errCode = br.readByte();
		stack.push(new CVErr(CVErr.getErrorIndex(errCode)));
	}
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#push(com.tf.spreadsheet.doc.CVRange)
	 */
	@Override
	public final void push(CVRange range) {
		super.push(range);
		// Counts every pushed range; calc reads the count to decide whether the formula is a
		// direct reference.
		directCount++;
		// Under start type 105, a relative range depends on where the formula sits, so the formula
		// is no longer self-complete.
		if (getStartFormulaType() == 105 && (range.isAboluteReference() == false) ) {
			isSelfComplete = false;
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#push(com.tf.spreadsheet.doc.CVRange3D)
	 */
	@Override
	protected final void push(CVRange3D range) {
		// Goes through the 2D push, so 3D references are counted and checked the same way.
		push((CVRange) range);
		CVXTI xti = (CVXTI) book.m_xtiMgr.get(range.getXtiIndex());
		CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(xti
				.getIndexSupBook());
		// A range in another workbook, reached through its XTI and supporting book, marks the
		// formula as referring externally.
		if (supBook.isExternBookRef()) {
			isExternRef = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.formula.CVFormulaCalculator#evaluateFuncAttr()
	 */
	@Override
	protected final boolean evaluateFuncAttr() {
		// Always reports false to the base evaluation.
		return false;
	}
}
