/*
 * Converts a java.awt GeneralPath into the PathSegment array defined by PathParser, so an AWT path
 * can be drawn through the same segment code as a parsed VML path. The constructor walks the path
 * once with a PathIterator, and getAllSegment returns that array with a type 4 END segment
 * appended.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Vector;

/**
 * GeneralPath 를 parsing 합니다.
 */
public final class GeneralPathParser implements PathParser {
	
	/**
	 * Length is the iterator's segment count plus one for the trailing END; an empty path gives a
	 * one-element array.
	 */
	private PathSegment[] segmentArray;
	
	public GeneralPathParser(GeneralPath path) {
		parse(path);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// PathParser interface Methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 모든 PathSegment를 얻어옵니다. 가장 마지막에는 path 의 종료를 알리는 END가 들어갑니다.
	 * @return 모든 PathSegment의 배열
	 */
	@Override
	public final PathSegment[] getAllSegment() {
		return segmentArray;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	private void parse(GeneralPath path) {
		PathIterator pi = path.getPathIterator(null);
		Vector<PathSegment> segmentList = new Vector<PathSegment>();
		while (!pi.isDone()) {
			segmentList.add(parseEach(pi));
			pi.next();
		}

		// END 가 추가됨
		segmentArray = new PathSegment[segmentList.size() + 1];
		for (int i = 0; i < segmentList.size(); ++i) {
			segmentArray[i] = segmentList.elementAt(i);
		}

		VmlPathSegment close = new VmlPathSegment();
		close.setType(4);
		segmentArray[segmentArray.length - 1] = close;
	}

	private static PathSegment parseEach(PathIterator pi) {
		double[] points = new double[6];
		int type = pi.currentSegment(points);
		int size = 0;
		VmlPathSegment seq = new VmlPathSegment();
		switch (type) {
			case PathIterator.SEG_MOVETO:
				seq.setType(0);
				size = 2;
				break;
			case PathIterator.SEG_LINETO:
				seq.setType(1);
				size = 2;
				break;
			case PathIterator.SEG_QUADTO:
				// 제어점을 두 번 사용하여 3차 곡선으로 변환합니다.
				points[4] = points[2];
				points[5] = points[3];
				points[2] = points[0];
				points[3] = points[1];
			case PathIterator.SEG_CUBICTO:
				seq.setType(2);
				size = 6;
				break;
			case PathIterator.SEG_CLOSE:
				seq.setType(3);
				break;
		}
		// SEG_CLOSE leaves size 0, so it gets no params; other coordinates are rounded with
		// Math.round, so 12.5 gives 13 and -12.5 gives -12.
		if (size > 0) {
			Argument[] params = new Argument[size];
			for (int i = 0; i < size; ++i) {
				params[i] = Argument.create(21);
				params[i].setValue((int) Math.round(points[i]));
			}
			seq.setParams(params);
		}
		return seq;
	}
}
