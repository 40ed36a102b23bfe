/*
 * Holds one list of PathColl per row for horizontal lines and one per column for vertical lines.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class LineArray {
	public Vector<PathColl> horLines[];
	public Vector<PathColl> vertLines[];
	public int width;
	public int height;
		
	//-------------------------------------------------------------
	public LineArray (int a_Width, int a_Height)
	{
		width = a_Width;
		height = a_Height;

		// Every slot starts null, so each list must be created before it is used.
		horLines = new Vector[height];

		vertLines = new Vector[width];
	}
}
