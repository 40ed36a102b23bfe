package com.tf.write.filter.doc;

/**
 * CP 로부터 Character position 을 찾기 위하여 사용되는 class
 */
public final class TextOfOffset 
{
	public int _offset;
			
	public int _iPCD;
	
	/** 해당 fc 이후의 character 수 */
	public int _cCh;
	
	/**
	 * n is kept as _cCh, the count of characters after the fc.
	 */
	public TextOfOffset(int offset, int iPCD, int n){
		_offset = offset;
		_iPCD = iPCD;
		_cCh = n;
	}
}
