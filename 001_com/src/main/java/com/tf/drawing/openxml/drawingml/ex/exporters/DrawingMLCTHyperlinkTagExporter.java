/*
 * Writes a hyperlink element. It writes the relationship id under the r prefix and the link
 * options as plain attributes. Then a nested exporter writes a snd child with its embed id, name
 * and builtIn flag, and the extension list comes last. The r prefix is written literally, so the
 * surrounding document must bind it.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;

import java.io.Writer;

/**
 * Writes a hyperlink (hlinkClick, hlinkMouseOver): its relationship id and options, then the
 * sound and the extension list.
 */
public final class DrawingMLCTHyperlinkTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTHyperlink> {

	public DrawingMLCTHyperlinkTagExporter(String tagName, DrawingMLCTHyperlink object, String namespace) {
		super(tagName, object, namespace);
	}

	@Override
	protected final void exportAttributes(Writer writer) {
		// rid wraps the id string; when rid is null, r:id is left out instead of being
		// dereferenced.
		if (object.rid != null) {
			exportAttribute(writer, "r:id", object.rid.value);
		}
		exportAttribute(writer, "invalidUrl", object.invalidUrl);
		exportAttribute(writer, "action", object.action);
		exportAttribute(writer, "tgtFrame", object.tgtFrame);
		exportAttribute(writer, "tooltip", object.tooltip);
		exportAttribute(writer, "history", object.history);
		exportAttribute(writer, "highlightClick", object.highlightClick);
		exportAttribute(writer, "endSnd", object.endSnd);
	}

	@Override
	protected final void exportElements(Writer writer) {
		// snd is written before extLst, which is the order this element's children take in the
		// output.
		new SoundTagExporter(object.snd, getNamespace()).export(writer);
		new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", object.extLst, getNamespace()).export(writer);
	}

	private static final class SoundTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTEmbeddedWAVAudioFile> {

		SoundTagExporter(DrawingMLCTEmbeddedWAVAudioFile object, String namespace) {
			super("snd", object, namespace, true);
		}

		@Override
		protected final void exportAttributes(Writer writer) {
			// The embed id is written only when present; name and builtIn are handed on as they
			// are.
			if (object.rembed != null) {
				exportAttribute(writer, "r:embed", object.rembed.value);
			}
			exportAttribute(writer, "name", object.name);
			exportAttribute(writer, "builtIn", object.builtIn);
		}
	}
}
