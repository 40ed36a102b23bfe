/*
 * Evaluates the reference operators of a formula token tree on a shared stack of values. calculate
 * walks the tree children first. Leaves push a range, an error, a string, a boolean, a number or
 * null. Intersection, union and range operators pop their two operands and push the result of
 * isect, list or range. Before each non-operator value is pushed, the subclass's
 * confirmFuncPtgNode may reject the node by throwing MemFuncException. init clears the stack and
 * the flag so one instance can be reused across trees. The visit methods descend through nodes
 * that have children and stop at leaves.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.util.Queue;
import java.util.Stack;

/**
 * PtgNode 트리를 순회하며 참조 연산(교집합, 합집합, 범위)의 결과를 stack으로 계산하는 기본 클래스.
 */
public abstract class BaseMemPtgTreeRebuilder implements IPtgNodeVisitor, PtgTokens {

	/**
	 * Read through isSharedFormulaPrevented() and reset to false by init; it is protected so
	 * subclasses can set it.
	 */
	protected boolean isSharedFormulaPrevented;

	/**
	 * Operand stack shared by calculate and its recursive calls; each finished subtree leaves its
	 * value on top, except Attr and Paren nodes, which push nothing.
	 */
	protected Stack<Object> stack = new Stack<Object>();

	/**
	 * A package-private constructor means subclasses must live in this package.
	 */
	BaseMemPtgTreeRebuilder() {
		super();
	}

	/**
	 * Must run before evaluating another tree, or leftover operands would be popped as values of
	 * the new formula.
	 */
	void init() {
		this.isSharedFormulaPrevented = false;
		this.stack.clear();
	}

	/**
	 * 자식을 갖는 노드는 acceptChildren을 통해 자식에게 방문을 넘긴다.
	 */
	@Override
	public void visit(BasePtgNode node) {
		node.acceptChildren(this);
	}

	@Override
	public void visit(FuncVarPtgNode node) {
		node.acceptChildren(this);
	}

	@Override
	public void visit(FuncPtgNode node) {
		node.acceptChildren(this);
	}

	@Override
	public void visit(RootPtgNode node) {
		node.acceptChildren(this);
	}

	@Override
	public void visit(NamePtgNode node) {
		node.acceptChildren(this);
	}

	@Override
	public void visit(NameXPtgNode node) {
		node.acceptChildren(this);
	}

	// Leaf에서는 accept 하지 않도록
	@Override
	public void visit(SpaceAttrPtgNode node) {
	}

	@Override
	public void visit(ArrayPtgNode node) {
	}

	@Override
	public void visit(MemAreaPtgNode node) {
	}

	@Override
	public void visit(MemAreaNPtgNode node) {
	}

	@Override
	public void visit(MemPtgNode node) {
	}

	boolean isSharedFormulaPrevented() {
		return this.isSharedFormulaPrevented;
	}

	/**
	 * Post-order evaluation: for an intersection of two ranges, the two children push two CVRange
	 * values, then the operator node pops both and pushes their overlap, leaving one value where
	 * there were two.
	 */
	protected void calculate(PtgNode node) throws MemFuncException {
		for (int i = 0; i < node.getChildCount(); i++) {
			PtgNode child = node.getChild(i);
			this.calculate(child);
		}

		byte ptgId = node.getId();

		if (PtgManager.isPtgBinaryOper(ptgId)) {
			// The right operand was pushed last, so it is popped first; swapping these would swap
			// the operands.
			final Object value2 = this.stack.pop();
			final Object value1 = this.stack.pop();
			if (ptgId == 15) { // intersection
				this.stack.push(this.isect(value1, value2));
			} else if (ptgId == 16) { // union
				this.stack.push(this.list(value1, value2));
			} else if (ptgId == 17) { // range
				this.stack.push(this.range(value1, value2));
			} else {
				// Binary operators other than these three, such as arithmetic, are not handled
				// here and fail with an unchecked exception.
				throw new RuntimeException();
			}
		} else if (PtgManager.isPtgUnaryOper(ptgId)) {
			// A unary result is not a reference, so it is replaced by null, which keeps the stack
			// depth unchanged.
			this.stack.pop();
			this.stack.push(null);
		} else {
			// Runs before anything is pushed, so a subclass that throws leaves the stack as it was
			// for this node.
			this.confirmFuncPtgNode(node);
			if (node instanceof RefPtgNode) {
				this.stack.push(((RefPtgNode) node).getRange());
			} else if (node instanceof RefErrPtgNode) {
				this.stack.push(new CVErr((byte) 3));
			} else if (ptgId == 22) { // missing argument
				this.stack.push(null);
			} else if (ptgId == 23) { // string
				this.stack.push(((StrPtgNode) node).getString());
			} else if (ptgId == 28) { // error
				this.stack.push(new CVErr(((ErrPtgNode) node).getError()));
			} else if (ptgId == 29) { // boolean
				this.stack.push(new Boolean(((BoolPtgNode) node).isBool()));
			} else if (node instanceof NumberPtgNode) {
				this.stack.push(new Double(((NumberPtgNode) node).getNumber()));
			} else if (node instanceof SumAttrPtgNode) {
				this.stack.push(null);
			} else if (node instanceof AttrPtgNode || node instanceof ParenPtgNode) {
				// do nothing.
			} else {
				// Token kinds not listed above fail fast instead of corrupting the stack depth.
				throw new RuntimeException();
			}
		}
	}

	protected abstract void confirmFuncPtgNode(PtgNode node) throws MemFuncException;

	/**
	 * Errors win, left operand first. Two plain ranges give one CVRange, or CVErr 0 if they do not
	 * overlap. Otherwise every pair is tested, so a 2-range region against a 3-range region checks
	 * 6 pairs, and each overlapping pair adds one range.
	 */
	protected Object isect(Object value1, Object value2) {
		Object ret;

		if (value1 instanceof IErr) {
			ret = value1;
		} else if (value2 instanceof IErr) {
			ret = value2;
		} else if (value1 instanceof CVRange && value2 instanceof CVRange) {
			CVRange intersection = (CVRange) value1;
			CVRange rref = (CVRange) value2;
			if (intersection.intersects(rref) == true) {
				ret = new CVRange();
				((CVRange) ret).intersect(intersection, rref);
			} else {
				ret = new CVErr((byte) 0);
			}
		} else { // CVRegion type has been allowed for the values.
			// A lone range is wrapped in a one-range region so mixed range and region inputs can
			// share the pairwise loop.
			CVRegion region1;
			if (value1 instanceof CVRange) {
				region1 = new CVRegion();
				region1.concatenate((CVRange) value1);
			} else {
				region1 = (CVRegion) value1;
			}
			CVRegion region2;
			if (value2 instanceof CVRange) {
				region2 = new CVRegion();
				region2.concatenate((CVRange) value2);
			} else {
				region2 = (CVRegion) value2;
			}

			CVRegion intersectedRegion = new CVRegion();

			for (int i = 0; i < region1.getRefCount(); i++) {
				CVRange range1 = region1.getRef(i);
				for (int j = 0; j < region2.getRefCount(); j++) {
					CVRange range2 = region2.getRef(j);
					if (range1.intersects(range2) == true) {
						CVRange result = new CVRange();
						result.intersect(range1, range2);
						intersectedRegion.concatenate(result);
					}
				}
			}

			// An empty result becomes the same error value as disjoint single ranges.
			if (intersectedRegion.getRefCount() > 0) {
				ret = intersectedRegion;
			} else {
				ret = new CVErr((byte) 0);
			}
		}

		return ret;
	}

	/**
	 * Regions are first collapsed with getUnifiedRange, and an error operand is returned at once.
	 * The two ranges are then joined by CVRangeUtil.unionRange; an operand of any other type stays
	 * null when it is passed in.
	 */
	protected Object range(Object value1, Object value2) {
		CVRange range1 = null;
		CVRange range2 = null;
		if (value1 instanceof CVRegion) {
			range1 = ((CVRegion) value1).getUnifiedRange();
		} else if (value1 instanceof CVRange) {
			range1 = (CVRange) value1;
		} else if (value1 instanceof IErr) {
			return value1;
		}

		if (value2 instanceof CVRegion) {
			range2 = ((CVRegion) value2).getUnifiedRange();
		} else if (value2 instanceof CVRange) {
			range2 = (CVRange) value2;
		} else if (value2 instanceof IErr) {
			return value2;
		}

		CVRange range = CVRangeUtil.unionRange(range1, range2);
		return range;
	}

	/**
	 * Joins the operands into one region, left ranges before right; an operand that is neither
	 * range nor region adds nothing, so the region may be empty.
	 */
	protected Object list(Object value1, Object value2) {
		// to avoid runtime error.
		if (value1 instanceof IErr) {
			return value1;
		} else if (value2 instanceof IErr) {
			return value2;
		}

		CVRegion result = new CVRegion();
		// to avoid runtime error.
		if (value1 instanceof CVRegion) {
			result.concatenate((CVRegion) value1);
		} else if (value1 instanceof CVRange) {
			result.concatenate((CVRange) value1);
		}
		if (value2 instanceof CVRegion) {
			result.concatenate((CVRegion) value2);
		} else if (value2 instanceof CVRange) {
			result.concatenate((CVRange) value2);
		}
		return result;
	}

	/**
	 * True for name, external name, function and variable-argument function ids, and for 3-D
	 * reference, area and their error forms.
	 */
	protected boolean isMemFunc(byte ptgId) {
		return PtgManager.isPtgName(ptgId) || PtgManager.isPtgNameX(ptgId) || PtgManager.isPtgFunc(ptgId) || PtgManager.isPtgFuncVar(ptgId)
				|| PtgManager.isPtgRef3d(ptgId) || PtgManager.isPtgArea3d(ptgId) || PtgManager.isPtgRefErr3d(ptgId) || PtgManager.isPtgAreaErr3d(ptgId);
	}

	/**
	 * Queues nodes in the order calculate evaluates them, children before parent; a ControlPtgNode
	 * is skipped itself, but its children are still queued.
	 */
	protected void fill(Queue<PtgNode> queue, PtgNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			fill(queue, node.getChild(i));
		}

		if (!(node instanceof ControlPtgNode)) {
			queue.offer(node);
		}
	}

	/**
	 * A checked exception for confirmFuncPtgNode; because it is an inner class, each instance is
	 * created from a rebuilder instance.
	 */
	class MemFuncException extends java.lang.Exception {
	}

}
