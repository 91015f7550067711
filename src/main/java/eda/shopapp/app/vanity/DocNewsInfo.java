/*
 * Serializable holder for one news item's ID, detail text and date string.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocNewsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int		m_nID		= 0;
	String	m_strDetail	= "";
	String	m_strDate	= "";
}
