package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * AppStream object renderer abstract class
 */
public abstract class AnnotRenderer 
{
	/**
	 * The annotation whose appearance this renderer produces; set once at construction.
	 */
	PdfAnnot annot;
	
	AnnotRenderer(PdfAnnot annot)
	{
		this.annot = annot;
	}
	
	/**
	 * Creates the instance.
	 * 
	 * @param annot PdfAnnot
	 * 
	 * @return AnnotRenderer
	 */
	static AnnotRenderer createInstance(PdfAnnot annot){
		// Returns null for any annotation that is neither a text box nor a drawing, so callers
		// must check the result.
		AnnotRenderer obj = null;
		if (annot instanceof PdfTextBoxAnnot) {
			obj = new TextBoxRenderer(annot);
		} else if (annot instanceof PdfDrawingAnnot) {
			obj = new DrawingRenderer(annot);
		}
		return obj;
	}
	
	
	/**
	 * Renders the pdf annot.
	 * 
	 * @return bytes array of pdfannot
	 */
	public final byte[] renderToStream(){
		// Stays null if rendering throws, because the exception is swallowed below; callers get
		// null rather than a partial stream.
		byte[] bytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			// Subclasses write the whole appearance stream here; flushing and closing afterwards
			// ensures every byte reaches the buffer before it is copied.
			renderAppearanceStream(out);
			out.flush();
			out.close();
			bytes = baos.toByteArray();
		} catch (Exception e) {
		}
		return bytes;
	}
	
	protected abstract void renderAppearanceStream(DataOutputStream out) throws Exception;
	
	/**
	 * Renders the annotation to render objects.
	 * 
	 * @param bounds the bounds
	 * @param color the color
	 * @param indent the indent
	 * 
	 * @return the vector
	 */
	public abstract Vector<RenderObj> renderToObjects(XYRect bounds, int color, boolean indent);
}
