/*
 * Shows the stored account name, a sex label image and a questionnaire drawn from
 * ResourceManager's male or female question list. Each question becomes an Adapter_Question row,
 * kept in m_AnswerList in display order. Next copies each row's selected answer ID into the shared
 * preference data, in the same order, and opens Activity_Vanity_6 with "ProfileMode" set. Back and
 * the hardware back key go to Activity_Vanity_8 without saving. Top behaves like the other vanity
 * screens.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/***********************************************************************************
                                マイページ
 ***********************************************************************************/
public class Activity_Vanity_Profile extends Activity implements View.OnClickListener {

	/**
	 * Index i holds the row for question i+1. GoNext depends on this order to save answers by
	 * position.
	 */
	private ArrayList<Adapter_Question>	m_AnswerList	= new ArrayList<Adapter_Question>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_profile);

		findViewById(R.id.Button_Next).setOnClickListener(this);
		findViewById(R.id.Button_Top).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);

		// アカウント名の取得
		String	strName = ResourceManager.GetInstance().GetPreferenceData().m_strAccountName;
		((TextView)findViewById(R.id.TextView_Name)).setText(strName);
		
		// 性別
		int		sSex = ResourceManager.GetInstance().GetPreferenceData().m_sSex;
		ImageView	ImageView_Sex = (ImageView)findViewById(R.id.ImageView_Sex);
		// Only the value 1 selects the male image; any other value, including 0, shows the female
		// one.
		if(1 == sSex)	ImageView_Sex.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vanity_text_male));
		else			ImageView_Sex.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vanity_text_female));	

		// アンケート
		InitializeQuestion();
	}
	
	/*-------------------------------------------------
									アンケート
	-------------------------------------------------*/
	private void InitializeQuestion() {
		
		LinearLayout	Layout_Question = (LinearLayout)findViewById(R.id.Layout_MyProfile);
		
		// 性別の取得
		int		sSex = ResourceManager.GetInstance().GetPreferenceData().m_sSex;
		
		// 問題の取得
		ArrayList<ResourceManager.StQuestion>	stQuestionArray;
		// The same sex test picks the question list, so it always agrees with the label image
		// above.
		if(1 == sSex)	stQuestionArray = ResourceManager.GetInstance().GetQuestionMale();
		else			stQuestionArray = ResourceManager.GetInstance().GetQuestionFemale();
		
		// 問題の表示
		int		sQuestionIndex = 1;
		ArrayList<String> strAnswerArray = ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray;
		for(ResourceManager.StQuestion stQuestion:stQuestionArray){

			// 答えID
			String	strAnswerID = "-1";
			// Saved answers are used only when their count equals the number of questions;
			// otherwise every row starts at "-1", meaning no answer. For example, 5 saved answers
			// against 6 questions leaves all 6 rows unselected.
			if(strAnswerArray.size() == stQuestionArray.size()){
				// sQuestionIndex starts at 1 for the "Ｑn" label, so 1 is subtracted to index the
				// saved list.
				strAnswerID = strAnswerArray.get(sQuestionIndex-1);
			}

			// 表示設定
			Adapter_Question	cTmpQuestion = new Adapter_Question(this, stQuestion, sQuestionIndex, strAnswerID);
			Layout_Question.addView(cTmpQuestion.GetView());
			m_AnswerList.add(cTmpQuestion);
			sQuestionIndex++;
		}
	}
	
	/*-------------------------------------------------
								クリックイベント
	-------------------------------------------------*/
	@Override
	public void onClick(View v) {

		switch(v.getId()) {

			// 戻るボタン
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

	/*-------------------------------------------------
									TOP
	-------------------------------------------------*/
	private void GoTop() {

		if(ResourceManager.GetInstance().GetPreferenceData().m_bVipMode)
			Activity_Vanity_VIPMain.startVip(this);
		else if(ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode)
			Activity_Vanity_VIPMain.startCute(this);
		else
		{
			Intent	intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);	
			this.finish();
		}
	}

	/*-------------------------------------------------
							次ページ
	-------------------------------------------------*/
	private void GoNext() {

		// 答えの保存
		ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray.clear();
		// The shared list is cleared and refilled with one ID for each row, so its size then
		// equals the question count and the check in InitializeQuestion passes next time. Rows
		// never answered store "-1".
		for(Adapter_Question	cAnswer:m_AnswerList)
			ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray.add(cAnswer.GetSelectedID());

		// ページ遷移
		Intent	intent = new Intent();
		// Tells Activity_Vanity_6 that it was opened from the profile page.
		intent.putExtra("ProfileMode", true);
		intent.setClass(getApplicationContext(), Activity_Vanity_6.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	/*-------------------------------------------------
							戻るボタン
	-------------------------------------------------*/
	private void GoBack() {

		// Going back does not save the answers.
		Intent	intent = new Intent();
		// Finishes this screen, so m_AnswerList and any unsaved selections are discarded.
		intent.setClass(getApplicationContext(), Activity_Vanity_8.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	/*-------------------------------------------------
					物理キーが押された際のイベント
	-------------------------------------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)   			
			GoBack();
		else
			return super.onKeyDown(keyCode, event);

		// For the back key the default handling in super is skipped, and GoBack's navigation
		// replaces it.
		return false;
	}
}
