/*
 * Fetches the signed-in associate's outlet location reports from the server, shows each report as
 * a list row, and lets the user accept or delete a report. Each request shows the shared progress
 * dialog and stores a new RestFullClient in the client field. It then runs the call on a new
 * thread, parses the reply into STATUS, MESSAGE and, for the list, ten parallel string lists, and
 * posts an empty message to a handler. handler1 either fills the list or shows a failure dialog.
 * handler2 shows a success dialog, whose OK reloads the list, or a failure dialog. The ten lists
 * stay aligned by index because each parsed report is added to all ten or to none, and the adapter
 * reads them by position.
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
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutletGeoLocationsActivity extends AppCompatActivity{

	/**
	 * Opened in initAllViews; its USERID entry is the associate id sent with each list request.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the client of the most recent request; the worker thread reads its jObj, and the
	 * receive methods and handlers read its responseCode.
	 */
	private RestFullClient client;
	private ProgressDialog progressDialog;

	private ListView OutletGeoLocationsDetailsListViewID;
	private TextView OutletGeoLocationsNoDataTextViewID;
	private ImageView OutletGeoLocationstopbarbackImageViewID;

	private String TAG_STATUS = "status";
	private String TAG_MESSAGE = "message";

	/**
	 * Written by the receive methods on the worker thread and read on the main thread by the
	 * handlers and dialogs. The handlers compare STATUS with "true" or "false" ignoring case.
	 */
	private String STATUS = "";
	private String MESSAGE = "";

	private String TAG_JOBJECT_DATA = "data";
	private String TAG_JARRAY_OUTLETINFOLIST = "outlet_info";
	private JSONObject JOBJECT_DATA = null;

	private String TAG_ID = "id";
	private String TAG_associate_name = "associate_name";
	private String TAG_associate_code = "associate_code";
	private String TAG_outlet_id = "outlet_id";
	private String TAG_outlet_code = "outlet_code";
	private String TAG_outlet_address = "outlet_address";
	private String TAG_address = "address";
	private String TAG_latitude = "latitude";
	private String TAG_longitude = "longitude";
	private String TAG_sub_time = "sub_time";

	/**
	 * Parallel lists with one entry per report at the same index; initAllViews creates them empty
	 * before any request uses them.
	 */
	private List<String> idList = null;
	private List<String> associate_nameList = null;
	private List<String> associate_codeList = null;
	private List<String> outlet_idList = null;
	private List<String> outlet_codeList = null;
	private List<String> outlet_addressList = null;
	private List<String> addressList = null;
	private List<String> latitudeList = null;
	private List<String> longitudeList = null;
	private List<String> sub_timeList = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outlet_geo_locations);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.outlet_geolocation_topbar);


		//Call from here to initiate all views
		initAllViews();

		// Without a connection only a toast appears; the list and the no-data text stay as the
		// layout sets them, and nothing retries.
		if(CommonUtils.isInternelAvailable(OutletGeoLocationsActivity.this)){
			requestOutletGeolocationsDetailsList();
		}else{
			Toast.makeText(OutletGeoLocationsActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
		}

		OutletGeoLocationstopbarbackImageViewID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	private void initAllViews(){
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		OutletGeoLocationsDetailsListViewID = (ListView) findViewById(R.id.OutletGeoLocationsDetailsListViewID);
		OutletGeoLocationsNoDataTextViewID = (TextView) findViewById(R.id.OutletGeoLocationsNoDataTextViewID);
		OutletGeoLocationstopbarbackImageViewID = (ImageView) findViewById(R.id.OutletGeoLocationstopbarbackImageViewID);

		idList = new ArrayList<String>(0);
		associate_nameList = new  ArrayList<String>(0);
		associate_codeList = new ArrayList<String>(0);
		outlet_idList = new  ArrayList<String>(0);
		outlet_codeList = new ArrayList<String>(0);
		outlet_addressList = new ArrayList<String>(0);
		addressList = new ArrayList<String>(0);
		latitudeList = new ArrayList<String>(0);
		longitudeList= new ArrayList<String>(0);
		sub_timeList = new ArrayList<String>(0);



		// One dialog serves the list load and the accept and delete calls; each caller sets its
		// own message before showing it.
		progressDialog = new ProgressDialog(OutletGeoLocationsActivity.this);
	}

	private void requestOutletGeolocationsDetailsList() {
		// The rows' lists are emptied and refilled below and on the loader's thread: the list lets
		// go of them until the reply sets a new adapter.
		OutletGeoLocationsDetailsListViewID.setAdapter(null);
		idList.clear();
		associate_nameList.clear();
		associate_codeList.clear();
		outlet_idList.clear();
		outlet_codeList.clear();
		outlet_addressList.clear();
		addressList.clear();
		latitudeList.clear();
		longitudeList.clear();
		sub_timeList.clear();

		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The list endpoint is the base URL plus its relative path; the associate id falls back to
		// an empty string when USERID was never stored.
		client = new RestFullClient(Constants.BASE_URL+Constants.GET_OUTLET_INFO_BY_ASSOCIATES_RELATIVE_URI);

		//Add parameters
		client.AddParam("associate_id", prefs.getString("USERID", ""));
		System.out.println("associate_id: "+prefs.getString("USERID", ""));

		// The call and the parse both run off the main thread, and only the handler touches views.
		// An exception from Execute is printed and swallowed, so parsing still runs on whatever
		// jObj and responseCode the client holds.
		new Thread(new Runnable() {
			public void run() {
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse1(client.jObj);
				//Go to handler
				handler1.sendEmptyMessage(0);
			}
		}).start();

	}

	/**
	 * Parses the list reply. On code 200 it reads status and message, and only when status is
	 * "true" does it read data.outlet_info and refill the lists. getString turns numeric values
	 * such as coordinates into text. Example: a 200 reply with status "true" and three reports,
	 * one of them without latitude, gives two entries in each list, because the incomplete one
	 * throws before anything is added. Any other status leaves the lists as the request emptied
	 * them.
	 */
	private void receiveDataForServerResponse1(JSONObject jsonObject){
		try {
			if(client.responseCode == 200){
				STATUS = jsonObject.getString(TAG_STATUS);
				MESSAGE = jsonObject.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);

				if(STATUS.equalsIgnoreCase("true")){
					// A reply without a data object or without outlet_info throws here and lands
					// in the outer catch, so the call is treated as a failure.
					JOBJECT_DATA = jsonObject.getJSONObject(TAG_JOBJECT_DATA);
					System.out.println("JOBJECT_DATA: "+JOBJECT_DATA.toString());
					if(JOBJECT_DATA!=null){
						JSONArray jArray = JOBJECT_DATA.getJSONArray(TAG_JARRAY_OUTLETINFOLIST);
						System.out.println("##########All Outlet List details###################");

						idList.clear();
						associate_nameList.clear();
						associate_codeList.clear();
						outlet_idList.clear();
						outlet_codeList.clear();
						outlet_addressList.clear();
						addressList.clear();
						latitudeList.clear();
						longitudeList.clear();
						sub_timeList.clear();

						// An empty array leaves every list empty, and handler1 then shows the
						// no-data text instead of the list.
						if(jArray.length()!=0){
							for(int i=0; i<jArray.length(); i++){
								try {
									JSONObject c = jArray.getJSONObject(i);
									System.out.println("C is : "+c);

									if (c!= null) {
										String id = c.getString(TAG_ID);
										String associate_name = c.getString(TAG_associate_name);
										String associate_code= c.getString(TAG_associate_code);
										String outlet_id = c.getString(TAG_outlet_id);
										String outlet_code = c.getString(TAG_outlet_code);
										String outlet_address = c.getString(TAG_outlet_address);
										String address = c.getString(TAG_address);
										String latitude = c.getString(TAG_latitude);
										String longitude = c.getString(TAG_longitude);
										String sub_time = c.getString(TAG_sub_time);

										idList.add(id);
										associate_nameList.add(associate_name);
										associate_codeList.add(associate_code);
										outlet_idList.add(outlet_id);
										outlet_codeList.add(outlet_code);
										outlet_addressList.add(outlet_address);
										addressList.add(address);
										latitudeList.add(latitude);
										longitudeList.add(longitude);
										sub_timeList.add(sub_time);
									}
								} catch (Exception e) {
								}
							}//End for loop
						}

						System.out.println("Total idList: "+idList.size());
						System.out.println("Total associate_nameList: "+associate_nameList.size());
						System.out.println("Total associate_codeList: "+associate_codeList.size());
						System.out.println("Total outlet_idList: "+outlet_idList.size());
						System.out.println("Total outlet_codeList: "+outlet_codeList.size());
						System.out.println("Total outlet_addressList: "+outlet_addressList.size());
						System.out.println("Total addressList: "+addressList.size());
						System.out.println("Total latitudeList: "+latitudeList.size());
						System.out.println("Total longitudeList: "+longitudeList.size());
						System.out.println("Total sub_timeList: "+sub_timeList.size());

						System.out.println("##########End Of All Outlet List details###################");
					}else{
						System.out.println("JOBJECT_DATA is Null");
					}
				}
			}

			// A non-200 body is still read for status and message, so the failure dialog can show
			// the server's reason. If those keys are missing, the catch sets STATUS and MESSAGE to
			// a failure.
			if(client.responseCode != 200){
				STATUS = jsonObject.getString(TAG_STATUS);
				MESSAGE = jsonObject.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);
			}
		} catch (Exception e) {
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}


	/**
	 * Created with the activity, so its messages are handled on the main thread. On code 200,
	 * status "true" draws the rows and "false" opens the failure dialog; any other status text
	 * only dismisses the progress dialog. Any other code opens the failure dialog.
	 */
	Handler handler1 = new Handler(){
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was destroyed (turned, or closed by the system) is
			// dropped: its window is gone.
			if(isDestroyed()){
				return;
			}
			try {
				// progressDialog is null once onDestroy has run; a reply after that is dropped
				// above.
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}

			if(client.responseCode == 200){
				if(STATUS.equalsIgnoreCase("true")){
					showOutletTargetDetails();
				}
				if(STATUS.equalsIgnoreCase("false")){
					showFailureDialog();
				}
			}

			if(client.responseCode != 200){
				showFailureDialog();
			}
		};
	};


	/**
	 * Picks between the list and the no-data text by idList's size alone, which equals the size of
	 * the other nine lists.
	 */
	private void showOutletTargetDetails() {
		if(idList.size()!=0){
			OutletGeoLocationsDetailsListViewID.setVisibility(View.VISIBLE);
			OutletGeoLocationsNoDataTextViewID.setVisibility(View.GONE);
			setOutletTargetListView();
		}else{
			OutletGeoLocationsDetailsListViewID.setVisibility(View.GONE);
			OutletGeoLocationsNoDataTextViewID.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The adapter reads the activity's lists directly rather than copies, so rows show the lists'
	 * contents at the moment they are drawn.
	 */
	private void setOutletTargetListView() {
		CustomAdapterForOutletGeoLocations adapter = new CustomAdapterForOutletGeoLocations(OutletGeoLocationsActivity.this);
		OutletGeoLocationsDetailsListViewID.setAdapter(adapter);
	}


	/**
	 * Posts the report id and its outlet id to the accept endpoint. The reply goes through
	 * receiveDataForServerResponse2 and handler2, which reloads the list after a success.
	 */
	private void acceptRequest(String id, String outlet_id, final Context context) {
		progressDialog.setMessage("Requesting... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL+Constants.SET_OUTLET_LATLONG_ACCEPT_RELATIVE_URI);

		//Add parameters
		client.AddParam("id", id);
		System.out.println("id: "+id);
		client.AddParam("outlet_id", outlet_id);
		System.out.println("outlet_id: "+outlet_id);


		new Thread(new Runnable() {
			public void run() {
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse2(client.jObj);
				//Go to handler
				handler2.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Follows the same path as acceptRequest but sends only the report id, to the delete endpoint.
	 */
	private void deleteRequest(String id, final Context context) {
		progressDialog.setMessage("Requesting... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();

		client = new RestFullClient(Constants.BASE_URL+Constants.SET_OUTLET_LATLONG_DELETE_RELATIVE_URI);

		//Add parameters
		client.AddParam("id", id);
		System.out.println("id: "+id);

		new Thread(new Runnable() {
			public void run() {
				try {
					client.Execute(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				receiveDataForServerResponse2(client.jObj);
				//Go to handler
				handler2.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Used for both accept and delete. The two branches read the same two keys, so any response
	 * code that comes with a body sets STATUS and MESSAGE from it.
	 */
	private void receiveDataForServerResponse2(JSONObject jsonObject){
		try {
			if(client.responseCode == 200){
				STATUS = jsonObject.getString(TAG_STATUS);
				MESSAGE = jsonObject.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);
			}

			if(client.responseCode != 200){
				STATUS = jsonObject.getString(TAG_STATUS);
				MESSAGE = jsonObject.getString(TAG_MESSAGE);
				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);
			}
		} catch (Exception e) {
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}


	/**
	 * On code 200, status "true" opens the success dialog and "false" opens the failure dialog;
	 * any other code opens the failure dialog with the message the body carried.
	 */
	Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {
			// As in handler1: a reply after destroy is dropped.
			if(isDestroyed()){
				return;
			}
			try {
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}

			if(client.responseCode == 200){
				if(STATUS.equalsIgnoreCase("true")){
					showSuccessDialog();
				}
				if(STATUS.equalsIgnoreCase("false")){
					showFailureDialog();
				}
			}
			if(client.responseCode != 200){
				showFailureDialog();
			}

		};
	};


	/**
	 * The dialog cannot be cancelled, so OK is the only way out. OK reloads the list from the
	 * server, and that reload is the only way the rows change after an accept or delete.
	 */
	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(OutletGeoLocationsActivity.this);
		builder.setTitle("Success!");
		builder.setMessage(MESSAGE);
		builder.setCancelable(false);
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				requestOutletGeolocationsDetailsList();	
			}
		});
		builder.show();	
	}

	private void showFailureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(OutletGeoLocationsActivity.this);
		builder.setTitle("Failed!");
		// MESSAGE is what the last response set, or the no-valid-reply reason when it had none.
		builder.setMessage("\nReason: "+MESSAGE);		
		// OK with a null listener only closes the dialog. Nothing is retried, and the list keeps
		// whatever rows it had.
		builder.setPositiveButton("OK", null);
		builder.show();		
	}


	/**
	 * Draws one row per index of the activity's parallel lists and binds the row's two buttons to
	 * accept and delete for that index.
	 */
	public class CustomAdapterForOutletGeoLocations extends BaseAdapter {

		private int lastPosition = -1;
		public Context cntx;

		public CustomAdapterForOutletGeoLocations(Context context){
			this.cntx = context;
		}


		@Override
		public int getCount() {
			if(idList!=null){
				return  idList.size();
			}else{
				return 0;
			}
		}


		/**
		 * Items are identified only by position; getView reads the row's data straight from the
		 * lists.
		 */
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}


		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Each position is its own view type, so a view handed back for reuse comes from the same
		 * position.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * With 5 rows the count is 5, covering types 0 to 4. With no rows it returns 2, which
		 * keeps the count at one or more, as ListView requires.
		 */
		@Override
		public int getViewTypeCount() {
			return getCount() != 0 ? getCount() : 2;
		}

		/**
		 * Inflates a row only when no view is passed in for reuse. It then rewrites all six texts
		 * and both click listeners, so a reused row keeps nothing from its earlier binding.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new holder is tagged on every call.
			final ViewHolder holder = new ViewHolder();
			if(convertView ==null)
			{
				LayoutInflater li =(LayoutInflater)cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.customlayout_outlet_geo_locations,null);
			}
			convertView.setTag(holder);

			TextView AssociateNAME_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_AssociateNAME_ValueTextViewID1001);
			TextView OutletAddress_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_OutletAddress_ValueTextViewID1001);
			TextView SECReportedAddress_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_SECReportedAddress_ValueTextViewID1001);
			TextView Latitude_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_Latitude_ValueTextViewID1001);
			TextView Longitude_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_Longitude_ValueTextViewID1001);
			TextView Time_ValueTextViewID = (TextView) convertView.findViewById(R.id.OutletGeoLocations_listviewHeader_Time_ValueTextViewID1001);

			holder.AcceptBtnID = (Button) convertView.findViewById(R.id.customlayout_PendingRequestPayout_AcceptBtnID);
			holder.DeleteBtnID = (Button) convertView.findViewById(R.id.customlayout_PendingRequestPayout_RejectBtnID);


			// Example: name A with code 7 shows as A over (7) on the next line; outlet code O1
			// with address X shows as O1 -- X.
			AssociateNAME_ValueTextViewID.setText(associate_nameList.get(position)+"\n("+associate_codeList.get(position)+")");
			OutletAddress_ValueTextViewID.setText(outlet_codeList.get(position)+" -- "+outlet_addressList.get(position));
			SECReportedAddress_ValueTextViewID.setText(addressList.get(position));
			Latitude_ValueTextViewID.setText(latitudeList.get(position));
			Longitude_ValueTextViewID.setText(longitudeList.get(position));
			Time_ValueTextViewID.setText(sub_timeList.get(position));


			holder.AcceptBtnID.setOnClickListener(new View.OnClickListener() {            
				@Override
				public void onClick(View v) {
					// The id is read from the list when the button is clicked, not when the row
					// was drawn; position is the captured final parameter.
					String id = idList.get(position);
					System.out.println("id: "+id);
					String outlet_id = outlet_idList.get(position);
					System.out.println("outlet_id: "+outlet_id);

					acceptRequest(id, outlet_id, cntx);
				}
			});

			holder.DeleteBtnID.setOnClickListener(new View.OnClickListener() {            
				@Override
				public void onClick(View v) {
					String id = idList.get(position);
					System.out.println("id: "+id);
					deleteRequest(id, cntx);
				}
			});



			return convertView;
		}

		class ViewHolder
		{
			Button  AcceptBtnID, DeleteBtnID;
		}
	}

	/**
	 * Serves both the system back key and the top bar's back image; the slide animation plays
	 * after finish.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away so that its window is not left
		// attached to a destroyed activity.
		try {
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Cleared once the activity is gone; the handlers drop a reply that comes after it.
			progressDialog = null;
		}
		super.onDestroy();
	}

}
