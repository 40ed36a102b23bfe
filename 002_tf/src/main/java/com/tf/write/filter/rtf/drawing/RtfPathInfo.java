/*
 * Holds the vertex pairs and segment info words of a path, as built by VmlPathToRtfPath, and
 * returns the same arrays it was given.
 */
package com.tf.write.filter.rtf.drawing;

public class RtfPathInfo {

	private int[][] pVertices;
	private int[] pSegmentInfo;
	
	public RtfPathInfo(int[][] pVertices, int[] pSegmentInfo) {
		this.pVertices = pVertices;
		this.pSegmentInfo = pSegmentInfo;
	}
	
	/**
	 * @return Returns the pSegmentInfo.
	 */
	public int[] getPSegmentInfo() {
		return pSegmentInfo;
	}
	/**
	 * @return Returns the pVertices.
	 */
	public int[][] getPVertices() {
		return pVertices;
	}
}
