/*
 * Converts VML path segments into the vertex and segment info arrays of an RtfPathInfo, in the
 * layout that RtfPathToVmlPath reads. Each segment adds its parameters as consecutive (x, y)
 * vertices, plus up to two segment info words: one for its vertex behavior and one for its
 * command.
 */
package com.tf.write.filter.rtf.drawing;

import com.tf.drawing.Argument;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.util.BinConstant;
import com.tf.drawing.vml.util.VmlToBin;

import java.awt.Point;
import java.util.ArrayList;

public class VmlPathToRtfPath implements BinConstant
{
	public static RtfPathInfo getRtfPathInfo(PathSegment[] pathSegs)
	{
		ArrayList vertexArrayList = new ArrayList();
		ArrayList segmentInfoArrayList = new ArrayList();

		for(int j=0 ; j<pathSegs.length ; j++)
		{
			PathSegment pathSeg = pathSegs[j];
			addVertices(vertexArrayList, pathSeg);
			addSegmentInfo(segmentInfoArrayList, pathSeg);
		}

		int[][] pVertices = new int[vertexArrayList.size()][2];
		int[] pSegmentInfo = new int[segmentInfoArrayList.size()];

		for(int j=0 ; j<vertexArrayList.size() ; j++)
		{
			Point p = (Point)vertexArrayList.get(j);
			pVertices[j][0] = p.x;
			pVertices[j][1] = p.y;
		}

		for(int j=0 ; j<segmentInfoArrayList.size() ; j++)
		{
			pSegmentInfo[j] = ((Integer)segmentInfoArrayList.get(j)).intValue();
		}

		return new RtfPathInfo(pVertices, pSegmentInfo);
	}//end of getRtfPathInfo

	private static void addVertices(ArrayList vertexArrayList, PathSegment pathSeg)
	{
		Argument[] params = pathSeg.getParams();

		if(params != null)
		{
			// Parameters are paired in order; with an odd count the last one is left out, so five
			// parameters give two vertices.
			int vertexCount = params.length/2;

			for(int m=0 ; m<vertexCount ; m++)
			{
				int x = VmlToBin.argToInt(params[(m*2)+0]);
				int y = VmlToBin.argToInt(params[(m*2)+1]);
				vertexArrayList.add(new Point(x, y));
			}
		}
	}//end of addVertices

	private static void addSegmentInfo(ArrayList segmentInfoArrayList, PathSegment pathSeg)
	{
		int vertexBehaviorForSegHiByteHiWord = VmlToBin.behaviorToInt(pathSeg.getVertexBehavior());
		int pathCommandForSegLoByteHiWord = VmlToBin.commandToInt(pathSeg.getType());

		// A result of -1 means no word is added; otherwise the behavior sits in the high byte with
		// a zero low byte, so 3 gives 0x0300.
		if(vertexBehaviorForSegHiByteHiWord != -1)
		{
			segmentInfoArrayList.add(new Integer( (vertexBehaviorForSegHiByteHiWord<<8)) );
		}

		if(pathCommandForSegLoByteHiWord != -1)
		{
			// command in the high byte, repeat count in the low byte
			int pathCommandForSegLoWord = ( (pathCommandForSegLoByteHiWord<<8) 
										| VmlToBin.getRepeatCount(pathSeg));

			// For example, command 1 repeated 4 times gives the word 0x0104.
			segmentInfoArrayList.add(new Integer(pathCommandForSegLoWord));
		}
	}//end of addSegmentInfo
}
