package com.tf.show.doc;

import com.tf.drawing.MSOColor;

import java.util.EnumMap;

/**
 * Slide show settings of a presentation. Only the settings given explicitly are kept in the
 * map; {@link #get(Key)} answers the key's default for the others.
 */
public final class SlideShowSettings {

	/** How the slide show is presented. */
	public enum ShowType {
		PRESENTER, BROWSE, KIOSK
	}

	/** Which slides the slide show shows. */
	public enum SlideListChoice {
		ALL_SLIDES, SLIDE_RANGE, CUSTOM_SHOW
	}

	/** The settings, each with its default value. */
	public enum Key {
		/**
		 * Each default is one shared object: get returns this same instance to every settings
		 * object that has no value of its own.
		 */
		LOOP(Boolean.FALSE),
		SHOW_NARRATION(Boolean.FALSE),
		SHOW_ANIMATION(Boolean.TRUE),
		USE_TIMING(Boolean.TRUE),
		SHOW_TYPE(ShowType.PRESENTER),
		SHOW_TYPE_BROWSE_SHOW_SCROLLBAR(Boolean.TRUE),
		/**
		 * A Long, unlike the Integer range and ID defaults, so readers of this key must cast to
		 * Long.
		 */
		SHOW_TYPE_KIOSK_RESTART_TIME(Long.valueOf(300000L)),
		SLIDE_LIST_CHOICE(SlideListChoice.ALL_SLIDES),
		SLIDE_LIST_CHOICE_RANGE_START(Integer.valueOf(0)),
		SLIDE_LIST_CHOICE_RANGE_END(Integer.valueOf(0)),
		SLIDE_LIST_CHOICE_CUSTOMSHOW_ID(Integer.valueOf(0)),
		/** red, as 0x00BBGGRR */
		PEN_COLOR(new MSOColor(0x000000FF));

		private final Object defaultValue;

		Key(Object defaultValue) {
			this.defaultValue = defaultValue;
		}

		public final Object getDefaultValue() {
			return defaultValue;
		}
	}

	/** the settings given explicitly */
	public final EnumMap<Key, Object> map = new EnumMap<Key, Object>(Key.class);

	/**
	 * Returns the value set for the key, or the key's default when none is set.
	 */
	public final Object get(Key key) {
		Object value = map.get(key);
		// A null in the map, which only direct use of the public map can put there, also yields
		// the default.
		return value != null ? value : key.getDefaultValue();
	}

	/**
	 * Sets the value of the key; null removes it, so the default applies again.
	 */
	public final void set(Key key, Object value) {
		// Removing rather than storing null is what lets get fall back to the key's default.
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	public final void setLoop(Boolean loop) {
		set(Key.LOOP, loop);
	}

	public final void setShowNarration(Boolean showNarration) {
		set(Key.SHOW_NARRATION, showNarration);
	}

	public final void setShowAnimation(Boolean showAnimation) {
		set(Key.SHOW_ANIMATION, showAnimation);
	}

	public final void setUseTiming(Boolean useTiming) {
		set(Key.USE_TIMING, useTiming);
	}

	public final void setShowType(ShowType type) {
		set(Key.SHOW_TYPE, type);
	}

	/**
	 * Takes a primitive, so unlike the other setters it cannot clear the value back to the
	 * default.
	 */
	public final void setShowScrollBarOnBrowseMode(boolean show) {
		set(Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR, Boolean.valueOf(show));
	}

	public final void setSlideListChoice(SlideListChoice choice) {
		set(Key.SLIDE_LIST_CHOICE, choice);
	}

	public final void setSlideRangeStartIndex(Integer index) {
		set(Key.SLIDE_LIST_CHOICE_RANGE_START, index);
	}

	public final void setSlideRangeEndIndex(Integer index) {
		set(Key.SLIDE_LIST_CHOICE_RANGE_END, index);
	}

	public final void setCustomShowID(Integer id) {
		set(Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID, id);
	}
}
