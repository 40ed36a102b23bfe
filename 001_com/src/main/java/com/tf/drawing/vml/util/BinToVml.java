/*
 * Decodes binary shape-geometry records into VML path text and into AdjustHandle and Formula
 * objects. createPathString walks a segment-info list and a vertex list in step. For each segment
 * it emits the command token, then consumes as many vertices as getVertexCount and the repeat
 * count call for, so both lists must describe the same path in the same order. Coordinates are
 * rendered by getValueString, which turns flagged values into formula references and otherwise
 * emits comma-prefixed numbers. createAdjustHandles and createFormulas unpack byte arrays field by
 * field and send each field through createHandleArgument or createFormulaArgument, which accept
 * the codes VmlToBin writes.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.Range;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MsoBytesArray;

import java.awt.Point;
import java.util.Iterator;

public final class BinToVml implements BinConstant {

	/**
	 * Returns an empty string when there are no vertices. With segment info, one vertex iterator
	 * is shared by all segments, so each segment picks up where the previous one stopped; without
	 * it, the vertices are drawn as a single closed polyline.
	 */
	public static String createPathString(IMsoArray path_verts, IMsoArray path_segmentinfo) {
		String result = "";
		if(path_verts != null && !path_verts.isEmpty()) {
			if(path_segmentinfo != null && !path_segmentinfo.isEmpty()) {
				Iterator verts_iterator = path_verts.iterator();
				Iterator segment_iterator = path_segmentinfo.iterator();
				StringBuffer sb = new StringBuffer();
				while(segment_iterator.hasNext()) {
					// high byte: command, low byte: repeat count
					Integer rgCmd = (Integer)segment_iterator.next();
					// For the word 0x2001 this yields command 0x20 ("c") and count 1; with three
					// vertices per repetition that segment consumes 3 points.
					int fWordFormat = (rgCmd.intValue() & 0x0000ff00) >> 8;
					int cPt = (rgCmd.intValue() & 0x000000ff);
					int fSimple = getVertexCount(fWordFormat);
					// Command 0x01 is written as "l" like 0x00, but its count is 256 plus the low
					// byte, so 0x0102 consumes 258 points.
					if(fWordFormat == 0x01) cPt += 256;
					// A move stored with count 0 still needs its target point, so the count is
					// raised to one; VmlToBin.getRepeatCount writes 0 for moves, giving the word
					// 0x4000.
					if(fWordFormat == 0x40 && cPt <= 0) cPt = 1;
					sb.append(getPathCommandString(fWordFormat));
					String vertices = getVerticesString(verts_iterator, cPt*fSimple);
					sb.append(vertices);
				}
				result = sb.toString();
			} else {
				// Fallback: a move to the first vertex, lines through the remaining size-1
				// vertices, then close and end; four vertices give "m", one point, "l", three
				// points, then "xe".
				Iterator verts_iterator = path_verts.iterator();
				StringBuffer sb = new StringBuffer();
				sb.append(getPathCommandString(0x40)).append(getVerticesString(verts_iterator, 1*getVertexCount(0x40)));
				sb.append(getPathCommandString(0x00)).append(getVerticesString(verts_iterator, (path_verts.size()-1)*getVertexCount(0x00)));
				sb.append(getPathCommandString(0x60)).append(getPathCommandString(0x80));
				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * Formats up to depth points, stopping early if the iterator runs out, and returns an empty
	 * string for a null iterator or non-positive depth. Each coordinate carries its own leading
	 * comma from getValueString, which separates every point after the first, e.g. (10,20) then
	 * (30,40) gives "10,20,30,40".
	 */
	private static String getVerticesString(Iterator iterator, int depth) {
		String result = "";
		if(iterator != null && depth > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < depth && iterator.hasNext(); i++) {
				Point iPoint = (Point)iterator.next();
				String x = getValueString(iPoint.x);
				String y = getValueString(iPoint.y);
				
				// The first x follows the command letter directly, so its comma is dropped. If x
				// was 0 it is now empty, and when y starts with neither a digit nor a comma, as
				// with a formula reference, x is written as "0" so y is not read in the x
				// position; (0,5) stays ",5".
				if(i == 0 && x.startsWith( ",") ) {
					x = x.substring(",".length());
					char firstChar = y.charAt(0);
					if(x.length() == 0 && !Character.isDigit(firstChar) && firstChar != ",".charAt(0)) x = "0";
				}
				

				sb.append(x);
				sb.append(y);
			}

			result = sb.toString();
		}

		return result;
	}

	/**
	 * Values with the high bit set and 0 to 127 in the remaining bits become SYMBOL_FORMULA plus
	 * that index, e.g. 0x80000005 gives the symbol plus "5". Everything else becomes a comma and
	 * the decimal value, and 0 becomes a bare comma; -7 has the high bit set but a remainder above
	 * 127, so it yields ",-7".
	 */
	private static String getValueString(int value) {
		String result = null;
		// the high bit marks a formula reference
	 	if( (value & 0x80000000) != 0) {
			final int restored_value = value ^ 0x80000000;
			if(restored_value >= 0 && restored_value <= 127) {
				result = SYMBOL_FORMULA + String.valueOf(restored_value);
			}
		}
	 	
	 	if(result == null) {
	 		int aV = value;
	 		String x = ",";
	 		if(aV != 0) x =","+String.valueOf(aV);
	 		result = x;
	 	}
	 	
		return result;
	}

	/**
	 * Number of points one repetition of a command consumes: 3 for 0x20, 0xfffffffc and
	 * 0xfffffffd, 1 for the other listed codes, and 0 for any other code, so 0x60 and 0x80 consume
	 * no vertices.
	 */
	public static int getVertexCount(int valueCommand) {
		int rtn = 0;
		switch(valueCommand){
	    	case 0xfffffffb:
	    		rtn = 1;
	    		break;
	    	case 0xfffffffc:
	    		rtn = 3;
	    		break;
	    	case 0xfffffffd:
	    		rtn = 3;
	    		break;
	    	case 0x00000000:
	    		rtn = 1;
	    		break;
	    	case 0x00000001:
	    		rtn = 1;
	    		break;
	    	case 0x00000020:
	    		rtn = 3;
	    		break;
	    	case 0x00000040:
	    		rtn = 1;
	    		break;
	    	case 0x000000a3:
	    		rtn = 1;
	    		break;
	    	case 0x000000a4:
	    		rtn = 1;
	    		break;
	    	case 0x000000a5:
	    		rtn = 1;
	    		break;
	    	case 0x000000a6:
	    		rtn = 1;
	    		break;
	    	case 0x000000a7:
	    		rtn = 1;
	    		break;
	    	case 0x000000a8:
	    		rtn = 1;
	    		break;
	    	default:
	    		rtn = 0;
	    		break;
		}
		return rtn;
	}
	
	/**
	 * Maps a command code to its VML path token; 0x00 and 0x01 both give "l", and an unlisted code
	 * yields an empty string that adds nothing to the path.
	 */
	public static String getPathCommandString(int valueCommand){
		String rtn = "";
		switch(valueCommand){
			case 0xfffffffb:
				rtn = "qb";
				break;
			case 0xfffffffc:
				rtn = "al";
			    break;
			case 0xfffffffd:
				rtn = "ae";
			    break;
			case 0xfffffffe:
				rtn = "ns";
			    break;
			case 0x00000000:
				rtn = "l";
			    break;
			case 0x00000001:
				rtn = "l";
			    break;
			case 0x00000020:
				rtn = "c";
			    break;
			case 0x00000040:
				rtn = "m";
			    break;
			case 0x00000060:
				rtn = "x";
			    break;
			case 0x00000080:
				rtn = "e";
			    break;
			case 0x000000A3:
				rtn = "at";
			    break;
			case 0x000000A4:
				rtn = "ar";
			    break;
			case 0x000000A5:
				rtn = "wa";
			    break;
			case 0x000000A6:
				rtn = "wr";
			    break;
			case 0x000000A7:
				rtn = "qx";
			    break;
			case 0x000000A8:
				rtn = "qy";
			    break;
			case 0x000000AA:
				rtn = "nf";
			    break;
			case 0x000000AC:
				rtn = "ha";
			    break;
			case 0x000000AD:
				rtn = "hb";
			    break;
			case 0x000000AE:
				rtn = "hc";
			    break;
			case 0x000000AF:
				rtn = "hd";
			    break;
			case 0x000000B0:
				rtn = "he";
			    break;
			case 0x000000B1:
				rtn = "hf";
			    break;
			case 0x000000B2:
				rtn = "hg";
			    break;
			case 0x000000B3:
				rtn = "hh";
			    break;
		}
		
		return rtn;
	}
	
	/**
	 * Returns null for a null or empty array. Each entry needs at least 36 bytes, read as nine
	 * 4-byte signed fields in the order VmlToBin.createBinAdjustHandles writes them; a shorter or
	 * null entry leaves null at that index.
	 */
	public static AdjustHandle[] createAdjustHandles(MsoBytesArray pvAdjust) {
		AdjustHandle[] result = null;
		if(pvAdjust != null && !pvAdjust.isEmpty()) {
			result = new AdjustHandle[pvAdjust.size()];
			for(int i = 0; i < pvAdjust.size(); i++) {
				int[] ref = (int[])pvAdjust.get(i);
				AdjustHandle aAdjustHandle = null;
				if(ref != null && ref.length >= 9*4) {
					int i32DX1 = DFUtil.readSInt4(ref[0], ref[1], ref[2], ref[3]);
					int i32X1 = DFUtil.readSInt4(ref[4], ref[5], ref[6], ref[7]);
					int i32Y1 = DFUtil.readSInt4(ref[8], ref[9], ref[10], ref[11]);
					int i32XC = DFUtil.readSInt4(ref[12], ref[13], ref[14], ref[15]);
					int i32YC = DFUtil.readSInt4(ref[16], ref[17], ref[18], ref[19]);
					int xMin = DFUtil.readSInt4(ref[20], ref[21], ref[22], ref[23]);
					int xMax = DFUtil.readSInt4(ref[24], ref[25], ref[26], ref[27]);
					int yMin = DFUtil.readSInt4(ref[28], ref[29], ref[30], ref[31]);
					int yMax = DFUtil.readSInt4(ref[32], ref[33], ref[34], ref[35]);
					
					// Flag bits of the first field: 0x4 switching, 0x8 polar, 0x20 x range on a
					// non-polar handle, 0x2000 x range on a polar handle, and 0x80 to 0x400 one
					// bit per range bound.
					boolean bSwitch = (i32DX1 & 0x00000004) != 0;
					boolean bPolar = (i32DX1 & 0x00000008) != 0;
					boolean bHasxMin = (i32DX1 & 0x00000020) != 0;
					boolean xMinIsScalar = (i32DX1 & 0x00000080) != 0;
					boolean xMaxIsScalar = (i32DX1 & 0x00000100) != 0;
					boolean yMinIsScalar = (i32DX1 & 0x00000200) != 0;
					boolean yMaxIsScalar = (i32DX1 & 0x00000400)  != 0;
					boolean xRangeIsScalar = (i32DX1 & 0x00002000) != 0;
					
					// Position coordinates are decoded as reference codes, while center
					// coordinates are always taken as literal numbers.
					Argument x1 = createHandleArgument(i32X1, false);
					Argument y1 = createHandleArgument(i32Y1, false);
					Argument xc = createHandleArgument(i32XC, true);
					Argument yc = createHandleArgument(i32YC, true);
					
					// A set bound flag makes that bound decode as a reference code; a clear flag
					// keeps it as a literal number.
					Argument xminArg = createHandleArgument(xMin, !xMinIsScalar);
					Argument xmaxArg = createHandleArgument(xMax, !xMaxIsScalar);
					Argument yminArg = createHandleArgument(yMin, !yMinIsScalar);
					Argument ymaxArg = createHandleArgument(yMax, !yMaxIsScalar);
					Range xRange = new Range(xminArg, xmaxArg);
					Range yRange = new Range(yminArg, ymaxArg);
					
					aAdjustHandle = new AdjustHandle();
					aAdjustHandle.setSwitching(bSwitch);
					// Polar handles get type 3 and use the center plus an optional x range; other
					// handles get type 2, an optional x range and always a y range.
					aAdjustHandle.setHandleType(bPolar? 3 : 2);
					aAdjustHandle.setX(x1);
					aAdjustHandle.setY(y1);
					if(bPolar) {
						aAdjustHandle.setCenterX(xc);
						aAdjustHandle.setCenterY(yc);
						if(xRangeIsScalar) {
							aAdjustHandle.setXRange(xRange);
						}
					} else {
						if(bHasxMin) {
							aAdjustHandle.setXRange(xRange);
						}
						aAdjustHandle.setYRange(yRange);
					}
				}
				result[i] = aAdjustHandle;
			}			
		}
		return result;
	}
	
	/**
	 * Literals become kind 21 holding the raw number. Otherwise bit 0x100 gives kind 1 with the
	 * bit removed, codes 0, 1 and 2 give kinds 4, 5 and 6, and larger codes give kind 0 holding
	 * the code minus 3, matching the codes VmlToBin.createBinAdjustHandleArgument produces; 0x102
	 * yields kind 1 with value 2, and 7 yields kind 0 with value 4.
	 */
	private final static Argument createHandleArgument(int argument, boolean bConst) {
		Argument arg = null;
		if(bConst){
			arg = Argument.create(21);
			arg.setValue(argument);
		}else{
			int value = argument;
			// bit 0x100 marks an adjust value reference
			boolean bParam = (value & 0x00000100) != 0;
			if(bParam) {
				arg = Argument.create(1);
				value = value ^ 0x00000100;
				arg.setValue(value);
			} else {
				switch(value){
					case 0:
						arg = Argument.create(4);
						break;
					case 1:
						arg = Argument.create(5);
						break;
					case 2:
						arg = Argument.create(6);
						break;
					default:	
						arg = Argument.create(0);
						arg.setValue(value-3);
						break;
				}
			}
		}

		return arg;
	}

	/**
	 * Returns null for a null or empty array. Each entry needs at least 8 values: the zero-based
	 * equation type, an options byte, and three signed 16-bit operands split over byte pairs;
	 * shorter or null entries leave null in the result.
	 */
	public static Formula[] createFormulas(MsoBytesArray pvAdjust) {
		Formula[] result = null;
		if(pvAdjust != null && !pvAdjust.isEmpty()){
			result = new Formula[pvAdjust.size()];
			for(int i = 0; i < pvAdjust.size(); i++){
				int[] ref = (int[])pvAdjust.get(i);
				Formula aFormula = null;
				if(ref != null && ref.length >= 8) {
					aFormula = new Formula();
					Equation eq = null;
					if(ref != null && ref.length >= 8) {
						int eqType = ref[0];
						int opts = ref[1];
						int vFirst = DFUtil.readSInt2(ref[2], ref[3]);
						int vSecond = DFUtil.readSInt2(ref[4], ref[5]);
						int vThird = DFUtil.readSInt2(ref[6], ref[7]);
						
						// Option bits 0x20, 0x40 and 0x80 mark the first, second and third operand
						// as reference codes; a clear bit makes that operand a literal, so opts
						// 0x20 decodes only the first operand as a reference.
						boolean bGrtfFormula1 = !((opts & 0x00000040) != 0);
						boolean bGrtfFormula2 = !((opts & 0x00000080) != 0);
						Argument[] eqParams = new Argument[]{
						createFormulaArgument(vFirst, !((opts & 0x00000020) != 0)),
						createFormulaArgument(vSecond, bGrtfFormula1),
						createFormulaArgument(vThird, bGrtfFormula2)};
						// The stored type is zero-based while Equation types start one higher,
						// matching the minus one in VmlToBin.createBinFormulas.
						eq = Equation.create(eqType+1);
						eq.setType(eqType+1);
						eq.setParams(eqParams);
					}
					aFormula.setEquation(eq);
				}
				result[i] = aFormula;
			}
		}
		return result;
	}
	
	/**
	 * Literals become kind 21 with the raw value. Otherwise a 0x400-flagged code with a remainder
	 * of 0 to 127 becomes kind 0 holding that index. Other codes reach the switch, where 0x147 to
	 * 0x150 become kind 1 holding 0 to 9 (0x149 holds 2). Codes 0x4f7 to 0x4f9 carry the 0x400
	 * bit, but their remainder is above 127, so they also reach the switch; unmatched codes become
	 * kind 0 with the 0x400 bit toggled.
	 */
	private final static Argument createFormulaArgument(int argument, boolean bConst) {	
		Argument arg = null;
		
		if(bConst){
			arg = Argument.create(21);
			arg.setValue(argument);
		}else{
			// bit 0x400 marks a formula reference
			boolean bParam = (argument & 0x00000400) != 0;
	
			if(bParam) {
				int value = argument ^ 0x00000400;
				bParam = value >= 0 && value <= 127;
			}
				
			if(bParam) {
				arg = Argument.create(0);
				arg.setValue(argument ^ 0x00000400);
			} else {
				switch(argument){
		        case 0x142:
		        	arg= Argument.create(2);
		        	break;
		        case 0x143:
		        	arg= Argument.create(3);
		        	break;
		        case 0x147:
		        case 0x148:
		        case 0x149:
		        case 0x14a:
		        case 0x14b:
		        case 0x14c:
		        case 0x14d:
		        case 0x14e:
		        case 0x14f:
		        case 0x150:
		        	arg= Argument.create(1);
		        	arg.setValue(argument - 0x147);
		        	break;
		        case 0x1fc:
		        	arg= Argument.create(20);
		        	break;
		        case 0x4f7:
		        	arg= Argument.create(13);
		        	break;
		        case 0x4f8:
		        	arg= Argument.create(14);
		        	break;
		        case 0x4f9:
		        	arg= Argument.create(15);
		        	break;
		        default:
		        	arg= Argument.create(0);
		        	arg.setValue(argument ^ 0x00000400);
		        	break;
				}
			}
		}	
	
		return arg;
	}

}
