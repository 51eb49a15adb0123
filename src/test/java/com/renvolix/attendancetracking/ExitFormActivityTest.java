/*
 * Drives the exit form as user 1004 against the backend. It covers the loaded details and
 * questionnaire, the total experience worked out from two picked dates, a submission that then
 * shows as pending for the team lead, and the checks that refuse an incomplete form. Questions and
 * options are built at run time with numeric view ids, such as radio group 11, options in the 100s
 * and text answers 14 and 16, so the tests find them by those ids or by their shown text.
 */
package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExitFormActivityTest extends ScreenTest
{
	private static ExitFormActivity openForm() throws Exception
	{
		signIn("USERID", "1004", "USERROLEID", "3", "USERFIRSTNAME", "Rahul", "USERLASTNAME", "Verma", "USERISDCODE", "ISD1004",
				"USERREGIONNAME", "South", "USERBRANCHNAME", "Chennai");
		ExitFormActivity screen = open(ExitFormActivity.class);
		// The form loads on its own thread; Submit comes below the last question.
		waitUntil(() -> shown(form(screen), "Submit") != null);
		return screen;
	}

	private static LinearLayout form(Activity screen)
	{
		return (LinearLayout) screen.findViewById(R.id.LinearLayoutID01);
	}

	private static void pickDate(Activity screen, int field, String date)
	{
		// Dates are written year-month-day without padding. The month is made zero-based for
		// DatePickerDialog, so "2019-2-1" picks February.
		String[] ymd = date.split("-");
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the date listener has filled the field before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String experience(ExitFormActivity screen, String joined, String lastDay)
	{
		pickDate(screen, R.id.exitFormEmployeeDOJEditTextID, joined);
		pickDate(screen, R.id.exitFormEmployeeLastDayEditTextID, lastDay);
		// Read after both picks, so it holds the total worked out from the two dates.
		return text(form(screen), R.id.exitFormEmployeeTotalExpEditTextID);
	}

	/** Fills in every field and answers every question but the last text one. */
	private static LinearLayout fillIn(ExitFormActivity screen)
	{
		// These dates give "1.2 year(s)" as the test below shows; the RSOM field and the answers
		// then complete the form.
		experience(screen, "2017-12-1", "2019-2-1");
		((EditText) screen.findViewById(R.id.exitFormEmployeeRSOMEditTextID)).setText("Suresh Kumar");
		LinearLayout form = form(screen);
		// Picks one option for each choice question. fillIn leaves field 16 empty, so each test
		// decides whether the form is complete.
		for (int option : new int[] {103, 106, 108, 111, 114})
		{
			form.findViewById(option).performClick();
		}
		((EditText) form.findViewById(14)).setText("Better tools, fewer reports.");
		return form;
	}

	@Test
	public void loadsTheUsersDetailsAndTheQuestionnaireAndBackClosesIt() throws Exception
	{
		ExitFormActivity screen = openForm();
		LinearLayout form = form(screen);
		assertEquals("Rahul Verma", text(form, R.id.textViewIDEmployeeName));
		assertEquals("ISD1004", text(form, R.id.textViewIDEmployeeCode));
		assertEquals("Sales Executive", text(form, R.id.exitFormEmployeeDesignationEditTextID));
		assertEquals("South", text(form, R.id.exitFormEmployeeRegionEditTextID));
		assertEquals("Chennai", text(form, R.id.exitFormEmployeeBranchEditTextID));
		assertEquals("Priya Nair", text(form, R.id.exitFormEmployeeReportingToEditTextID));
		for (String label : new String[] {"1. Reasons for leaving", "  1. What is the main reason for leaving?", "2. Your experience",
				"  2. What could we have done better?", "3. Would you recommend us as an employer?", "4. Anything else you would like to share?"})
		{
			assertNotNull(label, shown(form, label));
		}
		// Option 102 belongs to radio group 11, which holds four options.
		RadioButton compensation = (RadioButton) form.findViewById(102);
		assertEquals("2. Compensation", compensation.getText().toString());
		assertEquals(4, ((RadioGroup) form.findViewById(11)).getChildCount());
		assertEquals(11, ((View) compensation.getParent()).getId());
		assertEquals("3. Work-life balance", ((CheckBox) form.findViewById(107)).getText().toString());
		assertTrue(form.findViewById(14) instanceof EditText);
		assertBackCloses(screen, R.id.exitformtopbarbackImageViewID);
	}

	@Test
	public void thePickedDatesGiveTheTotalExperience() throws Exception
	{
		ExitFormActivity screen = openForm();
		// 1 February to 1 March 2019 is 28 days, shown in days alone.
		assertEquals("28 day(s)", experience(screen, "2019-2-1", "2019-3-1"));
		assertEquals("1 day(s)", experience(screen, "2019-1-31", "2019-2-1"));
		// Spans under a year are shown as months and days.
		assertEquals("11 month(s), 22 day(s)", experience(screen, "2018-4-2", "2019-3-20"));
		// 1 December 2017 to 1 February 2019 is just over fourteen months, shown with one decimal
		// as 1.2 years.
		assertEquals("1.2 year(s)", experience(screen, "2017-12-1", "2019-2-1"));
	}

	@Test
	public void aSubmittedFormWaitsWithTheTeamLeadWithItsAnswers() throws Exception
	{
		ExitFormActivity screen = openForm();
		LinearLayout form = fillIn(screen);
		((EditText) form.findViewById(16)).setText("Good luck, \"team\".");
		shown(form, "Submit").performClick();
		awaitAlert("Success");
		pressOk();
		assertTrue(screen.isFinishing());

		signIn("USERID", "1003", "USERROLEID", "2");
		ExitFormApprovalActivity approval = open(ExitFormApprovalActivity.class);
		ListView list = (ListView) approval.findViewById(R.id.exitformapprovalDetailsListViewID2);
		// The submitted form is row 2, after the two forms this team lead already has.
		awaitRows(list, 3);
		View row = row(list, 2);
		assertEquals("Rahul Verma", text(row, R.id.custom_approveattendance_NameTextViewID));
		assertEquals("Pending", text(row, R.id.custom_approveattendance_StatusTextViewID));
		row.findViewById(R.id.custom_approveattendance_ViewButtonID).performClick();
		// The View button starts the details screen with the form id in extra "ID"; the test then
		// opens that screen itself with the same id.
		String id = shadowOf(approval).getNextStartedActivity().getStringExtra("ID");
		LinearLayout details = form(open(ExitFormDetailsApprovalActivity.class, "ID", id));
		waitUntil(() -> shown(details, "Approve") != null);
		// These are the answers picked through ids 103 to 114 and both text answers, as the
		// details screen shows them.
		for (String answer : new String[] {"3. Personal reasons", "2. Recognition", "4. Team support", "3. Average",
				"Better tools, fewer reports.", "2. No", "Good luck, \"team\"."})
		{
			assertNotNull(answer, shown(details, answer));
		}
	}

	@Test
	public void anUnansweredQuestionOrAnEmptyFieldStopsTheSubmission() throws Exception
	{
		ExitFormActivity screen = openForm();
		LinearLayout form = fillIn(screen);
		shown(form, "Submit").performClick();
		assertEquals("All Questions are mandatory to Answer!", ShadowToast.getTextOfLatestToast());
		// A showing dialog would mean the form had started to go out.
		assertFalse("the form was sent", ShadowDialog.getLatestDialog().isShowing());

		((EditText) form.findViewById(16)).setText("Good luck.");
		EditText rsom = (EditText) screen.findViewById(R.id.exitFormEmployeeRSOMEditTextID);
		// Emptying RSOM with every question answered shows that the field check runs on its own
		// and sets its error on the field.
		rsom.setText("");
		shown(form, "Submit").performClick();
		assertEquals("Required field!", String.valueOf(rsom.getError()));
		assertFalse("the form was sent", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void optionsUntickedAfterARefusedSubmitAreNotSent() throws Exception
	{
		ExitFormActivity screen = openForm();
		LinearLayout form = fillIn(screen);
		shown(form, "Submit").performClick();
		ShadowToast.reset();

		// Clicking 106 and 108 again unticks both options and leaves their question unanswered, so
		// the earlier refused submit must not have kept them as answers.
		form.findViewById(106).performClick();
		form.findViewById(108).performClick();
		((EditText) form.findViewById(16)).setText("Good luck.");
		shown(form, "Submit").performClick();
		assertEquals("All Questions are mandatory to Answer!", ShadowToast.getTextOfLatestToast());
		assertFalse("the form was sent", ShadowDialog.getLatestDialog().isShowing());
	}
}
