package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CcObj;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 셀의 차등 포맷.
 * 필요한 속성만을 가지고 있다.
 */
public class DifferentialCellFormat extends CcObj implements ColorValues {
	private boolean isColorSwapped = false;
	private boolean isRangeBorder = false;
	
	/**
	 * 번호나 날자형식의 서식을 가졌는가를 판별한다.
	 */
	private boolean isFormatString = false;
	private boolean isFont = false;
	private boolean isAlignment = false;
	private boolean isBorder = false;
	private boolean isPattern = false;
	private boolean isProtect = false;

	/**
	 * 일반 셀이 가진 속성값들이 모여있는 Set 엔트리
	 */
	private Set<CellFormatProperty> properties;

	/**
	 * 확장 셀이 가진 속성값들이 모여있는 Set 엔트리
	 */
	private Set<CellFormatProperty> extProperties;
	
	/**
	 *기본 생성자.
	 */
	public DifferentialCellFormat() {
		this.properties = new TreeSet<CellFormatProperty>();
		this.extProperties = new TreeSet<CellFormatProperty>();
	}

	/**
	 * 객체를 복사한다. 확장 속성은 복사되지 않는다.
	 */
	public Object clone() {
	    // The extProperties set is not copied, so the clone starts with no extended properties.
	    DifferentialCellFormat obj = new DifferentialCellFormat();
		
		obj.isAlignment = this.isAlignment;
		obj.isBorder = this.isBorder;
		obj.isColorSwapped = this.isColorSwapped;
		obj.isFont = this.isFont;
		obj.isFormatString = this.isFormatString;
		obj.isPattern = this.isPattern;
		obj.isProtect = this.isProtect;
		obj.isRangeBorder = this.isRangeBorder;
		Iterator<CellFormatProperty> it = this.properties.iterator();
		while(it.hasNext()){
			// Each property is cloned, so changing the copy does not affect this object.
			obj.properties.add(it.next().clone());
		}
		
		return obj;
	}
	
	/**
	 * 객체가 같은지 여부를 반환한다.
	 * DifferentialCellFormat이 아닌 객체에 대해서는 false를 반환한다.
	 */
	public boolean equals(Object o) {
		
		if(o instanceof DifferentialCellFormat) {
			DifferentialCellFormat that = (DifferentialCellFormat) o;
			
			// checks flags
			if(that.isAlignment != this.isAlignment) {
				return false;
			}
			if(that.isBorder != this.isBorder) {
				return false;
			}
			if(that.isColorSwapped != this.isColorSwapped) {
				return false;
			}
			if(that.isFont != this.isFont) {
				return false;
			}
			if(that.isFormatString != this.isFormatString) {
				return false;
			}
			if(that.isPattern != this.isPattern) {
				return false;
			}
			if(that.isProtect != this.isProtect) {
				return false;
			}
			if(that.isRangeBorder != this.isRangeBorder) {
				return false;
			}
			
			// checks properties
			if(that.properties.size() != this.properties.size()) {
				return false;
			}
			// Both sets are TreeSets sorted by type, so walking them together compares properties
			// of the same type pairwise.
			Iterator<CellFormatProperty> it1 = that.properties.iterator();
			Iterator<CellFormatProperty> it2 = this.properties.iterator();
			while(it1.hasNext()) {
				CellFormatProperty next1 = it1.next();
				CellFormatProperty next2 = it2.next();
				if(!next1.equals(next2)) {
					return false;
				}
			}
		} else {
			// Any object that is not a DifferentialCellFormat, including null, is reported as
			// not equal.
			return false;
		}
			
		return true;
	}

	/** 
	 * Ext정보 입력 하나의 셀에서 가지는 프로퍼티는 종류당 하나만 가진다. 중복 검사등의 방식이 필요하다.
	 */
	public final void setExt(CellFormatProperty cellFormatProperty) {
		// contains uses compareTo, so a second property of an existing type is ignored and the
		// first one is kept.
		if(!this.extProperties.contains(cellFormatProperty)) {
			this.extProperties.add(cellFormatProperty);
		}
	}

	/** 
     * 프로퍼티 입력 하나의 셀에서 가지는 프로퍼티는 종류당 하나만 가진다. 중복 검사등의 방식이 필요하다.
	 */
	public final void set(CellFormatProperty cellFormatProperty) {
		// Because the set is ordered by type, a later property of an existing type is dropped
		// rather than replacing the earlier one.
		if(!this.properties.contains(cellFormatProperty)) {
			byte type = cellFormatProperty.getType();
			
			// 속성 타입의 범위에 따라 해당 플래그를 설정한다.
			if(type >= 0 && type <= 4) {
				this.isPattern = true;
			} else if(type >= 6 && type <= 14) {
				this.isBorder = true;
			} else if((type >= 15 && type <= 23) || type == 42) {
				this.isAlignment = true;
			} else if(type >= 43 && type <= 44) {
				this.isProtect = true;
			} else if(type >= 24 && type <= 37) {
				this.isProtect = true;
			} else if(type == 38 || type == 41) {
				this.isFormatString = true;
			}
			
			this.properties.add(cellFormatProperty);
		}
	}

	/**
	 * 속성 개수.
	 * 
	 * @return size int값 속성의 개수.
	 * @see java.util.Set#size()
	 */
	public final int size() {
		return this.properties.size();
	}

	/**
	 * 확장 속성 개수
	 * 
	 * @return size int값 속성의 개수.
	 * @see java.util.Set#size()
	 */
	public final int extSize() {
		return this.extProperties.size();
	}

	/**
	 * 속성 객체의 이터레이터.
	 * 
	 * @return i java.util.Iterator 객체의 이터레이터
	 * @see java.util.Set#iterator()
	 */
	public final Iterator<CellFormatProperty> iterator() {
		return this.properties.iterator();
	}

	/**
	 * 확장 속성 객체 이터레이터
	 * 
	 * @return i java.util.Iterator 객체의 이터레이터
	 * @see java.util.Set#iterator()
	 */
	public final Iterator<CellFormatProperty> extIterator() {
		return this.extProperties.iterator();
	}

	/**
	 * 지정된 타입의 속성객체를 반환한다.
	 * 
	 * @param type 프로퍼티 타입
	 * @return p {@link CellFormatProperty} 객체, 없으면 null
	 */
	public final CellFormatProperty get(byte type) {
		// This is a linear scan; the first property with a matching type is the only one that can
		// exist.
		CellFormatProperty p = null;
		Iterator<CellFormatProperty> it = this.properties.iterator();
		
		while (it.hasNext()) {
            p = it.next();
            
            if(p.getType() == type) {
            	return p;
            }
        }
		
		return null;
	}
}
