/*
 * Runs an employee exit form screen: it prefills name, code, region and branch from shared
 * preferences, asks the server for the user's profile and a question set on a worker thread, then
 * parses the reply on the UI thread into labels, text boxes, radio groups and checkbox lists
 * appended to LinearLayoutID01. Each question gets an entry at the same position in qidList and
 * final_AnswerList. Text and radio listeners update answers as the user edits, while checkbox
 * answers are gathered from the views only when Submit is tapped. handler1 ends the load by
 * filling the profile fields and adding the Submit button, and handler2 reports the result of the
 * submit request, which posts the fixed fields with the qns and ans lists once every field and
 * question is filled. Two date pickers fill the joining and last-day fields, and setTotalExpYears
 * derives the total experience text from the gap between them.
 */
package com.renvolix.attendancetracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The load and submit flows share client, STATUS and MESSAGE. Each request replaces client and
 * each parse overwrites STATUS and MESSAGE, so each handler reads what the parse just before its
 * message left.
 */
public class ExitFormActivity extends AppCompatActivity {
    // Global variables
    private RestFullClient client;
    /**
     * Shared by both requests with different messages. onDestroy sets it to null, which is why the
     * handlers check for null before dismissing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Private preferences, read for the displayed name, code, region and branch and for the USERID
     * sent as associate_id.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Holds every view built from the reply, in order: group headings, question labels, inputs,
     * divider lines and finally the Submit button. getTextValues finds checkboxes by scanning only
     * its direct children, so checkboxes must stay direct children of this layout.
     */
    private LinearLayout LinearLayoutID01;

    /**
     * Filled once from preferences in initAllViews; the server reply does not change them.
     */
    private TextView textViewIDEmployeeName, textViewIDEmployeeCode;
    /**
     * The eight fixed fields, all of which must be non-empty to submit. Designation and
     * reporting-to come from the load reply, region and branch from preferences and then the
     * reply, the two date fields from the pickers, and total experience from setTotalExpYears.
     * RSOM is only read in this class, so its text comes from the user.
     */
    private EditText exitFormEmployeeDesignationEditTextID, exitFormEmployeeRegionEditTextID, exitFormEmployeeBranchEditTextID,
            exitFormEmployeeReportingToEditTextID, exitFormEmployeeRSOMEditTextID, exitFormEmployeeDOJEditTextID,
            exitFormEmployeeLastDayEditTextID, exitFormEmployeeTotalExpEditTextID;
    /**
     * Snapshot of the eight fixed fields taken in getTextValues and sent by sendDataForSubmit;
     * editing a field afterwards does not change a request already built.
     */
    private String EmployeeDesignation, EmployeeRegion, EmployeeBranch, EmployeeReportingTo, EmployeeDOJ, EmployeeDOL,
            EmployeeTotalExp, EmployeeRSOM;

    private ImageView exitformtopbarbackImageViewID;

    // Date pickers variable
    private int year, month, day;
    /**
     * Holds the moment initAllViews ran. It supplies the starting date of the joining picker and
     * the upper bound of the last-day picker.
     */
    private Calendar calendar;
    private String date = "";
    private int year1, month1, day1;
    /**
     * Second calendar for the last-day picker. year1, month1 and day1 are set only in
     * initAllViews, so the picker reopens on that same day rather than on the last choice.
     */
    private Calendar calendar1;
    private String date1 = "";

    // JSON TAGS Definitions
    private String TAG_STATUS = "status";
    private String TAG_ERROR = "error";
    private String TAG_MESSAGE = "message";
    /**
     * Written by receiveDataForServerResponse1 and receiveDataForServerResponse2 and read by the
     * handlers. MESSAGE is shown as it stands in the success and failure dialogs.
     */
    private String STATUS = "";
    private String ERROR = "";
    private String MESSAGE = "";

    /**
     * Keys of the load reply, whose expected shape is status and message at the top and data
     * holding users (the profile) and qtn. qtn holds a group array, each group holds a question
     * array, and each question holds an options array.
     */
    private String TAG_JOBJECT_DATA = "data";
    private String TAG_JOBJECT_USER = "users";
    private String TAG_JOBJECT_DATA_QTN = "qtn";
    private String TAG_JARRAY_DATA_QTN_GROUP = "group";
    private String TAG_JARRAY_DATA_QTN_GROUP_QUESTION = "question";
    private String TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS = "options";

    /**
     * Parsed pieces of the load reply, kept in fields but read only inside
     * receiveDataForServerResponse1.
     */
    private JSONObject JOBJECT_DATA = null;
    private JSONObject JOBJECT_USER = null;
    private JSONObject JOBJECT_QTN = null;

    private String TAG_USERROLE = "role";
    private String TAG_USERREGIONNAME = "region_name";
    private String TAG_USERBRANCHNAME = "branch_name";
    private String TAG_TLFIRSTNAME = "tl_first_name";
    private String TAG_TLLASTNAME = "tl_last_name";
    /**
     * Profile values from data.users, shown by handler1 on success. When users is absent they keep
     * their earlier values, empty on first load, and handler1 then writes those empties over the
     * region and branch prefilled from preferences.
     */
    private String USERROLE = "";
    private String USERREGIONNAME = "";
    private String USERBRANCHNAME = "";
    private String TLFIRSTNAME = "";
    private String TLLASTNAME = "";

    /**
     * Keys inside group, question and option objects. They must match the server's spelling, since
     * getString throws on a missing key.
     */
    private String TAG_gid = "gid";
    private String TAG_group_no = "group_no";
    private String TAG_group_leble = "group_leble";
    private String TAG_qid = "qid";
    private String TAG_qn_no = "qn_no";
    private String TAG_qn_lebel = "qn_lebel";
    private String TAG_qn_type = "qn_type";
    private String TAG_oid = "oid";
    private String TAG_option_no = "option_no";
    private String TAG_option_lebel = "option_lebel";

    /**
     * Parallel lists: index i in qidList, qn_noList, qn_lebelList, qn_typeList and
     * final_AnswerList always describes one question. setEditTextAndListener, parseOptionsArray
     * and parseOptionsArray1 each append to all five together, in display order, so the qns and
     * ans lists sent on submit pair up by position.
     */
    private List<String> qidList = new ArrayList<String>(0);
    private List<String> qn_noList = new ArrayList<String>(0);
    private List<String> qn_lebelList = new ArrayList<String>(0);
    private List<String> qn_typeList = new ArrayList<String>(0);
    /**
     * An empty string means unanswered, and checkAllQuestionsAnswer blocks submission while any
     * entry is still empty. Stored answers are JSON strings, wrapped in double quotes.
     */
    private List<String> final_AnswerList = new ArrayList<String>(0);
    /**
     * Text questions only: label, qid and raw typed text, appended together in
     * setEditTextAndListener and aligned by position. The raw text is stored here unquoted, while
     * final_AnswerList holds the quoted form.
     */
    private List<String> editTextMultiLine_textLabelAndNoList = new ArrayList<String>(0);
    private List<String> editTextMultiLine_IDList = new ArrayList<String>(0);
    private List<String> editTextMultiLine_ValueList = new ArrayList<String>(0);

    /**
     * Checkbox questions: the first map takes a qid to its option oids, the second to the
     * "option_no. option_lebel" labels at matching positions. As HashMaps their key order is
     * unrelated to question order, so code that walks them places answers by looking the qid up in
     * qidList.
     */
    private Map<String, ArrayList<String>> checkBoxMap_qid_to_oid = new HashMap<String, ArrayList<String>>(0);
    private Map<String, ArrayList<String>> checkBoxMap_qid_to_option_no_lebel = new HashMap<String, ArrayList<String>>(0);
    /**
     * The same pair of maps for radio questions, filled in parseOptionsArray.
     */
    private Map<String, ArrayList<String>> radioMap_qid_to_oid = new HashMap<String, ArrayList<String>>(0);
    private Map<String, ArrayList<String>> radioMap_qid_to_option_no_lebel = new HashMap<String, ArrayList<String>>(0);

    /**
     * Reused buffer for one checkbox question's comma list in getTextValues, cleared before each
     * question.
     */
    private StringBuilder globalSBuilder = new StringBuilder();
    /**
     * Incremented once per checkbox question while parsing.
     */
    private int checkBoxTypeCounter = 0;

    // Main OnCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit_form);

        // Initializing Custom Top Bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom bar is installed before initAllViews so its findViewById calls can reach
        // views in both the content layout and the custom bar layout.
        getSupportActionBar().setCustomView(R.layout.exit_form_topbar);

        // Calling Methods
        initAllViews();

        // Events Implementation
        exitFormEmployeeDOJEditTextID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date initAllViews captured, not on the date already in the field,
                // and unlike the last-day picker it has no upper bound.
                new DatePickerDialog(ExitFormActivity.this, datePickerListener, year, month, day).show();
            }
        });
        exitFormEmployeeDOJEditTextID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only when the field takes focus; losing it opens nothing.
                if (hasFocus) {
                    new DatePickerDialog(ExitFormActivity.this, datePickerListener, year, month, day).show();
                }
            }
        });

        exitFormEmployeeLastDayEditTextID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMaxDate uses calendar, captured when the screen was created, so a last day
                // after that moment cannot be chosen.
                DatePickerDialog dialog = new DatePickerDialog(ExitFormActivity.this, datePickerListener1, year1, month1, day1);
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dialog.show();
            }
        });
        exitFormEmployeeLastDayEditTextID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first tap gives focus rather than a click, so this picker is capped the same way.
                if (hasFocus) {
                    DatePickerDialog dialog = new DatePickerDialog(ExitFormActivity.this, datePickerListener1, year1, month1, day1);
                    dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    dialog.show();
                }
            }
        });

        // Same exit path as the system back key: finish with the slide animation.
        exitformtopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Requesting for server
        if (CommonUtils.isInternelAvailable(ExitFormActivity.this) == true) {
            // Without connectivity nothing is requested. Only handler1 adds the Submit button, so
            // the screen then stays with no questions and no way to submit.
            requestFormDetails();
        } else {
            Toast.makeText(ExitFormActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    // Initialize All Views
    private void initAllViews() {
        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        exitformtopbarbackImageViewID = (ImageView) findViewById(R.id.exitformtopbarbackImageViewID);

        LinearLayoutID01 = (LinearLayout) findViewById(R.id.LinearLayoutID01);

        textViewIDEmployeeName = (TextView) findViewById(R.id.textViewIDEmployeeName);
        textViewIDEmployeeCode = (TextView) findViewById(R.id.textViewIDEmployeeCode);
        // Set User details in TextViews
        textViewIDEmployeeName.setText("");
        // Missing keys read as "", so an unknown user shows a single space as the name.
        textViewIDEmployeeName.setText(prefs.getString("USERFIRSTNAME", "") + " " + prefs.getString("USERLASTNAME", ""));
        textViewIDEmployeeCode.setText("");
        textViewIDEmployeeCode.setText(prefs.getString("USERISDCODE", ""));

        exitFormEmployeeDesignationEditTextID = (EditText) findViewById(R.id.exitFormEmployeeDesignationEditTextID);
        exitFormEmployeeRegionEditTextID = (EditText) findViewById(R.id.exitFormEmployeeRegionEditTextID);
        exitFormEmployeeBranchEditTextID = (EditText) findViewById(R.id.exitFormEmployeeBranchEditTextID);
        exitFormEmployeeReportingToEditTextID = (EditText) findViewById(R.id.exitFormEmployeeReportingToEditTextID);
        exitFormEmployeeRSOMEditTextID = (EditText) findViewById(R.id.exitFormEmployeeRSOMEditTextID);
        exitFormEmployeeDOJEditTextID = (EditText) findViewById(R.id.exitFormEmployeeDOJEditTextID);
        exitFormEmployeeLastDayEditTextID = (EditText) findViewById(R.id.exitFormEmployeeLastDayEditTextID);
        exitFormEmployeeTotalExpEditTextID = (EditText) findViewById(R.id.exitFormEmployeeTotalExpEditTextID);

        // Set User Data In EditText
        exitFormEmployeeRegionEditTextID.setText("");
        // Prefilled so these fields are not blank while loading. handler1 replaces both with the
        // server's values on a successful load.
        exitFormEmployeeRegionEditTextID.setText(prefs.getString("USERREGIONNAME", ""));
        exitFormEmployeeBranchEditTextID.setText("");
        exitFormEmployeeBranchEditTextID.setText(prefs.getString("USERBRANCHNAME", ""));

        // Date pickers
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so these
        // values pass straight to the picker.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar1 = Calendar.getInstance();
        year1 = calendar1.get(Calendar.YEAR);
        month1 = calendar1.get(Calendar.MONTH);
        day1 = calendar1.get(Calendar.DAY_OF_MONTH);

        // Progress dialog
        progressDialog = new ProgressDialog(ExitFormActivity.this);
    }

    /**
     * Listener for the joining-date picker. It writes the date as year-month-day with no zero
     * padding, turning the picker's zero-based month into 1 to 12, so day 5 of the third month
     * shows as "<year>-3-5". setTotalExpYears parses exactly this text by splitting on "-".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            exitFormEmployeeDOJEditTextID.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1)
                    .append("-").append(selectedDay));
            date = exitFormEmployeeDOJEditTextID.getText().toString();
            System.out.println("Selected Date(DOJ): " + date);

            // Total experience is recomputed only once both date fields have text, so picking just
            // one date leaves the earlier result in place.
            if (!exitFormEmployeeDOJEditTextID.getText().toString().equals("") && !exitFormEmployeeLastDayEditTextID.getText().toString().equals("")) {
                setTotalExpYears();
            }
        }
    };

    /**
     * Same format and recompute rule for the last-day field; this listener is the only code that
     * writes that field.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            exitFormEmployeeLastDayEditTextID.setText(new StringBuilder().append(selectedYear).append("-").append(selectedMonth + 1)
                    .append("-").append(selectedDay));
            date1 = exitFormEmployeeLastDayEditTextID.getText().toString();
            System.out.println("Selected Date(DOL): " + date1);

            if (!exitFormEmployeeDOJEditTextID.getText().toString().equals("") && !exitFormEmployeeLastDayEditTextID.getText().toString().equals("")) {
                setTotalExpYears();
            }
        }
    };

    /**
     * Splits both date texts on "-" and rebuilds them as Calendars. When the last day falls after
     * the joining day, it turns the day count into a years, months and days text. Both fields are
     * written only by the date listeners, so the three-part numeric format holds.
     */
    private void setTotalExpYears() {
        String dateFrom = exitFormEmployeeDOJEditTextID.getText().toString();
        String dateTo = exitFormEmployeeLastDayEditTextID.getText().toString();

        String[] separated1 = dateFrom.split("-");
        for (String separated2 : separated1) {
            System.out.println(separated2);
        }

        String[] separated = dateTo.split("-");
        for (String val : separated) {
            System.out.println(val);
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.set replaces only year, month and day, so both calendars keep the time of day
        // at which they were created, moments apart. For equal dates the difference is that tiny
        // gap or zero. Either way the field ends empty, through the zero-day case below or through
        // the else branch.
        cal.set(Integer.parseInt(separated1[0]), Integer.parseInt(separated1[1]) - 1, Integer.parseInt(separated1[2]));
        System.out.println("cal: " + cal);
        long time = cal.getTimeInMillis();
        System.out.println("time: " + time);

        Calendar cal1 = Calendar.getInstance();
        cal1.set(Integer.parseInt(separated[0]), Integer.parseInt(separated[1]) - 1, Integer.parseInt(separated[2]));
        System.out.println("cal1: " + cal1);
        long time1 = cal1.getTimeInMillis();
        System.out.println("time1: " + time1);

        // Positive only when the last day falls after the joining day. A joining day after the
        // last day clears the field and asks for a corrected joining date.
        long difference = (time1) - (time);
        System.out.println("time difference: " + difference);

        if (difference > 0) {
            // cal1 is passed first. dateDiff may step it back by whole years, and nothing below
            // reads it again.
            int dayDifference = dateDiff(cal1, cal);
            System.out.println("difference in days: " + dayDifference);

            // Uses fixed 365-day years and 30-day months, not calendar lengths. For example, 800
            // days gives 2 years with 70 days left, which is 2 months and 10 days.
            int years = dayDifference / 365;
            int remainingDays = dayDifference % 365;
            int months = remainingDays / 30;
            int days = remainingDays % 30;
            System.out.println("Year: " + years);
            System.out.println("Month: " + months);
            System.out.println("Day: " + days);

            exitFormEmployeeTotalExpEditTextID.setText("");
            // With any whole year the text is "years.months year(s)" and days are dropped, so 800
            // days shows "2.2 year(s)" and 2 years 11 months shows "2.11". Under a year it is "M
            // month(s), D day(s)", e.g. 45 days gives "1 month(s), 15 day(s)". Under a month only
            // days are shown, e.g. "9 day(s)".
            if (years == 0) {
                if (months == 0) {
                    if (days != 0) {
                        exitFormEmployeeTotalExpEditTextID.setText("");
                        exitFormEmployeeTotalExpEditTextID.setText(String.valueOf(days) + " day(s)");
                    }
                } else {
                    exitFormEmployeeTotalExpEditTextID.setText("");
                    exitFormEmployeeTotalExpEditTextID.setText(String.valueOf(months) + " month(s), "
                            + String.valueOf(days) + " day(s)");
                }
            } else {
                exitFormEmployeeTotalExpEditTextID.setText("");
                exitFormEmployeeTotalExpEditTextID.setText(String.valueOf(years) + "." + String.valueOf(months)
                        + " year(s)");
            }
        } else {
            exitFormEmployeeTotalExpEditTextID.setText("");
            Toast.makeText(ExitFormActivity.this, "Please Correct Your 'Date Of Joining'", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts calendar days between two dates in either order. In the same year it returns the
     * absolute day-of-year difference. Otherwise the later-year date becomes date1 and the
     * day-of-year difference is taken, which may be negative. date1 is then stepped back one year
     * at a time, adding the length of the year it lands in at each step.
     */
    private int dateDiff(Calendar date1, Calendar date2) {
        if ((date1.get(Calendar.YEAR)) == (date2.get(Calendar.YEAR))) {
            return Math.abs(date1.get(Calendar.DAY_OF_YEAR) - date2.get(Calendar.DAY_OF_YEAR));
        }

        // The swap only reassigns the local parameters. The later-year Calendar object, whichever
        // argument it came from, is the one moved back below.
        if ((date2.get(Calendar.YEAR)) > (date1.get(Calendar.YEAR))) {
            Calendar dummy = date1;
            date1 = date2;
            date2 = dummy;
        }

        int difference;

        difference = date1.get(Calendar.DAY_OF_YEAR)
                - date2.get(Calendar.DAY_OF_YEAR);

        // Example: date2 is day 360 of a 365-day year and date1 is day 10 of the next year. The
        // count starts at 10 - 360 = -350, and one step back puts date1 in date2's year, adding
        // 365, for 15 days. Leap years add 366 because getActualMaximum is read after each step.
        while (date1.get(Calendar.YEAR) > date2.get(Calendar.YEAR)) {
            date1.add(Calendar.YEAR, -1);
            difference += date1.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        return difference;
    }


    // Handler for Requesting For Entry Form On First Open
    Handler handler1 = new Handler() {
        // Created by a field initializer on the main thread, this Handler delivers to the main
        // looper, so handleMessage may touch views. By then receiveDataForServerResponse1 has
        // already built the question views.
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was destroyed (turned, or closed by the system)
            // is dropped: its window is gone.
            if (isDestroyed()) {
                return;
            }
            // Any exception from dismissing is printed, so the reply is still handled.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!exitFormEmployeeDOJEditTextID.getText().toString().equals("") && !exitFormEmployeeLastDayEditTextID.getText().toString().equals("")) {
                setTotalExpYears();
            }

            // STATUS and MESSAGE are shared by both requests. A reply that cannot be parsed sets
            // them to a failure. A 200 response whose STATUS is neither "true" nor "false" shows
            // nothing.
            if (client.responseCode == 200) {
                // The profile fields are filled and the Submit button appended only on this path,
                // so a failed load never shows a button for an empty form.
                if (STATUS.equalsIgnoreCase("true")) {
                    exitFormEmployeeDesignationEditTextID.setText("");
                    exitFormEmployeeDesignationEditTextID.setText(USERROLE);
                    exitFormEmployeeRegionEditTextID.setText("");
                    exitFormEmployeeRegionEditTextID.setText(USERREGIONNAME);
                    exitFormEmployeeBranchEditTextID.setText("");
                    exitFormEmployeeBranchEditTextID.setText(USERBRANCHNAME);
                    exitFormEmployeeReportingToEditTextID.setText("");
                    exitFormEmployeeReportingToEditTextID.setText(TLFIRSTNAME + " " + TLLASTNAME);

                    // Built in code rather than in the layout so it can be appended after the
                    // question views, at the bottom of LinearLayoutID01.
                    Button button = new Button(ExitFormActivity.this);

                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(0, 10, 0, 0);

                    button.setText("Submit");
                    button.setTextSize(18);
                    button.setLayoutParams(layoutParam);
                    button.setTypeface(null, Typeface.BOLD);
                    button.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    button.setTextColor(Color.parseColor("#ffffff"));

                    LinearLayoutID01.addView(button);

                    // Connectivity is checked again on every tap. Exceptions from validation and
                    // answer collection are printed, and the form stays as it was.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (CommonUtils.isInternelAvailable(ExitFormActivity.this) == true) {
                                    validateData();
                                } else {
                                    Toast.makeText(ExitFormActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A load failure uses showFailureDialog2, whose OK closes the screen, since there
                // is no form to fill.
                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog2();
                }
            }
            // Covers every non-200 code. MESSAGE then holds the server's message or the failure
            // text set by the parse's catch.
            if (client.responseCode != 200) {
                showFailureDialog2();
            }
        }
    };

    // Handler for Sending Data to Server for Submit
    Handler handler2 = new Handler() {
        // Runs on the main looper after receiveDataForServerResponse2 has set STATUS and MESSAGE
        // on the worker thread.
        @Override
        public void handleMessage(Message msg) {
            // As in handler1: a reply after destroy is dropped.
            if (isDestroyed()) {
                return;
            }
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success shows showSuccessDialog, whose OK closes the screen. Failure shows
            // showFailureDialog1, which leaves the filled form open so Submit can be tapped again.
            if (client.responseCode == 200) {
                if (STATUS.equalsIgnoreCase("true")) {
                    showSuccessDialog();
                }

                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog1();
                }
            }
            if (client.responseCode != 200) {
                showFailureDialog1();
            }
        }
    };

    // Requesting For Entry Form On First Open
    private void requestFormDetails() {
        // Showing Progressbar
        progressDialog.setMessage("Loading... Please wait!");
        // Not cancelable, so the form cannot be touched until handler1 dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Requesting for Server to start Job
        client = new RestFullClient(Constants.BASE_URL + Constants.GET_EXIT_QUESTIONS_RELATIVE_URI);

        // USERID comes from preferences; a missing key sends an empty associate_id.
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: " + prefs.getString("USERID", ""));

        // The request runs on a worker thread, so a slow network does not freeze the screen.
        // Parsing must run on the UI thread because receiveDataForServerResponse1 creates and adds
        // the question views, so the worker hands it to runOnUiThread. The message to handler1 is
        // posted only after all of them are in place, so the Submit button ends up below every
        // question.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from Execute are printed and parsing runs anyway. A reply that
                    // cannot be read ends in the parse's catch, which reports a failure.
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveDataForServerResponse1(client.jObj);
                        handler1.sendEmptyMessage(0);
                    }
                });
            }
        });
        t.start();
    }

    // Parsing Response Sent by Server for Entry Form on First Open
    private void receiveDataForServerResponse1(JSONObject jObj) {
        // Builds the form from the load reply. Views are created only for responseCode 200 with
        // status "true"; any other status or code just records status and message. An exception
        // thrown before the group loop, such as a missing users key or a group that is not an
        // array, lands in the outer catch and turns STATUS into "false".
        try {
            if (client.responseCode == 200) {
                // Both "status" and "message" must be present. A missing key throws, and the
                // catch below sets a failure.
                STATUS = jObj.getString(TAG_STATUS);
                MESSAGE = jObj.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
                if (STATUS.equalsIgnoreCase("true")) {
                    // Throws when data is missing, and the catch below turns that into a failure
                    // even though status was "true".
                    JOBJECT_DATA = jObj.getJSONObject(TAG_JOBJECT_DATA);
                    System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());

                    if (JOBJECT_DATA != null) {

                        // users and qtn are both optional. Without users the profile values stay
                        // as they were. Without qtn or group no question is built, and the form
                        // can be submitted with no answers.
                        if (JOBJECT_DATA.has(TAG_JOBJECT_USER)) {
                            JOBJECT_USER = JOBJECT_DATA.getJSONObject(TAG_JOBJECT_USER);
                            System.out.println("JOBJECT_USER: " + JOBJECT_USER.toString());
                            USERROLE = JOBJECT_USER.getString(TAG_USERROLE);
                            System.out.println("USERROLE: " + USERROLE);
                            USERREGIONNAME = JOBJECT_USER.getString(TAG_USERREGIONNAME);
                            System.out.println("USERREGIONNAME: " + USERREGIONNAME);
                            USERBRANCHNAME = JOBJECT_USER.getString(TAG_USERBRANCHNAME);
                            System.out.println("USERBRANCHNAME: " + USERBRANCHNAME);
                            TLFIRSTNAME = JOBJECT_USER.getString(TAG_TLFIRSTNAME);
                            System.out.println("TLFIRSTNAME: " + TLFIRSTNAME);
                            TLLASTNAME = JOBJECT_USER.getString(TAG_TLLASTNAME);
                            System.out.println("TLLASTNAME: " + TLLASTNAME);
                        }
                        if (JOBJECT_DATA.has(TAG_JOBJECT_DATA_QTN)) {
                            JOBJECT_QTN = JOBJECT_DATA.getJSONObject(TAG_JOBJECT_DATA_QTN);
                            System.out.println("JOBJECT_QTN: " + JOBJECT_QTN.toString());
                            if (JOBJECT_QTN.has(TAG_JARRAY_DATA_QTN_GROUP)) {
                                final JSONArray JARRAY_DATA_QTN_GROUP = JOBJECT_QTN.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP);
                                if (JARRAY_DATA_QTN_GROUP.length() != 0) {
                                    // loop each C object
                                    for (int i = 0; i < JARRAY_DATA_QTN_GROUP.length(); i++) {

                                        // Each group has its own try, so a group missing gid,
                                        // group_no or group_leble is skipped and later groups
                                        // still render.
                                        try {
                                            // get the C object at specific index
                                            final JSONObject JOBJECT_DATA_QTN_GROUP_C = JARRAY_DATA_QTN_GROUP.getJSONObject(i);
                                            System.out.println("C is : " + JOBJECT_DATA_QTN_GROUP_C);
                                            if (JOBJECT_DATA_QTN_GROUP_C != null) {
                                                final String GROUP_gid = JOBJECT_DATA_QTN_GROUP_C.getString(TAG_gid);
                                                final String GROUP_group_no = JOBJECT_DATA_QTN_GROUP_C.getString(TAG_group_no);
                                                final String GROUP_group_leble = JOBJECT_DATA_QTN_GROUP_C.getString(TAG_group_leble);

                                                // A gid read as the text "null" marks questions
                                                // outside any group: they get no heading and no
                                                // indent. Any other gid gets a "group_no.
                                                // group_leble" heading, and its questions are
                                                // indented.
                                                if (GROUP_gid.equals("null")) {
                                                    // QUESTIONS ARRAY
                                                    parseQuestionsArray(JOBJECT_DATA_QTN_GROUP_C, false);
                                                } else {
                                                    // GROUP HEADING
                                                    TextView textView = new TextView(ExitFormActivity.this);
                                                    textView.setText(GROUP_group_no + ". " + GROUP_group_leble);
                                                    textView.setTextSize(17);
                                                    textView.setPadding(5, 5, 5, 5);
                                                    textView.setTypeface(null, Typeface.NORMAL);
                                                    textView.setTextColor(Color.parseColor("#111111"));
                                                    LinearLayoutID01.addView(textView);
                                                    // Rest of the fields
                                                    parseQuestionsArray(JOBJECT_DATA_QTN_GROUP_C, true);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("JOBJECT_DATA is Null");
                    }

                }
            }

            // Non-200 replies are still read for status and message, so the failure dialog can
            // show the server's reason.
            if (client.responseCode != 200) {
                STATUS = jObj.getString(TAG_STATUS);
                MESSAGE = jObj.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }
    }

    // Parse Question Object
    private void parseQuestionsArray(JSONObject JOBJECT_DATA_QTN_GROUP_C, boolean nested_group) {
        // Walks one group's question array; nested_group changes only the indentation of the views
        // built for it.
        if (JOBJECT_DATA_QTN_GROUP_C != null) {
            try {
                final JSONArray JARRAY_DATA_QTN_GROUP_QUESTION = JOBJECT_DATA_QTN_GROUP_C.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION);
                if (JARRAY_DATA_QTN_GROUP_QUESTION.length() != 0) {
                    // loop each C object
                    for (int i = 0; i < JARRAY_DATA_QTN_GROUP_QUESTION.length(); i++) {

                        // A question missing qid, qn_no, qn_lebel or qn_type throws before
                        // anything is appended. It then neither shows nor counts in
                        // checkAllQuestionsAnswer, and the next question is still read.
                        try {
                            // get the C object at specific index
                            final JSONObject JOBJECT_DATA_QTN_GROUP_QUESTION_C = JARRAY_DATA_QTN_GROUP_QUESTION.getJSONObject(i);
                            System.out.println("C is : " + JOBJECT_DATA_QTN_GROUP_QUESTION_C);
                            if (JOBJECT_DATA_QTN_GROUP_QUESTION_C != null) {
                                final String QUESTION_qid = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getString(TAG_qid);
                                final String QUESTION_qn_no = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getString(TAG_qn_no);
                                final String QUESTION_qn_lebel = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getString(TAG_qn_lebel);
                                final String QUESTION_qn_type = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getString(TAG_qn_type);

                                // Types are matched ignoring case. A type other than text, radio
                                // or checkbox gets no view and no list entry, so it does not block
                                // submission.
                                if (QUESTION_qn_type.equalsIgnoreCase("text")) {
                                    setEditTextAndListener(QUESTION_qid, QUESTION_qn_no, QUESTION_qn_lebel, QUESTION_qn_type);
                                }
                                if (QUESTION_qn_type.equalsIgnoreCase("radio")) {
                                    // OPTIONS ARRAY
                                    parseOptionsArray(JOBJECT_DATA_QTN_GROUP_QUESTION_C, QUESTION_qid, QUESTION_qn_no, QUESTION_qn_lebel, QUESTION_qn_type, nested_group);
                                }
                                if (QUESTION_qn_type.equalsIgnoreCase("checkbox")) {
                                    checkBoxTypeCounter++;
                                    // OPTIONS ARRAY
                                    parseOptionsArray1(JOBJECT_DATA_QTN_GROUP_QUESTION_C, QUESTION_qid, QUESTION_qn_no, QUESTION_qn_lebel, QUESTION_qn_type, nested_group);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Parse Options Object(For For Checkbox)
    private void parseOptionsArray1(JSONObject JOBJECT_DATA_QTN_GROUP_QUESTION_C, String qid, String qn_no, String qn_lebel, String qn_type, boolean nested_group) {
        // The five parallel lists get this question before its options are read. If reading the
        // options fails, the question still holds an empty answer and blocks submission.
        qidList.add(qid);
        qn_noList.add(qn_no);
        qn_lebelList.add(qn_lebel);
        qn_typeList.add(qn_type);
        final_AnswerList.add("");

        if (JOBJECT_DATA_QTN_GROUP_QUESTION_C != null) {
            try {
                final JSONArray JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS);

                // optionsList holds oids and optionsList1 the matching "option_no. option_lebel"
                // labels. An option missing any key is left out of both, which keeps them aligned.
                ArrayList<String> optionsList = new ArrayList<String>(0);
                ArrayList<String> optionsList1 = new ArrayList<String>(0);

                // With an empty options array both lists stay empty. The label and divider still
                // appear but no checkbox does, and getTextValues leaves the answer empty.
                if (JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.length() != 0) {
                    // loop each C object
                    for (int i = 0; i < JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.length(); i++) {

                        try {
                            // get the C object at specific index
                            final JSONObject JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C = JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.getJSONObject(i);
                            System.out.println("C is : " + JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C);
                            if (JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C != null) {
                                final String OPTIONS_oid = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_oid);
                                final String OPTIONS_option_no = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_option_no);
                                final String OPTIONS_option_lebel = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_option_lebel);

                                optionsList.add(OPTIONS_oid);
                                optionsList1.add(OPTIONS_option_no + ". " + OPTIONS_option_lebel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The maps are filled before the views are built; a repeated qid replaces the
                // earlier entry.
                checkBoxMap_qid_to_oid.put(qid, optionsList);
                checkBoxMap_qid_to_option_no_lebel.put(qid, optionsList1);

                System.out.println("checkBoxMap_qid_to_oid: " + checkBoxMap_qid_to_oid.toString());
                System.out.println("checkBoxMap_qid_to_option_no_lebel: " + checkBoxMap_qid_to_option_no_lebel.toString());

                setCheckboxAndListener(qid, qn_no, qn_lebel, optionsList, optionsList1, nested_group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Parse Options Object(For For Radio Button)
    private void parseOptionsArray(JSONObject JOBJECT_DATA_QTN_GROUP_QUESTION_C, String qid, String qn_no, String qn_lebel, String qn_type, boolean nested_group) {
        // Same steps as parseOptionsArray1, but for radio questions: it fills the radio maps and
        // builds a RadioGroup.
        qidList.add(qid);
        qn_noList.add(qn_no);
        qn_lebelList.add(qn_lebel);
        qn_typeList.add(qn_type);
        final_AnswerList.add("");

        if (JOBJECT_DATA_QTN_GROUP_QUESTION_C != null) {
            try {
                final JSONArray JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS = JOBJECT_DATA_QTN_GROUP_QUESTION_C.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS);

                ArrayList<String> optionsList = new ArrayList<String>(0);
                ArrayList<String> optionsList1 = new ArrayList<String>(0);

                if (JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.length() != 0) {
                    // loop each C object
                    for (int i = 0; i < JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.length(); i++) {

                        try {
                            // get the C object at specific index
                            final JSONObject JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C = JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS.getJSONObject(i);
                            System.out.println("C is : " + JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C);
                            if (JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C != null) {
                                final String OPTIONS_oid = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_oid);
                                final String OPTIONS_option_no = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_option_no);
                                final String OPTIONS_option_lebel = JOBJECT_DATA_QTN_GROUP_QUESTION_OPTIONS_C.getString(TAG_option_lebel);

                                optionsList.add(OPTIONS_oid);
                                optionsList1.add(OPTIONS_option_no + ". " + OPTIONS_option_lebel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                radioMap_qid_to_oid.put(qid, optionsList);
                radioMap_qid_to_option_no_lebel.put(qid, optionsList1);

                System.out.println("radioMap_qid_to_oid: " + radioMap_qid_to_oid.toString());
                System.out.println("radioMap_qid_to_option_no_lebel: " + radioMap_qid_to_option_no_lebel.toString());

                setRadioGroupsAndListener(qid, qn_no, qn_lebel, optionsList, optionsList1, nested_group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Create Checkbox and Put Listener On Checkbox
    private void setCheckboxAndListener(final String qid, String qn_no, String qn_lebel, final ArrayList<String> optionsList, final ArrayList<String> optionsList1, boolean nested_group) {
        // Nested questions get two leading spaces on the label and a small left padding on each
        // option.
        if (nested_group == false) {
            TextView textView = new TextView(ExitFormActivity.this);
            textView.setText(qn_no + ". " + qn_lebel);
            textView.setTextSize(16);
            textView.setPadding(5, 5, 5, 5);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#111111"));
            LinearLayoutID01.addView(textView);
        } else {
            TextView textView = new TextView(ExitFormActivity.this);
            textView.setText("  " + qn_no + ". " + qn_lebel);
            textView.setTextSize(16);
            textView.setPadding(5, 5, 5, 5);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#111111"));
            LinearLayoutID01.addView(textView);
        }

        for (int i = 0; i < optionsList.size(); i++) {
            CheckBox checkBox = new CheckBox(ExitFormActivity.this);

            checkBox.setText(optionsList1.get(i));
            checkBox.setTextSize(14);
            checkBox.setTypeface(null, Typeface.NORMAL);
            checkBox.setTextColor(Color.parseColor("#444444"));
            // The view id is the oid as an int. getTextValues matches a checked id back by
            // comparing String.valueOf(id) with the stored oid text, which assumes plain decimal
            // oids without leading zeros. A non-numeric oid throws here and ends this question's
            // remaining views.
            checkBox.setId(Integer.parseInt(optionsList.get(i)));
            checkBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            checkBox.setChecked(false);
            if (nested_group == true) {
                checkBox.setPadding(5, 0, 0, 0);
            }

            LinearLayoutID01.addView(checkBox);

            // The answer is not recorded here. getTextValues rebuilds every checkbox answer from
            // the checked views when Submit is tapped, and this listener hides the keyboard and
            // logs the change.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // getCurrentFocus can return null when no view has focus, and the
                        // resulting exception is caught.
                        InputMethodManager imm = (InputMethodManager) ExitFormActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ExitFormActivity.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // get the CheckBox ID
                    int checkBoxId = buttonView.getId();
                    System.out.println("checkBox id: " + checkBoxId);

                    if (isChecked) {
                        // log the CheckBox ID
                        System.out.println("CHECKED checkBox id: " + checkBoxId);

                        Set<String> qidSet = checkBoxMap_qid_to_oid.keySet();

                        List<String> qidList1 = new ArrayList<String>(0);
                        qidList1.addAll(qidSet);

                        System.out.println("CHECKED checkBox id:(qidSet)" + qidSet.toString());
                        System.out.println("CHECKED checkBox id:(qidList1)" + qidList1.toString());
                        // Checking in Map
                        for (int i = 0; i < checkBoxMap_qid_to_oid.size(); i++) {
                            List<String> arrayList = checkBoxMap_qid_to_oid.get(qidList1.get(i));
                            System.out.println("arrayList(CheckBox Values) in Map: " + arrayList.toString());

                            if (arrayList.contains(String.valueOf(checkBoxId))) {
                                String qid = qidList1.get(i);
                                System.out.println("QID in Map(CheckBox): " + qid);
                                System.out.println("arrayList(CheckBox Values) in Map after matching: " + arrayList.toString());
                                for (int j = 0; j < qidList.size(); j++) {
                                    if (Integer.parseInt(qid) == Integer.parseInt(qidList.get(j))) {
                                    }
                                }
                            }
                        }
                    }

                    if (!isChecked) {
                        System.out.println("UNCHECKED checkBox id: " + checkBoxId);
                    }
                }
            });
        }

        // Divider Line
        View bottombar = new View(this);
        // A 1-pixel grey line with 15-pixel margins above and below closes each question; the
        // radio and text builders add the same divider.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 15, 0, 15);
        bottombar.setLayoutParams(layoutParam);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);
        LinearLayoutID01.addView(bottombar);
    }

    // Create RadioGroup and Put Listener On RadioGroup
    private void setRadioGroupsAndListener(final String qid, String qn_no, String qn_lebel, ArrayList<String> optionsList, ArrayList<String> optionsList1, boolean nested_group) {
        if (nested_group == false) {
            TextView textView = new TextView(ExitFormActivity.this);
            textView.setText(qn_no + ". " + qn_lebel);
            textView.setTextSize(16);
            textView.setPadding(5, 5, 5, 5);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#111111"));
            LinearLayoutID01.addView(textView);
        } else {
            TextView textView = new TextView(ExitFormActivity.this);
            textView.setText("  " + qn_no + ". " + qn_lebel);
            textView.setTextSize(16);
            textView.setPadding(5, 5, 5, 5);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#111111"));
            LinearLayoutID01.addView(textView);
        }

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.clearCheck();
        // The group id is the qid, so the listener reads the question from group.getId(). The
        // button ids below are oids, so checkedId is the chosen oid.
        radioGroup.setId(Integer.parseInt(qid));
        final RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        if (nested_group == true) {
            radioGroup.setPadding(5, 0, 0, 0);
        }

        for (int i = 0; i < optionsList.size(); i++) {
            RadioButton radioButton = new RadioButton(ExitFormActivity.this);

            radioButton.setText(optionsList1.get(i));
            radioButton.setTextSize(14);
            radioButton.setTypeface(null, Typeface.NORMAL);
            radioButton.setTextColor(Color.parseColor("#444444"));
            // A non-numeric oid throws here before the group is added to the layout.
            // parseOptionsArray catches it, and the question's answer stays empty.
            radioButton.setId(Integer.parseInt(optionsList.get(i)));

            radioGroup.addView(radioButton, rprms);
        }

        LinearLayoutID01.addView(radioGroup);

        // Divider Line
        View bottombar = new View(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 15, 0, 15);
        bottombar.setLayoutParams(layoutParam);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);
        LinearLayoutID01.addView(bottombar);

        // Stores the chosen oid as a quoted JSON string at the question's position in
        // final_AnswerList: choosing oid 12 in the group of qid 7 sets that entry to "\"12\"". A
        // RadioGroup keeps one choice, so a later pick replaces the earlier one.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                try {
                    InputMethodManager imm = (InputMethodManager) ExitFormActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ExitFormActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int QID = group.getId();
                int radioId = group.getId();
                System.out.println("radioGroup id: " + radioId);

                // Checking in Map
                for (int i = 0; i < radioMap_qid_to_oid.size(); i++) {
                    if (radioMap_qid_to_oid.containsKey(String.valueOf(radioId))) {
                        System.out.println("radioGroup id found in Map.");
                        List<String> arrayList = radioMap_qid_to_oid.get(String.valueOf(radioId));
                        System.out.println("QID : " + QID);
                        System.out.println("checkedId : " + checkedId);
                        System.out.println("arrayList in Map: " + arrayList.toString());
                    }
                }

                // Compares ints, so qids "07" and "7" match, and every list entry holding this qid
                // is set.
                for (int i1 = 0; i1 < qidList.size(); i1++) {
                    if (QID == Integer.parseInt(qidList.get(i1))) {
                        final_AnswerList.set(i1, "\"" + String.valueOf(checkedId) + "\"");
                        System.out.println("final_AnswerList: " + final_AnswerList.toString());
                    }
                }
            }
        });
    }

    // Create Textbox and Put Listener On Textbox
    private void setEditTextAndListener(final String qid, String qn_no, String qn_lebel, String qn_type) {
        // A text question is appended to the five parallel lists and to the three text lists. It
        // then shows a label, a five-line bordered input whose id is the qid, and a divider.
        qidList.add(qid);
        qn_noList.add(qn_no);
        qn_lebelList.add(qn_lebel);
        qn_typeList.add(qn_type);
        final_AnswerList.add("");

        editTextMultiLine_textLabelAndNoList.add(qn_no + ". " + qn_lebel);
        editTextMultiLine_IDList.add(qid);
        editTextMultiLine_ValueList.add("");
        System.out.println("editTextMultiLine_ValueList: " + editTextMultiLine_ValueList.toString());

        TextView textView = new TextView(ExitFormActivity.this);
        textView.setText(qn_no + ". " + qn_lebel);
        textView.setTextSize(16);
        textView.setPadding(5, 5, 5, 10);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#111111"));
        LinearLayoutID01.addView(textView);

        final EditText texInput = new EditText(ExitFormActivity.this);

        // afterTextChanged uses this id to find the question in both list sets. A non-numeric qid
        // throws here after the lists were appended, leaving an empty answer with no input.
        texInput.setId(Integer.parseInt(qid));
        texInput.setSingleLine(false);
        // IME_FLAG_NO_ENTER_ACTION together with a multi-line input type makes Enter insert a
        // newline instead of firing an editor action.
        texInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        texInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        texInput.setTextSize(14);
        texInput.setTypeface(null, Typeface.NORMAL);
        texInput.setTextColor(Color.parseColor("#444444"));
        texInput.setPadding(5, 5, 5, 5);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(5, 5, 5, 5);
        texInput.setLayoutParams(lParams);

        texInput.setGravity(Gravity.TOP);
        texInput.setBackgroundResource(R.drawable.box);
        // Fixed at five lines; longer text scrolls inside the box through the scrolling movement
        // method.
        texInput.setLines(5);
        texInput.setMaxLines(5);
        texInput.setVerticalScrollBarEnabled(true);
        texInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        texInput.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        texInput.setClickable(true);
        texInput.setFocusableInTouchMode(true);

        LinearLayoutID01.addView(texInput);

        // Divider Line
        View bottombar = new View(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 15, 0, 15);
        bottombar.setLayoutParams(layoutParam);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);
        LinearLayoutID01.addView(bottombar);

        // EditText Focus Changed Event
        texInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // EditText Text Changed Event
        texInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // stores the new text as this question's answer
            public void afterTextChanged(Editable s) {
                int id = texInput.getId();
                int QID = texInput.getId();
                System.out.println("EditText id: " + id);
                System.out.println("QID: " + QID);

                // Each input's qid was appended to editTextMultiLine_IDList before the input was
                // created, so a match exists. pos ends as the last matching index.
                int pos = 0;
                for (int ii = 0; ii < editTextMultiLine_IDList.size(); ii++) {
                    String ID = editTextMultiLine_IDList.get(ii);
                    System.out.println("ID: " + ID);
                    if (Integer.parseInt(ID) == id) {
                        System.out.println("ID==id at POS: " + ii);
                        pos = ii;
                    }
                }

                System.out.println("afterTextChanged(Editable s): " + s.toString());
                editTextMultiLine_ValueList.set(pos, s.toString());
                System.out.println("editTextMultiLine_ValueList: " + editTextMultiLine_ValueList.toString());

                for (int i1 = 0; i1 < qidList.size(); i1++) {
                    if (QID == Integer.parseInt(qidList.get(i1))) {
                        // Each edit replaces the answer with the whole current text as a JSON
                        // string, so quotes and backslashes in it keep ans a JSON array. Erased
                        // text leaves the question unanswered.
                        final_AnswerList.set(i1, TextUtils.isEmpty(s) ? "" : JSONObject.quote(s.toString()));
                        System.out.println("final_AnswerList: " + final_AnswerList.toString());
                    }
                }
            }
        });
    }

    /**
     * Checks the eight fixed fields in screen order and stops at the first empty one, which alone
     * gets the "Required field!" error and focus. With designation filled and region empty, region
     * is flagged and branch is not examined this time. Only when all eight are filled does it go
     * on to getTextValues.
     */
    private void validateData() {
        EditText focusView = null;
        boolean cancel = false;

        // Check that the required fields are filled in.
        if (TextUtils.isEmpty(exitFormEmployeeDesignationEditTextID.getText().toString())) {
            exitFormEmployeeDesignationEditTextID.setError("Required field!");
            focusView = exitFormEmployeeDesignationEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeRegionEditTextID.getText().toString())) {
            exitFormEmployeeRegionEditTextID.setError("Required field!");
            focusView = exitFormEmployeeRegionEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeBranchEditTextID.getText().toString())) {
            exitFormEmployeeBranchEditTextID.setError("Required field!");
            focusView = exitFormEmployeeBranchEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeReportingToEditTextID.getText().toString())) {
            exitFormEmployeeReportingToEditTextID.setError("Required field!");
            focusView = exitFormEmployeeReportingToEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeDOJEditTextID.getText().toString())) {
            exitFormEmployeeDOJEditTextID.setError("Required field!");
            focusView = exitFormEmployeeDOJEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeLastDayEditTextID.getText().toString())) {
            exitFormEmployeeLastDayEditTextID.setError("Required field!");
            focusView = exitFormEmployeeLastDayEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeTotalExpEditTextID.getText().toString())) {
            exitFormEmployeeTotalExpEditTextID.setError("Required field!");
            focusView = exitFormEmployeeTotalExpEditTextID;
            cancel = true;
        } else if (TextUtils.isEmpty(exitFormEmployeeRSOMEditTextID.getText().toString())) {
            exitFormEmployeeRSOMEditTextID.setError("Required field!");
            focusView = exitFormEmployeeRSOMEditTextID;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Perform The Task
            getTextValues();
        }
    }

    /**
     * Rebuilds checkbox answers from the current views, snapshots the fixed fields, and submits
     * only when every question has an answer.
     */
    private void getTextValues() {
        // Getting Values From CheckBox
        List<Integer> listOfSelectedCheckBoxId = new ArrayList<Integer>();
        // Checking under the form layout
        for (int i = 0; i < LinearLayoutID01.getChildCount(); ++i) {
            // Only direct children are checked. Radio buttons sit inside their RadioGroup and are
            // not seen here, while checkboxes were added directly to this layout.
            View nextChild = LinearLayoutID01.getChildAt(i);
            if (nextChild instanceof CheckBox) {
                if (((CheckBox) nextChild).isChecked()) {
                    listOfSelectedCheckBoxId.add(nextChild.getId());
                }
            }
        }

        Set<String> qidSet = checkBoxMap_qid_to_oid.keySet();
        List<String> qidList1 = new ArrayList<String>(0);
        qidList1.addAll(qidSet);
        System.out.println("CHECKED checkBox id:(qidSet)" + qidSet.toString());
        System.out.println("CHECKED checkBox id:(qidList1)" + qidList1.toString());

        // Checking in Map
        for (int i = 0; i < checkBoxMap_qid_to_oid.size(); i++) {
            List<String> arrayList = checkBoxMap_qid_to_oid.get(qidList1.get(i));
            System.out.println("arrayList(CheckBox Values) in Map: " + arrayList.toString());
            // Cleared for each question so the comma list holds only that question's checked oids.
            // The answer is emptied too, so options unticked since an earlier attempt are not kept.
            globalSBuilder.delete(0, globalSBuilder.length());
            final_AnswerList.set(qidList.indexOf(qidList1.get(i)), "");
            // Appends each checked id that belongs to this question, in the order the checkboxes
            // appear, and rewrites the answer each time. Ticking oids 12 and 15 yields
            // "\"12,15,\"" with a trailing comma. If nothing is ticked the answer stays empty and
            // submission is refused.
            for (int k = 0; k < listOfSelectedCheckBoxId.size(); k++) {
                if (arrayList.contains(String.valueOf(listOfSelectedCheckBoxId.get(k)))) {
                    String qid = qidList1.get(i);
                    System.out.println("QID in Map(CheckBox): " + qid);
                    System.out.println("arrayList(CheckBox Values) in Map after matching: " + arrayList.toString());

                    for (int j = 0; j < qidList.size(); j++) {
                        if (Integer.parseInt(qid) == Integer.parseInt(qidList.get(j))) {
                            globalSBuilder.append(listOfSelectedCheckBoxId.get(k) + ",");
                            final_AnswerList.set(j, "\"" + globalSBuilder + "\"");
                            System.out.println("final_AnswerList: " + final_AnswerList.toString());
                        }
                    }
                }
            }
        }

        System.out.println("listOfSelectedCheckBoxId: " + listOfSelectedCheckBoxId.toString());

        EmployeeDesignation = exitFormEmployeeDesignationEditTextID.getText().toString();
        EmployeeRegion = exitFormEmployeeRegionEditTextID.getText().toString();
        EmployeeBranch = exitFormEmployeeBranchEditTextID.getText().toString();
        EmployeeReportingTo = exitFormEmployeeReportingToEditTextID.getText().toString();
        EmployeeDOJ = exitFormEmployeeDOJEditTextID.getText().toString();
        EmployeeDOL = exitFormEmployeeLastDayEditTextID.getText().toString();
        EmployeeTotalExp = exitFormEmployeeTotalExpEditTextID.getText().toString();
        EmployeeRSOM = exitFormEmployeeRSOMEditTextID.getText().toString();

        // Runs after the checkbox answers are rebuilt, so the current ticks count.
        boolean checkAllQuestionsAnswer = checkAllQuestionsAnswer();

        // validateData has already rejected empty fixed fields, so reaching the toast here in
        // practice means an unanswered question.
        if (!EmployeeDesignation.equalsIgnoreCase("") && !EmployeeRegion.equalsIgnoreCase("") && !EmployeeBranch.equalsIgnoreCase("") &&
                !EmployeeReportingTo.equalsIgnoreCase("") && !EmployeeDOJ.equalsIgnoreCase("") && !EmployeeDOL.equalsIgnoreCase("")
                && !EmployeeTotalExp.equalsIgnoreCase("") && !EmployeeRSOM.equalsIgnoreCase("") && checkAllQuestionsAnswer == true) {
            // ok task
            sendDataForSubmit();
        } else {
            // Show failure message
            Toast.makeText(ExitFormActivity.this, "All Questions are mandatory to Answer!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true for an empty list, so a form with no questions passes and submits "[]" for both
     * qns and ans.
     */
    private boolean checkAllQuestionsAnswer() {
        if (final_AnswerList.contains("")) {
            return false;
        }
        return true;
    }

    private void sendDataForSubmit() {
        // Showing Progressbar
        progressDialog.setMessage("Submitting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Requesting for Server to start Job
        client = new RestFullClient(Constants.BASE_URL + Constants.SUBMIT_EXIT_QUESTIONS_RELATIVE_URI);
        // Sends the same associate_id as the load request, followed by the eight fixed fields
        // under the server's parameter names.
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: " + prefs.getString("USERID", ""));

        client.AddParam("designation", EmployeeDesignation);
        System.out.println("designation: " + EmployeeDesignation);

        client.AddParam("region", EmployeeRegion);
        System.out.println("region: " + EmployeeRegion);

        client.AddParam("branch", EmployeeBranch);
        System.out.println("branch: " + EmployeeBranch);

        client.AddParam("reporting_to", EmployeeReportingTo);
        System.out.println("reporting_to: " + EmployeeReportingTo);

        client.AddParam("doj", EmployeeDOJ);
        System.out.println("doj: " + EmployeeDOJ);

        client.AddParam("last_day_service", EmployeeDOL);
        System.out.println("last_day_service: " + EmployeeDOL);

        client.AddParam("total_exp", EmployeeTotalExp);
        System.out.println("total_exp: " + EmployeeTotalExp);

        client.AddParam("rsom", EmployeeRSOM);
        System.out.println("rsom: " + EmployeeRSOM);

        // List.toString sends both lists as bracketed, comma-separated text. qids "3" and "7" go
        // as [3, 7], and the answers pair with them by position as a JSON array of strings, e.g.
        // ["5", "12,15,"].
        client.AddParam("qns", qidList.toString());
        System.out.println("qns: " + qidList.toString());

        client.AddParam("ans", final_AnswerList.toString());
        System.out.println("ans: " + final_AnswerList.toString());

        // Unlike the load, parsing stays on the worker thread because
        // receiveDataForServerResponse2 touches no views; handler2 then shows the dialog on the
        // main thread. The non-cancelable progress dialog blocks the form until handler2 dismisses
        // it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                receiveDataForServerResponse2(client.jObj);
                handler2.sendEmptyMessage(0);
            }
        });
        t.start();
    }

    /**
     * Reads status and message the same way for any response code; the two branches differ only in
     * their log text. Missing keys or no reply end in the catch's failure values.
     */
    private void receiveDataForServerResponse2(JSONObject jObj) {
        try {
            if (client.responseCode == 200) {
                STATUS = jObj.getString(TAG_STATUS);
                MESSAGE = jObj.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
            }

            if (client.responseCode != 200) {
                STATUS = jObj.getString(TAG_STATUS);
                MESSAGE = jObj.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }
    }

    /**
     * Not cancelable, so only OK dismisses it, and OK closes the screen with the exit animation.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitFormActivity.this);
        builder.setTitle("Success!");
        builder.setMessage(MESSAGE);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackPressed();
            }
        });

        builder.show();
    }

    /**
     * Cancelable with a plain OK, which leaves the filled form in place for another try.
     */
    private void showFailureDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitFormActivity.this);
        builder.setTitle("Failed!");
        builder.setMessage("\nReason: " + MESSAGE);
        builder.setPositiveButton("OK", null);

        builder.show();
    }

    /**
     * Not cancelable; OK closes the screen because the form could not be loaded.
     */
    private void showFailureDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitFormActivity.this);
        builder.setTitle("Failed!");
        builder.setMessage("\nReason: " + MESSAGE);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackPressed();
            }
        });

        builder.show();
    }

    @Override
    public void onBackPressed() {
        // The back key, the top-bar arrow and the closing dialogs all pass through here.
        // overridePendingTransition right after finish makes these slide animations replace the
        // default exit animation.
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window. Setting it to null in
        // finally makes later handler null checks skip it.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
        super.onDestroy();
    }
}
