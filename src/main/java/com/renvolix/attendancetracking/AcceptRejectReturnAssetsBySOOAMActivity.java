/*
 * Shows the current user's pending asset returns in a checkable list, where they can submit the
 * checked transactions together or reject a single row. Each of the three server calls (load,
 * submit, reject) takes the same path. On the main thread it shows the progress dialog and builds
 * a RestFullClient into the shared client field. A background thread executes the client and
 * parses the JSON into the shared STATUS and MESSAGE fields; the load also refills the row lists.
 * An empty message to that call's Handler then dismisses the dialog and shows the result on the
 * main thread. The row lists are parallel and indexed by row position, while the selection lists
 * grow in click order and are tied back to rows through the position lists.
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
import android.text.Html;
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

public class AcceptRejectReturnAssetsBySOOAMActivity extends AppCompatActivity {

    private CheckBox AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID;
    private Spinner AcceptRejectReturnAssetsByTLSOOAMSpinnerID;
    private ListView AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID;
    private Button AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID;
    private ImageView AcceptReturnAssettopbarbackImageViewID;

    private ProgressDialog progressDialog;
    private TextView AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID;

    /**
     * Parsed from the stored role string in initAllViews, and stays 0 if that string is not a
     * whole number. It picks which name each row shows: 2 reads sec_name, 4 reads sss_name.
     */
    private int ROLE_ID;
    private String ROLE_TYPE = "";

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private ImageLoader imageLoader;

    /**
     * The load, submit and reject paths all write STATUS and MESSAGE, and each handler reads them
     * after its worker's message arrives. A request started before the previous handler has run
     * replaces client and these values.
     */
    private String TAG_STATUS="status";
    private String TAG_MESSAGE="message";
    private String STATUS = "";
    private String MESSAGE = "";

    private String TAG_JOBJECT_DATA = "data";
    private String TAG_JARRAY_RECEIVEASSETSLIST = "recieve_assets";

    private JSONObject JOBJECT_DATA = null;
    private String TAG_PRODUCTID = "transac_id";
    private String TAG_PRODUCTNAME = "asset_name";

    private String TAG_sss_name = "sss_name";
    private String TAG_reciever_name = "sec_name";

    /**
     * Rows whose value for this key is exactly the string "0" are dropped while parsing the load
     * reply.
     */
    private String TAG_ProvidedQuantity_AS  = "pnd_rtn_rcv_asset_count";


    /**
     * Parallel lists with one entry per kept row, in server order. An index means the same row in
     * every list, and the adapter reads them by position. CommentsList holds the text typed into
     * each row's comment box.
     */
    private List<String> product_idList = null;
    private List<String> product_dateList = null;
    private List<String> product_nameList = null;

    private List<String> ProvidedQuantity_ASList = null;
    private List<String> CommentsList = null;
    private List<String> full_nameList = null;
    /**
     * True only after the header checkbox selected every row, and cleared when any row is
     * unchecked. While it holds, the row watcher may write comments into selectionSet3 by row
     * index.
     */
    private boolean isAllChecked = false;


    /**
     * Selections in click order: selectionSet holds the checked transaction ids, and selectionSet3
     * holds their comments at the same index.
     */
    private List<String> selectionSet = null;
    private List<String> selectionSet1 = null;
    private List<String> selectionSet2 = null;
    private List<String> selectionSet3 = null;
    private List<String> selectionSet4 = null;

    /**
     * Rebuilt on every submit press. List 3 receives each selected comment wrapped in double
     * quotes.
     */
    private List<String> selectionListProductQuantityTarget1 = null;
    private List<String> selectionListProductQuantityTarget2 = null;
    private List<String> selectionListProductQuantityTarget3 = null;
    private List<String> selectionListProductQuantityTarget4 = null;

    /**
     * Row indexes stored as strings, in the same order as the selection lists. positionsList2 at i
     * names the row whose comment belongs at selectionSet3 at i.
     */
    private List<String> positionsList = null;
    private List<String> positionsList1 = null;
    private List<String> positionsList2 = null;


    /**
     * One flag per row for the select-all case. It is sized to the row count in
     * setProductTargetListView and is null until a load with at least one row has been shown.
     */
    private boolean[] checkedItems;

    /**
     * Set by the spinner: position 0 gives "accept", position 1 gives "reject".
     */
    private String RECEIVE_STATUS = "accept";

    /**
     * Submit reaches the server only while this holds; otherwise an invalid-entry toast is shown.
     */
    private boolean Is_All_Valid = true;


    /**
     * Replaced by each request. The worker thread reads its jObj and the handler reads its
     * responseCode after the call.
     */
    private RestFullClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_reject_return_assets_by_sooam);

        // The action bar shows only the custom title layout, which carries the back image wired
        // below.
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setCustomView(R.layout.accept_return_asset_topbar_title);

        // Views and every list must exist before the listeners below or the first load use them.
        initAllViews();

        // Without a connection no load is made and only a toast is shown, so the list stays empty.
        if(CommonUtils.isInternelAvailable(AcceptRejectReturnAssetsBySOOAMActivity.this)){

            requestProductDetailsList();

        }else{

            Toast.makeText(AcceptRejectReturnAssetsBySOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }


        AcceptReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // Checking selects every row: the flags are all set, old selections are dropped, and the
        // adapter is rebuilt so rows bind with their flags. Then the ids, comments and positions
        // of rows 0 to n-1 are appended in row order. For 3 rows the positions become [0, 1, 2],
        // so an index into selectionSet3 equals the row index.
        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    // product_idList is never null after initAllViews. An empty list makes both
                    // loops do nothing.
                    if (product_idList != null) {
                        for (int i = 0; i < product_idList.size(); i++) {
                            checkedItems[i] = true;
                        }

                        selectionSet.clear();
                        selectionSet1.clear();
                        selectionSet2.clear();
                        selectionSet3.clear();
                        selectionSet4.clear();


                        isAllChecked = true;

                        positionsList.clear();
                        positionsList1.clear();
                        positionsList2.clear();

                        // Setting null and then a fresh adapter makes the list bind its visible
                        // rows again through getView, which re-applies checkedItems.
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnAssetsBySOOAMActivity.this));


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
                }


                // Unchecking empties every selection and rebuilds the rows. checkedItems keeps its
                // flags, but getView only applies them while isAllChecked is true.
                if (!isChecked) {
                    if (product_idList != null) {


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
                        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnAssetsBySOOAMActivity.this));

                    }
                }
            }
        });


        // Only the first two spinner entries are mapped; any other position leaves RECEIVE_STATUS
        // unchanged.
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if(position==0){

                    RECEIVE_STATUS = "accept";

                    System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);
                }

                if(position==1){

                    RECEIVE_STATUS = "reject";

                    System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target lists start empty on each press, so repeated presses do not append
                // the same comments again.
                selectionListProductQuantityTarget1.clear();
                selectionListProductQuantityTarget2.clear();
                selectionListProductQuantityTarget3.clear();
                selectionListProductQuantityTarget4.clear();

                if(selectionSet.size()==0){

                    Toast.makeText(AcceptRejectReturnAssetsBySOOAMActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();
                }

                if(selectionSet.size()!=0){

                    // Comments typed after a row was checked reach only CommentsList, so each
                    // selected comment is refreshed from its row before quoting. Example: with
                    // positionsList2 = [3, 1] and CommentsList[3] = "torn", selectionSet3[0]
                    // becomes "torn" and Target3[0] becomes "\"torn\"". The loop needs
                    // positionsList2 to have at least as many entries as selectionSet3.
                    for (int i = 0; i < selectionSet3.size(); i++) {

                        int Index2 = Integer.parseInt(positionsList2.get(i));

                        selectionSet3.set(i,CommentsList.get(Index2));

                        String Comments_Value = selectionSet3.get(i);
                        selectionListProductQuantityTarget3.add("\""+Comments_Value+"\"");

                        System.out.println("selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.get(i));
                    }

                    System.out.println("Total selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.toString());


                    // The connection is checked again at press time, since it may have dropped
                    // after loading.
                    if (CommonUtils.isInternelAvailable(AcceptRejectReturnAssetsBySOOAMActivity.this)) {

                        if (Is_All_Valid) {

                            setReceivedProductStock();

                        } else {
                            Toast.makeText(AcceptRejectReturnAssetsBySOOAMActivity.this, "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();
                        }



                    } else {
                        Toast.makeText(AcceptRejectReturnAssetsBySOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }



    /**
     * Reads the stored role, binds the views, and creates every list plus the progress dialog.
     * onCreate calls it before any listener or request, so none of these fields is null when used.
     */
    private void initAllViews() {

        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ROLE_TYPE = prefs.getString("USERROLEID", "");
        // A role string that is not a whole number is caught and logged, leaving ROLE_ID at 0.
        // Rows then match neither name branch and get a null sender name.
        if (ROLE_TYPE != null || !ROLE_TYPE.equals("")) {
            try {
                ROLE_ID = Integer.parseInt(ROLE_TYPE);

            }catch (Exception e){

                e.printStackTrace();
            }
            System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);
        }



        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID = (CheckBox) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID);
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID = (Spinner)findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMSpinnerID);
        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID = (ListView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
        AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID = (Button) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID);


        AcceptReturnAssettopbarbackImageViewID = (ImageView) findViewById(R.id.AcceptReturnAssettopbarbackImageViewID);
        AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID = (TextView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID);



        // A capacity of 0 only sets the starting size; the lists grow as rows are added.
        product_idList = new ArrayList<String>(0);
        product_dateList = new ArrayList<String>(0);
        product_nameList = new ArrayList<String>(0);

        ProvidedQuantity_ASList = new ArrayList<String>(0);
        full_nameList = new ArrayList<String>(0);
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



        imageLoader = new ImageLoader(AcceptRejectReturnAssetsBySOOAMActivity.this);
        progressDialog = new ProgressDialog(this);

    }

    /**
     * Sends the checked ids as one "ids" parameter in ArrayList's toString form; ids a1 and b2 go
     * as "[a1, b2]". The progress dialog cannot be cancelled, and handler2 dismisses it once the
     * worker has parsed the reply.
     */
    private void setReceivedProductStock() {

        progressDialog.setMessage("Submitting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_ASSET_RETURN_SET_RELATIVE_URI);
        client.AddParam("ids", selectionSet.toString());

        System.out.println("ids: "+selectionSet.toString());

        // The network call and the parse both run on this worker thread. Only the message to
        // handler2 returns to the main thread, where views may be touched.
        new Thread(new Runnable() {

            public void run() {

                try {
                    // An exception here is only logged. Parsing still runs, and a missing reply
                    // then turns into a failure there.
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing must finish before the message is sent, because handler2 reads STATUS
                // and MESSAGE as soon as it runs.
                receiveDataForServerResponse2(client.jObj);
                handler2.sendEmptyMessage(0);
            }

        }).start();

    }

    /**
     * Copies status and message from the submit reply into the shared fields. Both branches read
     * the same keys, so the response code only matters later, in handler2.
     */
    private void receiveDataForServerResponse2(JSONObject jObject) {


        try {

            if (client.responseCode == 200) {

                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode==200: " + STATUS);

                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);



            }

            if (client.responseCode != 200) {


                // A non-200 body is still read for status and message. If that parsing fails, the
                // catch below marks the call failed.
                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode!=200: " + STATUS);


                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);


            }

        } catch (Exception e) {

            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }


    }



    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views. A 200 reply shows success for status "true" and failure for "false"; any
     * other status only dismisses the dialog. A non-200 reply shows failure.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A reply that comes after the screen was destroyed (turned, or closed by the system)
            // is dropped: its window is gone.
            if (isDestroyed()) {
                return;
            }

            try {

                // Dismissal is guarded and wrapped because the dialog may already be hidden or its
                // window may be closing.
                if (progressDialog != null && progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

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


    /**
     * Used for both submit and reject. The dialog cannot be cancelled, so OK is the only way out,
     * and OK clears the selection and loads the list again.
     */
    private void showSuccessDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success!");

        builder.setMessage(MESSAGE);
        builder.setCancelable(false);

        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Unchecking the header fires its listener only if the header was checked,
                        // which clears the selections and isAllChecked before the reload. The
                        // reload clears the selections as well, so no old selection survives
                        // either way.
                        AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setChecked(false);

                        requestProductDetailsList();
                    }
                });


        builder.show();

    }


    /**
     * Failure dialog for submit and reject. It empties the target lists built on submit but keeps
     * the row selections, so the user can press submit again.
     */
    private void showFailureDialog1() {

        selectionListProductQuantityTarget1.clear();
        selectionListProductQuantityTarget2.clear();
        selectionListProductQuantityTarget3.clear();
        selectionListProductQuantityTarget4.clear();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Failed!");
        builder.setMessage("\n"+"Reason: "+MESSAGE);

        builder.setPositiveButton("OK", null);
        builder.show();

    }


    /**
     * Starts the load. It empties the row and selection lists, shows the progress dialog, and asks
     * for the stored user's rows. Parsing happens in receiveDataForServerResponse1 on a worker
     * thread, and display happens in handler1. CommentsList is emptied later, during a successful
     * parse.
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



        progressDialog.setMessage("Loading... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_ASSET_RETURN_RELATIVE_URI);

        // associate_id comes from the stored user id; an empty string is sent if none is stored.
        client.AddParam("associate_id", prefs.getString("USERID", ""));

        System.out.println("associate_id: "+prefs.getString("USERID", ""));

        new Thread(new Runnable() {

            public void run() {

                try {
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                receiveDataForServerResponse1(client.jObj);
                handler1.sendEmptyMessage(0);
            }

        }).start();

    }

    /**
     * Parses the load reply on the worker thread. Only a 200 reply with status "true" refills the
     * row lists; any other reply only sets STATUS and MESSAGE.
     */
    private void receiveDataForServerResponse1(JSONObject jObject) {


        try {

            if (client.responseCode == 200) {

                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode==200: " + STATUS);

                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);


                if (STATUS.equalsIgnoreCase("true")) {

                    // If data or its array is missing, the exception ends parsing. The lists stay
                    // cleared, and the catch below marks the load failed.
                    JOBJECT_DATA = jObject.getJSONObject(TAG_JOBJECT_DATA);

                    System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());

                    if (JOBJECT_DATA != null) {

                        JSONArray JARRAY_PRODUCTLIST_All =JOBJECT_DATA.getJSONArray(TAG_JARRAY_RECEIVEASSETSLIST);

                        System.out.println("##########All PRODUCT List details###################");


                        String tempProductID = "";
                        String tempProductName = "";
                        String tempProvidedQuantity_AS = "";

                        String tempFull_Name= null;

                        // Everything is cleared again right before refilling, so the lists hold
                        // only this reply's rows and start at equal length.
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

                        if (JARRAY_PRODUCTLIST_All.length() != 0) {

                            for (int i = 0; i < JARRAY_PRODUCTLIST_All.length(); i++) {

                                // Each row has its own try, so a row missing a key is skipped. All
                                // reads happen before any add, so the parallel lists keep equal
                                // length.
                                try {
                                    // Getting data from the assets list array
                                    JSONObject c = JARRAY_PRODUCTLIST_All.getJSONObject(i);
                                    System.out.println("C is : " + c);
                                    if (c != null) {

                                        // assign into variables
                                        tempProductID = c.getString(TAG_PRODUCTID);
                                        tempProductName = c.getString(TAG_PRODUCTNAME);


                                        tempProvidedQuantity_AS = c.getString(TAG_ProvidedQuantity_AS);

                                        // For roles other than 2 and 4, tempFull_Name is never
                                        // assigned and stays null for every row.
                                        if(ROLE_ID==2){

                                            tempFull_Name = c.getString(TAG_reciever_name);

                                        }

                                        else if(ROLE_ID==4){

                                            tempFull_Name = c.getString(TAG_sss_name);

                                        }


                                        // Rows with nothing pending are dropped: a count of "3" is
                                        // kept and "0" is not. This is a string compare, so only
                                        // the exact text "0" is dropped.
                                        if(!tempProvidedQuantity_AS.equalsIgnoreCase("0")){

                                            product_idList.add(tempProductID);
                                            // No date is read from the reply, so every row's date
                                            // text is empty.
                                            product_dateList.add("");
                                            product_nameList.add(tempProductName);

                                            ProvidedQuantity_ASList.add(tempProvidedQuantity_AS);
                                            full_nameList.add(tempFull_Name);

                                            // Each kept row starts with an empty comment, which
                                            // keeps CommentsList the same length as the other row
                                            // lists.
                                            CommentsList.add("");

                                        }

                                    }
                                } catch (Exception json_exception) {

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

            // Status and message are read from a non-200 body too, so handler1 can show the
            // server's reason.
            if (client.responseCode != 200) {


                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode!=200: " + STATUS);


                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);


            }

        } catch (Exception e) {

            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }


    }



    /**
     * Runs on the main thread after the load parse. A 200 reply with status "true" shows the rows,
     * while "false" or a non-200 reply shows the reason. Any other status only dismisses the
     * dialog.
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

                if (STATUS.equalsIgnoreCase("true")) {


                    showProductTargetDetails();

                }

                if (STATUS.equalsIgnoreCase("false")) {

                    showFailureDialog();
                }
            }

            if (client.responseCode != 200) {

                showFailureDialog();
            }
        }
    };


    /**
     * Shows the list when at least one row was kept; otherwise it hides the list and shows the
     * no-data text. A reply whose rows all had a zero count ends in the no-data case.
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
    }

    private void setProductTargetListView() {

        // The flags are sized to this load's rows before the adapter can read them, and they all
        // start false.
        checkedItems = new boolean[product_idList.size()];

        AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnAssetsBySOOAMActivity.this));
    }


    /**
     * Binds each row from the activity's parallel lists by position. Every bind reads the lists
     * again, so it reflects edits made since the last bind.
     */
    private class CustomAdapterForProductSTOCKDetailsTLSOOAM extends BaseAdapter {

        public Context cntx;

        public CustomAdapterForProductSTOCKDetailsTLSOOAM(Context cntx) {
            this.cntx = cntx;


        }


        @Override
        public int getCount() {

            // The row count comes from product_idList, so the other parallel lists must have at
            // least as many entries.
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

        class ViewHolder {

            TextView editText, AcceptedQuantityAsTextView;
            EditText editText2;
            CheckBox checkbox;

        }

        /**
         * Each row gets its own view type, because getItemViewType returns the position. The list
         * therefore only hands a recycled view back to the same row. When there are no rows it
         * returns 2, so the type count never drops to zero.
         */
        public int getViewTypeCount() {

            if (getCount() != 0)
                return getCount();

            return 2;
        }

        public int getItemViewType(int position) {

            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh holder is made on every bind and set as the view's tag, so viewHolder below
            // is this same object. The comment box's own tag, not the holder, carries the previous
            // watcher.
            ViewHolder holder = new ViewHolder();

            // A view is inflated only when the list has none to reuse for this position.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = mInflater.inflate(R.layout.customlayout_acceptreject_return_asset_by_sooam, null);

            }

            convertView.setTag(holder);
            TextView DateTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_DateTextViewID);
            TextView NameTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID);
            TextView FromNameTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID);
            TextView ProvidedQuantity_ASTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID);

            holder.AcceptedQuantityAsTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID);



            holder.editText = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_RECEIVEQuantityUsable_ValueEditTextID);

            holder.editText2 = (EditText) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID);



            holder.checkbox = (CheckBox) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID);

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();


            // Set data into TextView from class
            DateTextView.setText(product_dateList.get(position));
            NameTextView.setText(product_nameList.get(position));


            ProvidedQuantity_ASTextView.setText(ProvidedQuantity_ASList.get(position));


            // The watcher of an earlier bind of this row is removed, and this text is set before
            // the watcher below is added, so filling in the stored comment fires no watcher.
            if (viewHolder.editText2.getTag() instanceof TextWatcher) {
                viewHolder.editText2.removeTextChangedListener((TextWatcher) viewHolder.editText2.getTag());
            }
            viewHolder.editText2.setText(CommentsList.get(position));

            // The reject link is plain text, underlined through HTML.
            viewHolder.AcceptedQuantityAsTextView.setText(Html.fromHtml("<u>Reject</u>"));


            FromNameTextView.setText(full_nameList.get(position));



            // Rejecting sends one row's transaction id straight to the server, whatever the
            // checkboxes show. On success the whole list reloads.
            viewHolder.AcceptedQuantityAsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(CommonUtils.isInternelAvailable(AcceptRejectReturnAssetsBySOOAMActivity.this)){

                        setRejectProductStock(product_idList.get(position));

                    }else{

                        Toast.makeText(AcceptRejectReturnAssetsBySOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }

                }
            });



            // A fixed copy of the row index for the watcher and checkbox listener created on this
            // bind.
            final int position1 = position;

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
                    // CommentsList always receives the text at this row's index.
                    CommentsList.set(position1, s.toString());


                    // Only after select-all is selectionSet3 in row order, so the row index is
                    // also its index there. Otherwise submit refreshes selectionSet3 from
                    // CommentsList through positionsList2.
                    if(isAllChecked == true && selectionSet3.size() != 0){


                        selectionSet3.set(position1, s.toString());
                    }


                }
            };
            viewHolder.editText2.addTextChangedListener(watcher);
            // The watcher is kept in the tag so the next bind of this view can remove it before
            // setting new text.
            viewHolder.editText2.setTag(watcher);


            // Flags are pushed into the checkbox only after select-all, and before this bind's
            // listener is attached below.
            if(isAllChecked == true){

                viewHolder.checkbox.setChecked(checkedItems[position]);
            }


            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {


                        // Each check appends one id, one comment and one position, which keeps the
                        // lists index-aligned. Checking row 4 and then row 1 gives positionsList2
                        // = [4, 1].
                        selectionSet.add(product_idList.get(position1));

                        selectionSet3.add(CommentsList.get(position1));

                        System.out.println("Selection ID list: " + selectionSet.toString());
                        System.out.println("Total Set size(After Add): " + selectionSet.size());


                        System.out.println("Selection Comments list: " + selectionSet3.toString());
                        System.out.println("Total Set size(After Add): " + selectionSet3.size());


                        positionsList.add(String.valueOf(position1));

                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Add): " + positionsList.size());


                        positionsList1.add(String.valueOf(position1));

                        System.out.println("positionsList1: " + positionsList1.toString());
                        System.out.println("Total positionsList1 size(After Add): " + positionsList1.size());


                        positionsList2.add(String.valueOf(position1));

                        System.out.println("positionsList2: " + positionsList2.toString());
                        System.out.println("Total positionsList2 size(After Add): " + positionsList2.size());

                    }

                    if (!isChecked) {

                        isAllChecked = false;

                        // The id is removed by value, so when two rows share an id the first match
                        // is removed.
                        selectionSet.remove(product_idList.get(position1));

                        // The comment goes at this row's slot in positionsList2, even after an
                        // edit, so the lists stay paired.
                        selectionSet3.remove(positionsList2.indexOf(String.valueOf(position1)));


                        System.out.println("Selection ID list: " + selectionSet.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet.size());


                        System.out.println("Selection Comments list: " + selectionSet3.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet3.size());


                        // These are String lists, so remove picks the Object overload and deletes
                        // the matching value, not an index.
                        positionsList.remove(String.valueOf(position1));

                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Remove): " + positionsList.size());


                        positionsList1.remove(String.valueOf(position1));

                        System.out.println("positionsList1: " + positionsList1.toString());
                        System.out.println("Total positionsList1 size(After Remove): " + positionsList1.size());


                        // positionsList2 is trimmed only after its indexOf above has placed the
                        // comment removal. With [0, 2, 5], unchecking row 2 removes selectionSet3
                        // item 1, then "2", leaving [0, 5].
                        positionsList2.remove(String.valueOf(position1));

                        System.out.println("positionsList2: " + positionsList2.toString());
                        System.out.println("Total positionsList2 size(After Remove): " + positionsList2.size());


                    }
                }
            });

            return convertView;


        }
    }

    /**
     * Failure dialog for a load. The request dropped the list's adapter and this path sets none,
     * so the list stays empty.
     */
    private void showFailureDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Failed!");
        builder.setMessage("\n"+"Reason: "+MESSAGE);

        builder.setPositiveButton("OK", null);
        builder.show();

    }


    //**********************************************************************************************************************************************
//    @method Back Action onClick
    //**********************************************************************************************************************************************

    @Override
    public void onBackPressed() {

        // overridePendingTransition is called right after finish so that the close uses these
        // animations.
        finish();

        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //**********************************************************************************************************************************************
//    @method onDestroy
    //**********************************************************************************************************************************************

    @Override
    protected void onDestroy() {

        // The progress dialog is dismissed here, because a dialog still showing when its activity
        // is destroyed would outlive its window.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // A response that arrives after destroy is dropped by the handlers before they reach
            // this dialog.
            progressDialog = null;
        }
        super.onDestroy();
    }


    //**********************************************************************************************************************************************
// @method Reject Data  to Server
    //**********************************************************************************************************************************************

    private void setRejectProductStock(String key) {
        // Rejects one transaction by sending its id to the delete endpoint. Like submit, it parses
        // on a worker thread and reports through handler3.
        progressDialog.setMessage("Deleting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL + Constants.RECIEVE_HISTORIC_ASSET_RETURN_DELETE_RELATIVE_URI);
        client.AddParam("transac_id", key);

        System.out.println("transac_id: "+key);

        new Thread(new Runnable() {

            public void run() {

                try {
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parse finishes before handler3 is messaged, for the same reason as in
                // setReceivedProductStock.
                receiveDataForServerResponse3(client.jObj);
                handler3.sendEmptyMessage(0);
            }

        }).start();
    }

    //**********************************************************************************************************************************************
//@method  Data Received From Server
    //**********************************************************************************************************************************************

    private void receiveDataForServerResponse3(JSONObject jObject) {
        // This follows the same pattern as the submit response: status and message are read for
        // any response code, and a reply without them is a failure.
        try {
            if (client.responseCode == 200) {

                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode==200: " + STATUS);

                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);



            }
            if (client.responseCode != 200) {


                STATUS = jObject.getString(TAG_STATUS);

                System.out.println("STATUS: responseCode!=200: " + STATUS);


                MESSAGE = jObject.getString(TAG_MESSAGE);

                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);


            }
        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }
    }

    //**********************************************************************************************************************************************
//@method @handler Reject  Data Received From Server
    //**********************************************************************************************************************************************

    Handler handler3 = new Handler() {
        // Reports a reject with the same dialogs handler2 uses, so a successful reject also
        // reloads the list on OK.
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




}
