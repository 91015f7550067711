/*
 * Plain holder for one content entry's ID, name, type and content text.
 */
package eda.shopapp.app.vanity;

public class DocContentInfo {
	String	m_strID			= "";
	String	m_strName		= "";
	String	m_strType		= "";
	String	m_strContent	= "";
}
