/*
 * Loads a team lead's associates and their in-times from a server, shows them as a checkable list
 * whose time fields open a time picker, and posts the ticked associates' ids and times back.
 * onCreate calls initAllViews and then requestProductDetailsList, whose worker thread runs the
 * request, fills the parallel row lists through receiveDataForServerResponse1 and then messages
 * handler1, which shows the list or a failure dialog. Selection lives in three lists kept in step:
 * selectionSet for ids, selectionSet1 for times and positionsList for row indexes. The header
 * checkbox, the row checkboxes and Submit all update these three lists. Submit goes through
 * setReceivedProductStock, receiveDataForServerResponse2 and handler2. The client, STATUS and
 * MESSAGE fields are written by the worker thread before it sends its message and are read by the
 * handler after it.
 */
package com.renvolix.attendancetracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetAssociateINTimeActivity extends AppCompatActivity
{
	Calendar calendar;
	
	public static HashMap<Integer, String> myList = new HashMap<Integer, String>();

	private ImageView ReturnAssettopbarbackImageViewID;
	/**
	 * Header checkbox that ticks or clears every row at once and switches isAllChecked.
	 */
	private CheckBox ReturnAssetByTLSOOAM_header_checkBoxID;
	/**
	 * Spinner whose position 0 or 1 sets RECEIVE_STATUS.
	 */
	private Spinner ReturnAssetByTLSOOAMSpinnerID;
	/**
	 * One row per associate, drawn by the inner adapter from the parallel lists below.
	 */
	private ListView ReturnAssetByTLSOOAMDetailsListViewID;
	private Button ReturnAssetByTLSOOAMPageSubmitImageViewID;
	/**
	 * Shown in place of the list when the reply holds no associates.
	 */
	private TextView ReturnAssetByTLSOOAMNoDataTextViewID;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private ProgressDialog progressDialog;
	/**
	 * Client of the latest request; each request builds a new one, and the handlers read its
	 * responseCode.
	 */
	private RestFullClient client;
	// Service Response JSONObject
	private JSONObject JOBJECT_DATA = null;

	// Associate Details JSON Node Names
	private String TAG_JOBJECT_DATA = "data";
	/**
	 * Key of the associates array inside the "data" object.
	 */
	private String TAG_JARRAY_asset_stockLIST = "associate_lists";
	/**
	 * Per-row id; goes into asset_idList and is what Submit sends as associate_ids.
	 */
	private String TAG_PRODUCTID = "id";
	private String TAG_FIRST_NAME = "first_name";
	private String TAG_LAST_NAME = "last_name";
	private String TAG_PRODUCTNAME = "asset_name";
	/**
	 * Per-row in-time; read into both asset_stockList and producttarget_quantityDefaultValueList.
	 */
	private String TAG_PRODUCTQUANTITY = "in_time";
	/**
	 * Per-row value shown in parentheses under the associate's name.
	 */
	private String TAG_ASSOCIATE_ID = "isd_code";
	/**
	 * Per-row status, shown in the row's second text view; same key text as the reply-level
	 * TAG_STATUS.
	 */
	private String TAG_ASSOCIATE_REASON = "status";

	// Service Response Json Node Names
	private String TAG_STATUS = "status";
	private String TAG_MESSAGE = "message";
	/**
	 * Set from the reply by the parsing methods on the worker thread; the handlers compare it to
	 * "true" and "false".
	 */
	private String STATUS = "";
	/**
	 * Text shown in the success and failure dialogs.
	 */
	private String MESSAGE = "";
	/**
	 * Parsed from the USERROLEID preference in initAllViews; stays 0 when the preference is
	 * missing or not a number.
	 */
	private int ROLE_ID;
	private String ROLE_TYPE = "";
	private String HIRERCHY_ID = "";

	// Service Response Associate Details Value List
	private	List<String> asset_idList;
	/**
	 * "first last" per row, index-aligned with asset_idList like every row list here.
	 */
	private List<String> nameList;
	private	List<String> associate_isdList;
	private List<String> reason;
	/**
	 * Current in-time of each row; the time picker updates it, and Submit reads times from it.
	 */
	private	List<String> asset_stockList;
	/**
	 * Time shown in each row's field; kept equal to asset_stockList when a time is picked.
	 */
	private	List<String> producttarget_quantityDefaultValueList;
	/**
	 * Quoted times rebuilt on each Submit and sent as associate_time.
	 */
	private List<String> selectionListProductQuantityTarget1;
	/**
	 * One flag per row, sized in setProductTargetListView and all set true by the header checkbox;
	 * rows read it only while isAllChecked is true.
	 */
	private boolean[] checkedItems;
	/**
	 * True after the header is ticked; unticking the header or any row sets it false.
	 */
	private boolean isAllChecked=false;
	/**
	 * Ids of ticked rows, in the order they were ticked.
	 */
	private List<String> selectionSet = null;
	/**
	 * Times of ticked rows, slot for slot with selectionSet.
	 */
	private List<String> selectionSet1 = null;
	private List<String> selectionSet2 = null;
	/**
	 * Row indexes as strings, slot for slot with selectionSet; Submit uses them to map each slot
	 * back to its row.
	 */
	private List<String> positionsList = null;

	/**
	 * Starts as the value for spinner position 0.
	 */
	private String RECEIVE_STATUS = "usable";
	/**
	 * Submit sends only while this is true.
	 */
	private boolean Is_All_Valid = true;
	/**
	 * Last picked time as "h:mm AM/PM", e.g. "7:30 AM"; openTimePicker writes it in another form.
	 */
	private String time = "7:30 AM";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setassociateintime);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setCustomView(R.layout.setassociateintime_topbar_title);

		// Views, lists and the progress dialog must exist before the request below and the
		// listeners use them.
		initAllViews();

		// Request the associate list with their in-times
		if (CommonUtils.isInternelAvailable(SetAssociateINTimeActivity.this))
		{
			// When offline no request is made, so no adapter is set and the list stays empty.
			requestProductDetailsList();
		}
		else
		{
			Toast.makeText(SetAssociateINTimeActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
		}

		ReturnAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});

		ReturnAssetByTLSOOAM_header_checkBoxID.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Rebuilds the selection from scratch in row order so the three lists line up;
				// e.g. with 3 rows positionsList becomes ["0","1","2"] and selectionSet1 holds
				// each row's current time.
				if (isChecked) {
					if (asset_idList != null) {
						for (int i = 0; i < asset_idList.size(); i++) {
							checkedItems[i] = true;
						}
						selectionSet.clear();
						selectionSet1.clear();
						isAllChecked = true;
						positionsList.clear();
						// Setting null first and then a new adapter makes every row be rebuilt
						// with the new checked state.
						ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
						ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(SetAssociateINTimeActivity.this));

						for (int i = 0; i < asset_idList.size(); i++) {
							selectionSet.add(asset_idList.get(i));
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
				}
				// Unticking empties all three selection lists and redraws; checkedItems is left as
				// it is, since rows ignore it once isAllChecked is false.
				if (!isChecked) {
					if(asset_idList!=null){
						selectionSet.clear();
						selectionSet1.clear();
						isAllChecked=false;
						positionsList.clear();
						System.out.println("Selection ID list: " + selectionSet.toString());
						System.out.println("Selection ID list size: " + selectionSet.size());

						System.out.println("Selection Quantity list: " + selectionSet1.toString());
						System.out.println("Selection Quantity list size: " + selectionSet1.size());

						System.out.println("positionsList: " + positionsList.toString());
						System.out.println("Total positionsList size: " + positionsList.size());

						ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
						ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(SetAssociateINTimeActivity.this));
					}
				}
			}
		});

		ReturnAssetByTLSOOAMSpinnerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Positions other than 0 and 1 leave RECEIVE_STATUS unchanged.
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

		ReturnAssetByTLSOOAMPageSubmitImageViewID.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
					// Quoted times are rebuilt on every press, so an earlier press leaves nothing
					// behind.
					selectionListProductQuantityTarget1.clear();

					// With nothing ticked only the toast shows; the two conditions exclude each
					// other.
					if (selectionSet.size() == 0) {
						Toast.makeText(SetAssociateINTimeActivity.this, "No item is selected!", Toast.LENGTH_SHORT).show();
					}

					if (selectionSet.size() != 0) {

						for (int i = 0; i < selectionSet1.size(); i++) {

							// Each slot reads its row's current time from asset_stockList, so a
							// time picked after ticking is the one sent. Example: positionsList
							// ["2","0"] with asset_stockList ["9:00 AM","8:15 AM","10:05 AM"]
							// gives selectionSet1 ["10:05 AM","9:00 AM"].
							int index = Integer.parseInt(positionsList.get(i));
							selectionSet1.set(i, asset_stockList.get(index));

							String Time_Value = selectionSet1.get(i);
							// Quotes are added so that the list's toString gives ["10:05 AM",
							// "9:00 AM"], with each time quoted.
							selectionListProductQuantityTarget1.add("\"" + Time_Value + "\"");
							System.out.println("selectionListProductQuantityTarget1 Value: " + selectionListProductQuantityTarget1.get(i));
						}

						System.out.println("Total selectionListProductQuantityTarget1 Value: " + selectionListProductQuantityTarget1.toString());

							if (CommonUtils.isInternelAvailable(SetAssociateINTimeActivity.this)) {
								if (Is_All_Valid) {
									setReceivedProductStock();
								} else {
									Toast.makeText(SetAssociateINTimeActivity.this, "Invalid Entry in Receive Value!", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(SetAssociateINTimeActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
							}
						}
			}
		});
	}

	private void initAllViews() 
	{
		// USERID, USERROLEID and TLID are all read from this preference file.
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		prefsEditor = prefs.edit();

		ReturnAssetByTLSOOAM_header_checkBoxID = (CheckBox) findViewById(R.id.ReturnAssetByTLSOOAM_header_checkBoxID);
		ReturnAssetByTLSOOAMSpinnerID = (Spinner) findViewById(R.id.ReturnAssetByTLSOOAMSpinnerID);
		ReturnAssetByTLSOOAMDetailsListViewID = (ListView) findViewById(R.id.ReturnAssetByTLSOOAMDetailsListViewID);
		ReturnAssetByTLSOOAMPageSubmitImageViewID = (Button) findViewById(R.id.ReturnAssetByTLSOOAMPageSubmitImageViewID);
		ReturnAssettopbarbackImageViewID = (ImageView) findViewById(R.id.ReturnAssettopbarbackImageViewID);
		ReturnAssetByTLSOOAMNoDataTextViewID = (TextView) findViewById(R.id.ReturnAssetByTLSOOAMNoDataTextViewID);

		// Service Response Associate Details Value List
		asset_idList = new ArrayList<String>(0);
		nameList = new ArrayList<String>(0);
		asset_stockList = new ArrayList<String>(0);
		associate_isdList = new ArrayList<String>(0);
		reason = new ArrayList<>(0);
		producttarget_quantityDefaultValueList = new ArrayList<String>(0);
		selectionListProductQuantityTarget1 = new ArrayList<String>(0);
		selectionSet = new ArrayList<String>(0);
		selectionSet1 = new ArrayList<String>(0);
		selectionSet2 = new ArrayList<String>(0);
		positionsList = new ArrayList<String>(0);

		// A single progress dialog is reused for both loading and submitting.
		progressDialog = new ProgressDialog(this);

		ROLE_TYPE = prefs.getString("USERROLEID", "");

		if (ROLE_TYPE != null && !ROLE_TYPE.equals("")) 
		{
			try 
			{
				// On a parse failure the trace is printed and ROLE_ID keeps its default 0.
				ROLE_ID = Integer.parseInt(ROLE_TYPE);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			System.out.println("ROLE_ID IN DASHBOARD: " + ROLE_ID);
		}

		HIRERCHY_ID = prefs.getString("TLID", "");
	}

	/*Send the selected associates' in-times to the server*/
	private void setReceivedProductStock()
	{
		// Showing progress dialog before sending http request
		progressDialog.setMessage("Submitting... Please wait!");
		// Not cancelable, so it stays up until handler2 dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL + Constants.ATTENDANCE_GETINTIME_SUBMIT_RELATIVE_URI);

		// Empty string when USERID is not stored.
		client.AddParam("tl_id", prefs.getString("USERID", ""));
		System.out.println("tl_id: " + prefs.getString("USERID", ""));

		// Sent as the list's toString, e.g. "[12, 15]".
		client.AddParam("associate_ids", selectionSet.toString());
		System.out.println("associate_ids: " + selectionSet.toString());

		client.AddParam("associate_time", selectionListProductQuantityTarget1.toString());
		System.out.println("associate_time: " + selectionListProductQuantityTarget1.toString());

		// The request runs off the main thread; parsing finishes before the message is sent, so
		// handler2 sees this call's STATUS and MESSAGE.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try 
				{
					// Errors are only printed; parsing and the handler message still follow, so
					// the progress dialog still gets dismissed.
					client.Execute(1);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

				receiveDataForServerResponse2(client.jObj);

				handler2.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created while the activity is being built, so its messages are handled on the main thread,
	 * where views and dialogs may be touched.
	 */
	Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) 
		{
			// A reply that comes after the screen was destroyed (turned, or closed by the system)
			// is dropped: its window is gone.
			if (isDestroyed())
			{
				return;
			}

			try 
			{
				if (progressDialog != null) 
				{
					if (progressDialog.isShowing()) 
					{
						progressDialog.dismiss();
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			// On 200, "true" clears the list and shows success, and "false" shows failure; any
			// other status text only dismisses the progress dialog.
			if (client.responseCode == 200) 
			{
				if (STATUS.equalsIgnoreCase("true")) 
				{
					ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
					showSuccessDialog();
				}

				if (STATUS.equalsIgnoreCase("false")) 
				{
					showFailureDialog1();
				}
			}

			// Any other response code shows failure with the MESSAGE set by the parser.
			if (client.responseCode != 200) 
			{
				showFailureDialog1();
			}
		}
	};
	
	/*Read status and message from the submit response*/
	private void receiveDataForServerResponse2(JSONObject response)
	{
		try 
		{
			// Both branches read the same keys; they differ only in the log label.
			if (client.responseCode == 200) 
			{
				// If a key is missing, getString throws and the catch below sets STATUS and
				// MESSAGE to a failure.
				STATUS = response.getString(TAG_STATUS);
				MESSAGE = response.getString(TAG_MESSAGE);

				System.out.println("STATUS: " + "responseCode==200: " + STATUS);
				System.out.println("MESSAGE: " + "responseCode==200: " + MESSAGE);
			}

			if (client.responseCode != 200) 
			{
				STATUS = response.getString(TAG_STATUS);
				MESSAGE = response.getString(TAG_MESSAGE);

				System.out.println("STATUS: " + "responseCode!=200: " + STATUS);
				System.out.println("MESSAGE: " + "responseCode!=200: " + MESSAGE);
			}
		} 
		catch (Exception e) 
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}

	/*Success dialog after submitting the in-times*/
	private void showSuccessDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SetAssociateINTimeActivity.this);

		// set title
		alertDialogBuilder.setTitle("Success!");

		// set dialog message
		alertDialogBuilder.setMessage(MESSAGE);

		// Not cancelable, so the only way out is OK, which reloads the list.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				// Unticking first runs the header listener, which clears the selection if the box
				// was ticked; the reload then clears and refetches all rows.
				ReturnAssetByTLSOOAM_header_checkBoxID.setChecked(false);
				requestProductDetailsList();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/*Failure dialog after submitting the in-times*/
	private void showFailureDialog1()
	{
		// Selections are kept, so Submit can be pressed again after a failure.
		selectionListProductQuantityTarget1.clear();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SetAssociateINTimeActivity.this);

		// set title
		alertDialogBuilder.setTitle("Failed!");

		// set dialog message
		alertDialogBuilder
		.setMessage("\nReason: " + MESSAGE);

		// A null listener makes OK just dismiss the dialog.
		alertDialogBuilder.setPositiveButton("OK",null);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/*Request the associate list for the team lead*/
	private void requestProductDetailsList()
	{
		// The rows' lists are emptied and refilled below and on the loader's thread: the list lets
		// go of them until the reply sets a new adapter.
		ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(null);
		// Every row and selection list starts empty for the new reply.
		asset_idList.clear();
		nameList.clear();
		asset_stockList.clear();
		producttarget_quantityDefaultValueList.clear();
		selectionListProductQuantityTarget1.clear();
		selectionSet.clear();
		selectionSet1.clear();
		selectionSet2.clear();
		positionsList.clear();
		// Rebuilt for the new row count once the reply is shown.
		checkedItems = null;

		// Showing progress dialog before sending http request
		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// List request; only tl_id is sent.
		client = new RestFullClient(Constants.BASE_URL + Constants.ATTENDANCE_SETINTIME_RELATIVE_URI);

		client.AddParam("tl_id", prefs.getString("USERID", ""));
		System.out.println("tl_id: " + prefs.getString("USERID", ""));

		// Same worker-then-handler pattern as the submit: parse first, then message handler1.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					client.Execute(1);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

				receiveDataForServerResponse1(client.jObj);

				handler1.sendEmptyMessage(0);
			}
		}).start();
	}

	Handler handler1 = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{
			// As in handler2: a reply after destroy is dropped.
			if (isDestroyed())
			{
				return;
			}

			try 
			{
				if (progressDialog != null) 
				{
					if (progressDialog.isShowing()) 
					{
						progressDialog.dismiss();
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			// On 200 with "true" the rows, or the no-data text, are shown; "false" or any other
			// code shows the failure dialog with MESSAGE.
			if (client.responseCode == 200) 
			{
				if (STATUS.equalsIgnoreCase("true")) 
				{
					showProductTargetDetails();
				}

				if (STATUS.equalsIgnoreCase("false")) 
				{
					showFailureDialog();
				}
			}

			if (client.responseCode != 200) 
			{
				showFailureDialog();
			}
		}
	};
	
	/*Read status, message and the associate list from the response*/
	private void receiveDataForServerResponse1(JSONObject response) 
	{
		try 
		{
			if (client.responseCode == 200)
			{
				// On a parse failure the catch at the end sets STATUS and MESSAGE to a failure,
				// which the handler shows.
				STATUS = response.getString(TAG_STATUS);
				MESSAGE = response.getString(TAG_MESSAGE);

				System.out.println("STATUS: " + "responseCode==200: " + STATUS);
				System.out.println("MESSAGE: " + "responseCode==200: " + MESSAGE);

				// The data object is read only when the status is "true".
				if (STATUS.equalsIgnoreCase("true")) 
				{
					// Get JSONObject data from JSON Object
					JOBJECT_DATA = response.getJSONObject(TAG_JOBJECT_DATA);

					System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());

					if (JOBJECT_DATA != null)
					{
						// Get Associate Details JSONArray from JSON Object
						JSONArray jArray = JOBJECT_DATA.getJSONArray(TAG_JARRAY_asset_stockLIST);
						System.out.println("##########All PRODUCT List details###################");

						// Cleared again here, on the worker thread, so the parsed rows replace any
						// earlier ones.
						asset_idList.clear();
						nameList.clear();
						asset_stockList.clear();
						associate_isdList.clear();
						reason.clear();
						producttarget_quantityDefaultValueList.clear();
						selectionListProductQuantityTarget1.clear();
						selectionSet.clear();
						selectionSet1.clear();
						selectionSet2.clear();
						positionsList.clear();

						if (jArray.length() != 0)
						{
							// Each row is parsed in its own try, and every key is read before any
							// add, so a row missing one key is skipped entirely and the lists stay
							// aligned. Example: 3 rows with the second lacking "isd_code" give 2
							// entries in every list.
							for (int i = 0; i< jArray.length(); i++)
							{
								try 
								{
									JSONObject c = jArray.getJSONObject(i);
									System.out.println("C is : " + c);
									String product_id,product_name, first_name, last_name, associate_id, associate_reason;
									String product_defaultvalue;

									if (c != null)
									{
										product_id = c.getString(TAG_PRODUCTID);
										first_name= c.getString(TAG_FIRST_NAME);
										last_name = c.getString(TAG_LAST_NAME);
										// First and last name joined by one space.
										product_name = first_name + " " + last_name;
										associate_id = c.getString(TAG_ASSOCIATE_ID);
										associate_reason=c.getString(TAG_ASSOCIATE_REASON);
										// The same in-time goes into the list that gets sent and
										// the list that is shown; picks later keep the two equal.
										product_defaultvalue = c.getString(TAG_PRODUCTQUANTITY);

										asset_idList.add(product_id);
										nameList.add(product_name);
										asset_stockList.add(product_defaultvalue);
										associate_isdList.add(associate_id);
										reason.add(associate_reason);
										producttarget_quantityDefaultValueList.add(product_defaultvalue);
									}
								}
								catch (Exception e)
								{
								}
							}
						}
					}
					else
					{
						System.out.println("JOBJECT_DATA is Null");
					}
				}
			}
			
			// On other codes the status and message are read from the error body.
			if (client.responseCode != 200)
			{
				STATUS = response.getString(TAG_STATUS);
				MESSAGE = response.getString(TAG_MESSAGE);

				System.out.println("STATUS: " + "responseCode!=200: " + STATUS);
				System.out.println("MESSAGE: " + "responseCode!=200: " + MESSAGE);
			}
		} 
		catch (Exception e) 
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}
	
	private void showProductTargetDetails()
	{
		// The list is shown only when rows exist; otherwise the no-data text is shown instead.
		if (asset_idList != null)
		{
			if (asset_idList.size() != 0)
			{
				ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.VISIBLE);
				ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.GONE);
				setProductTargetListView();
			}
			else 
			{
				ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
				ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			ReturnAssetByTLSOOAMDetailsListViewID.setVisibility(View.GONE);
			ReturnAssetByTLSOOAMNoDataTextViewID.setVisibility(View.VISIBLE);
		}
	}

	private void setProductTargetListView()
	{
		if (asset_idList.size() != 0) 
		{
			// One flag per row, all false, before the adapter first draws the rows.
			checkedItems = new boolean[asset_idList.size()];
			ReturnAssetByTLSOOAMDetailsListViewID.setAdapter(new CustomAdapterForReturnProductSTOCKDetailsTLSOO(SetAssociateINTimeActivity.this));
		}
	}

	/**
	 * Failure dialog for loading; unlike showFailureDialog1 it leaves the quoted times alone.
	 */
	private void showFailureDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SetAssociateINTimeActivity.this);

		// set title
		alertDialogBuilder.setTitle("Failed!");

		// set dialog message
		alertDialogBuilder
		.setMessage("\nReason: " + MESSAGE);

		alertDialogBuilder.setPositiveButton("OK",null);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
	
	/**
	 * Rows read the activity's lists directly by position; the row count is the size of
	 * asset_idList.
	 */
	public class CustomAdapterForReturnProductSTOCKDetailsTLSOO extends BaseAdapter
	{
		public Context cntx;
		public  CustomAdapterForReturnProductSTOCKDetailsTLSOO(Context context)
		{
			this.cntx = context;
		}

		@Override
		public int getCount() 
		{
			return asset_idList.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getItemViewType(int position) 
		{
			// Each position is its own view type, so the ListView only hands back a view that was
			// made for that same position.
			return position;
		}

		/**
		 * Equals the row count, e.g. 5 rows give 5 types; an empty list still reports 2, because
		 * the count must be at least 1.
		 */
		@Override
		public int getViewTypeCount() 
		{
			if(getCount()!=0) 
				return getCount();

			return 2;
		}

	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A new holder is made and tagged on every call, so getTag at the line below returns
			// this same holder.
			ViewHolder newHolder = new ViewHolder();

			if(view == null){
				LayoutInflater inflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.customlayout_setintime_bytl, null);
			}

			view.setTag(newHolder);

			TextView asset_nameTextView;
			TextView asset_stockTextView;

			asset_nameTextView = (TextView) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_NameTextViewID);
			asset_stockTextView = (TextView) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_STOCK_TOTALTextViewID);

			newHolder.editText = (EditText) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_ASSIGN_ValueEditTextID);
			newHolder.checkbox = (CheckBox) view.findViewById(R.id.customlayout_ReturnAssetByTLSOOAM_checkBoxID);

			final ViewHolder holder = (ViewHolder) view.getTag();

			// Name on the first line and the isd_code value in parentheses on the second.
			asset_nameTextView.setText(nameList.get(position) + "\n(" + associate_isdList.get(position) + ")");
			asset_stockTextView.setText(reason.get(position));
			holder.editText.setText(producttarget_quantityDefaultValueList.get(position));

			if (isAllChecked) {
				holder.editText.setClickable(true);
			}
			else {
				holder.editText.setClickable(false);
			}

			// Pick an in-time and store it as "h:mm AM/PM"
			holder.editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens at the current clock time in 12-hour mode, because
					// is24HourView is false.
					Calendar mCurrentTime = Calendar.getInstance();
					int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
					int minute = mCurrentTime.get(Calendar.MINUTE);
					TimePickerDialog dialog =new TimePickerDialog(SetAssociateINTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet (TimePicker view,int hour,int minute){
							String am_pm;
							int new_hour;

							// 24-hour to 12-hour conversion: 0 gives 12 AM, 9 gives 9 AM, 12 gives
							// 12 PM and 13 gives 1 PM.
							if(hour>=0 && hour< 12)
							{
								am_pm="AM";
								if(hour==0) {
									hour=12;
								}
								new_hour=hour;
							}
							else
							{
								hour=hour%12;
								am_pm="PM";
								if(hour==0)
								{
									hour=12;
								}
								new_hour=hour;
							}

							// Minutes are padded to two digits: 0 gives "00", 1 to 9 have one
							// digit by the log10 count (e.g. 7 gives "07"), and 45 stays "45". So
							// 13:07 gives "1:07 PM".
							if(minute==0)
							{
								String s="0"+minute;
								time = new_hour + ":" + s + " " + am_pm;
							}
							else if((int)(Math.log10(minute)+1)==1)
							{
								String s="0"+String.valueOf(minute);
								time = new_hour + ":" + s + " " + am_pm;
							}
							else {
								time = new_hour + ":" + minute + " " + am_pm;
							}

							// The shown list and the sent list both get the new time; Submit reads
							// the time again by position anyway.
							producttarget_quantityDefaultValueList.set(position,time);
							holder.editText.setText(time);
							asset_stockList.set(position,time);
							// In all-checked mode the slots are in row order, so the row's
							// position is also its slot in selectionSet1.
							if (isAllChecked && selectionSet1.size() != 0) {
								selectionSet1.set(position,time);
							}
						}
					}, hour, minute, false);
					dialog.setTitle("Select Time");
					dialog.show();
				}
			});

			// Ticks are restored from checkedItems only in all-checked mode.
			if(isAllChecked){
				holder.checkbox.setChecked(checkedItems[position]);
			}

			holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// Ticking appends id, time and position together; e.g. ticking row 2 and then
					// row 0 gives positionsList ["2","0"].
					if (isChecked) {

						selectionSet.add(asset_idList.get(position));
						selectionSet1.add(asset_stockList.get(position));

						System.out.println("Selection ID list: " + selectionSet.toString());
						System.out.println("Total Set size(After Add): " + selectionSet.size());

						System.out.println("Selection Quantity list: " + selectionSet1.toString());
						System.out.println("Total Set size(After Add): " + selectionSet1.size());

						positionsList.add(String.valueOf(position));

						System.out.println("positionsList: " + positionsList.toString());
						System.out.println("Total positionsList size(After Add): " + positionsList.size());
					}

					if (!isChecked) {

						isAllChecked=false;
						// The id is removed by value. The time goes at this row's slot in
						// positionsList, so a time picked after ticking leaves too.
						selectionSet.remove(asset_idList.get(position));
						// The slot must be looked up before positionsList.remove below takes the
						// position out. Example: positionsList ["2","0"] and unticking row 0
						// removes slot 1 of selectionSet1 by index, then "0" by value.
						selectionSet1.remove(positionsList.indexOf(String.valueOf(position)));

						System.out.println("Selection ID list: " + selectionSet.toString());
						System.out.println("Total Set size(After Remove): " + selectionSet.size());

						System.out.println("Selection Quantity list: " + selectionSet1.toString());
						System.out.println("Total Set size(After Remove): " + selectionSet1.size());

						positionsList.remove(String.valueOf(position));

						System.out.println("positionsList: " + positionsList.toString());
						System.out.println("Total positionsList size(After Remove): " + positionsList.size());
					}
				}
			});
		return view;
		}

		/**
		 * Holds the row's checkbox and its time field.
		 */
		class ViewHolder 
		{
			CheckBox checkbox;
			EditText editText;
		}
	}
	
	/**
	 * show() returns at once, so this returns the value time held before the pick; a later pick
	 * overwrites time in 24-hour "H-M-" form, e.g. "13-5-".
	 */
	public String openTimePicker(){
		int hour;
			Calendar mCurrentTime = Calendar.getInstance();
			hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mCurrentTime.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(SetAssociateINTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
					Log.d("time", "TIME SELECTED " + selectedHour + "-" + selectedMinute+"-");
					time=selectedHour + "-" + selectedMinute+"-";
				}
			}, hour, minute, false);
			mTimePicker.show();
		return time;
	}

	@Override
	public void onBackPressed() 
	{
		// The activity is closed and its exit uses the given slide animations.
		finish();
		this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	protected void onDestroy() 
	{
		// A dialog still showing is dismissed before the window goes away.
		try 
		{
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// The dialog is cleared once the activity is gone; the handlers drop a reply that
			// comes after it.
			progressDialog = null;
		}

		super.onDestroy();
	}
}
