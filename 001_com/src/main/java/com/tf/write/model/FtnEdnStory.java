package com.tf.write.model;

/**
 * 각주 및 미주 스토리입니다.
 */
public final class FtnEdnStory extends Story {

    /**
     * 각주 및 미주 타입입니다.
     */
    public int type;

    /**
     * 각주 및 미주 참조 표기 여부
     */
    public boolean suppressRef;

    /**
     * 위치가 생성되기 전의 시작 위치를 저장합니다.
     */
    public transient int tempP0;

    /**
     * 위치가 생성되기 전의 끝 위치를 저장합니다.
     */
    public transient int tempP1;

    /** 시작 위치 */
    private transient Position startPosition;

    /** 끝나는 위치 */
    private transient Position endPosition;

    FtnEdnStory(XML xml, Document doc, int basicID) {
        super(xml, doc, basicID);
    }

    /**
     * 위치 정보를 맞춰 준다.
     */
    public final void updatePosition() {

        try {
            // create remain position
            if (startPosition == null) {
                startPosition = createRelevantPosition(tempP0);
            }
            if (endPosition == null) {
                // Unlike comment ranges, both positions here use the default bias.
                endPosition = createRelevantPosition(tempP1);
            }
        }
        catch (BadLocationException e) {
            // Clears both positions on any failure so they stay consistent.
            startPosition = null;
            endPosition = null;
        }
    }

    /**
     * 메인 스토리를 기반으로 해서 위치를 생성한다.
     * @param offset 스토리 위치값
     * @return Position
     * @throws BadLocationException
     */
    private synchronized Position createRelevantPosition(int offset)
        throws BadLocationException {

        // Offsets refer to the main story, so the temporary values must be main-story offsets.
        final Story storyObj =
            document.getStory(document.getMainStory());
        AbstractContent textBuffer = storyObj.content;
        return textBuffer.createPosition(offset);
    }
}
