/*
 * Checks, under Robolectric, that the doctor list screen shows the rows the local backend sends,
 * titled with the signed-in account's doctor label. It also checks that each of the three
 * long-press menu items opens its screen carrying the pressed doctor and the chosen action. The
 * backend is started and an account signed in before the activity is built, and the UI is then
 * driven through Robolectric shadows.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torretec.data.Dr;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrListTest {

	@Test
	public void listFromServerAndItsLongPressActions() throws Exception {
		Backend.start();
		Backend.signIn("uk-pets", "Arun Das", "Vet", "Pet");
		final DrListActivity drList = Robolectric.buildActivity(DrListActivity.class).setup().get();
		final ListView list = (ListView) drList.findViewById(R.id.list);
		// The rows appear only after the server answers, so the reads below wait until an adapter
		// is set and three row views exist.
		Backend.await("the doctor list", () -> list.getAdapter() != null && list.getChildCount() == 3);
		// "Vet List" expects the doctor label "Vet" passed to signIn above.
		assertEquals("Vet List", ((TextView) drList.findViewById(R.id.title)).getText().toString());
		assertEquals("Asha Rao (Cardiology)", ((TextView) list.getChildAt(0)).getText().toString());

		// Both arrays are indexed by menu position: items 0 and 1 open CalendarView and item 2
		// opens AppointmentActivity. Item i must carry the i-th DrAction constant, so the enum's
		// order has to match the menu's.
		String[] screens = { ".CalendarView", ".CalendarView", ".AppointmentActivity" };
		Dr.DrAction[] actions = Dr.DrAction.values();
		for (int item = 0; item < 3; item++) {
			// The same row, index 1, is long-pressed on every pass, so every started intent must
			// name dr-2.
			list.getChildAt(1).performLongClick();
			// Runs the pending main-looper tasks so the menu dialog is up before getLatestDialog
			// reads it.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(3, menu.getListView().getAdapter().getCount());
			shadowOf(menu).clickOnItem(item);
			Intent intent = shadowOf(drList).getNextStartedActivity();
			assertEquals(screens[item], intent.getComponent().getShortClassName());
			// The extra under EXTRA_PARAM_NAME is a map, and its "dr" entry holds the chosen
			// doctor with its action.
			Dr dr = (Dr) ((Map<?, ?>) intent.getSerializableExtra(TorreTecActivity.EXTRA_PARAM_NAME)).get("dr");
			assertEquals("dr-2", dr.drid);
			assertEquals(actions[item], dr.action);
		}
	}
}
