package com.torretec;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.torretec.data.Dr;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	@Test
	public void monthGridWithPreviousAndNext() {
		HashMap<String, Dr> extras = new HashMap<String, Dr>();
		extras.put("dr", new Dr("dr1", "loc1", "Asha Rao", "Cardiology").setAction(Dr.DrAction.BOOK_APPOINTMENT));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class)
				.putExtra(TorreTecActivity.EXTRA_PARAM_NAME, extras);
		CalendarView calendar = Robolectric.buildActivity(CalendarView.class, intent).setup().get();

		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		assertMonth(calendar, month);

		calendar.findViewById(R.id.next).performClick();
		month.add(Calendar.MONTH, 1);
		assertMonth(calendar, month);

		calendar.findViewById(R.id.previous).performClick();
		calendar.findViewById(R.id.previous).performClick();
		month.add(Calendar.MONTH, -2);
		assertMonth(calendar, month);
	}

	private static void assertMonth(CalendarView calendar, Calendar month) {
		TextView header = (TextView) calendar.findViewById(R.id.header);
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
				header.getText().toString());
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals("1", grid.getAdapter().getItem(blanks));
		assertEquals(blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
	}
}
