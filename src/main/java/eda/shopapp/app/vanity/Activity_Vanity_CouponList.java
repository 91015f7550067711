/*
 * Loads the coupon list for the menu entry passed in the intent and shows it. onCreate opens the
 * shop database, reads the menu entry and template number, then starts AsnycGetCouponInfo. The
 * task either fetches coupons over HTTP and rewrites the VIP or Cute coupon table, or reads that
 * table. It returns 0 on success, -1 on failure and -2 when cancelled. onPostExecute opens the
 * detail screen directly for a single coupon, builds the list for several, and otherwise shows an
 * error dialog that closes the screen. m_aryCouponInfo is written on the background thread and
 * read on the UI thread.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;
import fenlelin.RLib.RTime;

public class Activity_Vanity_CouponList extends Activity {
  private Activity m_csActivity = null;                             // Activity

  private RDBShopapp m_csDB = null;                                 // ショップアプリDB

  private ListView m_lvCoupon = null;                                 // リスト表示
  /**
   * Set by the background task from either the parsed response or a table read. It backs the
   * adapter and stays null until the task assigns it.
   */
  private ArrayList<DocCouponInfo> m_aryCouponInfo = null;          // クーポン情報一覧
  private AdapterCouponInfo m_adapCouponList = null;                // クーポン表示用Adapter

  private int m_nAppID = 0;                                         // アプリID

  /**
   * Menu entry from the intent. Its m_bUpdate flag decides whether the task goes to the network
   * and whether a progress dialog is shown, and the entry is written back as last-modified after a
   * fetch.
   */
  private DocMenuInfo m_dMenu = null;
  private AsnycGetCouponInfo m_AsyncGetCoupon = null;               // クーポン情報非同期通信

  private RPreferences m_csRPre = null;                             // プリファレンス

  /**
   * Read from preferences with TEMPLATE_NO_1 as default; it selects the background color and the
   * row text colors.
   */
  private int m_nTemplateNo = 0;                                    // テンプレート


  /**
   * 改行文字変換
   * @param  strData  変換データ
   * @return 変換後
   */
  public String ReplaceKaigyou( String strData ) {
    String  new_line = "";
    try {
      // In source this literal holds a backslash, a backslash and n. As a regex it matches a
      // backslash followed by n, so that two-character sequence in data becomes a real line break.
      // All three characters are ASCII, so the ISO-8859-1 to UTF-8 round trip leaves them
      // unchanged.
      byte[] bsNewLineISO = ( "\\\\n" ).getBytes( "ISO-8859-1" );
      new_line = new String( bsNewLineISO, "UTF-8" );
    } catch ( UnsupportedEncodingException e ) {
      // 受け付けない文字列がある場合、例外がスローされる
      throw new IllegalArgumentException( e.getMessage() );
    }

    // strData must not be null, or replaceAll throws a NullPointerException.
    return strData.replaceAll( new_line, "\n" );
  }


  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    setTitle( getString( R.string.app_name ) + " : " + getString( R.string.MENU_NAME_COUPON ) );
    // レイアウト設定
    setContentView( R.layout.coupon_list_main );

    m_csActivity = this;

    m_csDB = new RDBShopapp();
    // The app_id resource must hold a decimal integer, otherwise parseInt throws and onCreate
    // fails; the value is sent with the coupon request.
    m_nAppID = Integer.parseInt( getApplicationContext().getString( R.string.app_id ) );
    // This connection serves the offline read in the task; the network path opens its own
    // connection. It is closed in onDestroy.
    m_csDB.OpenDB( getApplicationContext(), "shopapp2.db", 7 );

    // インテントからの呼び出し情報取得
    m_dMenu = (DocMenuInfo) getIntent().getSerializableExtra( m_csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ) );

    RPreferences csRPre = new RPreferences( m_csActivity, m_csActivity.getString( R.string.PRE_NAME ), MODE_PRIVATE );
    m_nTemplateNo = csRPre.GetPreferencesInt( m_csActivity.getString( R.string.PRE_KEY_TEMPLATE_NO ), DefShopapp.TEMPLATE_NO_1 );

    ( (LinearLayout)findViewById( R.id.llCouponList ) ).setBackgroundColor( DefShopapp.GetStringColorThinBackground( m_csActivity, m_nTemplateNo ) );

    // 非同期通信でコンテンツを取得
    m_AsyncGetCoupon = new AsnycGetCouponInfo();
    // Started last, so m_dMenu, m_nTemplateNo and m_csDB are set before onPreExecute runs.
    m_AsyncGetCoupon.execute();
  }


  @Override
  public void onDestroy() {
    // 非同期通信処理を停止し、処理中ダイアログを消す
    if ( m_AsyncGetCoupon != null ) {
      // cancel(false) does not interrupt the worker thread; doInBackground notices through
      // isCancelled at its checkpoints and returns -2.
      m_AsyncGetCoupon.cancel( false );
      if ( m_AsyncGetCoupon.progressDialog != null ) {
        // The dialog belongs to this activity's window, so it is dismissed before the activity
        // goes away.
        m_AsyncGetCoupon.progressDialog.dismiss();
      }
    }

    super.onDestroy();

    if ( m_csDB != null ) {
      // ショップアプリDBクローズ
      m_csDB.CloseDB();
    }
  }


  /**
   * ハードウェアキーイベント
   * @param  keyCode 存在するキーのキーコード。KeyEventに定義してある。
   * @param  event   キーイベントオブジェクト
   * @return True:このイベントで実行する処理は終了
   */
  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    boolean bResult = true;

    switch ( keyCode ) {
      case KeyEvent.KEYCODE_BACK:       // リターンキー

        // 非同期通信処理を停止
        if ( m_AsyncGetCoupon != null ) {
          // This only requests cancellation; the default back handling below still closes the
          // screen.
          m_AsyncGetCoupon.cancel( false );
        }

        bResult = super.onKeyDown( keyCode, event );
        break;
      default:
        bResult = super.onKeyDown( keyCode, event );
        break;
    }

    return bResult;
  }


  /**
   * クーポン情報表示用カスタムアダプタ
   */
  public class AdapterCouponInfo extends ArrayAdapter<DocCouponInfo> {
    private LayoutInflater m_inflater;

    public AdapterCouponInfo( Context context, int textViewResourceId, ArrayList<DocCouponInfo> objects ) {
      super( context, textViewResourceId, objects );
      m_inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    /**
     * A recycled convertView carries its View_Holder in the tag, so the findViewById lookups run
     * once per row view. The title gets its escaped line breaks converted.
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
      View_Holder csHolder;

      if ( convertView == null ) {
        // レイアウトXMLを元にインスタンス化
        convertView = m_inflater.inflate( R.layout.coupon_list_row, null );
        
        // View_Holderを生成してtextViewにID要素を格納
        csHolder = new View_Holder();
        csHolder.tvDetail = (TextView)convertView.findViewById( R.id.tvDetail );
        csHolder.tvLimit = (TextView)convertView.findViewById( R.id.tvLimit );
        
        // タグにView_Holderインスタンスをセット
        convertView.setTag( csHolder );
      } else {
        // Viewのタグ（View_Holder）を取り出す
        csHolder = (View_Holder) convertView.getTag();
      }

      DocCouponInfo dCoupon = getItem( position );           // クーポン情報取得
      if ( ( dCoupon != null ) && ( csHolder != null ) ) {
        if ( csHolder.tvDetail != null ) {
          csHolder.tvDetail.setText( ReplaceKaigyou( dCoupon.m_strTitle ) );            // タイトル設定
          csHolder.tvDetail.setTextColor( DefShopapp.GetStringColorThinMainText( m_csActivity, m_nTemplateNo ) );
        }

        if ( csHolder.tvLimit != null ) {
          // An empty term date leaves the limit blank. Otherwise the yyyy-MM-dd text is turned
          // into milliseconds and reformatted with year, month and day markers; any exception
          // during either step also blanks it. The text color is only set when formatting
          // succeeds.
          if ( dCoupon.m_strTermDate.length() > 0 ) {
            try {
              long lTime = RTime.GetMillisecond( dCoupon.m_strTermDate, "yyyy-MM-dd" );
              csHolder.tvLimit.setText( RTime.GetStrDate( lTime, "yyyy年MM月dd日" ) );
              csHolder.tvLimit.setTextColor( DefShopapp.GetStringColorThinMainText( m_csActivity, m_nTemplateNo ) );
            } catch ( Exception e ) {
              csHolder.tvLimit.setText( "" );
            }
          } else {
            csHolder.tvLimit.setText( "" );
          }
        }
      }

      return convertView;
    }


    // 一覧の高速化のため行内のViewをフィールドへ持つ
    private class View_Holder {
      TextView   tvDetail = null;              // 詳細
      TextView   tvLimit = null;              // 利用期限
    }
  }


  /**
   * クーポン情報非同期通信
   */
  public class AsnycGetCouponInfo extends AsyncTask<Integer,Integer,Integer> {
    /**
     * Created only when the menu needs updating and null otherwise, which is why every dismiss
     * checks it first.
     */
    private ProgressDialog progressDialog = null;        // プログレスダイアログ

    @Override
    protected void onPreExecute() {
      // プログレスダイアログ設定
      if ( m_dMenu.m_bUpdate == true ) {
        this.progressDialog = new ProgressDialog( m_csActivity );
        this.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        this.progressDialog.setMessage( m_csActivity.getString( R.string.STR_READING ) );
        this.progressDialog.show();                    // 処理中ダイアログ表示
      }
    }


    @Override
    protected Integer doInBackground( Integer... params ) {
      Integer csResult;
      int     nRet = -1;

      do {
        if ( this.isCancelled() == true ) {
          csResult = new Integer( -2 );
          break;
        }

        // The network path is taken only when the menu is flagged for update and a connection
        // exists. Otherwise the stored table is used, so without a network the last fetched
        // coupons are shown.
        if ( ( m_dMenu.m_bUpdate == true ) && ( RDeviceManager.isNetWorkConnected( m_csActivity ) == true ) ) {
          // HTTPリクエストを発行してクーポン情報を取得
          String strModID = "";
          // VIP mode picks the module ID sent here and, below, which table is cleared and filled.
          if ( ResourceManager.GetInstance().GetPreferenceData().m_bVipMode == true ) {
            strModID = "vanity_secret1";
          } else {
            strModID = "vanity_secret2";
          }

          InputStream isCoupon = HttpRequest.PostGetVanity_CouponInfo( m_nAppID, strModID );
          if ( this.isCancelled() == true ) {
            csResult = new Integer( -2 );
            break;
          }

          if ( ( isCoupon != null ) && ( this.isCancelled() == false ) ) {
            RXmlParser RXml = new RXmlParser();
            m_aryCouponInfo = RXml.GetCouponXmlData( isCoupon );
            if ( this.isCancelled() == true ) {
              csResult = new Integer( -2 );
              break;
            }

            if ( m_aryCouponInfo != null ) {
              // クーポン情報取得に成功したらDBに格納
              RDBShopapp csDB = new RDBShopapp();
              boolean   bRet = csDB.OpenDB( m_csActivity.getApplicationContext(), "shopapp2.db", 7 );
              if ( bRet == true ) {
                // The VIP or Cute table is cleared first, so it then holds only the rows from this
                // response.
                if ( ResourceManager.GetInstance().GetPreferenceData().m_bVipMode == true ) {
                  csDB.DeleteAllVanity_Coupon_VIPTable();
                } else {
                  csDB.DeleteAllVanity_Coupon_CuteTable();
                }

                for ( int nIndex = 0; nIndex < m_aryCouponInfo.size(); nIndex++ ) {
                  // クーポン情報をDBに更新する
                  DocCouponInfo dCoupon = m_aryCouponInfo.get( nIndex );

                  if ( ResourceManager.GetInstance().GetPreferenceData().m_bVipMode == true ) {
                    csDB.UpdateVanity_Coupon_VIPInfoTable( dCoupon );
                  } else {
                    csDB.UpdateVanity_Coupon_CuteInfoTable( dCoupon );
                  }
                }

                // A cancel seen here leaves the table already rewritten. It skips the
                // last-modified update and the reset of m_bUpdate, so the next opening fetches
                // again.
                if ( this.isCancelled() == true ) {
                  // DB解放
                  csDB.CloseDB();

                  csResult = new Integer( -2 );
                  break;
                }

                // DBのメニュー情報更新日時を変更する
                csDB.UpdateMenuInfoLastModified( m_dMenu );

                // DB解放
                csDB.CloseDB();

                // 取得済みでメニュー情報更新なしにする
                ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
              }

              // This is set as soon as parsing gives a list, even when the database could not be
              // opened; the list is still shown and only storing it is skipped.
              nRet = 0;
            }
          }
        } else {
          // 更新不要またはネットワーク未接続のときは、DBから取得
          if ( m_csDB != null ) {
            // Reads the same VIP or Cute table that the network path writes.
            if ( ResourceManager.GetInstance().GetPreferenceData().m_bVipMode == true ) {
              m_aryCouponInfo = m_csDB.GetVanity_Coupon_VIPInfoTable( null, null );
            } else {
              m_aryCouponInfo = m_csDB.GetVanity_Coupon_CuteInfoTable( null, null );
            }

            if ( this.isCancelled() == true ) {
              csResult = new Integer( -2 );
              break;
            }

            if ( m_aryCouponInfo != null ) {
              nRet = 0;
            }
          }
        }

        // Reached only when no cancellation was seen.
        csResult = new Integer( nRet );
      } while ( false );

      return csResult;
    }


    @Override
    protected void onPostExecute( Integer result ) {
      // ダイアログを消す
      if ( this.progressDialog != null ) {
        this.progressDialog.dismiss();
      }

      // result 0 is only returned with m_aryCouponInfo set, so size() is reached only with a list.
      // An empty list falls to the error dialog like a failure. For example, one coupon opens its
      // detail at once, while three fill the list.
      if ( ( result.intValue() == 0 ) && ( m_aryCouponInfo.size() > 0 ) ) {
        // 取得が空以外使用
        if ( m_aryCouponInfo.size() == 1 ) {
          // 取得が1つの場合は、詳細に遷移する
          DocCouponInfo dCoupon = m_aryCouponInfo.get( 0 );

          RIntentManager.StartIntentModuleCoupon( m_csActivity, m_dMenu, dCoupon );
          // Finishing removes this screen, so going back from the detail skips the one-row list.
          m_csActivity.finish();
        } else {
          // The adapter gets the application context, while getView takes its colors through
          // m_csActivity.
          m_adapCouponList = new AdapterCouponInfo( m_csActivity.getApplicationContext(), R.layout.coupon_list_row, m_aryCouponInfo );
          m_lvCoupon = (ListView)m_csActivity.findViewById( R.id.lvCouponList );
          m_lvCoupon.setAdapter( m_adapCouponList );

          // イベントリスナーを登録する
          m_lvCoupon.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            ListView list = null;

            @Override
            public void onItemClick( AdapterView<?> adapter, View view, int position, long id ) {
              list = (ListView) adapter;

              if ( list.getCount() >= position ) {
                DocCouponInfo dCoupon = (DocCouponInfo)list.getItemAtPosition( position );

                // No finish here, so this list stays underneath each opened detail screen.
                RIntentManager.StartIntentModuleCoupon( m_csActivity, m_dMenu, dCoupon );
              }
            }
          } );
        }
      } else {
        // エラー表示
        RAlertDialog.RMessageBox( m_csActivity,
                                  m_csActivity.getString( R.string.STR_MSG_ERROR ),
                                  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                      // Closing the error dialog ends the activity.
                                      finish();
                                    }
                                  } );
      }
    }


    @Override
    protected void onCancelled() {
      if ( this.progressDialog != null ) {
        // ダイアログを消す
        this.progressDialog.dismiss();
      }

      // After cancel, this runs on the UI thread instead of onPostExecute, so a cancelled load
      // always closes the screen.
      m_csActivity.finish();
    }
  }

}
