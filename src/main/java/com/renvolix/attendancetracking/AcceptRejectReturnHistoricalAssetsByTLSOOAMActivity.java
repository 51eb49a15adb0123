/*
 * Shows the returned assets reported for the signed-in associate and lets the user tick rows, one
 * by one or all at once through a header check box, and submit the ticked transaction ids. Each
 * request runs on a new worker thread. That thread parses the JSON reply into shared fields
 * (STATUS, MESSAGE and the parallel row lists) and then posts an empty message to a Handler, which
 * dismisses the progress dialog and shows the list or a result dialog. The selection is kept as
 * several lists that the header box, the row boxes and the comment fields keep in step. After a
 * successful submit the header is unticked and the list is fetched again. initAllViews must run
 * before any listener or request, because it creates every list the rest of the code clears and
 * refills.
 */
package com.renvolix.attendancetracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns all row and selection state; the inner adapter reads and writes these fields
 * directly rather than holding copies.
 */
public class AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity extends AppCompatActivity{

    private CheckBox AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID;
    private Spinner AcceptRejectReturnAssetsByTLSOOAMSpinnerID;
    private ListView AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID;
    private TextView AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID;
    private Button AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID;
    private ImageView AcceptReturnAssettopbarbackImageViewID;
    /**
     * Read for "USERROLEID" when views are set up and for "USERID" on each list request.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Replaced by each request. Both handlers read responseCode from whichever client was created
     * last.
     */
    private RestFullClient client;
    private ProgressDialog progressDialog;

    private String TAG_STATUS = "status";
    private String TAG_MESSAGE = "message";
    /**
     * Written by the worker-thread parsers and read later on the main thread by the handlers and
     * the dialogs.
     */
    private String STATUS = "";
    private String MESSAGE = "";

    private String TAG_JOBJECT_DATA = "data";
    /**
     * JSON keys are matched exactly as spelled here, including the spelling of this one.
     */
    private String TAG_JARRAY_RECEIVEASSETSLIST = "recieve_assets";
    private JSONObject JOBJECT_DATA = null;
    private String TAG_PRODUCTID = "transac_id";
    private String TAG_PRODUCTNAME = "asset_name";
    /**
     * Rows whose value for this key is the string "0" are left out of the list.
     */
    private String TAG_ProvidedQuantity_AS = "pnd_rtn_rcv_asset_count";
    /**
     * Chooses which per-row name key, if any, fills tree_name while parsing.
     */
    private int ROLE_ID;
    private String ROLE_TYPE="";
    /**
     * tree_name and the five lists below are parallel: index i in each describes the same
     * displayed row.
     */
    private List<String> tree_name = null;
    private List<String> product_idList = null;
    private List<String> product_dateList = null;
    private List<String> product_nameList = null;
    private List<String> ProvidedQuantity_ASList = null;
    /**
     * Holds each row's comment as typed; the row's text watcher writes it back on every edit.
     */
    private List<String> CommentsList = null;

    /*Using for select all option*/
    private boolean isAllChecked = false;
    /*Using for select all option*/
    private boolean[] checkedItems;

    /**
     * Ids of ticked rows in the order they were ticked; this is what the submit request sends.
     */
    private List<String> selectionSet = null;
    private List<String> selectionSet1 = null;
    private List<String> selectionSet2 = null;
    /**
     * Comments of ticked rows, aligned index by index with positionsList2.
     */
    private List<String> selectionSet3 = null;
    private List<String> selectionSet4 = null;
    private List<String> selectionListProductQuantityTarget1 = null;
    private List<String> selectionListProductQuantityTarget2 = null;
    /**
     * Rebuilt on each submit with the ticked rows' comments wrapped in double quotes.
     */
    private List<String> selectionListProductQuantityTarget3 = null;
    private List<String> selectionListProductQuantityTarget4 = null;
    /**
     * Row positions of ticked rows as strings, in tick order; all three position lists get the
     * same entries.
     */
    private List<String> positionsList = null;
    private List<String> positionsList1 = null;
    private List<String> positionsList2 = null;
    private ImageLoader imageLoader; // Image Loader Initialization



    /**
     * Starts at "accept", the value the spinner's first position also sets.
     */
    private String RECEIVE_STATUS = "accept";
    /**
     * Starts true; the submit button checks it before sending.
     */
    private boolean Is_All_Valid=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initAllViews looks up views by id.
        setContentView(R.layout.activity_accept_reject_return_historical_assets_by_tlsooam);
        // Replaces the default action bar content with a custom view holding the back image.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.accept_return_asset_topbar_title);
        // Must precede requestProductDetailsList, which clears the lists created here.
        initAllViews();
        // Without a connection no request is made, no progress dialog appears and the list stays
        // empty.
        if (CommonUtils.isInternelAvailable(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this)) {
            requestProductDetailsList();
        } else {
            Toast.makeText(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }

        AcceptReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        /*check box click event for header*/
        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Header box: ticking selects every loaded row, unticking clears every selection.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The selection is rebuilt from nothing so rows already ticked one by one are not
                // listed twice. For three rows the result is ids of rows 0, 1 and 2, each position
                // list ["0", "1", "2"] and selectionSet3 holding the three current comments.
                if (isChecked) {

                    if(product_idList!=null){

                        for (int i = 0; i < product_idList.size(); i++) {

                            // The loop relies on checkedItems having been sized to the current row
                            // count by setProductTargetListView.
                            checkedItems[i] = true;
                        }

                        // Cleared before refilling, so a repeated tick of the header still yields
                        // one entry per row.
                        selectionSet.clear();
                        selectionSet1.clear();
                        selectionSet2.clear();
                        selectionSet3.clear();
                        selectionSet4.clear();


                        // While this flag is true, getView ticks row boxes from checkedItems and
                        // comment edits also update selectionSet3.
                        isAllChecked = true;
                        positionsList.clear();
                        positionsList1.clear();
                        positionsList2.clear();

                        // A new adapter makes the list bind its rows again, so every row box shows
                        // the ticked state from checkedItems.
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this));
                        for (int i = 0; i < product_idList.size(); i++) {
                            // Each row adds to every list at the same index, so selectionSet3[i]
                            // matches positionsList2[i].
                            selectionSet.add(product_idList.get(i));
                            selectionSet3.add(CommentsList.get(i));
                            positionsList.add(String.valueOf(i));
                            positionsList1.add(String.valueOf(i));
                            positionsList2.add(String.valueOf(i));
                        }

                        System.out.println("Selection ID list: " + selectionSet.toString());

                        System.out.println("Total Set size: " + selectionSet.size());

                        System.out.println("Selection Usable Quantity list: " + selectionSet1.toString());

                        System.out.println("Total Set size: " + selectionSet1.size());

                        System.out.println("Selection Damage Quantity list: " + selectionSet2.toString());

                        System.out.println("Total Set size: " + selectionSet2.size());

                        System.out.println("Selection Comments list: " + selectionSet3.toString());

                        System.out.println("Total Set size: " + selectionSet3.size());

                        System.out.println("Selection Remaining_Quantity list: " + selectionSet4.toString());

                        System.out.println("Total Set size: " + selectionSet4.size());

                        System.out.println("positionsList: " + positionsList.toString());

                        System.out.println("Total positionsList size: " + positionsList.size());

                        System.out.println("positionsList1: " + positionsList1.toString());

                        System.out.println("Total positionsList1 size: " + positionsList1.size());

                        System.out.println("positionsList2: " + positionsList2.toString());

                        System.out.println("Total positionsList2 size: " + positionsList2.size());


                    }
                }

                // checkedItems keeps its true values here, but getView reads it only while
                // isAllChecked is true, so it has no effect after unticking.
                if (!isChecked) {
                    if(product_idList!=null){

                        selectionSet.clear();
                        selectionSet1.clear();
                        selectionSet2.clear();
                        selectionSet3.clear();
                        selectionSet4.clear();

                        isAllChecked = false;
                        positionsList.clear();
                        positionsList1.clear();
                        positionsList2.clear();

                        System.out.println("Selection ID list: " + selectionSet.toString());

                        System.out.println("Total Set size: " + selectionSet.size());

                        System.out.println("Selection Usable Quantity list: " + selectionSet1.toString());

                        System.out.println("Total Set size: " + selectionSet1.size());

                        System.out.println("Selection Damage Quantity list: " + selectionSet2.toString());

                        System.out.println("Total Set size: " + selectionSet2.size());

                        System.out.println("Selection Comments list: " + selectionSet3.toString());

                        System.out.println("Total Set size: " + selectionSet3.size());

                        System.out.println("Selection Remaining_Quantity list: " + selectionSet4.toString());

                        System.out.println("Total Set size: " + selectionSet4.size());

                        System.out.println("positionsList: " + positionsList.toString());

                        System.out.println("Total positionsList size: " + positionsList.size());

                        System.out.println("positionsList1: " + positionsList1.toString());

                        System.out.println("Total positionsList1 size: " + positionsList1.size());

                        System.out.println("positionsList2: " + positionsList2.toString());

                        System.out.println("Total positionsList2 size: " + positionsList2.size());

                        // Rebinding with the flag off leaves row boxes unset by getView; the
                        // selection lists are already empty.
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this));

                    }
                }

            }
        });

        // Position 0 sets "accept" and position 1 sets "reject"; any other position keeps the last
        // value.
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){

                    RECEIVE_STATUS = "accept";
                    System.out.println("RECEIVE_STATUS: " + RECEIVE_STATUS);
                }
                if(position==1){
                    RECEIVE_STATUS = "reject";
                    System.out.println("RECEIVE_STATUS: " + RECEIVE_STATUS);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Submit: reads the selection, refreshes the quoted comment list and, if online and valid,
        // sends the ids.
        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cleared first so a repeated submit does not append to the previous one's list.
                selectionListProductQuantityTarget1.clear();
                selectionListProductQuantityTarget2.clear();
                selectionListProductQuantityTarget3.clear();//Comments
                selectionListProductQuantityTarget4.clear();

                // Two separate checks rather than if and else; an empty selection only shows the
                // toast.
                if(selectionSet.size()==0)
                {
                    Toast.makeText(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();

                }



                if(selectionSet.size()!=0)
                {
                    int index=0;
                    // Reading comments again from CommentsList picks up edits made after ticking,
                    // since row edits reach selectionSet3 only in select-all mode. Example:
                    // ticking row 2, then row 0, gives positionsList2 ["2", "0"], so entry 0 takes
                    // CommentsList[2] and entry 1 takes CommentsList[0].
                    for (int i = 0; i < selectionSet3.size(); i++)
                    {
                        index=Integer.parseInt(positionsList2.get(i));
                        selectionSet3.set(i, CommentsList.get(index));
                        String Comments_Value=selectionSet3.get(i);
                        // Each comment is wrapped in literal double quotes, so an empty comment
                        // becomes "".
                        selectionListProductQuantityTarget3.add("\"" + Comments_Value + "\"");
                        System.out.println("selectionListProductQuantityTarget3 Value: "+selectionListProductQuantityTarget3.get(i));
                    }
                    System.out.println("Total selectionListProductQuantityTarget3 Value: "+selectionListProductQuantityTarget3.toString());

                    if (CommonUtils.isInternelAvailable(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this)) {

                        // Is_All_Valid is read only here; the request goes out only while it is
                        // true.
                        if(Is_All_Valid){
                            setReceivedProductStock();
                        }
                        else{
                            Toast.makeText(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this, "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


    }// end of onCreate()


    private void initAllViews() {

        // Private preferences under the name CommonUtils provides; the editor is created once and
        // kept.
        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The role id is kept as a string preference. A missing or non-numeric value leaves
        // ROLE_ID at 0, so parsed rows show no sender name.
        ROLE_TYPE = prefs.getString("USERROLEID", "");

        if(ROLE_TYPE!=null||!ROLE_TYPE.equals("")){
            try{
                ROLE_ID = Integer.parseInt(ROLE_TYPE);
            }catch (Exception e){
                e.printStackTrace();
            }
            System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);

        }

        // Each id must exist in the layout set in onCreate, or later calls on these fields fail.
        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID = (CheckBox)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID);
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID = (Spinner)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMSpinnerID);
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID = (ListView)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID = (Button) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID);
        AcceptReturnAssettopbarbackImageViewID = (ImageView) findViewById(R.id.AcceptReturnAssettopbarbackImageViewID);
        AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID = (TextView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID);

        // Every list is created once here; later code only clears and refills them, so the adapter
        // and listeners always see the same list objects.
        product_idList = new ArrayList<String>(0);
        product_dateList = new ArrayList<String>(0);
        product_nameList = new ArrayList<String>(0);
        tree_name = new ArrayList<String>(0);
        ProvidedQuantity_ASList = new ArrayList<String>(0);
        CommentsList = new ArrayList<String>(0);

        selectionSet = new ArrayList<String>(0);
        selectionSet1 = new ArrayList<String>(0);
        selectionSet2 = new ArrayList<String>(0);
        selectionSet3 = new ArrayList<String>(0);
        selectionSet4 = new ArrayList<String>(0);
        selectionListProductQuantityTarget1 = new ArrayList<String>(0);
        selectionListProductQuantityTarget2 = new ArrayList<String>(0);
        selectionListProductQuantityTarget3 = new ArrayList<String>(0);
        selectionListProductQuantityTarget4 = new ArrayList<String>(0);
        positionsList = new ArrayList<String>(0);
        positionsList1 = new ArrayList<String>(0);
        positionsList2 = new ArrayList<String>(0);
        imageLoader = new ImageLoader(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this); // Image Loader initialization
        // One dialog is reused by both requests; only its message changes.
        progressDialog = new ProgressDialog(this);

    }// end of initAllViews()

    /**
     * Shows a blocking progress dialog, posts the ticked ids and leaves the result to handler2.
     */
    private void setReceivedProductStock() {

        // initialize the progress dialog box and set the message property for the progress dialog
        progressDialog.setMessage("Submitting... Please wait!");
        // Not cancelable: the dialog stays until handler2 or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();


        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_HISTORIC_ASSET_RETURN_SET_RELATIVE_URI);
        // The id list is sent in List.toString form, so ids "12" and "15" go as "[12, 15]".
        client.AddParam("ids", selectionSet.toString());
        System.out.println("ids: "+selectionSet.toString());
        // Thread start the execution
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Exceptions are only printed; parsing still runs, and its catch turns a
                    // missing reply into a failure.
                    client.Execute(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Parsing finishes on this thread before the message is sent, so the handler
                // always sees the new STATUS and MESSAGE.
                receiveDataForServerResponse2(client.jObj);
                // The message carries no data; the handler reads the results from the activity's
                // fields.
                handler2.sendEmptyMessage(0);
            }
        }).start(); //start this thread.

    }// end of setReceivedProductStock();


    /**
     * Any parse failure counts as a failed call: STATUS becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse2(JSONObject jsonData) {
        // Both status branches read the same two keys and differ only in what they log. A null
        // reply throws at the first read and lands in the catch.
        try {
            /*response code 200*/
            if (client.responseCode == 200) {


                STATUS = jsonData.getString(TAG_STATUS);
                MESSAGE = jsonData.getString(TAG_MESSAGE);

                System.out.println("STATUS: " + "responseCode==200: " + STATUS);
                System.out.println("MESSAGE: " + "responseCode==200: " + MESSAGE);


            }

            /*response code Not  200*/
            if (client.responseCode != 200) {


                STATUS = jsonData.getString(TAG_STATUS);
                MESSAGE = jsonData.getString(TAG_MESSAGE);


                System.out.println("STATUS: " + "responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: " + "responseCode!=200: " + MESSAGE);

            }
        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }

    }// end of receiveDataForServerResponse2();

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * handleMessage runs on the main thread and may touch views.
     */
    Handler handler2 = new Handler() {

        public void handleMessage(Message msg) {
            // A reply that comes after the screen was destroyed (turned, or closed by the system)
            // is dropped: its window is gone.
            if (isDestroyed()) {
                return;
            }
            try {
                // progressDialog is null after onDestroy, hence the check; dismissal errors are
                // only printed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*response status code 200*/
            if (client.responseCode == 200) {

                // On a 200 reply, "true" shows success and "false" shows failure; any other status
                // value shows no dialog.
                if (STATUS.equalsIgnoreCase("true")) {

                    showSuccessDialog();

                }
                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog1();

                }

            }
            /*response status code not 200*/
            if (client.responseCode != 200) {
                showFailureDialog1();
            }
        }// end of handleMessage()
    };//end of handler2

    /**
     * The dialog cannot be cancelled, so OK is the only way on, and it always reloads the list.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this);
        dialogBuilder.setTitle("Success!");
        dialogBuilder.setMessage(MESSAGE);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Unticking the header runs its listener, which clears the selection and rebinds,
                // before the reload starts.
                AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setChecked(false);

                // The reload clears and fetches everything again, so submitted rows drop out if
                // the server no longer lists them.
                requestProductDetailsList();

            }
        });
        dialogBuilder.show();
    }//end of showSuccessDialog()

    /**
     * Clears the target lists and keeps the selection, so the user can submit the same rows again.
     */
    private void showFailureDialog1() {
        selectionListProductQuantityTarget1.clear();
        selectionListProductQuantityTarget2.clear();
        selectionListProductQuantityTarget3.clear();
        selectionListProductQuantityTarget4.clear();
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this);
        dialogBuilder.setTitle("Failed!");
        // The message shows on its own line after "Reason: ".
        dialogBuilder.setMessage("\nReason: "+ MESSAGE);

        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.show();
    }//end of showFailureDialog1();

    /**
     * Clears state, shows the progress dialog and fetches the list for the associate stored under
     * USERID; handler1 shows the result.
     */
    private void requestProductDetailsList() {
        // The rows' lists are emptied and refilled below and on the loader's thread: the list lets
        // go of them until the reply sets a new adapter.
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);

        // CommentsList is not cleared here; the parser clears it together with the rest once data
        // arrives.
        tree_name.clear();
        product_idList.clear();
        product_dateList.clear();
        product_nameList.clear();
        ProvidedQuantity_ASList.clear();

        // Selections point at positions in the old rows, so they are dropped before the rows
        // change.
        selectionSet.clear();
        selectionSet1.clear();
        selectionSet2.clear();
        selectionSet3.clear();
        selectionSet4.clear();
        selectionListProductQuantityTarget1.clear();
        selectionListProductQuantityTarget2.clear();
        selectionListProductQuantityTarget3.clear();
        selectionListProductQuantityTarget4.clear();
        positionsList.clear();
        positionsList1.clear();
        positionsList2.clear();


        // initialize the progress dialog box and set the message property for the progress dialog
        progressDialog.setMessage("Loading... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_HISTORIC_ASSET_RETURN_LIST_RELATIVE_URI);

        // A missing USERID preference sends an empty associate_id.
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: "+prefs.getString("USERID", ""));
        // Thread start the execution
        new Thread(new Runnable() {
            public void run() {
                try {
                    client.Execute(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on the worker thread, so the row lists are filled before handler1 makes the
                // adapter use them.
                receiveDataForServerResponse1(client.jObj);
                handler1.sendEmptyMessage(0);
            }
        }).start(); //start this thread.

    }// end of requestProductDetailsList()

    /**
     * Parses the list response. Errors inside a single row skip only that row, while any other
     * error makes the call a failure: STATUS becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse1(JSONObject jsonData) {
        // Only a 200 reply whose status is "true" reads rows; in every other case the lists keep
        // what they held before parsing.
        try {
            /*response code 200*/
            if (client.responseCode == 200) {


                STATUS = jsonData.getString(TAG_STATUS);
                MESSAGE = jsonData.getString(TAG_MESSAGE);

                System.out.println("STATUS: " + "responseCode==200: " + STATUS);
                System.out.println("MESSAGE: " + "responseCode==200: " + MESSAGE);
                /*All Status true*/
                if (STATUS.equalsIgnoreCase("true")) {


                    // getJSONObject throws when "data" is absent, which the outer catch reports as
                    // a failure.
                    JOBJECT_DATA = jsonData.getJSONObject(TAG_JOBJECT_DATA);
                    System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());
                    if (JOBJECT_DATA != null) {

                        JSONArray jarray = JOBJECT_DATA.getJSONArray(TAG_JARRAY_RECEIVEASSETSLIST);


                        System.out.println("##########All PRODUCT List details###################");
                        // Cleared again here because the lists are shared with the main thread,
                        // and CommentsList is only cleared at this point.
                        tree_name.clear();
                        product_idList.clear();
                        product_dateList.clear();
                        product_nameList.clear();
                        ProvidedQuantity_ASList.clear();
                        CommentsList.clear();

                        selectionSet.clear();
                        selectionSet1.clear();
                        selectionSet2.clear();
                        selectionSet3.clear();
                        selectionSet4.clear();
                        selectionListProductQuantityTarget1.clear();
                        selectionListProductQuantityTarget2.clear();
                        selectionListProductQuantityTarget3.clear();
                        selectionListProductQuantityTarget4.clear();
                        positionsList.clear();
                        positionsList1.clear();
                        positionsList2.clear();

                        if (jarray.length()!=0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                // The names are read before any add, so a row missing a key adds
                                // to none of the lists and they stay the same length.
                                try {
                                    JSONObject c = jarray.getJSONObject(i);
                                    System.out.println("C is : "+c);
                                    if (c != null) {
                                        String Product_Id = c.getString(TAG_PRODUCTID);
                                        String Product_Name = c.getString(TAG_PRODUCTNAME);
                                        String ProvidedQuantity_AS = c.getString(TAG_ProvidedQuantity_AS);

                                        // A plain string comparison: "0" is skipped, while "00" or
                                        // "0.0" would be kept.
                                        if(!ProvidedQuantity_AS.equalsIgnoreCase("0")){

                                            // tree_name gets sec_name for role 2, sss_name for
                                            // role 4 and no name for any other role, so every kept
                                            // row has an entry: getView reads it at the same
                                            // position as the other lists.
                                            if(ROLE_ID==2) {
                                                tree_name.add(c.getString("sec_name"));
                                            }else if(ROLE_ID==4) {
                                                tree_name.add(c.getString("sss_name"));
                                            }else {
                                                tree_name.add("");
                                            }
                                            product_idList.add(Product_Id);
                                            // The date column is always filled with an empty
                                            // string.
                                            product_dateList.add("");
                                            product_nameList.add(Product_Name);
                                            ProvidedQuantity_ASList.add(ProvidedQuantity_AS);
                                            // Each kept row starts with an empty comment.
                                            CommentsList.add("");

                                        }
                                    }
                                } catch (Exception e) {
                                }

                            }//end of for loop
                        }//end of if

                        System.out.println("Total product_idList: "+product_idList.size());
                        System.out.println("Total product_dateList: "+product_dateList.size());
                        System.out.println("Total product_nameList: "+product_nameList.size());
                        System.out.println("Total ProvidedQuantity_ASList: "+ProvidedQuantity_ASList.size());
                        System.out.println("Total CommentsList: "+CommentsList.size());
                        System.out.println("##########End Of All PRODUCT List details###################");



                    }/*end of if for JOBJECT_DATA*/
                    else {
                        System.out.println("JOBJECT_DATA is Null");
                    }

                }/*end of All Status true*/

            }/*end of response code 200*/

            /*response code Not  200*/
            if (client.responseCode != 200) {


                STATUS = jsonData.getString(TAG_STATUS);
                MESSAGE = jsonData.getString(TAG_MESSAGE);


                System.out.println("STATUS: " + "responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: " + "responseCode!=200: " + MESSAGE);

            }/*end of response code Not  200*/
        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }

    }// end of receiveDataForServerResponse1()

    /**
     * Same threading as handler2; on success it shows the rows, otherwise the failure dialog.
     */
    Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            // As in handler2: a reply after destroy is dropped.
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
            /*response status code 200*/
            if (client.responseCode == 200) {

                // A successful reply with zero kept rows shows the no-data text instead of the
                // list.
                if (STATUS.equalsIgnoreCase("true")) {

                    showProductTargetDetails();

                }
                if (STATUS.equalsIgnoreCase("false")) {
                    showFailureDialog();

                }

            }
            /*response status code not 200*/
            if (client.responseCode != 200) {
                showFailureDialog();
            }
        }// end of handleMessage()
    };// end of handler1


    /**
     * Switches between the list and the no-data text depending on how many rows were kept.
     */
    private void showProductTargetDetails() {
        if (product_idList.size() != 0) {
            AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
            AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.GONE);
            setProductTargetListView();
        } else {
            AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
            AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);

        }
    }// end of showProductTargetDetails()

    /**
     * checkedItems is made new, all false and sized to the rows, before the adapter is set,
     * because getView and the header listener index it by row position.
     */
    private void setProductTargetListView() {
		/*Using For All select and deselect -start*/
        checkedItems = new boolean[product_idList.size()];
		/*Using For All select and deselect -End*/

        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this));


    }// end of setProductTargetListView()


    /**
     * Used for list-load failures; unlike showFailureDialog1 it leaves the target lists alone.
     */
    private void showFailureDialog() {
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.this);
        dialogBuilder.setTitle("Failed!");
        dialogBuilder.setMessage("\nReason: "+ MESSAGE);

        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.show();
    }// end of showFailureDialog()

    /**
     * Binds each row from the parallel lists; the row count is the number of ids.
     */
    public class CustomAdapterForProductSTOCKDetailsTLSOOAM extends BaseAdapter
    {
        public Context cntx;
        public CustomAdapterForProductSTOCKDetailsTLSOOAM(Context context) {
            cntx = context;
        }

        @Override
        public int getCount() {
            return product_idList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as an Integer; nothing is looked up.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return position;

        }

        @Override
        public int getViewTypeCount() {

            // ListView reads this count when the adapter is set, which is one reason a new adapter
            // is set whenever the rows change. With five rows there are five types; with none, two
            // are reported so the count stays above zero.
            if(getCount()!=0)
            {
                return getCount();
            }
            else {
                return (2);
            }

        }

        @Override
        public View getView(final int position, View rowView, ViewGroup parent){
            // A new holder is made on every call and stored as the row's tag, so vholder below is
            // this same object.
            ViewHolder holder = new ViewHolder();



            if (rowView == null) {


                // A view is inflated only when none is passed in; it is inflated without a parent.
                LayoutInflater inflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.customlayout_acceptreject_history_return_asset_by_tlsooam, null);
            }

            rowView.setTag(holder);


            TextView customlayout_AcceptRejectReturnAssetsDateTextViewID = (TextView) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_DateTextViewID);
            TextView customlayout_AcceptRejectReturnAssetsNameTextViewID = (TextView) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID);
            TextView customlayout_AcceptRejectReturnAssetstreeTextViewID = (TextView) rowView.findViewById(R.id.tree);
            TextView customlayout_AcceptRejectReturnAssetsProvidedQuantityAsTextViewID = (TextView) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID);
            holder.editText = (TextView) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_RECEIVEQuantityUsable_ValueEditTextID);
            holder.editText2 = (EditText) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID);
            holder.checkbox = (CheckBox) rowView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID);
            final ViewHolder vholder = (ViewHolder) rowView.getTag();

            // All four lists are read at the same index, which holds because the parser adds to
            // each for every kept row.
            customlayout_AcceptRejectReturnAssetsDateTextViewID.setText(product_dateList.get(position));
            customlayout_AcceptRejectReturnAssetsNameTextViewID.setText(product_nameList.get(position));
            customlayout_AcceptRejectReturnAssetstreeTextViewID.setText(tree_name.get(position));
            customlayout_AcceptRejectReturnAssetsProvidedQuantityAsTextViewID.setText(ProvidedQuantity_ASList.get(position));
            // The watcher of an earlier bind of this row, kept in the field's tag, goes before the
            // text is set, so watchers do not pile up and none fires for the stored text.
            if (vholder.editText2.getTag() instanceof TextWatcher) {
                vholder.editText2.removeTextChangedListener((TextWatcher) vholder.editText2.getTag());
            }
            vholder.editText2.setText(CommentsList.get(position));
            // The watcher captures this position; each edit writes the row's comment to
            // CommentsList.
            TextWatcher watcher = new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {



                } // end of onTextChanged()

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }// end of beforeTextChanged()

                public void afterTextChanged(Editable s) {
                    System.out.println("afterTextChanged(Editable s) - Comments  : "+s.toString());
                    CommentsList.set(position, s.toString());

                    // In select-all mode selectionSet3 was filled in row order, so the row's
                    // position is also its index there.
                    if(isAllChecked){

                        if(selectionSet3.size()!=0){
                            selectionSet3.set(position, s.toString());
                        }

                    }

                }// end of afterTextChanged()

            };//end of comments EditText on TextChanged event
            vholder.editText2.addTextChangedListener(watcher);
            vholder.editText2.setTag(watcher);


            // Row boxes are set from checkedItems only in select-all mode, before this bind's
            // listener is attached.
            if (isAllChecked) {

                vholder.checkbox.setChecked(checkedItems[position]);
            }
            // Each bind attaches a new listener, replacing the one from the earlier bind of this
            // row view.
            vholder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                    // Ticking appends the id, the comment and the position, keeping every
                    // selection list in tick order.
                    if (isChecked) {

                        selectionSet.add(product_idList.get(position));
                        selectionSet3.add(CommentsList.get(position));

                        System.out.println("Selection ID list: " + selectionSet.toString());

                        System.out.println("Total Set size(After Add): " + selectionSet.size());

                        System.out.println("Selection Comments list: " + selectionSet3.toString());

                        System.out.println("Total Set size(After Add): " + selectionSet3.size());


                        positionsList.add(String.valueOf(position));

                        System.out.println("positionsList: " + positionsList.toString());

                        System.out.println("Total positionsList size(After Add): " + positionsList.size());

                        positionsList1.add(String.valueOf(position));

                        System.out.println("positionsList1: " + positionsList1.toString());

                        System.out.println("Total positionsList1 size(After Add): " + positionsList1.size());


                        positionsList2.add(String.valueOf(position));

                        System.out.println("positionsList2: " + positionsList2.toString());

                        System.out.println("Total positionsList2 size(After Add): " + positionsList2.size());
                    }

                    if (!isChecked) {

                        // Unticking any row ends select-all mode, so comment edits stop reaching
                        // selectionSet3 directly.
                        isAllChecked = false; /*Using for select All function-set isAllChecked FALSE*/

                        // remove(Object) drops the first equal element. The comment is removed at
                        // the row's slot in positionsList2, so an edited comment leaves too.
                        selectionSet.remove(product_idList.get(position));
                        selectionSet3.remove(positionsList2.indexOf(String.valueOf(position)));

                        System.out.println("Selection ID list: " + selectionSet.toString());

                        System.out.println("Total Set size(After Remove): " + selectionSet.size());

                        System.out.println("Selection Comments list: " + selectionSet3.toString());

                        System.out.println("Total Set size(After Remove): " + selectionSet3.size());


                        // Removes by value, since the argument is a String, not by index.
                        positionsList.remove(String.valueOf(position));

                        System.out.println("positionsList: " + positionsList.toString());

                        System.out.println("Total positionsList size(After Remove): " + positionsList.size());

                        positionsList1.remove(String.valueOf(position));

                        System.out.println("positionsList1: " + positionsList1.toString());

                        System.out.println("Total positionsList1 size(After Remove): " + positionsList1.size());


                        // Removed last because the index lookup in selectionSet3 above needs this
                        // entry to still be present.
                        positionsList2.remove(String.valueOf(position));

                        System.out.println("positionsList2: " + positionsList2.toString());

                        System.out.println("Total positionsList2 size(After Remove): " + positionsList2.size());

                    }

                }// end of onCheckedChanged()
            });//end of checkbox.setOnCheckedListener()

            return rowView;

        }


        /**
         * Holds one row's check box and two text fields; the first field is typed only as
         * TextView.
         */
        class ViewHolder {
            TextView editText;
            EditText editText2;
            CheckBox checkbox;


        }
    }//end of CustomAdapterForProductSTOCKDetailsTLSOOAM



    @Override
    public void onBackPressed() {

        // Ends the activity and then sets the exit animation between the two animation resources.
        finish();

        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the progress dialog so it does not outlive its window, and nulls it so later handler
     * calls skip it.
     */
    @Override
    protected void onDestroy() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set to null even if dismissing throws.
            progressDialog = null;
        }

        super.onDestroy();


    }// end of onDestroy()


}// end of class
