/*
 * Abstract element of an auto-fill Segment. Each block groups items that share one BlockType,
 * together with a reverse flag, and subclasses supply the item storage and the successor blocks
 * returned by getNext and getCopiedNext. The toString method only reports the block's type name,
 * chosen from a fixed table of type codes.
 */
package com.tf.calc.doc.edit;

abstract public class Block {

    // block type : 블록은 Segment 객체내에서 item group을 뜻함.
    // 하나의 블록내에서는 모든 item들이 모두 다음요소를 반드시 가져야 함.

    protected BlockType   blockType = null;
    protected boolean reverse;

    /**
     * When this constructor is used, reverse keeps its default value of false.
     */
    Block(BlockType blockType){
        this.blockType = blockType;
    }

    Block(BlockType blockType, boolean reverse) {
        this(blockType);
        this.reverse = reverse;
    }

    abstract void addItem(Object value);

    final BlockType getBlockType() {
        return blockType;
    }

    abstract int getItemCount();

    abstract Object getItem(int index);

    abstract Block getNext();

    abstract Block getCopiedNext();

    public String toString() {
        String str = null;
        // Codes 7 and 8, which BlockType accepts as valid, are not listed here, so they print as
        // INVALID, as does -1.
        switch (blockType.type){
        case 4:
            str = new StringBuilder("---------------------------\n").append("BLOCK TYPE : NORMAL\n").toString();
            break;
        case 2:
            str = new StringBuilder("---------------------------\n").append("BLOCK TYPE : NUMBER\n").toString();
            break;
        case 3:
            str = new StringBuilder("---------------------------\n").append("BLOCK TYPE : NORMAL-NUMBER\n").toString();
            break;
        case 1:
            str =  new StringBuilder("---------------------------\n").append("BLOCK TYPE : PREDEFINED\n").toString();
            break;
        case 5:
            str =  new StringBuilder("---------------------------\n").append("BLOCK TYPE :  LOGICAL\n").toString();
            break;
        case 6:
            str =  new StringBuilder("---------------------------\n").append("BLOCK TYPE : FORMULA\n").toString();
            break;
        case 9:
            str =  new StringBuilder("---------------------------\n").append("BLOCK TYPE : SPACE\n").toString();
            break;
        default:
            str =  new StringBuilder("---------------------------\n").append("BLOCK TYPE : INVALID\n").toString();
            break;
        }

        return str;

    }
}
