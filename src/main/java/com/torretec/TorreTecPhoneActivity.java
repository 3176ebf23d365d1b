/*
 * Shows the patient whose number was dialed, over the lock screen and without taking touches. The
 * DIALED_PHONE extra is cut to its last ten characters, and DBUtil.findPatient looks it up. The
 * first match is then bound into the window through PatientRowAdapter.populateWidget, with no
 * image loader or call listener.
 */
package com.torretec;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.torretec.data.Patient;
import com.torretec.util.DBUtil;

import java.util.List;

public class TorreTecPhoneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Not touchable, so touches pass through to the windows underneath.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		setContentView(R.layout.activity_torretec_phone);

		String dialedPhoneNo = getIntent().getStringExtra("DIALED_PHONE");
		populatePatient(dialedPhoneNo);
	}

	private void populatePatient(String phoneNo) {
		// Drop a leading country code or trunk prefix from long numbers, keeping the last ten digits
		if (phoneNo.length() > 10) {
			// For example, a 13-character number keeps characters 3 to 12. Numbers of ten or fewer
			// characters are used unchanged.
			phoneNo = phoneNo.substring(phoneNo.length() - 10);
		}

		View rowView = getWindow().getDecorView();
		PatientRowAdapter.ViewHolder viewHolder = new PatientRowAdapter.ViewHolder();
		// The whole decor view stands in for a list row, so populateWidget finds the same view ids
		// in this layout.
		rowView.setTag(viewHolder);

		List<Patient> pts = new DBUtil(this).findPatient(phoneNo);
		// With no match, the layout's default content stays on screen.
		if (pts.size() > 0) {
			Log.d("Pt Email ", "patient found");
			PatientRowAdapter.populateWidget(viewHolder, rowView,
					null, pts.get(0), null);
		}
	}
}
