package com.tf.calc.doc.edit;

public final class DateBlock extends Block
{
    /**
     * Constructs the instance.
     */
    DateBlock(BlockType _blockType, boolean _reverse)
    {
        super(_blockType, _reverse);
    }
    
    /**
     * Return next block.
     */
    final Block getNext()
    {
        // Multiple-type blocks are returned unchanged.
        if (!blockType.isMultiple) {
            // Determine the date unit value if not known yet.
            if (stepValue == null) {
                // With a single value the step defaults to 1.
                if (numbers.length == 1) {
                    stepValue = new Double(1.0);
                } else {
                    double stepValueTmp = -1;
                    for (int i = 0; i + 1 < numbers.length; i++) {
                        // A reverse fill (up or left) lists the values from the bottom or
                        // right, so the step is taken the other way round.
                        stepValueTmp = reverse ? numbers[i] - numbers[i + 1] : numbers[i + 1] - numbers[i];
                        if (i == 0) {
                            stepValue = new Double(stepValueTmp);
                        } else {
                            // An uneven gap clears the step, and the values are then left
                            // unchanged.
                            if (i != 0 && stepValueTmp != stepValue.doubleValue()) {
                                stepValue = null;
                                break;
                            }
                        }
                    }
                    
                    // Can determine date unit.
                    if (stepValue != null) {
                        // With even gaps, stepValueTmp equals the first gap, so this reassignment
                        // has no effect.
                        stepValue = new Double(stepValueTmp);
                    }
                }
            }
            
            if (stepValue != null) {
                // Every value continues the series from the last one; for example, [1,3] with step
                // 2 becomes [5,7], and reversed, [3,1] with step 2 becomes [-1,-3].
                double value = numbers[numbers.length - 1];
                for (int i = 0; i < numbers.length; i++) {
                    if (reverse) {
                        value -= stepValue.doubleValue();
                        numbers[i] = new Double(value);
                    } else {
                        value += stepValue.doubleValue();
                        numbers[i] = new Double(value);
                    }
                }
            }
        }
        
        return this;
    }
    
    /**
     * Return next cloned block.
     */
    final Block getCopiedNext()
    {
        return this;
    }
    
    /**
     * Add date data.
     */
    final void addItem(Object _date)
    {
        if (numbers == null) {
            numbers = new Double[1];
            numbers[0] = (Double) _date;
        } else {
            Double[] tempItems = new Double[numbers.length + 1];
            System.arraycopy(numbers, 0, tempItems, 0, numbers.length);
            tempItems[numbers.length] = (Double) _date;
            numbers = tempItems;
        }
    }
    
    /**
     * Return item of date data.
     */
    final Object getItem(int _index)
    {
        return numbers == null ? null : numbers[_index];
    }
    
    /**
     * Return size of date data collection.
     */
    final int getItemCount()
    {
        // Returns -1, not 0, when no item has been added.
        return numbers == null ? -1 : numbers.length;
    }
    
    /**
     * Return string expression of this instance.
     */
    public final String toString()
    {
        String ret = super.toString();
        // Throws NullPointerException when no item has been added.
        for (int i = 0; i < numbers.length; i++) {
            ret += numbers[i] + "\n";
        }
        
        return ret;
    }
    
    /*
     * Member variables.
     */
    private Double[] numbers = null;
    
    private Double   stepValue;
}
