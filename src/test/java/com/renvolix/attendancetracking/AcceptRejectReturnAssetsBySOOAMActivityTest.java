/*
 * Drives the SOOAM accept/reject returns screen against the local backend for several signed-in
 * users and checks the names it lists. Each test signs in, opens the screen and waits for the load
 * through shown. It then ticks, comments on or clicks row views and reads the list again after
 * dismissing the success alert. Accepts and rejects change the backend's data, so the first test
 * checks only row 0, which the accept test leaves in place.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AcceptRejectReturnAssetsBySOOAMActivityTest extends ScreenTest
{
	/**
	 * Writes the user and role before opening, since the screen reads them from preferences when
	 * it starts.
	 */
	private static AcceptRejectReturnAssetsBySOOAMActivity openAs(String userId, String roleId)
	{
		signIn("USERID", userId, "USERROLEID", roleId);
		return open(AcceptRejectReturnAssetsBySOOAMActivity.class);
	}

	private static ListView list(AcceptRejectReturnAssetsBySOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
	}

	/** The asset names listed once the screen has loaded. */
	private static List<String> shown(AcceptRejectReturnAssetsBySOOAMActivity screen) throws Exception
	{
		final ListView list = list(screen);
		// Waits until the progress dialog has closed and the list is either hidden (no data) or
		// has drawn a row. The hidden case lets shown return an empty list instead of waiting
		// forever.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && (list.getVisibility() != View.VISIBLE || list.getChildCount() > 0));
		List<String> names = new ArrayList<>();
		// The visibility check in the loop condition stops at once for a hidden list, so the
		// adapter is only read when rows are showing.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++)
		{
			names.add(text(row(list, i), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		}
		return names;
	}

	@Test
	public void loadsTheReturnsWithTheirSendersLeavingOutEmptyOnesAndBackClosesIt() throws Exception
	{
		AcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1003", "2");
		// The left-out case is checked by name alone, so it holds wherever the other rows sit.
		assertFalse(shown(screen).contains("Glow Sign Board"));
		View row = row(list(screen), 0);
		assertEquals("Demo Handset", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("Rahul Verma", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		assertEquals("2", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		assertBackCloses(screen, R.id.AcceptReturnAssettopbarbackImageViewID);
	}

	@Test
	public void acceptingTheTickedReturnTakesItOffTheList() throws Exception
	{
		AcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1003", "2");
		// The exact list also fixes the order this test relies on: row 1 is Standee.
		assertEquals(Arrays.asList("Demo Handset", "Standee"), shown(screen));
		View row = row(list(screen), 1);
		((EditText) row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("in good order");
		// Here the comment is typed before the box is ticked; the last test types it while the row
		// is ticked and then unticks the row.
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		assertEquals(Arrays.asList("Demo Handset"), shown(screen));
	}

	@Test
	public void theRejectLinkTakesItsReturnOffTheList() throws Exception
	{
		AcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1002", "4");
		assertEquals(Arrays.asList("Demo Handset", "Leaflet Pack"), shown(screen));
		View row = row(list(screen), 1);
		assertEquals("Kavita Shah", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID));
		// The accepted-quantity view doubles as the reject link. One click on it rejects that row
		// without a tick or a submit.
		row.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID).performClick();
		// The message names the rejected return's id, here 5004 for row 1.
		assertEquals("Return 5004 rejected", awaitAlert("Success!"));
		pressOk();
		assertEquals(Arrays.asList("Demo Handset"), shown(screen));
	}

	@Test
	public void aRowUntickedAfterItsCommentWasTypedLeavesNoCommentBehind() throws Exception
	{
		AcceptRejectReturnAssetsBySOOAMActivity screen = openAs("1007", "2");
		assertEquals(Arrays.asList("Demo Handset", "Standee"), shown(screen));
		View first = row(list(screen), 0);
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		((EditText) first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID)).setText("one missing");
		// The second click unticks row 0 after its comment was typed. Only row 1 stays ticked, so
		// the count is 1 and Demo Handset stays listed.
		first.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		row(list(screen), 1).findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("1 return(s) accepted", awaitAlert("Success!"));
		pressOk();
		assertEquals(Arrays.asList("Demo Handset"), shown(screen));
	}
}
