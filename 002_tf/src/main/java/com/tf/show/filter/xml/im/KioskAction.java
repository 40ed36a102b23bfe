/*
 * Switches the handler's current slide show settings to kiosk mode and stores the restart time
 * taken from the restart attribute.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is action for "p:kiosk"
 *
 */
final class KioskAction extends PptxTagAction {

    KioskAction(PresentationMLHandler pHandler) {

        super(pHandler, "showPr");
    }

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {
        String restartTime = attributes.getValue("restart");

        long restart = 300000; // 5min. in millisecond as default value

        if (restartTime != null) {

            try {
                // Decimal text is parsed as is, so "60000" stores 60000; a missing or non-numeric
                // value keeps 300000.
                restart = Long.valueOf(restartTime);
            } catch (NumberFormatException e) { // keep the default value
            }

        }

        SlideShowSettings show = pHandler.getCurrentSlideShowSettings();
        show.setShowType(SlideShowSettings.ShowType.KIOSK);
        show.set(SlideShowSettings.Key.SHOW_TYPE_KIOSK_RESTART_TIME, restart);

    }

}
