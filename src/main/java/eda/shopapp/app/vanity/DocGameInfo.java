/*
 * Serializable holder for one game entry: numeric ID, title, item ID, and opening and closing
 * strings.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocGameInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	int		m_nID				= 0;
	String	m_strGameTitle		= "";
	String	m_strGameItemID		= "";
	String	m_strGameOpening	= "";
	String	m_strGameClosing	= "";
}
