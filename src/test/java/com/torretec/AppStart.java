package com.torretec;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretec.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host here, so this does the launcher's part. It starts the backend
 * stand-in, opens MainActivity on a device with an ANDROID_ID and prints the screen that shows,
 * with its texts and hints.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		// Robolectric's device has no ANDROID_ID until one is written here.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "launcher-device");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume, so the first screen is fully built before it is
		// printed.
		Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("Showing: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// The whole subtree of a view that is not VISIBLE is skipped, whether the view is
		// INVISIBLE or GONE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so they print here and are not searched for
		// children. The hint part appears only when a hint is set.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + " text=\"" + text.getText()
					+ "\"" + (text.getHint() == null ? "" : " hint=\"" + text.getHint() + "\""));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
