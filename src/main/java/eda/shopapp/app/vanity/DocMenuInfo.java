/*
 * Menu module entry whose update and last-modified times are Calendars. Both start at the current
 * time and are later set from strings in the pattern yyyy-MM-dd HH:mm:ss, parsed in the default
 * time zone.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DocMenuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String	m_strModuleID	= "";
	String	m_strCategoryID	= "";
	String	m_strModuleName	= "";
	String	m_strIconID		= "";
	Calendar	m_csUpdateCalender	= null;
	Calendar	m_csLastModified	= null;
	boolean	m_bUpdate			= true;
	
	public DocMenuInfo() {
		m_csUpdateCalender	= Calendar.getInstance();
		m_csLastModified	= Calendar.getInstance();
	}
	
	public void setUpdateTime( String strTime ) {
		// A null, empty or unparseable string leaves the update time unchanged.
		if ( strTime == null ) {
			return;
		}

		if ( strTime.length() > 0 ) {
			long lTime = 0;
			try {
				final SimpleDateFormat date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				lTime = date.parse( strTime ).getTime();
			} catch ( Exception e ) {
				return;
			}

			m_csUpdateCalender.clear();
			m_csUpdateCalender.setTimeInMillis( lTime );
		}
	}
	
	public void setLastModifiedTime( String strTime ) {
		if ( strTime == null ) {
			// Unlike setUpdateTime, null resets the time to the epoch; empty or unparseable
			// strings still leave it unchanged.
			m_csLastModified.setTimeInMillis(0);
			return;
		}
		
		if ( strTime.length() > 0 ) {
			long lTime = 0;
			try {
				final SimpleDateFormat date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				lTime = date.parse( strTime ).getTime();
			} catch ( Exception e ) {
				return;
			}
			
			m_csLastModified.clear();
			m_csLastModified.setTimeInMillis( lTime );
		}
	}
}
