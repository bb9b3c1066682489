/*
 * Lets the user pick a country. It parses the JSON array passed in the "jString" extra into
 * countryItems, one JSONObject per entry, and shows them through a SettingsAdapter whose holder is
 * the "Code" extra. Item clicks, the back button and typing in the search field are handled by
 * listener classes built with this activity.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SettingClickListener;
import unnamed.SettingsAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.TextWatcherDispatcher;

public class SelectCountryActivity extends RootActivity {

	public View actionBar;

	public SettingsAdapter countryAdapter;
	public ListView countryList;
	public EditText searchInput;
	
	public JSONArray countries;
	/**
	 * Raw list of parsed JSONObjects; the adapter is given this same list instance.
	 */
	public final ArrayList countryItems = new ArrayList();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selct_country);
		setEdgeToEdge(this, false);
		final ArrayList countryItems = this.countryItems;

		// actionBar
		actionBar = findViewById(R.id.country_action_bar);
		TextView actionBarTitle = (TextView) actionBar.findViewById(R.id.action_bar_title);
		actionBarTitle.setText(this.getString(R.string.SelectCountry));

		View back = actionBar.findViewById(R.id.back_button);
		back.setOnClickListener(new SettingClickListener(this, 3));

		searchInput = (EditText) findViewById(R.id.edit_search_country);
		// countries
		Intent intent = getIntent();
		String jString = intent.getStringExtra("jString");
		// A malformed jString is only logged. Entries parsed before the failure stay, so the list
		// may be empty or partial.
		try {
			countries = new JSONArray(jString);
			for (int i = 0; i < countries.length(); i++) {
				JSONObject object = countries.getJSONObject(i);
				countryItems.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The region code extra may be absent, in which case the adapter's holder is null.
		String region = intent.getStringExtra("Code");
		
		// The adapter's fields are set directly. It gets an empty inflater list, an empty state
		// string, this activity, the shared items list and the region code.
		countryAdapter = new SettingsAdapter(0);
		countryAdapter.inflater = new ArrayList<>();
		countryAdapter.state = "";
		countryAdapter.activity = this;
		countryAdapter.items = countryItems;
		countryAdapter.holder = region;
		
		countryList = (ListView) findViewById(R.id.country_list_view);
		
		countryList.setAdapter(countryAdapter);
		countryList.setOnItemClickListener(new SettingsItemClickListener(this, 22));
		searchInput.addTextChangedListener(new TextWatcherDispatcher(this, 16));
	}
}
