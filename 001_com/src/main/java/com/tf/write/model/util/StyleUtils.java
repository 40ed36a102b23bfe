/*
 * Finds a style in a properties pool by its style id and returns the match, or null when no style
 * has that id.
 */
package com.tf.write.model.util;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.Style;

public final class StyleUtils {

    private StyleUtils() {
    }

    public static Style getStyleFromStyleId(PropertiesPool pool, String styleId) {
        Style ret = null;
        int last = pool.styles.size() - 1;

        // Scanning from the highest index down means that if two styles share an id, the one with
        // the higher index wins.
        for (int i = last; i >= 0; --i) {
            Style style = pool.getStyle(i);
            String id = style.getStyleId(true);
            if (id != null && id.equals(styleId)) {
                ret = style;
                break;
            }
        }
        return ret;
    }
}
