/*
 * Dialog fragment that shows a chat contact's stated requirements as rows of label and value.
 * onCreate sets a frameless style. onCreateView inflates the layout, looks up one text view and
 * one row per field, wires the confirm button to close the dialog, and binds the ChatContact read
 * from the fragment arguments. Each row is shown only when its value is present or is a valid
 * index into its option table; otherwise it is hidden.
 */
package com.mivinex.lvban.module.userinfo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.chat.ChatContact;

/**
 * Callers must supply an arguments Bundle holding a serializable ChatContact under the key
 * contact_info.
 */
public class UserInfoDialog extends DialogFragment {

	private TextView ageText;
	private TextView heightText;
	private TextView weightText;
	private TextView signText;
	private TextView incomeText;
	private TextView educationText;
	private TextView emotionText;

	/**
	 * Looked up but never written by bindContact, so it keeps whatever the layout defines.
	 */
	private TextView infoText;
	private View ageRow;
	private View heightRow;
	private View weightRow;
	private View signRow;
	private View incomeRow;
	private View educationRow;
	private View emotionRow;

	private Button closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run before the dialog is created, which is why it sits in onCreate rather
		// than onCreateView.
		int style = DialogFragment.STYLE_NO_FRAME;
		int theme = 2131427624;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_userinfo, null);
		ageText = (TextView) view.findViewById(R.id.chat_userinfo_age_text);
		heightText = (TextView) view.findViewById(R.id.chat_userinfo_height_text);
		weightText = (TextView) view.findViewById(R.id.chat_userinfo_weight_text);
		signText = (TextView) view
				.findViewById(R.id.chat_userinfo_constellation_text);
		incomeText = (TextView) view.findViewById(R.id.chat_userinfo_wage_text);
		educationText = (TextView) view
				.findViewById(R.id.chat_userinfo_degree_text);
		emotionText = (TextView) view.findViewById(R.id.chat_userinfo_emotion_text);

		infoText = (TextView) view.findViewById(R.id.user_introduction_text);
		ageRow = view.findViewById(R.id.chat_userinfo_age_row);
		heightRow = view.findViewById(R.id.chat_userinfo_height_row);
		weightRow = view.findViewById(R.id.chat_userinfo_weight_row);
		signRow = view.findViewById(R.id.chat_userinfo_constellation_row);
		incomeRow = view.findViewById(R.id.chat_userinfo_wage_row);
		educationRow = view.findViewById(R.id.chat_userinfo_degree_row);
		emotionRow = view.findViewById(R.id.chat_userinfo_emotion_row);

		closeButton = (Button) view.findViewById(R.id.universal_confirm_button);
		// The button closes the dialog by calling dismiss on this fragment.
		closeButton.setOnClickListener(new CloseClickListener(this));

		Bundle data = getArguments();
		ChatContact contact = (ChatContact) data.getSerializable("contact_info");
		// Binding happens only once, when the view is created, so later changes to the contact are
		// not reflected.
		bindContact(contact);

		return view;
	}

	/**
	 * A null contact or a null require block leaves every row as the layout defines it. Each row
	 * that is checked gets its visibility set both ways, so binding never depends on earlier
	 * state.
	 */
	private void bindContact(ChatContact contact) {
		if (contact != null) {
			RequireInfo info = contact.require;
			if (info != null) {
				// Text fields are shown only when non-empty, and the raw string is formatted by
				// ProfileOptions.formatRange with a unit suffix such as cm or kg.
				if (!TextUtils.isEmpty(info.mAge)) {
					ageRow.setVisibility(View.VISIBLE);
					ageText.setText(ProfileOptions.formatRange(info.mAge, "岁"));
				} else {
					ageRow.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(info.mHeight)) {
					heightRow.setVisibility(View.VISIBLE);
					heightText.setText(ProfileOptions.formatRange(info.mHeight, "cm"));
				} else {
					heightRow.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(info.mWeight)) {
					weightRow.setVisibility(View.VISIBLE);
					weightText.setText(ProfileOptions.formatRange(info.mWeight, "kg"));
				} else {
					weightRow.setVisibility(View.GONE);
				}

				// Indexed fields are shown only when the index lies inside its option table. A
				// negative index therefore hides the row; for example, -1 hides the sign row, and
				// 0 shows the first sign.
				if (info.mSign >= 0 && info.mSign < ProfileOptions.SIGNS.length) {
					signRow.setVisibility(View.VISIBLE);
					signText.setText(ProfileOptions.SIGNS[info.mSign]);
				} else {
					signRow.setVisibility(View.GONE);
				}

				if (info.mIncome >= 0 && info.mIncome < UserInfo.DATA_INCOME.length) {
					incomeRow.setVisibility(View.VISIBLE);
					incomeText.setText(UserInfo.DATA_INCOME[info.mIncome]);
				} else {
					incomeRow.setVisibility(View.GONE);
				}

				if (info.mEdu >= 0 && info.mEdu < UserInfo.DATA_EDUCATION.length) {
					educationRow.setVisibility(View.VISIBLE);
					educationText.setText(UserInfo.DATA_EDUCATION[info.mEdu]);
				} else {
					educationRow.setVisibility(View.GONE);
				}

				// Unlike the indexed fields, emotion treats 0 as unset: only values above 0 are
				// shown, and the name comes from EmotionActivity.
				if (info.mEmotion <= 0) {
					emotionRow.setVisibility(View.GONE);
				} else {
					emotionRow.setVisibility(View.VISIBLE);
					emotionText.setText(EmotionActivity.getEmotionName(info.mEmotion));
				}
			}
		}
	}

}
