/*
 * Turns a font toolbar action into a RunProperties change and hands it to the parent doIt, which
 * applies it to the document. It also reports to the toolbar whether the action is enabled and
 * what its current toggle state or value is. doIt branches on the action ID. Size actions read a
 * point size from the extras, or compute one for a step, while toggle actions read the current
 * state through InputContextResolver and request the opposite. Some toggles also clear effects
 * that clash with them. Sizes are handled in points here but stored in half points, so they are
 * halved on read and doubled on write.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.util.InputContextResolver;

/**
 * Updates the font run properties of the document.
 */
public final class FontFormat extends AbstractFont {
	
	/**
	 * Point sizes for the size list; within this class only the last entry (320) is read, as the
	 * upper limit for stepping up.
	 */
	public static final String[] FONT_SIZE_LIST = new String[] {
		"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72", "96", "108", "120", "160", "200", "240", "280", "320"
	};
	
	public FontFormat(WriteEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
	
	@Override
	public final void doIt(final Extras extras) {
		// No action changes formatting outside edit mode.
		if(getActivity().isEditMode() == false) {
			return;
		}
		
		final AndroidDocument doc = getActivity().getDocument();
		RunProperties props = null;
		if (getActionID() == R.id.write_action_font_size || getActionID() == R.id.write_action_font_size_stepup || getActionID() == R.id.write_action_font_size_stepdown) {
			final int id = getActionID();
			// A step computes the new size and stores it as the selected extra, so the shared code
			// below applies it exactly like a size picked from the list.
			if (id == R.id.write_action_font_size_stepdown || id == R.id.write_action_font_size_stepup) {
				// font sizes are stored in half points
				int size = InputContextResolver.getFontSize(doc) / 2;
				
				final Range range = doc.getSelection().current();
				// With a selected range, the size is taken from the leaf element at the range
				// start instead of the input context.
				if(range.isSelection() == true) {
				    size = RunPropertiesResolver.getSize(doc.getStory(range.mStory).getLeafElement(range.getStartOffset())) / 2;
				}
				
				// From 12 pt, step down gives "11" and step up gives "13"; at 1 pt step down keeps
				// "1", and at 320 pt step up keeps "320".
				setExtraSelected(extras, id == R.id.write_action_font_size_stepdown ? Integer.toString(size > 1 ? size - 1 : size) 
						: (id == R.id.write_action_font_size_stepup ? Integer.toString(size < Integer.parseInt(FONT_SIZE_LIST[FONT_SIZE_LIST.length - 1]) ? size + 1 : size) : null));
				// Clears the close-popup flag, so the size popup stays open after a step.
				setExtraClosePopup(extras, false);
			}
			// For a plain size action the caller supplies the selected string; a null selection
			// applies nothing.
			final String sizeStr = (String)getExtraSelected(extras);
			if(sizeStr != null) {
				final int size = Integer.parseInt(sizeStr);
				props = new RunProperties();
				// Converted back to half points, e.g. "13" becomes 26.
				props.setSize(size * 2);
				setExtraRunProperties(extras, props);
				super.doIt(extras);
			}
		} else if (getActionID() == R.id.write_action_font_bold) {
			props = new RunProperties();
			// Toggle pattern: the current state at the input context is inverted. A new one-entry
			// Extras carries only the properties, so the caller's extras are not passed on.
			final boolean bold = InputContextResolver.isBold(doc);
			props.setBold(!bold);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_italic) {
			props = new RunProperties();
			final boolean italic = InputContextResolver.isItalic(doc);
			props.setItalic(!italic);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_superscript) {
			// vertical alignment: 0 baseline, 1 superscript
			Integer vAlign = InputContextResolver.getVertAlign(doc);
			// Any value other than 1 becomes 1, so subscript (2) switches straight to superscript;
			// superscript (1) returns to baseline.
			vAlign = vAlign == 1 ? 0 : 1;
			props = new RunProperties();
			props.setVertAlign(vAlign);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_subscript) {
			// vertical alignment: 0 baseline, 2 subscript
			Integer vAlign = InputContextResolver.getVertAlign(doc);
			// Mirrors superscript: 2 returns to baseline, anything else becomes subscript.
			vAlign = vAlign == 2 ? 0 : 2;
			props = new RunProperties();
			props.setVertAlign(vAlign);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_color) {
			final Object sel = getExtraSelected(extras);
			if(sel != null) {
				props = new RunProperties();
				// SELECTED_AUTOMATIC is matched by reference; any other selection must be an
				// Integer holding the RGB value.
				props.setColor(sel == SELECTED_AUTOMATIC ? AutoableColor.AUTO : new AutoableColor(((Integer)sel).intValue()));
				setExtraRunProperties(extras, props);
				super.doIt(extras);
			}
		} else if (getActionID() == R.id.write_action_font_allcaps) {
			props = new RunProperties();
			final boolean allCaps = InputContextResolver.isAllCaps(doc);
			// Small caps is switched off whenever it is on, in whichever direction all caps is
			// toggled.
			if (InputContextResolver.isSmallCaps(doc)) {
				props.setSmallCaps(false);
			}
			props.setCaps(!allCaps);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_smallcaps) {
			props = new RunProperties();
			final boolean allCaps = InputContextResolver.isAllCaps(doc);
			final boolean smallCaps = InputContextResolver.isSmallCaps(doc);
			// All caps is cleared whenever it is on, so toggling small caps never leaves both set
			// by this request.
			if (allCaps) {
				props.setCaps(false);
			}
			props.setSmallCaps(!smallCaps);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_strike) {
			props = new RunProperties();
			final boolean strike = InputContextResolver.isStrike(doc);
			// Double strike is cleared whenever it is on, before single strike is toggled.
			if (InputContextResolver.isDStrike(doc)) {
				props.setDStrike(false);
			}
			props.setStrike(!strike);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_dstrike) {
			props = new RunProperties();
			final boolean strike = InputContextResolver.isStrike(doc);
			final boolean dstrike = InputContextResolver.isDStrike(doc);
			// Single strike is cleared whenever it is on, before double strike is toggled.
			if (strike) {
				props.setStrike(false);
			}
			props.setDStrike(!dstrike);
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_outline) {
			props = new RunProperties();
			final boolean outline = InputContextResolver.isOutline(doc);
			props.setOutline(!outline);
			// Reads back the value just set. Only turning outline on clears emboss and imprint;
			// turning it off leaves them alone.
			if (props.isOutline(true)) {
				if (InputContextResolver.isEmboss(doc)) {
					props.setEmboss(false);
				}
				if (InputContextResolver.isImprint(doc)) {
					props.setImprint(false);
				}
			}
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_shadow) {
			props = new RunProperties();
			final boolean shadow = InputContextResolver.isShadow(doc);
			props.setShadow(!shadow);
			// Like outline: turning shadow on clears emboss and imprint if they are set.
			if (props.isShadow(true)) {
				if (InputContextResolver.isEmboss(doc)) {
					props.setEmboss(false);
				}
				if (InputContextResolver.isImprint(doc)) {
					props.setImprint(false);
				}
			}
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_emboss) {
			props = new RunProperties();
			final boolean emboss = InputContextResolver.isEmboss(doc);
			props.setEmboss(!emboss);
			// Turning emboss on clears every effect that can coexist with the others here:
			// imprint, outline and shadow.
			if (props.isEmboss(true)) {
				if (InputContextResolver.isImprint(doc)) {
					props.setImprint(false);
				}
				if (InputContextResolver.isOutline(doc)) {
					props.setOutline(false);
				}
				if (InputContextResolver.isShadow(doc)) {
					props.setShadow(false);
				}
			}
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_engrave) {
			props = new RunProperties();
			// The engrave action drives the imprint property; turning it on clears emboss, outline
			// and shadow.
			final boolean engrave = InputContextResolver.isImprint(doc);
			props.setImprint(!engrave);
			if (props.isImprint(true)) {
				if (InputContextResolver.isEmboss(doc)) {
					props.setEmboss(false);
				}
				if (InputContextResolver.isOutline(doc)) {
					props.setOutline(false);
				}
				if (InputContextResolver.isShadow(doc)) {
					props.setShadow(false);
				}
			}
			final Extras editExtra = new Extras(1);
			setExtraRunProperties(editExtra, props);
			super.doIt(editExtra);
		} else if (getActionID() == R.id.write_action_font_shade) {
			// Shading builds no properties here; the caller's extras go to the parent unchanged.
			super.doIt(extras);
		}
	}
	
	@Override
	public final boolean isEnabled() {
		// The parent's answer is combined with the size limits, so a size step can only narrow
		// enablement.
		final boolean isEnabled = super.isEnabled();
		
		final int actionID = getActionID();
		final AndroidDocument doc = getActivity().getDocument();
		// Size in points from the input context only; unlike doIt, a selected range is not
		// consulted here.
		final int size = InputContextResolver.getFontSize(doc) / 2;
		
		final boolean enabled;
		if(actionID == R.id.write_action_font_size_stepdown) {
			// Step down is disabled at 1 pt or below, matching doIt, which will not go under 1.
			if(size <= 1) {
				enabled = false;
			} else if(size < Integer.parseInt(FONT_SIZE_LIST[FONT_SIZE_LIST.length - 1])) {
				enabled = true;
			} else {
				enabled = true;
			}
		} else if(actionID == R.id.write_action_font_size_stepup) {
			// Step up is disabled once the size reaches the last list entry, 320 pt.
			if(size > 1 && size >= Integer.parseInt(FONT_SIZE_LIST[FONT_SIZE_LIST.length - 1])) {
				enabled = false;
			} else {
				enabled = true;
			}
		} else {
			enabled = true;
		}
		return isEnabled & enabled;
	}
	
	@Override
	public final void onPrepareToolbarItem(final boolean redraw) {
		super.onPrepareToolbarItem(redraw);
		
		// The parent always runs first; the toolbar state below is refreshed only when a redraw is
		// requested.
		if(redraw == false) {
			return;
		}
		
		final int actionID = getActionID();
		final IActionbarManager actionbarManager = getActionbarManager();
		final AndroidDocument doc = getActivity().getDocument();
		if (actionID == R.id.write_action_font_size || actionID == R.id.write_action_font_size_stepup || actionID == R.id.write_action_font_size_stepdown) {
			// All three size actions show the same current point size from the input context.
			final int size = InputContextResolver.getFontSize(doc) / 2;
			actionbarManager.setSelected(actionID, Integer.valueOf(size));
			setSelectedObject(size);
		} else if (actionID == R.id.write_action_font_bold) {
			final boolean bold = InputContextResolver.isBold(doc);
			actionbarManager.setSelected(actionID, bold);
			setSelected(bold);
		} else if (actionID == R.id.write_action_font_italic) {
			final boolean italic = InputContextResolver.isItalic(doc);
			actionbarManager.setSelected(actionID, italic);
			setSelected(italic);
		} else if (actionID == R.id.write_action_font_superscript) {
			final boolean superscript = InputContextResolver.getVertAlign(doc) == 1;
			actionbarManager.setSelected(actionID, superscript);
			setSelected(superscript);
		} else if (actionID == R.id.write_action_font_subscript) {
			final boolean subscript = InputContextResolver.getVertAlign(doc) == 2;
			actionbarManager.setSelected(actionID, subscript);
			setSelected(subscript);
		} else if (actionID == R.id.write_action_font_color) {
			// Color precedence: an explicit COLOR in the input properties, then their input
			// context, then the document's input context run. An automatic color is shown as
			// opaque black 0xFF000000.
			RunProperties inputProps = doc.getInputRunProperties();
			int color;
			if(inputProps.containsKey(RunProperties.COLOR)) {
				final AutoableColor c = inputProps.getColor(true);
				color = c == AutoableColor.AUTO ? 0xFF000000 : c.getRGB();
			} else if(inputProps.containsKey(RunProperties.INPUT_CONTEXT)) {
				color = RunPropertiesResolver.getColor(inputProps.getInputContext());
			} else {
				color = RunPropertiesResolver.getColor(InputContextResolver.getInputContextRun(doc));
			}
			actionbarManager.setSelected(actionID, Integer.valueOf(color));
			setSelectedObject(color);
		} else if (actionID == R.id.write_action_font_allcaps) {
			final boolean caps = InputContextResolver.isAllCaps(doc);
			actionbarManager.setSelected(actionID, caps);
			setSelected(caps);
		} else if (actionID == R.id.write_action_font_smallcaps) {
			final boolean smallCaps = InputContextResolver.isSmallCaps(doc);
			actionbarManager.setSelected(actionID, smallCaps);
			setSelected(smallCaps);
		} else if (actionID == R.id.write_action_font_strike) {
			final boolean strike = InputContextResolver.isStrike(doc);
			actionbarManager.setSelected(actionID, strike);
			setSelected(strike);
		} else if (actionID == R.id.write_action_font_dstrike) {
			final boolean dStrike = InputContextResolver.isDStrike(doc);
			actionbarManager.setSelected(actionID, dStrike);
			setSelected(dStrike);
		} else if (actionID == R.id.write_action_font_outline) {
			final boolean outline = InputContextResolver.isOutline(doc);
			actionbarManager.setSelected(actionID, outline);
			setSelected(outline);
		} else if (actionID == R.id.write_action_font_shadow) {
			final boolean shadow = InputContextResolver.isShadow(doc);
			actionbarManager.setSelected(actionID, shadow);
			setSelected(shadow);
		} else if (actionID == R.id.write_action_font_emboss) {
			final boolean emboss = InputContextResolver.isEmboss(doc);
			actionbarManager.setSelected(actionID, emboss);
			setSelected(emboss);
		} else if (actionID == R.id.write_action_font_engrave) {
			final boolean imprint = InputContextResolver.isImprint(doc);
			actionbarManager.setSelected(actionID, imprint);
			setSelected(imprint);
		}
	}
}
