/*
 * Drives the stock screen under Robolectric: each test signs in with a user id and role, opens the
 * screen and waits for a given number of rows. The tests check a row's loaded counts and the
 * warning when a row's counts pass its stock. They also check that binding a row again does not
 * repeat that warning, and that submitted counts show on a fresh open.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StockManagementActivityTest extends ScreenTest
{
	private StockManagementActivity openAs(String userId, String roleId, int rows) throws Exception
	{
		// The number of rows differs by user (3 for user 1003 and 2 for 1002 in these tests), so
		// callers pass the number to wait for.
		signIn("USERID", userId, "USERROLEID", roleId);
		StockManagementActivity screen = open(StockManagementActivity.class);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(StockManagementActivity screen)
	{
		return (ListView) screen.findViewById(R.id.ReceiveAssetByTLSOODetailsListViewID);
	}

	@Test
	public void loadsTheUsersStockRowsAndBackClosesIt() throws Exception
	{
		StockManagementActivity screen = openAs("1003", "2", 3);
		View row = row(list(screen), 0);
		assertEquals("Demo Handset", text(row, R.id.customlayout_receiveAssets_ByTLSOO_NameTextViewID));
		assertEquals("Stock: 10", text(row, R.id.default_stock));
		assertEquals("6", text(row, R.id.customlayout_receiveAssets_ByTLSOO_ASSIGN_ValueEditTextID));
		assertEquals("2", text(row, R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTALTextViewID));
		assertEquals("1", text(row, R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTAL_AcceptedTextViewID));
		assertBackCloses(screen, R.id.ReceiveAssettopbarbackImageViewID);
	}

	@Test
	public void aCountPastTheStockIsWarnedOf() throws Exception
	{
		StockManagementActivity screen = openAs("1002", "4", 2);
		// 28 in hand + 5 received + 2 damaged is past the stock of 30.
		((EditText) row(list(screen), 0).findViewById(R.id.customlayout_receiveAssets_ByTLSOO_ASSIGN_ValueEditTextID)).setText("28");
		assertEquals("Your total stock cannot be smaller than summation of all stock", awaitAlert("summation"));
	}

	@Test
	public void aRowScrolledOffAndBackWarnsOnceOfACountPastTheStock() throws Exception
	{
		ListView list = list(openAs("1003", "2", 3));
		// Each time the first row comes back into view it is bound again with its own view.
		row(list, 2);
		row(list, 0);
		row(list, 2);
		// 8 in hand + 2 received + 1 damaged is past the stock of 10.
		((EditText) row(list, 0).findViewById(R.id.customlayout_receiveAssets_ByTLSOO_ASSIGN_ValueEditTextID)).setText("8");
		// awaitAlert only proves that a warning appeared. Counting every shown AlertDialog whose
		// message contains "summation" shows it came once, not once per time the row was bound.
		awaitAlert("summation");
		int warnings = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("summation"))
			{
				warnings++;
			}
		}
		assertEquals(1, warnings);
	}

	@Test
	public void submittedCountsComeBackOnTheNextLoad() throws Exception
	{
		StockManagementActivity screen = openAs("1003", "2", 3);
		((EditText) row(list(screen), 1).findViewById(R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTALTextViewID)).setText("2");
		screen.findViewById(R.id.ReceiveAssetByTLSOOPageSubmitImageViewID).performClick();
		awaitAlert("Success");
		pressOk();
		// OK after success finishes the screen, so the check below opens a new one and reads the
		// counts back from that load.
		assertTrue(screen.isFinishing());

		View row = row(list(openAs("1003", "2", 3)), 1);
		assertEquals("Standee", text(row, R.id.customlayout_receiveAssets_ByTLSOO_NameTextViewID));
		assertEquals("2", text(row, R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTALTextViewID));
	}
}
