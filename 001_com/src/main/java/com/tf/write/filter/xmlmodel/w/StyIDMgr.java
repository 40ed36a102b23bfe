/*
 * Turns style names into unique style IDs and remembers every ID it has issued. nameSet holds the
 * issued IDs, and countMap holds the last hex suffix used for each base ID, so a repeated name
 * gets increasing suffixes.
 */
package com.tf.write.filter.xmlmodel.w;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StyIDMgr {

    private Set<String> nameSet = new HashSet<String>();
    private HashMap<String, Integer> countMap = new HashMap<String, Integer>();

    public final String generateStyleID(String styleName) {
        StringBuilder idBuilder = new StringBuilder();
        char ch;
        // styleName must not be null. Only ASCII letters and digits are kept, so "Heading 1"
        // becomes "Heading1", and a name with none of them, such as "###", becomes "a".
        for(int i=0;i<styleName.length();i++){
            ch = styleName.charAt(i);
            //0~9
            if(ch >= '0' && ch <= '9'){
                idBuilder.append(ch);
            //A~Z
            }else if(ch >= 'A' && ch <= 'Z'){
                idBuilder.append(ch);
            //a~z
            }else if(ch >= 'a' && ch <= 'z'){
                idBuilder.append(ch);
            }
        }
        
        if(idBuilder.length() == 0){
            idBuilder.append('a');
        }
        
        String nowStyleID = idBuilder.toString();
        if(!nameSet.contains(nowStyleID)){
            nameSet.add(nowStyleID);
            countMap.put(nowStyleID, new Integer(-1));
        }
        else{
            // For a duplicate, the counter starts at -1, so the second "Heading1" becomes
            // "Heading10", the third "Heading11", and after 9 comes "Heading1a". The loop skips
            // suffixes already issued, and each new ID is registered with its own counter.
            int count = countMap.remove(nowStyleID).intValue();
            String candidate;
            do {
                candidate = nowStyleID + Integer.toHexString(++count);
            } while(nameSet.contains(candidate));
            countMap.put(nowStyleID, count);
            nameSet.add(candidate);
            countMap.put(candidate, new Integer(-1));
            nowStyleID = candidate;
        }
        return nowStyleID;
    }
}
