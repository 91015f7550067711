/*
 * Pamphlet entry with title, text and coordinates, plus a thumbnail and an image list that the
 * constructor creates empty.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;
import java.util.ArrayList;

public class DocPamphletInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	int		m_nID		= 0;
	String	m_strItemID	= "";
	String	m_strTitle	= "";
	String	m_strText	= "";
	double	m_fLatitude	= 0;
	double	m_fLongitude	= 0;
	
	DocImageInfo				m_csThmubImg		= null;
	ArrayList<DocImageInfo>		m_aryImage			= null;

	public DocPamphletInfo() {
		m_csThmubImg	= new DocImageInfo();
		
		m_aryImage		= new ArrayList<DocImageInfo>();
	}
}
