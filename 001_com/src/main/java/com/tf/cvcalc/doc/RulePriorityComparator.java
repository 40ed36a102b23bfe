package com.tf.cvcalc.doc;

import java.util.Comparator;

/**
 * Compares Conditional Formatting Rules to find out which comes first. 
 * The rule with the highest priority comes first. If they are same,
 * Conditional Cell Formatting Rule with the highest differential cell
 * format index comes first. If they are still the same, compare returns 0.
 */
public final class RulePriorityComparator implements Comparator {
    
    public int compare(Object o1, Object o2){
        ConditionalFormattingRule r1 = (ConditionalFormattingRule)o1;
        ConditionalFormattingRule r2 = (ConditionalFormattingRule)o2;
        
        // Sorts in descending order: a higher priority comes first.
        if(r1.getPriority() < r2.getPriority())
            return 1;
        else if(r1.getPriority() > r2.getPriority())
            return -1;
        else {
            // Equal priorities are broken only when both rules are cell rules; the higher
            // differential cell format index comes first, and any other pair compares equal.
            if(r1 instanceof ConditionalCellFormattingRule && 
                    r2 instanceof ConditionalCellFormattingRule){
                ConditionalCellFormattingRule ccfr1 = 
                    (ConditionalCellFormattingRule)r1;
                ConditionalCellFormattingRule ccfr2 = 
                    (ConditionalCellFormattingRule)r2;
                if(ccfr1.getDifferentialCellFormatIndex() >
                    ccfr2.getDifferentialCellFormatIndex())
                    return -1;
                else if(ccfr1.getDifferentialCellFormatIndex() <
                    ccfr2.getDifferentialCellFormatIndex())
                    return 1;
                else return 0;
            } else return 0;
        }
    }
}
