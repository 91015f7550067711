/*
 * Failure screen of the vanity flow. Six flower views spin with one shared rotate animation, and
 * both the Next button and the Back key move on to Activity_Vanity_8.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

//失敗画面
public class Activity_Vanity_11ng extends Activity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_11ng);

		findViewById(R.id.Button_Next).setOnClickListener(this);

		// アニメーション追加
		Animation anime = AnimationUtils.loadAnimation(this, R.anim.rotate);
		findViewById(R.id.Flower_1).startAnimation(anime);
		findViewById(R.id.Flower_2).startAnimation(anime);
		findViewById(R.id.Flower_3).startAnimation(anime);
		findViewById(R.id.Flower_4).startAnimation(anime);
		findViewById(R.id.Flower_5).startAnimation(anime);
		// All six views share one Animation object, so they rotate in step.
		findViewById(R.id.Flower_6).startAnimation(anime);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Button_Next:
			GoNext();
			break;
		}
	}

	/**
	 * Overridden with an empty body, so focus changes trigger nothing here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	}

	private void GoNext()
	{
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_8.class);
		startActivity(intent);

		// This screen is not finished, so it stays beneath Activity_Vanity_8 in the back stack.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// システムキーコールバック
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent dEvent)
	{
		// 端末のキーが押された時の処理
		// dEvent.getRepeatCount() でキーの押しっ放しかどうか判定できます
		boolean bRet = true;

		switch (nKeyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			{
				// Backは次画面へ
				GoNext();
				// Back is used as a forward step, and super.onKeyDown is not called for it.
				bRet = false;
				break;
			}
		default:
			bRet = super.onKeyDown(nKeyCode, dEvent);
			break;
		}

		return bRet;
	}

}
