/*
 * Extends the library ManualResetEvent with a Tag and a Condition that callers can set together
 * with the signal state. It also overrides the wait methods so they swallow InterruptedException.
 * The set and reset overloads hold a private lock, so tag, condition and state change as one step
 * with respect to each other. The overloads that take only a tag leave Condition unchanged.
 */
package com.gardaria.protocols.Utils;

public class ManualResetEvent extends  com.gardaria.android.libutility.concurrent.ManualResetEvent {
	ManualResetEvent(){
		super(false);
	}
	public ManualResetEvent(boolean initialState) {
		super(initialState);
	}
	public ManualResetEvent(boolean initialState,Object tag){
		super(initialState);
		Tag =tag;
	}
	public Object Tag;
	public Object Condition;
	public void set(Object tag){
		synchronized(_sync){
			Tag=tag;
			this.set();
		}
	}
	public void set(Object tag,Object condition){
		synchronized(_sync){
			Tag=tag;
			this.Condition=condition;
			this.set();
		}
	}
	public void reset(Object tag){
		synchronized(_sync){
			Tag=tag;
			this.reset();
		}
	}
	public void reset(Object tag,Object condition){
		synchronized(_sync){
			Tag=tag;
			this.Condition=condition;
			this.reset();
		}
	}
	@Override
	public boolean waitOne(long timeout){
		try {
			return super.waitOne(timeout);
		}
		catch (InterruptedException e) {
		}
		// An interrupted wait returns false, the same as a timeout.
		return false;
	}

	@Override
	public void waitOne(){
		try {
			// An interrupt ends this wait quietly, so the caller cannot tell it from a signal.
			super.waitOne();
		}
		catch (InterruptedException ex){

		}
	}
	private Object _sync=new Object();
}
