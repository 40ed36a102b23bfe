package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * 그래디언트 스톱에 대한 정보를 가지고 있는 포맷 프로퍼티이다.
 */
public final class CellFormatGradientStopProperty extends CellFormatProperty {

	private List<GradientStop> items; 

	/**
	 * 인덱스의 그래디언트 스톱을 반환한다.
	 *  
	 * @param index 그래디언트 스톱의 인덱스
	 * @return GradientStop 인덱스의 그래디언트 스톱
	 */
	public final GradientStop get(int index) {
		// A negative index is not caught here and reaches List.get, which throws; only indexes at
		// or past the end give null.
		return (index < this.items.size()) ? this.items.get(index) : null;
	}

	/**
	 * 그래디언트 스톱의 갯수를 반환한다.
	 * 
	 * @return int 그래디언트 스톱의 갯수 
	 */
	public final int size() {
		return this.items.size();
	}

	/**
	 * 속성 객체복사를 생성한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#clone()
	 */
	public final CellFormatProperty clone() {
		return this.copy();
	}

	/**
	 * 그래디언트 스톱 리스트를 깊은 복사한 객체를 생성한다.
	 */
	private CellFormatGradientStopProperty copy() {
		List<GradientStop> _items = null;
		if(items != null) {
			_items = new ArrayList<GradientStop>(this.items.size());
			for(int i = 0; i < this.items.size(); i++) {
				// Each stop is cloned so the copy shares no GradientStop with this object; a null
				// list stays null in the copy.
				_items.add(items.get(i).clone());
			}
		}
		return new CellFormatGradientStopProperty(type, _items);
	}

	/**
	 * 타입과 그래디언트 스톱 리스트로 그래디언트 스톱 프로퍼티를 얻는다. 
	 * 
	 * @param type 타입
	 * @param items 그래디언트 스톱 리스트
	 */
	public CellFormatGradientStopProperty(byte type, List<GradientStop> items) {
		super(type);

		this.items = items;
	}
}
