/*
 * Stores the application instance in a static field at construction, so getContext can return a
 * Context from anywhere.
 */
package com.torretec;

import android.app.Application;
import android.content.Context;

public class TorreTecApplication extends Application {
	private static TorreTecApplication instance;

	public TorreTecApplication() {
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}
}
