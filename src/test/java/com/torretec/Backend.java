package com.torretec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.torretec.stub.BackendServer;
import com.torretec.util.TorreTecAndroidUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the backend stand-in, the device id, a signed-in user, and bounded waits. */
final class Backend {
	/**
	 * The same id is set as ANDROID_ID in start and sent with every book call.
	 */
	static final String DEVICE = "device-1";

	/** Starts the stand-in and gives the device its ANDROID_ID, as a phone has. */
	static void start() throws Exception {
		BackendServer.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, DEVICE);
	}

	/** Fills the login form of a new MainActivity and presses login. */
	static MainActivity login(String email, String password) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.email)).setText(email);
		((EditText) main.findViewById(R.id.password)).setText(password);
		main.findViewById(R.id.button1).performClick();
		return main;
	}

	/** Stores what a login of that seeded user stores. */
	static void signIn(String userkey, String name, String dr, String pt) {
		// The Activity is only built, not set up; it serves as the context the store helpers take.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		TorreTecAndroidUtil.store_user_key(activity, userkey, name);
		// The two label arguments replace the doctor and patient labels, for example "Vet" and
		// "Pet"; the third label is always "Hospital".
		TorreTecAndroidUtil.store_label_config(activity, dr, pt, "Hospital");
	}

	/** Books through the stand-in's API, as another device of the account would. */
	static void book(String userkey, String dr, String date, String start, String fname) throws IOException {
		// The server address comes from the torretec.server system property.
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("torretec.server") + "/auth/book").openConnection();
		post.setDoOutput(true);
		// Values are joined without encoding, so callers pass ones with no '&', '=' or spaces.
		post.getOutputStream().write(("userkey=" + userkey + "&deviceid=" + DEVICE + "&dr=" + dr + "&date=" + date
				+ "&start=" + start + "&fname=" + fname + "&phone=9800000000").getBytes(StandardCharsets.UTF_8));
		// Reading the response sends the request and waits for the server's answer, so the booking
		// is stored when book returns.
		post.getInputStream().close();
	}

	/** Runs the main looper until the server's answer has come through, for at most ten seconds. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		// Ten seconds from now, measured in wall-clock time.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass first runs the main-thread work already queued, such as posted runnables
			// and callbacks, then checks the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				// fail throws, which ends the loop.
				fail("Timed out waiting for " + what);
			}
			// The short sleep gives the server and network threads time to move on between passes.
			Thread.sleep(10);
		}
	}

	/** Fails when any message written to the device log so far holds the text. */
	static void assertNotLogged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// String.valueOf turns a null message into "null", so contains never throws. The
			// failure message shows the tag and text that matched.
			assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(text));
		}
	}
}
