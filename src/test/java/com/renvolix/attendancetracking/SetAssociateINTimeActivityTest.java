/*
 * Drives the in-time screen under Robolectric: each test signs in as a team lead, opens the screen
 * and waits for its three rows, then ticks rows, picks times through the time picker dialog and
 * submits. The last test points Constants.BASE_URL at a local server that replies "{}" and
 * restores it afterwards.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SetAssociateINTimeActivityTest extends ScreenTest
{
	/**
	 * Only USERID varies between tests. Waiting for all three rows lets each test read any row by
	 * its index.
	 */
	private SetAssociateINTimeActivity openAs(String teamLead) throws Exception
	{
		signIn("USERID", teamLead, "USERROLEID", "2", "TLID", "1002");
		SetAssociateINTimeActivity screen = open(SetAssociateINTimeActivity.class);
		awaitRows(list(screen), 3);
		return screen;
	}

	private static ListView list(SetAssociateINTimeActivity screen)
	{
		return (ListView) screen.findViewById(R.id.ReturnAssetByTLSOOAMDetailsListViewID);
	}

	private static String time(View row)
	{
		return text(row, R.id.customlayout_ReturnAssetByTLSOOAM_ASSIGN_ValueEditTextID);
	}

	private static void tick(View row)
	{
		row.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_checkBoxID).performClick();
	}

	private static void pickTime(View row, int hour, int minute)
	{
		row.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_ASSIGN_ValueEditTextID).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// The positive button is what hands the picked time to the screen's listener; updateTime
		// alone only changes the dialog.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void submit(SetAssociateINTimeActivity screen) throws Exception
	{
		screen.findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID).performClick();
		awaitAlert("Success");
		pressOk();
		// Waiting again for three rows after OK lets the caller read the list as it is shown after
		// the submit.
		awaitRows(list(screen), 3);
	}

	@Test
	public void loadsTheTeamsTimesAndBackClosesIt() throws Exception
	{
		SetAssociateINTimeActivity screen = openAs("1003");
		View row = row(list(screen), 0);
		assertEquals("Rahul Verma\n(ISD1004)", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID));
		assertEquals("Present", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));
		assertEquals("9:30 AM", time(row));
		row = row(list(screen), 2);
		assertEquals("Arjun Das\n(ISD1006)", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID));
		assertEquals("On Leave", text(row, R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID));
		assertBackCloses(screen, R.id.ReturnAssettopbarbackImageViewID);
	}

	@Test
	public void aTimePickedForATickedAssociateIsSaved() throws Exception
	{
		SetAssociateINTimeActivity screen = openAs("1003");
		View row = row(list(screen), 2);
		tick(row);
		// 14:05 on the picker shows in the row as 2:05 PM.
		pickTime(row, 14, 5);
		assertEquals("2:05 PM", time(row));
		submit(screen);
		assertEquals("2:05 PM", time(row(list(screen), 2)));
		// Row 0 was never ticked, so it keeps its loaded 9:30 AM.
		assertEquals("9:30 AM", time(row(list(screen), 0)));
	}

	@Test
	public void aRowUntickedAfterItsTimeWasPickedIsNotSent() throws Exception
	{
		SetAssociateINTimeActivity screen = openAs("1003");
		View first = row(list(screen), 0);
		tick(first);
		pickTime(first, 7, 10);
		// The second tick clears the box, so 7:10 must not be sent: row 0 keeps 9:30 AM while row
		// 1 shows 18:40 as 6:40 PM.
		tick(first);
		View second = row(list(screen), 1);
		tick(second);
		pickTime(second, 18, 40);
		submit(screen);
		assertEquals("9:30 AM", time(row(list(screen), 0)));
		assertEquals("6:40 PM", time(row(list(screen), 1)));
	}

	@Test
	public void aSubmitReplyWithoutStatusShowsFailed() throws Exception
	{
		SetAssociateINTimeActivity screen = openAs("1003");
		tick(row(list(screen), 0));
		// A server that answers every call with 200 and a body without status or message.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String backend = Constants.BASE_URL;
		try
		{
			URL url = new URL(backend);
			// Only the port changes, to the free one the server got for port 0, so the request
			// reaches it with the base URL's own protocol, host and path.
			Constants.BASE_URL = new URL(url.getProtocol(), url.getHost(), server.getAddress().getPort(), url.getFile()).toString();
			screen.findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID).performClick();
			assertEquals("\nReason: No valid reply from the server", awaitAlert("Failed!"));
		}
		finally
		{
			// BASE_URL is a static field, so it is put back in finally even when the assert fails.
			Constants.BASE_URL = backend;
			server.stop(0);
		}
	}
}
