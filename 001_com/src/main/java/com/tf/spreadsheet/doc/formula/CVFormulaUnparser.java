/*
 * Turns the binary token form of a spreadsheet formula into formula text, or into a node tree for
 * other callers. init splits the input into the token area and a trailing constant area, and
 * resets the shared node stack. makeSimpleTree or makeTree then reads tokens in postfix order:
 * operands are pushed, and operators pop their operands as children, so the node left on top
 * becomes the root. makeString walks that tree recursively, appending text to a StringBuilder. It
 * uses xtiUnparser for sheet prefixes and symbols for separators. The readers, stack, formulaType
 * and sheetIndex hold state for one call, so init must run before any tree is built, and calls on
 * one instance share this state.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRange3DErr;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.TableInfo;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

/**
 * A formula unparser for spreadsheet
 */
public class CVFormulaUnparser implements PtgTokens {

	/** a book especially excel book. */
	protected ABook book;

	/** a formula reader */
	private CVByteReadWriter formulaReader;

	/** a array constant(array formula) content reader */
	private CVByteReadWriter contentReader;

	/**
	 * Postfix work stack shared by both tree builders and the consume helpers; init clears it, and
	 * after a build its top is the root.
	 */
	private Stack<PtgNode> stack;

	/** true if you will unparse r1c1 style formulas. */
	private boolean isRCType;

	/**
	 * Source of locale-dependent separators: the array column separator, function argument
	 * separators, and the text of reference operators.
	 */
	private FormulaSymbols symbols;

	/**
	 * Turns an XTI index into the sheet-prefix text written before '!' for names, external names
	 * and 3D references.
	 */
	protected XTIUnparser xtiUnparser;

	/** Formula Type. */
	private byte formulaType;

	/**
	 * Sheet the current formula belongs to, set by init; table strings and memory-area regions
	 * resolve against this sheet.
	 */
	private int sheetIndex;
	
	/**
	 * Uses the book's own XTI unparser and A1 style.
	 */
	public CVFormulaUnparser(ABook book) {
		this(book, book.m_xtiMgr.getXTIUnparser(), false);
	}
	
	/**
	 * Same as the one-argument form, but isRC picks the default reference style.
	 */
	public CVFormulaUnparser(ABook book, boolean isRC) {
		this(book, book.m_xtiMgr.getXTIUnparser(), isRC);
	}
	
	/**
	 * Takes a caller-supplied XTI unparser and uses A1 style.
	 */
	public CVFormulaUnparser(ABook book, XTIUnparser xtiUnparser) {
		this(book, xtiUnparser, false);
	}

	/**
	 * Constructor
	 */
	public CVFormulaUnparser(ABook book, XTIUnparser xtiUnparser, boolean isRC) {
		// Supplies a fresh FormulaSymbols, so separators come from its defaults.
		this(book, xtiUnparser, new FormulaSymbols(), isRC);
	}
	
	public CVFormulaUnparser(ABook book, XTIUnparser xtiUnparser, FormulaSymbols symbols, boolean isRC) {
		this.book = book;
		// Created once and re-pointed at each new formula by init; contentReader is instead
		// created by init only when constant bytes follow the tokens.
		this.formulaReader = new CVByteReadWriter(book, 0);
		this.stack = new Stack<PtgNode>();
		this.isRCType = isRC;
		this.symbols = symbols;
		this.xtiUnparser = xtiUnparser;
	}

	/**
	 * Consumes two sub trees from the stack and adds them to the node
	 */
	private void consumeBinaryOperand(PtgNode node, Stack<PtgNode> stack) {
		// The first pop is the right operand, because it was pushed last.
		PtgNode child1 = stack.pop();
		PtgNode child2 = stack.pop();

		// Inserting both at index 0 restores source order: with stack [A, B], child1 is B and
		// child2 is A, giving children [A, B].
		node.addChild(0, child1);
		node.addChild(0, child2);
	}

	/**
	 * Consumes one sub tree from the stack and adds it to the node
	 */
	private void consumeUnaryOperand(PtgNode node, Stack<PtgNode> stack) {
		// The operand is the most recent node; index 0 puts it ahead of any space nodes already
		// attached.
		PtgNode child = stack.pop();

		node.addChild(0, child);
	}

	/**
	 * Consumes the space nodes on top of the stack and adds them to the node.
	 * Skip nodes found on the way are kept on the stack.
	 */
	private void consumeOwnSpaces(Stack<PtgNode> stack, PtgNode node) {
		// Created only when a skip node actually sits above the spaces, to avoid an allocation in
		// the common case.
		Stack<PtgNode> tempStack = null;

		while (!stack.isEmpty()) {
			PtgNode temp = stack.peek();

			// Skip nodes are lifted aside so that space nodes under them can still attach to this
			// node. They are not attached themselves.
			if (temp instanceof SkipAttrPtgNode) {
				if (tempStack == null) {
					tempStack = new Stack<PtgNode>();
				}
				// Each is moved to tempStack; popping tempStack back later reverses the order
				// twice, so the skip nodes return in their original order.
				tempStack.push((SkipAttrPtgNode) stack.pop());
				continue;

			} else if (temp instanceof SpaceAttrPtgNode) {
				// Each space goes in at index 0, so spaces keep their token order ahead of any
				// operands added afterwards.
				node.addChild(0, stack.pop());

			} else {
				// not needs anymore
				break;
			}
		}

		// Puts the lifted skip nodes back on top of the stack, where they were before the call.
		if (tempStack != null) {
			while (tempStack.size() > 0) {
				stack.push(tempStack.pop());
			}
		}
	}

	/**
	 * Flat builder used by the string unparse paths. The length argument is an absolute end
	 * position in reader, not a byte count. Nested sub-expression tokens recurse with their own
	 * end position and push their nodes straight onto the stack with no wrapper. It makes no skip,
	 * choose or if attribute nodes, and leaves Function objects unset.
	 */
	private void makeSimpleTree(CVByteReadWriter reader, int length, int row, int column) {

		while (reader.getPos() < length) {

			byte op = reader.readByte();

			switch (op) {
			case 1: {
				stack.push(new ControlPtgNode(op));
				// No payload is kept, but its 8 bytes are skipped so the next read lands on the
				// next token.
				reader.movePos(8);
				continue;
			}
			case 2: {
				// Two ints (8 bytes) give the cell that the table is looked up by when it is
				// written out.
				int tableRow = reader.readInt();
				int tableCol = reader.readInt();
				stack.push(new TablePtgNode(tableRow, tableCol));
				continue;
			}
			case 25:
				// Attribute tokens carry one flag byte followed by a flag-specific payload; the
				// flag alone decides the node built, if any.
				byte flags = reader.readByte();

				switch (flags) {
				case 64:
				case 65: {
					byte type = reader.readByte();
					byte count = reader.readByte();

					// Space attributes become standalone nodes; the next token to call
					// consumeOwnSpaces pulls them in as its children.
					SpaceAttrPtgNode sapgNode = new SpaceAttrPtgNode(type, count);
					if (flags == 65) {
						// Flag 65 is the same space attribute with the volatile mark set on the
						// node.
						sapgNode.setVolatile();
					}
					stack.push(sapgNode);
					continue;
				}
				case 1:
				case 2: {
					// for reducing the node list
					// we don't consider these.
					reader.movePos(2);
					continue;
				}
				case 4: {
					// skips the offset table as well
					reader.movePos(reader.readShort() * 2 + 2);
					continue;
				}
				case 16: {
					reader.movePos(2);
					// The SUM attribute wraps the single operand on top of the stack, after taking
					// any spaces above it.
					SumAttrPtgNode node = new SumAttrPtgNode();

					consumeOwnSpaces(stack, node);
					consumeUnaryOperand(node, stack);
					stack.push(node);
					continue;
				}
				case 32: {
					// for reducing the node list
					// we don't consider these.
					reader.movePos(2);
					continue;
				}

				default:
					// unknown flag
					reader.movePos(2);
				}
				// Leaves the outer switch only; the while loop then reads the next token.
				break;

			case 33:
			case 65:
			case 97: {
				// Fixed-argument function: only the id is stored, and the argument count comes
				// from the table's minimum for that id.
				int funcId = reader.readShort();
				int paramNum = book.getFunctionTable().getMinParamCount(funcId, null);

				FuncPtgNode fpgNode = new FuncPtgNode(op, funcId, null);
				// Spaces are taken before the arguments because they sit above them on the stack.
				consumeOwnSpaces(stack, fpgNode);

				for (int i = 0; i < paramNum; i++) {
					// Index-0 inserts undo the pop order. With stack [x, y] and two arguments, y
					// is inserted and then x, leaving [x, y].
					fpgNode.addChild(0, stack.pop());
				}
				stack.push(fpgNode);
				continue;
			}
			case 34:
			case 66:
			case 98: {

				// Variable-argument function: the count byte comes before the 2-byte id, and that
				// count decides how many nodes are popped.
				byte paramNum = reader.readByte();
				int funcId = reader.readShort();

				PtgNode fvpgNode = new FuncVarPtgNode(op, funcId, null, paramNum);
				consumeOwnSpaces(stack, fvpgNode);

				for (int i = 0; i < paramNum; i++) {
					fvpgNode.addChild(0, stack.pop());
				}
				stack.push(fvpgNode);
				continue;
			}
			case 23: {
				// 2-byte length read first. If the UTF-16LE decode throws, the exception is only
				// traced and no node is pushed.
				int strLength = reader.readShort();
				try {
					String str = reader.readString(strLength, "UTF-16LE");
					StrPtgNode spgNode = new StrPtgNode(str);
					consumeOwnSpaces(stack, spgNode);
					stack.push(spgNode);
				} catch (UnsupportedEncodingException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
				continue;
			}
			case 28: {
				// One byte of error code; ErrPtgNode maps it to text when written.
				byte errorCode = reader.readByte();
				ErrPtgNode epgNode = new ErrPtgNode(errorCode);
				consumeOwnSpaces(stack, epgNode);
				stack.push(epgNode);
				continue;
			}

			case 22: {
				// Missing argument has no payload; it still collects its spaces so they are
				// written where the argument would be.
				MissArgPtgNode maNode = new MissArgPtgNode();
				consumeOwnSpaces(stack, maNode);
				stack.push(maNode);
				continue;
			}
			case 31: {
				// An 8-byte double payload.
				NumPtgNode npgNode = new NumPtgNode(reader.readDouble());
				consumeOwnSpaces(stack, npgNode);
				stack.push(npgNode);
				continue;
			}
			case 32:
			case 64:
			case 96: {
				// The array token's own 7 bytes are skipped. The values are read from
				// contentReader, which moves forward array by array, so arrays must be consumed in
				// token order.
				reader.movePos(7);

				try {
					StringBuilder arrayStr = new StringBuilder();
					// Both counts are stored minus one: a stored column byte of 2 means 3 columns,
					// and a stored row short of 0 means 1 row.
					int columnCount = contentReader.readByteToInt() + 1;
					int rowCount = contentReader.readShort() + 1;

					arrayStr.append('{');

					out: for (int r = 0; r < rowCount; r++) {
						for (int c = 0; c < columnCount; c++) {
							byte type = contentReader.readByte();
							// Type 1 is an 8-byte double, formatted by NumberCharExtractor in the
							// general number style.
							if (type == 1) {
								double value = contentReader.readDouble();
								NumberCharExtractor ne = new NumberCharExtractor(value, false);
								char[] array = ne.toExcelGeneralFormatChar();

								arrayStr.append(array);

							} else if (type == 2) {
								// Type 2 is a length-prefixed UTF-16LE string, quoted with
								// embedded quotes doubled by unparseString.
								int valueLength = contentReader.readShort();
								String value = contentReader.readString(valueLength, "UTF-16LE");
								arrayStr.append(unparseString(value));

							} else if (type == 4) {
								// Type 4 is a value byte followed by 7 padding bytes, so every
								// non-string cell takes the same 8 bytes after its type.
								int boolVal = contentReader.readByte() & 0xff;
								contentReader.movePos(7); // 0
								if (boolVal == 0) {
									arrayStr.append(LogicalValues.getFalse());

								} else {
									arrayStr.append(LogicalValues.getTrue());
								}
							} else if (type == 16) { // 0x10
								// Type 16 is an error code byte followed by 7 padding bytes,
								// written as the error's text.
								int errorCode = contentReader.readByte();
								contentReader.movePos(7); // 0
								arrayStr.append(CVErr.getErrorChars((byte) errorCode));

							} else {
								// unknown type, stop reading the array
								break out;
							}

							// Separators go between cells only. With a comma as column separator,
							// a 2×2 array holding 1, 2, 3, 4 becomes {1,2;3,4}.
							if (c < columnCount - 1) {
								arrayStr.append(symbols.getArrayColumnSeperator());
							}
						}
						if (r < rowCount - 1) {
							// Rows are always joined with ';', whatever the symbols say.
							arrayStr.append(';');
						}
					}
					arrayStr.append('}');
					ArrayPtgNode apgNode = new ArrayPtgNode(op, arrayStr.toString());
					consumeOwnSpaces(stack, apgNode);
					stack.push(apgNode);

				} catch (Exception e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
				continue;
			}
			case 30: {
				IntPtgNode ipgNode = new IntPtgNode(reader.readShort());
				consumeOwnSpaces(stack, ipgNode);
				stack.push(ipgNode);
				continue;
			}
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
			case 14: {
				// Binary operators take any spaces above them first, then the two operands
				// beneath.
				OperatorPtgNode newNode = new OperatorPtgNode(op);

				consumeOwnSpaces(stack, newNode);
				consumeBinaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 15:
			case 16:
			case 17: {
				// Reference operators receive symbols so their operator text follows the
				// configured separators.
				ReferenceOperatorPtgNode newNode = new ReferenceOperatorPtgNode(op, symbols);

				consumeOwnSpaces(stack, newNode);
				consumeBinaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 18:
			case 19:
			case 20: {
				// Unary operators take one operand; makeString decides whether the operator is
				// written before or after it.
				OperatorPtgNode newNode = new OperatorPtgNode(op);

				consumeOwnSpaces(stack, newNode);
				consumeUnaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 21: {
				// An explicit parenthesis node wraps one operand. It is the only source of
				// parentheses in the output apart from function calls.
				ParenPtgNode ppgNode = new ParenPtgNode();

				consumeOwnSpaces(stack, ppgNode);
				consumeUnaryOperand(ppgNode, stack);
				stack.push(ppgNode);
				continue;
			}

			case 29: {
				// Boolean constant, read by readBool.
				BoolPtgNode bpgNode = new BoolPtgNode(reader.readBool());
				consumeOwnSpaces(stack, bpgNode);
				stack.push(bpgNode);
				continue;
			}

			case 35:
			case 67:
			case 99: {

				// The stored index is one-based: index 1 reads entry 0 of the name manager.
				int nameIndex = reader.readShort();
				CVName name = book.getNameMgr().get(nameIndex - 1);
				NamePtgNode npgNode = new NamePtgNode(op, nameIndex, name.getName());
				// Keeps the name's sheet index, so makeString can put a sheet prefix on
				// sheet-level names.
				npgNode.setSheetIndex(name.getSheetIndex());

				consumeOwnSpaces(stack, npgNode);
				stack.push(npgNode);
				continue;
			}
			case 36:
			case 68:
			case 100: {
				CVRange range = new CVRange();
				// readRef fills row and column; the class type records which of the three opcodes
				// was seen.
				reader.readRef(range);
				range.setClassType(op);

				// Only when formulaType is 105 is the range adjusted against the row and column
				// passed in.
				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, range, row, column);
				}
				RefPtgNode refPtgNode = new RefPtgNode(op, range);
				consumeOwnSpaces(stack, refPtgNode);

				stack.push(refPtgNode);

				continue;
			}
			case 37:
			case 69:
			case 101: {
				CVRange range = new CVRange();
				// Same as the single-cell case, but readArea fills both corners.
				reader.readArea(range);
				range.setClassType(op);

				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, range, row, column);
				}
				AreaPtgNode areaPtgNode = new AreaPtgNode(op, range);
				consumeOwnSpaces(stack, areaPtgNode);

				stack.push(areaPtgNode);

				continue;
			}
			case 38:
			case 70:
			case 102: {

				// Four bytes are skipped before the 2-byte sub-expression length.
				reader.movePos(4);
				int cceLength = reader.readShort();
				// The constant-area block for this token (a count, then 16 bytes per entry) is
				// skipped, so later arrays still read from their own place.
				int arrayLength = contentReader.readShort();
				contentReader.movePos(arrayLength * 16);
				// The end is an absolute position: with reader at 20 and cceLength 9, the nested
				// tokens are read up to position 29.
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 39:
			case 71:
			case 103: {

				reader.movePos(4);
				int cceLength = reader.readShort();
				// No constant-area data here; only the nested tokens are read, and their nodes
				// stay on the stack unwrapped.
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 40:
			case 72:
			case 104: {

				reader.movePos(4);
				int cceLength = reader.readShort();
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 41:
			case 73:
			case 105: {
				// This opcode has no 4-byte prefix; the length comes straight after the opcode.
				int cceLength = reader.readShort();
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 42:
			case 74:
			case 106: {

				// The 8 position bytes are skipped, as the node always writes as an error.
				reader.movePos(8);
				RefErrPtgNode reNode = new RefErrPtgNode(op);
				consumeOwnSpaces(stack, reNode);
				stack.push(reNode);
				continue;
			}
			case 43:
			case 75:
			case 107: {

				// An area error has 16 bytes of position, all skipped.
				reader.movePos(16);
				AreaErrPtgNode aeNode = new AreaErrPtgNode(op);
				consumeOwnSpaces(stack, aeNode);
				stack.push(aeNode);
				continue;
			}
			case 44:
			case 76:
			case 108: {
				CVRange range = new CVRange();
				// Relative reference: readRefN resolves it against row and column, and book.isXlsx
				// is passed to it as well.
				reader.readRefN(range, row, column, book.isXlsx);
				range.setClassType(op);

				RefNPtgNode refNPtgNode = new RefNPtgNode(op, range);
				consumeOwnSpaces(stack, refNPtgNode);

				stack.push(refNPtgNode);

				continue;
			}
			case 45:
			case 77:
			case 109: {
				CVRange range = new CVRange();
				// The area version of the relative reference, resolved the same way.
				reader.readAreaN(range, row, column, book.isXlsx);
				range.setClassType(op);

				AreaNPtgNode areaNNode = new AreaNPtgNode(op, range);
				consumeOwnSpaces(stack, areaNNode);

				stack.push(areaNNode);

				continue;
			}
			case 46:
			case 78:
			case 110: {

				// Like the earlier block with the constant-area skip, but without the 4-byte
				// prefix.
				int cceLength = reader.readShort();
				int arrayLength = contentReader.readShort();
				contentReader.movePos(arrayLength * 16);
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 47:
			case 79:
			case 111: {

				int cceLength = reader.readShort();
				makeSimpleTree(reader, cceLength + reader.getPos(), row, column);
				continue;
			}
			case 57:
			case 89:
			case 121: {
				// Two shorts: the XTI index and the external name index, both used to fetch the
				// name text from the book.
				int xtiIndex = reader.readShort();
				int externNameIndex = reader.readShort();

				CVExternName externName = book.getExternName(xtiIndex, externNameIndex);
				NameXPtgNode npgNode = new NameXPtgNode(op, xtiIndex, externNameIndex, externName.getName());
				consumeOwnSpaces(stack, npgNode);

				stack.push(npgNode);
				continue;
			}
			case 58:
			case 90:
			case 122: {
				CVRange3D msRange = new CVRange3D();
				// 3D reference: readRef3d fills the sheet span and cell, and the same formulaType
				// 105 adjustment applies.
				reader.readRef3d(msRange);
				msRange.setClassType(op);
				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, msRange, row, column);
				}
				Ref3dPtgNode ref3dPtgNode = new Ref3dPtgNode(op, msRange);
				consumeOwnSpaces(stack, ref3dPtgNode);
				stack.push(ref3dPtgNode);
				continue;
			}
			case 59:
			case 91:
			case 123: {

				CVRange3D msRange = new CVRange3D();
				reader.readArea3d(msRange);
				msRange.setClassType(op);

				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, msRange, row, column);
				}
				Area3dPtgNode area3dPtgNode = new Area3dPtgNode(op, msRange);
				consumeOwnSpaces(stack, area3dPtgNode);

				stack.push(area3dPtgNode);
				continue;
			}
			case 60:
			case 92:
			case 124: {

				// The XTI short is read before the node is pushed; the 8 position bytes after it
				// are skipped afterwards.
				RefErr3dPtgNode ree3dNode = new RefErr3dPtgNode(op, reader.readShort());
				consumeOwnSpaces(stack, ree3dNode);
				stack.push(ree3dNode);
				reader.movePos(8);
				continue;
			}
			case 61:
			case 93:
			case 125: {

				// Same as the 3D reference error, with 16 position bytes.
				AreaErr3dPtgNode aeNode = new AreaErr3dPtgNode(op, reader.readShort());
				consumeOwnSpaces(stack, aeNode);
				stack.push(aeNode);
				reader.movePos(16);
				continue;
			}

			default:
				// unsupported token
				continue;
			}
		}
	}

	/**
	 * Full builder for makeTree callers. Unlike makeSimpleTree, it keeps skip, choose and if
	 * attribute nodes unless isAOOXML is set. It attaches Function objects, wraps each memory
	 * sub-expression in its own node, and turns 3D references with an unknown sheet into error
	 * nodes.
	 */
	private void makeTree(CVByteReadWriter reader, int length, int row, int column, boolean isAOOXML) {

		byte flag_ = 0;

		while (reader.getPos() < length) {
			
			byte op = reader.readByte();

			switch (op) {
			case 1: {
				stack.push(new ControlPtgNode(op));
				reader.movePos(8);
				continue;
			}
			case 2: {
				int tableRow = reader.readInt();
				int tableCol = reader.readInt();
				stack.push(new TablePtgNode(tableRow, tableCol));
				continue;
			}
			case 25:
				// Kept outside the loop, but each attribute token overwrites it before it is
				// tested.
				flag_ = reader.readByte();
				
				switch (flag_) {
				case 64:
				case 65: {
					
					byte type = reader.readByte();
					byte count = reader.readByte();
					
					SpaceAttrPtgNode sapgNode = new SpaceAttrPtgNode(type, count);
					if (flag_ == 65) {
						sapgNode.setVolatile();
					}
					stack.push(sapgNode);
					continue;
				}
				case 8: {
					reader.movePos(2);
					if (!isAOOXML) {
						// Skip attributes become nodes only for non-AOOXML input; consumeOwnSpaces
						// lifts them aside rather than attaching them.
						stack.push(new SkipAttrPtgNode());
					}
					continue;
				}
				case 4: {
					// skips the offset table as well
					reader.movePos(reader.readShort() * 2 + 2);
					if (!isAOOXML) {
						// After the offset table is skipped (count*2+2 bytes past the count), a
						// choose marker is pushed for non-AOOXML input.
						stack.push(new ChooseAttrPtgNode());
					}
					continue;
				}
				case 16: {

					reader.movePos(2);
					SumAttrPtgNode node = new SumAttrPtgNode();

					consumeOwnSpaces(stack, node);
					consumeUnaryOperand(node, stack);
					stack.push(node);
					continue;
				}
				case 1:
				case 32: {
					// for reducing the node list
					// we don't consider these.
					reader.movePos(2);
					continue;
				}
				case 2: {
					reader.movePos(2);
					if (!isAOOXML) {
						// The if attribute leaves a marker node for non-AOOXML input, and 2
						// payload bytes are skipped.
						stack.push(new IfAttrPtgNode());
					}
					continue;
				}
				default:
					// unknown flag
					reader.movePos(2);
					// Unknown flags still push a skip node for non-AOOXML input, so their position
					// in the token stream is kept.
					if (!isAOOXML) {
						stack.push(new SkipAttrPtgNode());
					}
					continue;
				}

			case 33: // 0x21(0x41, 0x61)
			case 65:
			case 97:
			{
				int funcId = reader.readShort();
				CVFunctionTable table = book.getFunctionTable();
				// The Function comes from the basic table by id, and the argument count from the
				// table's minimum.
				Function f = table.getBasicFunction(funcId);
				
				int paramNum = table.getMinParamCount(funcId, null);

				FuncPtgNode fpgNode = new FuncPtgNode(op, funcId, f);
				consumeOwnSpaces(stack, fpgNode);

				for (int i = 0; i < paramNum; i++) {
					fpgNode.addChild(0, stack.pop());
				}
				stack.push(fpgNode);
				continue;
			}
			case 34: // 0x22(0x42, 0x62)
			case 66:
			case 98:
			{
				byte paramNum = reader.readByte();
				int funcId = reader.readShort();

				CVFunctionTable table = book.getFunctionTable();
				FuncVarPtgNode fvpgNode = new FuncVarPtgNode(op, funcId, null, paramNum);
				consumeOwnSpaces(stack, fvpgNode);

				// By Java precedence, this reads (!isAOOXML && funcId == 1) || funcId == 100. It
				// holds for id 100 in any mode, and for id 1 only when isAOOXML is false.
				if (!isAOOXML && funcId == 1 || funcId == 100) {
					// attribute nodes are interleaved with the arguments,
					// so twice as many nodes are taken once one is found
					boolean addSpace = true;
					for (int i = 0; i < paramNum; i++) {
						PtgNode stackPeek;

						stackPeek = stack.pop();

						// The first popped node with id 25 doubles the count once. With 2
						// arguments, popping an argument and then an attribute raises the count to
						// 4, so 4 nodes are taken in all.
						if (addSpace && (stackPeek.getId() == 25)) {
							paramNum *= 2;
							addSpace = false;
						}
						fvpgNode.addChild(0, stackPeek);
					}
				} else {
					for (int i = 0; i < paramNum; i++) {
						fvpgNode.addChild(0, stack.pop());
					}
				}

				if (funcId == 0xff) {
					// Id 0xff calls a function by name: child 0 must be a NamePtgNode here, or the
					// cast throws.
					fvpgNode.setFunction(table.getFunction(((NamePtgNode) fvpgNode.getChild(0)).getName()));
				} else {
					// Any other id is resolved in the basic function table.
					fvpgNode.setFunction(table.getBasicFunction(funcId));
				}

				stack.push(fvpgNode);
				continue;
			}
			case 23: // 0x17
			{
				// Same as the flat builder: if the decode fails, the string node is traced and
				// skipped.
				int strLength = reader.readShort();
				try {
					String str = reader.readString(strLength, "UTF-16LE");
					StrPtgNode spgNode = new StrPtgNode(str);
					consumeOwnSpaces(stack, spgNode);
					stack.push(spgNode);
				} catch (UnsupportedEncodingException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
				continue;
			}
			case 28: // 0x1C
			{
				byte errorCode = reader.readByte();
				ErrPtgNode epgNode = new ErrPtgNode(errorCode);
				consumeOwnSpaces(stack, epgNode);
				stack.push(epgNode);
				continue;
			}
			case 29: // 0x1D
			{
				BoolPtgNode bpgNode = new BoolPtgNode(reader.readBool());
				consumeOwnSpaces(stack, bpgNode);
				stack.push(bpgNode);
				continue;
			}
			case 30: // 0x1E
			{
				IntPtgNode ipgNode = new IntPtgNode(reader.readShort());
				consumeOwnSpaces(stack, ipgNode);
				stack.push(ipgNode);
				continue;
			}
			case 31: // 0x1F
			{
				NumPtgNode npgNode = new NumPtgNode(reader.readDouble());
				consumeOwnSpaces(stack, npgNode);
				stack.push(npgNode);
				continue;
			}
			case 22: {
				MissArgPtgNode maNode = new MissArgPtgNode();
				consumeOwnSpaces(stack, maNode);
				stack.push(maNode);
				continue;
			}

			case 35: // 0x23(0x43, 0x63)
			case 67:
			case 99:
			{
				int nameIndex = reader.readShort();
				CVName name = book.getNameMgr().get(nameIndex - 1);
				NamePtgNode npgNode = new NamePtgNode(op, nameIndex, name.getName());
				npgNode.setSheetIndex(name.getSheetIndex());

				consumeOwnSpaces(stack, npgNode);
				stack.push(npgNode);
				continue;
			}
			case 3: // 0x03
			case 4: // 0x04
			case 5: // 0x05
			case 6: // 0x06
			case 7: // 0x07
			case 8: // 0x08
			case 9: // 0x09
			case 10: // 0x0A
			case 11: // 0x0B
			case 12: // 0x0C
			case 13: // 0x0D
			case 14: // 0x0E
			{
				OperatorPtgNode newNode = new OperatorPtgNode(op);

				consumeOwnSpaces(stack, newNode);
				consumeBinaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 18: // 0x12
			case 19: // 0x13
			{
				OperatorPtgNode newNode = new OperatorPtgNode(op);

				consumeOwnSpaces(stack, newNode);
				consumeUnaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 15: // 0x0F
			case 16: // 0x10
			case 17: // 0x11
			{
				ReferenceOperatorPtgNode newNode = new ReferenceOperatorPtgNode(op, symbols);

				consumeOwnSpaces(stack, newNode);
				consumeBinaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 21: // 0x15
			{
				ParenPtgNode ppgNode = new ParenPtgNode();

				consumeOwnSpaces(stack, ppgNode);
				consumeUnaryOperand(ppgNode, stack);
				stack.push(ppgNode);
				continue;
			}
			case 20: // 0x14
			{
				OperatorPtgNode newNode = new OperatorPtgNode(op);
				consumeOwnSpaces(stack, newNode);
				consumeUnaryOperand(newNode, stack);
				stack.push(newNode);
				continue;
			}
			case 32: // 0x20(0x40, 0x60)
			case 64:
			case 96:
			{
				reader.movePos(7);

				try {
					StringBuilder arrayStr = new StringBuilder();
					// Counts are stored minus one, as in the flat builder; values again come from
					// contentReader in token order.
					int columnCount = contentReader.readByteToInt() + 1;
					int rowCount = contentReader.readShort() + 1;

					arrayStr.append('{');

					out: for (int r = 0; r < rowCount; r++) {
						for (int c = 0; c < columnCount; c++) {
							byte type = contentReader.readByte();
							if (type == 1) {
								double value = contentReader.readDouble();
								NumberCharExtractor ne = new NumberCharExtractor(value, false);
								char[] array = ne.toExcelGeneralFormatChar();
								arrayStr.append(array);

							} else if (type == 2) {
								int valueLength = contentReader.readShort();
								String value = contentReader.readString(valueLength, "UTF-16LE");
								arrayStr.append(unparseString(value));

							} else if (type == 4) {
								int boolVal = contentReader.readByte() & 0xff;
								contentReader.movePos(7); // 0
								if (boolVal == 0) {
									// Literal TRUE/FALSE text is written here, where the flat
									// builder uses LogicalValues.
									arrayStr.append("FALSE");

								} else {
									arrayStr.append("TRUE");
								}
							} else if (type == 16) { // 0x10
								int errorCode = contentReader.readByte();
								contentReader.movePos(7); // 0
								arrayStr.append(CVErr.getErrorChars((byte) errorCode));

							} else {
								// unknown type, stop reading the array
								break out;
							}

							if (c < columnCount - 1) {
								arrayStr.append(symbols.getArrayColumnSeperator());
							}
						}
						if (r < rowCount - 1) {
							arrayStr.append(';');
						}
					}
					arrayStr.append('}');
					ArrayPtgNode apgNode = new ArrayPtgNode(op, arrayStr.toString());
					consumeOwnSpaces(stack, apgNode);
					stack.push(apgNode);

				} catch (Exception e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
				continue;
			}
			case 38: // 0x26(0x46, 0x66)
			case 70:
			case 102:
			{

				// Four bytes skipped, then the nested length.
				reader.movePos(4);
				int cceLength = reader.readShort();
				
				// The referenced area is read from the constant area, which moves contentReader
				// past it.
				Object obj = CVFormulaCalculator.readAreaFromContentArray(book, 
						op, sheetIndex, contentReader);
				
				if (obj instanceof CVRange) {					
					// A plain range is placed on the current sheet's XTI so the node always holds
					// a CVRegion.
					obj = new CVRegion(CVBaseUtility.getXti(
							book.getSheet(sheetIndex)), (CVRange) obj);
				}
				
				int endpos = cceLength + reader.getPos();
				
				MemAreaPtgNode node = new MemAreaPtgNode(op, (CVRegion) obj);
				
				// Recording the stack size lets the recursion's output be told apart from nodes
				// already on the stack.
				int oldSize = stack.size();
				
				makeTree(reader, endpos, row, column, isAOOXML);
				
				// For example, 2 nodes before and 5 after means the sub-expression left 3 nodes.
				// Index-0 inserts keep them in their stack order.
				int size = stack.size() - oldSize;
				
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 39: // 0x27(0x47, 0x67)
			case 71:
			case 103:
			{
				// The error byte comes first and the 3 bytes after it are skipped, then the nested
				// length.
				byte b = reader.readByte();
				reader.movePos(3);
				
				int cceLength = reader.readShort();
				int endpos = cceLength + reader.getPos();
				
				MemErrPtgNode node = new MemErrPtgNode(op, b);
				
				int oldSize = stack.size();
				
				makeTree(reader, endpos, row, column, isAOOXML);
				
				int size = stack.size() - oldSize;
				
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 40: // 0x28(0x48, 0x68)
			case 72:
			case 104:
			{

				// Same wrapping as above, after a 4-byte skip and with no constant-area data.
				reader.movePos(4);
				int cceLength = reader.readShort();
				int endpos = reader.getPos() + cceLength;
				
				MemNoMemPtgNode node = new MemNoMemPtgNode(op);
				int oldSize = stack.size();
				makeTree(reader, endpos, row, column, isAOOXML);
				int size = stack.size() - oldSize;
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 41: // 0x29(0x49, 0x69)
			case 73:
			case 105:
			{

				// No prefix before the length here; the nested nodes become this wrapper's
				// children.
				int cceLength = reader.readShort();
				int endpos = reader.getPos() + cceLength;
				
				MemFuncPtgNode node = new MemFuncPtgNode(op);
				int oldSize = stack.size();
				makeTree(reader, endpos, row, column, isAOOXML);
				int size = stack.size() - oldSize;
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 42: // 0x2A(0x4A, 0x6A)
			case 74:
			case 106:
			{
				reader.movePos(8);
				RefErrPtgNode reNode = new RefErrPtgNode(op);
				consumeOwnSpaces(stack, reNode);
				stack.push(reNode);
				continue;
			}
			case 43: // 0x2B(0x4B, 0x6B)
			case 75:
			case 107:
			{
				reader.movePos(16);
				AreaErrPtgNode aeNode = new AreaErrPtgNode(op);
				consumeOwnSpaces(stack, aeNode);
				stack.push(aeNode);
				continue;
			}
			case 44: // 0x2C(0x4C, 0x6C)
			case 76:
			case 108:
			{
				CVRange range = new CVRange();
				reader.readRefN(range, row, column, book.isXlsx);
				range.setClassType(op);

				RefNPtgNode refNPtgNode = new RefNPtgNode(op, range);
				consumeOwnSpaces(stack, refNPtgNode);

				stack.push(refNPtgNode);
				continue;
			}
			case 45: // 0x2D(0x4D, 0x6D)
			case 77:
			case 109:
			{
				CVRange range = new CVRange();
				reader.readAreaN(range, row, column, book.isXlsx);
				range.setClassType(op);

				AreaNPtgNode areaNNode = new AreaNPtgNode(op, range);
				consumeOwnSpaces(stack, areaNNode);

				stack.push(areaNNode);
				continue;
			}
			case 46: // 0x2E(0x4E, 0x6E)
			case 78:
			case 110:
			{

				// The constant-area read and CVRegion promotion match the memory-area case,
				// without its 4-byte prefix.
				int cceLength = reader.readShort();
				
				Object obj = CVFormulaCalculator.readAreaFromContentArray(book, 
						op, sheetIndex, contentReader);
				
				if (obj instanceof CVRange) {					
					obj = new CVRegion(CVBaseUtility.getXti(
							book.getSheet(sheetIndex)), (CVRange) obj);
				}
				
				int endpos = cceLength + reader.getPos();
				
				MemAreaNPtgNode node = new MemAreaNPtgNode(op, (CVRegion) obj);
				
				int oldSize = stack.size();
				
				makeTree(reader, endpos, row, column, isAOOXML);
				
				int size = stack.size() - oldSize;
				
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 47: // 0x2F(0x4F, 0x6F)
			case 79:
			case 111:
			{

				// No prefix and no constant-area data; only the nested tokens are wrapped.
				int cceLength = reader.readShort();
				int endpos = reader.getPos() + cceLength;
				
				MemNoMemNPtgNode node = new MemNoMemNPtgNode(op);
				
				int oldSize = stack.size();
				
				makeTree(reader, endpos, row, column, isAOOXML);
				
				int size = stack.size() - oldSize;
				
				for (int i = 0; i < size; i++) {
					node.addChild(0, stack.pop());
				}
				
				stack.push(node);
				continue;
			}
			case 57: // 0x39(0x59, 0x79)
			case 89:
			case 121:
			{
				int xtiIndex = reader.readShort();
				int externNameIndex = reader.readShort();

				CVExternName externName = book.getExternName(xtiIndex, externNameIndex);
				NameXPtgNode npgNode = new NameXPtgNode(op, xtiIndex, externNameIndex, externName.getName());
				consumeOwnSpaces(stack, npgNode);

				stack.push(npgNode);
				continue;
			}
			case 58: // 0x3A(0x5A, 0x7A)
			case 90:
			case 122:
			{
				CVRange3D msRange = new CVRange3D();

				reader.readRef3d(msRange);
				msRange.setClassType(op);

				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, msRange, row, column);
				}
				
				PtgNode ref3dPtgNode;
				
				// A first or last sheet index of -1 means the sheet span could not be resolved, so
				// an error node built from toErrorRange takes the reference's place.
				if (msRange.getFirstSheetIndex() == -1 || 
						msRange.getLastSheetIndex() == -1) {
					ref3dPtgNode = new RefErr3dPtgNode(op, (CVRange3DErr) msRange.toErrorRange());
				} else {
					ref3dPtgNode = new Ref3dPtgNode(op, msRange);
				}
				
				consumeOwnSpaces(stack, ref3dPtgNode);
				stack.push(ref3dPtgNode);
				continue;
			}
			case 59: // 0x3B(0x5B, 0x7B)
			case 91:
			case 123:
			{

				CVRange3D msRange = new CVRange3D();

				reader.readArea3d(msRange);
				msRange.setClassType(op);

				if (formulaType == 105) {
					CVRangeUtil.makeRangeAbsolutePositon(book, msRange, row, column);
				}
				Area3dPtgNode area3dPtgNode = new Area3dPtgNode(op, msRange);
				consumeOwnSpaces(stack, area3dPtgNode);

				stack.push(area3dPtgNode);
				continue;
			}
			case 60: // 0x3C(0x5C, 0x7C)
			case 92:
			case 124:
			{

				RefErr3dPtgNode ree3dNode = new RefErr3dPtgNode(op, reader.readShort());
				consumeOwnSpaces(stack, ree3dNode);
				stack.push(ree3dNode);
				reader.movePos(8);
				continue;
			}
			case 61: // 0x3D(0x5D, 0x7D)
			case 93:
			case 125:
			{

				// The XTI is read first, and the 16 position bytes are skipped after the push.
				AreaErr3dPtgNode aeNode = new AreaErr3dPtgNode(op, reader.readShort());
				consumeOwnSpaces(stack, aeNode);
				stack.push(aeNode);
				reader.movePos(16);
				continue;
			}

			default:
				// unsupported token
			}
		}
	}

	/**
	 * Builds the flat tree and writes it out with the basic function names and the configured
	 * separators. The result always starts with '='.
	 */
	public String unparse(byte formulaType, byte[] data, int sheetIndex, int row, int column, boolean isRC) {
		init(formulaType, data, sheetIndex);
		
		// Reads again the 2-byte length that init decoded. Adding 2 makes it an end position:
		// bytes 05 00 give a length of 5 and an end of 7.
		int length = formulaReader.readShort();
		length += 2;
		
		makeSimpleTree(formulaReader, length, row, column);
		// Only the top node is written. An empty stack makes pop throw EmptyStackException.
		PtgNode node = stack.pop();
		
		StringBuilder builder = new StringBuilder("=");
		// The reference style asked for holds for this call; the instance setting returns after it.
		boolean isRCSetting = isRCType;
		isRCType = isRC;
		try {
			// The tree is rendered with the four-argument overload, which uses basic function
			// names.
			makeString(node, builder, row, column);
		} finally {
			isRCType = isRCSetting;
		}

		return builder.toString();
	}
	
	/**
	 * Returns the full tree wrapped in a RootPtgNode. makeString(RootPtgNode, ...) later writes
	 * its child 0.
	 */
	public RootPtgNode makeTree(byte formulaType, byte[] data, int sheetIndex, int row, int column, boolean isAOOXML, boolean keepAdminNodes) {
		init(formulaType, data, sheetIndex);

		int length = formulaReader.readShort();
		length += 2;
		
		// Uses the full builder, so memory wrappers and attribute markers appear in the returned
		// tree.
		makeTree(formulaReader, length, row, column, isAOOXML);
		PtgNode node = stack.pop();
		
		RootPtgNode rootNode = new RootPtgNode();
		rootNode.addChild(node);

		return rootNode;
	}
	
	public String unparse(byte formulaType, byte[] data, int sheetIndex, int row, int column) {
		// Uses the instance's current reference style.
		return unparse(formulaType, data, sheetIndex, row, column, isRCType);
	}
	
	public String unparse(boolean isTopLevel, byte formulaType, byte[] data, int sheetIndex, int row, int column) {
		// Uses the instance's current reference style.
		return unparse(isTopLevel, formulaType, data, sheetIndex, row, column, isRCType);
	}

	/**
	 * Like the other string form, but isTopLevel goes to the boolean makeString overload. That
	 * overload uses default function names, and a plain comma between fixed-function arguments.
	 */
	public String unparse(boolean isTopLevel, byte formulaType, byte[] data, int sheetIndex, int row, int column, boolean isRC) {
		init(formulaType, data, sheetIndex);
		
		int length = formulaReader.readShort();
		length += 2;
		
		makeSimpleTree(formulaReader, length, row, column);
		PtgNode node = stack.pop();
		
		StringBuilder builder = new StringBuilder("=");
		// The reference style asked for holds for this call; the instance setting returns after it.
		boolean isRCSetting = isRCType;
		isRCType = isRC;
		try {
			makeString(isTopLevel, node, builder, row, column);
		} finally {
			isRCType = isRCSetting;
		}

		return builder.toString();
	}

	public String unparse(byte[] ptgBytes, int sheetIndex) {
		// Formula type 100 with origin 0,0, so relative tokens resolve against the first cell.
		return unparse((byte) 100, ptgBytes, sheetIndex, 0, 0, isRCType);
	}
	
	public String unparse(byte[] ptgBytes, int sheetIndex, boolean isRC) {
		// Same as above, but with an explicit reference style for this call.
		return unparse((byte) 100, ptgBytes, sheetIndex, 0, 0, isRC);
	}

	/**
	 * Must run before every build. It resets the readers, the stack and the per-formula fields.
	 */
	private void init(byte formulaType, byte[] data, int sheetIndex) {
		
		this.formulaType = formulaType;

		if (data.length < 2) {
			// formulaType is already stored at this point; fewer than 2 bytes cannot hold the
			// length and are rejected.
			throw new IllegalArgumentException();
		}

		this.sheetIndex = sheetIndex;
		// Little-endian 16-bit length: bytes 0x0A, 0x01 give 10 + 256 = 266.
		int formulaLength = (data[0] & 0xff) | ((data[1] & 0xff) << 8);

		// Exact fit means there is no constant area, so contentReader is cleared.
		if (formulaLength == data.length - 2) {
			formulaReader.setByteArray(data);
			contentReader = null;

		} else {
			// The token area keeps its 2 length bytes, so readers see the same layout as the whole
			// input.
			byte[] formulaBuf = new byte[formulaLength + 2];
			// If the declared length is larger than the data, this copy throws
			// IndexOutOfBoundsException.
			System.arraycopy(data, 0, formulaBuf, 0, formulaBuf.length);

			formulaReader.setByteArray(formulaBuf);

			// Every byte after the token area becomes the constant area, read in order by array
			// and memory tokens.
			byte[] contentBuf = new byte[data.length - (formulaLength + 2)];
			System.arraycopy(data, 0 + formulaLength + 2, contentBuf, 0, contentBuf.length);

			contentReader = new CVByteReadWriter(book, contentBuf);
		}
		// Clearing comes last, so any leftovers from an earlier failed build are dropped.
		stack.clear();
	}

	/**
	 * Returns the type of reference style.
	 * 
	 * @return true if R1C1 style
	 */
	public boolean isRCType() {
		// The default style; unparse overloads that take isRC override it only for that call.
		return isRCType;
	}

	/**
	 * Sets the type of reference style.
	 * 
	 * @param isRC
	 *            True for R1C1 style
	 */
	public void setRCType(boolean isRC) {
		// Changes the default for later unparse calls that take no isRC.
		isRCType = isRC;
	}

	public void makeString(RootPtgNode rootPtgNode, StringBuilder builder, int row, int column) {
		// The root holds one child, the expression's top node.
		PtgNode topNode = rootPtgNode.getChild(0);
		makeString(topNode, builder, row, column);
	}
	

	/**
	 * Looks up the table by the node's cell in the sheet's table manager. If nothing is found,
	 * nothing is appended.
	 */
	public static final void makeTableString(TablePtgNode node, ASheet sheet, StringBuilder builder, int refRow, int refCol, boolean isRC) {
		TableInfo info = sheet.getTableManager().get(node.getRow(), node.getCol());
		if (info != null) {
			builder.append("TABLE(");
			byte mode = info.mode;
			// The input cell is written with both parts absolute and origin 0,0, in the style
			// given by isRC.
			builder.append(RangeUnparser.getRangeStr(
					info.inputRow, info.inputCol, true, true, isRC, 0, 0));
			// Mode 2 adds a second input cell after a comma.
			if (mode == 2) {
				builder.append(',');
				builder.append(RangeUnparser.getRangeStr(
						info.inputRow2, info.inputCol2, true, true, isRC, 0, 0));
			}
			builder.append(")");
		}
	}
	
	/**
	 * Recursive writer, dispatched on node id. It uses the default function names for both
	 * function kinds, and a literal comma between fixed-function arguments.
	 */
	private void makeString(boolean isRC, PtgNode ptgNode, StringBuilder builder, int refRow, int refCol) {
		int n = ptgNode.getId();

		switch (n) {
		case 2:
			// The table is resolved on the sheet that init stored.
			makeTableString((TablePtgNode) ptgNode, book.getSheet(sheetIndex), builder, 0, 0, isRCType);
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
		case 15:
		case 16:
		case 17: {
			// Infix order: left operand, the operator's own spaces, the operator, then the right
			// operand. No parentheses are added here.
			makeString(true, ptgNode.getChild(0), builder, refRow, refCol);
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			makeString(true, ptgNode.getChild(1), builder, refRow, refCol);
			break;
		}
		case 18:
		case 19: {
			// Prefix operators write spaces and operator text before their operand.
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			makeString(true, ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 20: {
			// Postfix operator: the operand is written first, then the operator.
			makeString(true, ptgNode.getChild(0), builder, refRow, refCol);
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			break;
		}
		case 29: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((BoolPtgNode) ptgNode).getString());
			break;
		}
		case 25: {
			// only the SUM attribute produces text
			if (ptgNode instanceof SumAttrPtgNode) {
				PtgNodeUtil.appendNormalSpace(ptgNode, builder);
				// Function index 4 of the table supplies the name written here.
				builder.append(book.getFunctionTable().getBasicFunctionName(4) + "(");
				for (int i = 0; i < ptgNode.getChildCount(); i++) {
					PtgNode node = ptgNode.getChild(i);
					// The child filter skips attribute markers other than SUM; no separator is
					// written between children.
					if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
						makeString(true, node, builder, refRow, refCol);
					}
				}
				PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			}
			break;
		}
		case 22: {
			// Missing argument: only its spaces are written, leaving an empty slot between
			// separators.
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			break;
		}
		case 21: {
			// Spaces and text before the opening parenthesis come from the helper; nothing here
			// appends '(' or ')' directly.
			PtgNodeUtil.appendSpaceBeforeOpeningParentheses(ptgNode, builder);

			// AttrPtgNode case
			for (int i = 0; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(true, node, builder, refRow, refCol);
				}
			}
			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;
		}
		case 35:
		case 67:
		case 99: {

			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			
			// This local shadows the field. A negative value means a book-level name, which gets
			// no sheet prefix.
			int sheetIndex = ((NamePtgNode) ptgNode).getSheetIndex();
			if (sheetIndex >= 0) {
				// The name's sheet index is mapped to its internal XTI index before it is unparsed
				// into prefix text.
				sheetIndex = book.m_xtiMgr.getIndexOfInternal(sheetIndex);
				
				builder.append(this.xtiUnparser.unparse(sheetIndex));
				builder.append('!');
			}
			builder.append(((NamePtgNode) ptgNode).getName());
			break;
		}
		case 36:
		case 100:
		case 68:
		case 37:
		case 101:
		case 69: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			CVRange range = ((RefPtgNode) ptgNode).getRange();

			// Absolute references are written with origin 0,0, since their cells do not depend on
			// the formula's position.
			builder.append(RangeUnparser.getRangeChars(
					book, range, isRCType, 0, 0));
			break;
		}
		case 38:
		case 70:
		case 102: {
			// The memory-area wrapper writes only child 0, the first node its sub-expression left.
			makeString(true, ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 28: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			// The error code's text from ErrPtgNode.
			builder.append(((ErrPtgNode) ptgNode).getCharacters());
			break;
		}
		case 30: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((IntPtgNode) ptgNode).getString());
			break;
		}
		case 31: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((NumPtgNode) ptgNode).getCharacters());
			break;
		}
		case 23: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			// The string is written between quotes as stored, without doubling any quotes inside
			// it.
			builder.append('\"');
			builder.append(((StrPtgNode) ptgNode).getString());
			builder.append('\"');
			break;
		}
		case 33:
		case 97:
		case 65: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);

			int index = ((FuncPtgNode) ptgNode).getIndex();
			// The default name for this index is written, followed by '('.
			builder.append(book.getFunctionTable().getDefaultFunctionName(index) + "(");

			// Attribute children are neither written nor counted. With 2 arguments the output is
			// a, comma, b, with no trailing comma.
			int paramNum = PtgNodeUtil.getParamCount(ptgNode);
			int count = 0;
			for (int i = 0; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(true, node, builder, refRow, refCol);
					count++;

					if (count < paramNum) {
						builder.append(",");
					}
				}
			}
			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;
		}
		case 34:
		case 98:
		case 66: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);

			FuncVarPtgNode fvpgn = (FuncVarPtgNode) ptgNode;
			int paramNum = fvpgn.getParamCount();
			int index = fvpgn.getIndex();
			int i = 0;

			// Id 0xff: child 0 holds the called name (or an error), written instead of a table
			// name. It is not an argument, so counting starts at child 1 with one fewer argument.
			if (index == 0xff) {
				i = 1;
				paramNum--;
				PtgNode node = ptgNode.getChild(0);
				if (node instanceof NamePtgNode) {
					String name = ((NamePtgNode) node).getName();
					builder.append(name);
				} else {
					// A non-name first child is cast to ErrPtgNode and its error text is written.
					builder.append(((ErrPtgNode) node).getCharacters());
				}
			} else {
				builder.append(book.getFunctionTable().getDefaultFunctionName(index));
			}
			builder.append('(');
			int count = 0;
			for (; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(true, node, builder, refRow, refCol);
					count++;

					if (count < paramNum) {
						builder.append(symbols.getFunctionParamSeperator());
					}
				}
			}

			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;

		}
		case 44:
		case 108:
		case 76:
		case 45:
		case 109:
		case 77: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			CVRange range = ((RefPtgNode) ptgNode).getRange();
			// Relative references get the formula's cell, so their relative parts are written
			// against refRow and refCol.
			builder.append(RangeUnparser.getRangeChars(
						book, range, isRCType, refRow, refCol));
			break;
		}
		case 39:
		case 71:
		case 103:
		case 46:
		case 78:
		case 110:
		case 40:
		case 72:
		case 104:
		case 41:
		case 73:
		case 105:
		case 47:
		case 79:
		case 111: {
			// Memory wrappers from makeTree write only their first child; the flat builder never
			// creates these nodes.
			makeString(true, ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 42:
		case 106:
		case 74:
		case 43:
		case 107:
		case 75: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			// Reference and area errors write the fixed error text at index 5 of
			// ErrorValues.ERROR_CHARS, whatever their position.
			builder.append(ErrorValues.ERROR_CHARS[5]);
			break;
		}
		case 58:
		case 122:
		case 90:
		case 59:
		case 123:
		case 91: {
			// Sheet prefix and cell text come from RangeUnparser, using the reference cell.
			writeRange3D(ptgNode, builder, refRow, refCol);
			break;
		}

		case 60:
		case 92:
		case 124:
		case 61:
		case 125:
		case 93: {
			writeErrorRange3D(ptgNode, builder);
			break;
		}
		case 32:
		case 96:
		case 64: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			// The text built while reading is reused as is, braces and separators included.
			builder.append(((ArrayPtgNode) ptgNode).getString());
			break;
		}
		case 57:
		case 121:
		case 89:
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			// External names always get the XTI prefix and '!' before the name.
			builder.append(xtiUnparser.unparse(((NameXPtgNode) ptgNode).getXti()));
			builder.append('!');
			builder.append(((NameXPtgNode) ptgNode).getName());
			break;
		}
	}

	/**
	 * Writer used by unparse and by makeString(RootPtgNode, ...). It differs from the boolean
	 * overload in using basic function names and the configured separator for every function call.
	 */
	private void makeString(PtgNode ptgNode, StringBuilder builder, int refRow, int refCol) {
		int n = ptgNode.getId();

		switch (n) {
		case 2:
			makeTableString((TablePtgNode) ptgNode, book.getSheet(sheetIndex), builder, 0, 0, isRCType);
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
		case 15:
		case 16:
		case 17: {
			makeString(ptgNode.getChild(0), builder, refRow, refCol);
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			makeString(ptgNode.getChild(1), builder, refRow, refCol);
			break;
		}
		case 18:
		case 19: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			makeString(ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 20: {
			makeString(ptgNode.getChild(0), builder, refRow, refCol);
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((OperatorPtgNode) ptgNode).getString());
			break;
		}
		case 29: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((BoolPtgNode) ptgNode).getString());
			break;
		}
		case 25: {
			// only the SUM attribute produces text
			if (ptgNode instanceof SumAttrPtgNode) {
				PtgNodeUtil.appendNormalSpace(ptgNode, builder);
				// As in the other overload, the SUM wrapper's name comes from function index 4.
				builder.append(book.getFunctionTable().getBasicFunctionName(4) + "(");
				for (int i = 0; i < ptgNode.getChildCount(); i++) {
					PtgNode node = ptgNode.getChild(i);
					if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
						makeString(node, builder, refRow, refCol);
					}
				}
				PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			}
			break;
		}
		case 22: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			break;
		}
		case 21: {
			PtgNodeUtil.appendSpaceBeforeOpeningParentheses(ptgNode, builder);

			// AttrPtgNode case
			for (int i = 0; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(node, builder, refRow, refCol);
				}
			}
			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;
		}
		case 35:
		case 67:
		case 99: {

			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			
			// A negative sheet index means no prefix; otherwise the mapped XTI prefix and '!' come
			// first.
			int sheetIndex = ((NamePtgNode) ptgNode).getSheetIndex();
			if (sheetIndex >= 0) {
				sheetIndex = book.m_xtiMgr.getIndexOfInternal(sheetIndex);
				
				builder.append(this.xtiUnparser.unparse(sheetIndex));
				builder.append('!');
			}
			
			builder.append(((NamePtgNode) ptgNode).getName());
			break;
		}
		case 36:
		case 100:
		case 68:
		case 37:
		case 101:
		case 69: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			CVRange range = ((RefPtgNode) ptgNode).getRange();

			// Plain references ignore the reference cell and use origin 0,0.
			builder.append(RangeUnparser.getRangeChars(
					book, range, isRCType, 0, 0));
			break;
		}
		case 38:
		case 70:
		case 102: {
			// Only the wrapper's first child is written.
			makeString(ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 28: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((ErrPtgNode) ptgNode).getCharacters());
			break;
		}
		case 30: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((IntPtgNode) ptgNode).getString());
			break;
		}
		case 31: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((NumPtgNode) ptgNode).getCharacters());
			break;
		}
		case 23: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append('\"');
			builder.append(((StrPtgNode) ptgNode).getString());
			builder.append('\"');
			break;
		}
		case 33:
		case 97:
		case 65: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);

			int index = ((FuncPtgNode) ptgNode).getIndex();
			// The basic table name is used here, and symbols supplies the separator between
			// counted arguments.
			builder.append(book.getFunctionTable().getBasicFunctionName(index) + "(");

			int paramNum = PtgNodeUtil.getParamCount(ptgNode);
			int count = 0;
			for (int i = 0; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(node, builder, refRow, refCol);
					count++;

					if (count < paramNum) {
						builder.append(symbols.getFunctionParamSeperator());
					}
				}
			}
			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;
		}
		case 34:
		case 98:
		case 66: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);

			FuncVarPtgNode fvpgn = (FuncVarPtgNode) ptgNode;
			int paramNum = fvpgn.getParamCount();
			int index = fvpgn.getIndex();
			int i = 0;

			// Same name-call handling: child 0 is the called name and is not counted as an
			// argument.
			if (index == 0xff) {
				i = 1;
				paramNum--;
				PtgNode node = ptgNode.getChild(0);
				if (node instanceof NamePtgNode) {
					String name = ((NamePtgNode) node).getName();
					builder.append(name);
				} else {
					builder.append(((ErrPtgNode) node).getCharacters());
				}
			} else {
				// Basic function name for every other index.
				builder.append(book.getFunctionTable().getBasicFunctionName(index));
			}
			builder.append('(');
			int count = 0;
			for (; i < ptgNode.getChildCount(); i++) {
				PtgNode node = ptgNode.getChild(i);
				if (!(node instanceof AttrPtgNode) || node instanceof SumAttrPtgNode) {
					makeString(node, builder, refRow, refCol);
					count++;

					if (count < paramNum) {
						builder.append(symbols.getFunctionParamSeperator());
					}
				}
			}
			PtgNodeUtil.appendSpaceBeforeClosingParentheses(ptgNode, builder);
			break;

		}
		case 44:
		case 108:
		case 76:
		case 45:
		case 109:
		case 77: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			CVRange range = ((RefPtgNode) ptgNode).getRange();
			// Relative references resolve against refRow and refCol.
			builder.append(RangeUnparser.getRangeChars(
					book, range, isRCType, refRow, refCol));
			break;
		}
		case 39:
		case 71:
		case 103:
		case 46:
		case 78:
		case 110:
		case 40:
		case 72:
		case 104:
		case 41:
		case 73:
		case 105:
		case 47:
		case 79:
		case 111: {
			// Memory wrappers print child 0 only.
			makeString(ptgNode.getChild(0), builder, refRow, refCol);
			break;
		}
		case 42:
		case 106:
		case 74:
		case 43:
		case 107:
		case 75: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			
			// The same fixed error text as the other overload.
			builder.append(ErrorValues.ERROR_CHARS[5]);
			break;
		}
		case 58:
		case 122:
		case 90:
		case 59:
		case 123:
		case 91: {
			writeRange3D(ptgNode, builder, refRow, refCol);
			break;
		}

		case 60:
		case 92:
		case 124:
		case 61:
		case 125:
		case 93: {
			writeErrorRange3D(ptgNode, builder);
			break;
		}
		case 32:
		case 96:
		case 64: {
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(((ArrayPtgNode) ptgNode).getString());
			break;
		}
		case 57:
		case 121:
		case 89:
			PtgNodeUtil.appendNormalSpace(ptgNode, builder);
			builder.append(xtiUnparser.unparse(((NameXPtgNode) ptgNode).getXti()));
			builder.append('!');
			builder.append(((NameXPtgNode) ptgNode).getName());
			break;
		}
	}

	/**
	 * Public so callers can write a 3D reference node directly. The node must be a RefPtgNode
	 * whose range is a CVRange3D, or the casts throw.
	 */
	public void writeRange3D(PtgNode ptgNode, StringBuilder builder, int row, int column) {
		PtgNodeUtil.appendNormalSpace(ptgNode, builder);
		CVRange3D range3D = (CVRange3D) ((RefPtgNode) ptgNode).getRange();

		// RangeUnparser builds the sheet prefix through xtiUnparser and the cell text against row
		// and column, in the instance's reference style.
		builder.append(RangeUnparser.getRef3DString(
				book, xtiUnparser, range3D, isRCType, row, column));
	}

	protected void writeErrorRange3D(PtgNode node, StringBuilder builder) {
		PtgNodeUtil.appendNormalSpace(node, builder);
		
		// The node must implement Reference3D to supply the XTI index.
		int xti = ((Reference3D) node).getXti();
		
		// If that XTI has a deleted sheet, the error text takes the place of the sheet prefix and
		// no '!' is written.
		if (((CVXTI) book.m_xtiMgr.get(xti)).hasDeletedSheet()) {
			builder.append(ErrorValues.ERROR_CHARS[5]);
			
		} else {
			builder.append(this.xtiUnparser.unparse(xti));
			builder.append('!');
		}
		
		// The error text always follows, so a deleted sheet yields the error text twice with no
		// '!' between.
		builder.append(ErrorValues.ERROR_CHARS[5]);
	}

	/**
	 * Produces a quoted string with each embedded '"' doubled: a"b becomes "a""b", and an empty
	 * input becomes just two quote characters.
	 */
	private final char[] unparseString(String str) {
		char[] spare = str.toCharArray();
		// Twice the length is the worst case, reached when every character is a quote.
		char[] result = new char[str.length() * 2];

		int index = 0;
		for (int i = 0; i < spare.length; i++) {
			result[index++] = spare[i];
			if (spare[i] == '"') {
				result[index++] = spare[i];
			}
		}

		// Only the index characters actually used are copied, with one slot on each side left for
		// the surrounding quotes.
		char[] tmp = new char[index + 2];
		System.arraycopy(result, 0, tmp, 1, index);
		tmp[0] = '"';
		tmp[tmp.length - 1] = '"';

		return tmp;
	}

}
