/*
 * Shop info entry with display type, URL and an image the constructor creates empty.
 */
package eda.shopapp.app.vanity;

public class DocShopInfo {
	int		m_nID			= 0;
	String	m_strItemID		= "";
	String	m_strDispType	= "";
	String	m_strURL		= "";

	DocImageInfo m_csShopInfoImg = null;
	
	public DocShopInfo() {
		m_csShopInfoImg	= new DocImageInfo();
	}
}
