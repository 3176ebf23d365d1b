/*
 * Drives the login screen against the local backend. A good email and password must start
 * HomeActivity and store the user key, the name and the doctor, patient and hospital labels. A
 * wrong password, or a blank email and password, must show the error view, start nothing and leave
 * the stored key empty. isLoggedIn is also checked directly on raw JSON answers, without setting
 * the activity up.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torretec.util.TorreTecAndroidUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every login has a server to reach.
		Backend.start();
	}

	@Test
	public void rightCredentialsOpenTheDashboardAndStoreTheUser() throws Exception {
		final MainActivity main = Backend.login("desk@petcare.example", "pets123");
		// The dashboard is started only once the server's answer arrives, so the test waits for
		// any started intent before taking it.
		Backend.await("the dashboard", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("uk-pets", TorreTecAndroidUtil.getUserKey(main));
		assertEquals("Arun Das", TorreTecAndroidUtil.get_userName(main));
		assertEquals("Vet", TorreTecAndroidUtil.get_label_config(main, TorreTecAndroidUtil.ENTITY_CONFIG_DR));
		assertEquals("Pet", TorreTecAndroidUtil.get_label_config(main, TorreTecAndroidUtil.ENTITY_CONFIG_PATIENT));
		assertEquals("Clinic", TorreTecAndroidUtil.get_label_config(main, TorreTecAndroidUtil.ENTITY_CONFIG_HOSPITAL));
	}

	@Test
	public void wrongOrEmptyCredentialsShowTheError() throws Exception {
		for (String password : new String[] { "wrong", "" }) {
			// An empty password is paired with an empty email, so the two passes cover a wrong
			// password and an entirely blank form.
			final MainActivity main = Backend.login(password.isEmpty() ? "" : "desk@petcare.example", password);
			Backend.await("the login error", () -> main.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
			assertNull(shadowOf(main).getNextStartedActivity());
			// getUserKey gives "" rather than null when no login has stored a key.
			assertEquals("", TorreTecAndroidUtil.getUserKey(main));
		}
	}

	@Test
	public void isLoggedInNeedsAuthenticationAndAUserKey() {
		// The activity is only built, not set up, so isLoggedIn runs without the screen's
		// lifecycle having started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// isLoggedIn must be false unless authenticated is true and a userkey is present, and
		// malformed JSON gives false too; the check at the end shows that none of these answers
		// stored a key.
		assertFalse(main.isLoggedIn("{\"authenticated\":true}"));
		assertFalse(main.isLoggedIn("{\"authenticated\":false,\"userkey\":\"uk-pets\"}"));
		assertFalse(main.isLoggedIn("not json"));
		assertEquals("", TorreTecAndroidUtil.getUserKey(main));
	}
}
