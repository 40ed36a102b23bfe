/*
 * Keeps an ordered list of shapes that itself acts as a shape. Writing a property (put, putAll,
 * removing a key) applies it to every member. Reading a property returns a value only when all
 * members agree. add, remove and set notify the registered listeners with code 0 for add, 1 for
 * remove and 2 for replace; clear and sort change the list without an event. rangeSelected and
 * copy build new ranges that hold the same shape objects, not duplicates.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * @see ShapeListChangeEvent
 * @see ShapeListChangeListener
 */
public final class ShapeRange extends DefaultShape implements IShapeList {

	/**
	 * Package-private; changing this list directly skips the change events.
	 */
	ArrayList<IShape> shapes = new ArrayList<IShape>();

	/**
	 * Listeners are notified in the order they were registered.
	 */
	private Vector<ShapeListChangeListener> listeners = new Vector<ShapeListChangeListener>();


	/**
	 * The new range starts with no listeners and shares its shape objects with this range.
	 */
	public final ShapeRange rangeSelected() {
		ShapeRange selRange = new ShapeRange();
		for (int i = 0; i < this.shapes.size(); i++) {
			IShape shape = this.get(i);
			if (shape.isSelected()) {
				selRange.add(shape);
			}
		}
		return selRange;
	}

	@Override
	public final void put(IShape.Key key, Object value) {
		for (IShape shape : shapes) {
			shape.put(key, value);
		}
	}

	@Override
	public final void putAll(Map<IShape.Key, Object> map) {
		for (IShape shape : shapes) {
			shape.putAll(map);
		}
	}

	@Override
	public final Object get(IShape.Key key) {
		// An empty range returns null, the same result as members that disagree, so null cannot
		// tell "unset" from "mixed".
		if (shapes.size() == 0) {
			return null;
		}
		Object value = get(0).get(key);
		// For example, member values A, A, B give null, while A, A, A give A. Members whose values
		// are all null keep the loop going and end with null.
		for (int i = 1; i < shapes.size(); i++) {
			Object memberValue = get(i).get(key);
			if (value == null && memberValue != null) {
				return null;
			} else if (value != null && !value.equals(memberValue)) {
				return null;
			}
		}
		return value;
	}

	@Override
	public final void remove(IShape.Key key) {
		for (IShape shape : shapes) {
			shape.remove(key);
		}
	}

	public final void add(IShape shape) {
		this.add(this.shapes.size(), shape);
	}

	/**
	 * The index must be from 0 to size(), or ArrayList throws. The event is fired after the insert
	 * and carries the insert index.
	 */
	public final void add(int index, IShape shape) {
		this.shapes.add(index, shape);
		// 0: 추가
		this.fireShapeListChangeEvent(new ShapeListChangeEvent(this, shape, index, 0));
	}

	public final boolean remove(IShape shape) {
		// 이 객체를 삭제하는것인데 지워지면 보냄.
		int idx = this.indexOf(shape);
		if (idx != -1) {
			// remove(idx) 에서 이벤트를 보냄.
			return (remove(idx) != null);
		} else {
			return false;
		}
	}

	/**
	 * Out-of-range indexes throw from ArrayList before any event is fired.
	 */
	public final IShape remove(int index) {
		IShape shape = this.shapes.remove(index);
		if (shape != null) {
			// 1: 삭제
			this.fireShapeListChangeEvent(new ShapeListChangeEvent(this, shape, index, 1));
		}
		return shape;
	}

	public final void set(int index, IShape shape) {
		// The replace event carries the shape that was replaced, not the new one.
		IShape changedShape = this.get(index);
		this.shapes.set(index, shape);
		// 2: 교체
		this.fireShapeListChangeEvent(new ShapeListChangeEvent(this, changedShape, index, 2));
	}

	public final IShape get(int index) {
		return this.shapes.get(index);
	}
	
	public final int indexOf(IShape shape) {
		if (shape == null)
			return -1;
		return this.shapes.indexOf(shape);
	}
	
	public final boolean contains(IShape shape) {
		return (this.indexOf(shape) != -1);
	}

	public final int size() {
		return this.shapes.size();
	}

	public final void clear() {
		// No event is fired for clear.
		this.shapes.clear();
	}

	public final Iterator<IShape> iterator() {
		return shapes.iterator();
	}
	
	@Override
	public final IShape copy() {
		int size = this.shapes.size();
		ShapeRange copyRange = new ShapeRange();
		for (int i = 0; i < size; i++) {
			IShape copy = this.get(i);
			copyRange.add(copy);
		}
		return copyRange;
	}

	@Override
	public final String toString() {
		return this.shapes.toString();
	}

	/**
	 * Depth-first search in list order. A member's own ID is checked before its container
	 * children, and the first match wins.
	 */
	public final IShape findShape(long shapeID) {
		IShape targetShape = null;
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = this.get(i);
			if (shape.getShapeID() == shapeID) {
				targetShape = shape;
				break;
			} else if (shape instanceof IDrawingContainer) {
				IShape child = ((IDrawingContainer) shape).findShape(shapeID);
				if (child != null) {
					targetShape = child;
					break;
				}
			}
		}
		return targetShape;
	}

	/**
	 * fire an {@link ShapeListChangeEvent}.
	 */
	private void fireShapeListChangeEvent(ShapeListChangeEvent evt) {
		Iterator<ShapeListChangeListener> itr = this.listeners.iterator();
		while (itr.hasNext()) {
			itr.next().listChanged(evt);
		}
	}

	/**
	 * add an {@link ShapeListChangeListener}
	 */
	public final void addShapeListChangeListener(ShapeListChangeListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * remove an {@link ShapeListChangeListener}
	 */
	public final void removeShapeListChangeListener(ShapeListChangeListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public final boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof ShapeRange) {
			ShapeRange other = (ShapeRange) o;
			// Compares the member lists element by element, in order; listeners are ignored.
			ret = this.shapes.equals(other.shapes);
		}
		return ret;
	}

	public final void sort(Comparator<IShape> comparator) {
		// Reorders in place without firing an event.
		Collections.sort(shapes, comparator);
	}
}
