/*
 * Holds app-wide state in one lazily created instance: the saved user settings, four survey
 * question lists split by sex and a "Like" variant, and the menu and category lists that other
 * code sets. Initialize must run first with an application context, because loading and saving
 * through the private "Preference" store return ERROR while that context is null. Initialize loads
 * the stored values into one StPreferenceData object, then asks GCM for a registration ID if none
 * is stored and saves the one it finds. Callers edit the object from GetPreferenceData and call
 * CommitPreferenceData to write it back. Release drops all of this, including the instance itself.
 */
package eda.shopapp.app.vanity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

/**
 * リソースマネージャクラス
 *
 */
public class ResourceManager
{
	//--------------------------------------------------
	//[定数定義]
	//--------------------------------------------------
	public	static	final	int		SEX_MALE	= 1;
	/**
	 * Compared against m_sSex; the value LoadPreferenceData uses when nothing is stored is 0,
	 * which matches neither constant.
	 */
	public	static	final	int		SEX_FEMALE	= 2;
	
	//--------------------------------------------------
	//[クラス定義]
	//--------------------------------------------------
	public enum EnResult
	{
		/**
		 * Only LoadPreferenceData and CommitPreferenceData return ERROR, and only when no context
		 * has been set; every other method here that returns a result returns SUCCESS.
		 */
		SUCCESS,
		ERROR,
	}
	
	//各種わすれものアンケートデータ構造体クラス
	public static class StQuestion
	{
		public String m_strQuestion;
		public ArrayList<StAnswer> m_stAnswer;
		
		/**
		 * Starts with empty text and an empty answer list so callers can fill both in afterwards.
		 */
		public StQuestion()
		{
			m_stAnswer = new ArrayList<ResourceManager.StAnswer>(); 
			m_strQuestion = "";
		}
		/**
		 * Package-private; it keeps the given list reference itself, so later changes to that list
		 * show up in this question.
		 */
		StQuestion( String _strQuestion, ArrayList<StAnswer> _stAnswer )
		{
			m_strQuestion = _strQuestion;
			m_stAnswer    = _stAnswer;
		}
	}
	
	//各種わすれものアンケートデータ構造体クラス
	public static class StAnswer
	{
		public String m_strText;		//回答の表示名
		public String m_strID;			//回答のID
	}

	//SharedPreference保存データクラス
	public static class StPreferenceData
	{
		/**
		 * Neither LoadPreferenceData nor CommitPreferenceData reads or writes this field, so its
		 * value lasts only as long as this object.
		 */
		public	int			m_sData;				//汎用データ
		
		public  String      m_strRegistrationID;	//デバイストークン
		public	String		m_strAccountID;			//ユーザID
		public  int         m_sSex;					//性別
		public	String		m_strAccountName;		//ユーザが入れたニックネーム
		public	String		m_strQuestionVersion;	//アンケートのバージョン
		public	boolean		m_bMatchCheck;			//HOPEデータ読み込み完了
		public	boolean		m_bMatch;				//MatchCheck
		public	boolean		m_bVipMode;				//イケメン・美女モード
		public	boolean		m_bCuteMode;			//可愛いモード
		
		/**
		 * Each list is stored one element per key, with the index appended to the key name, such
		 * as "m_strAnswerArray0", "m_strAnswerArray1".
		 */
		public ArrayList<String> m_strAnswerArray;	//我慢せずアンケートの答え
		public ArrayList<String> m_strAnswerLikeArray;//パーフェクトアンケートの答え

		public	String	strMatchName;				//MATCH,KNOW用(自分の名前:氏名使用の場合こちらをつかいます
		public	String	strMatchTime;				//MATCH,KNOW用(時間指定があった場合こちらを使います)
		public	String	strMatchCard;				//MATCH,KNOW用(指定されているカード)
		public	String	strMatchPlace;				//MATCH,KNOW用(かけた場所のPLACE_ID)

		public  String strMemberName = "";		//MemberS用ユーザデータ
		public  String strPassCode = "";		//パスコード
		public  String strPhoneNumber;			//電話番号
		public  int sMemberID;					//会員ID
		public  String strMailAdress;			//メールアドレス
		public	int	sComeCount = 0;
		public  long lResetDate;

		/**
		 * Fields not set here, such as strPhoneNumber, strMailAdress and m_strRegistrationID, stay
		 * null until LoadPreferenceData fills them from the store.
		 */
		public StPreferenceData()
		{
			m_strAnswerArray = new ArrayList<String>();
			m_strAnswerLikeArray = new ArrayList<String>();
			
			strMatchName = "";
			strMatchTime = "";
			strMatchCard = "";
			strMatchPlace = "";

			strMemberName = "";		
			strPassCode = "";
			sComeCount = 0;		
		}
	}
	
	//--------------------------------------------------
	//[メンバ変数]
	//--------------------------------------------------
	private static ResourceManager	m_Instance	= null;
	
	//Preferenceデータ
	private	StPreferenceData	m_stPreferenceData			= null;
	//アンケートのQとAのデータ配列
	private ArrayList<StQuestion> m_stQuestionMale			= null;
	//アンケートのQとAのデータ配列
	private ArrayList<StQuestion> m_stQuestionMale_Like		= null;
	//アンケートのQとAのデータ配列
	private ArrayList<StQuestion> m_stQuestionFemale		= null;
	//アンケートのQとAのデータ配列
	private ArrayList<StQuestion> m_stQuestionFemale_Like	= null;
	
	/**
	 * Set only by Initialize; while it is null the load and commit methods return ERROR without
	 * touching storage.
	 */
	private Context					m_ApplicationContext	= null;

	/**
	 * Both lists stay null until their setters are called, so the getters return null before then.
	 */
	private ArrayList<DocCategoryInfo> m_stCategoryInfoList = null;
	private ArrayList<DocMenuInfo>	m_stMenuInfoList		= null;
	
	/**
	 * Private, so instances come only from GetInstance; the context is left null here and must
	 * come from Initialize.
	 */
	private ResourceManager( )
	{
		m_stPreferenceData			= new StPreferenceData();
		m_stQuestionMale			= new ArrayList<StQuestion>();
		m_stQuestionMale_Like		= new ArrayList<StQuestion>();
		m_stQuestionFemale			= new ArrayList<StQuestion>();
		m_stQuestionFemale_Like		= new ArrayList<StQuestion>();
	}

	/**
	 * インスタンス取得
	 * 
	 * @return	インスタンス
	 */
	public static ResourceManager GetInstance()
	{
		// Creates the instance on the first call and again after Release has cleared m_Instance;
		// that new instance then needs Initialize before it can load or save.
		if( m_Instance == null)
		{
			m_Instance	= new ResourceManager( );
		}

		return m_Instance;
	}

	/**
	 * 初期化
	 * 
	 * @return	初期化の結果
	 */
	public EnResult Initialize( Context _ApplicationContext )
	{
		// The context must be stored before LoadPreferenceData runs, since that method returns
		// ERROR on a null context.
		m_ApplicationContext	= _ApplicationContext;
		
		LoadPreferenceData();
		// Runs after loading because it decides whether to register by checking the loaded
		// registration ID; the results of both calls are ignored, and SUCCESS is returned either
		// way.
		GetDeviceToken();

		return EnResult.SUCCESS;
	}

	/**
	 * 終了処理
	 * 
	 * @return	終了の結果
	 */
	public EnResult Release()
	{
		m_stPreferenceData				= null;
		// Checking one list is enough because the constructor creates all four together and this
		// block nulls all four together.
		if( m_stQuestionMale != null )
		{
			m_stQuestionMale.clear();
			m_stQuestionMale               = null;
			
			m_stQuestionMale_Like.clear();
			m_stQuestionMale_Like          = null;
			
			m_stQuestionFemale.clear();
			m_stQuestionFemale             = null;
			
			m_stQuestionFemale_Like.clear();
			m_stQuestionFemale_Like        = null;
		}

		//インスタンスの削除
		m_Instance						= null;
		
		return EnResult.SUCCESS;
	}
	
	/**
	 * 一時データの読み込み
	 * 
	 * @return	読み込みの結果
	 */
	public EnResult	LoadPreferenceData()
	{
		//初期化されていない場合は正常処理しない
		if( m_ApplicationContext == null )
		{
			return EnResult.ERROR;
		}
		
		// Uses the same store name and keys as CommitPreferenceData; each read returns the given
		// default when its key is absent.
		SharedPreferences csPref = m_ApplicationContext.getSharedPreferences( "Preference", Context.MODE_PRIVATE );
		
		// The key differs from the field name, and CommitPreferenceData writes the same key, so
		// the two must stay matched.
		m_stPreferenceData.m_strRegistrationID	= csPref.getString( "m_sRegistrationID", "" );
		// With no stored data, the account ID reads as "0", the sex as 0 and, further down, the
		// member ID as -1.
		m_stPreferenceData.m_strAccountID		= csPref.getString( "m_strAccountID", "0" );
		m_stPreferenceData.m_sSex				= csPref.getInt( "m_sSex", 0 );
		m_stPreferenceData.m_strAccountName		= csPref.getString( "m_strAccountName", "" );
		m_stPreferenceData.m_strQuestionVersion	= csPref.getString( "m_strQuestionVersion", "" );
		m_stPreferenceData.m_bMatchCheck		= csPref.getBoolean( "m_bMatchCheck", false );
		m_stPreferenceData.strMatchName			= csPref.getString( "strMatchName", "" );
		m_stPreferenceData.strMatchTime			= csPref.getString( "strMatchTime", "" );
		m_stPreferenceData.strMatchCard			= csPref.getString( "strMatchCard", "" );
		m_stPreferenceData.strMatchPlace		= csPref.getString( "strMatchPlace", "" );
		m_stPreferenceData.m_bMatch				= csPref.getBoolean( "m_bMatch", false );
		m_stPreferenceData.m_bVipMode			= csPref.getBoolean( "m_bVipMode", false );
		m_stPreferenceData.m_bCuteMode			= csPref.getBoolean( "m_bCuteMode", false );

		m_stPreferenceData.strMemberName		= csPref.getString( "strMemberName", "" );
		m_stPreferenceData.strPassCode			= csPref.getString( "strPassCode", "" );
		m_stPreferenceData.strPhoneNumber		= csPref.getString( "strPhoneNumber", "" );
		m_stPreferenceData.sMemberID			= csPref.getInt( "sMemberID", -1 );
		m_stPreferenceData.strMailAdress		= csPref.getString( "strMailAdress", "" );
		m_stPreferenceData.sComeCount			= csPref.getInt( "sComeCount", 0 );
		m_stPreferenceData.lResetDate			= csPref.getLong( "lResetDate", 0 );

		//回答データ読み込み
		m_stPreferenceData.m_strAnswerArray.clear();
		// Reads indexed keys until the first missing one; for example, keys 0, 1 and 2 present and
		// 3 absent give a list of three answers.
		for( int ii = 0; ; ii++ )
		{
			String strAnswer = csPref.getString( "m_strAnswerArray" + ii, null );
			if( strAnswer == null )
			{
				break;
			}
			else
			{
				m_stPreferenceData.m_strAnswerArray.add( strAnswer );
			}
		}
		//回答データ読み込み
		m_stPreferenceData.m_strAnswerLikeArray.clear();
		// Same scheme as the list above, under the "m_strAnswerLikeArray" prefix.
		for( int ii = 0; ; ii++ )
		{
			String strAnswer = csPref.getString( "m_strAnswerLikeArray" + ii, null );
			if( strAnswer == null )
			{
				break;
			}
			else
			{
				m_stPreferenceData.m_strAnswerLikeArray.add( strAnswer );
			}
		}
		
		return EnResult.SUCCESS;
	}
	
	/**
	 * 一時データを設定する
	 * 
	 * @return	設定の結果
	 */
	public EnResult	SetPreferenceData( StPreferenceData _stPreferenceData )
	{
		// Only replaces the reference held here; nothing reaches storage until
		// CommitPreferenceData is called.
		m_stPreferenceData	= _stPreferenceData;
		return EnResult.SUCCESS;
	}
	
	/**
	 * 一時データを取得する
	 * 
	 * @return	Preferenceデータ
	 */
	public StPreferenceData	GetPreferenceData()
	{
		// Returns the live object, not a copy, so callers change the shared settings directly and
		// then commit them.
		return m_stPreferenceData;
	}
	
	/**
	 * 一時データの保存
	 * 
	 * @return	保存の結果
	 */
	public EnResult	CommitPreferenceData()
	{
		//初期化されていない場合は正常処理しない
		if( m_ApplicationContext == null )
		{
			return EnResult.ERROR;
		}
		
		//XML書き込み開始
		SharedPreferences csPref = m_ApplicationContext.getSharedPreferences ("Preference", Context.MODE_PRIVATE);
		// All puts and removes collect in this editor and are written together by commit() at the
		// end.
		SharedPreferences.Editor csPreEditor = csPref.edit();
		
		//----------------------------------------
		// 共通データ
		//----------------------------------------
		csPreEditor.putString( "m_sRegistrationID",    m_stPreferenceData.m_strRegistrationID );
		csPreEditor.putString( "m_strAccountID",       m_stPreferenceData.m_strAccountID );
	    csPreEditor.putInt   ( "m_sSex",               m_stPreferenceData.m_sSex );
		csPreEditor.putString( "m_strAccountName",     m_stPreferenceData.m_strAccountName );
		csPreEditor.putString( "m_strQuestionVersion", m_stPreferenceData.m_strQuestionVersion );
		csPreEditor.putBoolean( "m_bMatchCheck",       m_stPreferenceData.m_bMatchCheck );
		csPreEditor.putString( "strMatchName",         m_stPreferenceData.strMatchName    );
		csPreEditor.putString( "strMatchTime",         m_stPreferenceData.strMatchTime    );
		csPreEditor.putString( "strMatchCard",         m_stPreferenceData.strMatchCard    );
		csPreEditor.putString( "strMatchPlace",        m_stPreferenceData.strMatchPlace    );
		csPreEditor.putBoolean( "m_bMatch",            m_stPreferenceData.m_bMatch );
		csPreEditor.putBoolean( "m_bVipMode",          m_stPreferenceData.m_bVipMode );
		csPreEditor.putBoolean( "m_bCuteMode",         m_stPreferenceData.m_bCuteMode );

		csPreEditor.putString( "strMemberName",        m_stPreferenceData.strMemberName    );
		csPreEditor.putString( "strPassCode",          m_stPreferenceData.strPassCode    );
		csPreEditor.putString( "strPhoneNumber",       m_stPreferenceData.strPhoneNumber    );
		csPreEditor.putInt( "sMemberID",               m_stPreferenceData.sMemberID    );
		csPreEditor.putString( "strMailAdress",        m_stPreferenceData.strMailAdress    );
		csPreEditor.putInt( "sComeCount",              m_stPreferenceData.sComeCount    );
		csPreEditor.putLong( "lResetDate",             m_stPreferenceData.lResetDate    );

		//回答保存
		for( int ii = 0; ii < m_stPreferenceData.m_strAnswerArray.size(); ii++ )
		{
			csPreEditor.putString( "m_strAnswerArray"+ii, m_stPreferenceData.m_strAnswerArray.get(ii) );		
		}
		// Removes stored keys beyond the new list's length so that the next load does not read old
		// answers back; for example, with 5 stored and 3 now, keys 3 and 4 are removed and the
		// loop stops at 5, which is absent.
		for( int ii = m_stPreferenceData.m_strAnswerArray.size(); csPref.contains( "m_strAnswerArray"+ii ); ii++ )
			csPreEditor.remove( "m_strAnswerArray"+ii );
		for( int ii = 0; ii < m_stPreferenceData.m_strAnswerLikeArray.size(); ii++ )
		{
			csPreEditor.putString( "m_strAnswerLikeArray"+ii, m_stPreferenceData.m_strAnswerLikeArray.get(ii) );		
		}
		// Same removal of leftover indexed keys for the "Like" answer list.
		for( int ii = m_stPreferenceData.m_strAnswerLikeArray.size(); csPref.contains( "m_strAnswerLikeArray"+ii ); ii++ )
			csPreEditor.remove( "m_strAnswerLikeArray"+ii );

		//XML書き込み完了
		csPreEditor.commit();
		// The boolean result of commit() is not checked, so SUCCESS is returned whether or not the
		// write succeeded.
		return EnResult.SUCCESS;
	}
	
	/**
	 * アンケートの問題＆回答を取得する:男性向け
	 * 
	 * @return	アンケートの問題＆回答配列
	 */
	public ArrayList<StQuestion> GetQuestionMale()
	{
		// These getters return the live lists, so changes made by callers are seen by all other
		// readers of this instance.
		return m_stQuestionMale;
	}
	
	/**
	 * アンケートの問題＆回答を取得する:男性向け
	 * 
	 * @return	アンケートの問題＆回答配列
	 */
	public ArrayList<StQuestion> GetQuestionMale_Like()
	{
		return m_stQuestionMale_Like;
	}
	
	/**
	 * アンケートの問題＆回答を取得する:女性向け
	 * 
	 * @return	アンケートの問題＆回答配列
	 */
	public ArrayList<StQuestion> GetQuestionFemale()
	{
		return m_stQuestionFemale;
	}

	/**
	 * アンケートの問題＆回答を取得する:女性向け
	 * 
	 * @return	アンケートの問題＆回答配列
	 */
	public ArrayList<StQuestion> GetQuestionFemale_Like()
	{
		return m_stQuestionFemale_Like;
	}

	/**
	 * アンケートの問題＆回答配列にデータを追加する
	 */
	public void AddQuestionMale( StQuestion _stQuestion )
	{
		// Appends without checking for duplicates; ClearQuestion is the only way here to empty the
		// lists.
		m_stQuestionMale.add( _stQuestion );
	}
	
	/**
	 * アンケートの問題＆回答配列にデータを追加する
	 */
	public void AddQuestionMale_Like( StQuestion _stQuestion )
	{
		m_stQuestionMale_Like.add( _stQuestion );
	}
	
	/**
	 * アンケートの問題＆回答配列にデータを追加する
	 */
	public void AddQuestionFemale( StQuestion _stQuestion )
	{
		m_stQuestionFemale.add( _stQuestion );
	}
	
	/**
	 * アンケートの問題＆回答配列にデータを追加する
	 */
	public void AddQuestionFemale_Like( StQuestion _stQuestion )
	{
		m_stQuestionFemale_Like.add( _stQuestion );
	}

	/**
	 * アンケートの問題＆回答配列にデータをクリアする
	 * 
	 */
	public void ClearQuestion()
	{
		// Skips clearing after Release, which has set all four lists to null.
		if( m_stQuestionMale != null )
		{
			m_stQuestionMale.clear();
			m_stQuestionMale_Like.clear();
			m_stQuestionFemale.clear();
			m_stQuestionFemale_Like.clear();
		}
	}

	/**
	 * メニューリスト保存
	 * 
	 * @return	なし
	 */
	public void SetMenuInfoList( ArrayList<DocMenuInfo> _stMenuList )
	{
		// Stores the given reference as is; a null argument makes GetMenuInfoList return null.
		m_stMenuInfoList = _stMenuList;
	}
	
	/**
	 * メニューリスト取得
	 * 
	 * @return	メニューリスト
	 */
	public ArrayList<DocMenuInfo> GetMenuInfoList()
	{
		return m_stMenuInfoList;	
	}


	/**
	 * カテゴリリスト保存
	 * 
	 * @return	なし
	 */
	public void	SetCategoryInfoList( ArrayList<DocCategoryInfo> _stCategoryList )
	{
		m_stCategoryInfoList = _stCategoryList;	
	}
	
	/**
	 * カテゴリリスト取得
	 * 
	 * @return	カテゴリリスト
	 */
	public ArrayList<DocCategoryInfo> GetCategoryInfoList()
	{
		return m_stCategoryInfoList;	
	}

	/**
	 * デバイストークン取得
	 * 
	 * @return	なし
	 */
	private void GetDeviceToken()
	{
        //デバイストークンが無ければ取得を試みる
        if( GetInstance().GetPreferenceData().m_strRegistrationID.equals( "" ) )
        {
			//デバイスがgcmに接続できるかテストする
			try
			{
				// If checkDevice or checkManifest throws (no push service on the device, or a
				// manifest it refuses), it is ignored and the registration ID is still queried.
				GCMRegistrar.checkDevice( m_ApplicationContext );
				GCMRegistrar.checkManifest( m_ApplicationContext );
			}
			catch(UnsupportedOperationException e)
			{
				
			}
			catch(IllegalStateException e)
			{
				
			}
			// GCMRegistrar returns an empty string when this device has no registration ID stored
			// locally.
			final String regId = GCMRegistrar.getRegistrationId( m_ApplicationContext );
			
			//RegistrationIdの有無で登録処理
	        if( regId.equals("" ) )
	        {
	            // Only starts registration; this branch stores nothing, so m_strRegistrationID
	            // stays empty.
	            GCMRegistrar.register( m_ApplicationContext,"YOUR_GCM_SENDER_ID" );
	        }
	        else
	        {
	        	//GCM内部に登録されているのにSharedPreferencesに無い
	        	//保存する
	        	GetInstance().GetPreferenceData().m_strRegistrationID = regId;
	        	// Commits every preference field, not just the ID, using whatever the shared
	        	// object holds at this moment.
	        	GetInstance().CommitPreferenceData();
	        }
        }
	}
}
