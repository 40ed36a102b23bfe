/*
 * Builds a sheet's VML drawing part for cell comments. Shapes in the shapes list are written one
 * by one through CommentVmlExporter, inside an xml root that declares the v, o and x namespaces.
 * When a shape's fill refers to a picture, an image part is linked as a child of this part. An
 * image exporter already known to this part or its parents is reused when the same picture object
 * appears again. doExport buffers the bytes in memory, and the content type is registered as a
 * Default for the vml extension rather than as a per-part Override.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Default;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * An object of this class is the VML part in xlsx file. This class handles only
 * shape comment.
 * 
 */
public final class VMLExporter extends ParentPartExporter implements IImageHandler {

	/**
	 * Relationship id of the current shape's fill image, handed to CommentVmlExporter.
	 */
	private String fillRId;

	/**
	 * Nothing in this class adds to it; shapes placed here before doExport are written in list
	 * order.
	 */
	ArrayList<IShape> shapes;
	private int id;
	private CVSheet sheet;
	private SheetExporter parent;
	private byte[] contents;

	public VMLExporter(SheetExporter sheetExporter, CVSheet sheet, int idx, String path) {
		super(path);
		this.id = idx;
		this.sheet = sheet;
		this.parent = sheetExporter;
		shapes = new ArrayList<IShape>();
	}

	public final boolean doExport() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");

			// First tag.
			writer.write("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\" "
					+ "xmlns:o=\"urn:schemas-microsoft-com:office:office\" "
					+ "xmlns:x=\"urn:schemas-microsoft-com:office:excel\">");

			writeVML(writer);

			// Last tag.
			writer.write("</xml>");
			// Closing flushes the encoder before the bytes are taken; no XML declaration precedes
			// the root.
			writer.close();

			contents = out.toByteArray();
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		return true;
	}

	private void writeVML(OutputStreamWriter writer) throws IOException {
		TFPicture tfp;
		CVComment comment;
		IBlipStore blipStore = sheet.getBook().m_ImageDataMgr;
		for (int i = 0; i < shapes.size(); i++) {
			// The comment comes from the shape's source-comment property, and the picture from the
			// book's image store by the fill's image index.
			comment = (CVComment) shapes.get(i).get(CVComment.KEY_SOURCE_COMMENT);
			IShape shape = shapes.get(i);
			tfp = blipStore.getImage(shape.getFillFormat().getImageIndex());

			if (tfp != null) {
				// get looks first in this part's children, then up the parent handler chain.
				ImageExporter ie = get(tfp);

				if (ie == null) {

					// Create a new image part
					ie = new ImageExporter("xl/media", sheet.getSheetIndex(), ((WorksheetExporter)parent).getImageCount() + 1, tfp, true);

					// Process relationship
					int id = addChild(ie, getPath() + "/");

					// Write image
					ie.doExport();

					fillRId = "rId" + id;
					ie.relationId = id;

				} else if (!hasImageExporter(ie)) {
					// An exporter that another part created is linked here as well. Its rId for
					// this part is kept in ownImageRids, because relationId holds the id from the
					// part that created it.
					int linkedId = addChild(ie, getPath() + "/");
					ownImageRids.put(ie, Integer.valueOf(linkedId));
					fillRId = "rId" + linkedId;
					
				} else {
					// Already a child: prefer the rId recorded when it was linked here, otherwise
					// the id stored when this part created it.
					Integer linkedId = ownImageRids.get(ie);
					fillRId = "rId" + (linkedId != null ? linkedId.intValue() : ie.relationId);
				}
			}

			writer.write(new CommentVmlExporter(shape, comment, fillRId).exportXML());

		}
	}

	@Override
	protected final void writeHeader(Writer writer) throws IOException {
		// nothing to do.
	}

	protected final String getContentType() {
		return "application/vnd.openxmlformats-officedocument.vmlDrawing";
	}

	public final String getName() {
		return "vmlDrawing" + id + ".vml";
	}

	public final InputStream getContents() {
		return new ByteArrayInputStream(contents);
	}

	public final URI getType() {
		URI retVal = null;
		try {
			retVal = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
		} catch (URISyntaxException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		return retVal;
	}

	public final void clearContents() {
		contents = null;
	}

	public final URI getPathForRelsTarget(String rootDirectory) {
		// The target is fixed relative to the drawings folder, and rootDirectory is not used.
		String targetName = "../drawings/" + getName();
		URI retVal = null;
		try {
			retVal = new URI(targetName);
		} catch (URISyntaxException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		return retVal;
	}

	/**
	 * No Override entry is added; the part is covered by the vml Default registered below.
	 */
	@Override
	public final void fillOverrideContentType(List<CT_ContentType> contentTypesList) throws InvalidContentTypeException {
	    // do nothing
	}

    @Override
    public final void fillDefaultContentType(List<CT_ContentType> contentTypesList) throws InvalidContentTypeException {
        // Scans for an existing CT_Default with the vml extension so it is added only once, then
        // lets each child add its own defaults. A child's failure is traced and the remaining
        // children still run.
        String type = "application/vnd.openxmlformats-officedocument.vmlDrawing";
        if (type != null) {
            try {
                CT_Default ctDefault = new CT_Default("vml", new ST_ContentType(type));
                boolean find = false;
                for (int i = 0; i < contentTypesList.size(); i++) {
                    if (contentTypesList.get(i) instanceof CT_Default) {
                        if (((CT_Default) contentTypesList.get(i)).getExtension().equals("vml")) {
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    contentTypesList.add(ctDefault);
                }
            } catch (InvalidContentTypeException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                try {
                    children.get(i).fillDefaultContentType(contentTypesList);
                } catch (InvalidContentTypeException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }
    
    @Override
    public final void findImageExporter(List<ImageExporter> list) {
        // Collects nothing unless the parent is an image handler. Each image child is added once,
        // and nested handlers are searched recursively.
        if (parent instanceof IImageHandler) {
            if (children != null) {
                for (IOPCExportable p : children) {
                    if (p instanceof ImageExporter && !list.contains(p)) {
                        list.add((ImageExporter) p);
                    } else if (p instanceof IImageHandler) {
                        ((IImageHandler) p).findImageExporter(list);
                    }
                }
            }
        }
    }

    @Override
    public final ImageExporter get(TFPicture tfPicture) {
        // Pictures are matched by object identity. With no match among the children the parent
        // handler is asked, and null comes back when the parent is not an image handler.
        ImageExporter ie = null;
        if (parent instanceof IImageHandler) {
            if (children != null) {
                // find from children
                for (IOPCExportable p : children) {
                    if (p instanceof ImageExporter) {
                        ie = (ImageExporter) p;
                        if (ie.pic == tfPicture) {
                            return ie;
                        }
                    }
                }
            }
            // from parent
            ie = ((IImageHandler) parent).get(tfPicture);
        }

        return ie;
    }
    
    /**
     * Identity check against this part's own children, which separates an already linked image
     * from one found only elsewhere.
     */
    private boolean hasImageExporter(ImageExporter imageExporter) {
        if (children != null) {
            for (IOPCExportable p : children) {
                if (p == imageExporter) {
                    return true;
                }
            }
        }
        return false;
    }
}
