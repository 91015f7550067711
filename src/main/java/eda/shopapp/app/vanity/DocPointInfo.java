/*
 * Points entry with title, proviso, point value and term, plus a map entry left null and an image
 * the constructor creates empty.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocPointInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int		m_nID			= 0;
	String	m_strItemID		= "";
	String	m_strTitle		= "";
	String	m_strProviso	= "";
	int		m_nPoint		= 0;
	String	m_strTerm		= "";

	DocMapInfo	m_dMap	= null;
	
	DocImageInfo m_csPointImg = null;
	
	public DocPointInfo() {
		m_csPointImg	= new DocImageInfo();
	}
}
