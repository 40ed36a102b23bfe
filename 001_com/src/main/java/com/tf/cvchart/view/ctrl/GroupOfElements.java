package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.GroupOfElementsView;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.render.Renderer;

import java.awt.Rectangle;

/**
 * Element들을 관리하는 클래스
 */
public final class GroupOfElements extends CompositeNode {

    /** 렌더러. */
    public Renderer renderer;

    public Rectangle clipRect = new Rectangle();

    /**
     * Constructor with ChartDoc-View.
     * @param aModel ChartDoc에서 이 ViewObject를 생성하게 된 이유가 되는 Object
     * @param aCreatorView 이 Group을 생성한 ViewObject
     */
    public GroupOfElements(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);

        // This group draws through its own painter.
        painter = new GroupOfElementsView(this);
    }

    /**
     * Unlike the other groups, this one does not clear or rebuild its children here.
     */
    @Override
    public void loadChildren() {
        // 여기서는 아무일도 하지 않음!
        return;
    }

    /**
     * 이 Element가 속한 시리즈의 인덱스 + 카테고리 인덱스로 해당하는 ElementView를 반환한다
     *
     * @param aSeriesIndex
     *            내부 시리즈 인덱스
     * @param aCatIndex
     *            카테고리 인덱스
     * @return 만일 카테고리 인덱스가 음수라면 aSeriesIndex에 해당하는 마지막으로 그려진 뷰. catIndex가 음수가 아니라면 그에
     *         해당하는 view. 해당하는 view가 없으면 null.
     */
    public Element getMainElementViewAt(int aSeriesIndex, int aCatIndex) {

        int tchildCount = this.getChildCount();
        // Children are scanned newest first, so the last-drawn match wins. A negative aCatIndex
        // matches any category of the series.
        for (int i = tchildCount - 1; i >= 0; i--) { // 그려진 순서의 역순으로 체크한다!
            Element elView = (Element) this.getChild(i);
            if (elView.getSeriesIndex() == aSeriesIndex) {
                // Surface chart 처리
                if( elView instanceof Element3DSurfaceShape){
                    // Surface shapes match on legendIndex. If that fails, the general category
                    // check below still applies to them.
                    if (aCatIndex < 0
                            || ((Element3DSurfaceShape) elView).legendIndex == aCatIndex) {
                        return elView;
                    }
                }
                if (aCatIndex < 0 || elView.getCategoryIndex() == aCatIndex) {
                    // 파이 요소는 shapeType이 4, 5인 것만 반환한다.
                    if (elView instanceof ElementPieShape) {
                        ElementPieShape pie = (ElementPieShape) elView;
                        // Pie elements with any other shapeType are skipped, and the scan keeps
                        // looking at older children.
                        if (pie.shapeType != 4 && pie.shapeType != 5) {
                            continue;
                        }
                    }
                    return elView;
                }
            }
        }
        return null;
    }

    /**
     * 이 Element 그룹을 속하게 만든 시리즈 인덱스와 카테고리 인덱스에 해당하는 알기쉬운 point를 반환함
     * @param aSeriesIndex series index
     * @param aCatIndex category index
     * @return 알기쉬운 point
     */
    public PlotPoint getElementLogicalPoint(int aSeriesIndex, int aCatIndex) {
        PlotPoint pt = renderer.getLogicalPoint(aSeriesIndex, aCatIndex);
        if (pt != null) {
            // The caller gets the result of copy(), not the renderer's own instance. A null from
            // the renderer is passed on as null.
            return pt.copy();
        }
        return null;
    }

    /**
     * 이 Element 그룹을 속하게 만든 시리즈 인덱스와 카테고리 인덱스에 해당하는 바로밑지점의 알기쉬운 point를 반환함(입체차트의
     * 경우임)
     * @param aSeriesIndex series index
     * @param aCatIndex category index
     * @return 알기쉬운 point
     */
    public PlotPoint
        getElementFloorLogicalPoint(int aSeriesIndex, int aCatIndex) {
        PlotPoint pt = renderer.getFloorLogicalPoint(aSeriesIndex, aCatIndex);
        if (pt != null) {
            return pt.copy();
        }
        return null;
    }

    @Override
    public Rectangle getClipRect() {
        // The field itself is returned, so a caller that changes it changes this group's clip.
        return clipRect;
    }
}
