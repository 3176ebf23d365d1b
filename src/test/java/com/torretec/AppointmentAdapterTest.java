package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppointmentAdapterTest {

	@Test
	public void rowsConfirmCancelAndCall() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Group group = new Group("15/03/2030, Dr:Asha Rao", "appt-1");
		Group.buildChildforGroup(group,
				new JSONObject("{\"key\":\"appt-1\",\"dr\":\"dr1\",\"date\":\"20300315\",\"start\":\"10:30\",\"status\":\"pending\"}"),
				new JSONObject("{\"fname\":\"Ravi\",\"mobile\":\"9876543210\",\"email\":\"ravi@mail.example\"}"),
				new JSONObject("{\"name\":\"Asha Rao\",\"mobile\":\"9000000001\"}"));
		List<Group> groups = new ArrayList<Group>();
		groups.add(group);
		AppointmentItemExpandableListAdapter adapter = new AppointmentItemExpandableListAdapter(activity, groups);
		FrameLayout parent = new FrameLayout(activity);

		TextView title = (TextView) adapter.getGroupView(0, false, null, parent);
		assertEquals("[Pending]15/03/2030, Dr:Asha Rao", title.getText().toString());
		View row = adapter.getChildView(0, 0, true, null, parent);
		assertEquals("Appt Date: 15/03/2030", text(row, R.id.apptDt));
		assertEquals("Patient Name: Ravi", text(row, R.id.ptName));

		row.findViewById(R.id.ptMobile).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+919876543210", call.getData().toString());

		row.findViewById(R.id.apptActionBtn).performClick();
		assertEquals("[Confirmed]15/03/2030, Dr:Asha Rao", group.getTitle());
		row = adapter.getChildView(0, 0, true, row, parent);
		assertEquals(View.GONE, row.findViewById(R.id.apptActionBtn).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.apptCancelBtn).getVisibility());

		row.findViewById(R.id.apptCancelBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Doctor on leave");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Cancelled]15/03/2030, Dr:Asha Rao", group.getTitle());
		row = adapter.getChildView(0, 0, true, row, parent);
		assertEquals(View.GONE, row.findViewById(R.id.apptCancelBtn).getVisibility());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
