/*
 * Converts a parsed formula syntax tree into a tree of Ptg tokens for a defined name, binding
 * references to a one-sheet XTI of the internal workbook that init creates. Each visit saves the
 * current parent token, builds a new token, attaches it to that parent and then restores current,
 * so tokens nest as the visitor descends. Names that parse as cell references become reference
 * tokens, reference operators try to merge their two operand tokens into a single area or 3D
 * token, and error literals become reference-error tokens where needed. After visit(NodeNone)
 * returns from the base visit, convertRangeTo3D rebinds every RefPtgNode whose range is not yet
 * 3D, and the error tokens with ids 42 and 43, to the builder's xti. init must run before any
 * visit, as the constructors ensure, because every 3D token reads the xti field.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

/**
 * The expression tree builder class for Ptg node. References in the built tree are converted to 3D references
 * on the internal xti of the given sheet.
 */
public class NamePtgTreeBuilder extends BasePtgTreeBuilder {

    /**
     * Index into book.m_xtiMgr of the XTI created in init, not the tab number passed to the
     * constructors; every 3D token this builder makes is bound to it unless a branch of
     * visit(NodeBinaryOper) repoints the token.
     */
    private int xti;
    /**
     * XTI whose first and last tab are both the given tab of the internal workbook; the xti field
     * holds its index in the manager.
     */
    private CVXTI xtiObj;

    NamePtgTreeBuilder(byte rvc, ABook book, XTIParser xtiParser, int xti, boolean isRCType) {
        this(rvc, book, xtiParser, xti, isRCType, true);
    }

    NamePtgTreeBuilder(byte rvc, ABook book, XTIParser xtiParser, int xti, boolean isRCType, boolean isRangeCount) {
        super(book, xtiParser);
        init(rvc, xti, 0, 0, isRCType, isRangeCount);
    }

    NamePtgTreeBuilder(byte rvc, ABook book, XTIParser xtiParser, int xti, int xrow, int xcol, boolean isRCType, boolean isRangeCount) {
        super(book, xtiParser);
        init(rvc, xti, 0, 0, isRCType, isRangeCount);
    }

    /**
     * {@inheritDoc}
     */
    void init(byte rvc, int xti, int xrow, int xcol, boolean isRCType, boolean isRangeCount) {
        super.init(rvc, xti, xrow, xcol, isRCType, isRangeCount);
        int internalWorkbookNumber = book.m_SupBookMgr.getInternalSupbookIndex();
        // Both tab bounds equal the given tab, so the XTI covers one sheet; for example, tab 2
        // gives an XTI of (internal index, 2, 2).
        xtiObj = new CVXTI(internalWorkbookNumber, xti, xti);
        // From here on, the field holds the manager index for that XTI and no longer the tab
        // number the caller passed.
        this.xti = book.m_xtiMgr.getIndexOf(xtiObj);
    }

    /**
     * {@inheritDoc}
     */
    public Object visit(NodeName node, Object data) {
        // current is the token that new children attach to; it is saved here and restored after
        // the new token is attached, so sibling operands still go to the same parent.
        PtgNode original = current;
        String formula = node.getValue();
        CVRange range = new CVRange();
        try {
            // A name that parses as a cell reference becomes a reference token; parsing is done at
            // this builder's row and col and then shifted by them.
            RangeParser.parseRefString(book, range, row, col, formula, isRCType);
            CVRangeUtil.makeRangeOffsetPosition(book, range, row, col);
            SimpleNode parent = (SimpleNode) node.jjtGetParent();
            // Operands of any binary operator except 17 and 26 become 3D tokens at once; in every
            // other case a 2D RefPtgNode is kept so visit(NodeBinaryOper) can merge both sides,
            // and convertRangeTo3D makes it 3D later if it survives.
            if ((parent instanceof NodeBinaryOper && ((NodeBinaryOper) parent).getOperator() != 17
                    && ((NodeBinaryOper) parent).getOperator() != 26)) {
                // operand of another binary operator: single-cell 3D reference on the first tab of the xti
                int indexTabFirst = ((CVXTI) book.m_xtiMgr.get(xti)).getIndexTabFirst();
                // Each absolute flag is the negation of the range's relative flag; only the first
                // corner is used, so a range that covers several cells keeps just that corner
                // cell.
                CVRange3D range3D = new CVRange3D(indexTabFirst, !range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(),
                        range.getCol1());
                range3D.setXtiIndex(xti);
                current = new Ref3dPtgNode(range3D);
            } else {
                current = new RefPtgNode(range);
            }
        } catch (Exception ex) {
            // Any failure while parsing or offsetting means the text is not a reference, so it is
            // kept as a name token that carries the original text.
            String name = node.getValue();
            current = new NamePtgNode(name);
        }
        current.appendSpaceAttr(node);
        // The token is attached to the saved parent and current is restored, whichever branch
        // produced the token.
        original.addChild(current);
        current = original;

        return data;
    }

    /**
     * Makes an Area3dPtgNode for the range on the xti of this builder.
     * 
     * @param range
     *            the range.
     * @return an Area3dPtgNode.
     */
    private PtgNode makeReference3DPtgNode(CVRange range) {
        return makeReference3DPtgNode(range, xti);
    }

    /**
     * The second argument is used as an index into book.m_xtiMgr and is also stored on the result;
     * the result is always an Area3dPtgNode, even for a single cell.
     */
    private PtgNode makeReference3DPtgNode(CVRange range, int supBookNumber) {
        CVXTI VXTI = (CVXTI) book.m_xtiMgr.get(supBookNumber);
        CVRange3D CVRange3D;
        // A single cell gets a one-corner 3D range on the XTI's first tab; otherwise the range
        // spans from the XTI's first tab to its last, and each corner's absolute flags are
        // inverted from its relative flags.
        if (range.isSingleCell()) {
            CVRange3D = new CVRange3D(VXTI.getIndexTabFirst(), !range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(), range.getCol1());
        } else {
            CVRange3D = new CVRange3D(VXTI.getIndexTabFirst(), !range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(), range.getCol1(),
                    VXTI.getIndexTabLast(), !range.isRow2Rel(), range.getRow2(), !range.isCol2Rel(), range.getCol2());
        }
        CVRange3D.setXtiIndex(supBookNumber);
        return new Area3dPtgNode(CVRange3D);
    }

    /**
     * Builds the operator token and visits both operands under it; for reference operators it then
     * tries to replace the whole operator with one merged reference token. Combinations that
     * cannot form a reference throw RuntimeException, while some parse failures are swallowed and
     * leave the operator token unchanged.
     */
    public Object visit(NodeBinaryOper node, Object data) {
        PtgNode original = current;
        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            current = new ReferenceOperatorPtgNode(node.getOperator());
        } else {
            current = new OperatorPtgNode(node.getOperator());
        }
        // The children are visited while current is the new operator token, so their tokens become
        // its children in order.
        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);
        // The left and right operand tokens sit at indexes 0 and 1 of the operator token.
        PtgNode child1 = current.getChild(0);
        PtgNode child2 = current.getChild(1);

        // If the child nodes are reference type, their tokens will be merged.
        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            // An operand rejected by either the ref-error check or the return-class check makes
            // the whole formula invalid.
            if (isNotRefError(child1)) throw new RuntimeException();
            if (isNotRefError(child2)) throw new RuntimeException();

            if (isNotReturnClassOfFunctionReference(child1)) throw new RuntimeException();
            if (isNotReturnClassOfFunctionReference(child2)) throw new RuntimeException();
            byte id1 = child1.getId();
            byte id2 = child2.getId();
            // For operator 17, each branch below tries to collapse the two operands into one token
            // stored in current; if no branch applies, the operator token stays in place.
            if (node.getOperator() == 17) {
                // Case of a nested operator-17 token on the left and a 3D reference on the right.
                // For example, with a left side of (X op S1) and a right side of S3!B2 on an
                // internal sheet, xtiParser.parse("S1:S3") gives the span's XTI, the nested token
                // is replaced by X, and the right reference is repointed to the span.
                if (child1.getId() == 17 && child2 instanceof Reference3D) {
                    PtgNode grandChild1 = child1.getChild(0);
                    PtgNode grandChild2 = child1.getChild(1);
                    if (grandChild2 instanceof NamePtgNode) {
                        NamePtgNode namePtgNode1 = (NamePtgNode) grandChild2;
                        Reference3D ref3DPtgNode = (Reference3D) child2;
                        CVXTI xti = (CVXTI) book.m_xtiMgr.get(ref3DPtgNode.getXti());

                        // A reference can be widened into a span only if it is on exactly one
                        // sheet of an internal supbook whose name is not #REF in any letter case,
                        // and only if the name names an existing sheet.
                        if (xti.getIndexTabFirst() >= 0) {
                            if (xti.getIndexTabFirst() == xti.getIndexTabLast()) {
                                CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
                                if (supBook.isInternalReference() == true) {
                                    String sheetName = book.getSheet(xti.getIndexTabFirst()).getName();
                                    if (!sheetName.equalsIgnoreCase("#REF")) {
                                        if (book.getSheetIndex(namePtgNode1.getName()) >= 0) {
                                            int xtiIndex = xtiParser.parse(namePtgNode1.getName() + ":"
                                                    + sheetName);
                                            if (xtiIndex >= 0) {
                                                CVXTI xti2 = (CVXTI) book.m_xtiMgr.get(xtiIndex);
                                                CVSupBook supBook2 = (CVSupBook) book.m_SupBookMgr.get(xti2.getIndexSupBook());
                                                if (supBook2.getTabIndex(sheetName) >= 0) {
                                                    // The left grandchild takes the nested token's
                                                    // index, so operand order is kept; current stays the
                                                    // operator token.
                                                    int idIndex = current.indexOfChild(child1);
                                                    current.removeChild(child1);
                                                    current.addChild(idIndex, grandChild1);
                                                    ref3DPtgNode.setXti(xtiIndex);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (child1 instanceof Ref3dPtgNode && id2 == 36) {
                    CVRange3D CVRange3D = ((Ref3dPtgNode) child1).getRange3D();
                    CVRange range = ((RefPtgNode) child2).getRange();
                    CVRange3D.union(range);
                    CVRange3D.setRow2Abs(!range.isRow2Rel());
                    CVRange3D.setCol2Abs(!range.isCol2Rel());
                    current = new Area3dPtgNode(CVRange3D);
                    PtgNodeUtil.moveSpaceTo(child1, current);
                } else if (id1 == 36 && id2 == 36) {
                    // Case where both tokens have id 36: union(range2) widens range1 in place, the
                    // second corner takes range2's absolute flags, and the result becomes a 3D
                    // area on the builder's xti.
                    CVRange range1 = ((RefPtgNode) child1).getRange();
                    CVRange range2 = ((RefPtgNode) child2).getRange();
                    range1.union(range2);
                    range1.setRow2Abs(!range2.isRow2Rel());
                    range1.setCol2Abs(!range2.isCol2Rel());
                    current = makeReference3DPtgNode(range1);
                } else if (child1 instanceof NamePtgNode) {
                    // if the result is not allowed, throw an exception.
                    NamePtgNode lNameNode = (NamePtgNode) child1;
                    if (child2 instanceof NamePtgNode) {
                        // Name:Name is parsed as one joined range string. A name with a sheet
                        // index of 0 or more uses that sheet's internal XTI, and any other name
                        // uses the builder's xti; a failed parse is ignored and the operator token
                        // is kept.
                        NamePtgNode rNameNode = (NamePtgNode) child2;
                        String rangeStr = lNameNode.getName() + ":" + rNameNode.getName();
                        try {
                            CVRange range = parseRange(rangeStr);
                            if (lNameNode.getSheetIndex() >= 0) {
                                current = makeReference3DPtgNode(range, book.m_xtiMgr.getIndexOfInternal(lNameNode.getSheetIndex()));
                            } else {
                                current = makeReference3DPtgNode(range);
                            }
                        } catch (Exception ex) {
                        }
                    } else if (child2 instanceof Reference3D) {
                        // Same sheet-span rule as the nested case above, but here the repointed
                        // reference itself replaces the operator, and the left name token is
                        // dropped.
                        Reference3D ref3DPtgNode = (Reference3D) child2;
                        CVXTI xti = (CVXTI) book.m_xtiMgr.get(ref3DPtgNode.getXti());
                        if (xti.getIndexTabFirst() >= 0) {
                            if (xti.getIndexTabFirst() == xti.getIndexTabLast()) {
                                CVSupBook supBook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
                                if (supBook.isInternalReference() == true) {
                                    String sheetName = book.getSheet(xti.getIndexTabFirst()).getName();
                                    if (!sheetName.equalsIgnoreCase("#REF")) {
                                        if (book.getSheetIndex(lNameNode.getName()) >= 0) {
                                            int xtiIndex = xtiParser.parse(lNameNode.getName() + ":" + sheetName);
                                            if (xtiIndex >= 0) {
                                                CVXTI xti2 = (CVXTI) book.m_xtiMgr.get(xtiIndex);
                                                CVSupBook supBook2 = (CVSupBook) book.m_SupBookMgr.get(xti2.getIndexSupBook());
                                                if (supBook2.getTabIndex(sheetName) >= 0) {
                                                    ref3DPtgNode.setXti(xtiIndex);
                                                    current = child2;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (child2 instanceof IntPtgNode) {
                        // Name:Int parses as a 2D area; unlike Name:Name, a failure here throws.
                        IntPtgNode rIntNode = (IntPtgNode) child2;
                        String rangeStr = lNameNode.getName() + ":" + rIntNode.getInteger();
                        try {
                            CVRange range = parseRange(rangeStr);
                            current = new AreaPtgNode(range);
                        } catch (Exception ex) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (child1 instanceof IntPtgNode) {
                    // if the result is not allowed, throw an exception.
                    IntPtgNode lIntNode = (IntPtgNode) child1;
                    // Int:Int is treated as a row span only when both ends lie in
                    // 0..book.getMaxRow(); for example, 3 and 5 give "3:5". Values out of range
                    // leave the operator token unchanged and do not throw.
                    if (child2 instanceof IntPtgNode) {
                        IntPtgNode rIntNode = (IntPtgNode) child2;
                        int startRowIndex = lIntNode.getInteger();
                        int endRowIndex = rIntNode.getInteger();
                        if (startRowIndex >= 0 && startRowIndex <= book.getMaxRow() && endRowIndex >= 0 && endRowIndex <= book.getMaxRow()) {
                            String rangeStr = startRowIndex + ":" + endRowIndex;
                            try {
                                CVRange range3 = parseRange(rangeStr);
                                current = makeReference3DPtgNode(range3);
                            } catch (Exception ex) {
                                throw new RuntimeException();
                            }
                        }
                    } else if (child2 instanceof NamePtgNode) {
                        // Int:Name parses as a 2D area; a failure throws.
                        NamePtgNode rNameNode = (NamePtgNode) child2;
                        String rangeStr = lIntNode.getInteger() + ":" + rNameNode.getName();
                        try {
                            CVRange range = parseRange(rangeStr);
                            current = new AreaPtgNode(range);
                        } catch (Exception ex) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (child1 instanceof NameXPtgNode) {
                    // The NameX token supplies its own xti to parseRange3D, so the result is bound
                    // to that XTI and not to the builder's. A failure is ignored when a Name is on
                    // the right, but throws when an Int is on the right.
                    NameXPtgNode lNameXNode = (NameXPtgNode) child1;
                    if (child2 instanceof NamePtgNode) {
                        NamePtgNode rNameNode = (NamePtgNode) child2;
                        String rangeStr = lNameXNode.getName() + ":" + rNameNode.getName();
                        try {
                            CVRange3D range = parseRange3D(lNameXNode.getXti(), rangeStr);
                            current = new Area3dPtgNode(range);
                        } catch (Exception ex) {
                        }
                    } else if (child2 instanceof IntPtgNode) {
                        IntPtgNode rIntNode = (IntPtgNode) child2;
                        String rangeStr = lNameXNode.getName() + ":" + rIntNode.getInteger();
                        try {
                            CVRange3D range = parseRange3D(lNameXNode.getXti(), rangeStr);
                            current = new Area3dPtgNode(range);
                        } catch (Exception ex) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (child1.getId() == 26) {
                    // Case of an operator-26 token on the left. When its right child is an
                    // integer, the right operand must be one too, and a string left child is
                    // resolved by xtiParser; for example, a string S with 2 and 7 gives
                    // parseRange3D(index of S, "2:7"). An unresolved string or a parse failure
                    // leaves the operator token.
                    PtgNode grandChild2 = child1.getChild(1);
                    if (grandChild2 instanceof IntPtgNode) {
                        if (!(child2 instanceof IntPtgNode)) {
                            throw new RuntimeException();
                        }
                        PtgNode grandChild1 = child1.getChild(0);
                        if (grandChild1 instanceof StrPtgNode) {
                            String external = ((StrPtgNode) grandChild1).getString();
                            int externalIndex = xtiParser.parse(external);
                            if (externalIndex >= 0) {
                                try {
                                    CVRange3D range = parseRange3D(externalIndex, ((IntPtgNode) grandChild2).getInteger()
                                            + ":" + ((IntPtgNode) child2).getInteger());
                                    current = new Area3dPtgNode(range);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                }
            } else {
                // Other reference operators are not merged; operator 15 is handed to
                // buildIsectBinaryOper.
                if (node.getOperator() == 15) {
                    buildIsectBinaryOper(node, child1, child2);
                }
                // A number operand is rejected for any of these reference operators.
                if (child1 instanceof NumPtgNode) {
                    throw new RuntimeException();
                }
                if (child2 instanceof NumPtgNode) {
                    throw new RuntimeException();
                }
            }
        }
        // current is either the operator token or the single token that replaced it; whichever it
        // is gets attached to the saved parent.
        original.addChild(current);
        current = original;

        return data;
    }

    public Object visit(NodeNone node, Object data) {
        // The conversion runs only after the base visit returns, so it applies to the finished
        // tree under root.
        Object ret = super.visit(node, data);
        convertRangeTo3D(root);
        return ret;
    }

    /**
     * Recursively change the Ptg tree to use Range3D insted of Range.
     * 
     * @param node
     *            the root node.
     */
    private void convertRangeTo3D(PtgNode node) {
        // Post order traversal
        for (int i = 0; i < node.getChildCount(); ++i)
            convertRangeTo3D(node.getChild(i));
        // Children are converted first, in post order. A child replaced during recursion is
        // reinserted at its own index, so the loop index stays valid.
        if (node instanceof RefPtgNode) {
            RefPtgNode refNode = (RefPtgNode) node;
            CVRange range = refNode.getRange();
            // Ranges that are already 3D are left alone, so running the conversion again does not
            // change them.
            if (!(range instanceof CVRange3D)) {
                // The range is wrapped with the builder's xti cast to short; a one-cell result
                // becomes a Ref3dPtgNode and a larger one an Area3dPtgNode.
                CVRange3D CVRange3D = new CVRange3D((short) xti, range);
                PtgNode parent = node.getParent();
                int index = parent.indexOfChild(node);
                PtgNode newNode;
                if (CVRange3D.isSingleCell()) {
                    newNode = new Ref3dPtgNode(CVRange3D);
                } else {
                    newNode = new Area3dPtgNode(CVRange3D);
                }
                // Any children of the old token move to the replacement, which then takes the old
                // token's index in the parent.
                for (int i = 0; i < node.getChildCount(); ++i) {
                    newNode.addChild(node.getChild(i));
                }
                parent.removeChild(node);
                parent.addChild(index, newNode);
            }
        } else if (node instanceof RefErrPtgNode && node.getId() == 42) {
            PtgNode parent = node.getParent();
            int index = parent.indexOfChild(node);
            PtgNode newNode = new RefErr3dPtgNode(xti);
            for (int i = 0; i < node.getChildCount(); ++i) {
                newNode.addChild(node.getChild(i));
            }
            parent.removeChild(node);
            parent.addChild(index, newNode);
        } else if (node instanceof AreaErrPtgNode && node.getId() == 43) {
            PtgNode parent = node.getParent();
            int index = parent.indexOfChild(node);
            PtgNode newNode = new AreaErr3dPtgNode(xti);
            for (int i = 0; i < node.getChildCount(); ++i) {
                newNode.addChild(node.getChild(i));
            }
            parent.removeChild(node);
            parent.addChild(index, newNode);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object visit(NodeError node, Object data) {
        PtgNode original = current;
        // 23 is the code getError returns for the sixth entry of ErrorValues.DEFAULT_ERROR_CHARS;
        // only that error becomes a reference-error token.
        if (node.getError() == 23) {
            SimpleNode parent = (SimpleNode) node.jjtGetParent();
            // Same parent test as in visit(NodeName): under a binary operator other than 17 and 26
            // the token is made 3D now. Otherwise a RefErrPtgNode is kept, which convertRangeTo3D
            // replaces if its id is 42.
            if (parent instanceof NodeBinaryOper && ((NodeBinaryOper) parent).getOperator() != 17
                    && ((NodeBinaryOper) parent).getOperator() != 26) {
                current = new RefErr3dPtgNode(xti);
            } else {
                current = new RefErrPtgNode();
            }
        } else {
            // Other errors keep the code from getError, including -1 for text that matches no
            // known error.
            current = new ErrPtgNode(node.getError());
        }
        current.appendSpaceAttr(node);

        original.addChild(current);
        current = original;
        return data;
    }

    /**
     * {@inheritDoc}
     */
    protected CVRange parseRange(String rangeStr) throws Exception {
        // Ranges built from joined operand text get the same row and col offset as references
        // parsed in visit(NodeName).
        CVRange range = super.parseRange(rangeStr);
        CVRangeUtil.makeRangeOffsetPosition(book, range, row, col);
        return range;
    }
}
