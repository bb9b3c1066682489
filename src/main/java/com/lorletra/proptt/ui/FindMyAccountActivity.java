/*
 * Sets up the find-account screen, which switches between an ID search panel and a password search
 * panel placed in one container. onCreate shows a progress dialog and asks the shared logger to
 * look up the nation from the device language, network operator name and user country, handing the
 * reply to ResponseHandler with index 5. It then inflates both panels, looks up their fields, and
 * wires the tab buttons, country picker, domain delete button, search buttons, keyboard actions
 * and per-field text watchers. Each of these is handled by a shared listener class chosen by
 * index. onActivityResult stores the picked country's code and cloud id and shows its name.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.Util;

import java.util.Locale;

import org.json.JSONArray;

import unnamed.AccountClickListener;
import unnamed.FieldTextWatcher;
import unnamed.FindMyAccountEditorActionListener;
import unnamed.ResponseHandler;

public class FindMyAccountActivity extends RootActivity {

    public Button btn_left;
    public Button btn_right;

    public String accountId;
    public JSONArray allUserList;

    public LayoutInflater inflater;
    public TextView countryButton;

    public LinearLayout drawerAdder;
    public EditText editDomainInput;
    public EditText editEmailForPw;
    public EditText editEmailInput;

    public EditText editIdForPw;
    public EditText editUserNameForPW;
    public EditText editUserNameInput;
    public View friendShareView;

    public LinearLayout idDrawer;

    public TextView informationComment;
    public String str_countryCode;

    public LinearLayout pwDrawer;

    /**
     * Six slots, matching the six FieldTextWatcher indices 0 to 5 attached in onCreate.
     */
    public final int[] fieldStates = new int[6];

    /**
     * Defaults to "1" until a country is picked; onActivityResult replaces it with the returned
     * CloudId extra, which is null if the result lacks that extra.
     */
    public String cloudId = "1";

    public TextView myIdText;
    public Button domainDeleteButton;

    public Button findIdButton;
    public Button findPwButton;

    public View actionBarView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_account);

        RootActivity.setEdgeToEdge(this, false);

        // The progress dialog is shown before the nation lookup is requested, and the response
        // handler receives this activity.
        showProgressDialog();

        // 국가 정보 가져옴
        RootActivity.appLogger.findNation(
                Locale.getDefault().getLanguage(),
                Util.getNetworkOperatorName(this),
                Util.getUserCountry(this),
                new ResponseHandler(this, 5)
        );

        // Slot 5 starts at 1, while the other five start at 0 from array initialization.
        this.fieldStates[5] = 1;
        this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        this.drawerAdder = (LinearLayout) findViewById(R.id.left_drawer_adder);
        // Both panels are inflated up front with no parent, so their child views can be looked up
        // and wired now even though only the ID panel is added to the container.
        this.idDrawer = (LinearLayout) this.inflater.inflate(R.layout.find_my_id_drawer, null);
        this.pwDrawer = (LinearLayout) this.inflater.inflate(R.layout.find_my_pwd_drawer, null);
        this.countryButton = (TextView) this.idDrawer.findViewById(R.id.country_button);
        this.actionBarView = findViewById(R.id.find_my_account_action_bar);
        this.editUserNameInput = (EditText) this.idDrawer.findViewById(R.id.edit_user_name_input);
        this.editEmailInput = (EditText) this.idDrawer.findViewById(R.id.edit_email_input);
        this.findIdButton = (Button) this.idDrawer.findViewById(R.id.btn_find_id);
        this.myIdText = (TextView) this.idDrawer.findViewById(R.id.txt_my_id);
        this.informationComment = (TextView) this.idDrawer.findViewById(R.id.txt_information_comment);
        this.cautionComment = (TextView) this.idDrawer.findViewById(R.id.txt_caution_comment);
        this.findPwButton = (Button) this.pwDrawer.findViewById(R.id.btn_find_pw);
        this.editIdForPw = (EditText) this.pwDrawer.findViewById(R.id.edit_id_for_pw);
        this.editDomainInput = (EditText) this.pwDrawer.findViewById(R.id.edit_domain_for_pw);
        this.editUserNameForPW = (EditText) this.pwDrawer.findViewById(R.id.edit_user_name_for_pw);
        this.editEmailForPw = (EditText) this.pwDrawer.findViewById(R.id.edit_email_for_pw);
        this.resultComment = (TextView) this.pwDrawer.findViewById(R.id.txt_result_comment);
        this.cautionComment2 = (TextView) this.pwDrawer.findViewById(R.id.txt_caution_comment2);
        this.domainDeleteButton = (Button) this.pwDrawer.findViewById(R.id.domain_delete_button);

        friendShareView = findViewById(R.id.friend_share_btn);
        this.btn_left = (Button) friendShareView.findViewById(R.id.left_btn);
        this.btn_right = (Button) friendShareView.findViewById(R.id.right_btn);

        TextView actionTitle = actionBarView.findViewById(R.id.action_bar_title);
        actionTitle.setText(this.getResources().getString(R.string.FindAccount));
        // Close, tab and action buttons all share AccountClickListener, and the index passed with
        // this activity picks the behaviour: 0 for close, 1 and 2 for the left and right tabs, and
        // 3 to 6 for the country, domain delete, find-ID and find-password buttons.
        actionBarView.findViewById(R.id.close_button).setOnClickListener(new AccountClickListener(this, 0));

        btn_left.setOnClickListener(new AccountClickListener(this, 1));
        btn_right.setOnClickListener(new AccountClickListener(this, 2));

        // 아이디 탭 선택
        this.btn_left.setSelected(true);

        // The left tab is labelled ID and starts selected, matching the ID panel that is added
        // below as the initial content.
        this.btn_left.setText(R.string.ID);
        this.btn_right.setText(R.string.Password);

        // 아이디 찾기
        this.drawerAdder.addView(this.idDrawer);

        this.countryButton.setOnClickListener(new AccountClickListener(this, 3));
        this.domainDeleteButton.setOnClickListener(new AccountClickListener(this, 4));
        // The two keyboard action listeners sit on the last field of each panel, the email fields
        // for ID and for password, with indices 0 and 1.
        this.editEmailInput.setOnEditorActionListener(new FindMyAccountEditorActionListener(this, 0));
        this.findIdButton.setOnClickListener(new AccountClickListener(this, 5));
        this.findPwButton.setOnClickListener(new AccountClickListener(this, 6));
        this.editEmailForPw.setOnEditorActionListener(new FindMyAccountEditorActionListener(this, 1));

        // TextWatcher 추가 (EditText 의 내용이 변경되면 호출됨)
        this.editUserNameInput.addTextChangedListener(new FieldTextWatcher(this, 0));
        // Watcher indices 0 to 5 follow the field order user name, email, ID, domain, user name,
        // email across the ID and password panels.
        this.editEmailInput.addTextChangedListener(new FieldTextWatcher(this, 1));
        this.editIdForPw.addTextChangedListener(new FieldTextWatcher(this, 2));
        this.editDomainInput.addTextChangedListener(new FieldTextWatcher(this, 3));
        this.editUserNameForPW.addTextChangedListener(new FieldTextWatcher(this, 4));
        this.editEmailForPw.addTextChangedListener(new FieldTextWatcher(this, 5));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code for the country pick. data is used without
        // a null check, so this result must carry an Intent.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            // The country name is only displayed, while the code and cloud id replace the values
            // held in fields.
            String countryName = data.getStringExtra("countryName");
            this.str_countryCode = data.getStringExtra("countryCode");
            this.cloudId = data.getStringExtra("CloudId");
            this.countryButton.setText(countryName);
        }
    }

    public TextView resultComment;
    public TextView cautionComment;
    public TextView cautionComment2;
}
