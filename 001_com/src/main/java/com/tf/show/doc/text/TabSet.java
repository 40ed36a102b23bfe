package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The tab stops of a paragraph, kept in the order given.
 */
public final class TabSet {

	private final List<TabStop> tabs;

	/**
	 * @param tabs the tab stops, or null for none
	 */
	public TabSet(Collection<TabStop> tabs) {
		// The collection is copied, so later changes to the caller's collection do not reach the
		// set; the stops themselves are shared.
		this.tabs = tabs != null ? new ArrayList<TabStop>(tabs) : new ArrayList<TabStop>();
	}

	public final int getTabCount() {
		return tabs.size();
	}

	public final TabStop getTab(int index) {
		return tabs.get(index);
	}

	@Override
	public boolean equals(Object other) {
		// Order matters: the same stops in another order make a different set.
		return other instanceof TabSet && ((TabSet) other).tabs.equals(tabs);
	}

	@Override
	public int hashCode() {
		return tabs.hashCode();
	}
}
