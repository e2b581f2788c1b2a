/*
 * Abstract contract keyed by integer event codes: runners are registered and listeners added or
 * removed per code, and events are run or pushed with varargs parameters, each call returning an
 * Event.
 */
package com.base.core;

abstract public class EventManager {

	public interface OnEventRunner{
		void onEventRun(Event event) throws Exception;
	}
	public interface OnEventListener{
		void onEventRunEnd(Event event);
	}
	
	abstract public void registerEventRunner(int what,OnEventRunner eventRunner);
	abstract public void addEventListener(int what,OnEventListener eventListener);
	abstract public void removeEventListener(int what,OnEventListener eventListener);
	abstract public Event runEvent(int what,Object... param);
	abstract public Event pushEvent(int what,Object... param);
}
