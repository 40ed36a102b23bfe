/*
 * Imports one VML drawing part of a sheet. It adds pictures and plain shapes to the sheet, and
 * turns shapes that match comment data into sheet comments. VML shape tags are parsed by
 * CalcVmlHandler and excel client-data tags by ClientDataHandler, and this class receives the
 * shape callbacks. startShape records the shape and endShape files it, using the row and column
 * that clientData holds. Picture references are resolved through addBlip into the book's image
 * data manager.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.List;
import java.util.Stack;

/**
 * VML file importer. This class is the central point to be called
 * to read data from an VML file in a zip package.
 */
public final class CalcVmlImporter extends XMLPartImporter implements VMLCallback {
    private CVSheet sheet;
    private IShape shape;
    /**
     * Comment texts waiting for their VML shapes; while it is null every non-picture shape is
     * treated as a plain drawing shape.
     */
    private List<CommentData> commentDataList;
    /**
     * The same stack is shared with CalcVmlHandler.
     */
    private Stack<String> tagContext;
    /**
     * Holds the row and column of the most recently parsed client data, which endShape compares
     * against comment data.
     */
    private ClientDataHandler clientData;
    
    public CalcVmlImporter(
            XMLPartImporter parent, CachedZipFile archive,
            String path, CVSheet sheet, DocumentSession session) throws PartNotFoundException {
        super(parent, archive, path, session);
        this.sheet = sheet;
        tagContext = new Stack<String>();
        addCustomHandler("urn:schemas-microsoft-com:vml", new CalcVmlHandler(this, tagContext, this.sheet));
        clientData = new ClientDataHandler();
        addCustomHandler("urn:schemas-microsoft-com:office:excel", clientData);
    }

    /**
     * Uses the fixed drawings directory and extracts the part name from the path.
     */
    @Override
    protected final void init(String fullPath) throws PartNotFoundException {
        // The directory is always "xl/drawings/" whatever fullPath contains; only the part name is
        // taken from it.
        path = "xl/drawings/";
        name = CVBaseUtility.extractNameFromPath(fullPath);
        initRelationships();
    }

    @Override
    protected final void initRelationships() throws PartNotFoundException{
        // With no relationships entry in the archive, rels is left as it was and no relationship
        // part is read.
        final String relPath = path + "_rels/" + name + ".rels";
		if( archive.hasEntry( relPath ) ){
			final RelationshipImporter relImp =
				new RelationshipImporter( this, archive, relPath, session );			
			relImp.doImport();				
			rels = relImp.rels;
		}
    }

    /**
     * No tag actions are set up; all parsing goes through the custom namespace handlers added in
     * the constructor.
     */
    @Override
    protected final void initTagActions() {        
    }

    @Override
    protected final TagAction createTagAction(final String id){
        return null;
    }
    
    @Override
    public final void startShape(IShape shape, int shapeId) {
        this.shape = shape;
    }

    @Override
    public final void endShape(IShape shape) {
        // Shapes other than the one given to the last startShape are ignored.
        if (shape == this.shape) {
            CVShapeBounds bounds = (CVShapeBounds)shape.getBounds();
            BlipFormat blip = shape.getBlipFormat();
            if (blip != null) {
                blip.getImageIndex();
            }
            // A blip with a nonzero image index is filed as a picture shape, whether or not
            // comment data exists.
            if (blip != null && shape.getBlipFormat().getImageIndex() != 0) {
                shape.setContainer(sheet);
                shape.setFillFormat(shape.getFillFormat());
                shape.setLineFormat(shape.getLineFormat());
				sheet.getShapeList().add(shape);
            } else {
                if (commentDataList == null) {
                    // Shape type 201 is changed to 1 unless the shape is a host control shape.
                    if (shape.getShapeType() == 201 && !(shape instanceof CVHostControlShape)) {
                        shape.setShapeType(1);
                    }
                    shape.getShapeType();
                    shape.setContainer(sheet);
                    shape.setFillFormat(shape.getFillFormat());
                    shape.setLineFormat(shape.getLineFormat());
    				sheet.getShapeList().add(shape);
                } else {
                    
                    // if shape is found among comments, create a comment
                    for (int i = 0; i < commentDataList.size(); i++) {
                        CommentData commentData = commentDataList.get(i);
                        int cellCol = clientData.col;
                        int cellRow = clientData.row;
                        int commentCellRow = commentData.row;
                        int commentCellCol = commentData.col;
                        // Comments are matched to shapes by the cell anchor in the client data.
                        if (clientData.col == commentCellCol &&
                             clientData.row == commentCellRow) {
                            // An entry with row -1 creates no comment but is still removed below.
                            if (commentCellRow != -1) {
                                // The visible comment is a new comment shape made by the sheet's
                                // comment manager, not the parsed VML shape. Its object id comes
                                // from the book and that shape's id.
                                IShape commentShape = sheet.getCommentMgr().createCommentShape(sheet);
                                long objectID = CVBaseFilterUtility.getObjectID(sheet.getBook(), (int)commentShape.getShapeID());
                                
                                // create a comment
                                CVComment comment = new CVComment(objectID, commentCellRow, commentCellCol,
                                        UserInformationProfileManager.getManager().getUsername(), commentShape);            
                                
                                String commentString = commentData.comment;
                                Strun[] struns = commentData.struns;

                                commentShape.setClientTextbox(new CVTextObject(commentString, struns));
                                
                                CVRange mergedRange = sheet.getMergedCells().getMergeRange(
                                                            commentCellRow, commentCellCol);
                                
                                if (mergedRange != null) {
                                    commentCellCol = mergedRange.getCol2();
                                }
                                // The comment shape takes its bounds, fill and line from the
                                // parsed VML shape.
                                commentShape.setBounds(bounds);
                                commentShape.setFillFormat(shape.getFillFormat());
                                commentShape.setLineFormat(shape.getLineFormat());
                                sheet.getCommentMgr().addComment(comment);
                                // A hidden VML shape gives a hidden comment; any other shape gives
                                // a comment marked to stay shown.
                                if (shape.isHidden()) {
                                    comment.getShape().setHidden(true);
                                    comment.setDoNotHide(false);
                                } else {
                                    comment.setDoNotHide(true);
                                }
                            }
    
                            // The matched entry is removed so a later shape at the same cell
                            // cannot use it again. A shape that matches no entry is not added to
                            // the sheet.
                            commentDataList.remove(i);
                        }
                    }
                }
            }
        }
    }

	@Override
	public final int addBlip(String blipPath) throws Throwable {
		TFPicture pb = getPictureBoard(blipPath);
		// The image index is 0 when the picture cannot be loaded, and endShape treats a 0 index as
		// having no image.
		return pb != null? sheet.getBook().m_ImageDataMgr.addImage(pb): 0;
	}
	
	/**
	 * No bounds object is built here; shapes get cell-anchored bounds from CalcVmlHandler instead.
	 */
	@Override
	public final IClientBounds createBounds( Rectangle rect, GroupShape parent ) {
		return null;
	}

    /**
     * Must be set before parsing for shapes to become comments.
     */
    public final void setCommentDataList(List<CommentData> commentDataList) {
        this.commentDataList = commentDataList;
    }
}
