/*
 * Lists the returned assets waiting for the signed-in user, lets them tick rows and type a comment
 * on each, and submits the ticked rows' transaction ids to the server. onCreate wires the views,
 * then requestProductDetailsList fetches rows on a worker thread; receiveDataForServerResponse1
 * fills parallel per-row lists there, and handler1 shows them on the UI thread through the inner
 * adapter. Ticking rows, by the header box or one by one, grows selectionSet, selectionSet3 and
 * the positionsList lists in step. Submit goes through setReceivedProductStock,
 * receiveDataForServerResponse2 and handler2. Both requests share the client field and the STATUS
 * and MESSAGE strings, which each worker writes before posting to its handler, so the handler
 * always reads a finished result.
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

public class AcceptRejectReturnAssetsByTLSOOAMActivity extends AppCompatActivity {
    
    private Button AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID;
    private CheckBox AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID;
    private Spinner AcceptRejectReturnAssetsByTLSOOAMSpinnerID;
    private ListView AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID;
    private ImageView AcceptReturnAssettopbarbackImageViewID;
    private TextView AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ProgressDialog progressDialog;
    private RestFullClient client;
    private ImageLoader imageLoader;


    /**
     * Keys read from every reply: status must be "true" or "false" (case ignored) for a 200 reply
     * to lead to a dialog, and message is the text the dialogs show.
     */
    private String TAG_STATUS = "status";
    private String TAG_MESSAGE = "message";

    /**
     * Written on a worker thread by the receive methods and read by handler1 or handler2 once the
     * worker's message arrives; both requests reuse them, so each call overwrites the previous
     * call's values.
     */
    private String STATUS = "";
    private String MESSAGE = "";

    /**
     * Keys of the list reply: data.recieve_assets is an array of rows, each carrying transac_id,
     * asset_name, the pending count and, depending on the role, sec_name or sss_name.
     */
    private String TAG_JOBJECT_DATA = "data";
    private String TAG_JARRAY_RECEIVEASSETSLIST = "recieve_assets";
    private JSONObject JOBJECT_DATA = null;
    private String TAG_PRODUCTID="transac_id";
    private String TAG_PRODUCTNAME="asset_name";
    private String TAG_sss_name="sss_name";
    private String TAG_reciever_name="sec_name";
    /**
     * A row whose value under this key is exactly the string "0" is left out of the list.
     */
    private String TAG_ProvidedQuantity_AS = "pnd_rtn_rcv_asset_count";

    /**
     * Parallel lists with one entry per shown row at the same index: id, an always-empty date,
     * asset name, count, the other party's name and the row's comment.
     * receiveDataForServerResponse1 adds to all of them together, so index i in each describes row
     * i.
     */
    private List<String >product_idList=null;
    private List<String >product_dateList=null;
    private List<String >product_nameList=null;
    private List<String >ProvidedQuantity_ASList=null;
    private List<String >CommentsList=null;
    private List<String >full_nameList=null;
    /**
     * True after the header box ticks every row; unticking any single row sets it back to false.
     * While it holds, rows restore their box from checkedItems and comment edits also update
     * selectionSet3 at the row's own index.
     */
    private boolean isAllChecked = false;
    /**
     * Ticked rows' transac_id values in ticking order; this list is what Submit sends as the ids
     * parameter.
     */
    private List<String> selectionSet = null;
    private List<String> selectionSet1 = null;
    private List<String> selectionSet2 = null;
    /**
     * Comments of the ticked rows, each at the same index as its row's entry in selectionSet and
     * positionsList2; Submit refreshes every entry from CommentsList before building the quoted
     * list.
     */
    private List<String> selectionSet3 = null;
    private List<String> selectionSet4 = null;
    /**
     * Rebuilt on every submit; selectionListProductQuantityTarget3 gets each ticked comment
     * wrapped in double quotes. All four are emptied before each submit, after a failed submit and
     * on reload.
     */
    private List<String> selectionListProductQuantityTarget1 = null;
    private List<String> selectionListProductQuantityTarget2 = null;
    private List<String> selectionListProductQuantityTarget3 = null;
    private List<String> selectionListProductQuantityTarget4 = null;

    /**
     * Row positions of the ticked rows as decimal strings in ticking order, e.g. ["0", "3"];
     * positionsList2 is the one used to map a slot of selectionSet3 back to its row.
     */
    private List<String> positionsList = null;
    private List<String> positionsList1 = null;
    private List<String> positionsList2 = null;

    /**
     * One flag per row, sized in setProductTargetListView; the header box sets them all to true,
     * and rows read them only while isAllChecked holds.
     */
    private boolean[] checkedItems;
    /**
     * Set from the spinner: position 0 gives "accept", position 1 gives "reject", and any other
     * position leaves the previous value.
     */
    private String RECEIVE_STATUS="accept";
    /**
     * Starts true; Submit makes the server call only while it holds.
     */
    private boolean Is_All_Valid=true;

    /**
     * ROLE_TYPE is the USERROLEID preference and ROLE_ID its parsed value; ROLE_ID stays 0 when
     * the preference is empty or not a number, and then rows read neither name key.
     */
    private String ROLE_TYPE = "";
    private int ROLE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accept_reject_return_assets_by_tlsooam);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.accept_return_asset_topbar_title);

        // initAllViews must run first: it creates every list and the progress dialog that
        // requestProductDetailsList and the listeners below clear or show.
        initAllViews();
        // Without a connection no request is made; the list stays empty and only a toast appears.
        if (CommonUtils.isInternelAvailable(AcceptRejectReturnAssetsByTLSOOAMActivity.this)) {//check internet connection
            requestProductDetailsList();

        } else {
            Toast.makeText(AcceptRejectReturnAssetsByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }

        AcceptReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // The header box rebuilds the whole selection from scratch in both directions, so rows
        // picked one by one earlier never remain beside the full set.
        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking marks every flag, replaces the adapter so rows bind with isAllChecked
                // true and restore their boxes from checkedItems, then adds each row's id, comment
                // and position in row order. With three rows positionsList2 becomes ["0", "1",
                // "2"], so a selectionSet3 index equals the row position.
                if (isChecked && product_idList != null) {

                    for (int i = 0; i < product_idList.size(); i++) {
                        checkedItems[i] = true;
                    }
                    // Clearing first keeps a row that was already ticked by hand from being added
                    // a second time by the loop below.
                    selectionSet.clear();
                    selectionSet1.clear();
                    selectionSet2.clear();
                    selectionSet3.clear();
                    selectionSet4.clear();
                    isAllChecked = true;
                    positionsList.clear();
                    positionsList1.clear();
                    positionsList2.clear();
                    // Setting a fresh adapter makes the list bind its rows again instead of
                    // keeping views drawn under the old selection.
                    AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
                    AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnAssetsByTLSOOAMActivity.this));
                    for (int i = 0; i < product_idList.size(); i++) {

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
                // Unticking empties every selection list, clears isAllChecked and rebuilds the
                // adapter; checkedItems keeps its values, but rows ignore it while isAllChecked is
                // false.
                if (!isChecked && product_idList != null) {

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
                    AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
                    AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnAssetsByTLSOOAMActivity.this));
                }
            }
        });
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    RECEIVE_STATUS = "accept";
                    System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);

                }

                if (position == 1) {
                    RECEIVE_STATUS = "reject";
                    System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quoted entries from an earlier submit are removed so this run's entries start at
                // index 0 and line up with selectionSet3.
                selectionListProductQuantityTarget1.clear();
                selectionListProductQuantityTarget2.clear();
                selectionListProductQuantityTarget3.clear();
                selectionListProductQuantityTarget4.clear();

                // With nothing ticked only a toast appears and no request is sent.
                if(selectionSet.size() == 0) {
                    Toast.makeText(AcceptRejectReturnAssetsByTLSOOAMActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();
                }
                if(selectionSet.size() != 0) {

                    // Each ticked comment is re-read from CommentsList through its row position,
                    // so text typed after ticking is what gets used. Example: row 4 ticked with an
                    // empty comment, then "bent" typed, gives selectionSet3 slot "bent" and a
                    // quoted entry "\"bent\"".
                    for (int i = 0; i < selectionSet3.size(); i++) {
                        int pos=Integer.parseInt(positionsList2.get(i));
                       selectionSet3.set(i,CommentsList.get(pos));
                        String Comments_Value = selectionSet3.get(i);
                        selectionListProductQuantityTarget3.add("\"" + Comments_Value + "\"");
                        System.out.println("selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.get(i));
                    }
                    System.out.println("Total selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.toString());
                    // The connection is checked again at submit time; with no connection, or with
                    // Is_All_Valid false, a toast shows and the ticked rows stay selected.
                    if (CommonUtils.isInternelAvailable(AcceptRejectReturnAssetsByTLSOOAMActivity.this)) {
                        if (Is_All_Valid) {
                            setReceivedProductStock();
                        } else {
                            Toast.makeText(AcceptRejectReturnAssetsByTLSOOAMActivity.this, "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(AcceptRejectReturnAssetsByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


    }

    /**
     * Reads the role and creates every list empty, plus the image loader and the progress dialog;
     * the rest of the class uses these fields without null checks, so this runs before any request
     * or listener.
     */
    private void initAllViews() {
        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        ROLE_TYPE = prefs.getString("USERROLEID", "");
        if(ROLE_TYPE!=null&&!ROLE_TYPE.equals("")){
            try {
                // A role that is not a number is printed and leaves ROLE_ID at 0.
                ROLE_ID = Integer.parseInt(ROLE_TYPE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            System.out.println("ROLE_ID IN DASHBOARD: " + ROLE_ID);
        }


        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID=(CheckBox)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID);
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID=(Spinner)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMSpinnerID);
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID=(ListView)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);

        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID=(Button)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID);
        AcceptReturnAssettopbarbackImageViewID=(ImageView)findViewById(R.id.AcceptReturnAssettopbarbackImageViewID);
        AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID=(TextView)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID);

        product_idList=new ArrayList<String>(0);
        product_dateList=new ArrayList<String>(0);
        product_nameList=new ArrayList<String>(0);
        ProvidedQuantity_ASList=new ArrayList<String>(0);
        full_nameList=new ArrayList<String>(0);

        CommentsList=new ArrayList<String>(0);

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


        imageLoader = new ImageLoader(this);

        progressDialog = new ProgressDialog(this);



    }
    /**
     * Sends the ticked ids as one parameter in the list's toString form, e.g. "[101, 107]", and
     * blocks the screen with the non-cancelable progress dialog until handler2 dismisses it.
     */
    private void setReceivedProductStock() {

        progressDialog.setMessage("Submitting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new client is made for each call; handler2 reads responseCode from this field, so the
        // field must still hold this client when the reply is handled.
        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_ASSET_RETURN_SET_RELATIVE_URI);
        client.AddParam("ids", selectionSet.toString());
        System.out.println("ids: "+selectionSet.toString());

        // The network call runs off the UI thread; an exception from Execute is only printed and
        // the reply is still parsed, where a missing jObj ends in the failure branch.
        new Thread(new Runnable() {

            @Override
            public void run() {


                try {
                    client.Execute(1);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing happens before the message is posted, so STATUS and MESSAGE are already
                // set when handler2 runs.
                receiveDataForServerResponse2(client.jObj);
                handler2.sendEmptyMessage(0);


            }
        }).start();

    }

    /**
     * Created along with the activity, so handleMessage runs on the UI thread, where dialogs can
     * be shown. A 200 reply with status "true" opens the success dialog, and "false" or any other
     * response code opens the failure dialog; a 200 reply with some other status only closes the
     * progress dialog.
     */
    Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was destroyed (turned, or closed by the system)
            // is dropped: its window is gone.
            if (isDestroyed()) {
                return;
            }

            // An error while dismissing is only printed, so the result dialogs below are still
            // shown.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (client.responseCode == 200) {
                if (STATUS.equalsIgnoreCase("true"))

               {
                    showSuccessDialog();

                }

                if (STATUS.equalsIgnoreCase("false"))
                {
                   showFailureDialog1();
                }
            }

            if (client.responseCode != 200) {

                showFailureDialog1();

            }

        }

    };

    /**
     * Runs on the worker thread. Any error, including a null response object, makes the call a
     * failure: STATUS becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse2(JSONObject jObject) {

        try {
            // Both branches read the same two keys; the response code only decides which log lines
            // print.
            if (client.responseCode == 200) {

                STATUS = jObject.getString(TAG_STATUS);
                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);

            }
            if (client.responseCode != 200) {

                STATUS = jObject.getString(TAG_STATUS);
                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);

            }
        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }

    }

    /**
     * The dialog cannot be cancelled, so only OK leaves it; OK unticks the header box, which
     * empties the selection if it was ticked, and then reloads the list from the server.
     */
    private void showSuccessDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Success!");
        dialog.setMessage(MESSAGE);
        dialog.setCancelable(false);
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


                // setChecked(false) calls the header listener only if the box was ticked;
                // otherwise requestProductDetailsList empties the selection anyway.
                AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setChecked(false);
                requestProductDetailsList();
            }
        });
        dialog.show();

    }
    /**
     * Empties the quoted lists built for this submit but keeps the ticked rows, so the user can
     * submit again; the OK button has no listener and just closes the dialog.
     */
    private void showFailureDialog1() {
        selectionListProductQuantityTarget1.clear();
        selectionListProductQuantityTarget2.clear();
        selectionListProductQuantityTarget3.clear();
        selectionListProductQuantityTarget4.clear();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Failed!");
        dialog.setMessage("\n" +
                "Reason: " + MESSAGE);

        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    /**
     * Called from onCreate and after a successful submit. Empties every list except CommentsList
     * on the UI thread, shows the progress dialog and fetches rows for the USERID preference, sent
     * as an empty string when unset, on a worker thread.
     */
    private void requestProductDetailsList() {
        // The rows' lists are emptied and refilled below and on the loader's thread: the list lets
        // go of them until the reply sets a new adapter.
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);

        product_idList.clear();
        product_dateList.clear();
        product_nameList.clear();
        ProvidedQuantity_ASList.clear();
        full_nameList.clear();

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
        // The dialog cannot be cancelled by the user; only handler1 or onDestroy closes it.
        progressDialog.setMessage("Loading... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_ASSET_RETURN_RELATIVE_URI);
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: "+prefs.getString("USERID", ""));


        new Thread(new Runnable() {

            @Override
            public void run() {


                try {
                    client.Execute(1);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As with the submit, STATUS and MESSAGE are set before handler1 is told to run.
                receiveDataForServerResponse1(client.jObj);
                handler1.sendEmptyMessage(0);


            }
        }).start();

    }

    /**
     * A 200 reply with status "true" shows the rows or the no-data text; "false", or any response
     * code other than 200, shows the failure dialog with the server's message or the fallback one.
     */
    Handler handler1 = new Handler() {

        @Override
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
            if (client.responseCode == 200) {
                if (STATUS.equalsIgnoreCase("true"))

                {
                    showProductTargetDetails();
                }

                if (STATUS.equalsIgnoreCase("false"))
                {
                    showFailureDialog();
                }
            }

            if (client.responseCode != 200) {

                showFailureDialog();

            }

        }

    };

    /**
     * Runs on the worker thread and fills the parallel row lists from the data object's
     * recieve_assets array. An error outside a single row makes the call a failure: STATUS
     * becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse1(JSONObject jObject) {

        try {
            // Rows are read only for a 200 reply whose status is "true"; every other reply only
            // sets STATUS and MESSAGE.
            if (client.responseCode == 200) {

                STATUS = jObject.getString(TAG_STATUS);
                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);

                if (STATUS.equalsIgnoreCase("true")) {
                    // getJSONObject and getJSONArray throw instead of returning null, so a missing
                    // data object or array ends in the outer catch and the call counts as failed.
                    JOBJECT_DATA = jObject.getJSONObject(TAG_JOBJECT_DATA);
                    System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());

                    if (JOBJECT_DATA != null) {

                        JSONArray productLevelTargetListArray = JOBJECT_DATA.getJSONArray(TAG_JARRAY_RECEIVEASSETSLIST);
                        String full_name = null;
                        System.out.println("##########All PRODUCT List details###################");
                        // Cleared again right before refilling, so the new rows start at index 0
                        // whatever happened to these lists since requestProductDetailsList.
                        product_idList.clear();
                        product_dateList.clear();
                        product_nameList.clear();
                        ProvidedQuantity_ASList.clear();
                        full_nameList.clear();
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

                        if (productLevelTargetListArray.length() != 0) {
                            for (int i = 0; i < productLevelTargetListArray.length(); i++) {
                                // A row missing any of the keys read below throws here and is
                                // skipped by the empty catch; the other rows still load, and the
                                // lists stay paired because nothing was added for the skipped row.
                                try {
                                    JSONObject productLevelTargetListJOBJECT = productLevelTargetListArray.getJSONObject(i);

                                    System.out.println("C is : "+productLevelTargetListJOBJECT);

                                    if (productLevelTargetListJOBJECT != null) {
                                        String product_id=productLevelTargetListJOBJECT.getString(TAG_PRODUCTID);

                                        String product_name =productLevelTargetListJOBJECT.getString(TAG_PRODUCTNAME);
                                        String ProvidedQuantity_AS =productLevelTargetListJOBJECT.getString(TAG_ProvidedQuantity_AS);
                                        // Role 2 shows sec_name and role 4 shows sss_name; for any
                                        // other role full_name is never assigned, so null is
                                        // stored and later set on the row's name view.
                                        if(ROLE_ID==2) {
                                             full_name =productLevelTargetListJOBJECT.getString(TAG_reciever_name);
                                        }else if(ROLE_ID==4) {
                                             full_name = productLevelTargetListJOBJECT.getString(TAG_sss_name);
                                        }

                                        /*
                                        * Here condition is used to check whether the ProvidedQuantity_AS=0 or not, if it is 0 then it will not added into the list else it will added to the list
                                         */
                                        if (!ProvidedQuantity_AS.equalsIgnoreCase("0")) {
                                        // Only the string "0" is dropped; "00" would be kept. Each
                                        // kept row adds to all six lists together, with an empty
                                        // date and an empty comment, which keeps them aligned by
                                        // index.
                                        product_idList.add(product_id);
                                        product_dateList.add("");
                                        product_nameList.add(product_name);
                                        ProvidedQuantity_ASList.add(ProvidedQuantity_AS);
                                        full_nameList.add(full_name);
                                        CommentsList.add("");
                                        }

                                    }

                                } catch (Exception e) {

                                }


                            }
                        }


                        System.out.println("Total product_idList: " + product_idList.size());
                        System.out.println("Total product_dateList: " + product_dateList.size());
                        System.out.println("Total product_nameList: " + product_nameList.size());
                        System.out.println("Total ProvidedQuantity_ASList: " + ProvidedQuantity_ASList.size());
                        System.out.println("Total full_nameList: " + full_nameList.size());
                        System.out.println("Total CommentsList: " + CommentsList.size());
                        System.out.println("##########End Of All PRODUCT List details###################");


                    } else {
                        System.out.println("JOBJECT_DATA is Null");

                    }


                }


            }
            // For a non-200 reply the status and message are still read, so the failure dialog
            // shows the server's reason; if they are missing, the catch supplies the fallback
            // message.
            if (client.responseCode != 200) {

                STATUS = jObject.getString(TAG_STATUS);
                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);


            }
        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }

    }

    /**
     * With no kept rows, including when every row had a count of "0", the list is hidden and the
     * no-data text shown; otherwise the adapter is built.
     */
    private void showProductTargetDetails() {

        if (product_idList.size() != 0) {

            AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(ListView.VISIBLE);
            AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(TextView.GONE);
            setProductTargetListView();
        } else {

            AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(ListView.GONE);
            AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(TextView.VISIBLE);

        }
    }

    private void setProductTargetListView() {

        // Sized to the new row count, all false, before the adapter exists, so the header loop and
        // every row can index it.
        checkedItems = new boolean[product_idList.size()];

        CustomAdapterForProductSTOCKDetailsTLSOOAM productTargetListAdapter = new CustomAdapterForProductSTOCKDetailsTLSOOAM(this);
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(productTargetListAdapter);

    }
    /**
     * Reads the activity's parallel lists by position and holds no data of its own, so changes to
     * those lists show only once the list binds its rows again or gets a new adapter.
     */
    public class CustomAdapterForProductSTOCKDetailsTLSOOAM extends BaseAdapter {
        public Context cntx;
        public CustomAdapterForProductSTOCKDetailsTLSOOAM(Context c) {

            cntx = c;
        }

        @Override
        public int getCount() {
            return product_idList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every position is its own view type, because getItemViewType returns the position, so a
         * recycled view only comes back for the row it last showed. With no rows it still reports
         * 2, since a ListView needs at least one type.
         */
        @Override
        public int getViewTypeCount() {
            return (getCount() != 0 ? getCount() : 2);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int pos1, View convertView, ViewGroup parent) {
            // A fresh holder is made on every bind and stored as the view's tag, so holder below
            // is this same object, not one from an earlier bind.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = ((LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customlayout_acceptreject_return_asset_by_tlsooam, null);
            }

            convertView.setTag(viewHolder);
            TextView Product_Date = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_DateTextViewID);
            TextView Product_Name = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID);

            TextView full_nameTXT = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID);
            TextView ProvidedQuantity = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID);
            viewHolder.editText = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_RECEIVEQuantityUsable_ValueEditTextID);
            viewHolder.editText2 = (EditText) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID);


            ViewHolder holder = (ViewHolder) convertView.getTag();

            Product_Date.setText(product_dateList.get(pos1));
            Product_Name.setText(product_nameList.get(pos1));
            ProvidedQuantity.setText(ProvidedQuantity_ASList.get(pos1));
            // The watcher of an earlier bind of this row, kept in the field's tag, goes before the
            // text is set, so watchers do not pile up and none fires for the stored text.
            if (holder.editText2.getTag() instanceof TextWatcher) {
                holder.editText2.removeTextChangedListener((TextWatcher) holder.editText2.getTag());
            }
            holder.editText2.setText(CommentsList.get(pos1));
            full_nameTXT.setText(full_nameList.get(pos1));




            // Each edit writes the row's comment into CommentsList. In select-all mode
            // selectionSet3 was filled in row order, so pos1 is also its slot there and is updated
            // too; otherwise Submit copies the comment from CommentsList. Example: with rows 0 to
            // 2 all ticked, typing "cracked" in row 1 sets CommentsList[1] and selectionSet3[1].
            TextWatcher watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable s) {

                    System.out.println("afterTextChanged(Editable s) - Comments  : " + s.toString());
                    CommentsList.set(pos1,s.toString());
                    if (isAllChecked &&selectionSet3.size()!= 0) {

                        selectionSet3.set(pos1,s.toString());
                    }
                }
            };
            holder.editText2.addTextChangedListener(watcher);
            // The watcher is kept in the field's tag so the next bind of this row can take it off
            // again.
            holder.editText2.setTag(watcher);

            // The box is restored from checkedItems only in select-all mode; this bind's listener
            // is not attached yet, so this call does not go through it.
            if (isAllChecked) {
                holder.checkbox.setChecked(checkedItems[pos1]);
            }

            // Each bind attaches a new listener, replacing the one from the previous bind of this
            // view.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking appends the id, comment and position at the end of each list, so
                    // slot i of every list refers to the same row. Example: ticking row 3 and then
                    // row 1 gives positionsList2 ["3", "1"].
                    if (isChecked ) {

                        selectionSet.add(product_idList.get(pos1));

                        selectionSet3.add(CommentsList.get(pos1));

                        System.out.println("Selection ID list: " + selectionSet.toString());
                        System.out.println("Total Set size(After Add): " + selectionSet.size());
                        System.out.println("Selection Comments list: " + selectionSet3.toString());
                        System.out.println("Total Set size(After Add): " + selectionSet3.size());
                        positionsList.add(String.valueOf(pos1));
                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Add): " + positionsList.size());
                        positionsList1.add(String.valueOf(pos1));
                        System.out.println("positionsList1: " + positionsList1.toString());
                        System.out.println("Total positionsList1 size(After Add): " + positionsList1.size());
                        positionsList2.add(String.valueOf(pos1));
                        System.out.println("positionsList2: " + positionsList2.toString());
                        System.out.println("Total positionsList2 size(After Add): " + positionsList2.size());
                    }
                    if (!isChecked) {
                        isAllChecked = false;
                        // With a String argument this is remove(Object): it drops the first id
                        // equal to this row's id, not an entry at an index.
                        selectionSet.remove(product_idList.get(pos1));

                        // The comment is removed at this row's slot, found through positionsList2,
                        // so an edited comment still leaves and the lists stay paired.
                        selectionSet3.remove(positionsList2.indexOf(String.valueOf(pos1)));

                        System.out.println("Selection ID list: " + selectionSet.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet.size());
                        System.out.println("Selection Comments list: " + selectionSet3.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet3.size());
                        // Positions are dropped only after the comment, because the comment's slot
                        // is looked up in positionsList2; with ["3", "1"], unticking row 1 removes
                        // selectionSet3 slot 1 and leaves ["3"]. The lookup relies on the row
                        // having been added to positionsList2 when it was ticked.
                        positionsList.remove(String.valueOf(pos1));
                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Remove): " + positionsList.size());
                        positionsList1.remove(String.valueOf(pos1));
                        System.out.println("positionsList1: " + positionsList1.toString());
                        System.out.println("Total positionsList1 size(After Remove): " + positionsList1.size());
                        positionsList2.remove(String.valueOf(pos1));
                        System.out.println("positionsList2: " + positionsList2.toString());
                        System.out.println("Total positionsList2 size(After Remove): " + positionsList2.size());

                    }


                }
            });

            return convertView;
        }
        /**
         * Filled on every bind: the quantity view, the comment field and the row's box.
         */
        class ViewHolder {
            TextView editText;
            EditText editText2;
            CheckBox checkbox;
        }
    }

    /**
     * Used for the list request; unlike showFailureDialog1 it leaves every list as it is, and OK
     * only closes it.
     */
    private void showFailureDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Failed!");
        dialog.setMessage("\n" +
                "Reason: " + MESSAGE);

        dialog.setPositiveButton("OK", null);
        dialog.show();
    }


    /**
     * The activity finishes first; the transition override then sets the animation for leaving it.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The progress dialog is closed and dropped before the window goes; both handlers check
     * isDestroyed first, so a late reply neither touches it nor opens a dialog.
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
            progressDialog = null;
        }
        super.onDestroy();
    }

}
