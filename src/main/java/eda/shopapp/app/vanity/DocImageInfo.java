/*
 * Serializable description of one image, read by AsyncDonwloadImg, which uses the item and file
 * IDs as its database key and compares m_nImageVersion with the stored row.
 */
package eda.shopapp.app.vanity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DocImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String	m_strItemID			= "";
	String	m_strFileID			= "";
	int		m_nImageFlag		= 0;
	int		m_nImageVersion		= 0;
	int		m_nImageSize		= 0;
	int		m_nImageKind		= 0;
	String	m_strImageURLPath	= "";
	String	m_strImageFileName	= "";
	String	m_strImageType		= "jpg";
	String	m_strImageCaption	= "";
	
	Bitmap	m_bmpTmp	= null;
	
	/**
	 * Set to false by AsyncDonwloadImg after a successful download and version update.
	 */
	boolean	m_bIsDownload	= true;
}
