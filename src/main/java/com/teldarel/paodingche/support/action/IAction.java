package com.teldarel.paodingche.support.action;

import android.app.Activity;

/**
 * Stands in for the old framework's user action: doAction performs it; an action may run after a
 * parent action (none when null).
 */
public abstract class IAction {

	protected final Activity context;
	protected final IAction parent;

	public IAction(Activity context, IAction parent) {
		this.context = context;
		this.parent = parent;
	}

	public abstract void doAction();
}
