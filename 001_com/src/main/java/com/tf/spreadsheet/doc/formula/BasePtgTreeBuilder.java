package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.func.CVFunctionInfo;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

/**
 * Turns the parse tree of a formula into the Ptg tree that is written as formula bytes.
 * <p>
 * Each visit builds the token of its node, adds it to the token being built (current) and
 * leaves current as it was, so the tokens take the shape of the parse tree. The whitespace kept
 * on the parse nodes becomes space attribute children of the tokens.
 * Subclasses decide how references are made for their kind of formula.
 */
public abstract class BasePtgTreeBuilder implements FormulaParserVisitor {

	protected ABook book;
	protected XTIParser xtiParser;

	/** the root of the tree being built */
	protected RootPtgNode root;

	/** the token the next token is added to */
	protected PtgNode current;

	/** the formula type, one of {@link IFormulaType} */
	protected byte formulaType;

	/** the sheet the formula belongs to, or -1 */
	protected int sheetIndex;

	/** the cell relative references are taken from */
	protected int row;
	protected int col;

	/** references are written in R1C1 style */
	protected boolean isRCType;

	/** R1C1 references are taken as the system writes them */
	protected boolean sysRCType;

	/** the tree is only looked at, not calculated; argument counts are not checked */
	private boolean justMakeTree;

	/** the formula has tokens that cannot be shared by other cells */
	protected boolean sharedFormulaPrevented;

	BasePtgTreeBuilder(ABook book, XTIParser xtiParser) {
		this.book = book;
		this.xtiParser = xtiParser;
	}

	/**
	 * Resets the tree and the sharing flag for the next formula; justMakeTree carries over from
	 * one formula to the next.
	 */
	void init(byte formulaType, int sheetIndex, int row, int col, boolean isRCType, boolean sysRCType) {
		this.formulaType = formulaType;
		this.sheetIndex = sheetIndex;
		this.row = row;
		this.col = col;
		this.isRCType = isRCType;
		this.sysRCType = sysRCType;
		this.root = null;
		this.current = null;
		this.sharedFormulaPrevented = false;
	}

	RootPtgNode getPtgTree() {
		return root;
	}

	boolean isJustMakeTree() {
		return justMakeTree;
	}

	void setJustMakeTree(boolean justMakeTree) {
		this.justMakeTree = justMakeTree;
	}

	boolean isSharedFormulaPrevented() {
		return sharedFormulaPrevented;
	}

	/**
	 * Adds the token with the whitespace of its node to the current token.
	 */
	private Object addLeaf(PtgNode ptg, SimpleNode node, Object data) {
		ptg.appendSpaceAttr(node);
		current.addChild(ptg);
		return data;
	}

	/**
	 * Builds the children of the node under the token, then adds the token.
	 */
	private Object addWithChildren(PtgNode ptg, SimpleNode node, Object data) {
		// Children are built under the token, then current is put back so the next siblings go to
		// the parent.
		PtgNode original = current;
		current = ptg;
		node.childrenAccept(this, data);
		ptg.appendSpaceAttr(node);
		original.addChild(ptg);
		current = original;
		return data;
	}

	public Object visit(SimpleNode node, Object data) {
		return node.childrenAccept(this, data);
	}

	public Object visit(NodeNone node, Object data) {
		// The root node must be visited first: every other visit adds to current, which is null
		// until here.
		root = new RootPtgNode();
		current = root;
		node.childrenAccept(this, data);
		return data;
	}

	public Object visit(NodeBinaryOper node, Object data) {
		PtgNode op = PtgManager.isPtgReferenceOper(node.getOperator())
				? new ReferenceOperatorPtgNode(node.getOperator())
				: new OperatorPtgNode(node.getOperator());
		return addWithChildren(op, node, data);
	}

	public Object visit(NodeUnaryOper node, Object data) {
		return addWithChildren(new OperatorPtgNode(node.getOperator()), node, data);
	}

	public Object visit(NodeParen node, Object data) {
		return addWithChildren(new ParenPtgNode(), node, data);
	}

	/**
	 * A function of the function table becomes a function token with its number; a function that
	 * takes a fixed number of arguments uses the short form. A function of no number (an extended
	 * one) is called through its add-in name, and an unknown function through a defined name.
	 */
	public Object visit(NodeFunction node, Object data) {
		String image = node.getValue();
		// Drops the "(" the parser keeps: "SUM(" gives SUM.
		String name = image.endsWith("(") ? image.substring(0, image.length() - 1) : image;
		int paramCount = node.jjtGetNumChildren();

		CVFunctionTable table = book.getFunctionTable();
		int index = table.getBasicFunctionNumber(name);
		Function function = table.getFunction(name);

		FuncPtgNode func;
		PtgNode nameNode = null;
		if (index >= 0) {
			CVFunctionInfo info = table.getFunctionInfo(index, null);
			// Argument counts are checked only for a tree that is calculated; a count outside the
			// range throws with the name.
			if (!justMakeTree && (paramCount < info.getMin() || paramCount > info.getMax())) {
				throw new IllegalArgumentException(name);
			}
			// A fixed count needs no argument count in the token.
			func = info.getMin() == info.getMax()
					? new FuncPtgNode(index, function)
					: new FuncVarPtgNode(index, function, paramCount);
		} else {
			if (function != null) {
				CVSupBook addin = new CVSupBook(book);
				addin.setAddInFunction(true);
				int supBook = book.m_SupBookMgr.getIndexOf(addin);
				nameNode = new NameXPtgNode(book.m_xtiMgr.getIndexOf(supBook, 0xfffe, 0xfffe), name.toUpperCase());
			} else {
				nameNode = new NamePtgNode(name);
			}
			// Uses 255 with one more argument, because the name token is the first child:
			// MYFUNC(a, b) gets 3.
			func = new FuncVarPtgNode(255, function, paramCount + 1);
		}

		PtgNode original = current;
		current = func;
		// The name goes in before the arguments so it stays the first child.
		if (nameNode != null) {
			func.addChild(nameNode);
		}
		node.childrenAccept(this, data);
		func.appendSpaceAttr(node);
		original.addChild(func);
		current = original;
		return data;
	}

	public Object visit(NodeMissArg node, Object data) {
		return addLeaf(new MissArgPtgNode(), node, data);
	}

	/**
	 * The token text without its quotes, a doubled quote read as one.
	 */
	public Object visit(NodeString node, Object data) {
		return addLeaf(new StrPtgNode(unquote(node.getValue())), node, data);
	}

	private static String unquote(String image) {
		String s = image;
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
			s = s.substring(1, s.length() - 1);
		}
		// Quotes are stripped only when both ends have one: "say ""hi""" gives say "hi".
		return s.replace("\"\"", "\"");
	}

	/**
	 * An operand with a sheet prefix: a 3D reference, a name of that sheet or of another book, a
	 * 3D reference error, or a row number kept with its sheet for a row range such as
	 * Sheet1!1:3.
	 */
	public Object visit(NodeSheet node, Object data) {
		String prefix = ((NodeString) node.jjtGetChild(0)).getValue();
		if (prefix.endsWith("!")) {
			prefix = prefix.substring(0, prefix.length() - 1);
		}
		SimpleNode operand = (SimpleNode) node.jjtGetChild(1);
		int xti = xtiParser.parse(prefix);
		// An unknown sheet or book is refused.
		if (xti < 0) {
			throw new IllegalArgumentException(prefix);
		}
		// Any operand with a sheet prefix keeps the formula from being shared.
		sharedFormulaPrevented = true;

		PtgNode ptg;
		if (operand instanceof NodeNumber) {
			// The row number is kept with its sheet name, as for Sheet1!1:3.
			ptg = new ControlPtgNode((byte) 26);
			ptg.addChild(new StrPtgNode(prefix));
			double n = ((NodeNumber) operand).getNumber();
			ptg.addChild(PtgNodeUtil.isUnsingedInteger(n) ? (PtgNode) new IntPtgNode((int) n) : new NumPtgNode(n));
		} else if (operand instanceof NodeError) {
			byte error = ((NodeError) operand).getError();
			// Only error 23, #REF!, may follow a sheet prefix.
			if (error != 23) {
				throw new IllegalArgumentException(prefix);
			}
			ptg = new RefErr3dPtgNode(xti);
		} else {
			String text = ((NodeName) operand).getValue();
			try {
				CVRange3D range = parseRange3D(xti, text);
				ptg = range.isSingleCell() ? new Ref3dPtgNode(range) : new Area3dPtgNode(range);
			} catch (Exception e) {
				CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
				CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(cvxti.getIndexSupBook());
				if (supBook.isInternalReference()) {
					NamePtgNode name = new NamePtgNode(text);
					name.setSheetIndex(cvxti.getIndexTabFirst());
					ptg = name;
				} else {
					ptg = new NameXPtgNode(xti, text);
				}
			}
		}
		return addLeaf(ptg, node, data);
	}

	/**
	 * A cell reference, or else a defined name.
	 */
	public Object visit(NodeName node, Object data) {
		String text = node.getValue();
		PtgNode ptg;
		try {
			CVRange range = new CVRange();
			RangeParser.parseRefString(book, range, row, col, text, isRCType);
			ptg = range.isSingleCell() ? new RefPtgNode(range) : new AreaPtgNode(range);
		} catch (Exception e) {
			// A name keeps the formula from being shared. It is scoped to the sheet only when
			// defined there; otherwise it stays a book name.
			sharedFormulaPrevented = true;
			NamePtgNode name = new NamePtgNode(text);
			if (sheetIndex >= 0 && book.getNameMgr().indexOfDefName(text, sheetIndex) >= 0) {
				name.setSheetIndex(sheetIndex);
			}
			ptg = name;
		}
		return addLeaf(ptg, node, data);
	}

	/**
	 * A whole number from 0 to 65535 is written as an integer, any other as a double.
	 */
	public Object visit(NodeNumber node, Object data) {
		double n = node.getNumber();
		// 3 becomes an integer; 3.5, -1 and 70000 each become a double.
		PtgNode ptg = PtgNodeUtil.isUnsingedInteger(n) ? (PtgNode) new IntPtgNode((int) n) : new NumPtgNode(n);
		return addLeaf(ptg, node, data);
	}

	public Object visit(NodeError node, Object data) {
		byte error = node.getError();
		return addLeaf(error == 23 ? new RefErrPtgNode() : new ErrPtgNode(error), node, data);
	}

	public Object visit(NodeBool node, Object data) {
		return addLeaf(new BoolPtgNode(node.getBool()), node, data);
	}

	/**
	 * An array constant: its values are written as the content of the formula, row by row.
	 */
	public Object visit(NodeArray node, Object data) {
		int rows = node.jjtGetNumChildren();
		// The width is taken from the first row; every row must hold exactly as many values.
		int cols = node.jjtGetChild(0).jjtGetNumChildren();
		CVByteReadWriter content = new CVByteReadWriter(book);
		// Both counts are stored less one: {1,2;3,4} gives 1 and 1.
		content.write((byte) (cols - 1));
		content.write((short) (rows - 1));
		for (int i = 0; i < rows; i++) {
			Node rowNode = node.jjtGetChild(i);
			for (int j = 0; j < cols; j++) {
				if (j >= rowNode.jjtGetNumChildren()) {
					throw new IllegalArgumentException("array rows of different length");
				}
				writeArrayElement(content, rowNode.jjtGetChild(j));
			}
			if (rowNode.jjtGetNumChildren() > cols) {
				throw new IllegalArgumentException("array rows of different length");
			}
		}
		return addLeaf(new ArrayPtgNode(PtgNodeUtil.extractByteArray(content), rows - 1, cols - 1), node, data);
	}

	private static void writeArrayElement(CVByteReadWriter content, Node element) {
		if (element instanceof NodeNumber) {
			// Each element is a type byte and its value: 1 a number, 2 a string with its length in
			// bytes (twice its chars) then its chars, 4 a boolean, 16 an error. The last two are
			// followed by seven skipped bytes.
			content.write((byte) 1);
			content.write(((NodeNumber) element).getNumber());
		} else if (element instanceof NodeString) {
			String s = unquote(((NodeString) element).getValue());
			content.write((byte) 2);
			content.write((short) (s.length() * 2));
			for (int i = 0; i < s.length(); i++) {
				content.write(s.charAt(i));
			}
		} else if (element instanceof NodeBool) {
			content.write((byte) 4);
			content.write(((NodeBool) element).getBool());
			content.movePos(7);
		} else {
			// Any other element is taken as an error; a node of another kind fails its cast.
			content.write((byte) 16);
			content.write(((NodeError) element).getError());
			content.movePos(7);
		}
	}

	// ------------------------------------------------------------------
	// helpers of the subclasses
	// ------------------------------------------------------------------

	/**
	 * Parses an area such as "A:B", "1:5" or "A1:C3".
	 */
	protected CVRange parseRange(String rangeStr) throws Exception {
		CVRange range = new CVRange();
		RangeParser.parseRefString(book, range, row, col, rangeStr, isRCType);
		return range;
	}

	/**
	 * Parses a reference on the sheets of the XTI.
	 */
	protected CVRange3D parseRange3D(int xti, String rangeStr) throws Exception {
		CVRange range = parseRange(rangeStr);
		CVRange3D range3D = new CVRange3D((short) xti, range);
		CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
		// The sheets are the first and last of the XTI.
		range3D.setSheetIndex(cvxti.getIndexTabFirst(), cvxti.getIndexTabLast());
		return range3D;
	}

	/**
	 * An intersection needs references on both sides: a text or logical constant is refused.
	 */
	protected void buildIsectBinaryOper(NodeBinaryOper node, PtgNode left, PtgNode right) {
		if (left instanceof StrPtgNode || left instanceof BoolPtgNode || right instanceof StrPtgNode
				|| right instanceof BoolPtgNode) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * An error other than #REF! cannot be an operand of a reference operator.
	 */
	protected boolean isNotRefError(PtgNode node) {
		return node instanceof ErrPtgNode && ((ErrPtgNode) node).getError() != 23;
	}

	/**
	 * A function that does not return a reference cannot be an operand of a reference operator.
	 */
	protected boolean isNotReturnClassOfFunctionReference(PtgNode node) {
		if (node instanceof FuncPtgNode) {
			Function f = ((FuncPtgNode) node).getFunction();
			// A function of unknown kind is not refused.
			return f != null && f.getReturnClass() != 3;
		}
		return false;
	}
}
