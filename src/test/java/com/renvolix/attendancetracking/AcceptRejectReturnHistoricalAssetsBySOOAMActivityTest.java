/*
 * Exercises the SOOAM historical returns screen for several users. It covers loading with the
 * sender's team lead in the tree column, accepting, rejecting, a comment typed on a row that is
 * then unticked, a reply that arrives after the screen is destroyed, and an area manager's rows.
 * The tests share backend state in whatever order they run. Some of them therefore wait for at
 * least one row rather than an exact count and work out their expectations from the count they
 * find.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AcceptRejectReturnHistoricalAssetsBySOOAMActivityTest extends ScreenTest
{
	private static AcceptRejectReturnHistoricalAssetsBySOOAMActivity openAs(String userId, String roleId)
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		return open(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.class);
	}

	private static ListView list(AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
	}

	@Test
	public void loadsTheReturnsWaitingWithTheirSenderTeamLeadAndBackClosesIt() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen = openAs("1002", "4");
		ListView list = list(screen);
		// The accept test below may already have taken the second row.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		View row = row(list, 0);
		assertEquals("Demo Handset", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("4", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		// For role 4 the tree view holds the team lead named for the row; the area-manager test
		// below expects it empty for role 5.
		assertEquals("Priya Nair", text(row, R.id.tree));
		assertBackCloses(screen, R.id.AcceptReturnAssettopbarbackImageViewID);
	}

	@Test
	public void acceptedRowsLeaveTheList() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen = openAs("1002", "4");
		ListView list = list(screen);
		// Waits for both rows so that row 1 exists before it is ticked.
		awaitRows(list, 2);
		View row = row(list, 1);
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		((EditText) row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("all packs sealed");
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();

		// After OK the accepted row 1 is gone, leaving a single row with Demo Handset.
		awaitRows(list, 1);
		assertEquals("Demo Handset", text(row(list, 0), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
	}

	@Test
	public void aRejectedRowLeavesTheList() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen = openAs("1003", "2");
		ListView list = list(screen);
		awaitRows(list, 1);
		View row = row(list, 0);
		assertEquals("Arjun Das", text(row, R.id.tree));
		// Clicking the accepted-quantity view rejects this row directly, and the alert echoes its
		// id, 6001.
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID).performClick();
		assertEquals("Return 6001 rejected", awaitAlert("Success!"));
		pressOk();

		// This is checked straight after OK with no wait. User 1003 had one row, so rejecting it
		// leaves the list GONE and the no-data text visible.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID).getVisibility());
	}

	@Test
	public void aRowUntickedAfterItsCommentWasTypedLeavesNoCommentBehind() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen = openAs("1007", "2");
		ListView list = list(screen);
		// Another test here may already have taken the last row.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Counted before submitting, so the final checks hold whatever rows the other tests left
		// behind.
		int rows = list.getAdapter().getCount();
		View first = row(list, 0);
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		((EditText) first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("one missing");
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		View second = row(list, 1);
		assertEquals("Standee", text(second, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		second.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();

		// Exactly one row leaves, the ticked Standee, while the unticked first row stays at the
		// top.
		awaitRows(list, rows - 1);
		assertEquals("Demo Handset", text(row(list, 0), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		// Starts at 1 because row 0 was checked above; Standee must not appear in any of the
		// remaining rows.
		for (int i = 1; i < rows - 1; i++)
		{
			assertNotEquals("Standee", text(row(list, i), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		}
	}

	@Test
	public void aReplyAfterTheScreenIsGoneShowsNoDialog() throws Exception
	{
		signIn("USERID", "1007", "USERROLEID", "2");
		ActivityController<AcceptRejectReturnHistoricalAssetsBySOOAMActivity> controller =
				Robolectric.buildActivity(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.class).setup();
		ListView list = list(controller.get());
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Ticks the last row, whichever one that is after the other tests, so the submit has
		// something to send.
		row(list, list.getAdapter().getCount() - 1).findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		controller.get().findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		// Left (or turned) while the submit is running: its reply comes to a destroyed screen.
		assertALateReplyShowsNoDialog(controller);
	}

	@Test
	public void anAreaManagersReturnsListWithAnEmptyTreeColumn() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsBySOOAMActivity screen = openAs("1001", "5");
		ListView list = list(screen);
		awaitRows(list, 1);
		View row = row(list, 0);
		assertEquals("Demo Handset", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		// For role 5 the tree column is present but shows an empty string.
		assertEquals("", text(row, R.id.tree));
	}
}
