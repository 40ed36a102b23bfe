package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CcObj;
import com.tf.spreadsheet.doc.util.CcObjMgr;

import java.util.Arrays;

/**
 * <code>CellFormatMgr</code>는 {@link CellFormat}을 관리하는 클래스
 */
public class CellFormatMgr extends CcObjMgr implements ColorValues {

	private static final CellFormat[] INIT_CELL_FORMATS = { CellFormat.getDefaultCellFormat() };

	/**
	 * 기본 {@link CellFormat}을 이 클래스에 등록합니다.
	 */
	public CellFormatMgr() {
		// The initial array is copied so that each manager gets its own slots and never writes
		// into the shared static default.
		super(Arrays.copyOf(INIT_CELL_FORMATS, INIT_CELL_FORMATS.length), 1);
	}

	/**
	 * 같은 포맷의 인덱스를 반환하고, 없으면 빈 자리나 끝에 추가한 뒤 그 인덱스를 반환한다.
	 */
	public final int getIndexOf(CcObj obj, int nIgnoreIndex) {
		// The first null slot seen is kept so a new format fills the earliest gap before the array
		// grows.
		int nFreeIndex = -1;
		// 1. find out if the same format already exists.
		for (int i = 0; i < m_nObjCount; i++) {
			if (ccObjs[i] == null) {
				if (nFreeIndex == -1) {
					nFreeIndex = i;
				}

			} else if (obj.equals(ccObjs[i])) {
				// A match at nIgnoreIndex is passed over, so an entry can look for an equal format
				// other than itself; if none is found, obj is added again.
				if (i != nIgnoreIndex) {
					return i;
				}
			}
		}
		// 2. if not, make one.
		if (nFreeIndex == -1) {
			nFreeIndex = add(obj);

		} else {
			addAt(nFreeIndex, obj);
		}
		return nFreeIndex;
	}
}
