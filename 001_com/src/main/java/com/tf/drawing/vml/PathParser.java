package com.tf.drawing.vml;

/**
 * path 를 PathSegment 로 나누어 제공하는 parser 입니다.
 */
public interface PathParser {
	
	/**
	 * 모든 PathSegment를 얻어옵니다. 가장 마지막에는 END 가 들어가 있습니다.
	 * @return 모든 PathSegment의 배열
	 */
	public PathSegment[] getAllSegment();

}
