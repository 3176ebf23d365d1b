/*
 * Shows each appointment in a group as one expandable entry: the header line is the group's title
 * and the single detail row holds its Child. Rows are recycled, so getChildView rebinds every
 * text, button visibility and listener on each call. Confirm and cancel first send their request
 * through AppointmentReq, then update the shared Group list with markGroupStatus, then call
 * notifyDataSetChanged so the title and buttons are redrawn. The phone number texts start a call
 * on tap, and cancel first asks for a reason in a dialog.
 */
package com.torretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torretec.req.AppointmentReq;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.List;

/**
 * One group row per appointment, titled with its status, and one detail row holding the Child,
 * with confirm and cancel buttons and tap-to-call numbers.
 */
public class AppointmentItemExpandableListAdapter extends BaseExpandableListAdapter {

	private final Activity activity;
	/**
	 * Kept by reference and read on every bind, so markGroupStatus changes show here once
	 * notifyDataSetChanged runs.
	 */
	private final List<Group> groups;
	private final LayoutInflater inflater;

	public AppointmentItemExpandableListAdapter(Activity act, List<Group> groups) {
		this.activity = act;
		this.groups = groups;
		this.inflater = act.getLayoutInflater();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has at most one detail row: zero when it has no Child, so it cannot expand, and
		// one otherwise.
		return groups.get(groupPosition).child == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because there is never more than one child; position 0 is the
		// only one asked for.
		return groups.get(groupPosition).child;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so they change whenever the list changes; hasStableIds below says so.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching; the list attaches the row itself. The layout's root must
			// be a TextView, because the next line casts to it.
			convertView = inflater.inflate(R.layout.listrow_group, parent, false);
		}
		((TextView) convertView).setText(groups.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Final so that the click listeners below can capture the Child bound in this call.
		final Group.Child child = groups.get(groupPosition).child;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listrow_details, parent, false);
		}
		setText(convertView, R.id.drId, child.drId);
		setText(convertView, R.id.drName, child.drName);
		setText(convertView, R.id.hospital, child.hospital);
		setText(convertView, R.id.specialty, child.specialty);
		setText(convertView, R.id.apptDt, child.apptDt);
		setText(convertView, R.id.apptTime, child.apptTime);
		setText(convertView, R.id.ptName, child.ptName);
		setText(convertView, R.id.ptEmail, child.ptEmail);
		// setText returns the TextView it filled, so the call listener attaches to the same view;
		// both numbers share one listener.
		setText(convertView, R.id.ptMobile, child.ptMobile).setOnClickListener(callNumber);
		setText(convertView, R.id.drMobile, child.drMobile).setOnClickListener(callNumber);

		// Confirm is offered only while pending, cancel until the appointment is cancelled.
		Button confirm = convertView.findViewById(R.id.apptActionBtn);
		// This must be set on every bind, because a recycled row may still carry the previous
		// appointment's visibility. The status is compared in lower case, while markGroupStatus is
		// given a capitalised value.
		confirm.setVisibility("pending".equals(child.status) ? View.VISIBLE : View.GONE);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Order matters: request first, then the local status, then notifyDataSetChanged,
				// so the title reads [Confirmed] and the button hides without waiting for the
				// server.
				AppointmentReq.confirm_appointment(child.getRef());
				Group.markGroupStatus(child, "Confirmed");
				notifyDataSetChanged();
			}
		});

		Button cancel = convertView.findViewById(R.id.apptCancelBtn);
		// Cancel stays visible for every status except "cancelled", including confirmed
		// appointments.
		cancel.setVisibility("cancelled".equals(child.status) ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				askCancelReason(child);
			}
		});
		return convertView;
	}

	/**
	 * Finds the view by id in the row and fills it. It returns the TextView so callers can chain a
	 * listener.
	 */
	private static TextView setText(View row, int id, String text) {
		TextView view = row.findViewById(id);
		view.setText(text);
		return view;
	}

	/**
	 * The number texts read like " Patient Mobile: tel:+91...", so cleanTel leaves the tel: URI.
	 */
	private final View.OnClickListener callNumber = new View.OnClickListener() {
		public void onClick(View v) {
			// In the tests, a patient phone booked as 9800000000 ends up as the URI
			// tel:+919800000000.
			String tel = TorreTecAndroidUtil.cleanTel(((TextView) v).getText().toString());
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(tel)));
		}
	};

	/**
	 * A new EditText is made for each dialog, so a reason typed before is never carried over. Back
	 * only closes the dialog and sends nothing.
	 */
	private void askCancelReason(final Group.Child child) {
		final EditText reason = new EditText(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Cancel appointment")
				.setMessage("Reason")
				.setView(reason)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog and activity go with the request. The local status is marked
						// Cancelled right after the call, without waiting for the answer.
						AppointmentReq.cancel_appointment(dialog, activity, child.getRef(),
								reason.getText().toString());
						Group.markGroupStatus(child, "Cancelled");
						notifyDataSetChanged();
					}
				})
				.setNegativeButton("Back", null)
				.show();
	}
}
