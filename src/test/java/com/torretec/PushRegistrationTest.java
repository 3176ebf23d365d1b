/*
 * Checks that GCMUtil.registerInBackground sends a push id to the local backend under
 * "userkey/device" and also stores it on the device. It then checks that, after the server's
 * record is dropped, the same stored id reaches the server again.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torretec.gcm.GCMUtil;
import com.torretec.stub.BackendServer;
import com.torretec.util.TorreTecAndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Test
	public void idIsSentStoredAndSentAgainAfterLogin() throws Exception {
		Backend.start();
		Backend.signIn("uk-clinic", "Meera Nair", "Doctor", "Patient");
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String device = "uk-clinic/" + Backend.DEVICE;
		// Clears any earlier record for this device, so the wait below can pass only on a fresh
		// send.
		BackendServer.registrations.remove(device);

		GCMUtil.registerInBackground(activity);
		Backend.await("the registration", () -> BackendServer.registrations.containsKey(device)
				&& !"".equals(TorreTecAndroidUtil.get_registration_id(activity)));
		String id = BackendServer.registrations.get(device);
		// The id has the shape GoogleCloudMessaging.register gives: "gcm-", the package, "-", then
		// the sender id.
		assertEquals("gcm-com.torretec-" + GCMUtil.SENDER_ID, id);

		BackendServer.registrations.remove(device);
		assertEquals(id, TorreTecAndroidUtil.get_registration_id(activity));
		Backend.await("the id sent again", () -> id.equals(BackendServer.registrations.get(device)));
	}
}
