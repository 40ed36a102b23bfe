/*
 * Holds a theme read from an office style sheet: the constructor hands the color, format and font
 * schemes to a DrawingMLThemeCore and turns each extra color scheme into an ExtraColorScheme,
 * keeping the custom color list and object defaults as given. Color, style, font and image-index
 * calls are passed straight to that core, while the name and the extra schemes live here. clone
 * copies the core and each extra scheme but shares the custom colors and object defaults with the
 * source theme.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;

import java.util.ArrayList;
import java.util.List;

public final class DrawingMLTheme implements IDrawingMLTheme {

	/**
	 * Not filled by the constructor; set only through setName and carried over by clone.
	 */
	protected String name = null;

	/**
	 * Stays null when built from a null style sheet, which clone relies on before assigning its
	 * own copied core; the delegating methods below read it without a null check.
	 */
	protected IDrawingMLThemeCore themeCore = null;

	/**
	 * Initialized at declaration so buildExtraClrScheme, run from the constructor, and clone can
	 * append to it; setExtraColorSchemeList can replace it with the caller's list.
	 */
	protected List<ExtraColorScheme> extraClrSchemeList = new ArrayList<ExtraColorScheme>();

	/**
	 * Kept by reference from the style sheet's custom color list; clone shares rather than copies
	 * it.
	 */
	protected DrawingMLCTCustomColorList customColorList = null;

	/**
	 * Kept by reference from the style sheet's object defaults; clone shares rather than copies
	 * it.
	 */
	protected DrawingMLCTObjectStyleDefaults objectStyleDefaults = null;

	/**
	 * A null style sheet yields a theme with no core, no extra schemes and null custom colors and
	 * defaults; clone builds on this empty form.
	 */
	public DrawingMLTheme(DrawingMLCTOfficeStyleSheet officeStyleSheet) {
		if (officeStyleSheet == null) {
			return;
		}

		// build theme
		DrawingMLThemeCore themeCore = new DrawingMLThemeCore();
		// The local core is filled with all three schemes before being stored, so this.themeCore
		// is only set once the core is complete.
		themeCore.buildClrScheme(officeStyleSheet.themeElements.clrScheme);
		themeCore.buildFmtScheme(officeStyleSheet.themeElements.fmtScheme);
		themeCore.buildFontScheme(officeStyleSheet.themeElements.fontScheme);

		// Appends to extraClrSchemeList; a null scheme list leaves it empty.
		buildExtraClrScheme(officeStyleSheet.extraClrSchemeLst);

		this.themeCore = themeCore;
		this.customColorList = officeStyleSheet.custClrLst;
		this.objectStyleDefaults = officeStyleSheet.objectDefaults;

	}

	/**
	 * Converts each scheme-and-mapping entry into an ExtraColorScheme, appended in source order;
	 * each of the twelve scheme slots takes the inputColor of its converted color choice.
	 */
	private void buildExtraClrScheme(DrawingMLCTColorSchemeList extraClrSchemeList) {
		if (extraClrSchemeList == null) {
			return;
		}
		for (DrawingMLCTColorSchemeAndMapping extraClrScheme : extraClrSchemeList.extraClrSchemes) {
			ColorScheme colorScheme = new ColorScheme();
			DrawingMLCTColorScheme clrScheme = extraClrScheme.clrScheme;

			colorScheme
					.set(ColorSchemeKey.dk1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.dk1.getEGColorChoice()).inputColor);
			colorScheme
					.set(ColorSchemeKey.lt1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.lt1.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.dk2, DrawingMLThemeUtil
					.convertEGColorChoice(clrScheme.dk2.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.lt2, DrawingMLThemeUtil
					.convertEGColorChoice(clrScheme.lt2.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent1.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent2.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent3,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent3.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent4,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent4.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent5,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent5.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.accent6,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent6.getEGColorChoice()).inputColor);

			colorScheme.set(ColorSchemeKey.hlink,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.hlink.getEGColorChoice()).inputColor);
			colorScheme.set(ColorSchemeKey.folHlink,
					DrawingMLThemeUtil.convertEGColorChoice(clrScheme.folHlink.getEGColorChoice()).inputColor);

			// The map stays null when the entry has no clrMap, and the ExtraColorScheme is then
			// built with a null map.
			ColorMap colorMap = null;

			DrawingMLCTColorMapping clrMap = extraClrScheme.clrMap;

			if (clrMap != null) {
				colorMap = new ColorMap();
				// Each of the twelve logical slots, bg1 through folHlink, is paired with the key
				// ColorSchemeKey.getKey returns for the matching attribute string, so bg1 and tx1
				// point at whichever scheme slots the file names.
				colorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.getKey(clrMap.bg1));
				colorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.getKey(clrMap.tx1));
				colorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.getKey(clrMap.bg2));
				colorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.getKey(clrMap.tx2));
				colorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.getKey(clrMap.accent1));
				colorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.getKey(clrMap.accent2));
				colorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.getKey(clrMap.accent3));
				colorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.getKey(clrMap.accent4));
				colorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.getKey(clrMap.accent5));
				colorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.getKey(clrMap.accent6));
				colorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.getKey(clrMap.hlink));
				colorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.getKey(clrMap.folHlink));
			}
			ExtraColorScheme extraColorScheme = new ExtraColorScheme(colorScheme, colorMap);

			this.extraClrSchemeList.add(extraColorScheme);
		}
	}

	/**
	 * Delegates to the core; the style, font, format and image-index methods below follow the same
	 * pattern.
	 */
	@Override
	public final ColorScheme getColorScheme() {
		return this.themeCore.getColorScheme();
	}

	@Override
	public final FillFormatContext getBgFillStyle(int idx) {
		return this.themeCore.getBgFillStyle(idx);
	}

	@Override
	public final BlipFormatContext getBlipFillStyle(int idx) {
		return this.themeCore.getBlipFillStyle(idx);
	}

	@Override
	public final ShadowFormatContext getEffectStyle(int idx) {
		return this.themeCore.getEffectStyle(idx);
	}

	@Override
	public final FillFormatContext getFillStyle(int idx) {
		return this.themeCore.getFillStyle(idx);
	}

	@Override
	public final LineFormatContext getLineStyle(int idx) {
		return this.themeCore.getLineStyle(idx);
	}

	@Override
	public final void setColorScheme(ColorScheme colorScheme) {
		this.themeCore.setColorScheme(colorScheme);
	}

	/**
	 * Stores the given list itself, not a copy, so later changes by either side are seen by both;
	 * clone still copies each entry.
	 */
	public final void setExtraColorSchemeList(List<ExtraColorScheme> extraClrSchemeList) {
		this.extraClrSchemeList = extraClrSchemeList;
	}

	@Override
	public final List<ExtraColorScheme> getExtraColorSchemeList() {
		return this.extraClrSchemeList;
	}

	@Override
	public final String getFontTypeface(ThemeFontFace fontFace, String scriptLang) {
		return this.themeCore.getFontTypeface(fontFace, scriptLang);
	}

	@Override
	public final IDrawingMLThemeCore clone() {
		// Starts from the empty null-sheet theme, then copies each field across.
		DrawingMLTheme theme = new DrawingMLTheme(null);
		if (this.themeCore != null) {
			theme.themeCore = this.themeCore.clone();
		}
		// Shared by reference, so both themes see any change made to these two objects.
		theme.customColorList = this.customColorList;
		theme.objectStyleDefaults = this.objectStyleDefaults;
		// Each extra scheme is cloned into the new theme's own list, so the copies can change
		// independently.
		for (ExtraColorScheme extraColorScheme : this.extraClrSchemeList) {
			theme.extraClrSchemeList.add(extraColorScheme.clone());
		}
		theme.name = this.name;

		return theme;
	}

	/**
	 * Passes the fill and line indexes through to the core unchanged and in the same order.
	 */
	@Override
	public final void convertImageIndex(int fillFormatIndex, int lineFormatIndex) {
		this.themeCore.convertImageIndex(fillFormatIndex, lineFormatIndex);
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final DrawingMLCTFontScheme getFontScheme() {
		return this.themeCore.getFontScheme();
	}

	@Override
	public final DrawingMLCTStyleMatrix getFmtScheme() {
		return this.themeCore.getFmtScheme();
	}
}
