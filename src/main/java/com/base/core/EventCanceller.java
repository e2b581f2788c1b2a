/*
 * Declares one callback that receives an Event to be cancelled.
 */
package com.base.core;

public interface EventCanceller {
	
	public void cancelEvent(Event event);
}
