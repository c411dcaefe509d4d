package app.collections;

/**
 * Array backed stack without guards: there are no checks
 * for size > 0 or to see if the attempt to push is larger
 * than the capacity.
 */
public class ObjectStack {
    private Object[] items;
    private int    top;

    public ObjectStack(int iSize) {
        // top is the index of the top element, so -1 means empty.
        items = new Object[iSize];
        top = -1;
    }

    public Object peek() {
        return items[top];
    }

    public Object pop() {
        return items[top--];
    }

    public void push(Object item) {
        items[++top] = item;
    }

    public void clear() {
        top = -1;
    }


    public int size() {
        return top + 1;
    }

    public int capacity() {
        return items.length;
    }

    public boolean isEmpty() {
        return top < 0;
    }
}
