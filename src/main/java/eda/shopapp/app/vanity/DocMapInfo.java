/*
 * Serializable holder for one shop's ID, name, address, latitude and longitude.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocMapInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String	m_strID				= "";
	String	m_strShopName		= "";
	String	m_strShopAddress	= "";
	double	m_fLatitude			= 0;
	double	m_fLongitude		= 0;

}
