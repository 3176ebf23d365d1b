/*
 * Checks app helpers that need no server: time-slot parsing, Group titles and statuses, date
 * formatting, findPatient's 25-row cap, and the line TorreTecAndroidUtil.main prints. Each test
 * builds its own input, and only the findPatient test touches the local database.
 */
package com.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torretec.data.Patient;
import com.torretec.data.TimeSlot;
import com.torretec.util.DBUtil;
import com.torretec.util.TorreTecAndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void formTimeSlotKeepsWhatParsed() {
		// The third element, 7, is not an object and is dropped, so two slots survive. The first
		// has no slots array and no hospital name, giving an empty list and "".
		List<TimeSlot> slots = TimeSlot.formTimeSlot("[{\"drid\":\"dr-1\",\"date\":\"20300101\"},{\"drid\":\"dr-2\",\"slots\":[\"09:00\"]},7]");
		assertEquals(2, slots.size());
		assertEquals("dr-1", slots.get(0).drid);
		assertTrue(slots.get(0).slots.isEmpty());
		assertEquals("", slots.get(0).hospitalName);
		assertEquals("[09:00]", slots.get(1).toString());
		// Unparseable input gives an empty list rather than an exception.
		assertTrue(TimeSlot.formTimeSlot("not json").isEmpty());
	}

	private static Group group(String status, String type) throws Exception {
		Group group = new Group("title", "ref");
		Group.buildChildforGroup(group, new JSONObject().put("status", status), new JSONObject().put("type", type), new JSONObject());
		return group;
	}

	@Test
	public void groupStatusRules() throws Exception {
		// An empty status reads Pending for a customer but Confirmed for an anonymous_customer. A
		// set status is shown as given, so "cancelled" keeps its lower case.
		assertEquals("[Pending]title", group("", "customer").getTitle());
		assertEquals("[Confirmed]title", group("confirmed", "customer").getTitle());
		assertEquals("[Confirmed]title", group("", "anonymous_customer").getTitle());
		Group cancelled = group("cancelled", "anonymous_customer");
		assertEquals("[cancelled]title", cancelled.getTitle());
		assertEquals("cancelled", cancelled.child.status);
		// Group.type reads "confirmed" for an anonymous customer even when the child status is
		// cancelled.
		assertEquals("confirmed", cancelled.type);

		// Takes the capitalised word for the title and stores it lower-cased in the child's
		// status.
		Group.markGroupStatus(cancelled.child, "Confirmed");
		assertEquals("[Confirmed]title", cancelled.getTitle());
		assertEquals("confirmed", cancelled.child.status);

		assertEquals("No Appointments", Group.buildNullGroup().child.getText());
	}

	@Test
	public void formatDateTakesEightOrSixteenCharacters() {
		// Eight characters are read as yyyyMMdd, and sixteen as yyyyMMdd followed by a time that
		// is dropped. Other input, such as this ten-character dashed date, comes back unchanged.
		assertEquals("15/03/2024", TorreTecAndroidUtil.formatDate("20240315"));
		assertEquals("15/03/2024", TorreTecAndroidUtil.formatDate("2024031510:30:00"));
		assertEquals("2024-03-15", TorreTecAndroidUtil.formatDate("2024-03-15"));
	}

	@Test
	public void findPatientWithoutAValueGivesTwentyFive() {
		List<Patient> many = new ArrayList<Patient>();
		// Thirty patients with keys PH0 to PH29, so there are more than findPatient's cap.
		for (int i = 0; i < 30; i++) {
			many.add(new Patient("p" + i, "PH" + i, "Name " + i, "20240101", "", "98000000" + (10 + i), ""));
		}
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		db.syncPatients(many);
		// With no filter, null or empty, only 25 of the 30 come back. "PH1" matches PH1 and PH10
		// to PH19, eleven in all, so a filter matches more than exact keys.
		assertEquals(25, db.findPatient(null).size());
		assertEquals(25, db.findPatient("").size());
		assertEquals(1, db.findPatient("PH29").size());
		assertEquals(11, db.findPatient("PH1").size());
	}

	@Test
	public void mainPrintsTheCleanTelExample() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so the printed line can be
		// compared and later tests still print normally.
		System.setOut(new PrintStream(printed, true));
		try {
			TorreTecAndroidUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("tel:5550100123", printed.toString().trim());
	}
}
