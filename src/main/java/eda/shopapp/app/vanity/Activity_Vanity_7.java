/*
 * Splash step that spins the circle image with the rotate animation for four seconds, then opens
 * Activity_Vanity_8 and finishes itself so it is not kept on the back stack; key presses are
 * swallowed while it shows.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Activity_Vanity_7 extends Activity {
	private Activity m_Activity = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanity_7);
        m_Activity = this;
        
        ImageView image = (ImageView)this.findViewById(R.id.ImageView_Circle);
        Animation anime = AnimationUtils.loadAnimation(this, R.anim.rotate);
        image.setAnimation(anime);
        
        Handler hdl = new Handler();
        
        // The Handler is created on the main thread in onCreate, so this task runs on the UI
        // thread 4000 ms later.
        hdl.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getApplication(), Activity_Vanity_8.class);
		        startActivity(intent);        
				
				m_Activity.finish();
			}
		}, 4000);
    }
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Returns false without calling super, so no key, back included, reaches the default
		// Activity handling on this screen.
		return false;
	}
}
