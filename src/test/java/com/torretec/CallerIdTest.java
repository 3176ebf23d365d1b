/*
 * Checks caller identification on an outgoing call. Two patients are synced into the local
 * database, then a NEW_OUTGOING_CALL broadcast is sent with a number in international form. The
 * test expects a toast naming the matching patient and a TorreTecPhoneActivity started with that
 * patient's details. A second call with a leading 0 must still find the same patient.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torretec.data.Patient;
import com.torretec.util.DBUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

	@Test
	public void outgoingCallShowsTheStoredPatient() {
		Application app = RuntimeEnvironment.getApplication();
		// The second patient's stored mobile, 9876543210, is the one both dialled numbers should
		// match; the first is a near miss with a different leading digit.
		new DBUtil(app).syncPatients(Arrays.asList(
				new Patient("p0", "PH-0", "Leela Das", "20240101", "", "9176543210", ""),
				new Patient("p1", "PH-1", "Ravi Kumar", "20240102", "", "9876543210", "ravi@mail.example")));

		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "+919876543210"));
		// The looper is idled so the broadcast is delivered and its toast and activity start
		// happen before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		// The toast uses a custom view, so the name is read from its R.id.name field.
		TextView toastName = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.name);
		assertEquals("Ravi Kumar", toastName.getText().toString());

		// The screen is started on the application, not on an activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TorreTecPhoneActivity.class.getName(), started.getComponent().getClassName());
		TorreTecPhoneActivity phone = Robolectric.buildActivity(TorreTecPhoneActivity.class, started).setup().get();
		assertEquals("Ravi Kumar", ((TextView) phone.findViewById(R.id.name)).getText().toString());
		// The stored registration date 20240102 is shown as 02/01/2024.
		assertEquals("02/01/2024", ((TextView) phone.findViewById(R.id.registrationdate)).getText().toString());

		// A trunk prefix is dropped as a country code is, leaving the ten digits.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "09876543210"));
		shadowOf(Looper.getMainLooper()).idle();
		toastName = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.name);
		assertEquals("Ravi Kumar", toastName.getText().toString());
	}
}
