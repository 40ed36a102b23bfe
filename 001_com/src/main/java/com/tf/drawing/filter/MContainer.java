package com.tf.drawing.filter;

/**
 * Container를 나타내는 클래스.
 * Group container또는 Shape container인 경우 이 Record를 상속하여
 * 구현하도록 한다.
 * <p>
 * 내부에 다른 MRecord로 구성된 children array를 갖는다.
 */
public class MContainer extends MRecord {

	/** 자식 descendants들 */
	protected MRecord[] children;

	/** children의 실제 크기, 즉 자식 record의 개수 */
	protected int childCount;

	/**
	 * @param header MHeader
	 */
	public MContainer(MHeader header) {
		super(header);
		// The starting capacity is 4, and addChild doubles it when it is full.
		children = new MRecord[4];
	}

	public final MRecord[] getChildren() {
		return children;
	}

	/**
	 * 실제 자식 record의 개수를 반환한다.
	 */
	public final int getChildCount() {
		return childCount;
	}

	/**
	 * children을 실제 갖고 있는 데이터에 맞춰 재설정한다.
	 * 예를들면 자식클래스에서 아래처럼 자식들을 재설정할 수 있다.
	 * 
	 * <pre>
	 * MRecord r0 = searchRecord(0);
	 * MRecord r1 = searchRecord(1);
	 * MRecord r2 = searchRecord(2);
	 * MRecord r3 = searchRecord(3);
	 * children = new MRecord[4];
	 * childCount = 4;
	 * children[0] = r0;
	 * children[1] = r1;
	 * children[2] = r2;
	 * children[3] = r3;
	 * </pre>
	 */
	public void setChildren() {}

	/**
	 * 외부에서 생성된 자식을 붙임.
	 *
	 * @param rc MRecord
	 */
	public final void addChild(MRecord rc) {
		if (childCount == children.length) {
			// Doubling needs a non-zero length. If a subclass sets children to an empty array,
			// this would stay empty and the write below would fail.
			MRecord[] newR = new MRecord[childCount * 2];
			System.arraycopy(children, 0, newR, 0, childCount);
			children = newR;
		}
		children[childCount++] = rc;
		rc.setParent(this);
	}

	/**
	 * 특정 위치에 새로운 record 를 삽입하는 메서드.
	 * 
	 * @param rc
	 * @param index 삽입될 위치의 인덱스
	 */
	public final void addChild(MRecord rc, int index) {
		if (childCount == children.length) {
			MRecord[] newR = new MRecord[childCount * 2];
			System.arraycopy(children, 0, newR, 0, childCount);
			children = newR;
		}
		// Elements from index upward shift right by one. The index must be in 0..childCount, or
		// the result is an exception or a gap.
		for (int i = childCount; i > index; i--) {
			children[i] = children[i - 1];
		}
		children[index] = rc;
		childCount++;
		// Inserted children are reparented, but removeAll leaves the old children's parent links
		// unchanged.
		rc.setParent(this);
	}
	
	public final void removeAll() {
		children = new MRecord[4];
		childCount = 0;
	}

	/**
	 * composit type 레코드들에서 사용하는 메서드.
	 * 외부사용은 지양한다.
	 *
	 * @param r 찾을 레코드 타입
	 * @return 처음으로 일치하는 자식 레코드, 없으면 null
	 */
	public final MRecord searchRecord(int r) {
		MRecord rc = null;
		for (int i = 0; i < childCount; i++) {
			if (children[i].getRecordType() == r) {
				rc = children[i];
				break;
			}
		}
		return rc;
	}
	
	/**
	 * @see com.tf.drawing.filter.MRecord#clone()
	 */
	public Object clone()  {
		MHeader newHeader = (MHeader)getHeader().clone();
		MContainer container = new MContainer(newHeader);
		int count = childCount;
		for (int i = 0; i < count; i++) {
			
			// Children are deep-cloned, and the clones are reparented to the new container.
			// Subclass state is not copied, so the result is always a plain MContainer.
			container.addChild((MRecord)children[i].clone());
		}
		
		return container;
	}
}
