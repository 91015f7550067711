/*
 * Shows the VIP or cute main menu, chosen from the launch extra and the stored preferences. It
 * loads the questionnaire JSON into the ResourceManager singleton and asks for member registration
 * when no member ID is stored. It routes the menu buttons to other screens and runs a tilt-driven
 * animation in which up to two views bounce inside the display until they come near the logo's
 * centre. The stored preference data is shared state that many steps read, change and commit.
 * Initialize_Size must fill _objects and the goal before the runnable started by
 * Initialize_Position has anything to move.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is the click listener for every menu button and the sensor listener that is
 * registered in Initialize_Position and unregistered in onPause.
 */
public class Activity_Vanity_VIPMain extends Activity implements View.OnClickListener, SensorEventListener {
	/**
	 * After onCreate, m_sMode holds one of these two values; it is sent as the "type" number on
	 * registration and chooses which preference flag is set when registration succeeds.
	 */
	public static final int MODE_VIP			= 1;
	public static final int MODE_CUTE			= 2;
	
	/**
	 * Each name/ID pair is passed as the "CategoryName" and "CategoryID" extras by
	 * ClickEvent_MenuDetail.
	 */
	public  static final String CATEGORYNAME_INFO = "INFO";
	public  static final String CATEGORYNAME_CONTENTS  = "CONTENTS";
	public  static final String CATEGORYNAME_CONTACT = "CONTACT";
	public  static final String CATEGORYNAME_LINK = "LINK";
	public  static final String CATEGORYNAME_OPTION = "OPTION";
	public  static final String CATEGORYNAME_SPECIAL = "VIP Special Info";
	public  static final String CATEGORYID_INFO = "information";
	public  static final String CATEGORYID_CONTENTS = "contents";
	public  static final String CATEGORYID_CONTACT = "contact";
	public  static final String CATEGORYID_LINK = "link";
	public  static final String CATEGORYID_OPTION = "option";

	/**
	 * Holds the same object as this, so the anonymous callbacks can use it as the Context.
	 */
	Activity m_Activity;
	/**
	 * Both connections are kept so that a new request can cancel the one still pending before
	 * replacing it.
	 */
	private HttpConnection m_Connection_StaffCheck = null;
	private HttpConnection m_Connection_RegistMember = null;
	/**
	 * Stays 0 until onCreate sets it to MODE_VIP or MODE_CUTE.
	 */
	private int m_sMode = 0;
	/**
	 * Created fresh for each staff check; stopped and cleared in onPause.
	 */
	private Vanity_LocationManager m_LocationManager = null;
	/**
	 * These keep the last registration input, so the dialog is refilled when it reopens after a
	 * validation error.
	 */
	private	String		m_strName			= "";
	private	String		m_strAddress		= "";
	private	String		m_strPhoneNo		= "";
	private SensorManager	mSensorManager	 ;
	private boolean			mRegisteredSensor;
	/**
	 * Replaced by the event's own array in onSensorChanged; the runnable reads index 1 and 2 as
	 * tilt, and the initial zeros mean no tilt force until the first event arrives.
	 */
	private float[]	orientationValues= new float[3] ;
	private float[]	accelerometerValues	= new float[3] ;
	
	/**
	 * The runnable is one animation frame and reposts itself every 20 ms while any object is still
	 * active.
	 */
	private Handler			m_Handler	= null;
	private Runnable		m_Runnable	= null;
	private List<VipMoveObject> _objects = new ArrayList<VipMoveObject>();
	/**
	 * Centre of the logo view in layout pixels, set once by Initialize_Size; objects disappear
	 * when they come close to it.
	 */
	public int Goal_X = 0;
	public int Goal_Y = 0;
 	private static final String KEY_MODE = "key_mode";
	/**
	 * The mode string goes through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException before any activity starts; "2" opens the cute layout.
	 */
	public static void start(Context context, String mode) {
		context.startActivity(new Intent(
	            context, Activity_Vanity_VIPMain.class)
	        .putExtra(KEY_MODE, Integer.parseInt(mode)));
	}
	public static void startVip(Context context) {
		context.startActivity(new Intent(
				context, Activity_Vanity_VIPMain.class)
		.putExtra(KEY_MODE, MODE_VIP));
	}
	public static void startCute(Context context) {
		context.startActivity(new Intent(
				context, Activity_Vanity_VIPMain.class)
		.putExtra(KEY_MODE, MODE_CUTE));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
		// 0 when the intent has no mode extra.
		m_sMode = getIntent().getIntExtra(KEY_MODE, 0);
		//リソースマネージャの初期化
		ResourceManager.GetInstance().Initialize(getApplicationContext());		
		// VIP is chosen only when the stored cute flag is false and cute was not requested. For
		// example, extra 0 with the flag false gives VIP, but extra 1 with the stored flag true
		// still gives CUTE.
		if(false == ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode && !(MODE_CUTE == m_sMode)){
			m_sMode = MODE_VIP;
		    setContentView(R.layout.view_vip);//VIPの場合
		}else{
			m_sMode = MODE_CUTE;
		    setContentView(R.layout.view_cute);//CUTEの場合
		}
		//アンケートの初期化
		Vanity_Initialize();
		//会員登録
		RegistMember();
		//選択イベントの登録
		findViewById(R.id.matching).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
		findViewById(R.id.contents).setOnClickListener(this);
		findViewById(R.id.contact).setOnClickListener(this);
		findViewById(R.id.link).setOnClickListener(this);
		findViewById(R.id.option).setOnClickListener(this);
		findViewById(R.id.staff_check).setOnClickListener(this);
		findViewById(R.id.special).setOnClickListener(this); 
		// Sensor init
		mRegisteredSensor = false;
		// The display size is the bounding box that the animated objects bounce inside.
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		Display disp = getWindowManager().getDefaultDisplay();                     // 表示領域の取得
        dspW = disp.getWidth();                                     // 表示領域のサイズ取得
        dspH = disp.getHeight();                                         
	}
	
	private int dspW; private int dspH;	
	
	/**
	 * View sizes and positions are only valid after layout, so the objects are captured here. This
	 * is skipped while the member ID is -1; registration success calls Initialize_Size itself.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(-1 != ResourceManager.GetInstance().GetPreferenceData().sMemberID){
			Initialize_Size();
		}
	}		
	@Override
	protected void onResume(){
		super.onResume();
		// Restarts the sensor and the animation on every resume once a member ID exists.
		if(-1 != ResourceManager.GetInstance().GetPreferenceData().sMemberID){
			Initialize_Position();
		}
	}
	
	@Override
	protected void onPause(){
		// Releases the sensor, ends any location check and removes pending animation frames, so
		// nothing keeps running while the activity is paused.
		if(mRegisteredSensor) {
			mSensorManager.unregisterListener(this);
			mRegisteredSensor = false;
		}
		if(m_LocationManager != null){
			m_LocationManager.StopLocation();
			m_LocationManager = null;
		}
		if(m_Handler != null) {
			m_Handler.removeCallbacks(m_Runnable);
		}
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.matching:
			ClickEvent_Matching();
			break;
		case R.id.special:
			CLickEvent_Special();
			break;
		case R.id.staff_check:
			ClickEvent_StaffCheck();
			break;
		default:
			// Any other id counts as a category button; ids with no category return early in
			// ClickEvent_MenuDetail.
			ClickEvent_MenuDetail(v.getId());
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    boolean ret = super.onCreateOptionsMenu(menu);
	    // 設定画面を呼び出す
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.SETTING_NAME_SETTING));
		
		return ret;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return (true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId())
		{
			case 1:	// 設定
				RIntentManager.StartIntentModuleSetting(this);
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}
	
	private void CLickEvent_Special() {
		//クーポンメニューを検索
    	DocMenuInfo stCouponMenu = null;
    	// The module ID searched for depends on the VIP flag: "vanity_secret1" when m_bVipMode is
    	// set, otherwise "vanity_secret2"; the first match in list order wins.
    	ArrayList<DocMenuInfo> stMenuList = ResourceManager.GetInstance().GetMenuInfoList();
    	for(DocMenuInfo stMenu : stMenuList){
    		if(ResourceManager.GetInstance().GetPreferenceData().m_bVipMode){
    			if(0 == stMenu.m_strModuleID.compareTo("vanity_secret1")){
	    			stCouponMenu = stMenu;
	    			break;
    			}
    		}else{
    			if(0 == stMenu.m_strModuleID.compareTo("vanity_secret2")){
	    			stCouponMenu = stMenu;
	    			break;
    			}
    		}
    	}
        // クーポンメニューがないときは
        if (stCouponMenu == null) {
            new AlertDialog.Builder(this)
            .setTitle("VIP Special Info")
            .setMessage("コンテンツがありません。")
            .setPositiveButton("OK",new DialogInterface.OnClickListener(){
            	public void onClick(DialogInterface dialog,int which){
            		dialog.dismiss();
            	}
            })
            .show();
        }
        else{//コンテンツがある場合は選択メニュー情報を登録
        	// The chosen menu is stored in ShopappMainMenu.m_dSelMenu and also passed as an extra;
        	// the target class name is built from this package name at runtime.
        	ShopappMainMenu.m_dSelMenu = stCouponMenu;
        	Intent csIntent = new Intent(Intent.ACTION_VIEW);
        	csIntent.putExtra(getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO), stCouponMenu);
        	csIntent.setClassName(getPackageName(), getPackageName() + ".Activity_Vanity_CouponList");
        	startActivity(csIntent);
        }
    }
	private void ClickEvent_MenuDetail(int _sButtonID){
		// Empty strings mark an id with no category, so nothing is launched for it.
		String strCategoryName = "";
		String strCategoryID = "";
		switch(_sButtonID) {
		case R.id.info:
			strCategoryName = CATEGORYNAME_INFO;
			strCategoryID = CATEGORYID_INFO;
			break;
		case R.id.contents:
			strCategoryName = CATEGORYNAME_CONTENTS;
			strCategoryID = CATEGORYID_CONTENTS;
			break;
		case R.id.contact:
			strCategoryName = CATEGORYNAME_CONTACT;
			strCategoryID = CATEGORYID_CONTACT;
			break;
		case R.id.link:
			strCategoryName = CATEGORYNAME_LINK;
			strCategoryID = CATEGORYID_LINK;
			break;
		case R.id.option:
			strCategoryName = CATEGORYNAME_OPTION;
			strCategoryID = CATEGORYID_OPTION;
			break;
		}
		if((0==strCategoryName.length()) || (0==strCategoryID.length())){
			return;
		}
		Intent intent = new Intent(m_Activity, Activity_Vanity_MenuDetail.class);
		intent.putExtra("CategoryName", strCategoryName);
		intent.putExtra("CategoryID", strCategoryID);
		m_Activity.startActivity(intent);
	}
	/**
	 * Reads the question text from the key "text_questiono" and the "answer" array, keeping each
	 * answer's "id" and "text" in array order. A missing key throws JSONException, which
	 * Vanity_Initialize catches.
	 */
	private ResourceManager.StQuestion GetQuestion(JSONObject _jQuestion) throws JSONException{
		ResourceManager.StQuestion stTmpQuestion = new ResourceManager.StQuestion();		
		stTmpQuestion.m_strQuestion = _jQuestion.getString("text_questiono");
		JSONArray jAnswerArray = _jQuestion.getJSONArray("answer");
		int sAnswerIndex = 0;
		for(sAnswerIndex=0;sAnswerIndex < jAnswerArray.length(); sAnswerIndex++){
			ResourceManager.StAnswer stTmpAnswer = new ResourceManager.StAnswer();			
			JSONObject jAnswer = jAnswerArray.getJSONObject(sAnswerIndex);
			stTmpAnswer.m_strID = jAnswer.getString("id");
			stTmpAnswer.m_strText = jAnswer.getString("text");
			stTmpQuestion.m_stAnswer.add(stTmpAnswer);
		}				
		return stTmpQuestion;
	}
	/*
	 * アンケート初期化
	 */
	private void Vanity_Initialize(){
		// A null result leaves the stored questions untouched. Saved answers are cleared only when
		// a stored version exists and differs: stored "1" with new "2" clears them, and a stored
		// null keeps them.
		JSONObject json = JasonUtility.GetJSON("http://vendor.example/vanity/question_list.json");
		if(json != null) {
			try {
				ResourceManager cResInstance = ResourceManager.GetInstance();
				String strVersion = json.getString("version");//バージョン
				//アンケートに変更があったらアンサーリストを削除
				String strCurrentVersion = cResInstance.GetPreferenceData().m_strQuestionVersion;
				if(null != strCurrentVersion) {
					if(0 != strCurrentVersion.compareTo(strVersion)){
						cResInstance.GetPreferenceData().m_strAnswerArray.clear();
						cResInstance.GetPreferenceData().m_strAnswerLikeArray.clear();
					}
				}
				//アンケート情報の保存
				cResInstance.GetPreferenceData().m_strQuestionVersion = strVersion;
				// The new version is committed before the lists are parsed. A JSONException after
				// the clear leaves the lists holding only the questions added before it.
				cResInstance.CommitPreferenceData();
				//Jsonから情報を読みとる
				cResInstance.GetQuestionFemale().clear();
				cResInstance.GetQuestionFemale_Like().clear();
				cResInstance.GetQuestionMale().clear();
				cResInstance.GetQuestionMale_Like().clear();
				//男性
				JSONObject jMale = json.getJSONObject("male");
				//アンケート
				JSONArray jMale_Question = jMale.getJSONArray("question");
				// One index is reused by all four loops, and each loop resets it to 0.
				int sIndex = 0;
				for(sIndex=0;sIndex < jMale_Question.length(); sIndex++){
					JSONObject jQuestion = jMale_Question.getJSONObject(sIndex);					
					cResInstance.AddQuestionMale(GetQuestion(jQuestion));
				}
				//理想
				JSONArray jMale_Question_Like = jMale.getJSONArray("question_like");
				for(sIndex=0;sIndex < jMale_Question_Like.length(); sIndex++){
					JSONObject jQuestion = jMale_Question_Like.getJSONObject(sIndex);					
					cResInstance.AddQuestionMale_Like(GetQuestion(jQuestion));
				}
				//女性
				JSONObject jFemale = json.getJSONObject("female");
				//アンケート
				JSONArray jFemale_Question = jFemale.getJSONArray("question");
				for(sIndex=0;sIndex < jFemale_Question.length(); sIndex++){
					JSONObject jQuestion = jFemale_Question.getJSONObject(sIndex);					
					cResInstance.AddQuestionFemale(GetQuestion(jQuestion));
				}
				//理想
				JSONArray jFemale_QuestionLike = jFemale.getJSONArray("question_like");
				for(sIndex=0;sIndex < jFemale_QuestionLike.length(); sIndex++){
					JSONObject jQuestion = jFemale_QuestionLike.getJSONObject(sIndex);
					cResInstance.AddQuestionFemale_Like(GetQuestion(jQuestion));
				}		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/*
	 * マッチング
	 */
	private void ClickEvent_Matching(){
		//プリファレンスデータをロード
		ResourceManager.GetInstance().LoadPreferenceData();
		// Preferences are reloaded first so that changes made on other screens count. The first
		// match wins: matched opens 11ok, else any saved answer opens 8, else an account name
		// opens Profile, else About. For example, unmatched with 3 answers and an empty account
		// name opens Activity_Vanity_8.
		Intent intent = new Intent();
		if(true == ResourceManager.GetInstance().GetPreferenceData().m_bMatch){
			intent.setClass(m_Activity, Activity_Vanity_11ok.class);
		}else if(ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray.size() > 0){
			intent.setClass(m_Activity, Activity_Vanity_8.class);	
		}else if(ResourceManager.GetInstance().GetPreferenceData().m_strAccountName.length()>0){
			intent.setClass(m_Activity, Activity_Vanity_Profile.class);
		}else{
			intent.setClass(m_Activity, Activity_Vanity_About.class);
		}
		m_Activity.startActivity(intent);
	}
	/*
	 * スタッフチェック
	 */
	private void ClickEvent_StaffCheck(){
		// The previous location session is stopped so that only one set of callbacks can fire.
		if(m_LocationManager != null){
			m_LocationManager.StopLocation();
			m_LocationManager= null;
		}
		//ロケーションで詳細な距離をチェック
		m_LocationManager = new Vanity_LocationManager(this, new Vanity_LocationManager.ResponseCallback() {	
			@Override
			public void onSuccess() {
				Log.d("StaffCheck","OK");
				// The count is incremented and committed before the request, so a stored 4 is sent
				// as counter=5.
				ResourceManager.GetInstance().GetPreferenceData().sComeCount++;
				ResourceManager.GetInstance().CommitPreferenceData();
				// A pending staff check request is cancelled before the new one replaces it.
				if(m_Connection_StaffCheck != null) {
					m_Connection_StaffCheck.cancel(true);
				}
				m_Connection_StaffCheck = new HttpConnection(new HttpConnection.ResponseCallback() {					
					@Override
					public void onSuccess(HttpConnection.StResponseData _stData) {
						Log.d("VANITY STAFFCHECK", "comming count:" + _stData.m_strResult);
					}					
					@Override
					public void onFailed(HttpConnection.StResponseData _stData) {
						Log.d("VANITY STAFFCHECK", "ERROR");
					}
				});
				int sMemid = ResourceManager.GetInstance().GetPreferenceData().sMemberID;
				int sCounter = ResourceManager.GetInstance().GetPreferenceData().sComeCount;
				String strURL = String.format("http://vendor.example/api/vanity/check.php?memid=%d&counter=%d", sMemid, sCounter);
				m_Connection_StaffCheck.RequestExecute(strURL);
				// The confirmation dialog opens right after the request starts; the server's reply
				// is only logged.
				new AlertDialog.Builder(m_Activity)
				.setCancelable(false)
				.setTitle(getString(R.string.vanity_staffcheck_title))
				.setMessage(getString(R.string.vanity_staffcheck_message))
				.setPositiveButton("確認",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.dismiss();
					}						
				})
				.show();
			}			
			@Override
			public void onFailed() {
				// Reached when the location check fails; the user is told to move closer or wait
				// for a better signal.
				new AlertDialog.Builder(m_Activity)
				.setMessage("V2との距離が遠いようです。\n"
							+"お店の近くにいらっしゃる場合は電波の良い場所でしばらく待ってからもう一度お試しください。")
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.cancel();
					}
				})
				.show();
			}
		});
		// Started only after both callbacks are attached.
		m_LocationManager.StartLocationService();
	}	
	/*
	 * 会員登録
	 */
	private void RegistMember(){
		//メンバーがいるか
		int sMemberID = ResourceManager.GetInstance().GetPreferenceData().sMemberID;
		// Runs only for an unregistered user, marked by member ID -1.
		if(-1 == sMemberID){
			if(m_Connection_RegistMember != null){
				m_Connection_RegistMember.cancel(true);
			}
			//会員登録通信処理
			m_Connection_RegistMember = new HttpConnection(new HttpConnection.ResponseCallback() {					
				@Override
				public void onSuccess(HttpConnection.StResponseData _stData) {
					if(MODE_VIP == m_sMode){
						ResourceManager.GetInstance().GetPreferenceData().m_bVipMode = true;
					}else{
						ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode = true;
					}
					// The response body must be the new member ID as a number; Integer.parseInt
					// throws on anything else. Size and position are set up here because the focus
					// and resume checks skipped them while the ID was -1.
					ResourceManager.GetInstance().GetPreferenceData().sMemberID = Integer.parseInt(_stData.m_strResult);
			    	ResourceManager.GetInstance().CommitPreferenceData();
					Initialize_Size();
					Initialize_Position();
				}
				@Override
				public void onFailed(HttpConnection.StResponseData _stData) {
					// A failed request calls RegistMember again, which reopens the dialog because
					// the ID is still -1, so registration repeats until it succeeds.
					RegistMember();
				}
			});
			//ダイアログ作成			
			LayoutInflater inflater = (LayoutInflater)m_Activity.getSystemService(LAYOUT_INFLATER_SERVICE);
			// The dialog cannot be cancelled, so the user must register; its fields are refilled
			// from the last input.
			final View AlertView = inflater.inflate(R.layout.vanity_alertmemberregist, null);
			((EditText)AlertView.findViewById(R.id.EditText_Name)).setText(m_strName);
			((EditText)AlertView.findViewById(R.id.EditText_MailAdress)).setText(m_strAddress);
			((EditText)AlertView.findViewById(R.id.EditText_Phone)).setText(m_strPhoneNo);
			new AlertDialog.Builder(m_Activity)
			.setCancelable(false)
			.setTitle(R.string.vanity_registmember_title)
			.setView(AlertView)
			.setPositiveButton("登録",new DialogInterface.OnClickListener(){					
				@Override
					public void onClick(DialogInterface dialog,int which) {
						//データ取得
						m_strName = ((EditText)AlertView.findViewById(R.id.EditText_Name)).getText().toString();
						m_strAddress = ((EditText)AlertView.findViewById(R.id.EditText_MailAdress)).getText().toString();
						m_strPhoneNo = ((EditText)AlertView.findViewById(R.id.EditText_Phone)).getText().toString();
						// Invalid input shows an error, and its OK button reopens registration
						// with a new connection.
						if(!CheckInputData()){
							new AlertDialog.Builder(m_Activity)
							.setCancelable(false)
							.setTitle(R.string.vanity_alert_error)
							.setMessage(R.string.vanity_registmember_error_message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									RegistMember();
								}
							})
							.show();
						}else{
							// Only the name has "&" replaced by a full-width ampersand, before URL
							// encoding.
							m_strName = m_strName.replaceAll("&", "＆");
							//会員登録通信処理
							String strPassCode = ResourceManager.GetInstance().GetPreferenceData().strPassCode;
							// Every text value goes through encodeQueryValue; the mode is sent as
							// a plain number.
							String strURL = 
								String.format("https://vendor.example/api/vanity/regist.php?type=%d&passcode=%s&name=%s&mail=%s&phone=%s", 
								m_sMode, encodeQueryValue(strPassCode), encodeQueryValue(m_strName),
								encodeQueryValue(m_strAddress), encodeQueryValue(m_strPhoneNo));
							m_Connection_RegistMember.RequestExecute(strURL);
						}
					}
				})					
				.show();
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
			// Keeps the event's array reference rather than copying its values.
			orientationValues = event.values;
		}else if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			accelerometerValues = event.values;
		}
	}
	
	/**
	 * null becomes an empty string. Java guarantees UTF-8 support, so the IllegalStateException
	 * branch is not reached in practice.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/*
	 * 会員登録の情報チェック
	 */
	private boolean CheckInputData(){
		// A name is required, plus a mail or a phone; a mail must contain "@" and a phone must
		// start with "0". For example, name "A" with phone "09012345678" passes, but phone "81..."
		// fails.
		if(m_strName.length()==0){
			return false;
		}else if(0==m_strAddress.length() && 0==m_strPhoneNo.length()){
			return false;
		}else if(0 < m_strAddress.length() && -1 == m_strAddress.indexOf("@")){
			return false;
		}else if(0 < m_strPhoneNo.length() && false == m_strPhoneNo.startsWith("0")){
			return false;
		}
		return true;
	}

	/**
	 * Counts object updates across all active objects and frames; the goal check only starts at
	 * 200. With two active objects that is 100 frames, about 2 s at 20 ms each.
	 */
	private int	sValid_Collision = 0;
	private void Initialize_Position(){
		// Sensor start
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if(sensors.size()>0){
			Sensor sensor = sensors.get(0);
			mRegisteredSensor = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			mRegisteredSensor = true;
		}
		// Each call resets the counter and every object.
		sValid_Collision = 0;
		for(VipMoveObject cMoveObject: _objects){
			cMoveObject.reset();
		}
		// Handler init 
		if(m_Runnable == null) {
			m_Runnable = new Runnable() {
				@Override
				public void run(){ 
					// Assumes a 25 dp status bar; at density 2.0 that is 50 px, taken off the
					// bottom bound.
					int statusBarHeight = (int) Math.ceil(25 * m_Activity.getResources().getDisplayMetrics().density);
					for(VipMoveObject cMoveObject: _objects){
						if(cMoveObject.isActive()){
						float x = cMoveObject.getX();
						float sX = cMoveObject.getSpeedX();
	
						// An object moving outward at an edge reverses with 80% of its speed: at
						// x=0 with sX -10, sX becomes 8.
						if(x <= 0 && 0 > sX){
							sX *= -0.8F;
						} else if((x >= dspW - cMoveObject.getWidth()) && sX > 0 ) {
							sX *= -0.8F;
						}

						// Tilt between -5 and 5 is ignored. Beyond that, value/40 is subtracted
						// each frame, so 20 takes 0.5 off sX; the 0.99 factor then damps the
						// speed.
						if(orientationValues[2] < -5 || orientationValues[2] > 5){
							sX -= orientationValues[2]/40;
						}
						sX *= 0.99F;

						cMoveObject.setSpeedX(sX);
						// The new position is truncated to whole pixels.
						cMoveObject.setX((int)(x + sX));
						
						float y = cMoveObject.getY();
						float sY = cMoveObject.getSpeedY();
						
						if((y <= 0 && 0 > sY) ) {
							sY *= -0.8;
						} else if((y >= dspH - statusBarHeight - cMoveObject.getHeight()) && sY > 0 ) {
							sY *= -0.8;
						}

						if(orientationValues[1] < -5 || orientationValues[1] > 5){
							sY -= orientationValues[1]/40;
						}

						sY *= 0.99F;

						cMoveObject.setSpeedY(sY);
						cMoveObject.setY((int)(y + sY));
						
						sValid_Collision++;
						if(200 <= sValid_Collision){
							// Squared distances are compared, so no square root is needed: an
							// offset of (30,40) gives 2500, under 60² = 3600, and the object is
							// deactivated and fades out.
							double sGoleDistance = Math.pow( 60, 2 );
							double Distance = Math.pow(cMoveObject.getCenterX() - Goal_X, 2) + Math.pow(cMoveObject.getCenterY() - Goal_Y, 2);
	
							if(sGoleDistance > Distance ){
								cMoveObject.setActive(false);
								Animation anime = AnimationUtils.loadAnimation(m_Activity, R.anim.vanity_fadeout_icon);
								cMoveObject.startAnimation(anime);
							}
						}
						cMoveObject.update();
						}
					}
					
					// The next frame is posted only while an object is still active, so the loop
					// stops once every object reaches the goal.
					for(VipMoveObject cMoveObject: _objects){
						if(cMoveObject.isActive()){
							m_Handler.postDelayed(m_Runnable, 20);
							break;
						}
					}
				}
			};
		}
		if(m_Handler == null){
			m_Handler = new Handler();
		}
		// The first frame runs after a 3 s delay.
		m_Handler.postDelayed(m_Runnable, 3000);
	}
	/*
	 *  移動オブジェクトとゴール位置の初期化
	 */
	private void Initialize_Size(){
		// Objects are built only once; missing views are skipped. Each object starts at its view's
		// layout position. The goal is the logo's centre: left 100 with width 80 gives Goal_X 140.
		if(_objects.size() <= 0){
			int[] ids = { R.id.move1, R.id.move2 };
			for(int id: ids){
				View v = findViewById(id);
				if(v != null){
					VipMoveObject cMoveObject = new VipMoveObject();
					cMoveObject.setView(v);
					cMoveObject.setInitX(v.getLeft());
					cMoveObject.setX(v.getLeft());
					cMoveObject.setInitY(v.getTop());
					cMoveObject.setY(v.getTop());
					cMoveObject.setWidth(v.getWidth());
					cMoveObject.setHeight(v.getHeight());
					_objects.add(cMoveObject);
				}
			}
			View logo = findViewById(R.id.logo);
			Goal_X = logo.getLeft() + logo.getWidth()/2 ;
			Goal_Y = logo.getTop() + logo.getHeight()/2 ;
		}
	}
}
