/*
 * Serializable holder pairing an item ID with a category name and a count.
 */
package eda.shopapp.app.vanity;

import java.io.Serializable;

public class DocCategoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String	m_strItemID			= "";
	String	m_strCategoryName	= "";
	int		m_nCategoryCount	= 0;
}
