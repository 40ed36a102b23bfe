/*
 * Encodes VML path segments, adjust handles and formulas into the binary array records that
 * BinToVml reads back. createBinPath flattens segment parameters into one point list and writes
 * segment words for each segment, keeping points and words in the order BinToVml consumes them.
 * Arguments become integers through argToInt, createBinAdjustHandleArgument and
 * createFormulaArgument, which tag references with flag bits or fixed offsets recognized by
 * BinToVml's decoders. Adjust handles and formulas are packed into fixed rows of 36 and 8 values
 * and wrapped in MsoBytesArray records.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.Range;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.vml.PathSegment;

import java.awt.Point;
import java.util.ArrayList;

public final class VmlToBin implements BinConstant {
	
	/**
	 * Returns the point array (record 325) first and the segment array (record 326) second. Each
	 * segment adds its points, then an optional vertex-behavior word, then a command word; a
	 * behavior or type without a code writes no word. A type 2 segment with six params adds three
	 * points and, since getRepeatCount gives 1, the word 0x2001.
	 */
	public final static IMsoArray[] createBinPath(PathSegment[] path) {
		IMsoArray[] paths = new MsoArray[2];
		ArrayList verts = new ArrayList();
		ArrayList segments = new ArrayList();
		
		for(int i = 0; i < path.length; i++) {
			PathSegment iPathSegment = path[i];
			addVertices(verts, iPathSegment);
			int vertexBehavior = behaviorToInt(iPathSegment.getVertexBehavior());
			int commandType = commandToInt(iPathSegment.getType());

			if(vertexBehavior != -1) {
				// The behavior code sits in the command byte with a zero count, e.g. behavior 0
				// gives 0xAC00.
				Integer vv = new Integer(vertexBehavior << 8);
				segments.add(vv);
			}
			
			if(commandType != -1) {
				// high byte: command, low byte: repeat count
				int count = getRepeatCount(iPathSegment);
				int vrcount = ((count)|(commandType << 8));
				Integer vr = new Integer(vrcount);
				segments.add(vr);
			}
		}
		
		Point[] tPointes = new Point[verts.size()];
		Integer[] tSegments = new Integer[segments.size()];
		for (int i = 0; i < verts.size(); i++) {
			tPointes[i] = (Point)verts.get(i);
		}
		for (int i = 0; i < segments.size(); i++) {
			tSegments[i] = (Integer)segments.get(i);
		}
		
		paths[0] =  new MsoPointArray(325, tPointes);
		paths[1] =  new MsoIntegerArray(326, tSegments);
		
		return paths;
	}
	
	/**
	 * Pairs params as x,y; an odd final param is ignored, and null params add nothing.
	 */
	private final static void addVertices(ArrayList verts, PathSegment iPathSegment) {
		Argument[] params = iPathSegment.getParams();
		if(params != null) {
			int size = params.length/2;
			for (int i = 0; i < size; i++) {
				int xx = VmlToBin.argToInt(params[i*2]);
				int yy = VmlToBin.argToInt(params[i*2+1]);
				Point iPoint = new Point(xx,yy);
				verts.add(iPoint);
			}
		}
	}

	/**
	 * FormulaIndex sets the high bit that BinToVml.getValueString checks; adjust indexes are
	 * offset by 0x147, width and height map to 0x142 and 0x143, and other arguments give their
	 * value.
	 */
	public final static int argToInt(Argument arg) {
		final int value;
		if(arg instanceof Argument.FormulaIndex) {
			value = arg.getValue() | 0x80000000;
		} else if(arg instanceof Argument.AdjustIndex){
			value = arg.getValue() + 0x147;
		} else if(arg instanceof Argument.Width){
			value = 0x142;
		} else if(arg instanceof Argument.Height){
			value = 0x143;
		} else {
			value = arg.getValue();
		}

		return value;
	}
	
	/**
	 * Maps vertex behaviors 0 to 8 onto 0xAC to 0xB4; any other value returns -1, which
	 * createBinPath treats as no behavior word.
	 */
	public final static int behaviorToInt(int vertexBehavior) {
		int fDX1 = -1;
		switch(vertexBehavior) {
		case 0:
			fDX1 = 0xAC;
			break;
		case 1:
			fDX1 = 0xAD;
			break;
		case 2:
			fDX1 = 0xAE;
			break;
		case 3:
			fDX1 = 0xAF;
			break;
		case 4:
			fDX1 = 0xB0;
			break;
		case 5:
			fDX1 = 0xB1;
			break;
		case 6:
			fDX1 = 0xB2;
			break;
		case 7:
			fDX1 = 0xB3;
			break;
		case 8:
			fDX1 = 0xB4;
			break;
		}
		
		return fDX1;
	}
	
	/**
	 * Maps segment types to the command codes BinToVml.getPathCommandString reads; types 5 to 7
	 * and any type outside 0 to 18 return -1, so no command word is written.
	 */
	public final static int commandToInt(int type) {
		int fDX2 = -1;
		switch(type) {
		case 0:
			fDX2 = 0x40;
			break;
		case 1:
			fDX2 = 0x00;
			break;
		case 2:
			fDX2 = 0x20;
			break;
		case 3:
			fDX2 = 0x60;
			break;
		case 4:
			fDX2 = 0x80;
			break;
		case 8:
			fDX2 = 0xAA;
			break;
		case 9:
			fDX2 = 0xFFFFFFFE;
			break;
		case 10:
			fDX2 = 0xFFFFFFFD;
			break;
		case 11:
			fDX2 = 0xFFFFFFFC;
			break;
		case 12:
			fDX2 = 0xA3;
			break;
		case 13:
			fDX2 = 0xA4;
			break;
		case 14:
			fDX2 = 0xA5;
			break;
		case 15:
			fDX2 = 0xA6;
			break;
		case 16:
			fDX2 = 0xA7;
			break;
		case 17:
			fDX2 = 0xA8;
			break;
		case 18:
			fDX2 = 0xFFFFFFFB;
			break;
		}
		
		return fDX2;
	}
	
	/**
	 * Repetition count for the segment: the point count divided by the points per repetition, with
	 * type 3 fixed at 1 and a divisor of 0 giving 0. A type 1 segment with 8 params has 4 points
	 * and count 4, while a type 0 move gets 0.
	 */
	public final static int getRepeatCount(PathSegment iPathSegment) {
		final int count;
		final int type = iPathSegment.getType();
		int length = iPathSegment.getParams() != null ? iPathSegment.getParams().length/2 : 0;
		if(type == 3) {
			count = 1;
		} else {
			int div = 0;
			switch(type) {
				case 0:
					div = 0;
					break;
				case 1:
					div = 1;
					break;
				case 2:
					div = 3;
					break;
				case 3:
					div = 0;
					break;
				case 4:
					div = 0;
					break;
				case 8:
					div = 0;
					break;
				case 9:
					div = 0;
					break;
				case 10:
					div = 3;
					break;
				case 11:
					div = 3;
					break;
				case 12:
					div = 1;
					break;
				case 13:
					div = 1;
					break;
				case 14:
					div = 1;
					break;
				case 15:
					div = 1;
					break;
				case 16:
					div = 1;
					break;
				case 17:
					div = 1;
					break;
				case 18:
					div = 1;
					break;
			}
			count = div == 0 ? 0 : length / div;
		}
		
		return count;
	}
	
	/**
	 * Writes 36 values per handle, nine 32-bit fields split into bytes low first, in the order
	 * BinToVml.createAdjustHandles reads them; a null handle writes 36 zeros. The result is record
	 * 341.
	 */
	public static IMsoArray createBinAdjustHandles(AdjustHandle[] adjustHandles) {
		IMsoArray result = null;	
		int[][] allAdjustHandles = new int[adjustHandles.length][36];
		for(int i = 0; i < allAdjustHandles.length; i++) {
			AdjustHandle aAdjustHandle = adjustHandles[i];
			int[] ref = (int[])null;
			if(aAdjustHandle == null) {
				ref = new int[36];
			} else {
				Range xRange = aAdjustHandle.getXRange();
				Range yRange = aAdjustHandle.getYRange();
				
				boolean bSwitch = aAdjustHandle.isSwitching();
				boolean bPolar = aAdjustHandle.getHandleType() == 3;
				
				boolean bHasxMin = xRange != null;
				boolean xMinIsScalar = false;
				boolean xMaxIsScalar = false;
				boolean yMinIsScalar = false;
				boolean yMaxIsScalar = false;
				if(xRange != null) {
					// A bound counts as scalar when its class is anything other than Argument
					// itself; BinToVml decodes such bounds as reference codes.
					xMinIsScalar = !xRange.getStart().getClass().equals(Argument.class);
					xMaxIsScalar = !xRange.getEnd().getClass().equals(Argument.class);
				}
				if(yRange != null) {
					yMinIsScalar = !yRange.getStart().getClass().equals(Argument.class);
					yMaxIsScalar = !yRange.getEnd().getClass().equals(Argument.class);
				}
				
				int fDX1 = 0x00000000;
				int fX1 = createBinAdjustHandleArgument(aAdjustHandle.getX());
				int fY1 = createBinAdjustHandleArgument(aAdjustHandle.getY());
				int fxCenter = createBinAdjustHandleArgument(aAdjustHandle.getCenterX());
				int fyCenter = createBinAdjustHandleArgument(aAdjustHandle.getCenterY());
				int xMin = 0x00000000;
				int xMax = 0x00000000;
				int yMin = 0x00000000;
				int yMax = 0x00000000;
				if(xRange != null) {
					xMin = createBinAdjustHandleArgument(xRange.getStart());
					xMax = createBinAdjustHandleArgument(xRange.getEnd());
				}
				if(yRange != null) {
					yMin = createBinAdjustHandleArgument(yRange.getStart());
					yMax = createBinAdjustHandleArgument(yRange.getEnd());
				}
				
				// A switching polar handle with an x range gets 0x4 | 0x8 | 0x2000 = 0x200C,
				// stored as 0x0C, 0x20, 0, 0.
				if(bSwitch) fDX1 |= 0x00000004;
				if(bPolar) {
					fDX1 |= 0x00000008;
					if(bHasxMin) fDX1 |= 0x00002000;
				} else {
					if(bHasxMin) fDX1 |= 0x00000020;
				}
				if(xMinIsScalar) fDX1 |= 0x00000080;
				if(xMaxIsScalar) fDX1 |= 0x00000100;
				if(yMinIsScalar) fDX1 |= 0x00000200;
				if(yMaxIsScalar) fDX1 |= 0x00000400;
				
				
				int[] arrFDX1 = splitIntegerByLittleEndian(fDX1);
				int[] arrGX1 = splitIntegerByLittleEndian(fX1);
				int[] arrGY1 = splitIntegerByLittleEndian(fY1);
				int[] arrGxCenter = splitIntegerByLittleEndian(fxCenter);
				int[] arrGyCenter = splitIntegerByLittleEndian(fyCenter);
				int[] arrxMin = splitIntegerByLittleEndian(xMin);
				int[] arrxMax = splitIntegerByLittleEndian(xMax);
				int[] arryMin = splitIntegerByLittleEndian(yMin);
				int[] arryMax = splitIntegerByLittleEndian(yMax);
				
				ref = new int[]{
						arrFDX1[0], arrFDX1[1], arrFDX1[2], arrFDX1[3],
						arrGX1[0], arrGX1[1], arrGX1[2], arrGX1[3],
						arrGY1[0], arrGY1[1], arrGY1[2], arrGY1[3],
						arrGxCenter[0], arrGxCenter[1], arrGxCenter[2], arrGxCenter[3],
						arrGyCenter[0], arrGyCenter[1], arrGyCenter[2], arrGyCenter[3],
						arrxMin[0], arrxMin[1], arrxMin[2], arrxMin[3],
						arrxMax[0], arrxMax[1], arrxMax[2], arrxMax[3],
						arryMin[0], arryMin[1], arryMin[2], arryMin[3],
						arryMax[0], arryMax[1], arryMax[2], arryMax[3],
				};
			}
			
			allAdjustHandles[i] = ref;
		}

		result = new MsoBytesArray(341, allAdjustHandles);
		
		return result;
	}

	/**
	 * Returns the four bytes low first. The top byte uses an arithmetic shift, so it is
	 * sign-extended for a negative input: -1 gives {255, 255, 255, -1}.
	 */
	private static int[] splitIntegerByLittleEndian(int iConvert) {
		int i = iConvert & 0x000000ff;
		int y = (iConvert & 0x0000ff00) >> 8;
		int z = (iConvert & 0x00ff0000) >> 16;
		int s = (iConvert & 0xff000000) >> 24;
		return new int[]{i,y,z,s};
	}
	
	/**
	 * Null gives 0. Adjust indexes gain bit 0x100, the three fixed points map to 0, 1 and 2, and
	 * formula indexes move up by 3 past those codes; BinToVml.createHandleArgument subtracts the 3
	 * again, so formula index 4 is written as 7.
	 */
	private static int createBinAdjustHandleArgument(Argument arg) {
		int value = 0;
		if(arg == null) {
			value = 0;
		} else {
			value = arg.getValue();
			if(arg instanceof Argument.AdjustIndex) {
				value |= 0x00000100;
			} else if(arg instanceof Argument.TopLeft) {
				value = 0;
			} else if(arg instanceof Argument.BottomRight) {
				value = 1;
			} else if(arg instanceof Argument.Center) {
				value = 2;
			} else if(arg instanceof Argument.FormulaIndex) {
				value += 3;
			}
		}
		
		return value;
	}
	

	/**
	 * Writes 8 values per formula: the zero-based equation type, the option bits, and the low and
	 * high byte of each of three operands. A null formula or equation writes 8 zeros. params is
	 * expected to hold at most three entries because operands has room for three. The result is
	 * record 342.
	 */
	public static IMsoArray createBinFormulas(Formula[] formulas) {
		IMsoArray result = null;	
		int[][] allFormulas = new int[formulas.length][8];
		for(int i = 0; i < allFormulas.length; i++) {
			Formula aFormula = formulas[i];
			int[] ref = (int[])null;
			if(aFormula == null) {
				ref = new int[8];
			} else {
				Equation eq = aFormula.getEquation();
				if(eq == null) {
					ref = new int[8];
				} else {
					int eqType = eq.getType() - 1;
					Argument[] params = eq.getParams();
					int[] operands = new int[3];
					
					for(int iE = 0; iE < operands.length; iE++) {
						operands[iE] = 0;
					}

					// one flag bit per operand; cleared when the operand is a plain literal
					int opts = 0x00000020 | 0x00000040 | 0x00000080;
					for(int j = 0; j < params.length; j++){
						if(params[j] != null) {		
							operands[j] = createFormulaArgument(params[j]);
							// If only the second param is a plain Argument, bit 0x40 is toggled
							// off and opts becomes 0xA0.
							if(params[j].getClass().equals(Argument.class)) {
								opts = opts ^ (0x00000020 << j);
							}
						}
					}
					// Only the low 16 bits of each operand are kept; FormulaIndex 5 encodes as
					// 0x405 and is stored as 0x05, 0x04.
					ref = new int[]{
						eqType,
						opts,
						operands[0] & 0x000000ff, (operands[0] & 0x0000ff00) >> 8,
						operands[1] & 0x000000ff, (operands[1] & 0x0000ff00) >> 8,
						operands[2] & 0x000000ff, (operands[2] & 0x0000ff00) >> 8};
				}
			}

			allFormulas[i] = ref;
		}

		result = new MsoBytesArray(342, allFormulas);
		
		return result;
	}

	/**
	 * Produces the codes BinToVml.createFormulaArgument decodes: formula indexes gain bit 0x400,
	 * adjust indexes start at 0x147, width and height are 0x142 and 0x143, and other arguments
	 * keep their value. Adjust index 2 becomes 0x149.
	 */
	private final static int createFormulaArgument(Argument arg) {
		int value = 0;
		if(arg == null) {
			value = 0;
		} else {
			value = arg.getValue();
			if(arg instanceof Argument.FormulaIndex) {
				value |= 0x00000400;
			} else if(arg instanceof Argument.AdjustIndex) {
				value += 0x147;
			} else if(arg instanceof Argument.Width) {
				value = 0x142;
			} else if(arg instanceof Argument.Height) {
				value = 0x143;
			}
		}
		
		return value;
	}
}
