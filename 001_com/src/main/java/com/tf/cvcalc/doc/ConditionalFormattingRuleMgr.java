/*
 * Keeps a sheet's conditional formatting rules and the regions they apply to; each rule refers to
 * a region by its position in ruleRegionList. Rules are kept sorted by that index so findRule can
 * binary-search one region and gather its neighbours. add also grows bounds to cover each added
 * rule's ranges. updatePriorityAtImport numbers rules that have no priority, then inverts the
 * priority order.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.CellFormatPropertyApplyInfo;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ConditionalFormattingRuleMgr {
    


    /**
     * Sorted by region index only when add is called with sortRules true; findRule's binary search
     * relies on that order.
     */
    public List<ConditionalFormattingRule> rules;
    private int lastPriority;
    private boolean supportCf12;

    /**
     * A region's position in this list is the region index stored in its rules.
     */
    public List<CVRegion> ruleRegionList;

    private CVRange tempRange;

    /**
     * Union of the unified ranges of every added rule; null until the first add.
     */
    private CVRange bounds;

    private RulePriorityComparator priorityComparator;

    private CellFormatPropertyApplyInfo applyInfo;
    public ConditionalFormattingRuleMgr() {
        priorityComparator = new RulePriorityComparator();
        applyInfo = new CellFormatPropertyApplyInfo();

        rules = new ArrayList<ConditionalFormattingRule>();
        tempRange = new CVRange();
    }

	/**
	 * Returns the position of an equal region, appending the region when it is absent. The first
	 * call creates the list and returns 0.
	 */
	public final int getRegionIndex(CVRegion region) {
		int index = 0;
		if (this.ruleRegionList == null) {
			ruleRegionList = new ArrayList<CVRegion>();
			this.ruleRegionList.add(region);
		} else {
			index = this.ruleRegionList.indexOf(region);

			if (index == -1) {
                this.ruleRegionList.add(region);
                index = this.ruleRegionList.size() - 1;
			}
		}

		return index;
	}
	
	public final int ruleSize() {
		return rules.size();
	}

	public final int regionSize() {
		return this.ruleRegionList != null ? this.ruleRegionList.size() : 0;
	}
	
	/**
	 * Returns the index-th rule, counting from 0, among rules with the given id in list order, or
	 * null. With ids [5, 3, 5], getRule(5, 1) returns the third rule.
	 */
	public final ConditionalFormattingRule getRule(int id, int index) {
		int ruleIndex = -1;
		for (int i = 0; i < this.rules.size(); i++) {
			if (this.rules.get(i).getId() == id) {
				ruleIndex ++;
				
				if (ruleIndex == index) {
					return rules.get(i);
				}
			}
		}

		return null;
	}
	
    /**
     * Returns null, not an empty list, when no rule has the id.
     */
    public final List<ConditionalFormattingRule> getRulesById(int id) {
    	List<ConditionalFormattingRule> returnList = null;
        for (int i = 0; i < this.rules.size(); i++) {
            if (this.rules.get(i).getId() == id) {
            	if (returnList == null ) {
	            	returnList = new ArrayList<ConditionalFormattingRule>();
	            }
            	returnList.add(rules.get(i));
            }
        }

        return returnList;
    }
	
	
	/**
	 * Returns null when no list exists or index is at or past its size.
	 */
	public final CVRegion getRegion(int index) {
		if (index < -1 || !(this.ruleRegionList != null && index < ruleRegionList.size())) {
			return null;
		}
		return this.ruleRegionList.get(index);
	}
	
	/**
	 * Once the list exists this only replaces an entry, so index must be below regionSize().
	 */
	public final void setRegion(int index, CVRegion region) {
		if (index >= -1) {
			if (this.ruleRegionList == null) {
				if (index == 0) {
					ruleRegionList = new ArrayList<CVRegion>();
					this.ruleRegionList.add(region);
					return;
				} else {
					return;
				}
			}
			// A fresh list stores index 0 by adding it above; set never grows the list.
			this.ruleRegionList.set(index, region);
		}
	}
	
	public final void removeRule(ConditionalFormattingRule rule) {
		rules.remove(rule);
	}
	
	/**
	 * The rule's region index must already exist in ruleRegionList. The first range becomes bounds
	 * itself and later ones are unioned into it. Passing false leaves rules unsorted until a later
	 * sorted add.
	 */
	public final void add(ConditionalFormattingRule rule, boolean sortRules) {
        CVRegion region = ruleRegionList.get(rule.getRegionIndex());
        CVRange[] rs = region.getRefs();
        CVRange range = CVRangeUtil.getUnifiedRange(rs);
		
        if (bounds == null) {
            bounds = range;
        } else {
            bounds.union(range);
        }
		
		rules.add(rule);
		if (sortRules) {
			Collections.sort(rules);
		}
	}

    /**
     * Collects every rule of region rgIndex, all types included, into a new trimmed list.
     */
    public final List<ConditionalFormattingRule> getRules(final int rgIndex) {
        List<ConditionalFormattingRule> existingRules = new ArrayList<ConditionalFormattingRule>();

        findRule(rgIndex, existingRules, true);
        
        ((ArrayList<ConditionalFormattingRule>)existingRules).trimToSize();
		return existingRules;
	}

    /**
     * Appends the region's rules not already present, then sorts the whole list highest priority
     * first. Ties between cell formatting rules go by ascending differential format index.
     */
    public final List<ConditionalFormattingRule> getRulesForExport(final int rgIndex, List<ConditionalFormattingRule> existingRules) {
        findRule(rgIndex, existingRules, true);
        
        if (existingRules.size() > 1) {
            Collections.sort(existingRules, new PriorityComparatorForExport());
        }
        
        return existingRules;
    }

	/**
	 * Removing from a sorted list leaves the remaining rules in sorted order.
	 */
	public final List<ConditionalFormattingRule> removeRules(final int rgIndex) {
	    List<ConditionalFormattingRule> removedRules = new ArrayList<ConditionalFormattingRule>();
        findRule(rgIndex, removedRules, true);
        ((ArrayList<ConditionalFormattingRule>)removedRules).trimToSize();
        
        for (int i = 0; i < removedRules.size(); i++) {
        	removeRule(removedRules.get(i));
        }

        return removedRules;
	}

	/**
	 * The binary search lands on some rule of region rgIndex, not always the first one, so the
	 * code scans backward and forward from it until the region changes. compareTo reads only the
	 * probe's region index. A negative result means the region has no rules, and rules already
	 * collected are skipped.
	 */
	private void findRule(final int rgIndex, final List<ConditionalFormattingRule> existingRules, final boolean supportCF12) {
		DummyRegionRule dummy = new DummyRegionRule(rgIndex);
		int idx = Collections.binarySearch((List) rules, dummy);
        
		if (idx >= 0) {
			for (int i = idx - 1; i >= 0; i--) {
				ConditionalFormattingRule rule = rules.get(i);
				
				if (rule.getRegionIndex() != rgIndex) {
					break;
				}
				
				if (!existingRules.contains(rule)) {
					addRule(rule, existingRules, supportCF12);
				}
			}
			
			ConditionalFormattingRule rule = rules.get(idx);
			if (!existingRules.contains(rule)) {
				addRule(rule, existingRules, supportCF12);
			}
			
			for (int i = idx + 1; i < rules.size(); i++) {
				rule = rules.get(i);
				
				if (rule.getRegionIndex() != rgIndex) {
					break;
				}
				
				if (!existingRules.contains(rule)) {
					addRule(rule, existingRules, supportCF12);
				}
			}
		}
	}

	/**
	 * With supportCF12 false, only rules of type 0 and 1 are kept; otherwise every rule is added.
	 */
	private static void addRule(final ConditionalFormattingRule rule,
            final List<ConditionalFormattingRule> existingRules, final boolean supportCF12) {
        if ( ! supportCF12 ) {
            if (rule.getType() == 0
                    || rule.getType() == 1) {
                existingRules.add(rule);
            }
        } else {
           existingRules.add(rule);
        }
    }
	
    /**
     * Runs findRule for each region that intersects rng, filtered by supportCf12. A list is
     * created only when a region matches, so a null argument comes back null if none does.
     */
    public List<ConditionalFormattingRule> findRules(final CVRange rng, List<ConditionalFormattingRule> existingRules) {
        if (this.ruleRegionList == null) {
            return existingRules;
        }
        
        for (int i = 0; i < this.ruleRegionList.size(); i++) {
            if (this.ruleRegionList.get(i).intersects(rng)) {
            	if (existingRules == null) {
                    existingRules = new ArrayList<ConditionalFormattingRule>();
            	}
                findRule(i, existingRules, this.supportCf12);
            }
        }

        return existingRules;
    }
    
    /**
     * lastPriority becomes the highest priority, or 0 if none is above -1. Each rule at -1 then
     * gets the next number in list order, and the distinct priorities are mirrored. For example,
     * [1, 3, -1] becomes [1, 3, 4], the distinct values pair with [4, 3, 1], and the rules end as
     * [4, 3, 1].
     */
    public final void updatePriorityAtImport() {
        int index;
        boolean hasNegativePriority = false;
        int maxPriority = -1;
        
        for (index = 0; index < rules.size(); index++) {
            int priority = rules.get(index).getPriority();
            
            if (priority == -1) {
                hasNegativePriority = true;
            }
            
            maxPriority = Math.max(maxPriority, priority);
        }
        
        if (maxPriority == -1) {
            this.lastPriority = 0;
        } else {
            this.lastPriority = maxPriority;
        }
        
        if (hasNegativePriority) {
            for (index = 0; index < rules.size(); index++) {
                if (rules.get(index).getPriority() == -1) {
                    this.lastPriority++;
                    rules.get(index).setPriority(this.lastPriority);
                }
            }
        }
        
        // Rules that share a priority still share one afterwards, because each value maps through
        // its position in the distinct list.
        if (rules.size() > 1) {
            List<Integer> originalPriorities = new ArrayList(rules.size());
            
            for ( int i = 0; i < rules.size(); i++) {
                if ( originalPriorities.indexOf(rules.get(i).getPriority()) == -1) {
                    originalPriorities.add(Integer.valueOf(rules.get(i).getPriority()));
                }
            }
            Collections.sort(originalPriorities);

            List<Integer> reversedPriorities = new ArrayList<Integer>(originalPriorities.size());
            reversedPriorities.addAll(originalPriorities);
            Collections.sort(reversedPriorities, Collections.reverseOrder());
            
            for (index = 0; index < rules.size(); index++) {
                int position = originalPriorities.indexOf(rules.get(index).getPriority());
                int reversePriority = reversedPriorities.get(position);
                rules.get(index).setPriority(reversePriority);
            }
        }
    }

    /**
     * Sorts higher priorities first. Equal priorities fall back to ascending differential format
     * index when both rules are cell formatting rules, and compare equal otherwise.
     */
    public final class PriorityComparatorForExport implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            ConditionalFormattingRule r0 = (ConditionalFormattingRule) o1;
            ConditionalFormattingRule r1 = (ConditionalFormattingRule) o2;
            int result = 0;

            if (r0.getPriority() < r1.getPriority()) {
                result = 1;
            } else if (r0.getPriority() > r1.getPriority()) {
                result = -1;
            } else {
                ConditionalFormattingRule rule0 = r0;
                ConditionalFormattingRule rule1 = r1;
                if (rule0 instanceof ConditionalCellFormattingRule && rule1 instanceof ConditionalCellFormattingRule) {
                    ConditionalCellFormattingRule ccfRule0 = (ConditionalCellFormattingRule) rule0;
                    ConditionalCellFormattingRule ccfRule1 = (ConditionalCellFormattingRule) rule1;
                    if (ccfRule0.getDifferentialCellFormatIndex() > ccfRule1.getDifferentialCellFormatIndex()) {
                        result = 1;
                    } else if (ccfRule0.getDifferentialCellFormatIndex() < ccfRule1.getDifferentialCellFormatIndex()) {
                        result = -1;
                    }
                }
            }
            return result;
        }
    }
}
