package com.tf.write.view;

public final class ViewUtils {
	private ViewUtils() {}
	
	/**
	 * 주어진 뷰의 Page View를 얻습니다.
	 */
	public static PageView getPageView(AbstractView v) {
		// Precondition: v has a PageView ancestor or is one. The walk has no null stop.
		while (!(v instanceof PageView)) {
			v = v.getParent();
		}
		
		return (PageView)v;
	}
	
    public static TableView getPrevPageLastTableView(AbstractView v) {
	AbstractView pv = getPageView(v);
	int pIdx = pv.getViewIndex();
	// An index of -1 falls back to the last page in the parent.
	if (pIdx == -1) {
	    pIdx = pv.getParent().getViewCount() - 1;
	} else {
	    pIdx--;
	}
	AbstractView ppv = v.getRootView().getDocumentView().getView(pIdx); // 이전 페이지 뷰
	// Same-view check keeps the current page from being treated as its own predecessor.
	if (ppv != null && pv != ppv) {
	    AbstractView av = v.getRootView().getDocumentView().getView(pIdx);
	    while ((av instanceof ColumnView) == false) {
		// ColumnView 가 나올 때까지 마지막 자식으로 내려간다.
		av = av.getView(av.getViewCount() - 1);
	    }
	    // Returns the last child of the deepest last ColumnView, only if it is a table.
	    av = av.getView(av.getViewCount() - 1);
	    if (av instanceof TableView) {
		return (TableView)av;
	    }
	}
	return null;
    }

	/**
	 * 주어진 뷰로부터 특정 클래스 타입에 해당하는 하위 뷰를 얻습니다.
	 * @param startOffset 찾을 위치
	 * @param parent 탐색을 시작할 뷰
	 * @param c 찾을 뷰의 클래스
	 */
    public static AbstractView getView(int startOffset, AbstractView parent, Class<?> c) {
		AbstractView av = parent.getViewAt(startOffset);
		while (av != null) {
			// Exact class match, so subclasses of c are skipped and the search goes deeper.
			if (av.getClass() == c) {
				break;
			}
			av = av.getViewAt(startOffset);
		}
		return av;
	}	
}
