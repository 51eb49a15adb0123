/*
 * Checks the screen that shows one exit form, opened by a signed-in team lead with the form's ID
 * in the ID extra. openForm treats the appearance of an Approve view under the form layout as the
 * sign that loading is done. The tests then find the fields by ID and the answers by exact text.
 * Approving finishes the screen and starts the list screen; a freshly opened list then reports the
 * form as Approved, read from the same backend process.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class ExitFormDetailsApprovalActivityTest extends ScreenTest
{
	private static ExitFormDetailsApprovalActivity openForm(String teamLead, String id) throws Exception
	{
		signIn("USERID", teamLead, "USERROLEID", "2");
		ExitFormDetailsApprovalActivity screen = open(ExitFormDetailsApprovalActivity.class, "ID", id);
		// The form loads on its own thread; approve and reject come below the last answer.
		waitUntil(() -> shown(screen.findViewById(R.id.LinearLayoutID01), "Approve") != null);
		return screen;
	}

	@Test
	public void showsTheFormWithItsAnswersAndBackClosesIt() throws Exception
	{
		ExitFormDetailsApprovalActivity screen = openForm("1003", "9001");
		View form = screen.findViewById(R.id.LinearLayoutID01);
		assertEquals("Meena Iyer", text(form, R.id.textViewIDEmployeeName));
		assertEquals("ISD1005", text(form, R.id.textViewIDEmployeeCode));
		assertEquals("Sales Executive", text(form, R.id.textViewIDEmployeeDesignation));
		assertEquals("Priya Nair", text(form, R.id.textViewIDEmployeeReportingTo));
		assertEquals("2017-6-1", text(form, R.id.textViewIDEmployeeDOJ));
		assertEquals("1.9 year(s)", text(form, R.id.textViewIDEmployeeTotalExp));
		assertEquals("Suresh Kumar", text(form, R.id.textViewIDEmployeeRSOM));
		// Each line must be the whole text of some view: section headings, indented questions,
		// chosen answers and free-text replies.
		for (String line : new String[] {"1. Reasons for leaving", "  1. What is the main reason for leaving?", "2. Compensation",
				"1. Training", "3. Work-life balance", "2. Your experience", "2. Good", "More field training, please.",
				"3. Would you recommend us as an employer?", "1. Yes", "Thank you, team."})
		{
			assertNotNull(line, shown(form, line));
		}
		// No view may show this text; shown compares whole texts, so a partial match elsewhere
		// does not count.
		assertNull(shown(form, "1. Better opportunity"));
		assertBackCloses(screen, R.id.exitformdetailstopbarbackImageViewID);
	}

	@Test
	public void approvingTheFormReturnsToTheListWithItApproved() throws Exception
	{
		ExitFormDetailsApprovalActivity screen = openForm("1007", "9003");
		// Team lead 1007 approves form 9003; the reply arrives as a Success alert.
		shown(screen.findViewById(R.id.LinearLayoutID01), "Approve").performClick();
		awaitAlert("Success");
		pressOk();
		assertTrue(screen.isFinishing());
		// started only asserts that the next intent targets the list screen and does not launch
		// it, so the list is opened afresh below.
		started(screen, ExitFormApprovalActivity.class);

		ListView list = (ListView) open(ExitFormApprovalActivity.class).findViewById(R.id.exitformapprovalDetailsListViewID2);
		awaitRows(list, 1);
		assertEquals("Approved", text(row(list, 0), R.id.custom_approveattendance_StatusTextViewID));
	}
}
