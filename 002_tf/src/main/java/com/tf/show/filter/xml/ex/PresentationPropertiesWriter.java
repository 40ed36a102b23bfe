/*
 * Serializes slide-show settings, held in a map from setting key to value, as XML attributes. The
 * nested writer skips any setting that is absent or equal to its key's default. Booleans become
 * "1" or "0", numbers use their string form, and any other value type raises
 * IllegalStateException.
 */
package com.tf.show.filter.xml.ex;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideShowSettings;

import java.io.IOException;
import java.util.Map;

final class PresentationPropertiesWriter {

	final ShowDoc doc;

	PresentationPropertiesWriter(ShowDoc doc) {
		this.doc = doc;
	}

	static final class ShowPropWriter {

		/**
		 * Values are read by key on each call and are never changed here.
		 */
		final Map<SlideShowSettings.Key, Object> map;

		ShowPropWriter(Map<SlideShowSettings.Key, Object> map) {
			this.map = map;
		}

		void writeAttribute(SimpleXmlSerializer serializer, SlideShowSettings.Key key) throws IllegalArgumentException,
				IllegalStateException, IOException {
			// Null and default values return here, so they never reach the type conversion below.
			if (isOmittable(key)) {
				return;
			}
			Object val = map.get(key);
			String strVal;
			if (val instanceof Boolean) {
				boolean bool = ((Boolean) val).booleanValue();
				strVal = bool ? "1" : "0";
			} else if (val instanceof Number) {
				strVal = val.toString();
			} else {
				throw new IllegalStateException("Cannot convert type of value '" + val + "' from + " + val.getClass()
						+ " to " + String.class.getName() + ".");
			}

			String attrName;
			// Each supported key maps to a fixed attribute name; for example,
			// SLIDE_LIST_CHOICE_RANGE_START is written as "st".
			switch (key) {
			case LOOP:
				attrName = "loop";
				break;
			case SHOW_NARRATION:
				attrName = "showNarration";
				break;
			case SHOW_ANIMATION:
				attrName = "showAnimation";
				break;
			case USE_TIMING:
				attrName = "useTimings";
				break;
			case SHOW_TYPE_BROWSE_SHOW_SCROLLBAR:
				attrName = "showScrollbar";
				break;
			case SHOW_TYPE_KIOSK_RESTART_TIME:
				attrName = "restart";
				break;
			case SLIDE_LIST_CHOICE_RANGE_START:
				attrName = "st";
				break;
			case SLIDE_LIST_CHOICE_RANGE_END:
				attrName = "end";
				break;
			case SLIDE_LIST_CHOICE_CUSTOMSHOW_ID:
				attrName = "id";
				break;
			default:
				attrName = null;
				break;
			}

			serializer.writeAttribute(attrName, strVal);
		}

		boolean isOmittable(SlideShowSettings.Key key) {
			Object val = map.get(key);
			// Only values that differ from key.getDefaultValue() count as worth writing.
			return val == null || val.equals(key.getDefaultValue());
		}
	}
}
