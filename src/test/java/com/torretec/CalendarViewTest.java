package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torretec.data.Dr;
import com.torretec.stub.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	/**
	 * The doctor goes into a HashMap under EXTRA_PARAM_NAME with the key "dr", which is where
	 * CalendarView reads it.
	 */
	private static CalendarView open(Dr dr, Dr.DrAction action) {
		HashMap<String, Dr> extras = new HashMap<String, Dr>();
		extras.put("dr", dr.setAction(action));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class)
				.putExtra(TorreTecActivity.EXTRA_PARAM_NAME, extras);
		return Robolectric.buildActivity(CalendarView.class, intent).setup().get();
	}

	/** Taps a day of the shown month, which opens on the current month, and gives its yyyyMMdd. */
	private static String tapDay(CalendarView calendar, int day) {
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The blank count is the first weekday minus Sunday, plus day-1. For a month starting on a
		// Wednesday (4), day 15 sits at 4-1+15-1 = 17.
		int position = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		((GridView) calendar.findViewById(R.id.gridview)).performItemClick(null, position, position);
		month.set(Calendar.DAY_OF_MONTH, day);
		// The same pattern and locale as CalendarView, so it matches the date sent to the server.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(month.getTime());
	}

	@Test
	public void monthGridWithPreviousAndNext() {
		CalendarView calendar = open(new Dr("dr-1", "loc-1", "Asha Rao", "Cardiology"), Dr.DrAction.BOOK_APPOINTMENT);

		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		assertMonth(calendar, month);

		calendar.findViewById(R.id.next).performClick();
		month.add(Calendar.MONTH, 1);
		assertMonth(calendar, month);

		calendar.findViewById(R.id.previous).performClick();
		calendar.findViewById(R.id.previous).performClick();
		month.add(Calendar.MONTH, -2);
		// Next and then previous twice leaves the grid one month before the current one.
		assertMonth(calendar, month);
	}

	private static void assertMonth(CalendarView calendar, Calendar month) {
		TextView header = (TextView) calendar.findViewById(R.id.header);
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
				header.getText().toString());
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// The cell at index "blanks" is the first day, so every cell before it is blank.
		assertEquals("1", grid.getAdapter().getItem(blanks));
		// The cell count is the blanks plus the days of the month, with no trailing padding.
		assertEquals(blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
	}

	@Test
	public void bookAFreeSlotOfTheTappedDay() throws Exception {
		Backend.start();
		Backend.signIn("uk-clinic", "Meera Nair", "Doctor", "Patient");
		final CalendarView calendar = open(new Dr("dr-1", "loc-1", "Asha Rao", "Cardiology"), Dr.DrAction.BOOK_APPOINTMENT);
		String date = tapDay(calendar, 15);
		Backend.await("the booking screen", () -> shadowOf(calendar).peekNextStartedActivity() != null);

		// The intent CalendarView started is used to build the booking screen, so the slots and
		// doctor extras go through unchanged.
		final BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class,
				shadowOf(calendar).getNextStartedActivity()).setup().get();
		assertEquals("Asha Rao (Cardiology)", ((TextView) book.findViewById(R.id.ts_title)).getText().toString());
		assertEquals("City Heart Hospital(Indiranagar,Bengaluru)",
				((Spinner) book.findViewById(R.id.ts_loc)).getSelectedItem().toString());
		assertEquals("09:00", ((Spinner) book.findViewById(R.id.ts_time)).getSelectedItem().toString());
		((EditText) book.findViewById(R.id.patient_name)).setText("Ravi Kumar");
		((EditText) book.findViewById(R.id.patient_mobile)).setText("9876543210");
		((EditText) book.findViewById(R.id.purpose)).setText("Checkup (बुखार)");
		book.findViewById(R.id.appt_btn).performClick();
		// A successful save swaps the form layout for the status layout.
		Backend.await("the saved status", () -> book.findViewById(R.id.appt_status_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, book.findViewById(R.id.appt_book_layout).getVisibility());

		JSONObject stored = null;
		// Picks the appointment with this date and doctor. If none matches, stored stays null and
		// the next line throws.
		for (JSONObject appt : BackendServer.appointments.values()) {
			if (appt.getString("date").equals(date) && appt.getString("dr").equals("dr-1")) {
				stored = appt;
			}
		}
		assertEquals("09:00", stored.getString("start"));
		assertEquals("Ravi Kumar", stored.getString("fname"));
		assertEquals("Checkup (बुखार)", stored.getString("purpose"));
		assertEquals("pending", stored.getString("status"));
		// The hospital is stored by reference, not by its shown name.
		assertEquals("h-1", stored.getString("hospitalref"));

		book.findViewById(R.id.appt_done_btn).performClick();
		assertTrue(book.isFinishing());
	}

	@Test
	public void markUnavailableLeavesThatDayWithoutSlots() throws Exception {
		Backend.start();
		Backend.signIn("uk-clinic", "Meera Nair", "Doctor", "Patient");
		Dr dr = new Dr("dr-2", "loc-2", "Vikram Shah", "Orthopaedics");
		CalendarView calendar = open(dr, Dr.DrAction.MARK_DR_UNAVAILABLE);
		// With MARK_DR_UNAVAILABLE, tapping a day opens the reason dialog instead of fetching
		// slots.
		final String date = tapDay(calendar, 20);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Conference");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.await("the unavailable day", () -> BackendServer.unavailable.containsKey("dr-2/" + date));
		assertEquals("Conference", BackendServer.unavailable.get("dr-2/" + date));

		final CalendarView booking = open(dr, Dr.DrAction.BOOK_APPOINTMENT);
		tapDay(booking, 20);
		// The same day now has no slots, so the screen shows a toast and opens nothing.
		Backend.await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No free time slots on this day", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(booking).getNextStartedActivity());
	}
}
