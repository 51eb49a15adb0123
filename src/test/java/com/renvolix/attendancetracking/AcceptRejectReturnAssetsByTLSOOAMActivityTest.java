/*
 * Checks the TL/SOOAM returns screen: that each return is listed with its sender and quantity,
 * that back closes the screen, and that ticking the header box and submitting accepts every row
 * until the no-data text replaces the list. openAs waits for an exact row count, so each test acts
 * on a fully loaded list.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class AcceptRejectReturnAssetsByTLSOOAMActivityTest extends ScreenTest
{
	private static AcceptRejectReturnAssetsByTLSOOAMActivity openAs(String userId, String roleId, int rows) throws Exception
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		AcceptRejectReturnAssetsByTLSOOAMActivity screen = open(AcceptRejectReturnAssetsByTLSOOAMActivity.class);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(AcceptRejectReturnAssetsByTLSOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
	}

	@Test
	public void loadsTheReturnsWithTheirSendersAndBackClosesIt() throws Exception
	{
		AcceptRejectReturnAssetsByTLSOOAMActivity screen = openAs("1002", "4", 2);
		View row = row(list(screen), 1);
		assertEquals("Leaflet Pack", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("Kavita Shah", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		assertEquals("10", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		assertBackCloses(screen, R.id.AcceptReturnAssettopbarbackImageViewID);
	}

	@Test
	public void selectAllThenSubmitAcceptsEveryReturn() throws Exception
	{
		final AcceptRejectReturnAssetsByTLSOOAMActivity screen = openAs("1003", "2", 2);
		// The header checkbox ticks every row, so submit sends both returns and the alert counts
		// 2.
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("2 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		// With both returns accepted, the reload finds none: the list is GONE and the no-data text
		// is shown instead.
		waitUntil(() -> screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(screen).getVisibility());
	}
}
