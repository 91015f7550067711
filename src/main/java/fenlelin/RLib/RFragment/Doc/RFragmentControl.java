/*
 * Bundles everything one fragment switch needs into a single message that
 * RFragmentManager.StartFragment reads: the host activity, the fragment to show, the container
 * layout ID, whether to clear history, the switch mode and optional arguments. The fields are
 * public and are set once by the constructor.
 */
package fenlelin.RLib.RFragment.Doc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**********************************************
 * フラグメント実行時のメッセージクラス
 * 実行時に必要なパラメータを管理する
 **********************************************/
public class RFragmentControl
{
	// メッセージデータ
	public FragmentActivity mcsActivity   = null;   // アクティビティ
	public Fragment				mfDispFragment = null;   // フラグメント
	public int 						 mnResorceID    = 0;      // フレームレイアウトのId
	public boolean					 mbReset		   = false;  // フラグメントの履歴をリセットするか
	/**
	 * Compared against RFragmentManager.RFRAGMENT_DISP_STATUS_REPLACE and _ADD; any other value
	 * leaves the transaction with no replace step.
	 */
	public int 	     				 mnDispStatus   = 0;      // フラグメントの表示の仕方を設定する
	public Bundle 				 mcsBundle 	    = null;   // フラグメントへの引数
	
	
	/**
	  * コンストラクタ
	  */
	 public RFragmentControl(FragmentActivity csActivity,
			 				 Fragment fDispFragment,
			 				 int nResorceID,
			 				 boolean bReset,
			 				 int nDispStatus,
			 				 Bundle csBundle){
		 mcsActivity = csActivity;
		 mfDispFragment = fDispFragment;
		 mnResorceID    = nResorceID;
		 mbReset		  		= bReset;
		 mnDispStatus     = nDispStatus;
		 mcsBundle        = csBundle;
		 
	 }

	
}
