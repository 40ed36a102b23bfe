/*
 * Static helpers for formula token trees of PtgNode objects: finding parents past parentheses and
 * child indexes through intermediate nodes, moving and replacing children, summing sizes, counting
 * parameters and writing stored spacing into formula text. Other helpers map token ids to byte
 * sizes and class types, and a save format to a formula class type. No state is shared between
 * calls.
 */
package com.tf.spreadsheet.doc.formula;

public class PtgNodeUtil implements IFormulaType, PtgTokens {

	public static final boolean isUnsingedInteger(double value) {
		// True only for whole numbers from 0 to 0xFFFF (65535): 3.0 passes, 3.5 fails because its
		// cast to long gives 3, and 70000 fails the upper bound.
		return value >= 0 && value <= 0xFFFF && value == (long) value;
	}

	public static final boolean isReferencePtg(byte ptgid) {
		return ptgid == 15 || ptgid == 16 || ptgid == 17;
	}

	public static final short getPtgSize(byte ptgId) {
		switch (ptgId) {
		case 1:
		case 2:
		case 34:
		case 35:
		case 36:
		case 42:
		case 44:
			return 5;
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
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			return 1;
		case 28:
		case 29:
			return 2;
		case 30:
			return 3;
		case 31:
		case 32:
			return 9;
		case 33:
			return 4;
		case 37:
			return 9;
		case 38:
		case 39:
		case 40:
			return 7;
		case 41:
			return 3;
		case 43:
			return 9;
		case 45:
			return 9;
		case 46:
		case 47:
			return 3;
		case 57:
		case 58:
			return 7;
		case 59:
			return 11;
		case 60:
			return 7;
		case 61:
			return 11;
		}
		return -1;
	}

	/**
	 * returns maximal function param count(varying param allowed).
	 * @param node
	 */
	public static final int getParamCount(PtgNode node) {
		final int paramCount;
		// A FuncVarPtgNode reports its own count; for other nodes the children are counted,
		// skipping AttrPtgNode children that are not SumAttrPtgNode, so [AttrPtgNode, ref,
		// SumAttrPtgNode] gives 2.
		if(node instanceof FuncVarPtgNode) {
			paramCount = ((FuncVarPtgNode) node).getParamCount();
		} else {
			int realParamNo = 0;
			for(int i=0; i < node.getChildCount(); ++i) {
				PtgNode child = node.getChild(i);
	            if (child instanceof AttrPtgNode && !(child instanceof SumAttrPtgNode)) { //ignores optimized attribute..
	            	
	            } else {
	                ++realParamNo;
	            }
			}
			paramCount = realParamNo;
		}
		return paramCount;
	}
	
	public static final PtgNode getParent(PtgNode node) {
		PtgNode parent = node;
		// Climbs past any run of ParenPtgNode ancestors and returns the first ancestor that is not
		// one, so for (A1) inside SUM the SUM node is returned.
		while(true) {
			parent = parent.getParent();
			if(parent instanceof ParenPtgNode) {
				continue;
			}
			break;
		}
		return parent;
	}

	public static final int indexOfChild(PtgNode parent, PtgNode child) {
		PtgNode c = child;
		PtgNode p = parent;
		// Walks up from child until reaching a node that is a direct child of parent and returns
		// its index; reaching parent itself or the top of the tree gives -1.
		while (p != null && c != null) {
			if (p == c) {
				return -1;
			}
			int res = p.indexOfChild(c);
			if (res >= 0) {
				return res;
			} else {
				c = c.getParent();
			}
		}
		return -1;
	}

	public static final int getEntireNodeSize(PtgNode node) {
		int childrenSize = 0;
		for (int i = 0; i < node.getChildCount(); ++i) {
			childrenSize += getEntireNodeSize(node.getChild(i));
		}
		return node.size() + childrenSize;
	}

	public static final byte[] extractByteArray(CVByteReadWriter w) {
		final byte[] bytes;
		int pos = w.getPos();
		// Copies only the bytes written so far; a position of 0 gives null rather than an empty
		// array.
		if (pos > 0) {
			bytes = new byte[pos];
			System.arraycopy(w.getByteArray(), 0, bytes, 0, pos);
		} else {
			bytes = null;
		}
		return bytes;
	}

	public static final void moveSpaceTo(PtgNode sourceNode, PtgNode destinationNode) {
		for (int i = 0; i < sourceNode.getChildCount(); ++i) {
			PtgNode child = sourceNode.getChild(i);
			if (child instanceof SpaceAttrPtgNode) {
				sourceNode.removeChild(child);
				// Removing shifts later children left by one, so i steps back to visit the child
				// now at i; moved nodes keep their order at the end of destination.
				--i;
				destinationNode.addChild(child);
			}
		}
	}

	public static final void moveChildrenTo(PtgNode sourceNode, PtgNode destinationNode) {
		while (sourceNode.getChildCount() > 0) {
			PtgNode child = sourceNode.getChild(0);
			sourceNode.removeChild(child);
			destinationNode.addChild(child);
		}
	}

	public static final void replace(PtgNode node, PtgNode newNode) {
		PtgNode parent = node.getParent();
		int index = parent.indexOfChild(node);
		parent.removeChild(node);
		// The new node takes the old node's index; node must have a parent.
		parent.addChild(index, newNode);
	}

	public static final void setClassType(byte ptgId, BasePtgNode node) {
		// The tests are inclusive, so 0x60 gives array, 0x40 gives value and 0x3F gives reference.
		if (ptgId - 0x60 >= 0) {
			node.toArray();
		} else if (ptgId - 0x40 >= 0) {
			node.toValue();
		} else {
			node.toReference();
		}
	}
	
	public static void appendNormalSpace(PtgNode rootNode, StringBuilder unionSb) {
		// Scans children from last to first; type 1 appends newlines and type 0 spaces, and any
		// other type ends the scan, so earlier children are never appended.
		for(int i=rootNode.getChildCount()-1; i >= 0; --i) {
			PtgNode child = rootNode.getChild(i);
			if(child instanceof SpaceAttrPtgNode) {
				int space = 0;
				SpaceAttrPtgNode spaceNode = (SpaceAttrPtgNode) child;
				if(spaceNode.getSpaceType() == 1) {
					space = '\n';
				} else if(spaceNode.getSpaceType() == 0) {
					space = ' ';
				} else {
					return;
				}
				int spaceCount = spaceNode.getSpaceCount();
				for(int n=0; n < spaceCount; ++n) {
					unionSb.append((char) space);
				}
			}
		}
	}

	/**
	 * Appends spaces before closing parentheses to the StringBuilder.
	 */
	public static void appendSpaceBeforeClosingParentheses(PtgNode parentheses, StringBuilder buffer) {
		for(int i=0; i < parentheses.getChildCount(); ++i) {
			PtgNode child = parentheses.getChild(i);
			if(child instanceof SpaceAttrPtgNode) {
				SpaceAttrPtgNode n = (SpaceAttrPtgNode) child;
				int spaceCount = n.getSpaceCount();
				int space = 0;
				// Only types 5 (newline) and 4 (space) are written here; other space nodes add
				// nothing before the ')'.
				if(n.getSpaceType() == 5) {
					space = '\n';
				} else if(n.getSpaceType() == 4) {
					space = ' ';
				}
				if(space > 0) {
					for(int s=0; s < spaceCount; ++s) {
						buffer.append((char) space);
					}
				}
			}
		}
		buffer.append(')');
	}
	
	/**
	 * Appends spaces before opening parentheses to the StringBuilder.
	 */
	public static void appendSpaceBeforeOpeningParentheses(PtgNode parentheses, StringBuilder unionSb) {
		for(int i=0; i < parentheses.getChildCount(); ++i) {
			PtgNode child = parentheses.getChild(i);
			if(child instanceof SpaceAttrPtgNode) {
				SpaceAttrPtgNode n = (SpaceAttrPtgNode) child;
				int spaceCount = n.getSpaceCount();
				int space = 0;
				// Only types 3 (newline) and 2 (space) are written before the '('; others are
				// skipped.
				if(n.getSpaceType() == 3) {
					space = '\n';
				} else if(n.getSpaceType() == 2) {
					space = ' ';
				}
				if(space > 0) {
					for(int s=0; s < spaceCount; ++s) {
						unionSb.append((char) space);
					}
				}
			}
		}
		unionSb.append('(');
	}
	
	public static boolean isAncester(PtgNode ancester, PtgNode descendant) {
		PtgNode desc = descendant;
		while(desc != null) {
			// A node counts as its own ancestor.
			if(desc == ancester) {
				return true;
			}
			desc = desc.getParent();
		}
		return false;
	}

	public static byte getClassTypeOfFormula(byte saveFormat) {
		// Formats 100 and 101 give class type 0, 102 to 104 give 1, and any other format gives 2.
		switch (saveFormat) {
		case 100:
		case 101:
			return 0;
		case 102:
		case 103:
		case 104:
			return 1;
		default:
			return 2;
		}
	}
}
