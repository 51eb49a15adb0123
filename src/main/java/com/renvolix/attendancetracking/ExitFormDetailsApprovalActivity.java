/*
 * Shows one exit form for a team lead to approve or reject. It fetches the form by the id passed
 * in the launching Intent, fills the fixed employee fields, and builds each answer as views
 * appended to LinearLayoutID01. Each request creates a new client in the shared client field and
 * runs it on a worker thread. The reply is parsed into the shared STATUS and MESSAGE fields, then
 * a Handler decides on the main thread what to show. Approve and Reject buttons appear only after
 * a successful form load, and both result dialogs and the back arrow leave through onBackPressed,
 * which returns to ExitFormApprovalActivity.
 */
package com.renvolix.attendancetracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitFormDetailsApprovalActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * One dialog is shared by both requests, and only its message changes between them. onDestroy
     * sets it to null, which is why the handlers check for null before dismissing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by each request. Both parsers and both handlers read responseCode and jObj from
     * whichever client was assigned last, not from a client passed to them.
     */
    private RestFullClient client;

    private ImageView exitformdetailstopbarbackImageViewID;
    /**
     * Every view built at run time is appended here in parse order: group headers, questions,
     * options, dividers, and finally the Approve/Reject row.
     */
    private LinearLayout LinearLayoutID01;

    private TextView textViewIDEmployeeName, textViewIDEmployeeCode, textViewIDEmployeeDesignation, textViewIDEmployeeRegion, textViewIDEmployeeBranch;
    private TextView textViewIDEmployeeReportingTo, textViewIDEmployeeDOJ, textViewIDEmployeeLastDay, textViewIDEmployeeTotalExp, textViewIDEmployeeRSOM;

    /**
     * Keys read at the top level of every reply, for both the form request and the approve/reject
     * request.
     */
    private String TAG_STATUS = "status", TAG_ERROR = "error", TAG_MESSAGE = "message";
    /**
     * Written by both parsers and read by both handlers and both dialogs. The comparisons ignore
     * case, so a status of "True" counts the same as "true".
     */
    private String STATUS = "", ERROR = "", MESSAGE = "";

    /**
     * Describe the reply shape: data.users is an object, data.form_dtls.group is an array of
     * groups, each group holds a question array, and each question holds an ans array.
     */
    private String TAG_JOBJECT_DATA = "data", TAG_JOBJECT_DATA_QTN = "form_dtls", TAG_JARRAY_DATA_QTN_GROUP = "group", TAG_JARRAY_DATA_QTN_GROUP_QUESTION = "question", TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS = "ans", TAG_JOBJECT_USER = "users";
    private JSONObject JOBJECT_DATA = null, JOBJECT_QTN = null, JOBJECT_USER = null;

    private String TAG_gid = "group_id", TAG_group_no = "group_no", TAG_group_leble = "group_leble";
    private String TAG_qid = "qn_id", TAG_qn_no = "qn_no", TAG_qn_lebel = "qn_lebel", TAG_qn_type = "qn_type";
    private String TAG_oid = "option_id", TAG_option_no = "option_no", TAG_option_lebel = "option_lebel", TAG_text_ans = "text_ans";

    private String TAG_USERFIRSTNAME = "first_name", TAG_USERLASTNAME = "last_name", TAG_USERISDCODE = "isd_code",
            TAG_USERdesignation = "designation", TAG_USERregion = "region", TAG_USERbranch = "branch",
            TAG_USERreporting_to = "reporting_to", TAG_USERdoj = "doj", TAG_USERlast_day_service = "last_day_service",
            TAG_USERtotal_exp = "total_exp", TAG_USERrsom = "rsom";

    /**
     * Filled only by receiveDataForServerResponse1 and shown only through setUserDetails.
     */
    private String EmployeeFName, EmployeeLName, EmployeeCode, EmployeeDesignation, EmployeeRegion,
            EmployeeBranch, EmployeeReportingTo, EmployeeDOJ, EmployeeDOL, EmployeeTotalExp, EmployeeRSOM;

    /**
     * Stays empty when the Intent has no "ID" extra, and the request is still sent with that empty
     * id.
     */
    private String FORM_ID = "";
    /**
     * Holds at most the one id added in onCreate. This list is what approve or reject submits, and
     * handler2 clears it after a successful submit.
     */
    private List<String> formid_List = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_form_details_approval);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.exit_form_details_topbar);

        // Must run before the back-arrow listener is set and before the request starts, because
        // both use the views and the progressDialog it creates.
        initAllViews();

        Intent intent = getIntent();
        if (intent.hasExtra("ID")) {
            FORM_ID = intent.getStringExtra("ID");
            System.out.println("FORM_ID: "+ FORM_ID);

            // The id is kept in a list because the approve/reject request sends a list of ids.
            formid_List.add(FORM_ID);
        }

        exitformdetailstopbarbackImageViewID.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExitFormDetailsApprovalActivity.this.onBackPressed();
                    }
                }
        );

        // Connectivity is checked only before this first load. Without a connection a toast
        // appears, the employee fields stay as the layout left them, and no buttons are added.
        if(CommonUtils.isInternelAvailable(ExitFormDetailsApprovalActivity.this)) {
            requestFormDetails1();
        }
        else {
            Toast.makeText(ExitFormDetailsApprovalActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }

    }

    private void initAllViews() {
        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        exitformdetailstopbarbackImageViewID = (ImageView) findViewById(R.id.exitformdetailstopbarbackImageViewID);
        LinearLayoutID01 = (LinearLayout) findViewById(R.id.LinearLayoutID01);

        textViewIDEmployeeName = (TextView) findViewById(R.id.textViewIDEmployeeName);
        textViewIDEmployeeCode = (TextView) findViewById(R.id.textViewIDEmployeeCode);
        textViewIDEmployeeDesignation = (TextView) findViewById(R.id.textViewIDEmployeeDesignation);
        textViewIDEmployeeRegion = (TextView) findViewById(R.id.textViewIDEmployeeRegion);
        textViewIDEmployeeBranch = (TextView) findViewById(R.id.textViewIDEmployeeBranch);
        textViewIDEmployeeReportingTo = (TextView) findViewById(R.id.textViewIDEmployeeReportingTo);
        textViewIDEmployeeDOJ = (TextView) findViewById(R.id.textViewIDEmployeeDOJ);
        textViewIDEmployeeLastDay = (TextView) findViewById(R.id.textViewIDEmployeeLastDay);
        textViewIDEmployeeTotalExp = (TextView) findViewById(R.id.textViewIDEmployeeTotalExp);
        textViewIDEmployeeRSOM = (TextView) findViewById(R.id.textViewIDEmployeeRSOM);

        // Created once here and reused by every request for the life of the screen.
        progressDialog = new ProgressDialog(ExitFormDetailsApprovalActivity.this);

    }

    private void requestFormDetails1() {

        progressDialog.setMessage("Loading... Please wait!");
        // Non-cancelable so the dialog cannot be dismissed while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A fresh client for each request, so values from an earlier request do not carry over
        // into this one.
        client = new RestFullClient(Constants.BASE_URL + Constants.GET_EXIT_FORM_BY_ID_RELATIVE_URI);
        client.AddParam("id", FORM_ID);
        System.out.println("id: "+FORM_ID);

        // The request runs on a worker thread as in SendRequestForApproveOrReject, so a slow
        // network does not freeze the screen. The parse has to run on the main thread because
        // receiveDataForServerResponse1 creates and adds views, so the worker hands it to
        // runOnUiThread.
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    // If Execute throws, the error is printed and the flow goes on, so the handler
                    // still runs and dismisses the progress dialog. If jObj is then null, the
                    // parser's catch records a failure.
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ExitFormDetailsApprovalActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Parsing comes before the message, and sendEmptyMessage only queues work
                        // on the main looper. handleMessage therefore runs after this runnable
                        // returns, with STATUS and MESSAGE already set.
                        receiveDataForServerResponse1(client.jObj);
                        handler1.sendEmptyMessage(0);
                    }
                });

            }
        });
        t.start();
    }

    // Handles the response of the form details request
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was destroyed (turned, or closed by the system)
            // is dropped: its window is gone.
            if (isDestroyed()) {
                return;
            }

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The response-code and status checks are separate ifs. A 200 reply whose status is
            // neither "true" nor "false" dismisses the progress dialog and shows nothing else.
            if (client.responseCode == 200) {

                if (STATUS.equalsIgnoreCase("true")) {

                    // The button row is built here rather than in the layout, so it appears only
                    // once the form has loaded with status true.
                    LinearLayout myLayout = new LinearLayout(ExitFormDetailsApprovalActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, 0);
                    myLayout.setLayoutParams(layoutParams);
                    myLayout.setOrientation(LinearLayout. HORIZONTAL);

                    // Each button is given half the display width. For example, a 1080-pixel
                    // display gives each button 540.
                    int displayWidth = getWindowManager().getDefaultDisplay().getWidth();

                    Button approveButton = new Button(ExitFormDetailsApprovalActivity.this);
                    approveButton.setWidth(displayWidth/2);
                    LinearLayout.LayoutParams buttonLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonLayoutParams1.setMargins(10, 0, 0, 25);
                    approveButton.setText("Approve");
                    approveButton.setTextSize(17);
                    approveButton.setLayoutParams(buttonLayoutParams1);
                    approveButton.setTypeface(null, Typeface.BOLD);
                    approveButton.setBackgroundColor(Color.parseColor("#43A047"));
                    approveButton.setTextColor(Color.parseColor("#ffffff"));

                    Button rejectButton = new Button(ExitFormDetailsApprovalActivity.this);
                    rejectButton.setWidth(displayWidth/2);
                    LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonLayoutParams2.setMargins(10, 0, 0, 25);
                    rejectButton.setText("Reject");
                    rejectButton.setTextSize(17);
                    rejectButton.setLayoutParams(buttonLayoutParams2);
                    rejectButton.setTypeface(null, Typeface.BOLD);
                    rejectButton.setBackgroundColor(Color.parseColor("#F44336"));
                    rejectButton.setTextColor(Color.parseColor("#ffffff"));

                    myLayout.addView(approveButton);
                    myLayout.addView(rejectButton);

                    // Added after receiveDataForServerResponse1 has appended every form view, so
                    // the row sits at the bottom of the form.
                    LinearLayoutID01.addView(myLayout);

                    approveButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        if(CommonUtils.isInternelAvailable(ExitFormDetailsApprovalActivity.this)) {
                                            // Sends the one-element id list. With FORM_ID "42",
                                            // the request carries "[42]" as its ids value.
                                            SendRequestForApproveOrReject(formid_List, "approve");
                                        }
                                        else {
                                            Toast.makeText(ExitFormDetailsApprovalActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );

                    rejectButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        if(CommonUtils.isInternelAvailable(ExitFormDetailsApprovalActivity.this)) {
                                            SendRequestForApproveOrReject(formid_List, "reject");

                                        }
                                        else {
                                            Toast.makeText(ExitFormDetailsApprovalActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );

                }

                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog2();
                }
            }

            if (client.responseCode != 200) {
                showFailureDialog2();
            }

        }

    };

    /**
     * Reads status and message, then data.users, then data.form_dtls.group. A missing top-level or
     * user key throws to the outer catch, which records a failure and skips the form part even
     * when the server said true. Each group has its own try, so one bad group is skipped while the
     * rest are still drawn.
     */
    private void receiveDataForServerResponse1(JSONObject jobject) {
        try {

            if (client.responseCode == 200) {

                STATUS = jobject.getString(TAG_STATUS);
                MESSAGE = jobject.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);

                if (STATUS.equalsIgnoreCase("true")) {

                    JOBJECT_DATA = jobject.getJSONObject(TAG_JOBJECT_DATA);
                    System.out.println("JOBJECT_DATA: "+ JOBJECT_DATA.toString());

                    if(JOBJECT_DATA != null) {

                        if(JOBJECT_DATA.has(TAG_JOBJECT_USER)) {
                            JOBJECT_USER = JOBJECT_DATA.getJSONObject(TAG_JOBJECT_USER);
                            System.out.println("JOBJECT_USER: "+ JOBJECT_USER.toString());

                            // The employee code shown on screen is read from the isd_code key.
                            EmployeeCode = JOBJECT_USER.getString(TAG_USERISDCODE);
                            System.out.println("EmployeeCode: " + EmployeeCode);
                            EmployeeFName = JOBJECT_USER.getString(TAG_USERFIRSTNAME);
                            System.out.println("EmployeeFName: " + EmployeeFName);
                            EmployeeLName = JOBJECT_USER.getString(TAG_USERLASTNAME);
                            System.out.println("EmployeeLName: " + EmployeeLName);
                            EmployeeDesignation = JOBJECT_USER.getString(TAG_USERdesignation);
                            System.out.println("EmployeeDesignation: " + EmployeeDesignation);
                            EmployeeRegion = JOBJECT_USER.getString(TAG_USERregion);
                            System.out.println("EmployeeRegion: " + EmployeeRegion);
                            EmployeeBranch = JOBJECT_USER.getString(TAG_USERbranch);
                            System.out.println("EmployeeBranch: " + EmployeeBranch);
                            EmployeeReportingTo = JOBJECT_USER.getString(TAG_USERreporting_to);
                            System.out.println("EmployeeReportingTo: " + EmployeeReportingTo);
                            EmployeeDOJ = JOBJECT_USER.getString(TAG_USERdoj);
                            System.out.println("EmployeeDOJ: " + EmployeeDOJ);
                            EmployeeDOL = JOBJECT_USER.getString(TAG_USERlast_day_service);
                            System.out.println("EmployeeDOL: " + EmployeeDOL);
                            EmployeeTotalExp = JOBJECT_USER.getString(TAG_USERtotal_exp);
                            System.out.println("EmployeeTotalExp: " + EmployeeTotalExp);
                            EmployeeRSOM = JOBJECT_USER.getString(TAG_USERrsom);
                            System.out.println("EmployeeRSOM: " + EmployeeRSOM);

                            // Runs before the groups are parsed, so the fixed fields are filled
                            // before any dynamic views are appended. It runs on the main thread
                            // because this whole parse runs through runOnUiThread.
                            setUserDetails();

                        }


                        if(JOBJECT_DATA.has(TAG_JOBJECT_DATA_QTN)) {
                            JOBJECT_QTN = JOBJECT_DATA.getJSONObject(TAG_JOBJECT_DATA_QTN);
                            System.out.println("JOBJECT_QTN(form_dtls): "+ JOBJECT_QTN.toString());

                            if(JOBJECT_QTN.has(TAG_JARRAY_DATA_QTN_GROUP)) {

                                JSONArray groups = JOBJECT_QTN.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP);

                                if(groups.length() != 0) {

                                    // Groups are drawn in array order. A group whose object lacks
                                    // group_id, group_no or group_leble throws, and the catch
                                    // below skips that group entirely.
                                    for (int i = 0; i < groups.length(); i++) {

                                        try {

                                            JSONObject jsonObject = groups.getJSONObject(i);
                                            System.out.println("C is : " + jsonObject);

                                            if (jsonObject != null) {

                                                String gid = jsonObject.getString(TAG_gid);
                                                String group_no = jsonObject.getString(TAG_group_no);
                                                String group_leble = jsonObject.getString(TAG_group_leble);

                                                // a "null" group id means the questions are not grouped
                                                if (gid.equals("null")) {
                                                    parseQuestionsArray(jsonObject, false);
                                                } else {
                                                    // For example, group_no "2" and label "Work life"
                                                    // give the header "2. Work life". Its size of 17 is
                                                    // one step above the question headers, which use 16.
                                                    TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
                                                    myTextView1.setText(group_no + ". " + group_leble);
                                                    myTextView1.setTextSize(17);
                                                    myTextView1.setPadding(5, 5, 5, 5);
                                                    myTextView1.setTypeface(null, Typeface.NORMAL);
                                                    myTextView1.setTextColor(Color.parseColor("#111111"));

                                                    LinearLayoutID01.addView(myTextView1);

                                                    // The true flag makes radio and checkbox questions
                                                    // under this header indent their labels and options
                                                    // further.
                                                    parseQuestionsArray(jsonObject, true);

                                                }

                                            }

                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }

                            }

                        }

                    }else {
                        System.out.println("JOBJECT_DATA is Null");
                    }

                }

            }

            // Non-200 responses are still read for status and message, so showFailureDialog2 can
            // show the server's reason. If the body lacks those keys, the catch below sets a
            // failure.
            if (client.responseCode != 200) {

                STATUS = jobject.getString(TAG_STATUS);
                MESSAGE = jobject.getString(TAG_MESSAGE);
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
     * Each setText("") runs just before the real value is set. The name is first and last joined
     * with a space, so "Ann" and "Lee" show as "Ann Lee".
     */
    private void setUserDetails() {

        textViewIDEmployeeName.setText("");
        textViewIDEmployeeName.setText(EmployeeFName+" "+EmployeeLName);

        textViewIDEmployeeCode.setText("");
        textViewIDEmployeeCode.setText(EmployeeCode);

        textViewIDEmployeeDesignation.setText("");
        textViewIDEmployeeDesignation.setText(EmployeeDesignation);

        textViewIDEmployeeRegion.setText("");
        textViewIDEmployeeRegion.setText(EmployeeRegion);

        textViewIDEmployeeBranch.setText("");
        textViewIDEmployeeBranch.setText(EmployeeBranch);

        textViewIDEmployeeReportingTo.setText("");
        textViewIDEmployeeReportingTo.setText(EmployeeReportingTo);

        textViewIDEmployeeDOJ.setText("");
        textViewIDEmployeeDOJ.setText(EmployeeDOJ);

        textViewIDEmployeeLastDay.setText("");
        textViewIDEmployeeLastDay.setText(EmployeeDOL);

        textViewIDEmployeeTotalExp.setText("");
        textViewIDEmployeeTotalExp.setText(EmployeeTotalExp);

        textViewIDEmployeeRSOM.setText("");
        textViewIDEmployeeRSOM.setText(EmployeeRSOM);

    }

    /**
     * Reads the question array and sends each question to a drawing method chosen by qn_type,
     * ignoring case. A type other than text, radio or checkbox draws nothing. A question missing
     * any of its four keys is skipped by the inner catch. A missing question array ends the group
     * at the outer catch, after any group header was already added.
     */
    private void parseQuestionsArray(JSONObject qtn, boolean isIncludeGroup) {

        JSONArray question = null;
        String qid = "";
        String qn_no = "";
        String qn_lebel = "";
        String qn_type = "";

        if (qtn != null) {

            try {

                question = qtn.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION);

                if(question.length() != 0) {
                    for (int j = 0; j < question.length(); j++) {

                        try {
                            JSONObject jobj = question.getJSONObject(j);
                            System.out.println("C is : " + jobj);

                            if (jobj != null) {

                                qid = jobj.getString(TAG_qid);
                                qn_no = jobj.getString(TAG_qn_no);
                                qn_lebel = jobj.getString(TAG_qn_lebel);
                                qn_type = jobj.getString(TAG_qn_type);

                                if (qn_type.equalsIgnoreCase("text")) {
                                    // This call takes no group flag, so text questions use the
                                    // same indent whether or not they sit under a group header.
                                    setTextTypeAnswer(jobj, qid, qn_no, qn_lebel, qn_type);
                                }

                                if (qn_type.equalsIgnoreCase("radio")) {
                                    parseOptionsArray(jobj, qid, qn_no, qn_lebel, qn_type, isIncludeGroup);
                                }

                                if (qn_type.equalsIgnoreCase("checkbox")) {
                                    parseOptionsArray1(jobj, qid, qn_no, qn_lebel, qn_type, isIncludeGroup);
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

    /**
     * Handles checkbox questions. All three keys are read before either list is appended, so an
     * option missing any key is skipped whole and option_ID and option_VALUE keep the same length.
     * If ans is missing, the outer catch skips setCheckboxAnswers, and no question header is
     * drawn.
     */
    private void parseOptionsArray1(JSONObject jobj, String qid, String qn_no, String qn_lebel, String qn_type, boolean isIncludeGroup) {

        JSONArray option = null;
        String oid = "";
        String option_no = "";
        String option_lebel = "";

        if (jobj != null) {

            try {

                option = jobj.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS);

                ArrayList<String> option_ID = new ArrayList<String>(0);
                // Index-aligned with option_ID. Each entry is the display text: option_no "1" with
                // label "Yes" becomes "1. Yes".
                ArrayList<String> option_VALUE = new ArrayList<String>(0);

                if(option.length() != 0) {

                    for (int k = 0; k < option.length(); k++) {

                        try {

                            JSONObject jobjOption = option.getJSONObject(k);
                            System.out.println("C is : " + jobjOption);

                            if (jobjOption != null) {

                                oid = jobjOption.getString(TAG_oid);
                                option_no = jobjOption.getString(TAG_option_no);
                                option_lebel = jobjOption.getString(TAG_option_lebel);

                                option_ID.add(oid);
                                option_VALUE.add(option_no + ". " + option_lebel);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                // Called even when ans is empty. In that case only the question header and the
                // divider are drawn.
                setCheckboxAnswers(qid, qn_no, qn_lebel, option_ID, option_VALUE, isIncludeGroup);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Draws the question header, one plain text line per option, and a divider. The options are
     * listed as text and none is marked as selected here. qid is not read, and option_ID only sets
     * the loop count.
     */
    private void setCheckboxAnswers(String qid, String qn_no, String qn_lebel, ArrayList<String> option_ID, ArrayList<String> option_VALUE, boolean isIncludeGroup) {

        int left1 = 0, right1 = 0;
        int paddingLeft = 0, paddingTop = 0;

        // grouped questions get a deeper indent for their options
        if(isIncludeGroup == false) {
            paddingTop = 5;
            paddingLeft = 25;
        }else {
            paddingTop = 5;
            paddingLeft = 35;
        }

        if(isIncludeGroup == false) {

            TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
            myTextView1.setText(qn_no + ". " + qn_lebel);
            myTextView1.setTextSize(16);
            myTextView1.setPadding(5, 5, 5, 5);
            myTextView1.setTypeface(null, Typeface.NORMAL);
            myTextView1.setTextColor(Color.parseColor("#111111"));

            LinearLayoutID01.addView(myTextView1);

        }
        else {

            TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
            // The two leading spaces set grouped question headers slightly in from the group
            // header above them.
            myTextView1.setText("  "+ qn_no + ". " + qn_lebel);
            myTextView1.setTextSize(16);
            myTextView1.setPadding(5, 5, 5, 5);
            myTextView1.setTypeface(null, Typeface.NORMAL);
            myTextView1.setTextColor(Color.parseColor("#111111"));

            LinearLayoutID01.addView(myTextView1);

        }

        // The loop runs over option_ID's size but reads option_VALUE, which relies on the parser
        // having filled both lists to the same length.
        for(int i=0; i<option_ID.size(); i++) {

                TextView textView = new TextView(ExitFormDetailsApprovalActivity.this);
                textView.setText(option_VALUE.get(i));
                textView.setTextSize(14);
                textView.setPadding(paddingLeft, paddingTop, 5, 5);
                textView.setTypeface(null, Typeface.NORMAL);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(5, 5, 5, 5);
                textView.setLayoutParams(layoutparams);
                textView.setTextColor(Color.parseColor("#444444"));

                LinearLayoutID01.addView(textView);

        }

        // A WRAP_CONTENT view with no content and a minimum height of 1 draws as a 1-pixel light
        // grey line, with 15 of margin above and below it.
        View bottombar = new View(ExitFormDetailsApprovalActivity.this);
        LinearLayout.LayoutParams lpview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpview.setMargins(left1, 15, right1, 15);
        bottombar.setLayoutParams(lpview);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);

        LinearLayoutID01.addView(bottombar);

    }

    /**
     * Handles radio questions. It follows the same steps as parseOptionsArray1, and the same
     * skipped-option and missing-ans cases apply, but the result goes to setRadioAnswers.
     */
    private void parseOptionsArray(JSONObject jobj, String qid, String qn_no, String qn_lebel, String qn_type, boolean isIncludeGroup) {

        JSONArray option = null;
        String oid = "";
        String option_no = "";
        String option_lebel = "";

        if (jobj != null) {

            try {

                option = jobj.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS);

                ArrayList<String> option_ID = new ArrayList<String>(0);
                ArrayList<String> option_VALUE = new ArrayList<String>(0);

                if(option.length() != 0) {

                    for (int k = 0; k < option.length(); k++) {

                        try {

                            JSONObject jobjOption = option.getJSONObject(k);
                            System.out.println("C is : " + jobjOption);

                            if (jobjOption != null) {

                                oid = jobjOption.getString(TAG_oid);
                                option_no = jobjOption.getString(TAG_option_no);
                                option_lebel = jobjOption.getString(TAG_option_lebel);

                                option_ID.add(oid);
                                option_VALUE.add(option_no + ". " + option_lebel);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                setRadioAnswers(qid, qn_no, qn_lebel, option_ID, option_VALUE, isIncludeGroup);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Draws a radio question in the same way setCheckboxAnswers does: header, indented option
     * lines, then a divider. The options are shown as text and no choice is marked.
     */
    private void setRadioAnswers(String qid, String qn_no, String qn_lebel, ArrayList<String> option_ID, ArrayList<String> option_VALUE, boolean isIncludeGroup) {

        int left1 = 0, right1 = 0;
        int paddingLeft = 0, paddingTop = 0;

        // grouped questions get a deeper indent for their options
        if(isIncludeGroup == false) {
            paddingTop = 5;
            paddingLeft = 25;
        }else {
            paddingTop = 5;
            paddingLeft = 35;
        }

        if(isIncludeGroup == false) {

            TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
            myTextView1.setText(qn_no + ". " + qn_lebel);
            myTextView1.setTextSize(16);
            myTextView1.setPadding(5, 5, 5, 5);
            myTextView1.setTypeface(null, Typeface.NORMAL);
            myTextView1.setTextColor(Color.parseColor("#111111"));

            LinearLayoutID01.addView(myTextView1);

        }
        else {

            TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
            myTextView1.setText("  "+ qn_no + ". " + qn_lebel);
            myTextView1.setTextSize(16);
            myTextView1.setPadding(5, 5, 5, 5);
            myTextView1.setTypeface(null, Typeface.NORMAL);
            myTextView1.setTextColor(Color.parseColor("#111111"));

            LinearLayoutID01.addView(myTextView1);

        }

        for(int i=0; i<option_ID.size(); i++) {

                TextView textView = new TextView(ExitFormDetailsApprovalActivity.this);
                textView.setText(option_VALUE.get(i));
                textView.setTextSize(14);
                textView.setPadding(paddingLeft, paddingTop, 5, 5);
                textView.setTypeface(null, Typeface.NORMAL);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(5, 5, 5, 5);
                textView.setLayoutParams(layoutparams);
                textView.setTextColor(Color.parseColor("#444444"));

                LinearLayoutID01.addView(textView);

        }

        View bottombar = new View(ExitFormDetailsApprovalActivity.this);
        LinearLayout.LayoutParams lpview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpview.setMargins(left1, 15, right1, 15);
        bottombar.setLayoutParams(lpview);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);

        LinearLayoutID01.addView(bottombar);

    }

    /**
     * The question header is added before ans is read, so the question still shows when its ans
     * array is missing or empty.
     */
    private void setTextTypeAnswer(JSONObject jobj, String qid, String qn_no, String qn_lebel, String qn_type) {

        TextView myTextView1 = new TextView(ExitFormDetailsApprovalActivity.this);
        myTextView1.setText(qn_no + ". " + qn_lebel);
        myTextView1.setTextSize(16);
        myTextView1.setPadding(5, 5, 5, 10);
        myTextView1.setTypeface(null, Typeface.NORMAL);
        myTextView1.setTextColor(Color.parseColor("#111111"));

        LinearLayoutID01.addView(myTextView1);

        JSONArray option = null;
        String text_ans = null;

        if (jobj != null) {

            try {

                option = jobj.getJSONArray(TAG_JARRAY_DATA_QTN_GROUP_QUESTION_OPTIONS);

                if(option.length() != 0) {

                    // Each entry overwrites text_ans, so two entries "A" then "B" show only "B".
                    for (int k = 0; k < option.length(); k++) {

                        try {

                            JSONObject jobjOption = option.getJSONObject(k);
                            System.out.println("C is : " + jobjOption);

                            if (jobjOption != null) {

                                text_ans = jobjOption.getString(TAG_text_ans);
                                System.out.println("text_ans: "+ text_ans);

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

        TextView textView = new TextView(ExitFormDetailsApprovalActivity.this);
        // text_ans is still null here when ans was missing or empty, or when every entry failed to
        // read.
        textView.setText(text_ans);
        textView.setTextSize(14);
        textView.setPadding(25, 5, 5, 5);
        textView.setTypeface(null, Typeface.NORMAL);

        LinearLayout.LayoutParams ctlLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ctlLayoutParams1.setMargins(5, 5, 5, 5);
        textView.setLayoutParams(ctlLayoutParams1);
        textView.setTextColor(Color.parseColor("#444444"));

        LinearLayoutID01.addView(textView);

        View bottombar = new View(ExitFormDetailsApprovalActivity.this);
        LinearLayout.LayoutParams lpview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpview.setMargins(0, 15, 0, 15);
        bottombar.setLayoutParams(lpview);
        bottombar.setBackgroundColor(Color.parseColor("#dcdcdc"));
        bottombar.setMinimumHeight(1);

        LinearLayoutID01.addView(bottombar);

    }

    /**
     * Sends the chosen status ("approve" or "reject") with the id list. No connectivity check
     * happens here, because both buttons check before calling.
     */
    private void SendRequestForApproveOrReject(final List<String> ids, String status) {

        progressDialog.setMessage("Submitting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL + Constants.UPDATE_STATUS_EXIT_FORM_BY_TL_RELATIVE_URI);
        client.AddParam("form_status", status);
        System.out.println("form_status: "+status);
        // The list's toString form is sent. One id "42" gives "[42]", and the list cleared after a
        // success would give "[]".
        client.AddParam("ids", ids.toString());
        System.out.println("ids: "+ids.toString());

        // Unlike the form-details request, this parses on the worker thread too, because parsing
        // here only sets STATUS and MESSAGE and touches no views.
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the form request, the parse runs here on the worker. The message is sent
                // after it, so handler2 finds STATUS and MESSAGE already set.
                receiveDataForServerResponse2(client.jObj);
                handler2.sendEmptyMessage(0);

            }
        });
        t.start();

    }

    // Handles the response of the approve/reject request
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // As in handler1: a reply after destroy is dropped.
            if (isDestroyed()) {
                return;
            }

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (client.responseCode == 200) {

                if (STATUS.equalsIgnoreCase("true")) {

                    // Cleared before the success dialog, so the submitted id is no longer held
                    // once the screen leaves.
                    formid_List.clear();

                    showSuccessDialog();

                }

                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog2();
                }
            }

            if (client.responseCode != 200) {
                showFailureDialog2();
            }

        }

    };

    /**
     * Both branches read the same two keys, so the response code only changes which log line is
     * printed. A missing key or a null reply falls to the catch, which records a failure.
     */
    private void receiveDataForServerResponse2(JSONObject jobject) {
        try {

            if (client.responseCode == 200) {

                STATUS = jobject.getString(TAG_STATUS);
                MESSAGE = jobject.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);

            }

            if (client.responseCode != 200) {

                STATUS = jobject.getString(TAG_STATUS);
                MESSAGE = jobject.getString(TAG_MESSAGE);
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
     * The dialog shows the server's MESSAGE. Because it cannot be cancelled, OK is the only way
     * out, and OK leaves through onBackPressed.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitFormDetailsApprovalActivity.this);
        builder.setTitle("Success!");
        builder.setCancelable(false);
        builder.setMessage(MESSAGE);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });

        builder.show();
    }

    /**
     * The message starts with a blank line. For example, the parser's fallback shows as "Reason:
     * No valid reply from the server".
     */
    private void showFailureDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitFormDetailsApprovalActivity.this);
        builder.setTitle("Failed!");
        builder.setMessage("\n"+"Reason: "+MESSAGE);
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });

        builder.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ExitFormDetailsApprovalActivity.this, ExitFormApprovalActivity.class);

        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dismissing the dialog before destruction keeps it from outliving its window. Setting the
     * field to null makes the handlers' null check skip the dismiss, although their isDestroyed
     * check returns before that point.
     */
    @Override
    protected void onDestroy() {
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
