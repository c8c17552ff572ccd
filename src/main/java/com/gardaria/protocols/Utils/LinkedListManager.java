/*
 * Keeps a fixed array of lists built at construction and a shared recycle list that serves as a
 * pool of element nodes. ElementGet reuses a pooled node when there is one and creates a new one
 * otherwise, and ElementRecycle puts a node back into the pool. Both pool methods lock on the
 * manager.
 */
package com.gardaria.protocols.Utils;

class LinkedListManager<T>{
	LinkedList<T>[] _lists;
	LinkedList<T> _recycle;
	public LinkedList<T> List(int index) {
		return _lists[index];
	}
	public LinkedList<T> List0() {
		return _lists[0];
	}
	public LinkedListManager(int numElems){
		_lists=new LinkedList[numElems];
		_recycle=new LinkedList<T>();
		for(int i=0;i<numElems;i++) {
			_lists[i]=new LinkedList<T>();
		}
	}
	public LinkedListElement<T> ElementGet() {
		synchronized(this) {
			if(_recycle._first==null) {
				return new LinkedListElement<T>();
			}
			LinkedListElement<T> ret=_recycle.FirstRemove();
			// Drops the value the recycled node still holds from its earlier use.
			ret.Value=null;
			return ret;
		}
	}
	public LinkedListElement<T> ElementGet(T value) {
		synchronized(this) {
			if(_recycle._first==null) {
				return new LinkedListElement<T>(value);
			}
			LinkedListElement<T> ret=_recycle.FirstRemove();
			ret.Value=value;
			return ret;
		}
	}
	public void ElementRecycle(LinkedListElement<T> elem) {
		synchronized(this) {
			_recycle.LastAdd(elem);
		}
	}
}
