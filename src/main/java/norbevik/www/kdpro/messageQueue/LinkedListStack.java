/*
 * push appends at the tail and pop removes from the head of one LinkedList, so pushing A then B
 * pops A first. Callers check isEmpty before each pop.
 */
package norbevik.www.kdpro.messageQueue;

import java.util.LinkedList;

/**
 * Queue of outgoing frames despite the name: pop returns the oldest push first, so a START frame
 * goes out before its STOP. pop on an empty queue throws NoSuchElementException.
 */
public class LinkedListStack<T> {

    private LinkedList<T> list = new LinkedList<>();

    public void push(T item) {
        list.addLast(item);
    }

    public T pop() {
        return list.removeFirst();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
