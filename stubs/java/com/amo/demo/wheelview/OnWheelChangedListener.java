/*
 * Stand-in for the wheel picker library that PlanActivity uses and no package registry serves: a
 * small working replacement written from its callers.
 */
package com.amo.demo.wheelview;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
