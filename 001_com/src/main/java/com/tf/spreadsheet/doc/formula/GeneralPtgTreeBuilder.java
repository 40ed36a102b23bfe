/*
 * Turns a parsed binary-operator node into a ptg node, as one step of a visitor walk. Each visit
 * saves the node being built, makes a new operator node current, lets the operand subtrees attach
 * themselves under it, then inspects the two resulting children. For reference operators it first
 * checks both operands. For operator 17 it may then replace the operator node with a single area
 * or 3D reference, or regroup its children. The result is attached to the saved parent, which
 * becomes current again. Operand combinations that no branch accepts end the visit with a
 * RuntimeException.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;

public class GeneralPtgTreeBuilder extends BasePtgTreeBuilder {

    /**
     * Builds exactly as the five-argument constructor, with the last flag set to true.
     */
    GeneralPtgTreeBuilder(byte classType, ABook book, XTIParser xtiParser, boolean isSharedOrArrayFormula) {
        this(classType, book, xtiParser, isSharedOrArrayFormula, true);
    }
    
    GeneralPtgTreeBuilder(byte classType, ABook book, XTIParser xtiParser, boolean isSharedOrArrayFormula, 
            boolean re) {
        
        // The book and parser handed to the base class are read back below as book and xtiParser
        // when sheet references are merged.
        super(book, xtiParser);
        init(classType, -1, 0, 0, isSharedOrArrayFormula, re);
    }

    @Override
    public Object visit(NodeBinaryOper node, Object obj) {
        // Saving the caller's node here and restoring it at the end lets visits nest. Operands
        // visited below add their nodes to this node, and this node is then added to the saved
        // one.
        PtgNode parent = this.current;
        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            this.current = new ReferenceOperatorPtgNode(node.getOperator());
        } else {
            this.current = new OperatorPtgNode(node.getOperator());
        }

        // After this call the new node is expected to hold two children, the left operand at 0 and
        // the right at 1; every branch below reads them by those indexes.
        node.childrenAccept(this, obj);
        if (node.getOperator() != 17) {
            current.appendSpaceAttr(node);
        }

        PtgNode leftChildNode = current.getChild(0);
        PtgNode rightChildNode = current.getChild(1);

        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            // Each operand goes through both helpers before any merging, and either helper
            // returning true aborts the visit.
            if (isNotRefError(leftChildNode)) {
                throw new RuntimeException();
            }
            if (isNotRefError(rightChildNode)) {
                throw new RuntimeException();
            }

            if (isNotReturnClassOfFunctionReference(leftChildNode)) {
                throw new RuntimeException();
            }

            if (isNotReturnClassOfFunctionReference(rightChildNode)) {
                throw new RuntimeException();
            }

            byte left = leftChildNode.getId();
            byte right = rightChildNode.getId();

            // Each branch handles one pairing of left and right operand. Branches that assign
            // current replace this operator node, and its children, with the new node. Branches
            // that only move children keep the operator.
            if (node.getOperator() == 17) {
                // Left is itself an operator-17 node whose second child is a name, and right is a
                // 3D reference to one internal sheet. If that name is a sheet of the book, the
                // pair is folded into one sheet span. With name S1 and a right XTI on sheet S3,
                // the text S1:S3 is parsed. On success the left child is swapped for its own first
                // child and the right reference takes the new XTI.
                if (leftChildNode.getId() == 17 && rightChildNode instanceof Reference3D) {
                    PtgNode leftNode = leftChildNode.getChild(0);
                    PtgNode sheetNode = leftChildNode.getChild(1);
                    if (sheetNode instanceof NamePtgNode) {
                        NamePtgNode sheetNamePtgNode = (NamePtgNode) sheetNode;
                        Reference3D rightNode = (Reference3D) rightChildNode;
                        CVXTI refXti = (CVXTI) book.m_xtiMgr.get(rightNode.getXti());

                        if (refXti.getIndexTabFirst() >= 0
                                && refXti.getIndexTabFirst() == refXti.getIndexTabLast()
                                && ((CVSupBook) book.m_SupBookMgr.get(refXti.getIndexSupBook())).isInternalReference()) {
                            String refSheet = book.getSheet(refXti.getIndexTabFirst()).getName();

                            // A right-hand sheet named #REF, in any case, or a name that is not a
                            // sheet of the book, leaves both operands untouched.
                            if (!(refSheet.equalsIgnoreCase("#REF"))
                                    && book.getSheetIndex(sheetNamePtgNode.getName()) >= 0) {
                                String newXtiStr = sheetNamePtgNode.getName() + ":" + refSheet;
                                int xti = xtiParser.parse(newXtiStr);
                                if (xti >= 0) {
                                    CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
                                    CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(cvxti.getIndexSupBook());

                                    // The new XTI is applied only if its supporting book has a tab
                                    // for the right-hand sheet; otherwise nothing changes.
                                    if (supbook.getTabIndex(refSheet) >= 0) {
                                        int idx = current.indexOfChild(leftChildNode);
                                        current.removeChild(leftChildNode);
                                        current.addChild(idx, leftNode);

                                        rightNode.setXti(xti);
                                    }
                                }
                            }
                        }
                    }

                } else if (leftChildNode instanceof Ref3dPtgNode && right == 36) {
                    CVRange3D lr = ((Ref3dPtgNode) leftChildNode).getRange3D();
                    CVRange rr = ((RefPtgNode) rightChildNode).getRange();
                    lr.union(rr);
                    lr.setRow2Abs(!rr.isRow2Rel());
                    lr.setCol2Abs(!rr.isCol2Rel());
                    current = new Area3dPtgNode(lr);
                    // The left operand, dropped along with the operator, is passed to moveSpaceTo
                    // together with the node that replaces the operator.
                    PtgNodeUtil.moveSpaceTo(leftChildNode, current);

                } else if (left == 36 && right == 36) {
                    CVRange lr = ((RefPtgNode) leftChildNode).getRange();
                    CVRange rr = ((RefPtgNode) rightChildNode).getRange();
                    lr.union(rr);
                    lr.setRow2Abs(!rr.isRow2Rel());
                    lr.setCol2Abs(!rr.isCol2Rel());
                    lr.setClassType((byte) 37);
                    current = new AreaPtgNode(lr);
                    PtgNodeUtil.moveSpaceTo(leftChildNode, current);

                } else if (leftChildNode instanceof NamePtgNode) {
                    NamePtgNode lnamePtg = (NamePtgNode) leftChildNode;
                    if (rightChildNode instanceof NamePtgNode) {
                        NamePtgNode rnamePtg = (NamePtgNode) rightChildNode;
                        // Two names are joined as text, so names L and R give L:R for parseRange.
                        // If the left name carries a sheet index, the area becomes 3D through that
                        // sheet's internal XTI.
                        String areaString = lnamePtg.getName() + ":" + rnamePtg.getName();

                        // If parsing throws, the exception is dropped and the operator node stays
                        // as built.
                        try {
                            CVRange range = parseRange(areaString);
                            if (lnamePtg.getSheetIndex() >= 0) {
                                int xti = book.m_xtiMgr.getIndexOfInternal(lnamePtg.getSheetIndex());
                                current = new Area3dPtgNode(new CVRange3D((short) xti, range));
                            } else {
                                current = new AreaPtgNode(range);
                            }
                        } catch (Exception e) {
                        }

                    } else if (right == 36) {
                        // a plain reference on the right leaves the range operator as it is
                    } else if (rightChildNode instanceof Reference3D) {
                        // Only a name with no sheet index (-1) is folded into the right
                        // reference's XTI. It uses the same one-internal-sheet test and the same
                        // S1:S3 style parse as the first branch. On success the right reference
                        // alone replaces the operator.
                        if (lnamePtg.getSheetIndex() == -1) {
                            Reference3D rref = (Reference3D) rightChildNode;
                            CVXTI refXti = (CVXTI) book.m_xtiMgr.get(rref.getXti());

                            if (refXti.getIndexTabFirst() >= 0
                                    && refXti.getIndexTabFirst() == refXti.getIndexTabLast()
                                    && ((CVSupBook) book.m_SupBookMgr.get(refXti.getIndexSupBook())).isInternalReference()) {
                                String refSheet = book.getSheet(refXti.getIndexTabFirst()).getName();

                                if (!(refSheet.equalsIgnoreCase("#REF"))
                                        && book.getSheetIndex(lnamePtg.getName()) >= 0) {
                                    String newXtiStr = lnamePtg.getName() + ":" + refSheet;
                                    int xti = xtiParser.parse(newXtiStr);
                                    if (xti >= 0) {
                                        CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
                                        CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(cvxti.getIndexSupBook());

                                        if (supbook.getTabIndex(refSheet) >= 0) {
                                            rref.setXti(xti);
                                            current = rightChildNode;
                                        }
                                    }
                                }
                            }
                        }

                    } else if (rightChildNode instanceof IntPtgNode) {
                        IntPtgNode re = (IntPtgNode) rightChildNode;

                        // A name and an integer are joined as text, so name A with 5 gives A:5.
                        // Unlike the two-name case, a parse failure here aborts the visit.
                        String areaStr = lnamePtg.getName() + ":" + re.getInteger();
                        try {
                            CVRange lrr = parseRange(areaStr);
                            current = new AreaPtgNode(lrr);

                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        // Any other right operand after a name is rejected.
                        throw new RuntimeException();
                    }
                } else if (leftChildNode instanceof IntPtgNode) {
                    IntPtgNode lintPtg = (IntPtgNode) leftChildNode;
                    if (rightChildNode instanceof IntPtgNode) {
                        IntPtgNode rintPtg = (IntPtgNode) rightChildNode;
                        int l = lintPtg.getInteger();
                        int r = rintPtg.getInteger();

                        // Both integers must lie in 0 to getMaxRow() inclusive. For example, 3 and
                        // 7 then give the text 3:7 for parseRange.
                        if (l < 0 || l > book.getMaxRow() || r < 0 || r > book.getMaxRow()) {
                            throw new RuntimeException();
                        }

                        String areaStr = l + ":" + r;
                        try {
                            CVRange range = parseRange(areaStr);
                            current = new AreaPtgNode(range);

                        } catch (Exception e) {
                            throw new RuntimeException();
                        }

                    } else if (rightChildNode instanceof NamePtgNode) {
                        IntPtgNode l = lintPtg;
                        NamePtgNode r = (NamePtgNode) rightChildNode;
                        // An integer then a name, for example 2 and B giving 2:B, must parse or
                        // the visit aborts.
                        String areaString = l.getInteger() + ":" + r.getName();
                        try {
                            CVRange range = parseRange(areaString);
                            current = new AreaPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }

                    } else if (rightChildNode instanceof Ref3dPtgNode) {
                        IntPtgNode l = lintPtg;
                        Ref3dPtgNode r = (Ref3dPtgNode) rightChildNode;
                        CVRange3D rrange3d = r.getRange3D();

                        // The right reference's XTI is turned back into text and prefixed with the
                        // integer, so integer 2 and XTI text T give 2:T. The parsed XTI replaces
                        // the old one, and the right reference alone replaces the operator,
                        // dropping the integer.
                        short xti = rrange3d.getXtiIndex();
                        String xtiString = book.m_xtiMgr.getXTIUnparser().unparse(xti);
                        String areaStr = l.getInteger() + ":" + xtiString;
                        int newxti = xtiParser.parse(areaStr);
                        if (newxti < 0) {
                            throw new RuntimeException();
                        }
                        rrange3d.setXtiIndex(newxti);
                        current = r;
                    } else {
                        throw new RuntimeException();
                    }

                } else if (leftChildNode instanceof NameXPtgNode) {
                    // With an external name on the left, the range text is resolved by
                    // parseRange3D against the name's own XTI. A name on the right fails silently,
                    // an integer on the right must parse, and anything else aborts.
                    NameXPtgNode l = (NameXPtgNode) leftChildNode;
                    if (rightChildNode instanceof NamePtgNode) {
                        NamePtgNode r = (NamePtgNode) rightChildNode;
                        String areaString = l.getName() + ":" + r.getName();
                        try {
                            CVRange3D range = parseRange3D(l.getXti(), areaString);
                            current = new Area3dPtgNode(range);

                        } catch (Exception e) {
                        }

                    } else if (rightChildNode instanceof IntPtgNode) {
                        IntPtgNode r = (IntPtgNode) rightChildNode;
                        String areaStr = l.getName() + ":" + r.getInteger();
                        try {
                            CVRange3D range = parseRange3D(l.getXti(), areaStr);
                            current = new Area3dPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (leftChildNode.getId() == 26) {
                    // A left node with id 26 is merged only when its second child is an integer
                    // and its first child is a string. The string is parsed as an XTI, and the two
                    // integers form the range text, so 4 and 9 give 4:9 within that XTI.
                    PtgNode leftLeftNode = leftChildNode.getChild(1);
                    if (leftLeftNode instanceof IntPtgNode) {
                        if (rightChildNode instanceof IntPtgNode) {
                            PtgNode namenode = leftChildNode.getChild(0);
                            if (namenode instanceof StrPtgNode) {
                                StrPtgNode sPtg = (StrPtgNode) namenode;
                                int xtiIndex = xtiParser.parse(sPtg.getString());
                                if (xtiIndex >= 0) {
                                    try {
                                        String areaString = ((IntPtgNode) leftLeftNode).getInteger() + ":"
                                                + ((IntPtgNode) rightChildNode).getInteger();
                                        CVRange3D range = parseRange3D(xtiIndex, areaString);
                                        current = new Area3dPtgNode(range);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                        } else {
                            // Reached only when the left node's second child is an integer. A node
                            // whose second child is not an integer is left alone.
                            throw new RuntimeException();
                        }
                    }
                } else if (left == 17 && right == 36) {
                    // Here left is an operator-17 node whose second child is a plain reference,
                    // and right is a plain reference. The two references merge into one area and
                    // this node's children are regrouped, so p:q:r becomes p with the q-r area.
                    // The operator node itself is kept.
                    PtgNode np = leftChildNode.getChild(1);
                    if (np.getId() == 36) {
                        // Merging works on the value returned by clone(), and the area gets class
                        // type 37 as in the two-reference case.
                        CVRange range = ((RefPtgNode) np).getRange().clone();
                        range.union(((RefPtgNode) rightChildNode).getRange());
                        range.setClassType((byte) 37);

                        PtgNode upPtgNode = new AreaPtgNode(range);
                        PtgNode unaryPlusNode = leftChildNode.getChild(0);
                        // Both old children are removed before the new pair is appended, so the
                        // order stays left then right.
                        current.removeChild(leftChildNode);
                        current.removeChild(rightChildNode);
                        current.addChild(unaryPlusNode);
                        current.addChild(upPtgNode);
                    }
                }

            } else {
                // Other reference operators are handled here: operator 15 gets its own build step,
                // and a NumPtgNode on either side is rejected afterwards.
                if (node.getOperator() == 15) {
                    buildIsectBinaryOper(node, leftChildNode, rightChildNode);
                }

                if (leftChildNode instanceof NumPtgNode) {
                    throw new RuntimeException();
                }

                if (rightChildNode instanceof NumPtgNode) {
                    throw new RuntimeException();
                }
            }
        }
        
        // Whatever current now holds, the original operator node or its replacement, becomes the
        // parent's next child.
        parent.addChild(current);
        current = parent;
        return obj;
    }
}
