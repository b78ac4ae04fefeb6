/*
 * Switches a push agent on or off and reports its state.
 */
package com.autonavi.common.impl;

public interface PushAgent {
	void enable();
	void disable();
	boolean isEnabled();
}
