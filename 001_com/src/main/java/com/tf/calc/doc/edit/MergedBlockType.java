/*
 * Copies a block type's type and typeData, then attaches the merged range that the block belongs
 * to.
 */
package com.tf.calc.doc.edit;

import com.tf.spreadsheet.doc.CVRange;

public final class MergedBlockType extends BlockType
{
    /**
     * Constructs the instance.
     */
    public MergedBlockType(BlockType _blockType, CVRange _mergedRange)
    {
        super(_blockType.type, _blockType.typeData);
        mergedRange = _mergedRange;
    }
    
    /*
     * Member variables.
     */
    public CVRange mergedRange;
}
