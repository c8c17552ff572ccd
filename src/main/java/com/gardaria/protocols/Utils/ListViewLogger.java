/*
 * Shows log lines with a timestamp in an Android ListView through an ArrayAdapter backed by
 * _listLog. AddLog only puts the message in a concurrent queue and passes the one shared updater
 * to UtilitiesAndroid.MainHandlerPostWithCheck. When the updater runs, it moves every queued
 * message into _listLog, notifies the adapter and selects the last row. Both Clear forms pass
 * their list edit to the same helper as a Runnable, then pass the updater so the view refreshes.
 */
package com.gardaria.protocols.Utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ListViewLogger{
	ArrayAdapter<String> _listAdapter;
	ListView _lv;
	ArrayList<String> _listLog;
	/**
	 * One updater instance is reused for every post, and each run drains everything queued so far.
	 */
	ListViewUpdater listUpdater=new ListViewUpdater();
	public ListViewLogger(Context c,ListView lv){
		_listLog=new ArrayList<String>();
		_lv=lv;
		_listAdapter=new ArrayAdapter(c,android.R.layout.simple_list_item_1,android.R.id.text1,_listLog);
		_lv.setAdapter(_listAdapter);
	}
	public ListViewLogger(Activity ma, int resource){
		_listLog=new ArrayList<String>();
		_lv=(ListView)ma.findViewById(resource);
		_listAdapter= new  ArrayAdapter(ma,android.R.layout.simple_list_item_1,android.R.id.text1, _listLog);
		this._lv.setAdapter(this._listAdapter);
	}
	public void AddLog(String msg){
		listUpdater._str.add(msg);
		UtilitiesAndroid.MainHandlerPostWithCheck(listUpdater);
	}
	public void Clear(){
		UtilitiesAndroid.MainHandlerPostWithCheck(new Runnable(){
			@Override
			public void run(){
				_listLog.clear();
			}
		});
		UtilitiesAndroid.MainHandlerPostWithCheck(listUpdater);
	}
	// keeps only the last 'start' entries
	public void Clear(final int start){
		UtilitiesAndroid.MainHandlerPostWithCheck(new Runnable(){
			@Override
			public void run(){
				if(start>=0 && _listLog.size()>start){
					// The tail is copied before clearing because subList is a view of _listLog.
					// With 10 entries and start 3, entries 7 to 9 are kept. A start of 0 empties
					// the list. A negative start, or a list no longer than start, leaves it
					// unchanged.
					ArrayList<String> nlist=new ArrayList<String>(_listLog.subList(_listLog.size()-start, _listLog.size()));
					_listLog.clear();
					_listLog.addAll(nlist);
				}
			}
		});
		UtilitiesAndroid.MainHandlerPostWithCheck(listUpdater);
	}
	public ListView ListView(){
		return _lv;
	}
	private class ListViewUpdater implements Runnable{
		Queue<String> _str;
		SimpleDateFormat _formatter;
		ListViewUpdater(){
			// This formatter is used only inside run.
			_formatter = new SimpleDateFormat("HH:mm:ss.SSS> ");
			_str=new ConcurrentLinkedQueue<String>();
		}
		@Override
		public void run() {
			while(_str.size() !=0){
				String sel=_str.remove();
				// Each line is stamped with the time it is drained, not the time AddLog was
				// called.
				_listLog.add(_formatter.format(new Date()) +sel);
			}
			_listAdapter.notifyDataSetChanged();
			_lv.setSelection(_listAdapter.getCount()-1);
		}
	}
}
