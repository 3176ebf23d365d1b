/*
 * Checks the patient list screen against the local backend, which serves patients only to accounts
 * marked paid. Each test first runs a forced sync: it builds PatientList with FORCE_SYNC true and
 * waits for that sync's progress dialog to close. It then builds the screen again without a sync
 * to read what was stored. An unpaid account gets no patient access, an empty local store and the
 * premium message. A paid one gets three rows under its patient label, and a search intent narrows
 * them to one.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torretec.stub.BackendServer;
import com.torretec.util.DBUtil;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * PatientList reads its options as a map under EXTRA_PARAM_NAME, not as single extras, so
	 * FORCE_SYNC is wrapped in one.
	 */
	private static Intent patients(boolean forceSync) {
		HashMap<String, Boolean> extras = new HashMap<String, Boolean>();
		extras.put(PatientList.FORCE_SYNC, forceSync);
		return new Intent(RuntimeEnvironment.getApplication(), PatientList.class)
				.putExtra(TorreTecActivity.EXTRA_PARAM_NAME, extras);
	}

	/** A forced sync, waited on until its progress dialog closes. */
	private static void sync() throws Exception {
		Robolectric.buildActivity(PatientList.class, patients(true)).setup();
		// The dialog is read right after setup, so the latest dialog is the one the forced sync
		// opened. The sync counts as done once it stops showing.
		final Dialog progress = ShadowDialog.getLatestDialog();
		Backend.await("the patient sync", () -> !progress.isShowing());
	}

	private static String title(PatientList list) {
		return ((TextView) list.findViewById(R.id.pttitle)).getText().toString();
	}

	@Test
	public void unpaidAccountGetsThePremiumMessage() throws Exception {
		Backend.signIn("uk-clinic", "Meera Nair", "Doctor", "Patient");
		sync();
		assertFalse(TorreTecAndroidUtil.getPatientAccess());
		// An empty result from findPatient(null) shows that the sync stored no patients for the
		// unpaid account.
		assertTrue(new DBUtil(RuntimeEnvironment.getApplication()).findPatient(null).isEmpty());

		PatientList list = Robolectric.buildActivity(PatientList.class, patients(false)).setup().get();
		assertTrue(title(list).startsWith("This is a Premium Feature"));
	}

	@Test
	public void paidAccountSyncsThenListsAndSearches() throws Exception {
		// Must come before the sync, since the sync is what fetches the list from the server.
		BackendServer.markPaid("uk-pets");
		Backend.signIn("uk-pets", "Arun Das", "Vet", "Pet");
		sync();
		assertTrue(TorreTecAndroidUtil.getPatientAccess());
		Backend.assertNotLogged("anita@mail.example");

		ActivityController<PatientList> controller = Robolectric.buildActivity(PatientList.class, patients(false)).setup();
		PatientList list = controller.get();
		assertEquals("Pet List", title(list));
		ListView rows = (ListView) list.findViewById(R.id.ptlist);
		assertEquals(3, rows.getAdapter().getCount());

		// newIntent hands an ACTION_SEARCH intent to the running screen, as a search would. Idling
		// the looper lets the filtered list be shown before the rows are read again.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "anita"));
		shadowOf(Looper.getMainLooper()).idle();
		rows = (ListView) list.findViewById(R.id.ptlist);
		assertEquals(1, rows.getAdapter().getCount());
		// getView with a null convert view builds a fresh row, so the mobile field is read from
		// the adapter rather than from laid-out children.
		TextView mobile = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.mobile);
		assertEquals("9812345678", mobile.getText().toString());
	}
}
