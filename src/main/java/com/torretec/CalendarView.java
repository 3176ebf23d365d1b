/*
 * Shows a month calendar for one doctor and, on a day tap, either books or blocks that day. The
 * shown month always sits at day 1. Previous and next move it and rebuild the grid's list of day
 * strings, with blank strings padding the cells before the first weekday. A tap turns the cell
 * into a yyyyMMdd date. For booking it fetches that day's slots and stores them in timeSlots, then
 * posts mOpenBooking to open the booking screen. For marking unavailable it shows a reason dialog
 * instead.
 */
package com.torretec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torretec.data.Dr;
import com.torretec.data.TimeSlot;
import com.torretec.req.AppointmentReq;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.TorreTecAndroidUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid for the doctor passed under "dr". A tap on a day books from that day's free time
 * slots, or marks the doctor unavailable that day, as the doctor's action says. Dates go to the
 * server as yyyyMMdd.
 */
public class CalendarView extends TorreTecActivity {

	/**
	 * Made with the activity on the main thread, so the runnables posted to it run there.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Always holds day 1 of the shown month. That keeps DAY_OF_WEEK equal to the first weekday and
	 * stops month arithmetic from clamping the day, as 31 January plus one month would.
	 */
	Calendar month;
	Dr dr;
	GridView gridview;
	/**
	 * Written by the slot callback just before mOpenBooking is posted, and read only by
	 * mOpenBooking.
	 */
	List<TimeSlot> timeSlots;

	/**
	 * Posted from the time slot callback, so the booking screen opens from the main thread.
	 */
	final Runnable mOpenBooking = new Runnable() {
		public void run() {
			if (timeSlots.isEmpty()) {
				showToast("No free time slots on this day");
				return;
			}
			Intent intent = new Intent(CalendarView.this, BookAppointmentActivity.class);
			// The cast selects the Serializable overload of putExtra, since List itself is not
			// Serializable.
			intent.putExtra(TimeSlot.EXTRA_PARAM_NAME, (Serializable) timeSlots);
			intent.putExtra(Dr.DR_EXTRA_PARAM, dr);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		// Read from the map that callers put under TorreTecActivity.EXTRA_PARAM_NAME, keyed "dr".
		// A missing entry fails at setTitle.
		dr = (Dr) getTorreTecExtra("dr");
		setTitle(dr.toString());

		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		gridview = findViewById(R.id.gridview);

		// Cells before the first day of the month are blank and do nothing.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String day = (String) parent.getItemAtPosition(position);
				// Blank cells hold "", which would make parseInt throw.
				if (!"".equals(day)) {
					dayClicked(Integer.parseInt(day));
				}
			}
		});

		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				refreshCalendar();
			}
		});

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				refreshCalendar();
			}
		});

		refreshCalendar();
	}

	/**
	 * Fills the grid with the days of the shown month, each in its weekday column, Sunday first.
	 */
	public void refreshCalendar() {
		TextView header = findViewById(R.id.header);
		header.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));

		List<String> days = new ArrayList<String>();
		// One blank for each weekday before the first. For a month starting on a Wednesday
		// (DAY_OF_WEEK 4), i runs 1 to 3, so three blanks come first and "1" sits at position 3.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		// getActualMaximum gives the real length, for example 29 for February in a leap year.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(String.valueOf(day));
		}
		// A new adapter is set on each refresh, so the grid always matches month.
		gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_item, R.id.date, days));
	}

	public void dayClicked(int day) {
		// Cloned so that month keeps day 1 for the grid and for the previous and next buttons.
		Calendar chosen = (Calendar) month.clone();
		chosen.set(Calendar.DAY_OF_MONTH, day);
		// Locale.US keeps the digits ASCII for the server. For example, day 15 of March 2031 gives
		// "20310315".
		final String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(chosen.getTime());
		Log.d("CalendarView", dr.action + " " + date);

		// Blocking a day needs no slots, so it returns before any progress dialog or fetch.
		if (dr.action == Dr.DrAction.MARK_DR_UNAVAILABLE) {
			markUnavailable(date);
			return;
		}

		final ProgressDialog pDialog = TorreTecAndroidUtil.startProgress(this);
		AppointmentReq.fetch_timeslots_call(this, dr.drid, dr.drlocation, date,
				new TorreTecHttpResult() {
					public void process(String responseString) {
						timeSlots = TimeSlot.formTimeSlot(responseString);
						// The progress dialog is closed before the post, so it is gone even when
						// the toast path is taken.
						TorreTecAndroidUtil.completeProgress(pDialog);
						mHandler.post(mOpenBooking);
					}
				});
	}

	/**
	 * Asks for the reason; OK sends it, and the dialog closes when the server answers.
	 */
	private void markUnavailable(final String date) {
		// A new EditText is made on each call. Cancel sends nothing.
		final EditText reason = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(dr + " unavailable on " + TorreTecAndroidUtil.formatDate(date))
				.setMessage("Reason")
				.setView(reason)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog and gridview are handed on with the request; the dialog
						// itself does not close here.
						AppointmentReq.mark_not_availeble_call(dialog, gridview, dr.drid,
								dr.drlocation, date, reason.getText().toString());
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
