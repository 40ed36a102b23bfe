package com.tf.write.model;

import com.tf.write.model.properties.AnnotationProperties;

/**
 * 주석(comment) 스토리입니다.
 */
public final class CommentStory extends Story {

  /** 주석 애노테이션 속성  */
  public AnnotationProperties commentAnnotProp;
  /**
   * 관련 Story : comment의 범위가 위치하는 부분이 되는 Story의 ID입니다.
   */
  public int relevantStoryID;
  
  /**
   * 위치가 생성되기 전의 시작 위치를 저장합니다.
   */
  public transient int tempP0;
  
  /**
   * 위치가 생성되기 전의 끝 위치를 저장합니다.
   */
  public transient int tempP1;
  
  /**
   * 주석 범위의 시작위치 입니다.
   */
  private transient Position startPosition;
  
  /**
   * 주석 범위의 끝 위치 입니다.
   */
  private transient Position endPosition;

  CommentStory(XML xml, Document doc, int basicID) {
    super(xml, doc, basicID);
  }
  
  /**
   * 주석 범위의 시작 위치를 반환합니다.
   */
  public final int getStartOffset() {
    // Before updatePosition succeeds, the offsets come from the raw temporary values and do not
    // follow later edits.
    return startPosition == null ? tempP0 : startPosition.getOffset();
  }
  
  /**
   * 주석 범위의 끝 위치를 반환합니다.
   */
  public final int getEndOffset() {
    return endPosition == null ? tempP1 : endPosition.getOffset();
  }
 
  /**
   * 위치 정보를 맞춰 줍니다.
   */
  public final void updatePosition(){
    try {
      // create remain position
      if(startPosition == null) startPosition = createRelevantPosition(tempP0);
      // The end position uses backward bias, so text inserted right at the end stays outside the
      // comment range.
      if(endPosition == null) endPosition = createRelevantPosition(tempP1, Position.Bias.Backward);
      
    } catch(BadLocationException e) {
      // Failure clears both positions, even one that was already created, so the two stay
      // consistent and fall back to the temporary offsets.
      startPosition = null;
      endPosition = null;
    }
  }
  
  /**
   * 관련 스토리를 기반으로 해서 위치를 생성한다.
   * @param offset 스토리 위치값
   * @return Position
   * @throws BadLocationException
   */
  private synchronized Position createRelevantPosition(int offset) throws BadLocationException {
    // Positions are created in the relevant story's content, not in this comment story's own text.
    final Story storyObj =  document.getStory(relevantStoryID);
    AbstractContent textBuffer = storyObj.content;
    return textBuffer.createPosition(offset);
  }
  
  /**
   * 관련 스토리를 기반으로 해서 위치를 생성한다.
   */
  private synchronized Position createRelevantPosition(int offset, Position.Bias bias) throws BadLocationException {
    final Story storyObj =  document.getStory(relevantStoryID);
    AbstractContent textBuffer = storyObj.content;
    return textBuffer.createPosition(offset, bias);
  }
}
