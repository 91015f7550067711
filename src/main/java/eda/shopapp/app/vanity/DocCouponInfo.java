/*
 * Serializable holder for one coupon: numeric ID, item ID, title, term date and text.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocCouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int		m_nID		= 0;
	String	m_strItemID	= "";
	String	m_strTitle	= "";
	String	m_strTermDate	= "";
	String	m_strNaiyou		= "";
}
