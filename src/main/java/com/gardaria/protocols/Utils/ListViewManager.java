/*
 * Moves items of type U into an ArrayAdapter bound to a ListView. ElementAdd puts items into the
 * updater's ArrayDeque while holding the updater's lock, then passes the updater to
 * UtilitiesAndroid.MainHandlerPostWithCheck. The updater's run empties the queue into the adapter
 * under that same lock, then notifies the adapter and selects the last row.
 */
package com.gardaria.protocols.Utils;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public class ListViewManager<T extends ArrayAdapter<U>,U>{
	T _adapter;
	ListView _lv;
	ListViewUpdater _lvu=new ListViewUpdater();
	public ListViewManager(ListView lv,T adapter){
		_lv=lv;
		_adapter=adapter;
		_lv.setAdapter(_adapter);
	}
	public T AdapterGet() {
		return _adapter;
	}
	public ListView ListViewGet() {
		return _lv;
	}
	public void ElementAdd(U s){
		synchronized(_lvu) {
			// ArrayDeque is not thread-safe, so every access to it goes through the updater's
			// monitor.
			_lvu._q.add(s);
		}
		UtilitiesAndroid.MainHandlerPostWithCheck(_lvu);
	}
	public void ElementAdd(Collection<U> c){
		synchronized(_lvu) {
			_lvu._q.addAll(c);
		}
		UtilitiesAndroid.MainHandlerPostWithCheck(_lvu);
	}
	public void Clear(){
		synchronized(_lvu) {
			// The adapter is emptied right away, and queued items that were not yet drained are
			// dropped.
			_adapter.clear();
			_lvu._q.clear();
		}

		UtilitiesAndroid.MainHandlerPostWithCheck(_lvu);
	}
	private class ListViewUpdater implements Runnable{
		Queue<U> _q;
		ListViewUpdater(){
			_q=new ArrayDeque<U>();
		}
		@Override
		public void run() {
			synchronized(this) {
				while(_q.size()!=0){
					U sel=_q.remove();
					_adapter.add(sel);
				}
			}
			_adapter.notifyDataSetChanged();
			_lv.setSelection(_adapter.getCount()-1);
		}
	}
}
