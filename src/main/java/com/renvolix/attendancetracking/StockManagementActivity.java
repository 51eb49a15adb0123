/*
 * Shows the signed-in associate's stock for each asset as editable rows and posts the edited
 * counts back to the server. Loading and submitting take the same path: a method builds a
 * RestFullClient, a worker thread runs it and parses the JSON reply into activity fields, then an
 * empty message to a Handler dismisses the progress dialog and shows the list or a result dialog
 * on the UI thread. The parsed rows live in parallel string lists that share one index per asset.
 * The list adapter reads those lists, its text watchers write edits back into them, and the submit
 * sends them as they stand. The role id from preferences decides whether row fields are filled and
 * enabled, and OK on the success dialog after a submit closes the screen.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class StockManagementActivity extends AppCompatActivity implements View.OnClickListener 
{
    /**
     * Opened in initview; USERROLEID is read once there and USERID on every load and submit.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
	private ListView ReceiveAssetByTLSOODetailsListViewID;
	private Button ReceiveAssetByTLSOOPageSubmitImageViewID; 
	private TextView ReceiveAssetByTLSOONoDataTextViewID;
	private ImageView ReceiveAssettopbarbackImageViewID;

	private ProgressDialog progressDialog;
	/**
	 * client serves the list load and client2 the submit; each is set before its worker thread
	 * starts and read again by the matching handler for its responseCode.
	 */
	private RestFullClient client,client2;

	private String TAG_STATUS = "status";
	private String TAG_MESSAGE = "message";
	
	/**
	 * STATUS and MESSAGE hold the load reply, STATUS1 and MESSAGE1 the submit reply; the worker
	 * thread writes them and the handler reads them once its message arrives.
	 */
	private String STATUS = "";
	private String MESSAGE = "";
	private String STATUS1 = "";
	private String MESSAGE1  = "";
	 
	/**
	 * Keys into the load reply: a data object holding an asset object whose keys are asset ids.
	 */
	private String TAG_JOBJECT_DATA = "data";
	private String TAG_JARRAY_RECEIVEASSETSLIST = "asset";
	private JSONObject JOBJECT_DATA = null;

	/**
	 * ROLE_TYPE is the raw USERROLEID preference and ROLE_ID its parsed value; the adapter fills
	 * and enables row fields only for 2 and 4.
	 */
	private String ROLE_TYPE = "";
	private int  ROLE_ID;

	//Product Full details
	private String TAG_PRODUCTID = "stock";
	/**
	 * Each asset's "stock" value (the key above) and its name are read per row; the row label is
	 * "Stock: " followed by that value.
	 */
	private String TAG_PRODUCTNAME = "name";
	private String TAG_PRODUCTTARGETQUANTITY_total = "pnd_rcv_asset_count";

	/**
	 * Parallel lists with one entry per asset at the same index: row label, asset id key and name.
	 */
	private List<String> product_idList = null;
	private List<String> product_assetidList = null;
	private List<String> product_nameList = null;

	/**
	 * stock_list holds each asset's stock_in_hand and is edited in the first count field;
	 * totalstock_list holds the reply's stock value, the limit the row watchers check against. The
	 * date list gets an empty string per row.
	 */
	private List<String> stock_list = null;
	private List<String> totalstock_list = null;
	private List<String> recieve_asset_list = null;
	private List<String> producttarget_dateList = null;
	private List<String> damage_asset_list = null;

	/**
	 * producttarget_commentsList gets an empty string per row at load and then the comment field's
	 * edits; producttarget_imagesList gets an empty string per row.
	 */
	private List<String> selectionListProductQuantityTarget1 = null;
	private List<String>  selectionListProductQuantityTarget2 = null;
	private List<String>  selectionListProductQuantityTarget3 = null;
	private List<String> producttarget_commentsList = null;
	private List<String> producttarget_imagesList = null;

	/**
	 * The comments watcher copies into selectionSet2 only while isAllChecked is true and that list
	 * is not empty.
	 */
	private boolean isAllChecked = false;
	private List<String> selectionSet = null;
	private List<String> selectionSet1 = null;
	private List<String> selectionSet2 = null;
	private List<String> selectionSet3 = null;

	private String RECEIVE_STATUS = "accept";

	private boolean Is_All_Valid = true;
	
	/**
	 * Sets up the screen, then starts the first load only when CommonUtils reports a network;
	 * without one it just shows a toast and loads nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_management);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.stock_management_topbar_title);

		initview();

		if(CommonUtils.isInternelAvailable(StockManagementActivity.this))
        {
			requestProductDetailsList();
        }
		else
        {
            Toast.makeText(StockManagementActivity.this,"No internet connection!", Toast.LENGTH_SHORT).show();
        }

		// The top bar's back image behaves like the system back button.
		ReceiveAssettopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * Must run before any request: it opens the preferences, finds the views and creates every
	 * list and the progress dialog that requestProductDetailsList clears and shows.
	 */
	private void initview() 
	{
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        ROLE_TYPE = prefs.getString("USERROLEID","");

		// An empty or non-numeric value makes parseInt throw; the catch only prints it, and
		// ROLE_ID keeps its earlier value, 0 on a new activity.
		if(ROLE_TYPE!=null || !ROLE_TYPE.equals(""))
		{
			try
			{
				ROLE_ID =	Integer.parseInt(ROLE_TYPE);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			System.out.println("ROLE_ID IN DASHBOARD: "+ROLE_ID);
		}

		ReceiveAssetByTLSOODetailsListViewID = (ListView) findViewById(R.id.ReceiveAssetByTLSOODetailsListViewID);
		ReceiveAssetByTLSOOPageSubmitImageViewID = (Button) findViewById(R.id.ReceiveAssetByTLSOOPageSubmitImageViewID);
		ReceiveAssettopbarbackImageViewID = (ImageView) findViewById(R.id.ReceiveAssettopbarbackImageViewID);
		 ReceiveAssetByTLSOONoDataTextViewID = (TextView) findViewById(R.id.ReceiveAssetByTLSOONoDataTextViewID);
		// Every list starts empty, so the later clear calls and the adapter's getCount never meet
		// null.
		product_idList = new ArrayList<String>(0);
		product_assetidList = new ArrayList<String>(0);
		product_nameList = new ArrayList<String>(0);

		stock_list = new ArrayList<String>(0);
		totalstock_list = new ArrayList<String>(0);
		recieve_asset_list = new ArrayList<String>(0);
		producttarget_dateList = new ArrayList<String>(0);
		damage_asset_list = new ArrayList<String>(0);

		selectionListProductQuantityTarget1 = new ArrayList<String>(0);
		selectionListProductQuantityTarget2 = new ArrayList<String>(0);
		selectionListProductQuantityTarget3 = new ArrayList<String>(0);
		producttarget_commentsList = new ArrayList<String>(0);
		producttarget_imagesList = new ArrayList<String>(0);
		selectionSet = new ArrayList<String>(0); 
		selectionSet1 = new ArrayList<String>(0); 
		selectionSet2 = new ArrayList<String>(0); 
		selectionSet3 = new ArrayList<String>(0); 
		
		 // One progress dialog is shared by the load and the submit; each handler dismisses it.
		 progressDialog = new ProgressDialog(StockManagementActivity.this);

		 ReceiveAssetByTLSOOPageSubmitImageViewID.setOnClickListener(this);
	}


	
	/**
	 * Shows the load reply's MESSAGE; the dialog cannot be cancelled, and its OK reloads the list
	 * from the server.
	 */
	private void showSuccessDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockManagementActivity.this);
    	alertDialogBuilder.setTitle("Success!");
    	alertDialogBuilder.setMessage(MESSAGE);
	    	alertDialogBuilder.setCancelable(false);
	    	alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{ 
					requestProductDetailsList();
				}
			});              
			alertDialogBuilder.show();
	}

	/**
	 * Warning raised by the row watchers. Its OK calls requestProductDetailsList, which clears
	 * every list and fetches again, so unsubmitted edits in all rows are replaced by the server's
	 * values.
	 */
	private void showDialog( String alert){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockManagementActivity.this);
		alertDialogBuilder.setTitle("Smartrac-S");
		alertDialogBuilder.setMessage(alert);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				requestProductDetailsList();
			}
		});
		alertDialogBuilder.show();
	}

	/**
	 * Loads the associate's assets: clears all row state, shows the progress dialog and sends
	 * associate_id taken from USERID. The network call and the parsing run on a new thread; only
	 * handler1 touches views afterwards.
	 */
	private void requestProductDetailsList() 
	{
		// The rows' lists are emptied and refilled below and on the loader's thread: the list lets
		// go of them until the reply sets a new adapter.
		ReceiveAssetByTLSOODetailsListViewID.setAdapter(null);
		product_idList.clear();
		product_assetidList.clear();
		product_nameList.clear();

		stock_list.clear();
		totalstock_list.clear();
		recieve_asset_list.clear();
		producttarget_dateList.clear();
		damage_asset_list.clear();

		selectionListProductQuantityTarget1.clear();
		selectionListProductQuantityTarget2.clear();
		selectionListProductQuantityTarget3.clear();
		producttarget_commentsList.clear();
		producttarget_imagesList.clear();
		selectionSet.clear(); 
		selectionSet1.clear(); 
		selectionSet2.clear(); 
		selectionSet3.clear(); 

		// Not cancelable, so the screen waits until handler1 dismisses it.
		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false); 
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL+Constants.RECIEVE_STOCK_MANAGEMENT_RELATIVE_URI);
		client.AddParam("associate_id",prefs.getString("USERID",""));

		System.out.println("associate_id: "+prefs.getString("USERID",""));

		
		new Thread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					// A failed Execute is only printed; parsing still runs on whatever jObj and
					// responseCode the client holds, and handler1 is always messaged so the dialog
					// gets dismissed.
					client.Execute(1);
					
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				receiveDataForServerResponse1(client.jObj); 
				handler1.sendEmptyMessage(0);
			}
			  
		}).start();
	}
	
	/**
	 * Built on the UI thread with no looper argument, so it binds to the main looper and
	 * handleMessage runs there. With code 200 a STATUS of true shows the rows and false the
	 * failure dialog; any other STATUS text only dismisses the progress. Any other code shows the
	 * failure dialog.
	 */
	Handler handler1 = new Handler() {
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
	 * Runs on the worker thread. On 200 it reads status and message and, for true, rebuilds every
	 * row list from data.asset. getJSONObject throws when data or asset is missing or not an
	 * object, so such a reply reaches the outer catch and counts as a failure even with status
	 * true.
	 */
	private void receiveDataForServerResponse1(JSONObject jObj)
	{
		 
		try
		{
			// Any exception here, including a null jObj after a failed request, ends in the catch
			// below, which sets STATUS and MESSAGE to a failure.
			if (client.responseCode == 200) 
			{
				
				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: " + STATUS);
				System.out.println("MESSAGE: responseCode==200: " + MESSAGE);
				if (STATUS.equalsIgnoreCase("true"))
				{
					JOBJECT_DATA = jObj.getJSONObject(TAG_JOBJECT_DATA);
					System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());
					if (JOBJECT_DATA != null) 
					{
						JSONObject jObjProductV1Details_List = JOBJECT_DATA.getJSONObject(TAG_JARRAY_RECEIVEASSETSLIST);

						System.out.println("##########All PRODUCT List details###################");

						product_idList.clear();
						product_assetidList.clear();

						product_nameList.clear();


						stock_list.clear();
						totalstock_list.clear();
						recieve_asset_list.clear();
						producttarget_dateList.clear();
						damage_asset_list.clear();

						selectionListProductQuantityTarget1.clear();
						selectionListProductQuantityTarget2.clear();
						selectionListProductQuantityTarget3.clear();
						producttarget_commentsList.clear();
						producttarget_imagesList.clear();
						selectionSet.clear(); 
						selectionSet1.clear(); 
						selectionSet2.clear(); 
						selectionSet3.clear();

						// An empty asset object leaves every list empty, so
						// showProductTargetDetails shows the no-data text.
						if (jObjProductV1Details_List.length() !=0)
						{
							// Each key is an asset id mapping to that asset's stock details
							Iterator<String> keys = jObjProductV1Details_List.keys();
							while (keys.hasNext())
							{
								String key = keys.next();
							// All fields are read before any list is added to, so a row that lacks
							// a field or is not an object is skipped whole by the empty catch and
							// the lists keep equal lengths.
							try 
							{
								JSONObject jObjCurrentProductDetails = jObjProductV1Details_List.getJSONObject(key);
								System.out.println("C is : " + jObjCurrentProductDetails);

								if (jObjCurrentProductDetails != null) 
								{
									String id = jObjCurrentProductDetails.getString(TAG_PRODUCTID);
									String name = jObjCurrentProductDetails.getString(TAG_PRODUCTNAME);

									String stock = jObjCurrentProductDetails.getString("stock");
									String totalstock = jObjCurrentProductDetails.getString("stock_in_hand");
									String recieveasset = jObjCurrentProductDetails.getString("received_asset_no");
									String damagestock = jObjCurrentProductDetails.getString("damaged_asset_no");

									// Example: key "A7" with stock "10", stock_in_hand "6",
									// received_asset_no "2" and damaged_asset_no "1" gives label
									// "Stock: 10", asset id "A7", stock_list "6", totalstock_list
									// "10", received "2" and damaged "1".
									product_idList.add("Stock: "+id);
									product_assetidList.add(key);
									product_nameList.add(name);
									stock_list.add(totalstock);
									totalstock_list.add(stock);
									recieve_asset_list.add(recieveasset);
									damage_asset_list.add(damagestock);

									producttarget_dateList.add("");

									producttarget_commentsList.add("");
									producttarget_imagesList.add("");
								}
							}
							catch (Exception e)
							{
								
							}

							}
						}
						
					}else 
					{
						System.out.println("JOBJECT_DATA is Null");
					}
				}
			}

			// A non-200 reply that still carries status and message supplies the text for the
			// failure dialog.
			if (client.responseCode != 200) 
			{
				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode!=200: " + STATUS);
				System.out.println("MESSAGE: responseCode!=200: " + MESSAGE);
			}

		} catch (Exception e)
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}

	}

	/**
	 * Runs on the UI thread after a true load: with rows it shows the list and sets a fresh
	 * adapter, otherwise it hides the list and shows the no-data text.
	 */
	private void showProductTargetDetails()
	{
		if (product_idList != null)
		 {
			if (product_idList.size() != 0)
			{
				ReceiveAssetByTLSOODetailsListViewID.setVisibility(View.VISIBLE);
				ReceiveAssetByTLSOONoDataTextViewID.setVisibility(View.GONE);
				setProductTargetListView();
			}else 
			{
				ReceiveAssetByTLSOODetailsListViewID.setVisibility(View.GONE);
				ReceiveAssetByTLSOONoDataTextViewID.setVisibility(View.VISIBLE);
			}
		} else 
		{
			ReceiveAssetByTLSOODetailsListViewID.setVisibility(View.GONE);
			ReceiveAssetByTLSOONoDataTextViewID.setVisibility(View.VISIBLE);
		}
	}  
	
	/**
	 * A new adapter on each load makes ListView read getViewTypeCount again for the new row count.
	 */
	private void setProductTargetListView() 
	{
		ReceiveAssetByTLSOODetailsListViewID.setAdapter(new CustomAdapterForProductSTOCKDetailsTLSOO(StockManagementActivity.this));
	}

	/**
	 * Only the submit button is registered with this listener, in initview.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.ReceiveAssetByTLSOOPageSubmitImageViewID:
			 {
				 validate();
			}
				break;
		}
	}

	/**
	 * Submits the rows as they stand: no check runs here, and the row watchers' sum warning does
	 * not block it. Each list goes through ArrayList.toString, so ids "A7" and "B2" are sent as
	 * "[A7, B2]", and the counts line up by position across the parameters.
	 */
	private void validate() {

		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client2 = new RestFullClient(Constants.BASE_URL + Constants.POST_STOCK_MANAGEMENT_RELATIVE_URI);
		client2.AddParam("associate_id", prefs.getString("USERID", ""));
		System.out.println("associate_id: " + prefs.getString("USERID", ""));

		client2.AddParam("aset_ids", product_assetidList.toString());
		// asset_no carries stock_list, the edited stock_in_hand values, while stock carries
		// totalstock_list, the reply's stock values unchanged.
		client2.AddParam("asset_no", stock_list.toString());
		client2.AddParam("received_asset_no", recieve_asset_list.toString());
		client2.AddParam("damaged_asset_no", damage_asset_list.toString());

		client2.AddParam("stock", totalstock_list.toString());

		new Thread(new Runnable() {
			public void run() {
				try {
					// As with the load, a failed Execute is only printed and handler2 is still
					// messaged.
					client2.Execute(1);

				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse(client2.jObj);
				handler2.sendEmptyMessage(0);
			}

		}).start();
	}
	/**
	 * With code 200 a STATUS1 of true shows the success dialog, whose OK closes the screen, and
	 * false shows the failure dialog with MESSAGE1; any other code shows that dialog too.
	 */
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
			if (client2.responseCode == 200) {
				if (STATUS1.equalsIgnoreCase("true")) {
					showSuccessDialog1();
				}

				if (STATUS1.equalsIgnoreCase("false")) {
					showFailureDialog1();
				}
			}
			if (client2.responseCode != 200) {
				showFailureDialog1();
			}
		}
	};

	/**
	 * Reads only status and message from the submit reply. The data object is fetched just to log
	 * it, but getJSONObject throws when it is missing, so a true reply without data ends in the
	 * catch and shows as a failure.
	 */
	private void receiveDataForServerResponse(JSONObject jObj)
	{

		try
		{
			if (client2.responseCode == 200)
			{
				STATUS1 = jObj.getString(TAG_STATUS);
				MESSAGE1 = jObj.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: " + STATUS1);
				System.out.println("MESSAGE: responseCode==200: " + MESSAGE1);
				if (STATUS1.equalsIgnoreCase("true"))
				{
					JOBJECT_DATA = jObj.getJSONObject(TAG_JOBJECT_DATA);
					System.out.println("JOBJECT_DATA: " + JOBJECT_DATA.toString());
					if (JOBJECT_DATA == null) {
						System.out.println("JOBJECT_DATA is Null");
					}
				}
			}

			if (client2.responseCode != 200)
			{
				STATUS1 = jObj.getString(TAG_STATUS);
				MESSAGE1 = jObj.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode!=200: " + STATUS1);
				System.out.println("MESSAGE: responseCode!=200: " + MESSAGE1);
			}

		} catch (Exception e)
		{
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS1 = "false";
			MESSAGE1 = "No valid reply from the server";
		}

	}

	/**
	 * Shows the load's MESSAGE; OK only closes the dialog and nothing is reloaded.
	 */
	private void showFailureDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockManagementActivity.this);
		alertDialogBuilder.setTitle("Failed!");
		alertDialogBuilder.setMessage("\nReason: "+MESSAGE);
		alertDialogBuilder.setPositiveButton("OK", null);
		alertDialogBuilder.show();
	}

	/**
	 * Same for the submit, using MESSAGE1; the edited rows stay on screen for another try.
	 */
	private void showFailureDialog1()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockManagementActivity.this);
		alertDialogBuilder.setTitle("Failed!");
		alertDialogBuilder.setMessage("\nReason: "+MESSAGE1);
		alertDialogBuilder.setPositiveButton("OK", null);
		alertDialogBuilder.show();
	}


	/**
	 * OK finishes the activity; cancelable is left at its default, so back dismisses the dialog
	 * without closing the screen.
	 */
	private void showSuccessDialog1()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockManagementActivity.this);
		alertDialogBuilder.setTitle("Success");
		alertDialogBuilder.setMessage("\n"+MESSAGE1);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();

			}
		});
		alertDialogBuilder.show();
	}

	/**
	 * Binds each index of the activity's parallel lists to one row and writes edits back into them
	 * through text watchers; it holds no data of its own.
	 */
	public class CustomAdapterForProductSTOCKDetailsTLSOO extends BaseAdapter
	{

		public Context cntx;

		public CustomAdapterForProductSTOCKDetailsTLSOO(Context _cntx)
		{
			cntx = _cntx;
		}

		@Override
		public int getCount()
		{
			return product_idList.size();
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

		/**
		 * Every position is its own view type, so ListView hands getView only a recycled view that
		 * was built for the same position; the watcher removal below relies on this.
		 */
		@Override
		public int getItemViewType(int position)
		{
			return position;
		}

		/**
		 * ListView needs at least 1 and reads this when the adapter is set: one type per row, or 2
		 * when there are no rows.
		 */
		@Override
		public int getViewTypeCount()
		{
			int count = 0;
			if (getCount() != 0)
			{
				count = getCount();
			} else 
			{
				count = 2;
			}

			return count;
		}

		/**
		 * A fresh holder is built on every bind, stored as the view's tag and read back, so holder
		 * is the object just filled.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{

			ViewHolder holder1 = new ViewHolder();
			if (view == null) {

				LayoutInflater layoutInflater = (LayoutInflater) cntx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.customlayout_stock_management_by_tlsoo, null);
			}
			view.setTag(holder1);

			TextView receiveAssetByTLSO_DateTextViewID = (TextView) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_DateTextViewID);
			TextView receiveAssetByTLSO_NameTextViewID = (TextView) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_NameTextViewID);
			TextView receiveAssetByTLSO_RemainingTextViewID = (TextView) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTAL_RemainingTextViewID);

			holder1.editText1 = (EditText) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_Comments_ValueEditTextID);
			holder1.stock_no = (EditText) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_ASSIGN_ValueEditTextID);
			holder1.recieve_stock = (EditText) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTALTextViewID);
			holder1.damage_stock = (EditText) view.findViewById(R.id.customlayout_receiveAssets_ByTLSOO_RECEIVE_TOTAL_AcceptedTextViewID);
			holder1.default_stock = (TextView) view.findViewById(R.id.default_stock);
			// Starts the row's sum at 0; below, each non-empty count must parse as an int or
			// parseInt throws. Example: 6 + 2 + 1 gives 9.
			holder1.totalstock = 0;

			final ViewHolder holder = (ViewHolder) view.getTag();

			// A row's view comes back to the same row on every bind: the watchers that an earlier
			// bind added (kept in each field's tag) go before the fields are set again, so that
			// setting the stored text fires none and each edit runs one watcher.
			if (holder.stock_no.getTag() instanceof TextWatcher) {
				holder.stock_no.removeTextChangedListener((TextWatcher) holder.stock_no.getTag());
			}
			if (holder.recieve_stock.getTag() instanceof TextWatcher) {
				holder.recieve_stock.removeTextChangedListener((TextWatcher) holder.recieve_stock.getTag());
			}
			if (holder.damage_stock.getTag() instanceof TextWatcher) {
				holder.damage_stock.removeTextChangedListener((TextWatcher) holder.damage_stock.getTag());
			}

			// Roles 2 and 4 are treated the same; for any other role the count fields and label
			// are left as the layout inflated them, though the watchers are still attached below.
			if (ROLE_ID == 2)
			{
				holder.stock_no.setEnabled(true);
				holder.recieve_stock.setEnabled(true);
				holder.damage_stock.setEnabled(true);

				holder.stock_no.setText(stock_list.get(position));
				holder.recieve_stock.setText(recieve_asset_list.get(position));
				holder.damage_stock.setText(damage_asset_list.get(position));
				holder.default_stock.setText(product_idList.get(position));

			} else if  (ROLE_ID == 4) {
				holder.stock_no.setEnabled(true);
				holder.recieve_stock.setEnabled(true);
				holder.damage_stock.setEnabled(true);


				holder.stock_no.setText(stock_list.get(position));
				holder.recieve_stock.setText(recieve_asset_list.get(position));
				holder.damage_stock.setText(damage_asset_list.get(position));
				holder.default_stock.setText(product_idList.get(position));

			}

			//Quantity
			if(!stock_list.get(position).equalsIgnoreCase("")){
				holder.totalstock += Integer.parseInt(stock_list.get(position));
			}
			if(!recieve_asset_list.get(position).equalsIgnoreCase("")){
				holder.totalstock += Integer.parseInt(recieve_asset_list.get(position));
			}
			if(!damage_asset_list.get(position).equalsIgnoreCase("")){
				holder.totalstock +=  Integer.parseInt(damage_asset_list.get(position));
			}

			// Each count watcher stores its field's text at this row's index, recomputes the sum
			// of the three counts and warns through showDialog when the sum exceeds the row's
			// stock value; a stock of "0" skips the check. Example: stock "10" with counts 6, 3
			// and 2 gives 11 > 10, so the warning shows and its OK reloads the list.
			TextWatcher stockWatcher = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) {
					System.out.println("afterTextChanged(Editable s) - Quantity : "+ s.toString());

					stock_list.set(position,s.toString());


					holder.totalstock = 0;
					if(!stock_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(stock_list.get(position));
					}
					if(!recieve_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(recieve_asset_list.get(position));
					}
					if(!damage_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(damage_asset_list.get(position));
					}

					if(!totalstock_list.get(position).equalsIgnoreCase("0"))
					{
						int actualissue = Integer.parseInt(totalstock_list.get(position));

						if(holder.totalstock>actualissue)
						{
							showDialog("Your total stock cannot be smaller than summation of all stock");

						}
					}
				}



				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			};
			holder.stock_no.addTextChangedListener(stockWatcher);
			// Kept in the field's tag so the next bind of this row can remove it.
			holder.stock_no.setTag(stockWatcher);


			// Same as the stock watcher, but stores the received count.
			TextWatcher receivedWatcher = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) {
					System.out.println("afterTextChanged(Editable s) - Quantity : "+ s.toString());

					recieve_asset_list.set(position,s.toString());


					holder.totalstock = 0;
					if(!stock_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(stock_list.get(position));
					}
					if(!recieve_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(recieve_asset_list.get(position));
					}
					if(!damage_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(damage_asset_list.get(position));
					}

					if(!totalstock_list.get(position).equalsIgnoreCase("0"))
					{
						int actualissue = Integer.parseInt(totalstock_list.get(position));

						if(holder.totalstock>actualissue)
						{
							showDialog("Your total stock cannot be smaller than summation of all stock");

						}
					}
				}



				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			};
			holder.recieve_stock.addTextChangedListener(receivedWatcher);
			holder.recieve_stock.setTag(receivedWatcher);

			// Same again for the damaged count.
			TextWatcher damagedWatcher = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) {
					System.out.println("afterTextChanged(Editable s) - Quantity : "+ s.toString());

					damage_asset_list.set(position,s.toString());


					holder.totalstock = 0;
					if(!stock_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(stock_list.get(position));
					}
					if(!recieve_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(recieve_asset_list.get(position));
					}
					if(!damage_asset_list.get(position).equalsIgnoreCase("")){
						holder.totalstock += Integer.parseInt(damage_asset_list.get(position));
					}

					if(!totalstock_list.get(position).equalsIgnoreCase("0"))
					{
						int actualissue = Integer.parseInt(totalstock_list.get(position));

						if(holder.totalstock>actualissue)
						{
							showDialog("Your total stock cannot be smaller than summation of all stock");

						}
					}
				}



				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			};
			holder.damage_stock.addTextChangedListener(damagedWatcher);
			holder.damage_stock.setTag(damagedWatcher);


			// The date and comment lists hold an empty string per row from the load, so these
			// start blank until edited.
			receiveAssetByTLSO_DateTextViewID.setText(producttarget_dateList.get(position));

			receiveAssetByTLSO_NameTextViewID.setText(product_nameList.get(position));

			//EditText Quantity Comments
			if (holder.editText1.getTag() instanceof TextWatcher) {
				holder.editText1.removeTextChangedListener((TextWatcher) holder.editText1.getTag());
			}
			// Same order as the count fields: old watcher removed, stored text set, new watcher
			// attached.
			holder.editText1.setText(producttarget_commentsList.get(position));
			// Stores the comment at this row's index; the copy into selectionSet2 also needs that
			// list to have an entry at this index for set to succeed.
			TextWatcher commentsWatcher = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					System.out.println("afterTextChanged(Editable s) - Comments  : " + s.toString());

						producttarget_commentsList.set(position, s.toString());
						if(isAllChecked)
						{
							if(selectionSet2.size() !=0)
							{
								String Val = s.toString();
								selectionSet2.set(position, Val);
							}
						}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			};
			holder.editText1.addTextChangedListener(commentsWatcher);
			holder.editText1.setTag(commentsWatcher);


			return view;

		}

		/**
		 * Per-bind references to the row's fields, plus totalstock, the sum of the three counts
		 * that the watchers recompute in place.
		 */
		class ViewHolder
		{
			public int totalstock;
			TextView default_stock;
			EditText recieve_stock;
			EditText damage_stock;
			EditText stock_no;
			EditText editText1;


		}


	}


}
