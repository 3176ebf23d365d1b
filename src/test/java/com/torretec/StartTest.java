/*
 * Starts MainActivity against the local backend and checks that the login form shows with its
 * error hidden. After signIn stores a user key, the push registration id becomes readable and
 * matches the value GoogleCloudMessaging.register builds.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.torretec.gcm.GCMUtil;
import com.torretec.util.TorreTecAndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRegistersForPushAndShowsTheLoginForm() throws Exception {
		Backend.start();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Enter your email", ((EditText) main.findViewById(R.id.email)).getHint().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login_error).getVisibility());

		// The stored id is handed out once a user key is stored.
		Backend.signIn("uk-night", "Sara Paul", "Doctor", "Patient");
		// Waited on, since the id is not there yet when setup returns.
		Backend.await("the registration id", () -> !"".equals(TorreTecAndroidUtil.get_registration_id(main)));
		assertEquals("gcm-com.torretec-" + GCMUtil.SENDER_ID, TorreTecAndroidUtil.get_registration_id(main));
	}
}
