/*
 * Switches the fragment shown in an activity's container by running one FragmentTransaction per
 * request described by an RFragmentControl. StartFragment keeps a fixed order: PreProcess may
 * clear the back stack and then opens the transaction, arguments are attached, TransActionFragment
 * adds the replace step, and AfterProcess sets a fade and commits. PopFragment undoes the most
 * recent switch that was recorded on the back stack. Every member is static, so the constructor
 * holds no state.
 */
package fenlelin.RLib.RFragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import fenlelin.RLib.RFragment.Doc.RFragmentControl;

/***
 * フラグメントの管理クラス
 * フラグメントを切り替える処理を行う
 *
 */
public class RFragmentManager
{
	/*
	 * フラグメント制御サービス用クラスを経由してフラグメント起動処理を行う
	 * ⇒クライアント側は表示したいフラグメントの値を指定してフラグメントを起動するだけ
	 */
	public static final int RFRAGMENT_DISP_STATUS_REPLACE  = 0;
	public static final int RFRAGMENT_DISP_STATUS_ADD 	= 1;
	

	public RFragmentManager(){
	}
	


	/*********************************************************************
	 * @param csControl   .mdispFragment
	 * 								表示するフラグメント
	 * 							.mnResorceID
	 * 								フラグメント表示先のフレームレイアウトリソースID（必須）
	 * 							.mbReset
	 * 								フラグメントの履歴をリセットするかどうか
	 * 							.mnDispStatus
	 * 								フラグメントの切り替え方
	 * 							.mcsBundle
	 * 								フラグメントへの引数
	 * 							.mcsActivity
	 * 								コンテキスト(必須)
	 *********************************************************************/
	/**
	 * フラグメントを起動する
	 * @param csControl
	 */
	public static void StartFragment(RFragmentControl csControl){
		// mcsActivity must be non-null. History is reset before beginTransaction so the new
		// fragment lands on an emptied stack, and arguments are attached before the commit in
		// AfterProcess so the fragment can read them from getArguments once it is created.
		FragmentTransaction csTransaction;
		
		// 事前処理
		csTransaction = PreProcess(csControl,csControl.mcsActivity.getSupportFragmentManager());
		
		// フラグメントのコンストラクタから処理をさせるために
		// bundleを経由して変数を転送させる。
		if(csControl.mcsBundle != null){
			// フラグメントにパラメータを渡す
			csControl.mfDispFragment.setArguments(csControl.mcsBundle);
		}
		
		// フラグメント起動処理
		TransActionFragment(csTransaction,csControl);
		
		// 事後処理
		AfterProcess(csControl,csTransaction);
	}


	// 結果が帰ってくるフラグメント
	public static void StartFragmentForResult(RFragmentControl csControl){
	}

	/**
	 * @param csTransaction
	 * @param csControl
	 */
	private static void TransActionFragment(FragmentTransaction csTransaction, RFragmentControl csControl)
	{
		// Both modes replace whatever sits in mnResorceID; ADD also records the replace on the
		// back stack, so a later PopFragment brings the previous fragment back. An unrecognised
		// mode adds no operation, and only the fade transition gets committed.
		switch(csControl.mnDispStatus){
			case RFRAGMENT_DISP_STATUS_REPLACE:
				csTransaction.replace(csControl.mnResorceID,csControl.mfDispFragment);
				break;
			case RFRAGMENT_DISP_STATUS_ADD:
				csTransaction.addToBackStack(null);
				csTransaction.replace(csControl.mnResorceID,csControl.mfDispFragment);
				break;
		}
	}
	
	// フラグメントを取り除く
	/*********************************************************************
	 * @param csActivity アジェンダのコンテキスト
	 *********************************************************************/
	public static void PopFragment(FragmentActivity csActivity){
		FragmentManager fm = csActivity.getSupportFragmentManager();
		fm.popBackStack();
	}

	/**********************************************
	 * フラグメント履歴をセットするかどうかをチェック
	 * ON 一番最初のフラグメントを履歴として残す
	 **********************************************/
	private static void ResetAllFragment(RFragmentControl csControl, FragmentManager csFragmentManager)
	{
		if(csControl.mbReset == true){
			// Popping the first entry with POP_BACK_STACK_INCLUSIVE pops it and everything above
			// it, so a stack of three entries drops to zero; with no entries nothing happens.
			if(csFragmentManager.getBackStackEntryCount() > 0){
				FragmentManager.BackStackEntry csbackstackenetry = csFragmentManager.getBackStackEntryAt(0);
				if(csbackstackenetry != null){
					csFragmentManager.popBackStack(csbackstackenetry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}

	/**************************
	 * フラグメント起動時の事前処理
	 * チェック処理
	 **************************/
	private static FragmentTransaction PreProcess(RFragmentControl csControl, FragmentManager csFragmentManager)
	{
		// フラグメントの履歴をリセットする
		ResetAllFragment(csControl, csFragmentManager);
		
		// フラグメント起動の準備
		return csFragmentManager.beginTransaction();
	}

	/********************************************
	 * フラグメントを起動した後、後始末処理
	 ********************************************/
	private static void AfterProcess(RFragmentControl csControl, FragmentTransaction csFragmentTransation)
	{
		csFragmentTransation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The transition must be set before commit, because a committed transaction can no longer
		// be changed.
		csFragmentTransation.commit();
	}
}
