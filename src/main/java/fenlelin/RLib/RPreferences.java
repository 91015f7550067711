/*
 * Wraps one SharedPreferences file chosen by name and mode at construction. Each setter writes one
 * key through its own Editor and commits it before returning. Each getter returns the caller's
 * default when the key is absent.
 */
package fenlelin.RLib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RPreferences {
	/**
	 * Set once by either constructor and shared by every method.
	 */
	private SharedPreferences m_csPref = null;
	public RPreferences(Activity csActivity,String strPreName,int nMode){
		m_csPref = csActivity.getSharedPreferences(strPreName, nMode);
	}
	public RPreferences(Context csContext,String strPreName,int nMode){
		m_csPref = csContext.getSharedPreferences(strPreName, nMode);
	}
	public int SetPreferencesStr(String strKey,String strData){
		int nRt = 0;
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putString(strKey, strData);
		// commit writes synchronously on the calling thread; its boolean result is ignored, so nRt
		// is always 0.
		csPreEditor.commit();
		return nRt;
	}
	public int SetPreferencesInt(String strKey,int nData){
		int nRt = 0;
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putInt(strKey, nData);
		csPreEditor.commit();
		return nRt;
	}
	public int SetPreferencesLong(String strKey,long lData){
		int nRt = 0;
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putLong(strKey, lData);
		csPreEditor.commit();
		return nRt;
	}
	
	public int SetPreferencesBoolean(String strKey,boolean bData){
		int nRt = 0;
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putBoolean(strKey, bData);
		csPreEditor.commit();
		return nRt;
	}

	public String GetPreferencesStr(String strKey,String strDefault){
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// rather than returning the default.
		return m_csPref.getString(strKey, strDefault);
	}
	public int GetPreferencesInt(String strKey,int nDefault){
		return  m_csPref.getInt(strKey, nDefault);
	}
	public long GetPreferencesLong(String strKey,long lDefault){
		return  m_csPref.getLong(strKey, lDefault);
	}
	public boolean GetPreferencesBoolean(String strKey,boolean bDefault){
		return  m_csPref.getBoolean(strKey, bDefault);
	}
}
