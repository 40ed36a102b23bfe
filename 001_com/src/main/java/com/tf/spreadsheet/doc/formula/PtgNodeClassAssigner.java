package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

/**
 * Walks a parsed formula tree and sets each Classifiable node to value, array or reference, from
 * the formula's class type and each function's parameter classes. Call setClassTypeOfFormula
 * before assign, because the field otherwise stays 0.
 */
public class PtgNodeClassAssigner implements IFormulaType {

	private CVFunctionTable funcTable;
	private byte classTypeOfFormula;
	
	PtgNodeClassAssigner(CVFunctionTable funcTable) {
		this.funcTable = funcTable;
	}

	void assign(RootPtgNode rootNode) {
		// valueOperators must run before expectedClasses, so operands of unary and binary
		// operators are already values when the class pass starts.
		rootNode.setClassTypeOfFormula(classTypeOfFormula);
		valueOperators(rootNode);
		
		// assign values or arrays to the formula PtgNode which has more than 
		// one role of value.
		int expectedClass = getExpectedClassOfFormulaType(classTypeOfFormula);
		// The root is both the parent context and the current node, and it starts with the same
		// class for declared and real parameters, with nothing forced.
		expectedClasses(rootNode, rootNode, expectedClass, expectedClass, false);
	}
	
	/**
	 * Decides whether a child is forced to array. In type 1 this holds for expected class 2 or 3.
	 * In type 2 a function child counts only by its return class, 1 or 2, and any other child
	 * counts only when class 3 is expected. In every other type only expected class 2 forces.
	 */
	private boolean checkForcedArrayClass(byte classTypeOfFormula,
			PtgNode current, Function func, int expectedClass, PtgNode child) {
		if (classTypeOfFormula == 1) {
			if (expectedClass == 3
					|| expectedClass == 2) {
				return true;
			}
		} else if (classTypeOfFormula == 2) {
			if (child instanceof FuncPtgNode) {
				Function returnFunc = ((FuncPtgNode) child).getFunction();
				if (returnFunc != null
						&& (returnFunc.getReturnClass() == 1 
								|| returnFunc.getReturnClass() == 2)) {
					return true;
				}
			} else if (expectedClass == 3) {
				return true;
			}
		} else {
			if (expectedClass == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * gets the expected class from the class type of formula. 
	 */
	private int getExpectedClassOfFormulaType(byte classTypeOfFormula) {
		// Type 2 maps to 3, and every other type, 0 included, maps to 1.
		return classTypeOfFormula == 2 ? 3 : 1;
	}
	
	/**
	 * 
	 * Ex)
	 * formula : SUM(OFFSET(A1,0,0)) in Array formula(CTRL/SHIFT/ENTER)
	 * parameter
	 * 
	 * @param func
	 * @param child
	 * @param expectedClass
	 * @param forcedArrayClass
	 */
	private boolean checkForcedArrayClassOfFunctionParameter(Function func, PtgNode child, int expectedClass, boolean forcedArrayClass) {
		Function funcParameter = null;
		if(child instanceof SumAttrPtgNode) { 
			// optimized SUM
			funcParameter = funcTable.getBasicFunction(4);
		} else if(child instanceof FuncPtgNode) {
			funcParameter = ((FuncPtgNode) child).getFunction();
		}
		if(funcParameter != null) { // real function
			// Once forced, a flag stays forced for the whole subtree below it.
			if(forcedArrayClass) { 
				return true;
			}
			
			//SUM(OFFSET(C1,FREQUENCY(C1,D1),0),C1)
			if(expectedClass == 3 
					&& !funcParameter.isArrayOperator() 
					&& funcParameter.getReturnClass() == 3) {
				return false;
			}
			return checkForcedArrayClass(classTypeOfFormula, child.getParent(), func, expectedClass, child);	
		} else { // fake function
			if(forcedArrayClass) {
				return true;
			} 
			return checkForcedArrayClass(classTypeOfFormula, child.getParent(), func, expectedClass, child);
		}
	}
	
	/*
     * VALUE
     * 1. It(Ptg) is assigned to Value if all of the following are satisfied.
     * 1) Its parent is a Value type function.
     * 2) It has a reference type as its expected class.
     * 3) The formula is not in an array formula.
     * 
     * ARRAY
     * 1. If it has a reference type as its expected class:
     * 1) It is assigned to an ARRAY if it is in an array formula or there is 
     * an operator between it and the closest ancestor array function or it is 
     * out of an array function argument.
     * 2) It is assigned to VALUE when it does not correspond to 1)
     * 2. If it has Value type as its expected class and it is Classifiable:
     * 1) If it is assigned as a VALUE then it is toValue().<br>
     * 2) If it is assigned as a REFERENCE then it is toArray() if it is in an array formula.
     * 3) If it is assigned as a ARRAY then it is toArray().
     * 3. if it has Array type as its expected class then it is toArray() if it is Classifiable.
     */
	private void expectedClasses(PtgNode rootNode, PtgNode current, int funcClass, int realClass, boolean forcedArrayClass) {
		if(current instanceof RootPtgNode) {
			for(int i=0; i < current.getChildCount(); ++i) {
				PtgNode child = current.getChild(i);
				boolean childForcedArrayClass = checkForcedArrayClass(classTypeOfFormula, current, null, funcClass, child);
				expectedClasses(current, child, funcClass, realClass, childForcedArrayClass);
			}
		} else if(current instanceof OperatorPtgNode || current instanceof SumAttrPtgNode || current instanceof MemPtgNode) {
			if(current instanceof FuncPtgNode || current instanceof SumAttrPtgNode) {
				Function func;
				int paramStartNo = 0;
				if(current instanceof SumAttrPtgNode) {
					func = funcTable.getBasicFunction(4);
				} else {
					func = ((FuncPtgNode) current).getFunction();
					// the first child of a variable-argument call with index 255 is not a parameter
					if(current instanceof FuncVarPtgNode && ((FuncVarPtgNode) current).getIndex() == 255) {
						paramStartNo = 1;
					}
				}
				if (func != null) {
					int realParamNo = 0;
					for (int paramNo = paramStartNo; paramNo < current.getChildCount(); ++paramNo) {
						PtgNode child = current.getChild(paramNo);
						// Attribute children other than SumAttrPtgNode take no parameter slot.
						// realParamNo advances only for counted children, so with children [attr,
						// A1, B1], A1 gets parameter 0.
						if (!(!(child instanceof SumAttrPtgNode) && child instanceof AttrPtgNode)) { // ignores volatile/optimized attribute..

							int expectedClass = func.getParamClass(realParamNo);
							int realClass2 = func.getRealParamClass(realParamNo);
							boolean childForcedArrayClass = checkForcedArrayClassOfFunctionParameter(func, child, realClass2, forcedArrayClass);
							expectedClasses(current, child, expectedClass, realClass2, childForcedArrayClass);
							++realParamNo;
						}
					}
				}
			} else if(current instanceof MemPtgNode) {
				for(int i=0; i < current.getChildCount(); ++i) {
					PtgNode child = current.getChild(i);
					// Members of a MemPtgNode always get class 3 and are never forced, whatever
					// the outer context.
					expectedClasses(current, child, 3, 3, false);
				}
			} else {
				for(int i=0; i < current.getChildCount(); ++i) {
					PtgNode child = current.getChild(i);
					expectedClasses(current, child, funcClass, realClass, forcedArrayClass);
				}
			}
		} else if(current instanceof ParenPtgNode) {
			// Parentheses are transparent. The child is handled as if its parent were the paren's
			// own parent.
			expectedClasses(rootNode, current.getChild(0), funcClass, realClass, forcedArrayClass);
		}
		if (current instanceof Classifiable) {
			Classifiable classedNode = ((Classifiable) current);
			if(funcClass == 3) {
				if(classedNode.isValue()) {
					if(realClass == 1) {
						assignValueClass(rootNode, classedNode, forcedArrayClass);
						
					} else {
						if((current instanceof FuncPtgNode) && !forcedArrayClass) {
							Function fn = ((FuncPtgNode) current).getFunction();
							if(fn != null) {
								if(fn.isArrayOperator()) {
									// An array-operator function in a value slot keeps its class
									// unless it is forced.
									return;
								}
							}
						}
						//assignArrayClass
						if (classTypeOfFormula == 2 || forcedArrayClass) {
							classedNode.toArray();
						}
					}
				} else if(classedNode.isArray()) {
					// An array node falls back to value only when it is not forced and the real
					// parameter class is 1.
					if(!forcedArrayClass && realClass == 1) {
						classedNode.toValue();
					}
				}
			} else if(funcClass == 1) {
				assignValueClass(rootNode, classedNode, forcedArrayClass);
			} else {
				// Any expected class other than 1 or 3 turns the node into an array.
				classedNode.toArray();
			}
		}
	}

	/**
	 * Keeps two forced flags: one from the declared parameter class and one from the real class.
	 * The second is recomputed only when the two classes differ. The value and array-revert checks
	 * use the second flag, and the other checks use the first.
	 */
	private void expectedClasses2(PtgNode rootNode, PtgNode current, int funcClass, int realClass, boolean forcedArrayClass, boolean forcedArrayClass2) {
		if(current instanceof RootPtgNode) {
			for(int i=0; i < current.getChildCount(); ++i) {
				PtgNode child = current.getChild(i);
				boolean childForcedArrayClass = checkForcedArrayClass(classTypeOfFormula, current, null, funcClass, child);
				expectedClasses2(current, child, funcClass, realClass, childForcedArrayClass, childForcedArrayClass);
			}
		} else if(current instanceof OperatorPtgNode || current instanceof SumAttrPtgNode || current instanceof MemPtgNode) {
			if(current instanceof FuncPtgNode || current instanceof SumAttrPtgNode) {
				Function func;
				int paramStartNo = 0;
				if (current instanceof SumAttrPtgNode) {
					func = funcTable.getBasicFunction(4);
				} else {
					func = ((FuncPtgNode) current).getFunction();
					// the first child of a variable-argument call with index 255 is not a parameter
					if(current instanceof FuncVarPtgNode && ((FuncVarPtgNode) current).getIndex() == 255) {
						paramStartNo = 1;
					}
				}
				if (func != null) {
					int realParamNo = 0;
					for (int paramNo = paramStartNo; paramNo < current.getChildCount(); ++paramNo) {
						PtgNode child = current.getChild(paramNo);
						if (!(!(child instanceof SumAttrPtgNode) && child instanceof AttrPtgNode)) { // ignores volatile/optimized attribute..

							int expectedClass = func.getParamClass(realParamNo);
							int realClass2 = func.getRealParamClass(realParamNo);
							boolean forcedParamClass = checkForcedArrayClassOfFunctionParameter(func, child, expectedClass, forcedArrayClass);
							boolean forcedRealParamClass = expectedClass != realClass2
									? checkForcedArrayClassOfFunctionParameter(func, child, realClass2, forcedArrayClass2)
									: forcedParamClass;
							expectedClasses2(current, child, expectedClass, realClass2, forcedParamClass, forcedRealParamClass);
							++realParamNo;
						}
					}
				}
			} else if(current instanceof MemPtgNode) {
				for(int i=0; i < current.getChildCount(); ++i) {
					PtgNode child = current.getChild(i);
					expectedClasses2(current, child, 3, 3, false, false);
				}
			} else {
				for(int i=0; i < current.getChildCount(); ++i) {
					PtgNode child = current.getChild(i);
					expectedClasses2(current, child, funcClass, realClass, forcedArrayClass, forcedArrayClass2);
				}
			}
		} else if(current instanceof ParenPtgNode) {
			expectedClasses2(rootNode, current.getChild(0), funcClass, realClass, forcedArrayClass, forcedArrayClass2);
		}
		if (current instanceof Classifiable) {
			Classifiable classedNode = ((Classifiable) current);
			if(funcClass == 3) {
				if(classedNode.isValue()) {
					if(realClass == 1) {
						assignValueClass(rootNode, classedNode, forcedArrayClass2);
						
					} else {
						if((current instanceof FuncPtgNode) && !forcedArrayClass) {
							Function fn = ((FuncPtgNode) current).getFunction();
							if(fn != null) {
								if(fn.isArrayOperator()) {
									return;
								}
							}
						}
						//assignArrayClass
						if (classTypeOfFormula == 2 || forcedArrayClass) {
							classedNode.toArray();
						}
					}
				} else if(classedNode.isArray()) {
					if(!forcedArrayClass2 && realClass == 1) {
						classedNode.toValue();
					}
				}
			} else if(funcClass == 1) {
				assignValueClass(rootNode, classedNode, forcedArrayClass);
			} else {
				classedNode.toArray();
			}
		}
	}
	
	/**
	 * When forced, type 1 always gives array. Other types give value only when the enclosing
	 * function returns class 3. When not forced, nodes under an array-operator ancestor keep
	 * array, or become array in type 1; the rest become value.
	 */
	private void assignValueClass(PtgNode rootNode, Classifiable classedNode, boolean forcedArrayClass) {
		if(forcedArrayClass) {
			if (classTypeOfFormula == 1) {
				classedNode.toArray();
			} else {
				if(!isParentFuncReferenceClass(rootNode)) {
					classedNode.toArray();
				} else {
					classedNode.toValue();
				}
			}
		} else {
			if (isAncesterArrayOperatable(rootNode, null)) {
				if (classedNode.isArray()) {
					// already array
					return;
				} else if (classTypeOfFormula == 1) {
					classedNode.toArray();
					return;
				}
			}
			classedNode.toValue();
		}
	}
	
	/**
	 * Climbs through operand and paren nodes to the first other node. It is true only if that node
	 * is a function returning class 3.
	 */
	private boolean isParentFuncReferenceClass(PtgNode rootNode) {
		PtgNode node = rootNode;
		while(node != null) {
			if (node instanceof OperandPtgNode || node instanceof ParenPtgNode) {
				node = node.getParent();
			} else if (node instanceof FuncPtgNode) {
				Function func = ((FuncPtgNode) node).getFunction();
				if (func != null) {
					if(func.getReturnClass() == 3) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Climbs to the first ancestor whose function is an array operator; a MemPtgNode on the way
	 * gives false. childFunc holds the nearest function passed on the way up, and is null if there
	 * was none, which gives true.
	 */
	private boolean isAncesterArrayOperatable(PtgNode rootNode, FuncPtgNode childFunc) {
		PtgNode parent = rootNode;
		while (parent != null) {
			Function func = null;
			if (parent instanceof MemPtgNode) {
				return false;
			} else if (parent instanceof FuncPtgNode) {
				func = ((FuncPtgNode) parent).getFunction();
			} else if (parent instanceof SumAttrPtgNode) {
				func = funcTable.getBasicFunction(4);
			}
			if(func != null && func.isArrayOperator()) {
				boolean res = false;
				if(childFunc != null) {
					Function childFunc2 = childFunc.getFunction();
					if(childFunc2 != null
							&& (childFunc2.isArrayOperator() || childFunc2.getReturnClass() != 3)) { // CELL("FORMAT", Sheet1!B2:B5)
						res = true;
					} else {
						// If no position is found (-1), the result stays false.
						int childFuncIndex = indexOfFuncChild(parent, childFunc);
						if(childFuncIndex >= 0) {
							res = func.getParamClass(childFuncIndex) != 3;
						}
					}
				} else {
					res = true;
				}
				return res;
			}
			PtgNode parent2 = parent.getParent();
			if (parent2 == null) {
				return false;
			} else {
				// Remembers this ancestor as the nearest function below the next ancestor tested.
				childFunc = func != null ? (FuncPtgNode) parent : childFunc;
			}
			parent = parent2;
		}
		return false;
	}
	
	/**
	 * Returns the position, under the first FuncPtgNode or SumAttrPtgNode ancestor, of the branch
	 * holding childFunc, or -1 if there is none.
	 */
	private int indexOfFuncChild(PtgNode parent, PtgNode childFunc) {
		// ex) SUM(INTERCEPT({1,2}, TREND(A1:B1, A1:A2, A2:B3)))
		PtgNode child = childFunc;
		while (parent != null) {
			if (parent instanceof FuncPtgNode
					|| parent instanceof SumAttrPtgNode) { // optimized SUM function
				return parent.indexOfChild(child);
			}
			child = parent;
			parent = parent.getParent();
		}
		return -1;
	}
	
	/**
	 * Post-order, so children are converted before their parents.
	 */
	private void valueOperators(PtgNode rootNode) {
		for (int i=0; i < rootNode.getChildCount(); ++i) {
			valueOperators(rootNode.getChild(i));
		}
		if (rootNode instanceof Classifiable) {
			Classifiable classifiedRootNode = (Classifiable) rootNode;
			if(classifiedRootNode.isReference()) {
				byte parentId = PtgNodeUtil.getParent(rootNode).getId();
				// && binds tighter than ||, so any unary parent converts the node, while a binary
				// parent does so only when it is not a reference operator.
				if(PtgManager.isPtgUnaryOper(parentId) || PtgManager.isPtgBinaryOper(parentId)
						&& !PtgManager.isPtgReferenceOper(parentId)) {
					classifiedRootNode.toValue();
				}
			}
		}
	}
	
	public void setClassTypeOfFormula(byte classTypeOfFormula) {
		this.classTypeOfFormula = classTypeOfFormula;
	}
}
