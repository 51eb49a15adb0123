/*
 * Shows the signed-in associate's pending returned assets, lets the user tick rows and type a
 * comment per row, then submits the ticked transaction ids or deletes one transaction. onCreate
 * reads pIsCurrent, builds the views and lists in initAllViews, then asks for the list. Each of
 * the three requests runs on its own worker thread: it calls the server, parses the reply into
 * STATUS, MESSAGE and the row lists, then posts to a main-thread Handler that shows the rows or a
 * dialog. The row lists are parallel, indexed by row position, and shared by the adapter, the
 * header checkbox, the row listeners and the submit button. A success dialog after a submit or
 * delete reloads the list.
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

public class PendingAcceptRejectReturnAssetsBySOOAMActivity extends AppCompatActivity {

	private Button AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID;
	private ImageView AcceptReturnAssettopbarbackImageViewID;
	private CheckBox AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID;
	private Spinner AcceptRejectReturnAssetsByTLSOOAMSpinnerID;
	private ListView AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID;
	private TextView AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID;
	private TextView mytext;

	private RestFullClient client;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;
	private ImageLoader imageLoader;

	/**
	 * JSON keys read from every reply: each reply must carry a status string and a message string.
	 */
	private String TAG_STATUS = "status";
	private String TAG_MESSAGE = "message";
	/**
	 * Written by the receiveDataForServerResponse methods on the worker thread, then read by the
	 * handlers and dialogs on the main thread after the message is posted.
	 */
	private String STATUS = "";
	private String MESSAGE = "";

	private String TAG_JOBJECT_DATA = "data";
    private String TAG_JARRAY_RECEIVEASSETSLIST = "recieve_assets";



	private JSONObject JOBJECT_DATA=null;

    /**
     * Keys of each row object inside data.recieve_assets in the list reply.
     */
    private String TAG_PRODUCTID = "transac_id";
    private String TAG_PRODUCTNAME = "asset_name";
    private String TAG_sss_name = "sss_name";

    private String TAG_reciever_name = "sec_name";

    private String TAG_ProvidedQuantity_AS = "pnd_dst_rcv_asset_count";

    /**
     * Parallel row lists: for a shown row at position p, every list holds that row's value at
     * index p. They are filled together in receiveDataForServerResponse1 and read by the adapter.
     */
    private List<String> product_idList = null;
	private List<String> product_dateList = null;
	private List<String> product_nameList = null;
	private List<String> ProvidedQuantity_ASList = null;

    /**
     * One comment per row, starting as "". The row's text watcher writes into it, and submit reads
     * it.
     */
    private List<String> CommentsList = null;

	private String pIsCurrent="";

    private List<String> full_nameList = null;


    /**
     * One flag per row, sized to the row count in setProductTargetListView. The header checkbox
     * sets every flag to true, and rows read the flags only while isAllChecked is true.
     */
    private boolean[] checkedItems;
	/**
	 * True only between a header check and the next uncheck of the header or of any row. While
	 * true, a row's comment index equals its row position, which the text watcher relies on.
	 */
	private boolean isAllChecked=false;

	/**
	 * selectionSet holds the ids of the ticked rows in tick order. selectionSet3 holds their
	 * comments in the same order. The other three are only cleared and printed in the shown code.
	 */
	private List<String> selectionSet = null;
	private List<String> selectionSet1 = null;
	private List<String> selectionSet2 = null;
	private List<String> selectionSet3 = null;
	private List<String> selectionSet4 = null;

	/**
	 * Rebuilt on each submit: Target3 gets the quoted comments of the ticked rows. The dialogs and
	 * reloads clear all four.
	 */
	private List<String> selectionListProductQuantityTarget1 = null;
	private List<String> selectionListProductQuantityTarget2 = null;
	private List<String> selectionListProductQuantityTarget3 = null;
	private List<String> selectionListProductQuantityTarget4 = null;


    /**
     * Row positions as strings, in the same order as selectionSet. positionsList2 maps each
     * selectionSet3 slot back to its row, so submit and row unticks can find the right comment.
     */
    private List<String> positionsList = null;
    private List<String> positionsList1 = null;
    private List<String> positionsList2 = null;


    /**
     * Parsed from the stored role id string. It stays 0 when the string is empty or not a number.
     */
    private int ROLE_ID;

    /**
     * Set by the spinner: "accept" for item 0 and "reject" for item 1.
     */
    private String RECEIVE_STATUS="accept";

    private boolean Is_All_Valid = true;

    private String ROLE_TYPE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_reject_return_assets_by_sooampending);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.accept_return_asset_topbar_title);

        // "Y" (any case) means current items. Any other value means historical items. The value
        // also goes to the server as the pIsCurrent parameter.
        pIsCurrent=getIntent().getStringExtra("pIsCurrent");



        // Must run before the load below and before any listener, because they all use the lists
        // and views it creates.
        initAllViews();

		// Without a connection the list is never requested, so it stays empty until a success
		// dialog triggers a reload.
		if (CommonUtils.isInternelAvailable(PendingAcceptRejectReturnAssetsBySOOAMActivity.this)) {
			requestProductDetailsList();
		} else {
			Toast.makeText(PendingAcceptRejectReturnAssetsBySOOAMActivity.this,
					"No internet connection!", Toast.LENGTH_SHORT).show();
		}


		AcceptReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PendingAcceptRejectReturnAssetsBySOOAMActivity.this.onBackPressed();
			}
		});

		// Ticking the header selects every row, and unticking it clears the selection. Both paths
		// rebuild the adapter so that each row rebinds against the new state.
		AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

				if (isChecked) {
					if (product_idList != null) {
						for (int i = 0; i < product_idList.size(); i++) {
							// checkedItems has exactly product_idList.size() entries, because
							// setProductTargetListView sized it from the same list.
							checkedItems[i] = true;
						}

						// Cleared first so the refill below cannot duplicate entries already added
						// by single-row ticks.
						selectionSet.clear();
						selectionSet1.clear();
						selectionSet2.clear();
						selectionSet3.clear();
						selectionSet4.clear();
						isAllChecked = true;

                        positionsList.clear();
                        positionsList1.clear();
                        positionsList2.clear();

						// The new adapter rebinds every row. Because isAllChecked is now true,
						// getView ticks each row's checkbox from checkedItems.
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(PendingAcceptRejectReturnAssetsBySOOAMActivity.this));



						// Fills the selection in row order. For 3 rows: selectionSet is ids 0..2,
						// and each positions list is ["0","1","2"]. This gives the identity
						// mapping that the text watcher's selectionSet3.set(position) needs.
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
				// Unticking clears the selection but leaves checkedItems true. Rows ignore those
				// flags once isAllChecked is false.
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
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(PendingAcceptRejectReturnAssetsBySOOAMActivity.this));
					}
				}
            }
		});


        // Any other spinner position leaves RECEIVE_STATUS as it was.
        AcceptRejectReturnAssetsByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    RECEIVE_STATUS = "accept";
                    System.out.println("RECEIVE_STATUS: "+ RECEIVE_STATUS);
                }
                if (position == 1) {
                    RECEIVE_STATUS = "reject";
                    System.out.println("RECEIVE_STATUS: "+ RECEIVE_STATUS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


		AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                // Cleared so that each submit builds its quoted comment list from scratch.
                selectionListProductQuantityTarget1.clear();
                selectionListProductQuantityTarget2.clear();
                selectionListProductQuantityTarget3.clear();
                selectionListProductQuantityTarget4.clear();



                // With nothing ticked, only the toast shows and no request is sent.
                if (selectionSet.size() == 0) {
                    Toast.makeText(PendingAcceptRejectReturnAssetsBySOOAMActivity.this,
                            "No item is selected!", Toast.LENGTH_SHORT).show();
                }
				if (selectionSet.size() != 0) {

                    // Refreshes each selected comment from CommentsList, because typing after a
                    // tick changes only CommentsList. Example: rows 2 then 0 ticked gives
                    // positionsList2 ["2","0"], so selectionSet3 becomes [Comments[2],
                    // Comments[0]].
                    for (int i = 0; i < selectionSet3.size(); i++) {
                        int position2=Integer.parseInt(positionsList2.get(i));
                        selectionSet3.set(i,CommentsList.get(position2));

                        String Comments_Value = selectionSet3.get(i);
                        // Each comment is wrapped in double quotes. For example, ok becomes "ok".
                        selectionListProductQuantityTarget3.add("\"" + Comments_Value + "\"");
                        System.out.println("selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.get(i));
                    }
                    System.out.println("Total selectionListProductQuantityTarget3 Value: " + selectionListProductQuantityTarget3.toString());


					if (CommonUtils.isInternelAvailable(PendingAcceptRejectReturnAssetsBySOOAMActivity.this)) {


                        // Is_All_Valid starts true. When it is false, only a toast shows.
                        if(Is_All_Valid){
                            setReceivedProductStock();
                        }else {
                            Toast.makeText(PendingAcceptRejectReturnAssetsBySOOAMActivity.this,
                                    "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT)
                                    .show();
                        }
					} else {
						Toast.makeText(PendingAcceptRejectReturnAssetsBySOOAMActivity.this,
								"No internet connection!", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});


	}

	private void initAllViews() {

		// The same preferences file is read here for USERROLEID and later for USERID.
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

        mytext=(TextView)findViewById(R.id.mytext);

        // Picks the title from pIsCurrent.
        if(pIsCurrent.equalsIgnoreCase("Y")){
            mytext.setText("Pending Asset");
        }else{
            mytext.setText("Pending Historical Asset");
        }


        // Example: a stored value of "4" sets ROLE_ID to 4, so rows take their sender name from
        // sss_name. A value of "abc" throws, the catch keeps ROLE_ID at 0, and no sender name is
        // read.
        ROLE_TYPE = prefs.getString("USERROLEID", "");
        if (ROLE_TYPE != null && !ROLE_TYPE.equals("")) {
            try{
                ROLE_ID=Integer.parseInt(ROLE_TYPE);
            }catch(Exception e){
                e.printStackTrace();
            }
            System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);
        }


		AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID = (CheckBox) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID);
		AcceptRejectReturnAssetsByTLSOOAMSpinnerID = (Spinner) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMSpinnerID);
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID = (ListView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
		AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID = (Button) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID);
		AcceptReturnAssettopbarbackImageViewID = (ImageView) findViewById(R.id.AcceptReturnAssettopbarbackImageViewID);
		AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID = (TextView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID);

        // All lists start empty and are reused for the life of the activity: later code clears and
        // refills them instead of replacing them.
        product_idList = new ArrayList<String>(0);
		product_dateList = new ArrayList<String>(0);
		product_nameList = new ArrayList<String>(0);
		ProvidedQuantity_ASList = new ArrayList<String>(0);
        full_nameList = new ArrayList<String>(0);

        CommentsList = new ArrayList<String>(0);

		selectionSet= new ArrayList<String>(0);
		selectionSet1= new ArrayList<String>(0);
		selectionSet2= new ArrayList<String>(0);
		selectionSet3= new ArrayList<String>(0);
		selectionSet4= new ArrayList<String>(0);

		selectionListProductQuantityTarget1= new ArrayList<String>(0);
		selectionListProductQuantityTarget2= new ArrayList<String>(0);
		selectionListProductQuantityTarget3= new ArrayList<String>(0);
		selectionListProductQuantityTarget4= new ArrayList<String>(0);

        positionsList= new ArrayList<String>(0);
        positionsList1= new ArrayList<String>(0);
        positionsList2= new ArrayList<String>(0);

		imageLoader = new ImageLoader(PendingAcceptRejectReturnAssetsBySOOAMActivity.this);
		// One progress dialog is shared by all three requests. Each request resets its message
		// before showing it.
		progressDialog = new ProgressDialog(PendingAcceptRejectReturnAssetsBySOOAMActivity.this);

	}


	/**
	 * Sends the ticked transaction ids to the return-set endpoint. The reply comes back through
	 * handler2.
	 */
	private void setReceivedProductStock() {
		progressDialog.setMessage("Submitting... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL
				+ Constants.RECIEVE_ASSET_RETURN_SET_RELATIVE_URI);


        // The ids go as the list's toString form. For example, ids 12 and 15 are sent as "[12,
        // 15]".
        client.AddParam("ids", selectionSet.toString());
        System.out.println("ids: "+selectionSet.toString());

		// The network call runs off the main thread. Parsing also happens here, before the message
		// is posted, so STATUS and MESSAGE are already set when handler2 runs.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {



				// A failed Execute is only printed. Parsing then sees whatever jObj and
				// responseCode the client holds, and the catch in the parser turns a missing body
				// into a failure.
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
                receiveDataForServerResponse2(client.jObj);
				handler2.sendEmptyMessage(0);
			}
		});
		thread.start();
	}


	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was destroyed (turned, or closed by the system) is
			// dropped: its window is gone.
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

			// HTTP 200 with status "true" shows success. Status "false", or any other code, shows
			// the failure dialog with MESSAGE. A 200 with any other status shows nothing beyond
			// dismissing the progress dialog.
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
	 * If the body is missing or lacks status or message, the catch marks the call failed instead
	 * of keeping STATUS and MESSAGE from the previous request.
	 */
	private void receiveDataForServerResponse2(JSONObject data) {

		try {
			if (client.responseCode == 200) {

				STATUS = data.getString(TAG_STATUS);
				MESSAGE = data.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: " + STATUS);
				System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
			}
			// A non-200 reply is parsed the same way, so the server's own message reaches the
			// failure dialog.
			if (client.responseCode != 200) {
				STATUS = data.getString(TAG_STATUS);
				MESSAGE = data.getString(TAG_MESSAGE);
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
	 * Shared by submit and delete. It cannot be cancelled, so the user must press OK, which clears
	 * the selection and reloads.
	 */
	private void showSuccessDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(PendingAcceptRejectReturnAssetsBySOOAMActivity.this);
		adb.setTitle("Success!");
		adb.setMessage(MESSAGE);

		adb.setCancelable(false);

		adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unticking the header fires its listener only if it was ticked. That listener
				// clears the selection and resets the adapter.
				AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setChecked(false);
				// Reloads so that submitted or deleted items leave the list.
				requestProductDetailsList();
			}
		});
		adb.show();

	}


	/**
	 * Used after submit or delete. It clears the quoted comment lists so that the next submit
	 * starts empty.
	 */
	private void showFailureDialog1() {
		selectionListProductQuantityTarget1.clear();
		selectionListProductQuantityTarget2.clear();
		selectionListProductQuantityTarget3.clear();
		selectionListProductQuantityTarget4.clear();
		AlertDialog.Builder adb = new AlertDialog.Builder(PendingAcceptRejectReturnAssetsBySOOAMActivity.this);
		adb.setTitle("Failed!");
		adb.setMessage("\nReason: " + MESSAGE);
		adb.setPositiveButton("OK", null);
		adb.show();
	}


	private void requestProductDetailsList() {
		// The rows' lists are emptied and refilled below and on the loader's thread: the list lets go
		// of them until the reply sets a new adapter.
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
		// Everything derived from the old reply is cleared before the new request starts, so a
		// failed load leaves an empty list with no stale selection.
		this.product_idList.clear();
		this.product_dateList.clear();
		this.product_nameList.clear();
		this.ProvidedQuantity_ASList.clear();
		this.full_nameList.clear();
		this.selectionSet.clear();
		this.selectionSet1.clear();
		this.selectionSet2.clear();
		this.selectionSet3.clear();
		this.selectionSet4.clear();
		this.selectionListProductQuantityTarget1.clear();
		this.selectionListProductQuantityTarget2.clear();
		this.selectionListProductQuantityTarget3.clear();
		this.selectionListProductQuantityTarget4.clear();

        positionsList.clear();
        positionsList1.clear();
        positionsList2.clear();

		// The dialog stays up until handler1 dismisses it.
		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL
				+ Constants.RECIEVE_HISTORIC_ASSET_RETURN_RELATIVE_URI);

        // The associate id comes from the stored USERID, or "" if none is stored.
        client.AddParam("associate_id", prefs.getString("USERID", ""));
        System.out.println("associate_id: "+prefs.getString("USERID", ""));


        client.AddParam("pIsCurrent", pIsCurrent);
        System.out.println("pIsCurrent: "+pIsCurrent);

		// Same worker pattern as submit. The list lists are filled here on the worker thread, and
		// handler1 then binds them on the main thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse1(client.jObj);
				handler1.sendEmptyMessage(0);
			}
		});
		thread.start();
	}




	/**
	 * Shows the rows on HTTP 200 with status "true". Otherwise it shows the failure dialog, and
	 * the cleared lists stay empty.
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
	 * Parses the list reply. STATUS and MESSAGE are set first, so a missing data object still
	 * leaves the values the handler checks.
	 */
	private void receiveDataForServerResponse1(JSONObject data) {

		try {
			if (client.responseCode == 200) {

				STATUS = data.getString(TAG_STATUS);
				MESSAGE = data.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: " + STATUS);
				System.out.println("MESSAGE: responseCode==200: " + MESSAGE);

				if (STATUS.equalsIgnoreCase("true")) {

					// getJSONObject throws if data is missing or is not an object. The catch then
					// marks the load failed.
					JOBJECT_DATA = data.getJSONObject(TAG_JOBJECT_DATA);
					System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());


					if(JOBJECT_DATA!=null) {
						JSONArray allProductDetailsArray = JOBJECT_DATA
								.getJSONArray(TAG_JARRAY_RECEIVEASSETSLIST);

						// keeps the last sender name when the role matches neither branch
						String full_name = null;

						System.out
								.println("##########All PRODUCT List details###################");
						// Cleared again here, inside the parse, so the refill cannot append to
						// rows left by an earlier reply.
						this.product_idList.clear();
						this.product_dateList.clear();
						this.product_nameList.clear();
						this.ProvidedQuantity_ASList.clear();
                        this.full_nameList.clear();

						this.selectionSet.clear();
						this.selectionSet1.clear();
						this.selectionSet2.clear();
						this.selectionSet3.clear();
						this.selectionSet4.clear();

						this.selectionListProductQuantityTarget1.clear();
						this.selectionListProductQuantityTarget2.clear();
						this.selectionListProductQuantityTarget3.clear();
						this.selectionListProductQuantityTarget4.clear();

						this.CommentsList.clear();

                        this.positionsList.clear();
                        this.positionsList1.clear();
                        this.positionsList2.clear();




						// An empty array leaves every list empty, and showProductTargetDetails
						// then shows the no-data text.
						if (allProductDetailsArray.length() != 0) {

							for (int i = 0; i < allProductDetailsArray.length(); i++) {
								// A row missing any key throws before anything is added, so it is
								// skipped whole and the parallel lists stay the same length.
								try {

									JSONObject c = allProductDetailsArray.getJSONObject(i);


                                System.out.println("C is : "+c);
                                if (c != null) {


                                    String product_id = c.getString(TAG_PRODUCTID);
                                    String product_name = c.getString(TAG_PRODUCTNAME);
                                    String ProvidedQuantity_AS = c.getString(TAG_ProvidedQuantity_AS);

                                    // Role 2 takes the sender from sec_name, and role 4 from
                                    // sss_name.
                                    if(ROLE_ID == 2) {
                                        full_name = c.getString(TAG_reciever_name);
                                    }else if(ROLE_ID == 4){
                                        full_name = c.getString(TAG_sss_name);
                                    }


                                    // Rows whose count is exactly "0" (in any case) are hidden.
                                    // "00" or "0.0" would still show.
                                    if(!ProvidedQuantity_AS.equalsIgnoreCase("0")) {
                                        this.product_idList.add(product_id);

                                        // No date is parsed, so every row's date text is blank.
                                        this.product_dateList.add("");
                                        this.product_nameList.add(product_name);
                                        this.ProvidedQuantity_ASList.add(ProvidedQuantity_AS);
                                        // For a role other than 2 or 4, this is null on every row.
                                        this.full_nameList.add(full_name);

                                        // Every shown row starts with an empty comment.
                                        this.CommentsList.add("");
                                    }

                                }


								} catch (Exception e) {
								}
							}


						}


						System.out
								.println("Total product_idList: " + this.product_idList.size());
						System.out.println("Total product_dateList: "
								+ this.product_dateList.size());
						System.out.println("Total product_nameList: "
								+ this.product_nameList.size());
						System.out.println("Total ProvidedQuantity_ASList: "
								+ this.ProvidedQuantity_ASList.size());
                        System.out.println("Total full_nameList: "
                                + this.full_nameList.size());

                        System.out.println("Total CommentsList: "
                                + this.CommentsList.size());

						System.out
								.println("##########End Of All PRODUCT List details###################");
					}else{
						System.out.println("JOBJECT_DATA is Null");					}


				}

			}
			// Non-200 replies still need status and message, otherwise the catch reports a
			// failure.
			if (client.responseCode != 200) {
				STATUS = data.getString(TAG_STATUS);
				MESSAGE = data.getString(TAG_MESSAGE);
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
	 * Shows either the list or the no-data text, never both.
	 */
	private void showProductTargetDetails() {
		if (this.product_idList.size() != 0) {
			AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
			AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.GONE);
			setProductTargetListView();
		} else {
			AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
			AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
		}
	}


	private void setProductTargetListView() {
		// Sized before the adapter is set, so every row position has a flag for the header
		// checkbox and getView to use.
		checkedItems = new boolean[product_idList.size()];
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(PendingAcceptRejectReturnAssetsBySOOAMActivity.this));
	}

	/**
	 * Reads the activity's parallel lists directly. Any change to the lists must be followed by a
	 * new adapter, because none of the shown code calls notifyDataSetChanged.
	 */
	private class CustomAdapterForProductSTOCKDetailsTLSOOAM extends BaseAdapter {
		public Context cntx;


		public CustomAdapterForProductSTOCKDetailsTLSOOAM(Context cntx) {
			this.cntx = cntx;
		}

		@Override
		public int getCount() {
			return product_idList.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself, boxed.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			// Each row is its own view type, so the list hands a recycled view back only to the
			// same position. The rebinding in getView depends on this.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// For 0 rows the count would be 0, which ListView rejects, so 2 is returned instead.
			return getCount() != 0 ? getCount() : 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on every bind and stored as the row's tag. The views are looked
			// up again each time rather than cached.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.customlayout_acceptreject_return_asset_by_sooam, null);
			}
			convertView.setTag(holder);
			final TextView DateTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_DateTextViewID);
			final TextView NameTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID);
            final TextView FromNAMETextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_FromNAMETextViewID);
			final TextView ProvidedQuantityAs_TextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID);

			holder.AcceptedQuantityAsTextView = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID);

			holder.editText = (TextView) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_RECEIVEQuantityUsable_ValueEditTextID);
			holder.editText2 = (EditText) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID);

			holder.checkbox = (CheckBox) convertView.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID);

			holder = (ViewHolder) convertView.getTag();
			DateTextView.setText(product_dateList.get(position));
			NameTextView.setText(product_nameList.get(position));

            // Binding order matters: the old watcher is removed before the stored comment is set,
            // and the new watcher is added after it.
            ProvidedQuantityAs_TextView.setText(ProvidedQuantity_ASList.get(position));
            // The watcher of an earlier bind of this row is removed first, so setting the stored
            // comment fires none.
            if (holder.editText2.getTag() instanceof TextWatcher) {
                holder.editText2.removeTextChangedListener((TextWatcher) holder.editText2.getTag());
            }
            holder.editText2.setText(CommentsList.get(position));
            // The underlined "Delete" text acts as the row's delete button.
            holder.AcceptedQuantityAsTextView.setText(Html.fromHtml("<u>Delete</u>"));

            FromNAMETextView.setText(full_nameList.get(position));

			// Deletes this row's transaction at once, with no confirmation. The reply goes to
			// handler3.
			holder.AcceptedQuantityAsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (CommonUtils.isInternelAvailable(PendingAcceptRejectReturnAssetsBySOOAMActivity.this)) {
                        setRejectProductStock(product_idList.get(position));
					} else {
						Toast.makeText(PendingAcceptRejectReturnAssetsBySOOAMActivity.this,
								"No internet connection!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// Keeps typed comments in CommentsList so that they survive rebinds, and reach submit
			// through the refresh in its loop.
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

                @Override
                public void afterTextChanged(Editable editable) {
                    System.out.println("afterTextChanged(Editable s) - Comments  : " + editable.toString());

                    CommentsList.set(position, editable.toString());

                    // Under select-all, selectionSet3 is in row order, so the index equals the
                    // position. Example: while all 3 rows are ticked, typing in row 1 updates
                    // selectionSet3[1].
                    if (isAllChecked) {
                        if (selectionSet3.size() != 0) {
                            selectionSet3.set(position, editable.toString());
                        }
                    }

				}
			};
			holder.editText2.addTextChangedListener(watcher);
			// The watcher is stored as the EditText's tag so the next bind of this row can remove
			// it.
			holder.editText2.setTag(watcher);


			// restore the row's checkbox while everything is selected
			if (isAllChecked) {
				// Set before this bind's listener is attached, so the tick here adds nothing to
				// the selection. The header listener has already filled it.
				holder.checkbox.setChecked(checkedItems[position]);
			}

			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

					// A tick appends the id, the current comment and the position to the selection
					// lists, keeping them in matching order.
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
						// Any single untick ends select-all. After that, the watcher no longer
						// writes into selectionSet3 by row index.
						isAllChecked = false;

						// remove(Object) drops only the first entry equal to this row's id. The
						// comment goes at this row's slot in positionsList2, even after an edit.
						selectionSet.remove(product_idList.get(position));

						// indexOf returns an int, so this calls remove(int) and drops the comment
						// at that slot. This must happen before positionsList2 loses the entry
						// below.
						selectionSet3.remove(positionsList2.indexOf(String.valueOf(position)));

						System.out.println("Selection ID list: " + selectionSet.toString());
						System.out.println("Total Set size(After Remove): " + selectionSet.size());

						System.out.println("Selection Comments list: " + selectionSet3.toString());
						System.out.println("Total Set size(After Remove): " + selectionSet3.size());

                        // These are remove(Object) calls on strings, so each one drops the first
                        // entry equal to this row's position.
                        positionsList.remove(String.valueOf(position));
                        System.out.println("positionsList: " + positionsList.toString());
                        System.out.println("Total positionsList size(After Remove): " + positionsList.size());

                        positionsList1.remove(String.valueOf(position));
                        System.out.println("positionsList1: " + positionsList1.toString());
                        System.out.println("Total positionsList1 size(After Remove): " + positionsList1.size());

                        positionsList2.remove(String.valueOf(position));
                        System.out.println("positionsList2: " + positionsList2.toString());
						System.out.println("Total positionsList2 size(After Remove): " + positionsList2.size());

					}
				}
			});


			return convertView;
		}


		class ViewHolder {
			TextView editText;
			TextView AcceptedQuantityAsTextView;
			EditText editText2;
			CheckBox checkbox;
		}
	}





	/**
	 * Used for list-load failures. Unlike showFailureDialog1, it leaves the quoted comment lists
	 * alone.
	 */
	private void showFailureDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(PendingAcceptRejectReturnAssetsBySOOAMActivity.this);
		adb.setTitle("Failed!");
		adb.setMessage("\nReason: " + MESSAGE);
		adb.setPositiveButton("OK", null);
		adb.show();

	}


    @Override
    public void onBackPressed() {
        // The transition is set right after finish so the closing uses the slide animations.
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity. The handlers drop a
		// reply that comes after destroy, before they reach it.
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




    /**
     * Calls the delete endpoint for one transaction id. Like submit, it replaces the shared client
     * field that handler3 reads.
     */
    private void setRejectProductStock(String transaction_id) {
        progressDialog.setMessage("Deleting... Please wait!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        client = new RestFullClient(Constants.BASE_URL
                + Constants.RECIEVE_HISTORIC_ASSET_RETURN_DELETE_RELATIVE_URI);

        client.AddParam("transac_id", transaction_id);
        System.out.println("transac_id: "+transaction_id);



        // Parses on the worker thread before posting, so STATUS and MESSAGE are ready when
        // handler3 runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {



                try {
                    client.Execute(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                receiveDataForServerResponse3(client.jObj);
                handler3.sendEmptyMessage(0);
            }
        });
        thread.start();
    }


    /**
     * Same outcome rules as handler2, so a successful delete also unticks the header and reloads
     * the list.
     */
    Handler handler3 = new Handler() {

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

            // handler3 reads responseCode from the client the field holds when the message
            // arrives.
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
     * Reads the delete reply the same way as receiveDataForServerResponse2: status and message are
     * required, and the catch turns a missing body into a failure.
     */
    private void receiveDataForServerResponse3(JSONObject data) {

        try {
            if (client.responseCode == 200) {

                STATUS = data.getString(TAG_STATUS);
                MESSAGE = data.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode==200: " + STATUS);
                System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
            }
            if (client.responseCode != 200) {
                STATUS = data.getString(TAG_STATUS);
                MESSAGE = data.getString(TAG_MESSAGE);
                System.out.println("STATUS: responseCode!=200: " + STATUS);
                System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);
            }



        } catch (Exception e) {

            // No reply, or one without status and message: a failure, not the last call's result.
            STATUS = "false";
            MESSAGE = "No valid reply from the server";
        }

    }




}
