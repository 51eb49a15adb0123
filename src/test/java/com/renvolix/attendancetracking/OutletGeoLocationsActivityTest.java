/*
 * Covers the list of outlet locations reported by associates. The tests open it as a given user
 * and role, read a row's fields, and accept or delete a report, which then leaves the list. Rows
 * come from a backend process that lives for the whole class, so openAs waits for any rows rather
 * than a count, and the delete test works from the last row rather than a fixed position. press
 * records the count before the click and waits for one row fewer once the Success alert is
 * dismissed.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OutletGeoLocationsActivityTest extends ScreenTest
{
	/**
	 * The associate cell, which shows the name and, on a second line, the code in parentheses.
	 */
	private static final int NAME = R.id.OutletGeoLocations_listviewHeader_AssociateNAME_ValueTextViewID1001;

	/** Opens the screen once its rows show; how many depends on what the other tests removed. */
	private OutletGeoLocationsActivity openAs(String userId, String roleId) throws Exception
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		final OutletGeoLocationsActivity screen = open(OutletGeoLocationsActivity.class);
		waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// Both must hold: an adapter is set and at least one row has been laid out.
				return list(screen).getAdapter() != null && list(screen).getChildCount() > 0;
			}
		});
		return screen;
	}

	private static ListView list(OutletGeoLocationsActivity screen)
	{
		return (ListView) screen.findViewById(R.id.OutletGeoLocationsDetailsListViewID);
	}

	private static List<String> names(ListView list)
	{
		List<String> names = new ArrayList<String>();
		// getCount covers every adapter row, not only the visible ones; row scrolls each into view
		// before its text is read.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			names.add(text(row(list, i), NAME));
		}
		return names;
	}

	/** Presses the row's button, confirms the result, waits for the reload and gives the result's message. */
	private static String press(ListView list, int position, int button) throws Exception
	{
		// Taken before the click so the wait below can expect one row fewer, e.g. 2 rows becoming
		// 1 in the accept test.
		int rows = list.getAdapter().getCount();
		row(list, position).findViewById(button).performClick();
		String message = awaitAlert("Success");
		pressOk();
		awaitRows(list, rows - 1);
		return message;
	}

	@Test
	public void loadsTheReportedLocationsAndBackClosesIt() throws Exception
	{
		OutletGeoLocationsActivity screen = openAs("1003", "2");
		View row = row(list(screen), 0);
		assertEquals("Rahul Verma\n(ISD1004)", text(row, NAME));
		assertEquals("OUT301 -- Shop 4, Anna Salai, Chennai", text(row, R.id.OutletGeoLocations_listviewHeader_OutletAddress_ValueTextViewID1001));
		assertEquals("No. 4, Anna Salai, Teynampet, Chennai 600018", text(row, R.id.OutletGeoLocations_listviewHeader_SECReportedAddress_ValueTextViewID1001));
		assertEquals("13.0418", text(row, R.id.OutletGeoLocations_listviewHeader_Latitude_ValueTextViewID1001));
		assertEquals("80.2341", text(row, R.id.OutletGeoLocations_listviewHeader_Longitude_ValueTextViewID1001));
		assertEquals("2019-03-01 10:15:22", text(row, R.id.OutletGeoLocations_listviewHeader_Time_ValueTextViewID1001));
		assertBackCloses(screen, R.id.OutletGeoLocationstopbarbackImageViewID);
	}

	@Test
	public void anAcceptedReportLeavesTheList() throws Exception
	{
		ListView list = list(openAs("1003", "2"));
		assertEquals(Arrays.asList("Rahul Verma\n(ISD1004)", "Meena Iyer\n(ISD1005)"), names(list));
		// Accepting row 1, Meena Iyer's report, answers with the outlet code OUT302.
		assertEquals("Location accepted for outlet OUT302", press(list, 1, R.id.customlayout_PendingRequestPayout_AcceptBtnID));
		assertEquals(Arrays.asList("Rahul Verma\n(ISD1004)"), names(list));
	}

	@Test
	public void aDeletedReportLeavesTheList() throws Exception
	{
		ListView list = list(openAs("1002", "4"));
		// The position comes from the current count, so the last row is found however many rows
		// the list holds.
		int last = list.getAdapter().getCount() - 1;
		assertEquals("Vikram Singh\n(ISD1008)", text(row(list, last), NAME));
		assertEquals("Location 403 deleted", press(list, last, R.id.customlayout_PendingRequestPayout_RejectBtnID));
		assertFalse(names(list).contains("Vikram Singh\n(ISD1008)"));
	}

	@Test
	public void aReplyAfterTheScreenIsDestroyedShowsNothing() throws Exception
	{
		// An unknown associate is answered with "Failed!"; the screen is turned while it loads.
		signIn("USERID", "9999", "USERROLEID", "2");
		// The controller is built step by step and kept, so the helper can destroy the screen
		// while the load for the unknown associate 9999 is still pending.
		ActivityController<OutletGeoLocationsActivity> screen = Robolectric.buildActivity(OutletGeoLocationsActivity.class).create().start().resume();
		assertALateReplyShowsNoDialog(screen);
	}
}
