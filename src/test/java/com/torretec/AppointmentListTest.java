package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torretec.data.Dr;
import com.torretec.stub.BackendServer;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppointmentListTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// A slot already taken is refused, so repeating these leaves one booking each.
		Backend.book("uk-pets", "dr-3", "20310105", "11:00", "Bruno");
		Backend.book("uk-pets", "dr-1", "20310106", "09:30", "Tiger");
	}

	/**
	 * With dr null, all of the account's appointments are listed. Otherwise the doctor travels
	 * under "dr" with the listing action set.
	 */
	private static AppointmentActivity open(String userkey, Dr dr) throws Exception {
		Backend.signIn(userkey, "Arun Das", "Vet", "Pet");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
		if (dr != null) {
			HashMap<String, Dr> extras = new HashMap<String, Dr>();
			extras.put("dr", dr.setAction(Dr.DrAction.LIST_EXISTING_APPOINTMENT_FOR_A_DR));
			intent.putExtra(TorreTecActivity.EXTRA_PARAM_NAME, extras);
		}
		final AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
		// The adapter is set only once the server has answered, so a non-null adapter means the
		// list is loaded.
		Backend.await("the appointments", () -> list.getExpandableListAdapter() != null);
		return activity;
	}

	private static String title(ExpandableListAdapter adapter, int group) {
		// A null convertView makes the adapter inflate a fresh header, so the title is read
		// without a list attached.
		return ((TextView) adapter.getGroupView(group, false, null, null)).getText().toString();
	}

	@Test
	public void listsAllOrOneDoctorsOrNone() throws Exception {
		ExpandableListAdapter all = ((ExpandableListView) open("uk-pets", null).findViewById(R.id.listView)).getExpandableListAdapter();
		// Two groups: the two appointments booked in setUp for uk-pets.
		assertEquals(2, all.getGroupCount());

		ExpandableListAdapter one = ((ExpandableListView) open("uk-pets", new Dr("dr-3", "loc-3", "Leela Menon", "Paediatrics"))
				.findViewById(R.id.listView)).getExpandableListAdapter();
		assertEquals(1, one.getGroupCount());
		// The stored date 20310105 is shown as 05/01/2031, followed by the doctor, the patient and
		// the time.
		assertEquals("[Pending]05/01/2031, Dr:Leela Menon, Patient:Bruno @ 11:00", title(one, 0));

		// uk-night has no bookings, so the empty message shows and the list is hidden.
		AppointmentActivity none = open("uk-night", null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.noAppt).getVisibility());
		assertEquals(View.INVISIBLE, none.findViewById(R.id.listView).getVisibility());
	}

	@Test
	public void confirmCancelAndCallFromTheRows() throws Exception {
		Backend.book("uk-clinic", "dr-3", "20310201", "11:00", "Asha");
		Backend.book("uk-clinic", "dr-3", "20310201", "11:30", "Kiran");
		AppointmentActivity activity = open("uk-clinic", new Dr("dr-3", "loc-3", "Leela Menon", "Paediatrics"));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The group order is not assumed, so Asha's index is found from the titles and Kiran is
		// the other one.
		int asha = title(adapter, 0).contains("Asha") ? 0 : 1;
		final String ashaRef = activity.groups.get(asha).getRef();
		final String kiranRef = activity.groups.get(1 - asha).getRef();

		View row = adapter.getChildView(asha, 0, true, null, list);
		assertEquals("Patient Name: Asha", ((TextView) row.findViewById(R.id.ptName)).getText().toString());
		row.findViewById(R.id.ptMobile).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The booked phone 9800000000 becomes tel:+919800000000.
		assertEquals("tel:+919800000000", call.getData().toString());

		row.findViewById(R.id.apptActionBtn).performClick();
		// The title changes at once, before the server's answer; the await below checks the server
		// separately.
		assertEquals("[Confirmed]", title(adapter, asha).substring(0, 11));
		// Rebinding the same row shows that visibility is worked out again on each bind, hiding
		// confirm once the status is no longer pending.
		row = adapter.getChildView(asha, 0, true, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.apptActionBtn).getVisibility());
		Backend.await("the confirmation", () -> "confirmed".equals(BackendServer.appointments.get(ashaRef).optString("status")));

		row = adapter.getChildView(1 - asha, 0, true, null, list);
		row.findViewById(R.id.apptCancelBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Patient travelling");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's click work is done before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Cancelled]", title(adapter, 1 - asha).substring(0, 11));
		row = adapter.getChildView(1 - asha, 0, true, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.apptCancelBtn).getVisibility());
		Backend.await("the cancellation", () -> "cancelled".equals(BackendServer.appointments.get(kiranRef).optString("status")));
		// The reason typed into the dialog is stored with the appointment.
		assertEquals("Patient travelling", BackendServer.appointments.get(kiranRef).optString("reason"));
	}
}
