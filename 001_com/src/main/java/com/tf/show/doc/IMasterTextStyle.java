package com.tf.show.doc;

import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;

/**
 * A method interface for dealing with {@link MasterStyleTextType}.
 */
public interface IMasterTextStyle {

    /**
     * Add {@link Style} to designated {@link MasterStyleTextType}
     * with a given level
     * 
     * @param textType - a {@link MasterStyleTextType}.
     * @param level - level of text.
     * @param style - a {@link Style}.
     */
    public Style addMasterTextStyle(MasterStyleTextType textType, int level, Style style);

    /**
     * Get a designated {@link Style} with a {@link MasterStyleTextType}
     * and a given level.
     * 
     * @param textType - a {@link MasterStyleTextType}
     * @param level - a level of text
     * @return {@link Style}
     */
    public Style getMasterTextStyle(MasterStyleTextType textType, int level);

}
