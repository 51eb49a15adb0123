/*
 * Collects a user's identity from eight text fields and, when any of the thirteen buttons is
 * clicked, writes those fields into the shared preferences file before launching the matching
 * screen. onCreate inflates the layout, initAllViews binds the views and opens the preferences,
 * and every listener then delegates to openScreen. As a result, the stored user is always the one
 * typed at the moment of the most recent click. The two pending buttons open the same screen and
 * differ only in the pIsCurrent extra they pass.
 */
package com.renvolix.attendancetracking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The app's first screen. Its text fields stand in for the log-in, which is not part of this code:
 * a button stores them, as strings, into the preferences that every screen reads the signed-in
 * user from, then opens its screen. Back on that screen returns here.
 */
public class HomeActivity extends AppCompatActivity {

	/**
	 * Each field maps to one preference key written in openScreen. The text is stored as typed, so
	 * an empty field stores an empty string, not a missing key.
	 */
	private EditText homeUSERIDEditTextID;
	private EditText homeUSERROLEIDEditTextID;
	private EditText homeTLIDEditTextID;
	private EditText homeUSERFIRSTNAMEEditTextID;
	private EditText homeUSERLASTNAMEEditTextID;
	private EditText homeUSERISDCODEEditTextID;
	private EditText homeUSERREGIONNAMEEditTextID;
	private EditText homeUSERBRANCHNAMEEditTextID;

	private Button homeStockManagementButtonID;
	private Button homeSetAssociateINTimeButtonID;
	private Button homeOutletGeoLocationsButtonID;
	private Button homeExitFormButtonID;
	private Button homeExitFormApprovalButtonID;
	private Button homeExitFormDetailsApprovalButtonID;
	private Button homeAcceptRejectReturnAssetsBySOOAMButtonID;
	private Button homeAcceptRejectReturnAssetsByTLSOOAMButtonID;
	private Button homePendingCurrentButtonID;
	private Button homePendingHistoricalButtonID;
	private Button homeAcceptRejectReturnHistoricalAssetsBySOOAMButtonID;
	private Button homeAcceptRejectReturnHistoricalAssetsByTLSOOAMButtonID;
	private Button homeReturnHistoricalAssetByTLSOOAMButtonID;

	/**
	 * Opened once in initAllViews, and openScreen relies on it being set. initAllViews must
	 * therefore run before any click can arrive.
	 */
	private SharedPreferences prefs;
	/**
	 * Replaced by a fresh editor on each openScreen call, so it carries nothing from one click to
	 * the next.
	 */
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Must come after setContentView, because findViewById finds nothing before the layout is
		// inflated and the setOnClickListener calls below would then throw.
		initAllViews();

		homeStockManagementButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(StockManagementActivity.class, null);
			}
		});

		homeSetAssociateINTimeButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(SetAssociateINTimeActivity.class, null);
			}
		});

		homeOutletGeoLocationsButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(OutletGeoLocationsActivity.class, null);
			}
		});

		homeExitFormButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(ExitFormActivity.class, null);
			}
		});

		homeExitFormApprovalButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(ExitFormApprovalActivity.class, null);
			}
		});

		homeExitFormDetailsApprovalButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(ExitFormDetailsApprovalActivity.class, null);
			}
		});

		homeAcceptRejectReturnAssetsBySOOAMButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(AcceptRejectReturnAssetsBySOOAMActivity.class, null);
			}
		});

		homeAcceptRejectReturnAssetsByTLSOOAMButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(AcceptRejectReturnAssetsByTLSOOAMActivity.class, null);
			}
		});

		// The current button passes "Y" and the historical button below passes "N" as pIsCurrent;
		// both open the same pending screen.
		homePendingCurrentButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(PendingAcceptRejectReturnAssetsBySOOAMActivity.class, "Y");
			}
		});

		homePendingHistoricalButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(PendingAcceptRejectReturnAssetsBySOOAMActivity.class, "N");
			}
		});

		homeAcceptRejectReturnHistoricalAssetsBySOOAMButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(AcceptRejectReturnHistoricalAssetsBySOOAMActivity.class, null);
			}
		});

		homeAcceptRejectReturnHistoricalAssetsByTLSOOAMButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(AcceptRejectReturnHistoricalAssetsByTLSOOAMActivity.class, null);
			}
		});

		homeReturnHistoricalAssetByTLSOOAMButtonID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openScreen(ReturnHistoricalAssetByTLSOOAMActivity.class, null);
			}
		});
	}

	/**
	 * Binds every view and opens the preferences file. If activity_home lacks one of these ids,
	 * that field stays null and its setOnClickListener call in onCreate throws.
	 */
	private void initAllViews() {
		prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);

		homeUSERIDEditTextID = (EditText) findViewById(R.id.homeUSERIDEditTextID);
		homeUSERROLEIDEditTextID = (EditText) findViewById(R.id.homeUSERROLEIDEditTextID);
		homeTLIDEditTextID = (EditText) findViewById(R.id.homeTLIDEditTextID);
		homeUSERFIRSTNAMEEditTextID = (EditText) findViewById(R.id.homeUSERFIRSTNAMEEditTextID);
		homeUSERLASTNAMEEditTextID = (EditText) findViewById(R.id.homeUSERLASTNAMEEditTextID);
		homeUSERISDCODEEditTextID = (EditText) findViewById(R.id.homeUSERISDCODEEditTextID);
		homeUSERREGIONNAMEEditTextID = (EditText) findViewById(R.id.homeUSERREGIONNAMEEditTextID);
		homeUSERBRANCHNAMEEditTextID = (EditText) findViewById(R.id.homeUSERBRANCHNAMEEditTextID);
		homeStockManagementButtonID = (Button) findViewById(R.id.homeStockManagementButtonID);
		homeSetAssociateINTimeButtonID = (Button) findViewById(R.id.homeSetAssociateINTimeButtonID);
		homeOutletGeoLocationsButtonID = (Button) findViewById(R.id.homeOutletGeoLocationsButtonID);
		homeExitFormButtonID = (Button) findViewById(R.id.homeExitFormButtonID);
		homeExitFormApprovalButtonID = (Button) findViewById(R.id.homeExitFormApprovalButtonID);
		homeExitFormDetailsApprovalButtonID = (Button) findViewById(R.id.homeExitFormDetailsApprovalButtonID);
		homeAcceptRejectReturnAssetsBySOOAMButtonID = (Button) findViewById(R.id.homeAcceptRejectReturnAssetsBySOOAMButtonID);
		homeAcceptRejectReturnAssetsByTLSOOAMButtonID = (Button) findViewById(R.id.homeAcceptRejectReturnAssetsByTLSOOAMButtonID);
		homePendingCurrentButtonID = (Button) findViewById(R.id.homePendingCurrentButtonID);
		homePendingHistoricalButtonID = (Button) findViewById(R.id.homePendingHistoricalButtonID);
		homeAcceptRejectReturnHistoricalAssetsBySOOAMButtonID = (Button) findViewById(R.id.homeAcceptRejectReturnHistoricalAssetsBySOOAMButtonID);
		homeAcceptRejectReturnHistoricalAssetsByTLSOOAMButtonID = (Button) findViewById(R.id.homeAcceptRejectReturnHistoricalAssetsByTLSOOAMButtonID);
		homeReturnHistoricalAssetByTLSOOAMButtonID = (Button) findViewById(R.id.homeReturnHistoricalAssetByTLSOOAMButtonID);
	}

	/** Stores the typed user and opens the screen; pIsCurrent goes to the pending screen only. */
	private void openScreen(Class<?> screen, String pIsCurrent) {
		// The values are saved with commit rather than apply because commit returns only after the
		// write has finished, so the screen started below reads these values.
		prefsEditor = prefs.edit();
		// Every key is written on every click, so the next screen always sees the complete set
		// from this click, replacing any earlier user.
		prefsEditor.putString("USERID", homeUSERIDEditTextID.getText().toString());
		prefsEditor.putString("USERROLEID", homeUSERROLEIDEditTextID.getText().toString());
		prefsEditor.putString("TLID", homeTLIDEditTextID.getText().toString());
		prefsEditor.putString("USERFIRSTNAME", homeUSERFIRSTNAMEEditTextID.getText().toString());
		prefsEditor.putString("USERLASTNAME", homeUSERLASTNAMEEditTextID.getText().toString());
		prefsEditor.putString("USERISDCODE", homeUSERISDCODEEditTextID.getText().toString());
		prefsEditor.putString("USERREGIONNAME", homeUSERREGIONNAMEEditTextID.getText().toString());
		prefsEditor.putString("USERBRANCHNAME", homeUSERBRANCHNAMEEditTextID.getText().toString());
		prefsEditor.commit();

		Intent intent = new Intent(HomeActivity.this, screen);
		// Only the pending buttons pass a non-null value. For every other button the extra is
		// simply absent, so reading it on those screens gives null.
		if (pIsCurrent != null) {
			intent.putExtra("pIsCurrent", pIsCurrent);
		}
		startActivity(intent);
		// Runs right after startActivity and sets how this screen leaves and the next one enters.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
}
