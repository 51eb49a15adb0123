/*
 * Checks the TL/SOOAM historical returns screen. It verifies the sender in the tree column for
 * roles 2 and 4 and its absence for other roles, that back closes the screen, and that accepted
 * rows leave the list without their typed comments passing to the row that moves up. openAs blocks
 * until the expected number of rows is shown.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AcceptRejectReturnHistoricalAssetsByTLSOOAMActivityTest extends ScreenTest
{
	/**
	 * Waits for an exact row count, so a wrong count from the backend stops the test here instead
	 * of at a later row lookup.
	 */
	private AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity openAs(String userId, String roleId, int rows) throws Exception
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity screen = open(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.class);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
	}

	@Test
	public void loadsTheReturnsWaitingWithTheirSenderAndBackClosesIt() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity screen = openAs("1003", "2", 1);
		View row = row(list(screen), 0);
		assertEquals("Standee", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("2", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		assertEquals("Arjun Das", text(row, R.id.tree));
		assertBackCloses(screen, R.id.AcceptReturnAssettopbarbackImageViewID);
	}

	@Test
	public void aRoleOtherThanTwoOrFourShowsTheRowsWithoutASender() throws Exception
	{
		// Role 3 with the same user gets the same Standee row, but the tree column stays empty.
		View row = row(list(openAs("1003", "3", 1)), 0);
		assertEquals("Standee", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("", text(row, R.id.tree));
	}

	@Test
	public void acceptedRowsLeaveTheListAndTheirCommentsGoWithThem() throws Exception
	{
		AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity screen = openAs("1002", "4", 2);
		ListView list = list(screen);
		View row = row(list, 0);
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		((EditText) row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("screen cracked");
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		// Waits for the alert to close, so the list read next is the one after OK.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		awaitRows(list, 1);
		row = row(list, 0);
		assertEquals("Leaflet Pack", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		// Leaflet Pack now sits in row 0, where the comment was typed. The empty field shows that
		// the comment left with the accepted row.
		assertEquals("", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID));
	}
}
