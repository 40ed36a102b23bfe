/*
 * Represents paragraph borders with five slots, created by initBorders. equals walks all five
 * slots, treating two nulls as equal and otherwise delegating to Border.equals. toString prints
 * labelled lines only for those of the first four slots that are non-null.
 */
package com.tf.write.model.struct;

/**
 * Border information - Paragraph border
 */
public final class ParaBorder extends Borders {
    private final int PARABORDER_COUNT = 5;
    
    public final boolean equals(Object o) {
        boolean isEqualed = false;
        
        if( o == null ){
            isEqualed = false;
        }else if( o == this ){
            isEqualed = true;
        }else if( getClass() == o.getClass() ){
            //Cast
            final ParaBorder target = (ParaBorder)o;
            
            for( int i = 0; i < PARABORDER_COUNT; i++){
                // When the other object's slot is null, this one must be null too. Otherwise the
                // target's Border.equals decides, so a null slot in this object is passed to it as
                // the argument.
                if( target.borders[i] == null ){
                    if( borders[i] != null ){
                        return false;
                    }
                }else{
                    if( !target.borders[i].equals(borders[i]) ){
                        return false;
                    }
                }
            }
            
            //OK
            isEqualed = true;
        }
        
        return isEqualed;
    }
    
    protected final Border[] initBorders() {
        return new Border[PARABORDER_COUNT];
    }

    public final String toString() {
        String result = "";

        for (int i = 0; i < PARABORDER_COUNT; i++) {
            String str = null;
            switch(i) {
              case 0:
                  str = "TOP";
                  break;
              case 1:
                  str = "LEFT";
                  break;
              case 2:
                  str = "BOTTOM";
                  break;
              case 3:
                  str = "RIGHT";
                  break;
            }

            // Index 4 gets no label in the switch, so str stays null and that slot is never
            // printed.
            if(str != null){
                if(borders[i] != null){
                    result += "[" + str + "] : " + borders[i].toString() + "\n";
                }
            }
        }
        return result;
    }
}
