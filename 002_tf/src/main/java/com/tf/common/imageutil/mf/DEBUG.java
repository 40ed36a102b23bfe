package com.tf.common.imageutil.mf;

/**
 * Debug output helper.
 */
public final class DEBUG {
    
    /**
     * Prepares a debug message with a trailing newline; nothing is printed.
     * 
     * @param tag the tag.
     * @param msg the msg.
     */
    public static void DEBUG(String tag, String msg){
         // Builds the message and its newline argument but never prints them; calls have no
         // effect.
         char c = '\n';
         Object oo[] = new Object[1];
         oo[0] = new Character(c);
         msg = msg + "%c";
    }
}
