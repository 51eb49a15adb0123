/*
 * Drives the exit-form approval list through ScreenTest's helpers. Each test stores a team lead
 * with role 2 in the shared preferences and opens the screen. It waits on the main looper until
 * the backend's rows are bound, then ticks rows or the header box and presses approve or reject.
 * press waits for the Success alert, dismisses it and waits for the reload with the same row
 * count, because a decided form stays listed with a new status. The backend process lives for the
 * whole class, so what one test decides a later test can see.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ExitFormApprovalActivityTest extends ScreenTest
{
	/**
	 * The role is fixed at 2. The row count must match exactly, so a wrong expectation fails only
	 * after the 20-second limit in waitUntil, not at once.
	 */
	private ExitFormApprovalActivity openAs(String teamLead, int rows) throws Exception
	{
		signIn("USERID", teamLead, "USERROLEID", "2");
		ExitFormApprovalActivity screen = open(ExitFormApprovalActivity.class);
		awaitRows(list(screen), rows);
		return screen;
	}

	private static ListView list(ExitFormApprovalActivity screen)
	{
		return (ListView) screen.findViewById(R.id.exitformapprovalDetailsListViewID2);
	}

	private static String status(ExitFormApprovalActivity screen, int position)
	{
		// row scrolls the position into view first, so a row below the visible ones still resolves
		// to a bound view.
		return text(row(list(screen), position), R.id.custom_approveattendance_StatusTextViewID);
	}

	/** Presses approve or reject, OK on the success, and waits for the list to come back. */
	private static void press(ExitFormApprovalActivity screen, int button, int rows) throws Exception
	{
		// The click starts the request off the main thread; awaitAlert keeps idling the looper
		// until the reply's alert shows.
		screen.findViewById(button).performClick();
		awaitAlert("Success");
		pressOk();
		awaitRows(list(screen), rows);
	}

	@Test
	public void loadsTheTeamsFormsAndBackClosesIt() throws Exception
	{
		// Team lead 1003 sees two forms; the employee code is shown wrapped in parentheses.
		ExitFormApprovalActivity screen = openAs("1003", 2);
		View row = row(list(screen), 0);
		assertEquals("Meena Iyer", text(row, R.id.custom_approveattendance_NameTextViewID));
		assertEquals("(ISD1005)", text(row, R.id.custom_approveattendance_IDTextViewID));
		assertEquals("Pending", text(row, R.id.custom_approveattendance_StatusTextViewID));
		// This finishes the screen, so it comes last in the test.
		assertBackCloses(screen, R.id.exitformapprovaltopbarbackImageViewID);
	}

	@Test
	public void rejectsOnlyTheTickedForm() throws Exception
	{
		ExitFormApprovalActivity screen = openAs("1003", 2);
		// Only row 1 is ticked, so the header reject must leave row 0 at Pending.
		row(list(screen), 1).findViewById(R.id.custom_approveattendance_checkBoxID).performClick();
		press(screen, R.id.rejectattendance_headerRejectImageViewID2, 2);
		assertEquals("Pending", status(screen, 0));
		assertEquals("Rejected", status(screen, 1));
	}

	@Test
	public void approvesEveryFormWhenAllAreTicked() throws Exception
	{
		ExitFormApprovalActivity screen = openAs("1007", 1);
		// The header box ticks every row; team lead 1007 has a single form.
		screen.findViewById(R.id.approveattendance_checkBox_header2).performClick();
		press(screen, R.id.approveattendance_headerApproveImageViewID2, 1);
		assertEquals("Approved", status(screen, 0));
	}

	@Test
	public void aFormUntickedAfterTheHeaderStaysUntickedWhenItsRowIsBoundAgain() throws Exception
	{
		ExitFormApprovalActivity screen = openAs("1003", 2);
		// The header ticks both rows and row 0 is then unticked, so only row 1 may be approved
		// even after the rows are bound again.
		screen.findViewById(R.id.approveattendance_checkBox_header2).performClick();
		row(list(screen), 0).findViewById(R.id.custom_approveattendance_checkBoxID).performClick();
		// The list binds its rows again, each with its old view, as a scroll does.
		list(screen).invalidateViews();
		// Runs the rebinding posted by invalidateViews before the approve is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		press(screen, R.id.approveattendance_headerApproveImageViewID2, 2);
		assertEquals("Pending", status(screen, 0));
		assertEquals("Approved", status(screen, 1));
	}

	@Test
	public void aReplyAfterTheScreenIsDestroyedShowsNoDialog() throws Exception
	{
		signIn("USERID", "1003", "USERROLEID", "2");
		// The controller is kept, not only the activity, so the helper can pause, stop and destroy
		// the screen while the approval reply is still in flight.
		ActivityController<ExitFormApprovalActivity> controller = Robolectric.buildActivity(ExitFormApprovalActivity.class).setup();
		ListView list = list(controller.get());
		awaitRows(list, 2);
		row(list, 1).findViewById(R.id.custom_approveattendance_checkBoxID).performClick();
		// No alert is awaited here: the request must still be pending when the screen is
		// destroyed.
		controller.get().findViewById(R.id.approveattendance_headerApproveImageViewID2).performClick();
		assertALateReplyShowsNoDialog(controller);
	}

	@Test
	public void viewOpensTheFormsDetails() throws Exception
	{
		ExitFormApprovalActivity screen = openAs("1003", 2);
		row(list(screen), 0).findViewById(R.id.custom_approveattendance_ViewButtonID).performClick();
		// View puts the form's ID 9001 in the ID extra and finishes the list screen.
		assertEquals("9001", started(screen, ExitFormDetailsApprovalActivity.class).getStringExtra("ID"));
		assertTrue(screen.isFinishing());
	}
}
