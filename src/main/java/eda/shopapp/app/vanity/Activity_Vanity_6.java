/*
 * Shows the second questionnaire, built from the male or female "Like" question list chosen by the
 * stored sex. It uses the same restore-by-count rule as Activity_Vanity_5, but keeps its answers
 * in m_strAnswerLikeArray. Next saves the selections, commits the preference data and opens
 * Activity_Vanity_7, finishing this screen. Back returns to the profile screen or to
 * Activity_Vanity_5, depending on how this screen was opened.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Activity_Vanity_6 extends Activity implements View.OnClickListener {
	private ArrayList<Adapter_Question> m_AnswerList = new ArrayList<Adapter_Question>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_6);

		findViewById(R.id.Button_Next).setOnClickListener(this);
		findViewById(R.id.Button_Top).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);
		
		InitializeQuestion();
	}

	private void InitializeQuestion() {
		LinearLayout Layout_Question = (LinearLayout) findViewById(R.id.Layout_Question);
		
		int sSex = ResourceManager.GetInstance().GetPreferenceData().m_sSex;
		ArrayList<ResourceManager.StQuestion> stQuestionArray;
		if (1 == sSex) {
			stQuestionArray = ResourceManager.GetInstance().GetQuestionMale_Like();
		} else {
			stQuestionArray = ResourceManager.GetInstance().GetQuestionFemale_Like();
		}
		int sQuestionIndex = 1;
		// The saved list is read once. If its size differs from the question count, for example
		// when it is empty on a first visit, each question starts with "-1".
		ArrayList<String> strAnswerArray = ResourceManager.GetInstance().GetPreferenceData().m_strAnswerLikeArray;
		
		for (ResourceManager.StQuestion stQuestion : stQuestionArray) {
			String strAnswerID = "-1";
			if (strAnswerArray.size() == stQuestionArray.size()) {
				// 履歴あり
				strAnswerID = strAnswerArray.get(sQuestionIndex-1);
			}
			
			Adapter_Question cTmpQuestion = new Adapter_Question(this, stQuestion, sQuestionIndex, strAnswerID);
			Layout_Question.addView(cTmpQuestion.GetView());
			m_AnswerList.add(cTmpQuestion);
			sQuestionIndex++;
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.Button_Back:
			GoBack();
			break;
		case R.id.Button_Next:
			GoNext();
			break;
		case R.id.Button_Top:
			GoTop();
			break;
		}
	}

	/**
	 * VIP mode is checked before cute mode, and only the main-menu branch finishes this screen.
	 */
	private void GoTop() {
		if (ResourceManager.GetInstance().GetPreferenceData().m_bVipMode) {
			Activity_Vanity_VIPMain.startVip(this);
		} else	if (ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode) {
			Activity_Vanity_VIPMain.startCute(this);
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);		
			finish();
		}
	}
	
	private void GoNext() {
		// Answers are rebuilt from scratch in adapter order and then committed, so the stored list
		// matches the order and count of the questions shown here.
		ResourceManager.GetInstance().GetPreferenceData().m_strAnswerLikeArray.clear();
		
		for (Adapter_Question cAnswer : m_AnswerList) {
			ResourceManager.GetInstance().GetPreferenceData().m_strAnswerLikeArray.add(cAnswer.GetSelectedID());
		}
		ResourceManager.GetInstance().CommitPreferenceData();
		
		// 遷移
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_7.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}
	
	private void GoBack() {
		// The "ProfileMode" extra, false when absent, picks the destination. True returns to
		// Activity_Vanity_Profile, and otherwise the user goes back to Activity_Vanity_5.
		boolean bProfileMode = getIntent().getBooleanExtra("ProfileMode", false);
		// 遷移
		Intent intent = new Intent();
		if (true == bProfileMode) {
			intent.setClass(getApplicationContext(), Activity_Vanity_Profile.class);
		} else {
			intent.setClass(getApplicationContext(), Activity_Vanity_5.class);
		}
		startActivity(intent);	
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The back key goes through GoBack, so it follows ProfileMode too, and returns false. Other
	 * keys fall to the superclass.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent cKeyEvent) {
	    boolean bResult = false;
	    switch(iKeyCode) {
	    case KeyEvent.KEYCODE_BACK:
			GoBack();
	        break;
	    default:
	        bResult = super.onKeyDown(iKeyCode, cKeyEvent);
	        break;
	    }
	    return bResult;
	}
}
