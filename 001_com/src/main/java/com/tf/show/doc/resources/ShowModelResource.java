/*
 * Supplies the base English strings of the presentation model as a ListResourceBundle, where each
 * entry pairs a lookup key with the text shown for it. The keys cover the notes pane prompt, the
 * names of slide layouts and of the default theme, the names of page-size targets, and the prompt
 * and outline-level texts placed on master templates. Lookups through ResourceBundle fall back to
 * this bundle when a locale-specific bundle lacks a key, so every key that callers use should
 * appear here. Keys are matched exactly, including case.
 */
package com.tf.show.doc.resources;

import java.util.ListResourceBundle;

/** The presentation model's words: template texts, layout and theme names, page targets (base, English). */
public class ShowModelResource extends ListResourceBundle {

    /**
     * ListResourceBundle calls this when the bundle is first searched and keeps the pairs in its
     * own lookup map, so the array is not rebuilt for each lookup. A null key or value makes that
     * loading throw NullPointerException, and if a key appeared twice the later pair would replace
     * the earlier one.
     */
    @Override
    protected Object[][] getContents() {
        // Each row is {key, text}. The order of the rows does not affect lookups, and the trailing
        // comma after the last row is allowed by the array initializer syntax.
        return new Object[][] {
            { "IDS_ETC_NOTEPANE_CLICKTONOTE", "Click to add notes" },
            { "IDS_NAME_BLANK_LAYOUT", "Blank" },
            { "IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT", "Content with Caption" },
            { "IDS_NAME_CAPTION_PICTURE_LAYOUT", "Picture with Caption" },
            { "IDS_NAME_CLIPART_TEXT_LAYOUT", "Clip Art and Text" },
            { "IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT", "Title, Clip Art and Vertical Text" },
            { "IDS_NAME_CONTENT_LAYOUT", "Title and Content" },
            { "IDS_NAME_CONTENT_OVER_TEXT_LAYOUT", "Content over Text" },
            { "IDS_NAME_CONTENT_TEXT_LAYOUT", "Content and Text" },
            { "IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT", "Content and Two Content" },
            { "IDS_NAME_CUSTOM_LAYOUT", "Custom Layout" },
            { "IDS_NAME_DEFAULT_THEME", "Default Theme" },
            { "IDS_NAME_FOUR_CONTENT_LAYOUT", "Four Content" },
            { "IDS_NAME_MEDIA_TEXT_LAYOUT", "Media and Text" },
            { "IDS_NAME_SECTION_HEAD_LAYOUT", "Section Header" },
            { "IDS_NAME_TEXT_CLIPART_LAYOUT", "Text and Clip Art" },
            { "IDS_NAME_TEXT_CONTENT_LAYOUT", "Text and Content" },
            { "IDS_NAME_TEXT_MEDIA_LAYOUT", "Text and Media" },
            { "IDS_NAME_TEXT_OVER_CONTENT_LAYOUT", "Text over Content" },
            { "IDS_NAME_TEXT_TWO_CONTENT_LAYOUT", "Text and Two Content" },
            { "IDS_NAME_TITLE_BODY_LAYOUT", "Title and Text" },
            { "IDS_NAME_TITLE_ONLY_LAYOUT", "Title Only" },
            { "IDS_NAME_TITLE_SLIDE_LAYOUT", "Title Slide" },
            { "IDS_NAME_TITLE_TABLE_LAYOUT", "Title and Table" },
            { "IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT", "Title and Vertical Text" },
            { "IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT", "Two Content and Content" },
            { "IDS_NAME_TWO_CONTENTS_LAYOUT", "Two Content" },
            { "IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT", "Two Content over Text" },
            { "IDS_NAME_TWO_CONTENT_TEXT_LAYOUT", "Two Content and Text" },
            { "IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT", "Comparison" },
            { "IDS_NAME_VERTICAL_TITLE_LAYOUT", "Vertical Title and Text" },
            { "IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT", "Vertical Title and Text over Content" },
            { "IDS_PRESENTATION_TARGET_35MMSLIDES", "35mm Slides" },
            { "IDS_PRESENTATION_TARGET_A3PAPER", "A3 Paper" },
            { "IDS_PRESENTATION_TARGET_A4PAPER", "A4 Paper" },
            { "IDS_PRESENTATION_TARGET_BANNER", "Banner" },
            { "IDS_PRESENTATION_TARGET_CUSTOM", "Custom" },
            { "IDS_PRESENTATION_TARGET_LETTERPAPER", "Letter Paper" },
            { "IDS_PRESENTATION_TARGET_ONSCREENSHOW", "On-screen Show" },
            { "IDS_PRESENTATION_TARGET_OVERHEAD", "Overhead" },
            { "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE", "Click to edit Master subtitle style" },
            { "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT", "Click to edit Master text styles" },
            { "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE", "Click to edit Master title style" },
            { "IDS_TEMPLATE_FIFTHLEVEL", "Fifth level" },
            { "IDS_TEMPLATE_FORTHLEVEL", "Fourth level" },
            { "IDS_TEMPLATE_SECONDLEVEL", "Second level" },
            { "IDS_TEMPLATE_THIRDLEVEL", "Third level" },
        };
    }
}
