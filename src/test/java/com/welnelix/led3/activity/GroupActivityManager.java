package com.welnelix.led3.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: LocalActivityManager.startActivity fails inside Robolectric, so this starts the
 * activity as the manager would, a child of the manager's parent with its window unattached.
 */
@Implements(LocalActivityManager.class)
public class GroupActivityManager {
	/** The activity started last, for the tests. */
	static ActivityController<? extends Activity> started;

	@RealObject
	LocalActivityManager manager;

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		// The class is loaded by name from the intent's component, through this class's loader.
		started = Robolectric.buildActivity((Class<? extends Activity>) ReflectionHelpers.loadClass(
				getClass().getClassLoader(), intent.getComponent().getClassName()), intent);
		// mParent is the manager's host activity; with it set, getParent() returns the group, as
		// MoreActivity needs.
		shadowOf(started.get()).setParent((Activity) ReflectionHelpers.getField(manager, "mParent"));
		// Runs the lifecycle through resume, so the returned window's decor view has content.
		started.create().start().postCreate(null).resume();
		return started.get().getWindow();
	}
}
