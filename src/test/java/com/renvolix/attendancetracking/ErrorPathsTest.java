/*
 * Covers failure paths across several screens. A false reply shows a Failed alert with the
 * backend's reason, an empty result shows the no-data text in place of the list, and submitting
 * with nothing ticked shows a toast without sending anything. Each part signs in again before
 * opening its screen.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends ScreenTest
{
	@Test
	public void aFalseReplyShowsFailedWithTheReason() throws Exception
	{
		signIn("USERID", "9999", "USERROLEID", "2");
		open(OutletGeoLocationsActivity.class);
		// The reason from the reply follows a newline, hence the leading "\n".
		assertEquals("\nReason: Unknown associate_id: 9999", awaitAlert("Failed!"));
		pressOk();

		signIn("USERID", "1003", "USERROLEID", "2");
		ExitFormDetailsApprovalActivity details = open(ExitFormDetailsApprovalActivity.class, "ID", "777");
		assertEquals("\nReason: Unknown exit form id: 777", awaitAlert("Failed!"));
		pressOk();
		// On the details screen a failure also closes the screen and starts the approval list.
		assertTrue(details.isFinishing());
		started(details, ExitFormApprovalActivity.class);
	}

	@Test
	public void anEmptyListShowsTheNoDataText() throws Exception
	{
		signIn("USERID", "1004", "USERROLEID", "2");
		final AcceptRejectReturnAssetsBySOOAMActivity returns = open(AcceptRejectReturnAssetsBySOOAMActivity.class);
		waitUntil(() -> returns.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, returns.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID).getVisibility());

		signIn("USERID", "1002", "USERROLEID", "4");
		final ExitFormApprovalActivity forms = open(ExitFormApprovalActivity.class);
		waitUntil(() -> forms.findViewById(R.id.exitformapprovalNoDataTextViewID2).getVisibility() == View.VISIBLE);
	}

	@Test
	public void submitWithNothingTickedSaysSoAndSendsNothing() throws Exception
	{
		signIn("USERID", "1003", "USERROLEID", "2");
		AcceptRejectReturnAssetsBySOOAMActivity returns = open(AcceptRejectReturnAssetsBySOOAMActivity.class);
		ListView list = (ListView) returns.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
		awaitRows(list, 2);
		returns.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("No item is selected!", ShadowToast.getTextOfLatestToast());
		// No alert at all shows that no request went out; only the toast appeared.
		assertNull(shownAlert());

		// User 1003 is still signed in from above when this screen opens.
		ExitFormApprovalActivity forms = open(ExitFormApprovalActivity.class);
		awaitRows((ListView) forms.findViewById(R.id.exitformapprovalDetailsListViewID2), 2);
		// Here the header approve button is pressed with no row ticked, and the toast speaks of an
		// Associate rather than an item.
		forms.findViewById(R.id.approveattendance_headerApproveImageViewID2).performClick();
		assertEquals("No Associate is selected!", ShadowToast.getTextOfLatestToast());
	}
}
