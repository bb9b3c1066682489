/*
 * Screen for a user's pass: a fixed list of seven plans, plus a panel of payment history. onCreate
 * inflates the pass-card panel into viewAdder and inflates the history panel without attaching it.
 * It wires the buttons to MyPassClickListener with distinct codes 0–5 and sets up two
 * PassListAdapters that share the plan list. For account type 2 it shows a progress dialog and
 * requests payments asynchronously through ResponseHandler code 11; other accounts see the
 * free-service text. A successful return for request 1001 requests the payments again.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.text.DateFormat;
import java.util.ArrayList;

import unnamed.ResponseHandler;
import unnamed.PassListAdapter;
import unnamed.LocaleSettings;
import unnamed.MyPassClickListener;
import unnamed.SettingItem;
import androidx.appcompat.app.AlertDialog;

public class MyPassActivity extends RootActivity {

	public static final int defaultTab=0;
	
	public LocaleSettings account;
	
	/**
	 * Filled once in onCreate in a fixed order, and passed as plans to both adapters.
	 */
	public final ArrayList<SettingItem> passList = new ArrayList<SettingItem>();
	public int selectedPeriod = 1;
	
	public View choiceBar, actionBar;
	public TextView serviceTypeText, commentText;
	public Button leftButton, rightButton, purchaseButton, monthButton, inquiryButton;
	public LinearLayout passCardLayout, viewAdder;
	public View historyLayout;
	public LayoutInflater layoutInflater;
	public ListView passListView, historyListView;
	
	/**
	 * Created in onCreate and handed to the adapters by reference, so later changes to these lists
	 * reach the adapters without reassigning them.
	 */
	public ArrayList monthlyHistory;
	public ArrayList historyList;
	public PassListAdapter passAdapter;
	public PassListAdapter historyAdapter;
	
	public AlertDialog loadingDialog;
	public AlertDialog.Builder paymentHelper;
	public TextView noHistoryText;
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// Dismissing here stops a dialog that is still showing from outliving its window. Clearing
		// the field stops it from being used again.
		if(loadingDialog!=null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_my_pass);
		setEdgeToEdge(this, false);
		getResources();
		// Local alias of the shared account, whose title and display name are sent with each
		// payments request.
		account = appState.userAccount;
		
		choiceBar = findViewById(R.id.my_pass_choice_btn);
		actionBar = findViewById(R.id.my_pass_action_bar);
		
		leftButton = (Button)choiceBar.findViewById(R.id.left_btn);
		rightButton = (Button)choiceBar.findViewById(R.id.right_btn);
		
		((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.MyPass));
		actionBar.findViewById(R.id.back_button).setOnClickListener(new MyPassClickListener(this, 0));
		
		passList.add(new SettingItem(null, "Monthly Pass", "Use ProPTT monthly", ""));
        passList.add(new SettingItem(null, "1-Day Pass  ", "Use ProPTT for 1day", ""));
        passList.add(new SettingItem(null, "7-Day Pass", "Use ProPTT for 7days", ""));
        passList.add(new SettingItem(null, "30-Day Pass", "Use ProPTT for 30days", ""));
        passList.add(new SettingItem(null, "90-Day Pass", "Use ProPTT for 90days", ""));
        passList.add(new SettingItem(null, "180-Day Pass", "Use ProPTT for 180days", ""));
        passList.add(new SettingItem(null, "360-Day Pass", "Use ProPTT for 360days", ""));
		
        
		// Marks the pass tab as the active one at start, since the pass card is the panel attached
		// below.
		leftButton.setSelected(true);
		leftButton.setText("My Pass");
		rightButton.setText("Payment History");
		
		layoutInflater = getLayoutInflater();
		// Inflated with no parent, so its layout params are set explicitly before it is added to
		// viewAdder.
		passCardLayout = (LinearLayout)layoutInflater.inflate(R.layout.custom_my_pass, null, false);
		serviceTypeText = (TextView)passCardLayout.findViewById(R.id.txt_service_type);
		passListView = (ListView)passCardLayout.findViewById(R.id.my_pass_list_view);
		purchaseButton = (Button)passCardLayout.findViewById(R.id.btn_purchase);
		
		viewAdder = (LinearLayout)findViewById(R.id.view_adder);
		
		passCardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		viewAdder.addView(passCardLayout);

		// Not added to viewAdder in this method; only the pass card is shown at start.
		historyLayout = layoutInflater.inflate(R.layout.custom_purchase_history, null, false);
		historyListView = (ListView)historyLayout.findViewById(R.id.purchase_history_list_view);
		
		monthlyHistory = new ArrayList();
		historyList = new ArrayList();
		
		monthButton = (Button)historyLayout.findViewById(R.id.btn_month);
		monthButton.setText(getString(R.string.OneMonth)+"  ");
		inquiryButton = (Button)historyLayout.findViewById(R.id.btn_payment_inquiry);
		noHistoryText = (TextView)historyLayout.findViewById(R.id.text_not_existing);
		
		commentText = (TextView)passCardLayout.findViewById(R.id.txt_comment);
		
		// The constructor argument sets the adapter mode, 0 here and 1 for history. This adapter
		// formats dates with a long date style, while the history adapter uses medium for both
		// date and time.
		passAdapter = new PassListAdapter(0);
		passAdapter.dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
		passAdapter.activity = this;
		passAdapter.items = monthlyHistory;
		passAdapter.plans = passList;
		passAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		historyAdapter = new PassListAdapter(1);
		historyAdapter.dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		historyAdapter.activity = this;
		historyAdapter.items = historyList;
		historyAdapter.plans = passList;
		historyAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		passListView.setAdapter(historyAdapter);
		
		// Each button gets the same listener type, and the integer tells it which button was
		// pressed.
		monthButton.setOnClickListener(new MyPassClickListener(this, 1));
		inquiryButton.setOnClickListener(new MyPassClickListener(this, 2));
		leftButton.setOnClickListener(new MyPassClickListener(this, 3));
		rightButton.setOnClickListener(new MyPassClickListener(this, 4));
		purchaseButton.setOnClickListener(new MyPassClickListener(this, 5));
		
		// Only account type 2 has its payments fetched. The dialog is shown before the request so
		// it covers the wait for handler code 11.
		if(appState.userAccount.accountType == 2)
		{
			showProgressDialog();

			appLogger.getPayments(account.title, account.displayName, 0, new ResponseHandler(this, 11));
		}
		else
		{
			serviceTypeText.setText(getString(R.string.FreeService));
			commentText.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Any result other than RESULT_OK is ignored.
    	if(resultCode == RESULT_OK)
    	{
    		// Request 1001 reloads payments the same way onCreate does, and passes RESULT_OK up to
    		// whichever activity started this one.
    		if(requestCode==1001)
        	{
        		showProgressDialog();
        		appLogger.getPayments(account.title, account.displayName, 0, new ResponseHandler(this, 11));
        		setResult(RESULT_OK);
        	}
    	}

	}
}
