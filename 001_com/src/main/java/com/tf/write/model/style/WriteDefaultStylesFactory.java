/*
 * Picks the WriteDefaultStyles subclass for the UI locale by reflection, trying the most specific
 * class name first. For a UI locale whose toString is ko_KR, it tries WriteDefaultStyles_ko_KR,
 * then WriteDefaultStyles_ko, then WriteDefaultStyles_en, all in this package. Only a missing
 * class moves the search on to the next name. If a found class cannot be instantiated, the error
 * is logged and create returns null; it also returns null when even the English class is missing,
 * so callers must check for null.
 */
package com.tf.write.model.style;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;

import java.util.Locale;

public final class WriteDefaultStylesFactory {
    public static WriteDefaultStyles create() {
        Locale locale = TFLocale.getUILocale();
        try {
            // Class.newInstance needs an accessible no-argument constructor on the subclass.
            Class<?> className = Class.forName(WriteDefaultStyles.class.getName() + '_' + locale);
            return (WriteDefaultStyles) className.newInstance();
        } catch (ClassNotFoundException e1) {
            try {
                Class<?> className = Class.forName(WriteDefaultStyles.class.getName() + '_'
                        + locale.getLanguage());
                return (WriteDefaultStyles) className.newInstance();
            } catch (InstantiationException e) {
                TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                try {
                    Class<?> className = Class
                            .forName(WriteDefaultStyles.class.getName() + '_' + Locale.ENGLISH.getLanguage());
                    return (WriteDefaultStyles) className.newInstance();
                } catch (ClassNotFoundException e2) {
                    TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
                } catch (InstantiationException e2) {
                    TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
                } catch (IllegalAccessException e2) {
                    TFLog.error(TFLog.Category.WRITE, e2.getMessage(), e2);
                }
            }
        } catch (InstantiationException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        }
        return null;
    }
}
