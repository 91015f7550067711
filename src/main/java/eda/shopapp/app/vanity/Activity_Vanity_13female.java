/*
 * Shows the card image stored for the current match and offers Back, Check and Retry. onCreate
 * turns the card file name in ResourceManager's shared preference data into a drawable ID by
 * reflection and shows the decoded bitmap. Check and Retry both ask for confirmation, and on OK
 * GoTop clears the match, commits it and opens Activity_Vanity_8. Back and the hardware back key
 * open Activity_Vanity_12.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class Activity_Vanity_13female extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_13female);

		findViewById(R.id.Button_Check).setOnClickListener(this);
		findViewById(R.id.Button_Retry).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);
	
	
        // The stored name carries a ".png" suffix, which R.drawable field names lack, so it is
        // removed: "card_a.png" becomes "card_a". replace drops every occurrence, not only a
        // trailing one.
        String strMatchCard = ResourceManager.GetInstance().GetPreferenceData().strMatchCard;
        strMatchCard = strMatchCard.replace(".png", "");
        // カード画像のリソースIDをフィールド名から取得
        R.drawable cDrawable = new R.drawable();
        Field field = null;
        int drawableID = 0;
        try {
             // getField finds the public static int generated for that resource name. The instance
             // only supplies the class, since getInt on a static field ignores its argument. Any
             // failure is printed and leaves drawableID at 0.
             field = cDrawable.getClass().getField (strMatchCard);
            drawableID = field.getInt(cDrawable);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }  
        
        Bitmap cBitMap = BitmapFactory.decodeResource(getResources(), drawableID);    
        // When decoding returns null, the image view keeps whatever the layout gave it.
        if (null != cBitMap) {
        	ImageView cImage = (ImageView)findViewById(R.id.ImageView_Card);
        	cImage.setImageBitmap(cBitMap);
        }
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.Button_Back:
			GoBack();
			break;
		case R.id.Button_Check:
			// Both dialogs are non-cancelable, so the user must pick OK, which runs GoTop, or
			// Cancel, which only closes the dialog.
			new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("確認")
            .setMessage("トップ画面に戻り、マッチング結果が取り消されます。よろしいでしょうか？")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	GoTop();
                }
            })
            .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
			break;
		case R.id.Button_Retry:
			new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("確認")
            .setMessage("マッチング結果が取り消されます。よろしいでしょうか？")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	GoTop();
                }
            })
            .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
			break;
		}
	}

	/**
	 * Blanks the four match strings and clears both match flags, then hands the object back and
	 * commits it before starting Activity_Vanity_8, so the reset is stored even though this screen
	 * finishes.
	 */
	private void GoTop() {
		ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();
		stPreData.strMatchName = "";
		stPreData.strMatchTime = "";
		stPreData.strMatchPlace = "";
		stPreData.strMatchCard = "";
		stPreData.m_bMatch= false;
		stPreData.m_bMatchCheck= false;
		ResourceManager.GetInstance().SetPreferenceData(stPreData);
		
		ResourceManager.GetInstance().CommitPreferenceData();
		
		// 遷移
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_8.class);
		startActivity(intent);		
		finish();
	}
	
	/**
	 * overridePendingTransition follows startActivity and finish so the left-to-right slide
	 * replaces the default animation.
	 */
	private void GoBack() {
		// 遷移
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_12.class);
		startActivity(intent);		
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The back key is sent to GoBack and the method then returns false. Other keys go to the
	 * superclass.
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
