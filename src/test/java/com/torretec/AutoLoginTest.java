/*
 * Checks what MainActivity does at start depending on whether this device is already known. The
 * first test logs in through the form, which authorizes the device, then starts a fresh
 * MainActivity and expects it to go straight to HomeActivity. The user key must not be written to
 * the log along the way. The second test signs in a user on a device that never logged in, and
 * expects the login form with no screen started.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void authorizedDeviceGoesStraightToTheDashboard() throws Exception {
		// A login from this device authorizes it for the user.
		final MainActivity first = Backend.login("reception@clinic.example", "clinic123");
		// The first screen starts after a successful login, which means the device is now
		// authorized.
		Backend.await("the login", () -> shadowOf(first).peekNextStartedActivity() != null);

		// The log is cleared so that assertNotLogged checks only the automatic start below.
		ShadowLog.clear();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.await("the dashboard", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The user key of the logged-in account never appears in a log message during the
		// automatic start.
		Backend.assertNotLogged("uk-clinic");
	}

	@Test
	public void unknownDeviceShowsTheLoginForm() throws Exception {
		Backend.signIn("uk-night", "Sara Paul", "Doctor", "Patient");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the form's email field exists; the await fails after ten seconds otherwise.
		Backend.await("the login form", () -> main.findViewById(R.id.email) != null);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
