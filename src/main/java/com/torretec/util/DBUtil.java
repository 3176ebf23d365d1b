package com.torretec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torretec.PatientList;
import com.torretec.data.Patient;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.req.PatientReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite store for the patient list plus a sync log. A row in the sync table naming "patient"
 * marks the patient table as already filled from the server.
 */
public class DBUtil extends SQLiteOpenHelper {

	Activity activity;
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "TorreTec";

	// Table Names
	private static final String SYNC_TABLE = "sync";
	private static final String PATIENT_TABLE = "patient";

	// Common column names
	private static final String KEY_CREATED_AT = "created_at";
	private static final String KEY_LAST_SYNC_AT = "created_at";

	private static final String SYNC_FOR_TABLE_KEY = "sync_for_table";

	private boolean patientAccessStatus = false;

	// Table Create Statements
	// Patient table create statement
	private static final String CREATE_TABLE_PATIENT = "CREATE TABLE " + PATIENT_TABLE + " (" + "patientkey TEXT, "
			+ "phid TEXT, " + "name TEXT, " + "mobile TEXT, " + "email TEXT, " + "profile_image TEXT, "
			+ "registrationdate TEXT " + ")";

	// Sync tracker table create statement
	private static final String CREATE_TABLE_SYNCTRACKER = "CREATE TABLE " + SYNC_TABLE + " (" + SYNC_FOR_TABLE_KEY
			+ " TEXT, " + KEY_CREATED_AT + " TEXT " + ")";

	public DBUtil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DBUtil(Activity context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		activity = context;
	}

	/**
	 * Creating Database
	 * */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_PATIENT);
		db.execSQL(CREATE_TABLE_SYNCTRACKER);

	}

	/**
	 * Every upgrade throws away all patients and sync rows with no migration. pt_list also calls
	 * this to empty the tables before a fresh download.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + PATIENT_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SYNC_TABLE);

		// create new tables
		onCreate(db);
	}

	/**
	 * getReadableDatabase opens the database if it is closed, so this may open it just to close
	 * it.
	 */
	public void closeDB() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	/*
	 * Inserts the given patients and records the sync time for the patient
	 * table
	 */
	public boolean syncPatients(List<Patient> patientList) {

		final boolean hasBulkSyncCompleted = false;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		// Rows are inserted one at a time. The table has no key, so sending the same patient twice
		// stores it twice.
		for (Patient pt : patientList) {
			createPatient(sqLiteDatabase, pt);
		}

		// The sync row is written even for an empty list. After that, needSync is false and
		// pt_list fetches again only when forced.
		markSyncStatusAsNow(sqLiteDatabase, PATIENT_TABLE);

		return hasBulkSyncCompleted;

	}

	public boolean getPatientDataAccess() {
		return patientAccessStatus;
	}

	/*
	 * Creating a patient
	 */
	public void createPatient(SQLiteDatabase db, Patient pt) {

		ContentValues values = new ContentValues();
		values.put("patientkey", pt.getPatientkey());
		values.put("phid", pt.getPhid());
		values.put("name", pt.getName());
		values.put("mobile", pt.getMobile());
		values.put("registrationdate", pt.getRegistrationdate());
		values.put("email", pt.getEmail());
		values.put("profile_image", pt.getProfile_image());

		// insert row
		db.insert(PATIENT_TABLE, null, values);
	}

	/**
	 * Each call adds a new row rather than updating one. needSync only checks that at least one
	 * row exists.
	 */
	private boolean markSyncStatusAsNow(SQLiteDatabase db, String tableName) {

		ContentValues values = new ContentValues();

		values.put(KEY_CREATED_AT, TorreTecAndroidUtil.getDateTime());
		values.put(SYNC_FOR_TABLE_KEY, tableName);

		// insert row

		db.insert(SYNC_TABLE, null, values);
		return false;
	}

	/**
	 * Find list of patients whose phid, mobile or name contains the entered
	 * value; without a value the first 25 patients are returned
	 */
	public List<Patient> findPatient(String enteredValue) {

		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery;
		String[] selectionArgs;

		// Null or empty input returns at most 25 rows in no set order. A search has no limit.
		if (enteredValue == null || "".equals(enteredValue)) {
			selectQuery = "SELECT * FROM " + PATIENT_TABLE + " LIMIT 25";
			selectionArgs = null;
		} else {
			selectQuery = "SELECT  * FROM " + PATIENT_TABLE + " WHERE " + "phid like ? or "
					+ "mobile like ? or " + "name like ?";
			// The value is a bound argument, so it cannot alter the SQL, but % and _ inside it
			// still act as LIKE wildcards. For example, "98" becomes "%98%", which matches any
			// phid, mobile or name containing 98.
			String pattern = "%" + enteredValue + "%";
			selectionArgs = new String[] { pattern, pattern, pattern };
		}
		Log.e("findPatient", selectQuery);

		Cursor c = db.rawQuery(selectQuery, selectionArgs);
		List<Patient> ptObjList = new ArrayList<Patient>();
		if (c.moveToFirst()) {
			do {
				// The constructor order differs from the table: key, phid, name, registrationdate,
				// profile_image, mobile, email.
				Patient pt = new Patient(c.getString(c.getColumnIndex("patientkey")), c.getString(c.getColumnIndex("phid")), c
						.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("registrationdate")), c.getString(c
						.getColumnIndex("profile_image")), c.getString(c.getColumnIndex("mobile")), c.getString(c.getColumnIndex("email")));
				ptObjList.add(pt);

			} while (c.moveToNext());
		}

		c.close();
		return ptObjList;
	}

	/**
	 * Stays true until a sync row for the patient table exists.
	 */
	private boolean needSync() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(SYNC_TABLE, new String[] { SYNC_FOR_TABLE_KEY }, SYNC_FOR_TABLE_KEY + " = ?",
				new String[] { PATIENT_TABLE }, null, null, null, null);

		boolean hasNotBeenSynced = true;
		// any sync record for the patient table means it has been synced
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				hasNotBeenSynced = false;
			}
			cursor.close();
		}
		return hasNotBeenSynced;
	}

	public void pt_list(PatientList view) {

		pt_list(view, false);
	}

	/**
	 * The tables are dropped before the request is sent, so the stored list is gone even if the
	 * download brings nothing.
	 */
	public void pt_list(PatientList view, boolean overwriteExistingData) {
		/* fetch from the server when the patient table was never synced or a sync is forced */
		if (needSync() || overwriteExistingData) {

			// Uses the Activity passed to the constructor. With the Context constructor this field
			// is null.
			final ProgressDialog pDialog = TorreTecAndroidUtil.startProgress(activity);

			// drop and recreate all tables
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			onUpgrade(sqLiteDatabase, 1, 2);
			PatientReq.pt_list_call(view, new TorreTecHttpResult() {

				@Override
				public void process(String _result) {

					prepare_listView(_result);
					TorreTecAndroidUtil.completeProgress(pDialog);
				}
			});

		}

	}

	/**
	 * A "freedoctor" or "error" status stores no access and returns without a sync row, so the
	 * next pt_list fetches again. Any other status stores access and saves the patients. After a
	 * parse failure nothing is saved and no sync row is written, so the next pt_list fetches again.
	 */
	public void prepare_listView(String _result) {

		Log.d("DrListActivity11", "patient list answer received");

		List<Patient> ptObjList = new ArrayList<Patient>();
		try {
			JSONObject jsonObject = new JSONObject(_result);


			String resultStr = jsonObject.optString("status");
			if ("freedoctor".equals(resultStr)) {
				// access denied str
				patientAccessStatus = false;
				TorreTecAndroidUtil.store_patient_access(patientAccessStatus);
				return;
			} else if ("error".equals(resultStr)) {
				// access denied str
				patientAccessStatus = false;
				TorreTecAndroidUtil.store_patient_access(patientAccessStatus);
				return;
			} else {
				patientAccessStatus = true;
				TorreTecAndroidUtil.store_patient_access(patientAccessStatus);
			}

			// A missing "patients" array is null here. The next line then throws, and the catch
			// saves nothing.
			JSONArray patientsJson = jsonObject.optJSONArray("patients");
			Log.d("DrListActivity2", patientsJson.length() + " patients");

			for (int i = 0; i < patientsJson.length(); i++) {
				JSONObject jsonPatient = (JSONObject) patientsJson.get(i);
				String patientKey = jsonPatient.getString("patientkey");
				// patientkey and phid are required, and a missing one ends the loop through the
				// catch, which saves nothing. The other fields fall back to empty strings.
				Patient pt = new Patient(patientKey, jsonPatient.getString("phid"), jsonPatient.optString("name"), jsonPatient
						.optString("registrationdate"), jsonPatient.optString("profile_image"), jsonPatient.optString("mobile"), jsonPatient.optString("email"));
				ptObjList.add(pt);

			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		syncPatients(ptObjList);
	}
}
