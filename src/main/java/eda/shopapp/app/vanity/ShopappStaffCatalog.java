/*
 * Shows either a staff list or a catalog list in a ListView that a background task fills. If the
 * menu entry is marked for update and the network is up, the task posts a request and parses the
 * XML reply. It then clears and rewrites the database table chosen by mode and module ID, and
 * clears the update flag. Otherwise it reads the same rows, each with a thumbnail and five images,
 * back from the local database. onPostExecute works out whether each staff row shows its hours,
 * binds the adapter and opens a gallery on tap; on failure it shows an error dialog that closes
 * the screen. The back key and onDestroy cancel the task, and the cancel path dismisses the
 * spinner and finishes the activity.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;

/**
 * Activity that owns the row list, the loader task and the row adapter; both inner classes read
 * and write its fields directly.
 */
public class ShopappStaffCatalog extends Activity
{
	// コントロール
	private ListView m_lvSyukin = null;
	
	// パラメータ
	private ArrayList<DocStaffCatalogInfo> m_arySyukinIchiran = null;
	private AdapterSyukinIchiran m_adapIchiran = null;
	/**
	 * Holds this activity so the inner task and adapter can use it for dialogs, resources, views
	 * and finishing.
	 */
	private Activity m_csActivity = null;	// サブスレッドのダイアログ表示用
	private int m_nAppID = 0;
	/**
	 * One lock object shared by every row's image download task.
	 */
	private Object m_csObjLock = new Object();	// 画像読み込み時の排他ロック用にダミー定義
	/**
	 * Read from the intent in onCreate; it decides which request is sent, which tables are used
	 * and whether the hour columns are shown.
	 */
	private int m_nCatalogModeFlag = 0;	// モード説明：0=社員情報モード、それ以外:カタログモード
	/**
	 * Its m_bUpdate flag picks the network path or the database path; onPreExecute and
	 * doInBackground read it, so the intent is expected to carry this extra.
	 */
	private DocMenuInfo m_dMenu = null;
	
	// リソース
	private AsnycGetSyukinInfo m_AsyncSyukin = null;
	private RPreferences m_csRPre = null;
	/**
	 * Template number used to pick the background colour and the text colours.
	 */
	private int m_nTemplateNo = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syukin_main);
        
        m_csActivity = this;
        
        // パラメータ初期化
        m_arySyukinIchiran = new ArrayList<DocStaffCatalogInfo>();
        
        // リソース初期化
        m_nAppID = Integer.parseInt(m_csActivity.getString(R.string.app_id));
        
        // プリフェレンス取得
        m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
        
        Intent intent = getIntent();
        // When the extra is absent, the screen falls back to staff mode.
        m_nCatalogModeFlag = intent.getIntExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_CATALOG_MODE_FLAG), DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF);
        m_dMenu = (DocMenuInfo)(getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO)));
        
        // The saved template defaults to TEMPLATE_NO_1 when none has been stored.
        m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
        
        // コントロール初期化
        LinearLayout llMain = (LinearLayout)findViewById(R.id.llStaffCatalog);
        llMain.setBackgroundColor(DefShopapp.GetStringColorThinBackground(this, m_nTemplateNo));
        
        // 社員情報更新のためのスレッド起動
        m_AsyncSyukin = new AsnycGetSyukinInfo();
        // Started last, so mode, menu and template are set before the background thread reads
        // them.
        m_AsyncSyukin.execute();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean bRet;
    	
    	switch (keyCode)
    	{
    		// cancel(false) does not interrupt the thread; it only sets the flag that
    		// doInBackground checks between steps, and super then handles the back press.
    		case KeyEvent.KEYCODE_BACK:
    			{
    				if (m_AsyncSyukin != null)
    				{
    					m_AsyncSyukin.cancel(false);
    				}
    				bRet = super.onKeyDown(keyCode, event);
    			}
    			break;
    		
    		default:
    			bRet = super.onKeyDown(keyCode, event);
    	}
    	
    	return bRet;
    }
    
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// 読み込み中のスレッドを止めて、プログレスを閉じる
    	if (m_AsyncSyukin != null)
    	{
    		// Cancelling here and dismissing the spinner keeps the dialog from outliving the
    		// destroyed window.
    		m_AsyncSyukin.cancel(false);
    		if (m_AsyncSyukin.progressDialog != null)
    		{
    			m_AsyncSyukin.progressDialog.dismiss();
    		}
    	}
    }
    
    // 社員情報を出退勤時間情報も取得しに行くためのスレッド実装
    public class AsnycGetSyukinInfo extends AsyncTask<Integer, Void, Integer>
    {
    	/**
    	 * Created only when a network refresh is requested, so the database path runs without a
    	 * spinner.
    	 */
    	private ProgressDialog progressDialog = null;

    	
		@Override
		protected void onPreExecute()
		{
			if (m_dMenu.m_bUpdate)
			{
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			// Result codes: 0 means a list was obtained, -1 means failure, -2 means cancelled;
			// after cancel the framework calls onCancelled instead of onPostExecute.
			int nRet = -1;
			
			if (isCancelled())
			{
				return -2;
			}
			
			// An update requested while offline falls through to the database path and shows the
			// stored data.
			if (m_dMenu.m_bUpdate && RDeviceManager.isNetWorkConnected(m_csActivity))
			{
				// ネットワーク経由で情報を取得する
				InputStream isSyukin = null;
				if(m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
				{
					isSyukin = HttpRequest.PostGetStaffData(m_nAppID);
				}
				else
				{
					// The catalog request uses the module ID of the static selected menu, not
					// m_dMenu.
					isSyukin = HttpRequest.PostGetCatalogData(m_nAppID, ShopappMainMenu.m_dSelMenu.m_strModuleID);
				}
				
				if (isCancelled())
				{
					return -2;
				}
				if (isSyukin != null)
				{
					// XML解析
					RXmlParser RXml = new RXmlParser();
					// Replaces the list field; a null result leaves nRet at -1, and onPostExecute
					// then shows the error.
					m_arySyukinIchiran = RXml.GetStaffCatalogXmlData(isSyukin, m_nCatalogModeFlag);
					
					if (isCancelled())
					{
						return -2;
					}
					
					if (m_arySyukinIchiran != null)
					{
						// Success is set before the database opens, so the parsed list is still
						// shown if the open fails.
						nRet = 0;
						
						// DBに書き込む
						RDBShopapp csDB = new RDBShopapp();
						if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7))
						{
							// 社員情報の場合
							if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
							{
								// The table is cleared before the insert loop, so rows missing
								// from the reply are dropped; a catalog module ID other than the
								// three handled ones clears and writes no item table, though its
								// images are still written.
								csDB.DeleteAllSyukinTable();
							}
							else
							{
								if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog2"))
								{
									csDB.DeleteAllCatalogTable();
								}
								else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog3"))
								{
									csDB.DeleteAllCatalogTable2();
								}
								else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog4"))
								{
									csDB.DeleteAllCatalogTable3();
								}
							}
							
							for (int nIndex = 0; nIndex < m_arySyukinIchiran.size(); nIndex++)
							{
								DocStaffCatalogInfo dSyukin = m_arySyukinIchiran.get(nIndex); 
								if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
								{
									csDB.UpdateSyukinInfoTable(dSyukin);
								}
								else
								{
									if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog2"))
									{
										csDB.UpdateCatalogInfoTable(dSyukin);
									}
									else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog3"))
									{
										csDB.UpdateCatalogInfoTable2(dSyukin);
									}
									else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog4"))
									{
										csDB.UpdateCatalogInfoTable3(dSyukin);
									}
								}
								
								// An image row is stored only when both its URL and its file ID
								// are non-empty.
								if (dSyukin.m_csThmubImg.m_strImageURLPath.length() > 0 && dSyukin.m_csThmubImg.m_strFileID.length() > 0)
								{
									csDB.UpdateImageInfoTable(dSyukin.m_csThmubImg);
								}
								
								for (int nIndex2 = 0; nIndex2 < dSyukin.m_aryImage.size(); nIndex2++)
								{
									DocImageInfo dImage = dSyukin.m_aryImage.get(nIndex2);
									
									if (dImage.m_strImageURLPath.length() > 0 && dImage.m_strFileID.length() > 0)
									{
										csDB.UpdateImageInfoTable(dImage);
									}
								}
							}
							
							// A cancel seen here leaves the tables rewritten but skips the
							// last-modified stamp and the update-flag reset.
							if (isCancelled())
							{
								csDB.CloseDB();
								return -2;
							}
							
							// 更新日時を設定
							csDB.UpdateMenuInfoLastModified(m_dMenu);
							
							csDB.CloseDB();
							
							// Clearing the shared flag makes the next opening of this menu read
							// from the database instead of the network.
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
					}
				}
			}
			else
			{
				RDBShopapp csDB = new RDBShopapp();
				if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7))
				{
					// In the offline path, success only requires the database to open; an empty
					// table is caught later in onPostExecute.
					nRet = 0;
					
					// 社員情報の場合
					if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
					{
						m_arySyukinIchiran = csDB.GetSyukinInfoTable(null, null);
					}
					else
					{
						if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog2"))
						{
							m_arySyukinIchiran = csDB.GetCatalogInfoTable(null, null);
						}
						else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog3"))
						{
							m_arySyukinIchiran = csDB.GetCatalogInfoTable2(null, null);
						}
						else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog4"))
						{
							m_arySyukinIchiran = csDB.GetCatalogInfoTable3(null, null);
						}
					}
					
					// 画像情報も取得
					for (int nIndex = 0; nIndex < m_arySyukinIchiran.size(); nIndex++)
					{
						DocStaffCatalogInfo dStaffCatalog = m_arySyukinIchiran.get(nIndex);
						// 社員情報の場合
						if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
						{
							// Builds the image data in a fixed order: the thumbnail kind first,
							// then the five numbered image kinds appended as entries 1 to 5.
							dStaffCatalog.m_csThmubImg = csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_THUMB);
							
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_IMAGE1));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_IMAGE2));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_IMAGE3));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_IMAGE4));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_STAFF_IMAGE5));
						}
						// カタログの場合
						else
						{
							// Same lookups as staff mode, but with the catalog image kinds.
							dStaffCatalog.m_csThmubImg = csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_THUMB);
							
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_IMAGE1));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_IMAGE2));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_IMAGE3));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_IMAGE4));
							dStaffCatalog.m_aryImage.add(csDB.GetOneImageData(dStaffCatalog.m_strItemID, DefShopapp.IMAGE_KIND_CATALOG_IMAGE5));
						}
					}
					
					csDB.CloseDB();
				}
			}
			
			// Returns the result code boxed for AsyncTask.
			return new Integer(nRet);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			
			// Both checks are needed: if the parse returned null, result is -1 and the && stops
			// before size() is called on the null list.
			if (!result.equals(-1) && m_arySyukinIchiran.size() > 0)
			{
    			// 社員情報の場合
    			if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
    			{
    				// 出退勤情報の時間情報表示フラグを設定する
    				for (int nIndex = 0; nIndex < m_arySyukinIchiran.size(); nIndex++)
    				{
    					DocStaffCatalogInfo dDoc = m_arySyukinIchiran.get(nIndex);
    					
    					// 開始終了時間が両方取れている場合のみ表示する
    					boolean bDispFlag = true;
    					
    					// Hours are shown only when both strings have at least four characters and
    					// are not both "00:00:00"; for example, "09:00:00" and "18:00:00" give
    					// true, while two "00:00:00" values give false.
    					if (dDoc.m_strHourStart.length() < 4 || dDoc.m_strHourEnd.length() < 4)
    					{
    						bDispFlag = false;
    					}
    					else
    					{
    						if (dDoc.m_strHourStart.equals("00:00:00") && dDoc.m_strHourEnd.equals("00:00:00"))
    						{
    							bDispFlag = false;
    						}
    					}
    					
    					dDoc.m_bHourDispFlag = bDispFlag;
    					m_arySyukinIchiran.set(nIndex,  dDoc);
    				}
    			}
    			
    			// アダプタを作成する
    			m_adapIchiran = new AdapterSyukinIchiran(m_csActivity.getApplicationContext(), R.layout.syukin_ichiran_row, m_arySyukinIchiran);
    			                          
    			// 社員リストビューの設定
    			m_lvSyukin = (ListView)m_csActivity.findViewById(R.id.lvSyukin);
    			// The ListView is looked up only here, once data exists.
    			m_lvSyukin.setAdapter(m_adapIchiran);
    			m_lvSyukin.setOnItemClickListener( 
    			        new AdapterView.OnItemClickListener() {
    						ListView list = null;
    						
    						@Override
    			            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
    			            {
    							list = (ListView)adapter;
    							if (list.getCount() >= position)
    							{
    								// The clicked row is taken from the list itself, so it is the
    								// same object the adapter shows.
    								DocStaffCatalogInfo dSyukin = (DocStaffCatalogInfo)list.getItemAtPosition(position);
    								
    								// Rows whose GetDispImageCount is zero open nothing.
    								if (dSyukin.GetDispImageCount() > 0)
    								{
    									ArrayList<DocImageInfo> imageList = new ArrayList<DocImageInfo>();
    									for (int nIndex = 0; nIndex < dSyukin.m_aryImage.size(); nIndex++)
    				    				{
    				    					DocImageInfo dImage = dSyukin.m_aryImage.get(nIndex);
    				    					
    				    					// ディスプレイフラグありかつURLが空でない場合のみ表示する
    				    					if (dImage.m_nImageFlag != 0 && dImage.m_strImageURLPath.length() > 0)
    				    					{
    				    						// The row name is written onto the shared image
    				    						// objects as the caption shown in the gallery.
    				    						dImage.m_strImageCaption = dSyukin.m_strName;
    				    						imageList.add(dImage);
    				    					}
    				    				}
    									
    									// Only images with a non-zero flag and a non-empty URL are
    									// passed, in stored order.
    									RIntentManager.StartIntentModuleGalleryImage(m_csActivity, imageList);
    								}
    							}
    			            }
    			    }
    			);
    			
			}
			else
			{
				// Failure path: the message box's listener closes this screen, so the user never
				// sees an empty list.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				};
				
				RAlertDialog.RMessageBox(m_csActivity, m_csActivity.getString(R.string.STR_MSG_ERROR), listener);
			}
		}
		
		/**
		 * Runs instead of onPostExecute after cancel, so it must dismiss the spinner itself and
		 * close the screen.
		 */
		@Override
		protected void onCancelled()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			
			m_csActivity.finish();
		}
    }
    
    // 社員情報を表示するためのアダプタクラス
    public class AdapterSyukinIchiran extends ArrayAdapter<DocStaffCatalogInfo>
    {
    	private LayoutInflater m_inflater;
    	private Context m_csContext = null;
    	
    	/**
    	 * Wraps the shared row list; the layout id is passed to ArrayAdapter, but getView inflates
    	 * its own row.
    	 */
    	public AdapterSyukinIchiran(Context context, int textViewResourceId, ArrayList<DocStaffCatalogInfo> objects) 
        {
        	super(context, textViewResourceId, objects);
        	m_csContext = context;
        	
        	// レイアウトインフレータ作成
            m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    	
    	// 社員情報プロパティ画面の各要素情報
    	private class ViewHolder
        {
    		ImageView ivPerson = null;		// 人（サムネイル用）
    		TextView tvName = null;			// 社員名
    		TextView tvHourStart = null;	// 出社時間
    		TextView tvKara = null;
    		TextView tvHourEnd = null;		// 退社時間
        }
    	
    	// 社員リストの各行表示
    	 @Override
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		View view = convertView;
            ViewHolder holder;
            
            // A null convertView means a new row is inflated; otherwise the recycled row and its
            // holder are reused.
            if (view == null) 
            {
            	//ListViewに表示するxmlを設定
                view = m_inflater.inflate(R.layout.syukin_ichiran_row, null);
            	holder = new ViewHolder();
            	holder.ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
            	holder.tvName = (TextView) view.findViewById(R.id.tvName);
            	holder.tvKara = (TextView) view.findViewById(R.id.tvKara);
            	holder.tvHourStart = (TextView) view.findViewById(R.id.tvHourStart);
            	holder.tvHourEnd = (TextView) view.findViewById(R.id.tvHourEnd);
            	
                view.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder) view.getTag();
            }
            
            // 社員情報
            DocStaffCatalogInfo dSyukin = getItem(position);
            if (dSyukin != null)
            {
            	if (holder.ivPerson != null)
            	{
            		// 画像非表示
            		holder.ivPerson.setImageBitmap(null);
                    
        			// ダウンロード画像がある場合
    				if (dSyukin.m_csThmubImg.m_nImageFlag != 0)
    				{
    					// ダウンロード画像を表示する。
    					AsyncDonwloadImg AsyncImg = new AsyncDonwloadImg(m_csContext, dSyukin.m_csThmubImg, holder.ivPerson, m_csObjLock, null, null, null);
    					// A new download task starts on every getView call for a row with a
    					// flagged thumbnail.
    					AsyncImg.execute();	// 実行
    				}
    				else
    				{
    					holder.ivPerson.setImageResource(R.drawable.person_no_image);
    				}
            	}
            	
            	if (holder.tvName != null)
            	{
            		holder.tvName.setText(dSyukin.m_strName);
            		// Name colour follows the template selected in onCreate.
            		holder.tvName.setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
            	}
            	
            	if (m_nCatalogModeFlag == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF)
            	{
            		if (holder.tvHourStart != null)
                	{
                		// 開始時間はテンプレートの色で表示する
                		if (dSyukin.m_bHourDispFlag == true)
                		{
                			// 最後の「:00」を削除する
                			String strHour = dSyukin.m_strHourStart.substring(0, dSyukin.m_strHourStart.length()-3);
                			
                			// Drops the last three characters, so "09:00:00" becomes "09:00"; the
                			// four-character check in onPostExecute keeps the substring end from
                			// going negative.
                			holder.tvHourStart.setText(strHour);
                			holder.tvHourStart.setTextColor(DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
                		}
                		else
                		{
                			holder.tvHourStart.setText("");
                		}
                	}
                	
                	if (holder.tvKara != null)
                	{
                		// 区切り文字はテンプレートの色で表示する
                		if (dSyukin.m_bHourDispFlag == true)
                		{
                			// A full-width tilde separates the start and end times, and it is
                			// blanked together with them.
                			holder.tvKara.setText("\uff5e");
                			holder.tvKara.setTextColor(DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
                		}
                		else
                		{
                			holder.tvKara.setText("");
                		}
                	}
                	
                	if (holder.tvHourEnd != null)
                	{
                		// 終了時間はテンプレートの色で表示する
                		if (dSyukin.m_bHourDispFlag == true)
                		{
                			// 最後の「:00」を削除する
                			String strHour = dSyukin.m_strHourEnd.substring(0, dSyukin.m_strHourEnd.length()-3);
                			
                			holder.tvHourEnd.setText(strHour);
                			holder.tvHourEnd.setTextColor(DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
                		}
                		else
                		{
                			// Blank text, not a hidden view, so a recycled row keeps its layout.
                			holder.tvHourEnd.setText("");
                		}
                	}
            	}
            	else
            	{
            		// カタログモードの場合は出退勤時間は不要なのでレイアウトごと非表示にする
            		LinearLayout llStaffTime = (LinearLayout)view.findViewById(R.id.llStaffTime);
            		// In catalog mode the whole time layout is hidden, since catalog rows carry no
            		// hours.
            		llStaffTime.setVisibility(View.GONE);
            	}
            }
            
            // Returns the row; if the item was null, the recycled view keeps whatever it showed
            // before.
            return view;
    	}
    }
}
