package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class StockManagementActivityTest extends ScreenTest
{
	@Test
	public void opensWithItsTopBarAndBackClosesIt() throws Exception
	{
		signIn("USERID", "2", "USERROLEID", "2");
		StockManagementActivity screen = open(StockManagementActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.ReceiveAssetByTLSOODetailsListViewID);
		waitUntil(() -> shownAlert() != null || list.getChildCount() > 0);
		assertBackCloses(screen, R.id.ReceiveAssettopbarbackImageViewID);
	}
}
