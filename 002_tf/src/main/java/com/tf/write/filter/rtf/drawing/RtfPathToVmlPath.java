/*
 * Turns a path given as SPArray vertices and segment info words into a VML path string. Each
 * segment word adds a BinToVml command, followed by a number of vertices equal to its parameter
 * count times that command's vertex count. Vertices come in order from one iterator shared by all
 * segments, so segment order must match vertex order.
 */
package com.tf.write.filter.rtf.drawing;

import com.tf.drawing.vml.util.BinConstant;
import com.tf.drawing.vml.util.BinToVml;

import java.util.Iterator;

public class RtfPathToVmlPath implements BinConstant
{
	public static String getVmlPathString(SPArray spArrVertices, SPArray spArrSegInfo)
	{
		if(spArrVertices == null || spArrSegInfo == null)
			return "";
		
		if(spArrVertices.getSize() == 0 || spArrSegInfo.getSize() == 0)
			return "";

		Iterator itrVertices = spArrVertices.getIterator();
		Iterator itrSegInfo = spArrSegInfo.getIterator();

		StringBuffer pathsb = new StringBuffer();

		for(int i=0; i<spArrSegInfo.getSize();i++)
		{
			int segmentInfo = ((Integer)spArrSegInfo.get(i)).intValue();

			// The high byte of the low 16 bits selects the segment type, and the low byte holds
			// the parameter count; for example, 0x4003 gives type 64 with 3 parameters.
			int segmentInfoHiByteHiWord = (segmentInfo & 0xFF00) >> 8;
			int segmentInfoLoByteHiWord = (segmentInfo & 0x00FF) >> 0;

			int vertexCountForSegType = BinToVml.getVertexCount(segmentInfoHiByteHiWord);
			int paramCount = segmentInfoLoByteHiWord;

			// For type 1 the count is offset by 256, so the word 0x0105 gives 261 parameters.
			if(segmentInfoHiByteHiWord == 1)
				paramCount += 256; // 1<<8

			//seg type-64 has 1 vertex. if mandatory argu is zero, we make it 1.
			if(segmentInfoHiByteHiWord == 64 && paramCount <= 0)
			{
				paramCount = 1;
			}

			pathsb.append(BinToVml.getPathCommandString(segmentInfoHiByteHiWord));
			pathsb.append(getVerticesString(itrVertices, paramCount*vertexCountForSegType));
		}

		return pathsb.toString();
	}//end of getVmlPathString
	
	public static String getVerticesString(Iterator itr, int vertexCount)
	{
		if(itr == null || vertexCount <= 0)
			return "";

		StringBuffer vertexStrSb = new StringBuffer();

		for(int i=0 ; i<vertexCount && itr.hasNext() ; i++)
		{
			int[] vertex = (int[])itr.next();

			String xV = getValueString(vertex[0]);
			String yV = getValueString(vertex[1]);

			// The first vertex drops its leading comma, so a zero x becomes empty; if y then
			// starts with neither a digit nor a comma, x is written as "0" so that two values are
			// still read.
			if(i == 0)
			{
				if( xV.startsWith(",") )
				{
					xV = xV.substring(",".length());
					char firstLetter = yV.charAt(0);

					boolean isFormulaOrNumber = (xV.length() == 0)
					&& !Character.isDigit(firstLetter)
					&& firstLetter != ",".charAt(0);

					if(isFormulaOrNumber)
					{
						xV = "0";
					}
				}
			}

			vertexStrSb.append(xV);
			vertexStrSb.append(yV);
		}

		return vertexStrSb.toString();
	}//end of getVerticesString
	
	/**
	 * A plain value becomes a comma followed by the number, with zero left as a bare comma: 250
	 * gives ",250" and 0 gives ",". A value with the top bit set becomes SYMBOL_FORMULA plus the
	 * remaining index when that index is at most 127; otherwise it falls back to the plain form.
	 */
	private static String getValueString(int value)
	{
		String returnStr = null;
		// the highest bit marks a formula reference
		boolean isFormula = (value & 0x80000000) != 0;

		if(isFormula){
			int formulaIndex = value ^ 0x80000000;
			if (formulaIndex < 0 || formulaIndex > 0x007F)
			{
			}else{
				returnStr = SYMBOL_FORMULA + String.valueOf(formulaIndex);
			}
		}

		if(returnStr == null)
		{
			returnStr = ",";
			if(value != 0)
			{
				returnStr += String.valueOf(value);
			}
		}
		return returnStr;
	}//end of getValueString
}//end of class
