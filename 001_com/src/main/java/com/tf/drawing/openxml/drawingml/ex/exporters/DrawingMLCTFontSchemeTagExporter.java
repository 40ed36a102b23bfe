/*
 * Writes a theme font scheme to XML by composing exporters. The outer fontScheme exporter writes
 * the name attribute, hands majorFont and minorFont to a private nested collection exporter, and
 * then writes the extension list. Each exporter writes to the same Writer and passes the namespace
 * prefix on to its children. The child elements appear in the order in which the calls are made.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;

import java.io.Writer;

/**
 * Writes the font scheme of a theme: its name, the major and minor font collections (latin,
 * east asian, complex script and the supplemental fonts) and the extension list.
 */
public final class DrawingMLCTFontSchemeTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTFontScheme> {

	public DrawingMLCTFontSchemeTagExporter(DrawingMLCTFontScheme object, String namespace) {
		super("fontScheme", object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		exportAttribute(writer, "name", object.name);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// Major comes before minor, and extLst comes last; these calls fix the child order in the
		// output, so keep them in the schema's sequence.
		new FontCollectionTagExporter("majorFont", object.majorFont, getNamespace()).export(writer);
		new FontCollectionTagExporter("minorFont", object.minorFont, getNamespace()).export(writer);
		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
	}

	private static final class FontCollectionTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTFontCollection> {

		FontCollectionTagExporter(String tagName, DrawingMLCTFontCollection object, String namespace) {
			super(tagName, object, namespace);
		}

		@Override
		protected final void exportElements(Writer writer) {
			new DrawingMLCTTextFontTagExporter("latin", object.latin, getNamespace()).export(writer);
			new DrawingMLCTTextFontTagExporter("ea", object.ea, getNamespace()).export(writer);
			new DrawingMLCTTextFontTagExporter("cs", object.cs, getNamespace()).export(writer);
			// Writes one supplemental font element per list entry, in list order, between cs and
			// extLst; an empty list writes none of them.
			for (DrawingMLCTSupplementalFont font : object.fonts) {
				new DrawingMLCTSupplementalFontTagExporter(font, getNamespace()).export(writer);
			}
			new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
		}
	}
}
