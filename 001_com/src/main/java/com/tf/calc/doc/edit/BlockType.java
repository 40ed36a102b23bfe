/*
 * Tags an auto-fill block with a numeric type code and optional type data, and its equals method
 * decides when two blocks count as the same kind, which the autofill logic relies on. Type data is
 * read only for codes 1 and 3, where it must be an Object array.
 */
package com.tf.calc.doc.edit;

/**
 * Auto fill block 의 타입.
 *
 */
public class BlockType{

    public int type = -1;

    Object typeData = null;

    public boolean isMultiple = false;

    public BlockType(int type, Object typeData){
        // Any code outside 1 to 9 is stored as -1; for example, 0 and 10 both become -1.
        if( (type > 0) && (type <= 9) ){
            this.type = type;
        }
        else{
            this.type = -1;
        }

        this.typeData = typeData;
    }

    /**
     * AutoFill important function
     *
     */
    public final boolean equals(Object target){
        if( target instanceof BlockType == false ){
            return false;
        }

        // target aquisition
        BlockType targetBlockType = (BlockType)target;
        int targetType = targetBlockType.type;
        Object targetTypeData = targetBlockType.typeData;

        // type check
        if( this.type != targetType ){
            return false;
        }

        // do check for every type
        switch( targetType ){
            case 9: // space
                return true;
            case 4: // normal
                return true;
            case 3: // normal-number
                Object[] data = (Object[])this.typeData;
                Object[] targetData = (Object[])targetTypeData;

                if((((String)data[0]).compareTo((String)targetData[0]) == 0)
                        && (((String)data[1]).compareTo((String)targetData[1]) == 0)){
                    return true;
                }

                return false;
            case 2: // number
                return true;
            case 1: // predefined list
                data = (Object[])this.typeData;
                targetData = (Object[])targetTypeData;

                if((((Integer)data[0]).intValue() == ((Integer)targetData[0]).intValue())){
                    return true;
                }

                return false;
            case 6: // formula
                return true;
            case 5: // logical
            case 7:
            case 8:
                return true;
        }

        // Asert
        return false;
    }
}
