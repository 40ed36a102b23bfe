package com.tf.calc.doc.edit;

public final class LogicalBlock extends Block
{
    /**
     * Constructs the instance.
     */
    LogicalBlock(BlockType _blockType)
    {
        super(_blockType);
    }
    
    /**
     * Retrn original block because of logical values that cannot be specified from block.
     */
    final Block getNext()
    {
        // Logical values form no series, so the same block is returned unchanged.
        return this;
    }
    
    /**
     * Return new block have origin value.
     */
    final Block getCopiedNext()
    {
        return this;
    }
    
    /**
     * Add logical data.
     */
    final void addItem(Object _logical)
    {
        if (numbers == null) {
            numbers = new Boolean[1];
            numbers[0] = (Boolean) _logical;
        } else {
            Boolean[] tempItems = new Boolean[numbers.length + 1];
            System.arraycopy(numbers, 0, tempItems, 0, numbers.length);
            tempItems[numbers.length] = (Boolean) _logical;
            numbers = tempItems;
        }
    }
    
    /**
     * Return logical of logical data.
     */
    final Object getItem(int _index)
    {
        return numbers == null ? null : numbers[_index];
    }
    
    /**
     * Return size of logical data collection.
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
    private Boolean[] numbers = null;
}
