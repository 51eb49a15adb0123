/*
 * Shows the exit forms that the server returns for the stored user id, lets the user tick forms
 * and approve or reject the ticked ones in one request, and opens a form's detail screen. Each
 * server call builds a RestFullClient in the shared client field and runs it on a worker thread.
 * That thread parses the reply into the STATUS and MESSAGE fields and six parallel lists, then
 * posts an empty message to a Handler that updates the UI on the main thread. The inner adapter
 * draws rows from the parallel lists by position. The header and row checkboxes keep selectionSet,
 * the ids that the approve and reject buttons send. After a successful update, the success
 * dialog's OK reloads the list.
 */
package com.renvolix.attendancetracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitFormApprovalActivity extends AppCompatActivity {
	
	private CheckBox approveattendance_checkBox_header;
	private ImageView approveattendance_headerApproveImageViewID;
	private ImageView rejectattendance_headerRejectImageViewID;

	private ListView exitformapprovalDetailsListViewID2;
	private ImageView exitformapprovaltopbarbackImageViewID;
	 

	private Spinner exitformapprovalSpinner2;
	
	private RestFullClient client;

	private ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Keys read from the JSON replies: status and message at the top level, data.exit_list for the
	 * list, and six keys inside each list entry.
	 */
	private String TAG_STATUS = "status";
	private String TAG_ERROR = "error";
	private String TAG_MESSAGE = "message";
	/**
	 * STATUS and MESSAGE are written by the parse methods on the worker thread and read on the
	 * main thread by the handlers and dialogs; they hold the most recent reply of either request.
	 */
	private String STATUS="";
	private String ERROR="";
	private String MESSAGE="";
	private String TAG_JOBJECT_DATA = "data";
	private String TAG_JARRAY_EXITLIST = "exit_list";
	private String TAG_EXIT_FORM_ID="id";
	private String TAG_ASSOCIATE_ID = "associate_id";
	private String TAG_TL_APPROVE="tl_approve";
	private String TAG_ASSOCIATE_ISD="isd_code";
	private String TAG_FIRST_NAME="first_name";
	private String TAG_LAST_NAME="last_name";
	private JSONObject JOBJECT_DATA=null;
	
	private TextView exitformapprovalNoDataTextViewID2;
	
	/**
	 * Six parallel lists, one entry per exit form, kept the same length and index-aligned: entry i
	 * of each list belongs to form i, and the adapter reads all six at a row's position.
	 */
	private List<String> exitidList = new ArrayList<String>(0);
	private List<String> associate_idList = new ArrayList<String>(0);
	private List<String> tl_approveList = new ArrayList<String>(0);
	private List<String> associate_isdList = new ArrayList<String>(0);
	private List<String> first_nameList = new ArrayList<String>(0);
	private List<String> last_nameList = new ArrayList<String>(0);
	
	/**
	 * True after the header box is ticked; only then does getView set each row's box from
	 * checkedItems.
	 */
	private boolean isAllChecked = false;
	/**
	 * One flag per form, allocated all false by setExitListView when a non-empty list arrives.
	 */
	private boolean[] checkedItems;
	
	/**
	 * Ids of ticked forms; as a set, it keeps one copy when the header's add-all and a row
	 * listener both add the same id.
	 */
	private Set<String> selectionSet = new HashSet<String>(0);
	/**
	 * Written by the adapter's getCount with the row count, and reset to 0 on each list request.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_form_approval);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.exit_form_approval_topbar);

		// Views and preferences must be bound first: the request below reads prefs and shows the
		// progress dialog.
		initAllViews();
		
		// Without a connection no request is made and only a toast is shown.
		if (CommonUtils.isInternelAvailable(ExitFormApprovalActivity.this)) {
			System.out.println("requestExitFormApprovalList() is called");
			requestExitFormApprovalList();
		}else{
			Toast.makeText(ExitFormApprovalActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
			
		}
		
		
		
		// Ticking the header selects every form; unticking clears the selection. Both branches
		// install a new adapter so every row is bound again with the new isAllChecked.
		approveattendance_checkBox_header
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						

						// Example: with ids ["5","9"], ticking sets both flags true and leaves
						// selectionSet holding "5" and "9". The set is cleared first so no id
						// outside the current list remains.
						if (isChecked) {
							for (int i = 0; i < exitidList.size(); i++) {
								checkedItems[i] = true;

							}

							selectionSet.clear();

							isAllChecked = true;
							exitformapprovalDetailsListViewID2
									.setAdapter(null);
							exitformapprovalDetailsListViewID2
									.setAdapter(new CustomAdapterForExitFormDetails(
											ExitFormApprovalActivity.this));

							for (int i = 0; i < exitidList.size(); i++) {
								selectionSet.add(exitidList.get(i));

							}
							System.out.println("Selection ID list: "
									+ selectionSet.toString());
							System.out.println("Selection ID list size: "
									+ selectionSet.size());

						}else if (!isChecked) {
							// Only the selection and isAllChecked are reset here; checkedItems
							// keeps its flags, and getView ignores them while isAllChecked is
							// false.
							selectionSet.clear();

							isAllChecked = false;
							
							System.out.println("Selection ID list: "
									+ selectionSet.toString());
							System.out.println("Selection ID list size: "
									+ selectionSet.size());
							exitformapprovalDetailsListViewID2.setAdapter(null);
							exitformapprovalDetailsListViewID2.setAdapter(new CustomAdapterForExitFormDetails(ExitFormApprovalActivity.this));
							
						}
					}
				});
		
		approveattendance_headerApproveImageViewID
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent while no form is ticked.
				if (selectionSet.size() == 0) {

					Toast.makeText(ExitFormApprovalActivity.this,
							"No Associate is selected!", Toast.LENGTH_SHORT)
							.show();
				} else {

					// Approve and reject send the same set; only the form_status value differs.
					SendRequestForApproveOrReject(selectionSet,"approve");
				}

			}
		});
		
		rejectattendance_headerRejectImageViewID
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectionSet.size() == 0) {

							Toast.makeText(ExitFormApprovalActivity.this,
									"No Associate is selected!", Toast.LENGTH_SHORT)
									.show();
						} else {

							SendRequestForApproveOrReject(selectionSet,"reject");
						}

					}
				});
		
		// Backbutton listener
		exitformapprovaltopbarbackImageViewID
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Routed through onBackPressed so the back arrow gets the same finish and
						// transition as the system back key.
						onBackPressed();

					}
				});

	}

	/**
	 * Init all view here
	 */
	private void initAllViews() {
		
		// prefs holds "USERID", which the list request sends as associate_id.
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		exitformapprovaltopbarbackImageViewID = (ImageView) findViewById(R.id.exitformapprovaltopbarbackImageViewID);
		exitformapprovalSpinner2 = (Spinner) findViewById(R.id.exitformapprovalSpinner2);
		exitformapprovalDetailsListViewID2 = (ListView) findViewById(R.id.exitformapprovalDetailsListViewID2);
		approveattendance_checkBox_header = (CheckBox) findViewById(R.id.approveattendance_checkBox_header2);
		approveattendance_headerApproveImageViewID = (ImageView) findViewById(R.id.approveattendance_headerApproveImageViewID2);
		rejectattendance_headerRejectImageViewID = (ImageView) findViewById(R.id.rejectattendance_headerRejectImageViewID2);
		exitformapprovalNoDataTextViewID2 = (TextView) findViewById(R.id.exitformapprovalNoDataTextViewID2);
		
		// Both requests reuse this one dialog and set their own message on it.
		progressDialog = new ProgressDialog(this);
	}

	/**
	 * Sends the approve or reject status for the selected exit forms to the server
	 * 
	 * @param selectedIdSet
	 * @param statusforApproveOrReject
	 */
	
	private void SendRequestForApproveOrReject(Set<String> selectedIdSet, String statusforApproveOrReject) {

		progressDialog.setMessage("Submitting... Please wait!");
		// Not cancelable, so the user can't act on the list until handler1 dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Replaces the shared client; handler1 later reads responseCode from this field.
		client = new RestFullClient(Constants.BASE_URL+ Constants.UPDATE_STATUS_EXIT_FORM_BY_TL_RELATIVE_URI);
		client.AddParam("form_status", statusforApproveOrReject);
		System.out.println("form_status: " + statusforApproveOrReject);
		// ids is sent as the set's toString, in brackets with comma-space separators: {"5","9"}
		// goes as "[5, 9]" or "[9, 5]", since a HashSet has no order.
		client.AddParam("ids", selectedIdSet.toString());
		System.out.println("ids: " + selectedIdSet.toString());

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the main thread. An exception here is only printed; the parse below
					// turns a null or incomplete reply into a failure.
					client.Execute(1);
				} catch (Exception e) {

					e.printStackTrace();
				}

				// Parsing comes before the message, so STATUS and MESSAGE hold this reply's values
				// when handler1 runs.
				receiveDataForServerResponse1(client.jObj);
				handler1.sendEmptyMessage(0);
			}
		});

		t.start();

	}
	
	
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and runs its UI
	 * work there.
	 */
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was destroyed (turned, or closed by the system)
			// is dropped: its window is gone.
			if (isDestroyed()) {
				return;
			}
			try {
				// stop the progress dialog
				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// A 200 with status "true" shows success; a 200 with "false", or any other code, shows
			// the failure dialog; a 200 whose status is neither shows no dialog.
			if (client.responseCode == 200) {

				if (STATUS.equalsIgnoreCase("true")) {

					selectionSet.clear();
					// This fires the header listener only if the box was ticked. That listener
					// installs a fresh adapter, and the next line then empties the list until the
					// success dialog's OK reloads it.
					approveattendance_checkBox_header.setChecked(false);
					exitformapprovalDetailsListViewID2.setAdapter(null);
					showSuccessDialog();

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
	 * Requests the exit form list of the logged in associate from the server
	 */
	private void requestExitFormApprovalList() {
		
		// Hides the empty-state text while loading; showExitDetails shows it again if the list
		// comes back empty.
		exitformapprovalNoDataTextViewID2.setVisibility(View.GONE);
		
		//clear all lists while proceed
		exitidList.clear();
		associate_idList.clear();
		tl_approveList.clear();
		associate_isdList.clear();
		first_nameList.clear();
		last_nameList.clear();
		// The selection is cleared so ids from the previous list can't be sent after a reload.
		selectionSet.clear();
		
		count = 0;
		
		progressDialog.setMessage("Loading... Please wait!");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		client = new RestFullClient(Constants.BASE_URL + Constants.GET_EXIT_LIST_BY_TL_RELATIVE_URI);
		// associate_id is the stored "USERID", or an empty string when none is stored.
		client.AddParam("associate_id",prefs.getString("USERID", ""));
		System.out.println("associate_id: "+prefs.getString("USERID", ""));


		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Same worker pattern as the submit: run, parse into fields, then post to the
					// main thread.
					client.Execute(1);
				} catch (Exception e) {

					e.printStackTrace();
				}

				// Fills the parallel lists on the worker thread before the handler binds them.
				receiveDataForServerResponse(client.jObj);
				handler.sendEmptyMessage(0);
			}
		});

		t.start();

	}
	
	/**
	 * Handles the result of the exit form list request
	 */

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// As in handler1: a reply after destroy is dropped.
			if (isDestroyed()) {
				return;
			}

			// stop the progress dialog
			try {
				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// Same outcomes as handler1, except that a successful reply binds the list through
			// showExitDetails.
			if (client.responseCode == 200) {

				if (STATUS.equalsIgnoreCase("true")) {

					showExitDetails();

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
	 * Reads status and message of the update response whatever the code. A parse error sets a
	 * failure.
	 */
	private void receiveDataForServerResponse1(JSONObject jObj) {

		try {
			// Both response-code branches read status and message in the same way, so a non-200
			// reply's own message reaches the failure dialog.
			if (client.responseCode == 200) {

				
				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);
				
				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);

			}
			if (client.responseCode != 200) {
				
				
				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);
				
				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);
				
			}

		} catch (Exception e) {

			e.printStackTrace();
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}
	

	private void showSuccessDialog() {

		// Not cancelable, so OK is the only way out, and its handler reloads the list.
		AlertDialog.Builder alert = new AlertDialog.Builder(
				ExitFormApprovalActivity.this);

		alert.setTitle("Success!");
		alert.setCancelable(false);
		alert.setMessage(MESSAGE);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// The reload needs a connection; otherwise the list stays as handler1 left it,
				// empty.
				if (CommonUtils.isInternelAvailable(ExitFormApprovalActivity.this)) {
					
					//after success from approve or reject again call exit form list from server
					requestExitFormApprovalList();
				}else{
					Toast.makeText(ExitFormApprovalActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
					
				}
				
				
				
			}
		});
		alert.show();
	}
	
	

	/**
	 * Parses the exit form list received from the server
	 * 
	 * @param jObj
	 */
	private void receiveDataForServerResponse(JSONObject jObj) {

		try {
			// Expected reply shape: status, message, and data.exit_list holding an array of
			// objects with the six per-form keys. Only a 200 with status "true" fills the lists.
			if (client.responseCode == 200) {

				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);

				System.out.println("STATUS: responseCode==200: "+STATUS);
				System.out.println("MESSAGE: responseCode==200: "+MESSAGE);
				
				if (STATUS.equalsIgnoreCase("true")) {

					
					// getJSONObject throws when "data" is missing or not an object, and the same
					// holds for exit_list below. The outer catch then sets STATUS to "false", even
					// though "true" was just read, so the handler shows the failure dialog.
					JOBJECT_DATA = jObj.getJSONObject(TAG_JOBJECT_DATA);
					
					System.out.println("JOBJECT_DATA: "+JOBJECT_DATA.toString());
					
					
					if (JOBJECT_DATA != null) {
						
						JSONArray exitDataArray=JOBJECT_DATA.getJSONArray(TAG_JARRAY_EXITLIST);
						System.out.println("exitDataArray List: "+exitDataArray.toString());
						System.out.println("Total exitDataArray List: "+exitDataArray.length());
						// The lists are cleared again so they hold only this reply's forms.
						exitidList.clear();
						associate_idList.clear();
						tl_approveList.clear();
						associate_isdList.clear();
						first_nameList.clear();
						last_nameList.clear();
						
						
						
						
						if (exitDataArray.length()!=0) {
							
							
							
							for (int i = 0; i < exitDataArray.length(); i++) {
								// All six values are read before any add, so an entry missing a
								// key is skipped whole and the lists stay aligned. Example: three
								// entries where the second lacks last_name leave each list with
								// two items, from the first and third.
								try {
									JSONObject c1 = exitDataArray.getJSONObject(i);

									System.out.println("C1 is : "+c1);
									
									if (c1 != null) {
									
										String exitidVal = c1.getString(TAG_EXIT_FORM_ID);
										
										String associate_idVal = c1.getString(TAG_ASSOCIATE_ID);
										
										String tl_approveVal = c1.getString(TAG_TL_APPROVE);
										
										String associate_isdVal = c1.getString(TAG_ASSOCIATE_ISD);
										
										String first_nameVal = c1.getString(TAG_FIRST_NAME);
										
										String last_nameVal = c1.getString(TAG_LAST_NAME);
									
									
										exitidList.add(exitidVal);
										associate_idList.add(associate_idVal);
										tl_approveList.add(tl_approveVal);
										associate_isdList.add(associate_isdVal);
										first_nameList.add(first_nameVal);
										last_nameList.add(last_nameVal);

									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						

						System.out.println("Total exitidList: " + exitidList.size());
						
						System.out.println("Total associate_idList: " + associate_idList.size());
						System.out.println("Total tl_approveList: " + tl_approveList.size());
						System.out.println("Total associate_isdList: " + associate_isdList.size());
						System.out.println("Total first_nameList: " + first_nameList.size());
						System.out.println("Total first_nameList: " + first_nameList.size());
						
						
						System.out.println("##########End Of All Attendance Data List details###################");

					} else {
						
						System.out.println("JOBJECT_DATA is Null");

					}

				}
				

			} if (client.responseCode != 200) {
				
				// A non-200 reply is still expected to carry status and message, for the failure
				// dialog.
				STATUS = jObj.getString(TAG_STATUS);
				MESSAGE = jObj.getString(TAG_MESSAGE);
				
				System.out.println("STATUS: responseCode!=200: "+STATUS);
				System.out.println("MESSAGE: responseCode!=200: "+MESSAGE);
				
			}

		} catch (Exception e) {

			e.printStackTrace();
			// No reply, or one without status and message: a failure, not the last call's result.
			STATUS = "false";
			MESSAGE = "No valid reply from the server";
		}
	}

	/**
	 * Show Failure dialog method
	 */
	private void showFailureDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				ExitFormApprovalActivity.this);

		alert.setTitle("Failed!");

		// MESSAGE is either the server's text or the fallback set when parsing failed.
		alert.setMessage("\nReason: " + MESSAGE);

		// A null listener makes OK just close the dialog.
		alert.setPositiveButton("OK", null);
		alert.show();
	}
	
	private void showExitDetails() {
		
		if (exitidList != null ) {
			
				
				// An empty list shows the no-data text instead of binding rows.
				if (exitidList.size() != 0) {

					exitformapprovalNoDataTextViewID2.setVisibility(View.GONE);
					
					setExitListView();
						 }else {
					

					exitformapprovalNoDataTextViewID2.setVisibility(View.VISIBLE);
				}
			

		} else {
			

			exitformapprovalNoDataTextViewID2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * CustomAdapter for the exit form list
	 */
	public class CustomAdapterForExitFormDetails extends BaseAdapter {
		/**
		 * Used both to inflate row layouts and to start the detail screen.
		 */
		public Context cntx;

		/**
		 * Constructor
		 * 
		 * @param con
		 */
		public CustomAdapterForExitFormDetails(Context con) {
			super();
			cntx = con;

		}

		/**
		 * Update Adapter Method
		 */
		public void updateAdapter(Context updateCntx) {
			this.cntx = updateCntx;
			notifyDataSetChanged();
		}

		/**
		 * Return the count of the exit form list
		 */
		public int getCount() {

			if (exitidList != null) {

				// Besides returning the row count, this stores it in the activity's count field.
				count = exitidList.size();
				return count;

			} else {

				return 0;

			}
		}

		/**
		 * Get the item position
		 */
		public Object getItem(int position) {
			// Returns the position, not form data; rows read their data from the parallel lists.
			return position;
		}

		/**
		 * Get the item Id
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Get the item view type
		 */
		public int getItemViewType(int position) {
			// Each position is its own view type, so a row view is reused only for the same
			// position. Example: three forms give types 0, 1 and 2, and getViewTypeCount returns
			// 3.
			return position;
		}

		/**
		 * Get the View count
		 */
		public int getViewTypeCount() {

			// ListView reads this count when the adapter is set and rejects a count below 1, so an
			// empty list reports 2. A list of a new size therefore needs a new adapter, as
			// setExitListView installs.
			if (getCount() != 0) {

				return getCount();
			} else {
				return 2;
			}
		}

		/**
		 * Get View method of the listview
		 */
		public View getView(final int positionValue, View convertView,
				ViewGroup parent) {

			// A new holder is made on each call and stored as the view's tag; container below
			// reads the same holder back.
			final ViewHolder holder = new ViewHolder();

			// Inflation happens only when no view is passed in; with one type per position, a
			// passed view was made for this same position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) cntx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.customlayout_for_exit_form_approval,
						null);

			}
			convertView.setTag(holder);

			TextView custom_exitformapproval_NameTextViewID = (TextView) convertView
					.findViewById(R.id.custom_approveattendance_NameTextViewID);
			
			TextView custom_exitformapproval_IDTextViewID = (TextView) convertView
					.findViewById(R.id.custom_approveattendance_IDTextViewID);
			TextView custom_exitformapproval_StatusTextViewID = (TextView) convertView
					.findViewById(R.id.custom_approveattendance_StatusTextViewID);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.custom_approveattendance_checkBoxID);
			holder.viewBtn = (Button) convertView
					.findViewById(R.id.custom_approveattendance_ViewButtonID);

			ViewHolder container = (ViewHolder) convertView.getTag();

			
			// The name row is first and last name joined by a space; the next label shows isd_code
			// in parentheses, and the status shows tl_approve as received.
			custom_exitformapproval_NameTextViewID.setText(first_nameList.get(positionValue)+" "+last_nameList.get(positionValue));
			
			custom_exitformapproval_IDTextViewID.setText("(" + associate_isdList.get(positionValue) + ")");
			
			custom_exitformapproval_StatusTextViewID.setText(tl_approveList.get(positionValue));

			// use checked Item boolean
			if (isAllChecked) {
				// Only while isAllChecked is set are boxes restored from checkedItems; otherwise a
				// box keeps its current state.
				container.checkbox.setChecked(checkedItems[positionValue]);
			}

			// The listener is replaced on each bind and captures this row's position, so ticking
			// adds and unticking removes this row's form id.
			container.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Kept in step with the box, so that a rebind while all are ticked
							// restores what the user left, not the header's tick.
							checkedItems[positionValue] = isChecked;
							if (isChecked) {

								selectionSet.add(exitidList.get(positionValue));

								System.out.println("Selection ID list: "
										+ selectionSet.toString());
								System.out.println("Total Set size(After Add): "
										+ selectionSet.size());
							}

							if (!isChecked) {
								selectionSet.remove(exitidList.get(positionValue));

								System.out.println("Selection ID list: "
										+ selectionSet.toString());
								System.out
										.println("Total Set size(After Remove): "
												+ selectionSet.size());

							}

						}
					});

			container.viewBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the detail screen with the form id as the "ID" extra, and closes this
					// list.
					Intent intent = new Intent(cntx,
							ExitFormDetailsApprovalActivity.class);
					intent.putExtra("ID", exitidList.get(positionValue));
					
					cntx.startActivity(intent);
					ExitFormApprovalActivity.this.finish();
					ExitFormApprovalActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

				}
			});

			return convertView;
		}

		/**
		 * ViewHolder class
		 */
		class ViewHolder {

			Button viewBtn;
			CheckBox checkbox;

		}

	}
	
	/**
	 * Set ListView details start here
	 */
	private void setExitListView() {
		// Fresh all-false flags, one per form, so ticks from an earlier list are not carried over;
		// a new adapter is set because the view type count follows the list size.
		if (exitidList.size() != 0) {
			
			checkedItems = new boolean[exitidList.size()];

			exitformapprovalDetailsListViewID2
					.setAdapter(new CustomAdapterForExitFormDetails(
							ExitFormApprovalActivity.this));
		}
	}
	
	@Override
	public void onBackPressed() {

		this.finish();
		// overridePendingTransition takes effect only right after finish, hence the order.
		ExitFormApprovalActivity.this.overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);

	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onDestroy() {

		try {
			// A dialog still showing when the activity is destroyed would leak its window. The
			// field is nulled afterwards, and both handlers check isDestroyed and null before
			// touching it.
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
