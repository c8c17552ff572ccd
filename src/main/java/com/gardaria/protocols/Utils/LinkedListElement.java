/*
 * Node of LinkedList holding a public Value and a link to the next node. NextInsert splices a node
 * directly after this one, handing it this node's former successor.
 */
package com.gardaria.protocols.Utils;

public class LinkedListElement<T> {
    public T Value;
    LinkedListElement<T> _next;
    public LinkedListElement<T> Next() { return _next; }
    public void NextSet(LinkedListElement<T> nxt) { _next = nxt; }

    public LinkedListElement() { }
    public LinkedListElement(T val) {
        this.Value = val;
    }

    public void NextInsert(LinkedListElement<T> newElem) {
        newElem._next = _next;
        _next = newElem;
    }

    public void NextInsert(T newElem) {
        NextInsert(new LinkedListElement<T>(newElem));
    }
}
