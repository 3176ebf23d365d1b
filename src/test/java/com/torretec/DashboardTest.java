/*
 * Checks the home dashboard for a signed-in user whose labels are "Vet" and "Pet". The buttons
 * must show those labels and open their screens. The options menu must use the user's name and
 * labels, and each item must open its screen. Only the sync item forces a patient sync. Logout
 * must clear the stored key and name and return to MainActivity. opened consumes the next started
 * intent, so each check reads the screen the action before it started.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.SearchView;

import com.torretec.util.TorreTecAndroidUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/**
	 * A fresh HomeActivity is built for each test in setUp.
	 */
	HomeActivity home;

	@Before
	public void setUp() {
		Backend.signIn("uk-pets", "Arun Das", "Vet", "Pet");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so calls line up one to one with
		// the clicks before them.
		return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void buttonsCarryTheLabelsAndOpenTheirScreens() {
		assertEquals("Vet", ((Button) home.findViewById(R.id.dr)).getText().toString());
		assertEquals("Pet", ((Button) home.findViewById(R.id.customer_find)).getText().toString());

		// Both the calendar and doctor buttons open the doctor list.
		home.findViewById(R.id.calendar).performClick();
		assertEquals(".DrListActivity", opened());
		home.findViewById(R.id.dr).performClick();
		assertEquals(".DrListActivity", opened());
		home.findViewById(R.id.appointments).performClick();
		assertEquals(".AppointmentActivity", opened());
		home.findViewById(R.id.customer_find).performClick();
		Intent patients = shadowOf(home).getNextStartedActivity();
		assertEquals(".PatientList", patients.getComponent().getShortClassName());
		// The patient button opens PatientList without forcing a sync; only the menu sync item
		// passes TRUE.
		assertEquals(Boolean.FALSE, ((Map<?, ?>) patients.getSerializableExtra(TorreTecActivity.EXTRA_PARAM_NAME)).get(PatientList.FORCE_SYNC));
	}

	@Test
	public void optionsMenuTitlesNavigationAndLogout() {
		// A RoboMenu stands in for the real menu so onCreateOptionsMenu can be called directly and
		// its items read.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		assertEquals("Arun Das", menu.findItem(R.id.action_username).getTitle().toString());
		assertEquals("Sync Pet List", menu.findItem(R.id.action_ptlist_sync).getTitle().toString());
		assertEquals("Search Pet", menu.findItem(R.id.action_ptlist_search).getTitle().toString());
		assertEquals("Vet List", menu.findItem(R.id.action_drlist).getTitle().toString());
		SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
		// The search hint is built from the patient label.
		assertEquals("Pet name, mobile or ID", search.getQueryHint().toString());

		// items and screens are paired by index, so each menu item must line up with the screen it
		// opens.
		int[] items = { R.id.action_main, R.id.action_calendar, R.id.action_appointment, R.id.action_drlist,
				R.id.action_ptlist_search, R.id.action_ptlist_sync };
		String[] screens = { ".MainActivity", ".DrListActivity", ".AppointmentActivity", ".DrListActivity",
				".PatientList", ".PatientList" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i], intent.getComponent().getShortClassName());
			if (items[i] == R.id.action_ptlist_sync) {
				assertEquals(Boolean.TRUE, ((Map<?, ?>) intent.getSerializableExtra(TorreTecActivity.EXTRA_PARAM_NAME)).get(PatientList.FORCE_SYNC));
			}
		}

		shadowOf(home).clickMenuItem(R.id.action_logout);
		assertEquals(".MainActivity", opened());
		// After logout the key and the name both read back as empty strings.
		assertEquals("", TorreTecAndroidUtil.getUserKey(home));
		assertEquals("", TorreTecAndroidUtil.get_userName(home));
	}
}
