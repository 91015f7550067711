/*
 * Staff catalog entry with a name, working-hour strings and a display flag, plus a thumbnail and
 * an image list that the constructor creates empty. GetDispImageCount reports how many of the
 * listed images can be shown.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;
import java.util.ArrayList;

public class DocStaffCatalogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int		m_nID				= 0;
	String	m_strItemID			= "";
	String	m_strName			= "";
	String	m_strHourStart		= "";
	String	m_strHourEnd		= "";
	boolean	m_bHourDispFlag		= false;
	
	DocImageInfo				m_csThmubImg		= null;
	ArrayList<DocImageInfo>		m_aryImage			= null;

	
	public DocStaffCatalogInfo() {
		m_csThmubImg	= new DocImageInfo();
		
		m_aryImage		= new ArrayList<DocImageInfo>();
	}
	
	/**
	 * 表示可能な画像の数を取得
	 */
	public int GetDispImageCount() {
		int	nCount		= 0;
		
		for ( int nIndex = 0; nIndex < m_aryImage.size(); nIndex++ ) {
			DocImageInfo	dImage = m_aryImage.get( nIndex );
			
			// An image counts only with a non-empty URL path and a non-zero flag; of three images,
			// one with no URL, one with flag 0 and one with both set, the count is 1.
			if ( dImage.m_strImageURLPath.length() > 0 && dImage.m_nImageFlag != 0 ) {
				nCount++;
			}
		}
		
		return nCount;
	}
}
