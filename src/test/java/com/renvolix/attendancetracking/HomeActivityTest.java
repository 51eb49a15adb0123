/*
 * Checks that the launcher intent resolves to HomeActivity. It also checks that, with a user ID
 * and a role typed into Home's fields, Home's buttons open the stock screen and the pending-return
 * screen in its current and historical modes. Robolectric records started intents without
 * launching them, so press builds each requested activity from the intent Home recorded. The stock
 * list waits for exactly three rows from the backend for user 1003.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends ScreenTest
{
	/** Presses a button on Home and starts the screen that Home asked for, as the host does. */
	private static <T extends Activity> T press(HomeActivity home, int buttonId, Class<T> screen)
	{
		home.findViewById(buttonId).performClick();
		// started also asserts that the intent names the expected class, so a button that opens
		// another screen fails here.
		return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
	}

	@Test
	public void theTypedUserOpensEachScreen() throws Exception
	{
		// The launcher starts the activity that the manifest names for MAIN/LAUNCHER.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renvolix.attendancetracking");
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		((EditText) home.findViewById(R.id.homeUSERIDEditTextID)).setText("1003");
		((EditText) home.findViewById(R.id.homeUSERROLEIDEditTextID)).setText("2");

		StockManagementActivity stock = press(home, R.id.homeStockManagementButtonID, StockManagementActivity.class);
		ListView rows = (ListView) stock.findViewById(R.id.ReceiveAssetByTLSOODetailsListViewID);
		awaitRows(rows, 3);
		assertEquals("Demo Handset", text(row(rows, 0), R.id.customlayout_receiveAssets_ByTLSOO_NameTextViewID));

		// Both pending buttons open the same class; only the title in its custom action bar tells
		// the two modes apart, so that title is what is checked.
		PendingAcceptRejectReturnAssetsBySOOAMActivity current = press(home, R.id.homePendingCurrentButtonID, PendingAcceptRejectReturnAssetsBySOOAMActivity.class);
		assertEquals("Pending Asset", text(current.getSupportActionBar().getCustomView(), R.id.mytext));
		PendingAcceptRejectReturnAssetsBySOOAMActivity historical = press(home, R.id.homePendingHistoricalButtonID, PendingAcceptRejectReturnAssetsBySOOAMActivity.class);
		assertEquals("Pending Historical Asset", text(historical.getSupportActionBar().getCustomView(), R.id.mytext));
	}
}
