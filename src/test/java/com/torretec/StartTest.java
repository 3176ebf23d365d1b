package com.torretec;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheLoginForm() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Enter your email", ((EditText) main.findViewById(R.id.email)).getHint().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login_error).getVisibility());
	}
}
