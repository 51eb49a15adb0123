/*
 * Covers sending historical stock back up the chain. Each row shows an asset, its stock total and
 * a quantity field; a tick chooses which rows go, and the submit image sends them. The reply names
 * the receivers, and the receiving side is checked by opening
 * AcceptRejectReturnHistoricalAssetsBySOOAMActivity as user 1002 with role 4. An entry above the
 * stock total is capped in the field. An emptied quantity on a ticked row is refused with a toast.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReturnHistoricalAssetByTLSOOAMActivityTest extends ScreenTest
{
	private ReturnHistoricalAssetByTLSOOAMActivity openAs(String userId, int rows) throws Exception
	{
		// TLID is stored together with the user and the role.
		signIn("USERID", userId, "USERROLEID", "2", "TLID", "1002");
		ReturnHistoricalAssetByTLSOOAMActivity screen = open(ReturnHistoricalAssetByTLSOOAMActivity.class);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(ReturnHistoricalAssetByTLSOOAMActivity screen)
	{
		return (ListView) screen.findViewById(R.id.ReturnAssetByTLSOOAMDetailsListViewID);
	}

	private static EditText quantity(ListView list)
	{
		// Gives the first row's quantity field, which most tests edit.
		return quantity(list, 0);
	}

	private static EditText quantity(ListView list, int position)
	{
		return (EditText) row(list, position).findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_ASSIGN_ValueEditTextID);
	}

	private static void tick(ListView list, int position)
	{
		row(list, position).findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_checkBoxID).performClick();
	}

	/** Ticks the first row, sends it back and returns the message of the dialog that answers. */
	private static String sendBackFirstRow(ReturnHistoricalAssetByTLSOOAMActivity screen) throws Exception
	{
		row(list(screen), 0).findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_checkBoxID).performClick();
		screen.findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID).performClick();
		// "!" ends both "Success!" and "Failed!", so a refusal fails with its reason.
		return awaitAlert("!");
	}

	@Test
	public void loadsTheStockRowsWithoutTheEmptyOneAndBackClosesIt() throws Exception
	{
		// The count of 2 is exact, so any extra row, such as an empty one, fails the wait.
		ReturnHistoricalAssetByTLSOOAMActivity screen = openAs("1003", 2);
		View row = row(list(screen), 0);
		assertEquals("Demo Handset", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID));
		assertEquals("5", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));
		row = row(list(screen), 1);
		assertEquals("Glow Sign Board", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID));
		assertEquals("2", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));
		assertBackCloses(screen, R.id.ReturnAssettopbarbackImageViewID);
	}

	@Test
	public void twoSendBacksInARowLeaveTheStockAndWaitForTheReceiver() throws Exception
	{
		ReturnHistoricalAssetByTLSOOAMActivity screen = openAs("1007", 1);
		ListView list = list(screen);
		// After sending 3 of 5, the row still reads 5 in the check below: the total does not drop
		// while the return waits for the receiver.
		quantity(list).setText("3");
		assertEquals("1 return(s) sent to Suresh Kumar", sendBackFirstRow(screen));
		pressOk();
		awaitRows(list, 1);
		assertEquals("5", text(row(list, 0), R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));

		// 12 exceeds the stock of 5, and the field reads 5 afterwards, so the entry is capped at
		// the stock total.
		quantity(list).setText("12");
		assertEquals("5", quantity(list).getText().toString());
		assertEquals("1 return(s) sent to Suresh Kumar", sendBackFirstRow(screen));
		pressOk();
		// After the second send the list is hidden rather than reloaded with rows, so awaitRows
		// cannot be used here.
		assertEquals(View.GONE, list.getVisibility());

		signIn("USERID", "1002", "USERROLEID", "4");
		ListView waiting = (ListView) open(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.class)
				.findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
		// The receiver sees four rows; rows 2 and 3 carry the quantities 3 and 5 just sent.
		awaitRows(waiting, 4);
		View row = row(waiting, 2);
		assertEquals("Leaflet Pack", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID));
		assertEquals("3", text(row, R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
		assertEquals("5", text(row(waiting, 3), R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID));
	}

	@Test
	public void anEmptiedQuantityIsRefusedAndNothingIsSent() throws Exception
	{
		ReturnHistoricalAssetByTLSOOAMActivity screen = openAs("1003", 2);
		ListView list = list(screen);
		tick(list, 0);
		quantity(list).setText("3");
		// Clearing the field after typing 3 leaves the ticked row with an empty quantity.
		quantity(list).setText("");
		screen.findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("Invalid Entry in Receive Value!", ShadowToast.getTextOfLatestToast());
		// No dialog is showing after the toast, so no request was started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The first and last rows share a team lead; the last is unticked after its quantity changed. */
	@Test
	public void untickingARowAfterEditingItSendsTheOtherRowsWithTheirOwnChain() throws Exception
	{
		ReturnHistoricalAssetByTLSOOAMActivity screen = openAs("1005", 3);
		ListView list = list(screen);
		tick(list, 0);
		tick(list, 1);
		tick(list, 2);
		// Row 2 is ticked, given quantity 1 and then unticked, so only rows 0 and 1 go. Their
		// replies name two receivers.
		quantity(list, 2).setText("1");
		tick(list, 2);
		screen.findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID).performClick();
		assertEquals("2 return(s) sent to Priya Nair, Kavita Shah", awaitAlert("!"));
		pressOk();
		// The reload leaves one row, Glow Sign Board with a stock of 3.
		awaitRows(list, 1);
		assertEquals("Glow Sign Board", text(row(list, 0), R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID));
		assertEquals("3", text(row(list, 0), R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));
	}
}
