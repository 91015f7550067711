/*
 * Keeps a process-wide, unsynchronized map from string keys to bitmaps; setImage replaces an
 * entry, and getImage gives null for unknown keys.
 */
package fenlelin.RLib;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;

public class RImageCache {
	private static HashMap<String, Bitmap> m_hmImageMap = new HashMap<String, Bitmap>();
	
	//@param key
	public static Bitmap getImage(String key){
		if( m_hmImageMap != null && m_hmImageMap.containsKey(key) ){
			return m_hmImageMap.get(key);
		}
		return null;
	}
	
	//@param key
	public static void setImage(String key, Bitmap bmp){
		if(m_hmImageMap != null ){
			m_hmImageMap.put(key, bmp);
		}
	}
	
	public static void clear(){
		// Recycles every cached bitmap before emptying the map, so bitmaps already handed out must
		// no longer be drawn.
		Iterator<String> it = m_hmImageMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			Bitmap bmp = m_hmImageMap.get(key);
			if(bmp != null){
				bmp.recycle();
			}
		}
		m_hmImageMap.clear();
	}
}
