package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

/**
 * 피벗 테이블의 레이아웃 즉 각각의 축들의 셀 영역을 결정한다.<br>
 * 1. 페이지 필드 축의 테이블 형태의 필드 영역<br>
 * 2. 로우 축 영역<br>
 * 3. 컬럼 축 영역<br>
 * 4. 데이터 아이템의 영역<br>
 * 5. 피벗 테이블의 영역 등
 */
public interface IPivotLayoutManager {

	/**
	 * 보기에 있는 필드 영역.(추가적으로 테이블 형태의 필드가 들어갈 수 있다.)
	 * 
	 * @return the area of page field.
	 */
	public CVRange getPageAxisAreaView();

	/**
	 * 페이지 필드가 배치되어야할 곳에 각각의 페이지 영역을 담은 Region을 리턴한다.
	 */
	public CVRegion getEachPageAreaRegion();

	/**
	 * The number of page slot columns in the page area.
	 */
	public int getCcolPage();

	/**
	 * The number of rows in the page area.
	 */
	public int getCrowPage();

	/** 로우 영역 */
	public CVRange getRowAxisArea();

	/** 컬럼 영역 */
	public CVRange getColAxisArea();

	/** 데이터 아이템 영역 */
	public CVRange getDataArea();

	/** 피벗 테이블 영역 (페이지축 포함) */
	public CVRegion getPivotTableArea();

	/** 피벗 테이블 영역 (페이지축 포함) *보기 허용분 */
	public CVRegion getPivotTableAreaView();

	/** 피벗 테이블 영역 (페이지축 제외) */
	public CVRange getPivotTableAreaExceptPage();

	/** 데이터 필드 타이틀 영역 */
	public CVRange getDataTitleArea();

	/** 위의 영역들을 결정하기 위한 메소드 다시 레이아웃을 하고자 할 경우 호출 */
	public void doLayout();

	/** 이 영역을 포함하고 있는지 -> 선택이 필요한 때. */
	public boolean contains(int row, int col);

}
