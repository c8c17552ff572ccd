/*
 * Singly linked list with head, tail and element count, whose callers may hold and pass
 * LinkedListElement nodes directly. Mutating and traversing methods lock on the list instance;
 * Java monitors are reentrant, so Remove and the insert methods can call FirstRemove, LastAdd and
 * the like while already holding the lock. Tail removal and insertion before or after a node walk
 * from the head, so they take time linear in the length. Sort moves values between existing nodes
 * rather than relinking them.
 */
package com.gardaria.protocols.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LinkedList<T> {
    LinkedListElement<T> _first;
    LinkedListElement<T> _last;
    /**
     * Kept in step with the chain by every add and remove; ToArray sizes its array from it.
     */
    private int _cnt = 0;

    public int Count() {
        return _cnt;
    }

    public LinkedListElement<T> First() {
        synchronized (this) {
            return _first;
        }
    }

    public void FirstAdd(LinkedListElement<T> elm) {
        synchronized (this) {
            if (_first == null)
                _first = _last = elm;

            else {
                elm.NextSet(_first);
                _first = elm;
            }

            _cnt++;
        }
    }

    public void FirstAdd(T elem) {
        FirstAdd(new LinkedListElement<>(elem));
    }

    public LinkedListElement<T> FirstRemove() {
        synchronized (this) {
            LinkedListElement<T> elm = _first;

            if (elm == null)
                return null;

            // Advancing the head past the only element also clears the tail, so both become null
            // together.
            if ((_first = elm._next) == null)
                _last = null;

            // Detaching the removed node stops it from still pointing into the list.
            elm.NextSet(null);
            _cnt--;
            return elm;
        }
    }

    public LinkedListElement<T> Last() {
        synchronized (this) {
            return _last;
        }
    }

    /**
     * With no back links, the node before the tail is found by walking from the head; a
     * single-element list goes through FirstRemove instead.
     */
    public LinkedListElement<T> LastRemove() {
        synchronized (this) {
            LinkedListElement<T> elem = _first;

            if (elem == null)
                return null;

            if (elem == _last)
                return FirstRemove();

            while (elem._next != null) {
                if (elem._next == _last) {
                    _last = elem;
                    LinkedListElement<T> e = _last._next;
                    _last.NextSet(null);
                    _cnt--;
                    return e;
                } else
                    elem = elem._next;
            }
        }

        return null;
    }

    public void LastAdd(LinkedListElement<T> elem) {
        synchronized (this) {
            if (_last == null)
                _first = _last = elem;

            else {
                _last.NextSet(elem);
                _last = elem;
            }

            _cnt++;
        }
    }

    public void LastAdd(T elem) {
        LastAdd(new LinkedListElement<>(elem));
    }

    public boolean InsertAfter(LinkedListElement<T> elem, T newElem) {
        return InsertAfter(elem, new LinkedListElement<T>(newElem));
    }

    /**
     * Returns false when the node is null, the list is empty, or the node is not found; membership
     * is checked by identity while walking. The tail case goes through LastAdd so _last moves to
     * the new node.
     */
    public boolean InsertAfter(LinkedListElement<T> elem, LinkedListElement<T> newElem) {
        if (elem == null || this.First() == null)
            return false;

        synchronized (this) {
            if (elem == _last) {
                LastAdd(newElem);
                return true;
            }

            LinkedListElement<T> cur = this.First();

            while (cur != null) {
                if (cur == elem) {
                    elem.NextInsert(newElem);
                    _cnt++;
                    return true;
                }

                cur = cur._next;
            }
        }

        return false;
    }

    public boolean InsertBefore(LinkedListElement<T> elem, T newElem) {
        return InsertBefore(elem, new LinkedListElement<T>(newElem));
    }

    /**
     * Looks for the predecessor whose _next is the target, since a node cannot reach what precedes
     * it; the head case uses FirstAdd so _first moves.
     */
    public boolean InsertBefore(LinkedListElement<T> elem, LinkedListElement<T> newElem) {
        if (elem == null || this.First() == null)
            return false;

        synchronized (this) {
            if (elem == this.First()) {
                FirstAdd(newElem);
                return true;
            }

            LinkedListElement<T> cur = this.First();

            while (cur.Next() != null) {
                if (cur._next == elem) {
                    cur.NextInsert(newElem);
                    _cnt++;
                    return true;
                }

                cur = cur._next;
            }
        }

        return false;
    }

    /**
     * Identity search like InsertBefore; the tail case uses LastRemove so _last moves back to the
     * predecessor.
     */
    public boolean Remove(LinkedListElement<T> elem) {
        if (elem == null || _first == null)
            return false;

        synchronized (this) {
            if (elem == _first) {
                FirstRemove();
                return true;
            }

            LinkedListElement<T> cur = _first;

            while (cur._next != null) {
                if (cur._next == elem) {
                    if (cur._next == _last)
                        LastRemove();

                    else {
                        cur.NextSet(cur._next._next);
                        elem.NextSet(null);
                        _cnt--;
                    }

                    return true;
                }

                cur = cur._next;
            }
        }

        return false;
    }

    public boolean IsVoid() {
        return _first == null;
    }

    public boolean HasOnlyOneElement() {
        return _first != null && _first == _last;
    }

    public boolean HasMoreThanOneElement() {
        return _first != null && _first != _last;
    }

    /**
     * Drops only the head and tail references; the nodes keep their own next links.
     */
    public void Clear() {
        _cnt = 0;
        _first = _last = null;
    }

    /**
     * Values come out in list order; the array's runtime type is Object[].
     */
    public T[] ToArray() {
        Object[] o;

        synchronized (this) {
            o = new Object[_cnt];
            LinkedListElement<T> cur = this.First();
            int i = 0;

            while (cur != null) {
                o[i++] = cur.Value;
                cur = cur.Next();
            }
        }

        return (T[]) o;
    }

    public List<T> ToList() {
        List<T> tempList = new ArrayList<>();

        synchronized (this) {
            LinkedListElement<T> cur = this.First();

            while (cur != null) {
                tempList.add(cur.Value);
                cur = cur.Next();
            }
        }

        return tempList;
    }

    public interface ILinkedListOperation<T> {
        public void Perform(T elem);
    }

    public interface ILinkedListElementRemoveCheck<T> {
        public boolean Remove(T elem);
    }

    public void PerformOperation(ILinkedListOperation<T> op) {
        synchronized (this) {
            LinkedListElement<T> cur = this.First();

            while (cur != null) {
                op.Perform(cur.Value);
                cur = cur.Next();
            }
        }
    }

    /**
     * First strips matching elements from the head, then scans from the new head, testing each
     * node's successor so that it can be unlinked. Returns how many were removed.
     */
    public int Remove(ILinkedListElementRemoveCheck<T> op) {
        if (_cnt == 0)
            return 0;

        int cnt = 0;
        synchronized (this) {
            while (_first != null && op.Remove(_first.Value)) {
                cnt++;
                FirstRemove();
            }

            LinkedListElement<T> cur = this.First();

            while (cur != null && cur.Next() != null) {
                if (op.Remove(cur._next.Value)) {
                    cnt++;
                    if (cur._next == _last)
                        LastRemove();

                    else {
                        LinkedListElement<T> o = cur._next;
                        cur._next = cur._next._next;
                        o.NextSet(null);
                        _cnt--;
                    }

                    // Does not advance after a removal, so the node now following cur is tested
                    // next; for [1,2,2,3] removing even values, cur stays on 1 through both
                    // removals, giving [1,3] and a return of 2.
                    continue;
                }

                cur = cur.Next();
            }
        }

        return cnt;
    }

    /**
     * Values are copied out with ToArray, sorted stably by Arrays.sort, and written back into the
     * existing nodes in order, so nodes held by callers keep their position but may carry
     * different values.
     */
    public void Sort(Comparator<T> cmpr) {
        if (_cnt == 0 || _cnt == 1)
            return;

        synchronized (this) {
            T[] arr = this.ToArray();
            Arrays.sort(arr, cmpr);
            LinkedListElement<T> cur = this.First();
            int i = 0;

            while (cur != null) {
                cur.Value = arr[i++];
                cur = cur.Next();
            }
        }
    }
}
