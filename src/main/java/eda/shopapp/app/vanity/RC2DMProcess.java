package eda.shopapp.app.vanity;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

//////////////////////////////////////////////////////////
//
// C2DM 登録処理
//
//////////////////////////////////////////////////////////
public class RC2DMProcess
{
	/**
	 * プッシュ通知へ端末を登録する(結果はRC2DMReceiverのREGISTRATIONで届く)
	 * @param csContext コンテキスト
	 */
	public void RegDevice(Context csContext)
	{
		// ResourceManagerと同じ送信者IDで登録
		GCMRegistrar.register( csContext, "YOUR_GCM_SENDER_ID" );
	}
}
