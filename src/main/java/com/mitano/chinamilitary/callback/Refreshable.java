/*
 * Declares one no-argument refresh callback for implementers to provide.
 */
package com.mitano.chinamilitary.callback;

public interface Refreshable {

	void refresh();
	
}
