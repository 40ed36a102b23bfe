package com.tf.common.util.algo;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A stack on an ArrayList, unsynchronized: the top is the last element.
 */
public class ArrayStack<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public ArrayStack() {
		super();
	}

	/**
	 * Puts the item on top and returns it.
	 */
	public E push(E item) {
		// A null item is pushed like any other.
		add(item);
		return item;
	}

	/**
	 * The item on top; throws EmptyStackException when the stack is empty.
	 */
	public E peek() {
		int n = size();
		if (n == 0)
			throw new EmptyStackException();
		return get(n - 1);
	}

	/**
	 * Takes the item off the top; throws EmptyStackException when the stack is empty.
	 */
	public E pop() {
		int n = size();
		if (n == 0)
			throw new EmptyStackException();
		// Removing the last element shifts nothing, so push and pop take constant time apart from
		// the list growing.
		return remove(n - 1);
	}

	/**
	 * Whether the stack holds no item.
	 */
	public boolean empty() {
		return isEmpty();
	}
}
