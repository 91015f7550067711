/*
 * Gallery entry pairing an item's thumbnail file name and URL with an image record the constructor
 * creates empty.
 */
package eda.shopapp.app.vanity;

public class DocGalleryInfo {
	
	String	m_strItemID			= "";
	String	m_strThumbFileName	= "";
	String	m_strURL			= "";
	
	DocImageInfo	m_csGalleryImg	= null;
	
	public DocGalleryInfo() {
		m_csGalleryImg	= new DocImageInfo();
	}
}
