/*
 * Lists patients on screen. onCreate titles the screen with the doctor label and then picks one of
 * two paths. FORCE_SYNC TRUE calls dbUtil.pt_list. Anything else runs pt_list(null), which checks
 * premium access, sets the header, fills ptList from dbUtil.findPatient and posts mUpdateResults
 * to bind ptList into the ListView. Search intents arrive through handleIntent, both at launch and
 * via onNewIntent, and re-run pt_list with the query text.
 */
package com.torretec;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.torretec.data.Patient;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.DBUtil;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.List;

public class PatientList extends TorreTecActivity {
	public static String FORCE_SYNC = "force_sync";
	DBUtil dbUtil;
	String responseString = "";
	final Handler mHandler = new Handler();
	/**
	 * Shared state between pt_list and mUpdateResults. It must be assigned before the posted
	 * runnable renders it.
	 */
	List<Patient> ptList;

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			prepare_listView(PatientList.this);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patientlist);
		dbUtil = new DBUtil(this);
		String drlabel = TorreTecAndroidUtil.get_label_config(this,
				"torretec.entity.config.dr");
		setTitle(drlabel);
		Object param = getTorreTecExtra(FORCE_SYNC);
		// Only Boolean.TRUE takes the pt_list branch. FALSE, a missing key, no extra map, or a
		// non-Boolean value all fall through to pt_list(null).
		if (param != null && Boolean.TRUE.equals(param)) {
			Log.d("1Patient Sync force", "param");
			dbUtil.pt_list(this, true);
		} else {
			Log.d("2Patient Sync force", "param");
			pt_list(null);
		}
		Log.d("PatientList", "1");
		// The launch intent is checked too, so starting this screen with ACTION_SEARCH filters
		// right away. Any other launch does nothing more here.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("PatientList", "2");
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Connectivity is tested before the action, so when offline the toast appears for every
		// intent, including a plain launch.
		if (TorreTecHttpResult.isConnectingToInternet(this)) {
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				String query = intent.getStringExtra(SearchManager.QUERY);
				Log.d("PatientList", query);
				pt_list(query);
			}
		} else {
			showToast("No Network Connection!!!");
		}
	}

	private void pt_list(String query) {
		TextView name = findViewById(R.id.pttitle);
		String msg;
		// Without patient access, the list is never queried or rebuilt, and the header and toast
		// show the message instead.
		if (!TorreTecAndroidUtil.getPatientAccess()) {
			msg = "This is a Premium Feature, Please email support@vendor.example or call us 0000-000000!!!";
			name.setText(msg);
			showToast(msg);
		} else {
			String ptlabel = TorreTecAndroidUtil.get_label_config(this,
					"torretec.entity.config.patient");
			msg = String.format(getString(R.string.pt_list_title), ptlabel);
			name.setText(msg);

			ProgressDialog pDialog = TorreTecAndroidUtil.startProgress(this);
			// query is null on the onCreate path and the typed search text on the search path.
			ptList = dbUtil.findPatient(query);
			TorreTecAndroidUtil.completeProgress(pDialog);
			Log.d("not-available-response", responseString);
			// Rendering is deferred to mHandler's looper, so the ListView is built only after
			// findPatient has returned.
			mHandler.post(mUpdateResults);
		}
	}

	public void prepare_listView(PatientList obj) {
		Log.d("DrListActivity11", obj.responseString);
		renderPtObjList(ptList);
	}

	private void renderPtObjList(List<Patient> list) {
		ListView listView = findViewById(R.id.ptlist);
		PatientRowAdapter objAdapter = new PatientRowAdapter(this,
				R.layout.activity_patientlist_item, list);
		listView.setAdapter(objAdapter);
		// Registers the list for a long-press context menu.
		registerForContextMenu(listView);
	}
}
