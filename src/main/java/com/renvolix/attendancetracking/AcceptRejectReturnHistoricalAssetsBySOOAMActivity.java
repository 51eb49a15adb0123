/*
 * Lists the historical asset returns waiting for the signed-in associate, lets the user tick rows
 * and type comments, and sends either the ticked ids in one request or a single row's id as a
 * reject. Each of the three requests runs on its own worker thread through the shared client
 * field. A parse method writes STATUS, MESSAGE and, for the list, the parallel row lists, then
 * posts an empty message to a Handler that runs on the main thread, dismisses the progress dialog
 * and shows a result dialog. A successful submit or reject unticks the header box and reloads the
 * list, and every reload empties all row and selection lists before refilling them. Ticks are kept
 * as ids in selectionSet, comments in selectionSet3 and row indexes in the positions lists, and
 * the header and row checkboxes keep these in step.
 */
package com.renvolix.attendancetracking;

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

public class AcceptRejectReturnHistoricalAssetsBySOOAMActivity extends AppCompatActivity{
	
	//DECLARING OBJECTS
	private ListView AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID;
	private Spinner AcceptRejectReturnAssetsByTLSOOAMSpinnerID;
	private Button AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID;
	private TextView AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID;
	private TextView mytext;
	private ImageView AcceptReturnAssettopbarbackImageViewID;
	private CheckBox AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ImageLoader imageLoader;
	
	
	
	//ANDROID VARIABLES
	private ProgressDialog progressDialog,progressDialog1;
	
	
	//SERVER RESPONSE KEYS
	private  String TAG_STATUS="status",TAG_MESSAGE="message";

	//SERVER RESPONSE VALUES
	private  String STATUS="",MESSAGE="";
	
	//TREE SERVER RESPONSE KEYS
	private  String TAG_JOBJECT_DATA="data",
			TAG_JARRAY_RECEIVEASSETSLIST="recieve_assets",TAG_PRODUCTID="transac_id",
			TAG_PRODUCTNAME="asset_name",TAG_ProvidedQuantity_AS="pnd_rtn_rcv_asset_count";
	
	//TREE SERVER RESPONSE VALUES
	private JSONObject JOBJECT_DATA=null;
	

	//OTHER VARIABLES
	private int ROLE_ID;
	/**
	 * Raw role text read from preferences; initAllViews parses it into ROLE_ID, which stays 0 when
	 * the stored text is empty or not a number.
	 */
	private String ROLE_TYPE="";
	/**
	 * Parallel row lists: index k in each describes the k-th row shown, so each row in
	 * receiveDataForServerResponse1 appends to all six together and the adapter reads them at the
	 * same position.
	 */
	private List<String> tree_name,product_idList,product_dateList,product_nameList,
	ProvidedQuantity_ASList,CommentsList;
	/**
	 * True from the moment the header box is ticked until it or any row is unticked; while true,
	 * getView applies checkedItems and the comment watcher mirrors edits into selectionSet3 by row
	 * index.
	 */
	private  boolean isAllChecked = false; 
	/**
	 * One flag per row, allocated all false by setProductTargetListView when rows are shown; only
	 * the header checkbox sets the flags, and it sets all of them to true.
	 */
	private boolean[] checkedItems;
	/**
	 * selectionSet holds the ids of ticked rows and selectionSet3 their comments, both in tick
	 * order; selectionSet is what the submit request sends.
	 */
	private List<String> selectionSet,selectionSet1,selectionSet2,selectionSet3,selectionSet4;
	/**
	 * Rebuilt on each submit press: target3 receives each selected comment wrapped in double
	 * quotes.
	 */
	private List<String> selectionListProductQuantityTarget1,selectionListProductQuantityTarget2
	,selectionListProductQuantityTarget3,selectionListProductQuantityTarget4;
	/**
	 * Row indexes as decimal strings in tick order; positionsList2 stays aligned with
	 * selectionSet3, so selectionSet3.get(i) is the comment of the row numbered
	 * positionsList2.get(i).
	 */
	private List<String> positionsList,positionsList1,positionsList2;
	
	private String RECEIVE_STATUS="accept";
	private boolean Is_All_Valid=true;

	/**
	 * Shared by all three requests: each request replaces it, and the worker thread and the
	 * handler then read responseCode and jObj from whichever client is current.
	 */
	private RestFullClient client,client1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_reject_return_historical_assets_by_sooam);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.accept_return_asset_topbar_title);
		
		
		// Must run first: it creates the lists and finds the views that the listeners and the list
		// request below use.
		initAllViews();
		
		// The list is requested only when a connection is reported; otherwise the screen stays
		// empty apart from the toast.
		if(CommonUtils.isInternelAvailable(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this)){
			requestProductDetailsList();
		}else{
			Toast.makeText(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this,
					"No internet connection!", Toast.LENGTH_SHORT).show();
		}
		

		AcceptReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		
		// Ticking the header selects every row: it sets every flag in checkedItems, rebuilds the
		// selection from scratch and sets a new adapter so the rows are bound again. Unticking
		// empties the selection and rebinds the rows without applying checkedItems.
		AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

				if(b){

					if(product_idList!=null){

						for (int m = 0; m < product_idList.size(); m++) {
							checkedItems[m]=true;
						}

						// Cleared first so rows ticked by hand are not added twice: with rows 0
						// and 2 already ticked among three, the loop below yields the ids of rows
						// 0, 1 and 2 exactly once each.
						selectionSet.clear();
						selectionSet1.clear();
						selectionSet2.clear();
						selectionSet3.clear();
						selectionSet4.clear();
						
						isAllChecked = true;
						positionsList.clear();
						positionsList1.clear();
						positionsList2.clear();
						
						// Setting null and then a new adapter makes the list bind every row again
						// from the current lists and flags.
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this));

						// Every row's id, current comment and index are appended in row order, so
						// under select-all the index in selectionSet3 equals the row position,
						// which the comment watcher relies on.
						for (int k = 0; k < product_idList.size(); k++) {
							selectionSet.add(product_idList.get(k));
							selectionSet3.add(CommentsList.get(k));
							
							positionsList.add(String.valueOf(k));
							positionsList1.add(String.valueOf(k));
							positionsList2.add(String.valueOf(k));
						}

						System.out.println("Selection ID list: "+selectionSet.toString());
						System.out.println("Total Set size: "+selectionSet.size());

						System.out.println("Selection Usable Quantity list: "+selectionSet1.toString());
						System.out.println("Total Set size: "+selectionSet1.size());

						System.out.println("Selection Damage Quantity list: "+selectionSet2.toString());
						System.out.println("Total Set size: "+selectionSet2.size());

						System.out.println("Selection Comments list: "+selectionSet3.toString());
						System.out.println("Total Set size: "+selectionSet3.size());

						System.out.println("Selection Remaining_Quantity list: "+selectionSet4.toString());
						System.out.println("Total Set size: "+selectionSet4.size());

						System.out.println("positionsList: "+positionsList.toString());
						System.out.println("Total positionsList size: "+positionsList.size());

						System.out.println("positionsList1: "+positionsList1.toString());
						System.out.println("Total positionsList1 size: "+positionsList1.size());

						System.out.println("positionsList2: "+positionsList2.toString());
						System.out.println("Total positionsList2 size: "+positionsList2.size());
						
					}

				}

				if(!b){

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

						System.out.println("Selection ID list: "+selectionSet.toString());
						System.out.println("Total Set size: "+selectionSet.size());

						System.out.println("Selection Usable Quantity list: "+selectionSet1.toString());
						System.out.println("Total Set size: "+selectionSet1.size());

						System.out.println("Selection Damage Quantity list: "+selectionSet2.toString());
						System.out.println("Total Set size: "+selectionSet2.size());

						System.out.println("Selection Comments list: "+selectionSet3.toString());
						System.out.println("Total Set size: "+selectionSet3.size());

						System.out.println("Selection Remaining_Quantity list: "+selectionSet4.toString());
						System.out.println("Total Set size: "+selectionSet4.size());

						System.out.println("positionsList: "+positionsList.toString());
						System.out.println("Total positionsList size: "+positionsList.size());

						System.out.println("positionsList1: "+positionsList1.toString());
						System.out.println("Total positionsList1 size: "+positionsList1.size());

						System.out.println("positionsList2: "+positionsList2.toString());
						System.out.println("Total positionsList2 size: "+positionsList2.size());

						// Rows are bound again with isAllChecked false, so getView does not set
						// their checkboxes from checkedItems.
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
						AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this));
					}
				}


			}
		});

		
		AcceptRejectReturnAssetsByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Spinner position 0 maps to accept and position 1 to reject; any other position
				// leaves RECEIVE_STATUS as it was.
				if(position==0){
					RECEIVE_STATUS="accept";
					System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);
				}
				
				if(position==1){
					RECEIVE_STATUS="reject";
					System.out.println("RECEIVE_STATUS: "+RECEIVE_STATUS);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cleared on every press so the quoted comments built below come only from this
				// press.
				selectionListProductQuantityTarget1.clear();
				selectionListProductQuantityTarget2.clear();
				selectionListProductQuantityTarget3.clear();
				selectionListProductQuantityTarget4.clear();

				// With nothing ticked only the toast is shown and no request is made.
				if(selectionSet.size()==0){
					Toast.makeText(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();
				}

				if(selectionSet.size()!=0){

					// Each selected comment is refreshed from CommentsList through positionsList2,
					// because edits made while select-all is off reach only CommentsList. Example:
					// rows 2 and 5 ticked in that order give positionsList2 ["2", "5"]; if row 5's
					// comment is bent, selectionSet3 becomes ["", "bent"] and target3 gets both
					// strings wrapped in double quotes.
					for(int i=0;i<selectionSet3.size();i++){

						int index = Integer.parseInt(positionsList2.get(i));
						selectionSet3.set(i, CommentsList.get(index));
						String Comments_Value = selectionSet3.get(i);
						selectionListProductQuantityTarget3.add("\""+Comments_Value+"\"");
						System.out.println("selectionListProductQuantityTarget3 Value: "+selectionListProductQuantityTarget3.get(i));
					}
					System.out.println("Total selectionListProductQuantityTarget3 Value: "+selectionListProductQuantityTarget3.toString());


					// The request needs both a reported connection and Is_All_Valid;
					// setReceivedProductStock then sends the ids in selectionSet.
					if(CommonUtils.isInternelAvailable(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this))
					{
						if(Is_All_Valid){
							setReceivedProductStock();
						}else{
							Toast.makeText(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this,
									"Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this,
								"No internet connection!", Toast.LENGTH_SHORT).show();
					} 

				}

			}
		});
	}
	
	private void initAllViews() {
		// The same preferences supply the role here and the USERID that the list request sends.
		prefs=getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		prefsEditor=prefs.edit();
		mytext=(TextView) findViewById(R.id.mytext);
		mytext.setText("Recieve Historical Return Asset");
		
		ROLE_TYPE = prefs.getString("USERROLEID", "");
		if (ROLE_TYPE != null || !ROLE_TYPE.equals("")) {

			// An empty or non-numeric stored role makes parseInt throw; the exception is only
			// printed and ROLE_ID keeps its default of 0, so every row later gets an empty tree
			// label.
			try{
				ROLE_ID=Integer.parseInt(ROLE_TYPE);
			}catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);
		}
		
		AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID=(CheckBox) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID);
		AcceptRejectReturnAssetsByTLSOOAMSpinnerID=(Spinner) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMSpinnerID);
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID=(ListView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID);
		AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID=(Button) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMPageSubmitImageViewID);
		AcceptReturnAssettopbarbackImageViewID=(ImageView) findViewById(R.id.AcceptReturnAssettopbarbackImageViewID);
		AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID=(TextView) findViewById(R.id.AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID);
		
		// These lists are created once here and afterwards only cleared and refilled, so the
		// listeners and the adapter always reach the same list objects through these fields.
		product_idList = new ArrayList<>(0);
		product_dateList = new ArrayList<>(0);
		product_nameList = new ArrayList<>(0);
		tree_name = new ArrayList<>(0);
		ProvidedQuantity_ASList = new ArrayList<>(0);
		CommentsList = new ArrayList<>(0);
		
		selectionSet = new ArrayList<>(0); // for product targeted id
		selectionSet1 = new ArrayList<>(0);
		selectionSet2 = new ArrayList<>(0);
		selectionSet3 = new ArrayList<>(0); // for product targeted comment
		selectionSet4 = new ArrayList<>(0);
		
		selectionListProductQuantityTarget1 = new ArrayList<>(0);
		selectionListProductQuantityTarget2 = new ArrayList<>(0);
		selectionListProductQuantityTarget3 = new ArrayList<>(0); // for product targeted comment
		selectionListProductQuantityTarget4 = new ArrayList<>(0);
		
		positionsList = new ArrayList<>(0);
		positionsList1 = new ArrayList<>(0);
		positionsList2 = new ArrayList<>(0);

		imageLoader = new ImageLoader(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);
		// One progress dialog is reused by all three requests; its message is set again before
		// each show.
		progressDialog=new ProgressDialog(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);
		progressDialog1=new ProgressDialog(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);

	}
	
	/**** Server call For Setting the received product quantity ************/
	private void setReceivedProductStock() {
		// Not cancelable, so the user cannot dismiss it and act on the screen before handler2
		// dismisses it.
		progressDialog.setMessage("Submitting... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client=new RestFullClient(Constants.BASE_URL+Constants.RECIEVE_HISTORIC_ASSET_RETURN_SET_RELATIVE_URI);
		// The ids go as one parameter in List.toString form: ticked ids 12 and 40 are sent as [12,
		// 40].
		client.AddParam("ids", selectionSet.toString());

		System.out.println("ids: "+selectionSet.toString());
		
		// A failed Execute is only printed and the reply is still parsed, so the parse method can
		// turn a missing reply into a failure before handler2 runs.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse2(client.jObj);
				// Posted after STATUS and MESSAGE are written, so handler2 on the main thread
				// reads this request's result.
				handler2.sendEmptyMessage(0);
			}
		}).start();

	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and show dialogs. With a 200 code, a STATUS other than true or false shows no dialog
	 * at all; any other code shows showFailureDialog1.
	 */
	Handler handler2 =new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// A reply that comes after the screen was destroyed (turned, or closed by the system) is
			// dropped: its window is gone.
			if(isDestroyed()){
				return;
			}

			try {
				if(progressDialog!=null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client.responseCode==200)
			{
				if (STATUS.equalsIgnoreCase("true")){
					showSuccessDialog();
				}
				if (STATUS.equalsIgnoreCase("false")){
					showFailureDialog1();
				}
			}

			if(client.responseCode!=200)
			{
				showFailureDialog1();
			}

		}
	};

	/**
	 * If parsing throws (for example, a missing key or a null response), the call is marked failed
	 * rather than keeping STATUS and MESSAGE from the previous call.
	 */
	private void receiveDataForServerResponse2(JSONObject jObj) {
		// Both branches read the same two keys, so the server's own message is shown whether or
		// not the code is 200.
		try{

			if(client.responseCode==200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);

			}
			
			if(client.responseCode!=200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);

			}
		}catch(Exception e)
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS="false";
			MESSAGE="No valid reply from the server";
		}
	}
	
	/**
	 * Shared by the submit and the reject paths; the dialog cannot be cancelled, so it ends only
	 * through OK, which refreshes the screen.
	 */
	private void showSuccessDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);
		builder.setTitle("Success!");
        builder.setMessage(MESSAGE);
		builder.setCancelable(false);
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				// Unticking fires the header listener only if the box was ticked; either way
				// requestProductDetailsList below empties every selection list before the reload.
				AcceptRejectReturnAssetsByTLSOOAM_header_checkBoxID.setChecked(false);
				
				/**** Again calling the  List details Webservice ********/
				
				requestProductDetailsList();
			}
		});
		builder.show();

	}
	
	private void showFailureDialog1() {
		// Only the quoted-comment lists are cleared; selectionSet and the ticks stay, so pressing
		// submit again resends the same ids.
		selectionListProductQuantityTarget1.clear();
		selectionListProductQuantityTarget2.clear();
		selectionListProductQuantityTarget3.clear();
		selectionListProductQuantityTarget4.clear();
		
		android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);
		builder.setTitle("Failed!");
		builder.setMessage("\nReason: "+MESSAGE);
		builder.setPositiveButton("OK",null);

		builder.show();
	}

	/************* Server Call For Getting The details of Product List ********************/

	private void requestProductDetailsList() {
		// The rows' lists are emptied and refilled below and on the loader's thread: the list lets go
		// of them until the reply sets a new adapter.
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(null);
		tree_name.clear();
		product_idList.clear();
		product_dateList.clear();
		product_nameList.clear();
		ProvidedQuantity_ASList.clear();
		CommentsList.clear();
		selectionSet.clear(); // for product targeted id
		selectionSet1.clear();
		selectionSet2.clear();
		selectionSet3.clear(); // for product targeted comment
		selectionSet4.clear();
		selectionListProductQuantityTarget1.clear();
		selectionListProductQuantityTarget2.clear();
		selectionListProductQuantityTarget3.clear(); // for product targeted comment
		selectionListProductQuantityTarget4.clear();
		positionsList.clear();
		positionsList1.clear();
		positionsList2.clear();
		
		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();


		// The list is requested for the associate id stored under USERID; when none is stored an
		// empty string is sent.
		client=new RestFullClient(Constants.BASE_URL+Constants.RECIEVE_HISTORIC_ASSET_RETURN_LIST_RELATIVE_URI);
		
		client.AddParam("associate_id",prefs.getString("USERID", ""));

		System.out.println("associate_id: "+prefs.getString("USERID", ""));

		// Parsing also runs on this worker thread and refills the row lists there; handler1 shows
		// them only after the message arrives.
		new Thread(new Runnable() {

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
		}).start();
	}

	/**
	 * With a 200 code and STATUS true the rows are shown, or the no-data text when none remain;
	 * STATUS false or any other code shows showFailureDialog.
	 */
	Handler handler1 =new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// As in handler2: a reply after destroy is dropped.
			if(isDestroyed()){
				return;
			}

			try {
				if(progressDialog!=null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client.responseCode==200)
			{
				if (STATUS.equalsIgnoreCase("true")){
					showProductTargetDetails();
				}
				if (STATUS.equalsIgnoreCase("false")){
					showFailureDialog();
				}
			}

			if(client.responseCode!=200)
			{
				showFailureDialog();
			}

		}
	};

	/************* Parsing the details of Product List JSON ********************/
	private void receiveDataForServerResponse1(JSONObject jObj) {
		// Rows come from the recieve_assets array inside data; when STATUS is true but either is
		// missing, the getter throws and the catch turns the call into a failure, so handler1
		// shows the failure dialog.
		try{

			if(client.responseCode==200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);
				if(STATUS.equalsIgnoreCase("true"))
				{
					JOBJECT_DATA=jObj.getJSONObject(TAG_JOBJECT_DATA);
					System.out.println("JOBJECT_DATA: "+JOBJECT_DATA.toString());

					if(JOBJECT_DATA!=null)
					{

						JSONArray jArray = JOBJECT_DATA
								.getJSONArray(TAG_JARRAY_RECEIVEASSETSLIST);

						System.out.println("##########All PRODUCT List details###################");

						// CommentsList is not in this clear; requestProductDetailsList emptied it
						// before the thread started, which keeps it as long as the other row
						// lists.
						tree_name.clear();
						product_idList.clear();
						product_dateList.clear();
						product_nameList.clear();
						ProvidedQuantity_ASList.clear();
						selectionSet.clear(); // for product targeted id
						selectionSet1.clear();
						selectionSet2.clear();
						selectionSet3.clear(); // for product targeted comment
						selectionSet4.clear();
						selectionListProductQuantityTarget1.clear();
						selectionListProductQuantityTarget2.clear();
						selectionListProductQuantityTarget3.clear(); // for product targeted comment
						selectionListProductQuantityTarget4.clear();
						positionsList.clear();
						positionsList1.clear();
						positionsList2.clear();
						
						if(jArray.length()!=0){

							for(int i=0;i<jArray.length();i++){
								// A row missing transac_id, asset_name, the count or its role's
								// tree key throws before anything is added, so the row is skipped
								// and the six row lists stay the same length.
								try{
									JSONObject c = jArray.getJSONObject(i);
									System.out.println("C is : "+c);
									if (c != null) {
										String productID=c.getString(TAG_PRODUCTID);
										String productName=c.getString(TAG_PRODUCTNAME);
										
										String ProvidedQuantityAS=c.getString(TAG_ProvidedQuantity_AS);
										
										
										
										// Only a count of exactly "0" is dropped. Example: counts
										// "3", "0" and "1" give two rows, at positions 0 and 1.
										if(!ProvidedQuantityAS.equalsIgnoreCase("0")){
											// The tree label comes from "sec_name" for role 2 and
											// from "sss_name" for role 4; other roles add an empty
											// one, as getView reads it at this row's position.
											if(ROLE_ID==2) {
												tree_name.add(c.getString("sec_name"));
											}else
											if(ROLE_ID==4) {
												tree_name.add(c.getString("sss_name"));
											}else{
												tree_name.add("");
											}
											
											product_idList.add(productID);
											product_dateList.add("");
											product_nameList.add(productName);
											ProvidedQuantity_ASList.add(ProvidedQuantityAS);
											CommentsList.add("");
											
											
										}
										
										
										
									}
								}
								catch (Exception e) {
								}

							}
						}

						System.out.println("Total product_idList: "+product_idList.size());
						System.out.println("Total product_dateList: "+product_dateList.size());
						System.out.println("Total product_nameList: "+product_nameList.size());
						System.out.println("Total ProvidedQuantity_ASList: "+ProvidedQuantity_ASList.size());
						System.out.println("Total CommentsList: "+CommentsList.size());
						

						System.out.println("##########End Of All PRODUCT List details###################");
					}

					else
					{
						System.out.println("JOBJECT_DATA is Null");
					}

				}
			}
			
			// The same keys are read for other codes, so the failure dialog can show the server's
			// message.
			if(client.responseCode!=200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);

			}
		}catch(Exception e)
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS="false";
			MESSAGE="No valid reply from the server";
		}
	}
	
	private void showProductTargetDetails() {

		// When no rows came back or all were filtered out, the list is hidden and the no-data text
		// shown instead.
		if(product_idList.size()!=0){

			AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
			AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.GONE);

			setProductTargetListView();

		}else{
			AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
			AcceptRejectReturnAssetsByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
		}

	}
	
	/****Setting value to the listview*********/
	private void setProductTargetListView() {
		// A fresh all-false array matching the new row count; the header listener indexes it by
		// row.
		checkedItems = new boolean[product_idList.size()];
		AcceptRejectReturnAssetsByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOOAM(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this));

	}
	
	/**
	 * Unlike showFailureDialog1 it leaves the submit lists as they are; it is used only for the
	 * list request.
	 */
	private void showFailureDialog() {
		android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this);
		builder.setTitle("Failed!");
		builder.setMessage("\nReason: "+MESSAGE);
		builder.setPositiveButton("OK",null);

		builder.show();
	}
	
	@Override
	public void onBackPressed() {
		// The activity is finished directly and the slide animation applied to its exit.
		finish();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

	}
	
	@Override
	public void onResume(){
		super.onResume();

	}
	
	@Override
	protected void onDestroy() {

		try {
			// Dismissing here stops the dialog from outliving the window. Handlers that run
			// afterwards return before they reach it.
			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			progressDialog=null;
		}

		super.onDestroy();
	}
	
	/**** Server call For Rejecting a Historic Asset Return************/
	private void setRejectProductStock(final String selectedProductROECODE) {
		// Called from a row's Reject link with that row's transac_id only; the ticked selection is
		// not part of this request.
		progressDialog.setMessage("Rejecting... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client=new RestFullClient(Constants.BASE_URL+Constants.RECIEVE_HISTORIC_ASSET_RETURN_DELETE_RELATIVE_URI);
		client.AddParam("transac_id", selectedProductROECODE);
		System.out.println("transac_id: "+selectedProductROECODE);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// handler3 treats the reply as handler2 does, so a successful reject also ends in
				// showSuccessDialog and a list reload.
				receiveDataForServerResponse3(client.jObj);
				handler3.sendEmptyMessage(0);
			}
		}).start();

	}
	
	Handler handler3 =new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// As in handler2: a reply after destroy is dropped.
			if(isDestroyed()){
				return;
			}

			try {
				if(progressDialog!=null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client.responseCode==200)
			{
				if (STATUS.equalsIgnoreCase("true")){
					showSuccessDialog();
				}
				if (STATUS.equalsIgnoreCase("false")){
					showFailureDialog1();
				}
			}

			if(client.responseCode!=200)
			{
				showFailureDialog1();
			}

		}
	};
	
	/**
	 * Same reading as receiveDataForServerResponse2, applied to the reject reply.
	 */
	private void receiveDataForServerResponse3(JSONObject jObj) {
		try{

			if(client.responseCode==200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);

			}
			
			if(client.responseCode!=200)
			{
				STATUS=jObj.getString(TAG_STATUS);
				MESSAGE=jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);

			}
		}catch(Exception e)
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS="false";
			MESSAGE="No valid reply from the server";
		}
	}
	
	/**
	 * Custom Adapter for the historical return asset list
	 */
	private class CustomAdapterForProductSTOCKDetailsTLSOOAM extends BaseAdapter{

		/**
		 * Reads the activity's row lists directly rather than holding copies, so each bind shows
		 * the lists as they are at that moment.
		 */
		public  Context cntx;

		public CustomAdapterForProductSTOCKDetailsTLSOOAM(Context cntx) {

			this.cntx=cntx;
		}

		@Override
		public int getCount() {
			// The row lists must keep this length while this adapter is set, because the view-type
			// count below is read when the adapter is set.
			return product_idList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Each position is its own view type, so the list hands a row back only a view that was
		 * built for that same position.
		 */
		@Override
		public int getItemViewType(int pos) {
			return pos;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every type returned above, so it equals the row count; with no rows it
			// returns 2, which keeps the count positive.
			if(getCount()!=0){
				return getCount();
			}else{
				return 2;
			}
		}
		/**
		 * Holds this bind's row views; a new one is made and set as the view's tag on every bind.
		 */
		class ViewHolder{

			CheckBox checkbox;
			TextView AcceptedQuantityAsTextView,editText;
			EditText editText2;
			

		}


		@Override
		public View getView(int position, View v, ViewGroup parent) {

			// Captured so the listeners created below act on this row's position after getView
			// returns.
			final int V_POSITION=position;

			final ViewHolder holder=new ViewHolder();

			// A view is inflated only when none is passed in; a passed-in view has this position's
			// own view type.
			if (v == null) 
			{
				LayoutInflater mInflater = (LayoutInflater)cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = mInflater.inflate(R.layout.customlayout_acceptreject_history_return_asset_by_sooam, null);
			}

			v.setTag(holder);
			
			TextView DateTextView = (TextView) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_DateTextViewID);
			TextView NameTextView = (TextView) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_NameTextViewID);
			TextView TreeTextView = (TextView) v.findViewById(R.id.tree);
			
			TextView ProvidedQuantityAsTextView = (TextView) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_ProvidedQuantityAs_TextViewID);
			
			holder.AcceptedQuantityAsTextView = (TextView) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_AcceptedQuantityAsTextViewID);
			holder.editText = (TextView) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_RECEIVEQuantityUsable_ValueEditTextID);
			holder.editText2 = (EditText) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_Comments_ValueEditTextID);
			
			holder.checkbox = (CheckBox) v.findViewById(R.id.customlayout_AcceptRejectReturnAssetsByTLSOOAM_checkBoxID);

			DateTextView.setText(product_dateList.get(position));
			NameTextView.setText(product_nameList.get(position));
			TreeTextView.setText(tree_name.get(position));
		
			holder.AcceptedQuantityAsTextView.setText(Html.fromHtml("<u>Reject</u>"));

			ProvidedQuantityAsTextView.setText(ProvidedQuantity_ASList.get(position));
			// The watcher of an earlier bind of this row is removed first, so setting the stored
			// comment fires none.
			if(holder.editText2.getTag() instanceof TextWatcher){
				holder.editText2.removeTextChangedListener((TextWatcher) holder.editText2.getTag());
			}
			holder.editText2.setText(CommentsList.get(position));

			// The reject link sends this row's id at once, without ticking it and without any
			// confirmation dialog.
			holder.AcceptedQuantityAsTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(CommonUtils.isInternelAvailable(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this)){

						setRejectProductStock(product_idList.get(V_POSITION));
					}else{

						Toast.makeText(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.this,
								"No internet connection!", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Each bind adds its watcher and keeps it in the EditText's tag, so that the next bind of
			// this row can take it off again.
			TextWatcher watcher=new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					System.out.println("afterTextChanged(Editable s) - Comments  : "+s.toString());
					
					// The comment is stored at the row's index in CommentsList, which submit reads
					// through positionsList2; under select-all it is also written to selectionSet3
					// at the same index, which matches because select-all filled selectionSet3 in
					// row order.
					CommentsList.set(V_POSITION, s.toString());

					if(isAllChecked){
						if(selectionSet3.size()!=0){
							selectionSet3.set(V_POSITION, s.toString());
						}
					}
				}             
			};
			holder.editText2.addTextChangedListener(watcher);
			holder.editText2.setTag(watcher);

			// Under select-all the stored flag is applied before this bind's listener is attached,
			// so it does not pass through that listener.
			if(isAllChecked){
				holder.checkbox.setChecked(checkedItems[position]);
			}
			
			
			// Ticking appends the row's id, comment and index together, which keeps selectionSet3
			// aligned with positionsList2.
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

					if(b){
						selectionSet.add(product_idList.get(V_POSITION));
						selectionSet3.add(CommentsList.get(V_POSITION));

						System.out.println("Selection ID list: "+selectionSet.toString());
						System.out.println("Total Set size(After Add): "+selectionSet.size());

						System.out.println("Selection Comments list: "+selectionSet3.toString());
						System.out.println("Total Set size(After Add): "+selectionSet3.size());

						positionsList.add(String.valueOf(V_POSITION));
						System.out.println("positionsList: "+positionsList.toString());
						System.out.println("Total positionsList size(After Add): "+positionsList.size());

						positionsList1.add(String.valueOf(V_POSITION));
						System.out.println("positionsList1: "+positionsList1.toString());
						System.out.println("Total positionsList1 size(After Add): "+positionsList1.size());

						positionsList2.add(String.valueOf(V_POSITION));
						System.out.println("positionsList2: "+positionsList2.toString());
						System.out.println("Total positionsList2 size(After Add): "+positionsList2.size());

					}

					if(!b){
						// Any unticked row ends select-all, so later rebinds stop applying
						// checkedItems and the watcher stops writing to selectionSet3 by row
						// index.
						isAllChecked = false;
						// remove(Object) drops the first equal id, which is not necessarily the
						// one this row added if two rows share an id. The comment goes at this
						// row's slot in positionsList2, so an edited comment leaves too.
						selectionSet.remove(product_idList.get(V_POSITION));
						// The index must be looked up before positionsList2 drops this row below,
						// or indexOf would return -1; the int argument selects remove by index.
						// Example: positionsList2 ["2", "5"] and unticking row 5 removes
						// selectionSet3 entry 1.
						selectionSet3.remove(positionsList2.indexOf(String.valueOf(V_POSITION)));

						System.out.println("Selection ID list: "+selectionSet.toString());
						System.out.println("Total Set size(After Remove): "+selectionSet.size());

						System.out.println("Selection Comments list: "+selectionSet3.toString());
						System.out.println("Total Set size(After Remove): "+selectionSet3.size());

						// Removing by String drops the first equal entry, so each positions list
						// loses this row's index once.
						positionsList.remove(String.valueOf(V_POSITION));
						System.out.println("positionsList: "+positionsList.toString());
						System.out.println("Total positionsList size(After Remove): "+positionsList.size());

						positionsList1.remove(String.valueOf(V_POSITION));
						System.out.println("positionsList1: "+positionsList1.toString());
						System.out.println("Total positionsList1 size(After Remove): "+positionsList1.size());
						
						positionsList2.remove(String.valueOf(V_POSITION));
						System.out.println("positionsList2: "+positionsList2.toString());
						System.out.println("Total positionsList2 size(After Remove): "+positionsList2.size());

					}
				}
			});

			return v;
		}

	}

}
