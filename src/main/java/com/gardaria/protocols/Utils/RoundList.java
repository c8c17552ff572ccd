package com.gardaria.protocols.Utils;

/**
 * Fixed-size ring buffer that overwrites its oldest slot on each insert. latestElementIndex points
 * at the newest element and starts at size-1, so the first insert lands in slot 0. GetElement(i)
 * reads i steps back from the newest, wrapping around. totalStored counts every insert, so
 * GetElements(boolean) can return only the slots actually written. The initializer supplies typed
 * arrays, because Java cannot create a generic array directly.
 */
public class RoundList<T> {
    private int latestElementIndex;
    private int elementsNumber;
    private int totalStored = 0;
    private T[] elements;
    /**
     * Scratch index shared by GetElement and SetElement across calls.
     */
    int tempIndex = 0;
    IGenericArrayInitializer<T> _initializer;
    public T[] Elements() {
        return elements;
    }
    public RoundList(int size, IGenericArrayInitializer<T> initializer) {
        this.elementsNumber = size;
        this.latestElementIndex = size - 1;
        _initializer = initializer;
        elements = initializer.GetArray(size);
    }

    public int TotalStored() {
        return totalStored;
    }
    public int LatestElementIndex(){
        return latestElementIndex;
    }
    public int ElementsNumber(){
        return elementsNumber;
    }
    public void InsertArray(T[] list, int offsetInclusive, int length)
    {
        // Only the upper end is checked: with 8 items, offset 5 and length 4 throws.
        if (offsetInclusive + length > list.length)
        {
            throw new RuntimeException("index out of range");
        }

        for (int i = 0; i < length; i++)
        {
            Next(list[i + offsetInclusive]);
        }
    }
    public void InsertArray(T[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            Next(list[i]);
        }
    }
    public T Current () {
        return elements[latestElementIndex];
    }
    public void CurrentSet(T newVal){
        elements[latestElementIndex]=newVal;
    }
    /**
     * Advances without writing and returns what the new slot holds, which is the oldest element
     * once the ring is full.
     */
    public T Next(){
        IncrementIndex();
        return  elements[latestElementIndex];
    }
    public void Next(T newVal) {
        IncrementIndex();
        CurrentSet(newVal);
    }
    private void IncrementIndex(){
        // With size 4 and index 3, the next index is 0.
        latestElementIndex = (latestElementIndex + 1) % elementsNumber;
        // Keeps counting past the ring size and is never decremented.
        totalStored++;
    }
    public T GetElement(int i)
    {
        // Only the upper bound is checked.
        if (i >= elementsNumber)
        {
            throw new RuntimeException("Index out of range");
        }

        if (i == 0)
        {
            return Current();
        }
        // With size 5 and the newest element in slot 1, i = 3 gives -2, which wraps to slot 3.
        tempIndex = latestElementIndex - i;
        if (tempIndex < 0)
        {
            tempIndex = elementsNumber + tempIndex;
        }
        return elements[tempIndex];
    }
    public T[] GetElements()
    {
        T[] ret=_initializer.GetArray(elementsNumber);
        // The result runs from newest to oldest. Before the ring fills, its tail holds slots that
        // were never written.
        for (int i = 0; i < elementsNumber; i++)
        {
            ret[i] = GetElement(i);
        }
        return ret;
    }
    public T[] GetElements(int elems)
    {
        if (elems > elementsNumber)
        {
            throw new RuntimeException("elems must not exceed RList Size");
        }

        T[] ret=_initializer.GetArray(elems);
        for (int i = 0; i < elems; i++)
        {
            ret[i] = GetElement(i);
        }
        return ret;
    }
    public T[] GetElements(boolean inverted)
    {
        //if totalStored is equal or larger than the list size, then fill the whole list, if not, fill only with totalStored items
        int elems =  Math.min(totalStored,elementsNumber);
        T[] ret=_initializer.GetArray(elems);
        // Inverted puts the oldest stored element first. With 3 stored in a ring of 5, ret holds
        // the elements 2, 1 and 0 steps back from the newest.
        if(inverted){
            for(int i = 0; i < elems; i++) {
                ret[i] = GetElement(elems -1 -i );
            }
        }
        else{
            for (int i = 0; i < elems; i++){
                ret[i] = GetElement(i);
            }
        }
        return ret;
    }
    public void SetElement(int i, T newVal)
    {
        if (i >= elementsNumber)
        {
            throw new RuntimeException("Index out of range");
        }
        if (i == 0)
        {
            CurrentSet(newVal);
            return;
        }
        // Uses the same wrap as GetElement, so an index reads and writes the same slot.
        tempIndex = latestElementIndex - i;
        if (tempIndex < 0)
        {
            tempIndex = elementsNumber + tempIndex;
        }
        elements[tempIndex] = newVal;
    }

}
