package com.tf.write.view;

import com.tf.common.renderer.RendererFactory;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;

import java.awt.Rectangle;

/**
 * Services that views obtain from their root: zoom, document, repaint and relayout requests, and
 * display options.
 */
public interface RootView {

  /**
   * Returns the zoom factor.
   */
  public float getZoomFactor();

  /**
   * Returns the ViewChangeListener.
   */
  public ViewChangeListener getViewChangeListener();

  /**
   * Returns the document.
   */
  public AndroidDocument getDocument();

  /**
   * Returns the indicator for reformatting.
   */
  public boolean isReformatting();

  /**
   * Returns the document view.
   */
  public DocumentView getDocumentView();

  // RELAYOUT RELATED METHODS
  /**
   * Repaints.
   */
  public void repaint();

  /**
   * Repaints the clip.
   */
  public void repaint(int x, int y, int width, int height);

  /**
   * Changes the first zoom factor.
   */
  public void changeFirstZoomFactor();

  /**
   * Use this method when the layout is needed again.
   */
  public void relayout(boolean clearSelection);

  /**
   * Loads the children quickly.
   */
  public void fastLoadChildren();

  /**
   * Returns the view rectangle for the given model range.
   */
  public Rectangle modelToView(int offset, int endOffset, Position.Bias bias);

  /**
   * Method to handle the events which are posted on this thread
   * after the post loading of the document is done.
   */
  public void onPostLoad();

  public void processOutOfMemory();
  
  /**
   * Returns the display mode.
   */
  public int getDisplayMode();

  // RENDERER FACTORY INFORMATION
  /**
   * Returns the renderer factory.
   */
  public RendererFactory getRendererFactory();

  // FORMATTING INFORMATION
  /**
   * Returns true if tab, paragraph marks and other markups should be visible.
   */
  public boolean isAllMarksVisible();
  /**
   * Returns the highlight color.
   */
  public int getHighlightColor();
  /**
   * Returns true if bookmarks are shown.
   */
  public boolean isShowBookmarks();

  /**
   * Returns the rendering mode.
   */
  public int getRendringMode();

  /**
   * Sets whether all marks are visible.
   */
  public void setAllMarksVisible(boolean visible);

  /**
   * Returns true if should paint placeholders for objects.
   */
  public boolean isPicturePlaceholdersVisible();
  
  public int getScreenSize();
	
	public boolean isCaretPaintable();
	
	public boolean isMagnifierPainting();
	
	public boolean willNotDrawHeavyElements();
}
