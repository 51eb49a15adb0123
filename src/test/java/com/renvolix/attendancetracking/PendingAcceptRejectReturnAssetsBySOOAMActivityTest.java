/*
 * Covers the screen that lists asset returns awaiting acceptance. The pIsCurrent extra is Y for
 * current returns or N for historical ones, and it also picks the title in the custom action bar.
 * Ticking rows and pressing the submit image accepts the ticked returns. The view in a row's
 * accepted-quantity slot acts as a delete link that rejects that return at once. Each change is
 * confirmed by a Success! alert and followed by a reload with one row fewer.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class PendingAcceptRejectReturnAssetsBySOOAMActivityTest extends ScreenTest
{
	/**
	 * isCurrent goes in the pIsCurrent string extra; rows is the exact count to wait for.
	 */
	private static PendingAcceptRejectReturnAssetsBySOOAMActivity openAs(String userId, String roleId, String isCurrent, int rows) throws Exception
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		PendingAcceptRejectReturnAssetsBySOOAMActivity screen = open(PendingAcceptRejectReturnAssetsBySOOAMActivity.class, "pIsCurrent", isCurrent);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(PendingAcceptRejectReturnAssetsBySOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
	}

	private static String title(PendingAcceptRejectReturnAssetsBySOOAMActivity screen)
	{
		// The title is in the support action bar's custom view, not in the activity's own layout.
		return text(screen.getSupportActionBar().getCustomView(), R.id.mytext);
	}

	@Test
	public void loadsCurrentAndHistoricalReturnsUnderTheirOwnTitles() throws Exception
	{
		PendingAcceptRejectReturnAssetsBySOOAMActivity current = openAs("1003", "2", "Y", 2);
		assertEquals("Pending Asset", title(current));
		View row = row(list(current), 1);
		assertEquals("Standee", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("Meena Iyer", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		// The provided quantity reads 1 for the current Standee return and 2 for the historical
		// one below.
		assertEquals("1", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		assertBackCloses(current, R.id.AcceptReturnAssettopbarbackImageViewID);

		// A second screen for the same user in historical mode, with one row from another sender.
		PendingAcceptRejectReturnAssetsBySOOAMActivity historical = openAs("1003", "2", "N", 1);
		assertEquals("Pending Historical Asset", title(historical));
		row = row(list(historical), 0);
		assertEquals("Standee", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("Arjun Das", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		assertEquals("2", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
	}

	@Test
	public void acceptingTheTickedReturnTakesItOffTheList() throws Exception
	{
		PendingAcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1002", "4", "Y", 2);
		View row = row(list(screen), 1);
		assertEquals("Kavita Shah", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		((EditText) row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("counted");
		// Only row 1 is ticked, so one return is accepted and Demo Handset is left as the only
		// row.
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		awaitRows(list(screen), 1);
		assertEquals("Demo Handset", text(row(list(screen), 0), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
	}

	@Test
	public void theDeleteLinkTakesItsReturnOffTheList() throws Exception
	{
		PendingAcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1002", "4", "N", 2);
		// No tick or submit is needed: this click alone rejects return 6003 on row 1.
		row(list(screen), 1).findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID).performClick();
		assertEquals("Return 6003 rejected", awaitAlert("Success!"));
		pressOk();
		awaitRows(list(screen), 1);
		assertEquals("Demo Handset", text(row(list(screen), 0), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
	}

	@Test
	public void aRowUntickedAfterItsCommentWasTypedLeavesNoCommentBehind() throws Exception
	{
		PendingAcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1007", "2", "Y", 2);
		View first = row(list(screen), 0);
		// Row 0 is ticked, given a comment, then unticked, so only row 1 is submitted, and the
		// reply counts a single return.
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		((EditText) first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("one missing");
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		View second = row(list(screen), 1);
		assertEquals("Standee", text(second, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		second.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		awaitRows(list(screen), 1);
		// Demo Handset remains because its tick was taken back before the submit.
		assertEquals("Demo Handset", text(row(list(screen), 0), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
	}
}
