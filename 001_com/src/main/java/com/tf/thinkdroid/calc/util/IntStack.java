package com.tf.thinkdroid.calc.util;

/**
 * <p>
 *  faster stack svc. but only for int.
 * </p>
 */
public final class IntStack {
    /**
     * current points to empty slot.
     */
    public int depth;
    
    /**
     * Pushes and pops work on depth directly; there is no growth, so overflow past the array
     * length throws.
     */
    public int[] stack;
    
    public IntStack() {
        // A depth of 16 is thought enough for nesting up to fifth-degree expressions.
        this(16); // 16이나 32 갯수의 배열 깊이면 5차식까지는 모두 올라갈 수 있을 듯.
    }
    
    public IntStack(int stackDepth) {
        stack = new int[stackDepth];
    }
    
    public final void push(int value) {
        stack[depth++] = value;
    }

    public final int pop() {
        return stack[--depth];
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        if (depth > 0) {
            sb.append(stack[0]);
            for (int i = 1; i < depth; i++) {
                sb.append(',').append(stack[i]);
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
