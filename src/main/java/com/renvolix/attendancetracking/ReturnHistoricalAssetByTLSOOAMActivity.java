/*
 * Loads a list of asset rows for the signed-in user from a server, shows each with a name, a count
 * and an editable receive value, and posts the rows the user ticks to a second endpoint. Each
 * network call runs on a new thread that parses the reply into fields, then a Handler on the main
 * thread closes the progress dialog and shows the rows or a dialog. Row data sits in parallel
 * lists indexed by row, while ticked rows sit in selection lists indexed by tick order, tied back
 * to rows through positionsList. STATUS, MESSAGE and client are shared by both calls, so a call
 * started before the previous handler runs replaces client and overwrites them.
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
 * Holds all of its state in instance fields: views found in initAllViews, row lists filled by the
 * list call, and selection lists changed by the checkboxes and read by submit.
 */
public class ReturnHistoricalAssetByTLSOOAMActivity extends AppCompatActivity {
    private ImageView ReturnAssettopbarbackImageViewID;

    private TextView ReturnAssetByTLSOOAMNoDataTextViewID;
    private ListView ReturnAssetByTLSOOAMDetailsListViewID;
    private Spinner ReturnAssetByTLSOOAMSpinnerID;
    private Button ReturnAssetByTLSOOAMPageSubmitImageViewID;

    /**
     * Replaced by each request; the worker thread and the handler read responseCode and jObj from
     * whichever instance the field holds when they run.
     */
    private RestFullClient client;
    private SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private SharedPreferences.Editor prefsEditor;



    /**
     * Keys read from every reply; STATUS and MESSAGE keep the last parsed values, which the
     * handlers branch on and the dialogs show.
     */
    private String TAG_STATUS = "status";
    private String TAG_MESSAGE = "message";
    private String STATUS="";
    private String MESSAGE="";

    /**
     * The list reply holds an object under "data" with an array under "asset_stock"; JOBJECT_DATA
     * keeps the last object read.
     */
    private String TAG_JOBJECT_DATA = "data";
    private String TAG_JARRAY_asset_stockLIST = "asset_stock";
    private JSONObject JOBJECT_DATA = null;

    /**
     * Per-element keys of that array; the three id keys feed soo_idList, sss_idList and sec_idList
     * at the same index as asset_idList.
     */
    private String TAG_PRODUCTID = "asset_id";
    private String TAG_PRODUCTID_SOO="soo_id";
    private String TAG_PRODUCTID_SSS="sss_id";
    private String TAG_PRODUCTID_SEC="sec_id";

    private String TAG_PRODUCTNAME = "asset_name";
    /**
     * An element whose value under this key is exactly the string "0" is not turned into a row.
     */
    private String TAG_PRODUCTQUANTITY = "total_asset_count";

    /**
     * Filled in initAllViews from stored preferences; ROLE_ID stays 0 when the stored text is
     * empty or does not parse as a number.
     */
    private String ROLE_TYPE = "";
    private int ROLE_ID;
    private String HIRERCHY_ID="";

    /**
     * Row lists, one entry per shown row at the same index: a label joined from three names, the
     * asset id, the three other ids, the name, the editable receive value, and an unchanged copy
     * of the count that serves as upper bound and shown total.
     */
    private List<String> treeview_idList = null;
    private List<String> asset_idList = null;
    private List<String> soo_idList=null;
    private List<String> sss_idList=null;
    private List<String> sec_idList=null;
    private List<String> nameList = null;
    private List<String> asset_stockList = null;
    private List<String> producttarget_quantityDefaultValueList = null;
    /**
     * Rebuilt on each submit from the ticked rows' receive values, each wrapped in double quotes,
     * so its toString reads as a list of quoted strings.
     */
    private List<String> selectionListProductQuantityTarget1 = null;

    private CheckBox ReturnAssetByTLSOOAM_header_checkBoxID;

    /**
     * isAllChecked is true only from a header tick until the header or any row is unticked; while
     * it holds, selection slot i is row i. checkedItems has one flag per row and is null until
     * rows are shown.
     */
    private boolean isAllChecked = false;
    private boolean[] checkedItems;

    /**
     * Selection lists, one slot per ticked row in tick order: asset ids, the three other ids, and
     * receive values, always added to and removed from together.
     */
    private List<String> selectionSet = null;
    private List<String> selectionSetsoo=null;
    private List<String> selectionSetsss=null;
    private List<String> selectionSetsec=null;
    private List<String> selectionSet1 = null;
    private List<String> selectionSet2 = null;

    /**
     * Set by the spinner: "usable" for its first entry, "damage" for its second.
     */
    private String RECEIVE_STATUS = "usable";
    /**
     * Row index, as a string, for each selection slot; submit uses it to find the row behind each
     * slot.
     */
    private List<String> positionsList = null;
    /**
     * Cleared when a receive field is emptied and otherwise set from whether any row still holds
     * an empty value; submit sends only while it is true.
     */
    private boolean Is_All_Valid=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_historical_asset_by_tlsooam);

        // initAllViews must follow setContentView and setCustomView, since it looks every view up
        // by id.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.return_asset_topbar_title_tl);
        initAllViews();


        // Without a connection no request runs, the lists stay empty and the list view never gets
        // an adapter.
        if (CommonUtils.isInternelAvailable(this)) {
            requestProductDetailsList();//Called product details list.

        } else {
            Toast.makeText(ReturnHistoricalAssetByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }

        ReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Ticking the header selects every row: all flags go true, the selection lists are
        // cleared, a fresh adapter is set so rows bind with their restored ticks, and the
        // selections are refilled in row order so slot i is row i. For three rows positionsList
        // becomes [0, 1, 2].
        ReturnAssetByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && asset_idList!=null) {

                    // checkedItems is sized to the row count in setProductTargetListView, so after
                    // a load both lengths match; with no rows this loop does not run.
                    for (int i = 0; i < asset_idList.size(); i++) {
                        checkedItems[i] = true;
                    }

                    selectionSet.clear();
                    selectionSetsoo.clear();
                    selectionSetsss.clear();
                    selectionSetsec.clear();
                    selectionSet1.clear();
                    isAllChecked = true;
                    positionsList.clear();

                    // Setting a new adapter makes the list bind its rows again, so each row reads
                    // isAllChecked and checkedItems afresh.
                    ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
                    ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(ReturnHistoricalAssetByTLSOOAMActivity.this));


                    // Receive values come from asset_stockList, so edits made before the header
                    // tick are carried into selectionSet1.
                    for (int i = 0; i < asset_idList.size(); i++) {
                        selectionSet.add(asset_idList.get(i));
                        selectionSetsoo.add(soo_idList.get(i));
                        selectionSetsss.add(sss_idList.get(i));
                        selectionSetsec.add(sec_idList.get(i));
                        selectionSet1.add(asset_stockList.get(i));
                        positionsList.add(String.valueOf(i));
                    }

                    System.out.println("Selection ID list: " + selectionSet.toString());
                    System.out.println("Selection ID list size: " + selectionSet.size());
                    System.out.println("Selection Quantity list: " + selectionSet1.toString());
                    System.out.println("Selection Quantity list size: " + selectionSet1.size());
                    System.out.println("positionsList: " + positionsList.toString());
                    System.out.println("Total positionsList size: " + positionsList.size());

                }


                // Unticking the header empties every selection and rebinds; with isAllChecked now
                // false, rows no longer restore a tick from checkedItems.
                if (!isChecked && asset_idList!=null) {

                    selectionSet.clear();
                    selectionSetsoo.clear();
                    selectionSetsss.clear();
                    selectionSetsec.clear();
                    selectionSet1.clear();
                    isAllChecked = false;
                    positionsList.clear();

                    System.out.println("Selection ID list: " + selectionSet.toString());
                    System.out.println("Selection ID list size: " + selectionSet.size());
                    System.out.println("Selection Quantity list: " + selectionSet1.toString());
                    System.out.println("Selection Quantity list size: " + selectionSet1.size());
                    System.out.println("positionsList: " + positionsList.toString());
                    System.out.println("Total positionsList size: " + positionsList.size());

                    ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
                    ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(ReturnHistoricalAssetByTLSOOAMActivity.this));
                }


            }
        });

        // Positions other than 0 and 1 leave RECEIVE_STATUS unchanged.
        ReturnAssetByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    RECEIVE_STATUS = "usable";
                    System.out.println("RECEIVE_STATUS: " + RECEIVE_STATUS);
                }
                if (position == 1) {
                    RECEIVE_STATUS = "damage";
                    System.out.println("RECEIVE_STATUS: " + RECEIVE_STATUS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ReturnAssetByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quoted list starts empty on every press, so nothing from an earlier press,
                // sent or not, is carried over.
                selectionListProductQuantityTarget1.clear();

                if (selectionSet.size() == 0) {
                    Toast.makeText(ReturnHistoricalAssetByTLSOOAMActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();
                }


                //If user selects some product.
                if(selectionSet.size()!=0)
                {

                    // Each slot's value is read again from its row's current receive value through
                    // positionsList, because edits after ticking only reach selectionSet1 while
                    // isAllChecked holds. Example: positionsList [2, 0] and asset_stockList [5, 3,
                    // 7] give selectionSet1 [7, 5] and a sent asset_no of ["7", "5"].
                    for (int m=0;m< selectionSet1.size();m++)
                    {
                        int returnIndex= Integer.parseInt(positionsList.get(m));
                        selectionSet1.set(m,asset_stockList.get(returnIndex));
                        String item=selectionSet1.get(m);

                        selectionListProductQuantityTarget1.add("\""+item+"\"");
                        System.out.println("selectionListProductQuantityTarget1 Value: "+selectionListProductQuantityTarget1.get(m));

                    }

                    System.out.println("Total selectionListProductQuantityTarget1 Value: "+selectionListProductQuantityTarget1.toString());

                    //If internet connection is available.
                    if (CommonUtils.isInternelAvailable(ReturnHistoricalAssetByTLSOOAMActivity.this)) {

                        // Is_All_Valid reflects the most recent edit of any row, so a press right
                        // after emptying a field shows the invalid-entry message instead of
                        // sending.
                        if (Is_All_Valid) {


                                setReceivedProductStock();//Initiate Request to set asset target.

                        }else
                        {
                            Toast.makeText(ReturnHistoricalAssetByTLSOOAMActivity.this, "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(ReturnHistoricalAssetByTLSOOAMActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();

                    }



                }



            }
        });


    }


    private void initAllViews() {

        // These preferences supply the user id, role id and TLID read below and in both requests.
        prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ReturnAssetByTLSOOAM_header_checkBoxID=(CheckBox) findViewById(R.id.ReturnAssetByTLSOOAM_header_checkBoxID);

        ReturnAssetByTLSOOAMSpinnerID=(Spinner) findViewById(R.id.ReturnAssetByTLSOOAMSpinnerID);
        ReturnAssetByTLSOOAMDetailsListViewID=(ListView) findViewById(R.id.ReturnAssetByTLSOOAMDetailsListViewID);
        ReturnAssetByTLSOOAMPageSubmitImageViewID=(Button) findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID);
        ReturnAssettopbarbackImageViewID =(ImageView) findViewById(R.id.ReturnAssettopbarbackImageViewID);
        ReturnAssetByTLSOOAMNoDataTextViewID=(TextView) findViewById(R.id.ReturnAssetByTLSOOAMNoDataTextViewID);

        // Every list is created empty here, before any listener or request reaches it; later code
        // only clears and refills them, so each reference stays the same for the activity's life.
        treeview_idList = new ArrayList<String>(0);
        asset_idList = new ArrayList<String>(0);
        soo_idList=new ArrayList<String>(0);
        sss_idList=new ArrayList<String>(0);
        sec_idList=new ArrayList<String>(0);
        nameList = new ArrayList<String>(0);
        asset_stockList = new ArrayList<String>(0);
        producttarget_quantityDefaultValueList = new ArrayList<String>(0);
        selectionListProductQuantityTarget1 = new ArrayList<String>(0);
        selectionSet =new ArrayList<String>(0);
        selectionSetsoo=new ArrayList<String>(0);
        selectionSetsss=new ArrayList<String>(0);
        selectionSetsec=new ArrayList<String>(0);
        selectionSet1=new ArrayList<String>(0);
        selectionSet2=new ArrayList<String>(0);
        positionsList =new ArrayList<String>(0);


        // One dialog is reused for loading and submitting, with its message replaced before each
        // show.
        progressDialog=new ProgressDialog(ReturnHistoricalAssetByTLSOOAMActivity.this);

        //Get Roll ID and Hierarchy Id
        ROLE_TYPE=prefs.getString("USERROLEID", "");
        // An empty stored role skips parsing; a non-numeric one is caught and leaves ROLE_ID at
        // its previous value.
        if(ROLE_TYPE!=null && !ROLE_TYPE.equals(""))
        {
            try {
                ROLE_ID=Integer.parseInt(ROLE_TYPE);
            }catch (Exception e){
                e.printStackTrace();
            }
            System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);

        }

        HIRERCHY_ID=prefs.getString("TLID", "");

    }


    private void setReceivedProductStock() {

        // Sends each selection list in its toString form, so ids go as [a, b] and receive values
        // as ["5", "3"]; slot i of every list belongs to the same ticked row.
        progressDialog.setMessage("Submitting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL+ Constants.HISTORIC_ASSET_RETURN_SET_RELATIVE_URI);

        //required
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: " + prefs.getString("USERID", ""));
        client.AddParam("role_id", prefs.getString("USERROLEID", ""));
        System.out.println("role_id: " + prefs.getString("USERROLEID", ""));

        client.AddParam("aset_ids",selectionSet.toString());
        System.out.println("aset_ids: " + selectionSet.toString());

        client.AddParam("asset_no", selectionListProductQuantityTarget1.toString());
        System.out.println("asset_no: " + selectionListProductQuantityTarget1.toString());

        client.AddParam("soo_ids",selectionSetsoo.toString());
        System.out.println("soo_ids:"+ selectionSetsoo.toString());

        client.AddParam("sss_ids",selectionSetsss.toString());
        System.out.println("sss_ids :"+selectionSetsss.toString());

        client.AddParam("sec_ids",selectionSetsec.toString());
        System.out.println("sec_ids :"+selectionSetsec.toString());



        // The call and the parsing both run on this thread, and only the empty message to handler2
        // hands control to the main thread. A call that throws still reaches parsing, where an
        // unreadable reply becomes a failure.
        new Thread(new Runnable() {
            public void run() {
                try {
                    client.Execute(1);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                receiveDataForServerResponse2(client.jObj);
                handler2.sendEmptyMessage(0);
            }
        }).start();

    }


    /**
     * Created when the activity is built on the main thread, so its messages run there. A 200 with
     * status "true" detaches the list and shows success; a 200 with "false", or any other code,
     * shows the failure dialog. A 200 with any other status only closes the progress dialog.
     */
    Handler handler2 = new Handler() {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (client.responseCode == 200) {
                if (STATUS.equalsIgnoreCase("true")) {

                    // The list is detached before the success dialog; OK on that dialog fetches
                    // the rows again.
                    ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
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
     * The same fields are read whatever the response code. If a read throws, the call counts as
     * failed: STATUS becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse2(JSONObject response) {
        try {
            if (client.responseCode == 200) {
                STATUS = response.getString(TAG_STATUS);
                MESSAGE = response.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
            }

            if (client.responseCode != 200) {
                STATUS = response.getString(TAG_STATUS);
                MESSAGE = response.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);
            }

        } catch (Exception e) {
            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }
    }

    private void showSuccessDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ReturnHistoricalAssetByTLSOOAMActivity.this);

        // set title
        alertDialogBuilder.setTitle("Success!");

        // set dialog message
        alertDialogBuilder
                .setMessage(MESSAGE)
                .setCancelable(false)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    // The dialog cannot be cancelled, so OK is the only way out. Unticking the
                    // header first clears the selections, its listener firing only if it was
                    // ticked, and then the rows are fetched again.
                    public void onClick(final DialogInterface dialog, int id) {
                        ReturnAssetByTLSOOAM_header_checkBoxID.setChecked(false);
                        requestProductDetailsList();

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    private  void showFailureDialog1()
    {
        // Only the quoted submit list is cleared; ticks and selection lists stay, so submit can be
        // pressed again with the same rows.
        selectionListProductQuantityTarget1.clear();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReturnHistoricalAssetByTLSOOAMActivity.this);
        alertDialogBuilder.setTitle("Failed!");
        alertDialogBuilder.setMessage("\nReason: " + MESSAGE);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();

    }

    private void requestProductDetailsList() {
        // The rows' lists are emptied and refilled below and on the loader's thread: the list lets
        // go of them until the reply sets a new adapter.
        ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);

        treeview_idList.clear();
        asset_idList.clear();
        soo_idList.clear();
        sss_idList.clear();
        sec_idList.clear();
        nameList.clear();
        asset_stockList.clear();
        producttarget_quantityDefaultValueList.clear();

        selectionListProductQuantityTarget1.clear();
        selectionSet.clear();
        selectionSetsoo.clear();
        selectionSetsss.clear();
        selectionSetsec.clear();
        selectionSet1.clear();
        selectionSet2.clear();
        positionsList.clear();
        // checkedItems stays null until setProductTargetListView sizes it to the new rows.
        checkedItems=null;

        progressDialog.setMessage("Loading... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only associate_id is sent; the reply is parsed into the row lists on the worker thread
        // before handler1 runs.
        client = new RestFullClient(Constants.BASE_URL+ Constants.HISTORIC_ASSET_RETURN_LIST_RELATIVE_URI);


        //required
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: " + prefs.getString("USERID", ""));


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
     * Runs on the main thread after receiveDataForServerResponse1 has filled the row lists: a 200
     * with status "true" shows them, while a "false" status or any other code shows the failure
     * dialog with MESSAGE.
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
            } catch (Exception ex) {
                ex.printStackTrace();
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
     * Runs on the worker thread before handler1 fires. If any read throws, the call counts as
     * failed: STATUS becomes "false" with a message saying so.
     */
    private void receiveDataForServerResponse1(JSONObject response) {
        try {
            if (client.responseCode == 200) {
                STATUS = response.getString(TAG_STATUS);
                MESSAGE = response.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);



                // Rows are read only when status is "true"; otherwise the row lists stay as
                // requestProductDetailsList left them, which is empty.
                if (STATUS.equalsIgnoreCase("true")) {

                    JOBJECT_DATA = response.getJSONObject(TAG_JOBJECT_DATA);
                    System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());

                    if(JOBJECT_DATA!=null)
                    {

                        // A missing array throws here and, through the outer catch, marks the
                        // whole call as failed.
                        JSONArray jArray = JOBJECT_DATA.getJSONArray(TAG_JARRAY_asset_stockLIST);
                        System.out.println("##########All PRODUCT List details###################");
                        // looping through All Product
                        treeview_idList.clear();
                        asset_idList.clear();
                        soo_idList.clear();
                        sss_idList.clear();
                        sec_idList.clear();
                        nameList.clear();
                        asset_stockList.clear();
                        producttarget_quantityDefaultValueList.clear();

                        selectionListProductQuantityTarget1.clear();
                        selectionSet.clear();
                        selectionSet1.clear();
                        selectionSet2.clear();
                        positionsList.clear();

                        if(jArray.length()!=0)
                        {
                            for (int i = 0; i < jArray.length(); i++) {

                                // A read that throws for one element ends that element's handling
                                // only; the loop goes on with the next.
                                try {
                                    JSONObject c = jArray.getJSONObject(i);
                                    System.out.println("C is : " + c);

                                    if(c!=null)
                                    {
                                        //Get details
                                        String id = c.getString(TAG_PRODUCTID);
                                        String name = c.getString(TAG_PRODUCTNAME);
                                        String quantity = c.getString(TAG_PRODUCTQUANTITY);
                                        // Rows whose count is exactly "0" are dropped, so row i
                                        // need not be array element i. Example: counts "2", "0",
                                        // "5" give two rows, with counts "2" and "5".
                                        if(!quantity.equalsIgnoreCase("0"))
                                        {

                                            // The label joins the am_name, soo_name and sss_name
                                            // values with "->".
                                            treeview_idList.add(c.getString("am_name")+"->"+c.getString("soo_name")+"->"+c.getString("sss_name"));
                                            asset_idList.add(id);
                                            soo_idList.add(c.getString(TAG_PRODUCTID_SOO));
                                            sss_idList.add(c.getString(TAG_PRODUCTID_SSS));
                                            sec_idList.add(c.getString(TAG_PRODUCTID_SEC));
                                            nameList.add(name);
                                            asset_stockList.add(quantity);
                                            // Stored twice: asset_stockList is changed by the
                                            // row's watcher, while this copy keeps the count as
                                            // upper bound and shown total.
                                            producttarget_quantityDefaultValueList.add(quantity);

                                        }

                                    }
                                }
                                catch (Exception e){

                                }

                            }
                        }


                        System.out.println("Total asset_idList: " +  asset_idList.size());
                        System.out.println("Total nameList: " +  nameList.size());
                        System.out.println("Total asset_stockList: " + asset_stockList.size());

                        System.out.println("##########End Of All PRODUCT List details###################");

                    }else
                    {
                        System.out.println("JOBJECT_DATA is Null");
                    }



                }
            }

            // A non-200 reply only sets STATUS and MESSAGE; the row lists stay empty and handler1
            // shows the failure.
            if (client.responseCode != 200) {
                STATUS = response.getString(TAG_STATUS);
                MESSAGE = response.getString(TAG_MESSAGE);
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
     * Binds one row per entry in asset_idList, reading the activity's lists directly; the load and
     * header code set a new or null adapter whenever those lists change.
     */
    public class CustomAdapterForReturnProductSTOCKDetailsTLSOO extends BaseAdapter {
        public Context cntx;

        public CustomAdapterForReturnProductSTOCKDetailsTLSOO(Context c) {
            cntx = c;
        }

        public int getCount() {
            return asset_idList.size();
        }

        /**
         * The position itself serves as both item and id.
         */
        public Object getItem(int arg0) {
            return arg0;
        }
        class ViewHolder {
            CheckBox checkbox;
            EditText editText;
        }
        /**
         * Each position is its own view type, so the list only hands back a recycled view built
         * for the same row, keeping each row's field text and tick with that row.
         */
        @Override
        public int getItemViewType(int pos1) {

            return pos1;
        }

        /**
         * Must exceed every type returned: one type per row, or 2 when there are no rows, since
         * the count has to be at least 1.
         */
        @Override
        public int getViewTypeCount() {

            if(getCount()!=0)
            {
                return getCount();
            }
            return 2;

        }


        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int pos1, View view, ViewGroup viewGroup) {
            // A new holder is made on every bind and set as the view's tag, so holder always
            // points at this view's own field and checkbox.
            final ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = inflater.inflate(R.layout.customlayout_return_history_assets_by_tlsooam, null);
            }
            view.setTag(viewHolder);
            TextView textStockName = (TextView) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID);
            TextView textStockQuantity=(TextView) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID);
            viewHolder.editText=(EditText) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_ASSIGN_ValueEditTextID);
            viewHolder.checkbox=(CheckBox) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_checkBoxID);


            final ViewHolder holder = (ViewHolder) view.getTag();
            textStockName.setText(nameList.get(pos1));
            // The shown total comes from the unchanged copy, not from the edited value.
            textStockQuantity.setText(producttarget_quantityDefaultValueList.get(pos1));

            // The watcher of an earlier bind of this row, kept in the field's tag, goes before the
            // new one is added, so they do not pile up.
            if (holder.editText.getTag() instanceof TextWatcher) {
                holder.editText.removeTextChangedListener((TextWatcher) holder.editText.getTag());
            }

            // Keeps asset_stockList in step with the field and caps the value at the row's count.
            // Example: count 4, user types 9; since 4 < 9 the value and field go back to "4", and
            // that setText fires this watcher again with "4", which takes the other branch. Typing
            // 3 stores "3".
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    System.out.println("afterTextChanged(Editable s) - Quantity : "+s.toString());
                    // Stored before any check, so the validity test below already sees this row's
                    // new text.
                    asset_stockList.set(pos1,s.toString());
                    if(s.toString().length()!=0)
                    {
                        int defaultValue = Integer.parseInt(producttarget_quantityDefaultValueList.get(pos1));
                        int newEnteredValue = Integer
                                .parseInt(s.toString());
                        if (defaultValue < newEnteredValue) {

                            // This row's value is non-empty by now, so the test only finds other
                            // rows that are still empty.
                            Is_All_Valid=!asset_stockList.contains("");
                            asset_stockList.set(pos1,producttarget_quantityDefaultValueList.get(pos1));
                            holder.editText.setText(producttarget_quantityDefaultValueList.get(pos1));


                            // Only while every row is ticked does slot pos1 of selectionSet1
                            // belong to row pos1, so only then is it written by row index.
                            if(isAllChecked)
                            {
                                if(selectionSet1.size()!=0)
                                {
                                    selectionSet1.set(pos1,producttarget_quantityDefaultValueList.get(pos1));

                                }

                            }

                        }else {
                            Is_All_Valid=!asset_stockList.contains("");
                            asset_stockList.set(pos1,s.toString());

                            if(isAllChecked)
                            {
                                if(selectionSet1.size()!=0)
                                {
                                    selectionSet1.set(pos1,s.toString());
                                }

                            }

                        }

                    }else
                    {
                        // An empty field keeps "" in asset_stockList, marks the field with an error
                        // and stops submit until every row's field holds a number again.
                        holder.editText.setError("Receive Value can not be empty");
                        Is_All_Valid=false;
                    }




                }


            };
            holder.editText.addTextChangedListener(watcher);
            holder.editText.setTag(watcher);



            // Ticks are restored from checkedItems only while isAllChecked holds; otherwise the
            // checkbox keeps whatever state the view already has.
            if (isAllChecked) {
                holder.checkbox.setChecked(checkedItems[pos1]);
            }

            // Ticking appends one slot to each of the five selection lists and the row index to
            // positionsList, so all six keep the same length.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked)
                    {



                            selectionSet.add(asset_idList.get(pos1));
                            selectionSetsoo.add(soo_idList.get(pos1));
                            selectionSetsss.add(sss_idList.get(pos1));
                            selectionSetsec.add(sec_idList.get(pos1));
                            selectionSet1.add(asset_stockList.get(pos1));

                            System.out.println("Selection ID list: " + selectionSet.toString());
                            System.out.println("Total Set size(After Add): " + selectionSet.size());
                            System.out.println("Selection Quantity list: " + selectionSet1.toString());
                            System.out.println("Total Set size(After Add): " + selectionSet1.size());


                            positionsList.add(String.valueOf(pos1));

                            System.out.println("positionsList: " + positionsList.toString());
                            System.out.println("Total positionsList size(After Add): " + positionsList.size());




                    }

                    // Any row untick ends the all-ticked state, since once a slot is removed,
                    // slots no longer line up with rows.
                    if (!isChecked)
                    {
                        isAllChecked = false;


                        // Each selection list loses the entry at this row's slot, found through
                        // positionsList before it changes: ids shared by several rows would
                        // otherwise take another row's entry and put the lists out of step.
                        int slot = positionsList.indexOf(String.valueOf(pos1));
                        selectionSet.remove(slot);
                        selectionSetsoo.remove(slot);
                        selectionSetsss.remove(slot);
                        selectionSetsec.remove(slot);
                        selectionSet1.remove(slot);
                        System.out.println("Selection ID list: " + selectionSet.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet.size());
                        System.out.println("Selection Quantity list: " + selectionSet1.toString());
                        System.out.println("Total Set size(After Remove): " + selectionSet1.size());


                        // remove(Object) drops the first entry equal to this row's index string,
                        // which is the same slot removed above.
                        positionsList.remove(String.valueOf(pos1));
                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Remove): " + positionsList.size());


                    }

                }
            });

            return view;
        }
    }

    /**
     * Shows the list and hides the no-data text when rows exist; an empty row list, for example
     * when every count is "0", shows the no-data text instead.
     */
    private void showProductTargetDetails() {
        if(asset_idList!=null)
        {
            if(asset_idList.size()!=0)
            {
                ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
                ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.GONE);
                setProductTargetListView();
            }else
            {
                ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
                ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
            }

        }else
        {
            ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
            ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
        }

    }

    private void setProductTargetListView() {

        if(asset_idList.size()!=0)
        {
            ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
            // Each load gives checkedItems one false flag per row, so a later header tick finds an
            // array of the right length.
            checkedItems = new boolean[asset_idList.size()];
            ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(ReturnHistoricalAssetByTLSOOAMActivity.this));

        }



    }
    /**
     * Used for the list call; unlike showFailureDialog1 it clears nothing.
     */
    private void showFailureDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReturnHistoricalAssetByTLSOOAMActivity.this);
        alertDialogBuilder.setTitle("Failed!");
        alertDialogBuilder.setMessage("\nReason: " + MESSAGE);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition, called right after finish, sets the animation used to close
        // this screen.
        finish();
        ReturnHistoricalAssetByTLSOOAMActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity; the finally nulls the field even if dismiss throws.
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
