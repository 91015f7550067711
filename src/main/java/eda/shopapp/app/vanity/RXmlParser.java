/*
 * Turns XML documents read from input streams into lists of the app's data objects, with one
 * method per document kind: menu categories and modules, staff or catalog entries, coupons,
 * gallery images, map points, games, content links, shop info, points and pamphlets. A static
 * helper reads a stream as plain text. Every parse method reuses the one pull parser built in the
 * constructor: it calls setInput first, then walks events until END_DOCUMENT, so calls on one
 * instance must not overlap. Most records are read by an inner loop that calls next() until that
 * record's own END_TAG, filling one object from its child elements with nextText(). A null stream
 * gives null, or false for the menu method, and numbers that fail to parse fall back to a fixed
 * default instead of stopping the parse.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import fenlelin.RLib.RPreferences;

/**
 * Holds no state besides the parser, so results leave only through return values, through the two
 * lists passed into GetMenuXmlData, and through the preferences that method writes.
 */
public class RXmlParser {
	/**
	 * Shared by every Get...XmlData method; the setInput call at the start of each one drops
	 * whatever document the previous call was reading.
	 */
	private XmlPullParser m_XmlPullParser;

	//コンストラクタ
	public RXmlParser(){
		// Xml.newPullParser returns a parser with no input yet, so each parse method must call
		// setInput before reading any event.
		m_XmlPullParser = Xml.newPullParser();
	}

	/// <summary>
	/// メニュー設定データをカテゴリ,メニューに分類します
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <param name="aryCategory">カテゴリ設定情報を渡します。</param>
	/// <param name="aryMenuInfo">メニュー設定情報を渡します。</param>
	/// <returns>Trueは正常を示します。</returns>
	public boolean GetMenuXmlData(Context csContext,InputStream isStream, ArrayList<DocCategoryInfo> aryCategory, ArrayList<DocMenuInfo> aryMenuInfo){
		// Starts true and becomes false on a null stream, a setInput failure, or an XML or I/O
		// error while walking events. Categories and menus added before an error stay in the
		// caller's lists, so a false result can come with partly filled lists.
		boolean bRt = true;
		if( isStream != null ){
			try {
				// Points the shared parser at this stream and decodes it as UTF-8.
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				bRt = false;
			}
			// Opens the app's private preferences file, whose name comes from a string resource;
			// the template number and date from the modules element are written there below.
			RPreferences csRPre = new RPreferences(csContext,csContext.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);

			if(bRt){
				try{
					// Holds the category whose start tag came last. Each module copies its ID, so
					// modules must come after their category element in the document.
					DocCategoryInfo dCategory = null;
					int eventType = m_XmlPullParser.getEventType();

					// The outer loop reacts to modules, category and module start tags at any
					// depth; every other event is skipped by the next() call at the bottom.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("modules") ) )
						{
							//テーマ番号（値は検証のみ、テンプレート番号は固定値を設定）
							String strTheme = m_XmlPullParser.getAttributeValue(null, "theme");
							// Integer.parseInt throws NumberFormatException for null as well as
							// for non-numeric text, so a missing theme attribute is absorbed by
							// the same empty catch.
							try{
								Integer.parseInt(strTheme);
							}catch(NumberFormatException e){
							}
							// The constant is written each time a modules start tag is seen,
							// before the ctime handling, so it is stored even when ctime is
							// missing.
							csRPre.SetPreferencesInt(csContext.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_21);

							//更新日
							Calendar calCurrentDate = Calendar.getInstance();
							String strCurrentDate = m_XmlPullParser.getAttributeValue(null, "ctime");
							// A missing or empty ctime leaves the date preference untouched; only
							// a present value rewrites it.
							if(strCurrentDate!=null&&strCurrentDate.length()>0){
								long lTime = 0;
								try{
									// The pattern reads year-month-day, then hour of day (0 to
									// 23), minutes and seconds. parse reads the text in the
									// device's default time zone, so getTime gives epoch
									// milliseconds for that local time.
									SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									lTime = date.parse(strCurrentDate).getTime();
								}catch (Exception e) {
								}
								// If parsing threw, lTime is still 0 and 0 is stored, so a present
								// but unreadable ctime replaces the previous value with the epoch.
								csRPre.SetPreferencesLong(csContext.getString(R.string.PRE_KEY_APP_KIDOU_DATE),lTime);
							}
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("category") ) ){
							// Each category start tag creates a new object and adds it to the
							// caller's list at once, before any of its modules are read; only the
							// catid and catname attributes are used.
							dCategory = new DocCategoryInfo();
							dCategory.m_strItemID = m_XmlPullParser.getAttributeValue(null, "catid");
							dCategory.m_strCategoryName = m_XmlPullParser.getAttributeValue(null, "catname");
							aryCategory.add(dCategory);
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("module" ) ) ){
							// Each module start tag builds one menu entry, filled from its
							// attributes now and from its child elements in the loop below.
							DocMenuInfo dMenu = new DocMenuInfo();
							// Takes the ID of the category started last; with the usual nesting
							// this is the enclosing category element.
							dMenu.m_strCategoryID = dCategory.m_strItemID;
							dMenu.m_strModuleID = m_XmlPullParser.getAttributeValue(null, "modid");
							// utime is passed as raw attribute text to setUpdateTime, and it is
							// null if the attribute is absent.
							dMenu.setUpdateTime(m_XmlPullParser.getAttributeValue(null, "utime"));

							// Reads the module's children until its own END_TAG. The entry is
							// appended only there, so menus reach the list in document order, and
							// a module cut short by an error is not added.
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("module" ) ) ){
									aryMenuInfo.add(dMenu);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("modname" ) ) ){
									// nextText returns the element's text and leaves the parser on
									// that element's END_TAG, so the following next() continues
									// after it. It throws if the element contains child elements.
									dMenu.m_strModuleName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("icon" ) ) ){
									dMenu.m_strIconID = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("lastmodified" ) ) ){
									// Raw text is passed to setLastModifiedTime, just as utime is
									// passed to setUpdateTime.
									dMenu.setLastModifiedTime(m_XmlPullParser.nextText());
								}
							}
						}
						// After an inner loop breaks, the parser sits on the module's END_TAG, so
						// this next() moves past it rather than reading the module again.
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					bRt = false;
				} catch (IOException e) {
					e.printStackTrace();
					bRt = false;
				}
			}
		}
		else{
			bRt = false;
		}
		return bRt;
	}

	/// <summary>
	/// スタッフ、メニュー、商品データ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocStaffCatalogInfo>型</returns>
	public ArrayList<DocStaffCatalogInfo> GetStaffCatalogXmlData(InputStream isStream,int nMode ){
		// nRt only records a setInput failure. In that case parsing is skipped and the empty list
		// is returned, while a null stream returns null.
		int nRt = 0;
		// Result list. It becomes null if the XML or the stream fails partway, so callers receive
		// either every item or null.
		ArrayList<DocStaffCatalogInfo> arySyukin = new ArrayList<DocStaffCatalogInfo>();
		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}

			if(nRt != -1){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						// Only item start tags open a record; tags and text between items are
						// passed over.
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One object per item. It holds a single thumbnail image object filled
							// from image0 and a list of further images filled from image1 to
							// image5.
							DocStaffCatalogInfo dKokyaku = new DocStaffCatalogInfo();
							dKokyaku.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
							// The thumbnail receives the item's id here because it is a single
							// embedded object; the list images receive it only at the item's end
							// tag.
							dKokyaku.m_csThmubImg.m_strItemID = dKokyaku.m_strItemID;
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){

									//画像データにいアイテムIDを設定
									for( int nIndex = 0; nIndex < dKokyaku.m_aryImage.size(); nIndex++ ){
										DocImageInfo dImage = dKokyaku.m_aryImage.get(nIndex);
										dImage.m_strItemID = dKokyaku.m_strItemID;
										dKokyaku.m_aryImage.set(nIndex, dImage);
									}
									// The item is appended only at its END_TAG, after its images
									// carry its id.
									arySyukin.add(dKokyaku);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("name" ) ) ){
									dKokyaku.m_strName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("hours_f" ) ) ){
									dKokyaku.m_strHourStart = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("hours_t" ) ) ){
									dKokyaku.m_strHourEnd = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image0" ) ) ){
									// fileid and display are read while the parser still sits on
									// the image0 start tag, before the inner loop moves it on.
									dKokyaku.m_csThmubImg.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										// When display is absent, getAttributeValue gives null,
										// parseInt throws, and the flag becomes 0; text such as
										// "x" gives 0 as well.
										dKokyaku.m_csThmubImg.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dKokyaku.m_csThmubImg.m_nImageFlag = 0;
									}
									// nMode picks the image kind. Only the staff-mode constant
									// gives the staff thumbnail kind; any other value gives the
									// catalog thumbnail kind.
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dKokyaku.m_csThmubImg.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_THUMB;
									}
									else{
										dKokyaku.m_csThmubImg.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_THUMB;
									}

									// Reads image0's children until its END_TAG; nothing is
									// appended anywhere because the thumbnail is part of the item
									// itself.
									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image0" ) ) ){
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dKokyaku.m_csThmubImg.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												// version text that is empty, not a whole number, or
												// beyond int range makes parseInt throw, so it
												// becomes 0; for example "3" gives 3 and "3.0" gives
												// 0.
												dKokyaku.m_csThmubImg.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dKokyaku.m_csThmubImg.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												// size follows the same rule as version: unparsable
												// text becomes 0.
												dKokyaku.m_csThmubImg.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dKokyaku.m_csThmubImg.m_nImageSize = 0;
											}
										}
									}
								}

								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image1" ) ) ){
									// Each image1 to image5 element makes a fresh image object,
									// appended to the item's list at its own END_TAG. The list
									// follows document order, not tag number, so image3 before
									// image1 gives [image3, image1], and a repeated tag adds
									// another entry.
									DocImageInfo dImage = new DocImageInfo();

									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									// Same mode choice as for image0, using the image1 kind
									// constants.
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_IMAGE1;
									}
									else{
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_IMAGE1;
									}

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image1" ) ) ){
											// Appended only when the element closes, after all its
											// children have filled it.
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image2" ) ) ){
									// Same handling as image1, with the image2 kind constants.
									DocImageInfo dImage = new DocImageInfo();
									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_IMAGE2;
									}
									else{
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_IMAGE2;
									}

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image2" ) ) ){
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image3" ) ) ){
									// Same handling as image1, with the image3 kind constants.
									DocImageInfo dImage = new DocImageInfo();
									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_IMAGE3;
									}
									else{
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_IMAGE3;
									}

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image3" ) ) ){
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image4" ) ) ){
									// Same handling as image1, with the image4 kind constants.
									DocImageInfo dImage = new DocImageInfo();
									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_IMAGE4;
									}
									else{
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_IMAGE4;
									}

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image4" ) ) ){
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image5" ) ) ){
									// Same handling as image1, with the image5 kind constants.
									DocImageInfo dImage = new DocImageInfo();
									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									if( nMode == DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF ){
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_STAFF_IMAGE5;
									}
									else{
										dImage.m_nImageKind = DefShopapp.IMAGE_KIND_CATALOG_IMAGE5;
									}

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image5" ) ) ){
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// A failure midway discards items already parsed, so the caller gets null
					// rather than a partial list.
					arySyukin = null;
				} catch (IOException e) {
					e.printStackTrace();
					arySyukin = null;
				}
			}
		}
		else{
			arySyukin = null;
		}
		return arySyukin;
	}

	//InputStreemからStringを返します。
	public static String inputStreemToString( InputStream in) throws IOException{
		// Static and independent of the shared parser, so it needs no instance and does not
		// disturb a parse in progress.
		BufferedReader reader;
		// Always decodes as UTF-8, whatever encoding the text itself declares.
		reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuffer buf = new StringBuffer();
		String str=null;
		// readLine strips "\n", "\r" or "\r\n", and each line gets "\n" appended, so "a\r\nb"
		// becomes "a\nb\n" and an empty stream gives "".
		while( (str = reader.readLine())!=null){
		             buf.append(str).append("\n");
		}
		// Read errors reach the caller through the throws clause instead of being printed as in
		// the parse methods.
		return buf.toString();
	}

	/// <summary>
	/// クーポン一覧データにデータ格納
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocCouponInfo>型</returns>
	public ArrayList<DocCouponInfo> GetCouponXmlData(InputStream isStream ){
		// Same result rules as the other list methods: null for a null stream, an empty list if
		// setInput fails, and null on a later error.
		int nRt = 0;
		ArrayList<DocCouponInfo> aryCoupon = new ArrayList<DocCouponInfo>();

		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}
			//ここから入力データの処理
			if(nRt != -1){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One coupon per item. The id comes from the attribute, and the title,
							// data and term children are copied as text.
							DocCouponInfo dCoupon = new DocCouponInfo();
							dCoupon.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){
									// Added at the item's END_TAG; if a child tag repeats inside
									// one item, the later text has already overwritten the
									// earlier.
									aryCoupon.add(dCoupon);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("title" ) ) ){
									dCoupon.m_strTitle = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("data") ) )
								{
									dCoupon.m_strNaiyou = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("term") ) )
								{
									dCoupon.m_strTermDate = m_XmlPullParser.nextText();
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// Items parsed before the error are dropped along with the list.
					aryCoupon = null;
				} catch (IOException e) {
					e.printStackTrace();
					aryCoupon = null;
				}

			}
		}
		else{
			aryCoupon = null;
		}
		return aryCoupon;

	}

	/// <summary>
	/// ギャラリーデータ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocGalleryInfo>型</returns>
	public ArrayList<DocGalleryInfo> GetGalleryXmlData(InputStream isStream ){
		int nRt = 0;
		ArrayList<DocGalleryInfo> aryGallery = new ArrayList<DocGalleryInfo>();

		//ここから入力データの処理
		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}

			if(nRt != -1){
				try{
					// Here item and image tags are handled by the outer loop. dGallery keeps the
					// item started last across events, so a later image tag fills that item.
					DocGalleryInfo dGallery = null;
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							dGallery = new DocGalleryInfo();
							// The chained assignment stores the same id in the gallery entry and
							// in its image object.
							dGallery.m_strItemID = dGallery.m_csGalleryImg.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("image" ) ) ){
							// The image attributes go into the image object of the item started
							// last.
							dGallery.m_csGalleryImg.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
							try{
								dGallery.m_csGalleryImg.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
							}catch(NumberFormatException e){
								dGallery.m_csGalleryImg.m_nImageFlag = 0;
							}
							// Every gallery image gets the same fixed kind; there is no mode
							// parameter here.
							dGallery.m_csGalleryImg.m_nImageKind = DefShopapp.IMAGE_KIND_GALLERY_IMAGE;

							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									(m_XmlPullParser.getName().equals("image" ) ) ){
									// The entry is added when an image element closes, not when
									// the item closes. An item with no image element never reaches
									// the list, and an item with two images is added twice as the
									// same object, holding the second image's values.
									aryGallery.add(dGallery);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("path" ) ) ){
									dGallery.m_csGalleryImg.m_strImageURLPath = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("filename" ) ) ){
									dGallery.m_csGalleryImg.m_strImageFileName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("thumbnail" ) ) ){
									// thumbnail text is stored on the gallery entry itself, not
									// inside its image object.
									dGallery.m_strThumbFileName = m_XmlPullParser.nextText();

								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("type" ) ) ){
									dGallery.m_csGalleryImg.m_strImageType = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("caption" ) ) ){
									dGallery.m_csGalleryImg.m_strImageCaption = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("version" ) ) ){
									try{
										dGallery.m_csGalleryImg.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dGallery.m_csGalleryImg.m_nImageVersion = 0;
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("size" ) ) ){
									try{
										dGallery.m_csGalleryImg.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dGallery.m_csGalleryImg.m_nImageSize = 0;
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// An error midway makes the whole result null.
					aryGallery = null;
				} catch (IOException e) {
					e.printStackTrace();
					aryGallery = null;
				}
			}
		}
		else{
			aryGallery = null;
		}
		return aryGallery;
	}

	/// <summary>
	/// マップ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocMapInfo>型</returns>
	public ArrayList<DocMapInfo> GetMapXmlData(InputStream isStream ){
		// Only records a setInput failure; in that case the empty list is returned.
		boolean bRt = true;
		ArrayList<DocMapInfo> aryMap = new ArrayList<DocMapInfo>();

		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				bRt = false;
			}

			if(bRt){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One map entry per item, with its id attribute and shopname,
							// longitude and latitude children.
							DocMapInfo dMap = new DocMapInfo();
							dMap.m_strID = m_XmlPullParser.getAttributeValue(null, "id");
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){
									aryMap.add(dMap);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("shopname" ) ) ){
									dMap.m_strShopName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("longitude" ) ) ){
									try{
										// Coordinates are parsed as doubles. Text that is not a
										// number, such as "abc", becomes 0, so that axis of the
										// point reads 0.
										dMap.m_fLongitude = Double.parseDouble(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dMap.m_fLongitude = 0;
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("latitude" ) ) ){
									try{
										dMap.m_fLatitude = Double.parseDouble(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dMap.m_fLatitude = 0;
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					// The error is only printed and aryMap is kept, so the caller receives the
					// items completed before the error and cannot tell the list is partial.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			// Only a null stream gives null here.
			aryMap = null;
		}
		return aryMap;
	}
	/// <summary>
	/// ゲーム一覧データ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocGameInfo>型</returns>
	public ArrayList<DocGameInfo> GetGameXmlData(InputStream isStream ){
		boolean bRt = true;
		ArrayList<DocGameInfo> aryGame = new ArrayList<DocGameInfo>();

		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				bRt = false;
			}

			if(bRt){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One game entry per item, with its id and the title, opening and
							// closing texts.
							DocGameInfo dGame = new DocGameInfo();
							dGame.m_strGameItemID = m_XmlPullParser.getAttributeValue(null, "id");
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){
									// Added at the item's END_TAG, in document order.
									aryGame.add(dGame);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("title" ) ) ){
									dGame.m_strGameTitle = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("opening" ) ) ){
									dGame.m_strGameOpening = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("closing" ) ) ){
									dGame.m_strGameClosing = m_XmlPullParser.nextText();
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					// As in GetMapXmlData, errors are printed and the items read so far are still
					// returned.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			aryGame = null;
		}
		return aryGame;
	}

	/// <summary>
	/// Content取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocContentInfo>型</returns>
	public ArrayList<DocContentInfo> GetContentXmlData(InputStream isStream ){
		boolean bRt = true;
		ArrayList<DocContentInfo> aryContent = new ArrayList<DocContentInfo>();

		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				bRt = false;
			}

			if(bRt){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One content entry per item. The name and content fields can each be
							// filled from several different tag names.
							DocContentInfo dContent = new DocContentInfo();
							dContent.m_strID = m_XmlPullParser.getAttributeValue(null, "id");
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){
									// Added at the item's END_TAG, in document order.
									aryContent.add(dContent);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("shopname" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("title" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("name" ) ) ){
									// && binds tighter than ||, so the condition reads as (start
									// tag and shopname) or (start tag and title) or (start tag and
									// name). Any of the three fills m_strName, and a later one
									// overwrites an earlier one in the same item.
									dContent.m_strName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("type" ) ) ){
									// type text is kept as-is; nothing here checks which tag name
									// filled the content field.
									dContent.m_strType = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("url" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("account" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("phone" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("contact" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("android" ) ) ||
										(SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("mail" ) ) ){
									// Six tag names share m_strContent, and the last one wins. For
									// example, an item with url followed by mail keeps the mail
									// text.
									dContent.m_strContent = m_XmlPullParser.nextText();
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					// Errors are printed only, and the list gathered so far is returned.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			aryContent = null;
		}
		return aryContent;
	}

	/// <summary>
	/// ショップデータ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocShopInfo>型</returns>
	public ArrayList<DocShopInfo> GetShopXmlData(InputStream isStream ){
		int nRt = 0;
		ArrayList<DocShopInfo> aryShop = new ArrayList<DocShopInfo>();

		//ここから入力データの処理
		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}

			if(nRt != -1){
				try{
					// Keeps the item started last across events, so the url, type and image tags
					// that follow fill it.
					DocShopInfo dShop = null;
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							dShop = new DocShopInfo();
							// The chained assignment gives the shop entry and its image object the
							// same id.
							dShop.m_strItemID = dShop.m_csShopInfoImg.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("url" ) ) ){
							// url is read at the outer level, so it can appear anywhere after the
							// item's start tag.
							dShop.m_strURL = m_XmlPullParser.nextText();
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("type" ) ) ){
							// A type tag reaches this branch only outside an image element. Inside
							// one, the inner loop consumes it as the image's type, so the same tag
							// name fills two different fields depending on where it appears.
							dShop.m_strDispType = m_XmlPullParser.nextText();
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("image" ) ) ){
							dShop.m_csShopInfoImg.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
							try{
								dShop.m_csShopInfoImg.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
							}catch(NumberFormatException e){
								dShop.m_csShopInfoImg.m_nImageFlag = 0;
							}
							// Every shop image gets the same fixed kind.
							dShop.m_csShopInfoImg.m_nImageKind = DefShopapp.IMAGE_KIND_SHOP_INFO_IMAGE;

							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									(m_XmlPullParser.getName().equals("image" ) ) ){
									// The entry is added when its image element closes, so a shop
									// item without an image element is not returned.
									aryShop.add(dShop);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("path" ) ) ){
									dShop.m_csShopInfoImg.m_strImageURLPath = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("filename" ) ) ){
									dShop.m_csShopInfoImg.m_strImageFileName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("type" ) ) ){
									dShop.m_csShopInfoImg.m_strImageType = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("caption" ) ) ){
									dShop.m_csShopInfoImg.m_strImageCaption = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("version" ) ) ){
									try{
										dShop.m_csShopInfoImg.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dShop.m_csShopInfoImg.m_nImageVersion = 0;
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("size" ) ) ){
									try{
										dShop.m_csShopInfoImg.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dShop.m_csShopInfoImg.m_nImageSize = 0;
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// An error midway makes the whole result null.
					aryShop = null;
				} catch (IOException e) {
					e.printStackTrace();
					aryShop = null;
				}
			}
		}
		else{
			aryShop = null;
		}
		return aryShop;
	}

	/// <summary>
	/// ポイントデータ取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocPointInfo>型</returns>
	public ArrayList<DocPointInfo> GetPointXmlData(InputStream isStream ){
		int nRt = 0;
		ArrayList<DocPointInfo> aryPoint = new ArrayList<DocPointInfo>();

		//ここから入力データの処理
		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}

			if(nRt != -1){
				try{
					// Keeps the item started last across events; the title, proviso, point, term
					// and image tags at the outer level all fill it.
					DocPointInfo dPoint = null;
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
					        (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("contents") ) )
						{
							//更新日（読み取りのみ）
							String strCurrentDate = m_XmlPullParser.getAttributeValue(null, "ctime");
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("item" ) ) ){
							dPoint = new DocPointInfo();
							// The chained assignment gives the point entry and its image object
							// the same id.
							dPoint.m_strItemID = dPoint.m_csPointImg.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("title" ) ) ){
							dPoint.m_strTitle = m_XmlPullParser.nextText();
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("proviso" ) ) ){
							dPoint.m_strProviso = m_XmlPullParser.nextText();
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("point" ) ) ){
							try{
								// point text that is not a whole number, such as "10pt", becomes
								// 0.
								dPoint.m_nPoint = Integer.parseInt(m_XmlPullParser.nextText());
							}catch(NumberFormatException e){
								dPoint.m_nPoint = 0;
							}
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("term" ) ) ){
							dPoint.m_strTerm = m_XmlPullParser.nextText();
						}
						else if( (eventType == XmlPullParser.START_TAG) &&
								(m_XmlPullParser.getName().equals("image" ) ) ){
							dPoint.m_csPointImg.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
							try{
								dPoint.m_csPointImg.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
							}catch(NumberFormatException e){
								// Here a missing or non-numeric display defaults to 1, whereas the
								// other methods use 0.
								dPoint.m_csPointImg.m_nImageFlag = 1;
							}
							dPoint.m_csPointImg.m_nImageKind = DefShopapp.IMAGE_KIND_POINT_IMAGE;

							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									(m_XmlPullParser.getName().equals("image" ) ) ){
									// Added when the image element closes, so each returned point
									// entry has passed through an image element.
									aryPoint.add(dPoint);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("path" ) ) ){
									dPoint.m_csPointImg.m_strImageURLPath = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("filename" ) ) ){
									dPoint.m_csPointImg.m_strImageFileName = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("type" ) ) ){
									dPoint.m_csPointImg.m_strImageType = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("caption" ) ) ){
									dPoint.m_csPointImg.m_strImageCaption = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("version" ) ) ){
									try{
										dPoint.m_csPointImg.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dPoint.m_csPointImg.m_nImageVersion = 0;
									}
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("size" ) ) ){
									try{
										dPoint.m_csPointImg.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dPoint.m_csPointImg.m_nImageSize = 0;
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// An error midway makes the whole result null.
					aryPoint = null;
				} catch (IOException e) {
					e.printStackTrace();
					aryPoint = null;
				}
			}
		}
		else{
			aryPoint = null;
		}
		return aryPoint;
	}

	/// <summary>
	/// パンフレット取得
	/// </summary>
	/// <param name="isStream">入力データ</param>
	/// <returns>ArrayList<DocPamphletInfo>型</returns>
	public ArrayList<DocPamphletInfo> GetPamphletXmlData(InputStream isStream ){
		int nRt = 0;
		// Result list. It is null for a null stream or a later error, and empty if setInput fails.
		ArrayList<DocPamphletInfo> arySyukin = new ArrayList<DocPamphletInfo>();
		if( isStream != null ){
			try {
				m_XmlPullParser.setInput(isStream, "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				nRt = -1;
			}

			if(nRt != -1){
				try{
					int eventType = m_XmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (
						    (eventType == XmlPullParser.START_TAG) &&
							(m_XmlPullParser.getName().equals("item") ) )
						{
							// One pamphlet per item, with a title, coordinates, text, a thumbnail
							// from image0, and a list filled from image1 elements.
							DocPamphletInfo dKokyaku = new DocPamphletInfo();
							dKokyaku.m_strItemID = m_XmlPullParser.getAttributeValue(null, "id");
							// The thumbnail receives the id now; list images receive it at the
							// item's end tag.
							dKokyaku.m_csThmubImg.m_strItemID = dKokyaku.m_strItemID;
							while(true){
								int SubeventType;
								SubeventType = m_XmlPullParser.next();
								if( (SubeventType == XmlPullParser.END_TAG) &&
									   (m_XmlPullParser.getName().equals("item" ) ) ){

									//画像データにいアイテムIDを設定
									for( int nIndex = 0; nIndex < dKokyaku.m_aryImage.size(); nIndex++ ){
										DocImageInfo dImage = dKokyaku.m_aryImage.get(nIndex);
										dImage.m_strItemID = dKokyaku.m_strItemID;
										dKokyaku.m_aryImage.set(nIndex, dImage);
									}
									arySyukin.add(dKokyaku);
									break;
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("title" ) ) ){
									dKokyaku.m_strTitle = m_XmlPullParser.nextText();
								}else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("latitude" ) ) ){
									try{
										// Unparsable latitude text becomes 0, and longitude below
										// works the same way.
										dKokyaku.m_fLatitude = Double.parseDouble(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dKokyaku.m_fLatitude = 0;
									}
								}else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("longitude" ) ) ){
									try{
										dKokyaku.m_fLongitude = Double.parseDouble(m_XmlPullParser.nextText());
									}catch(NumberFormatException e){
										dKokyaku.m_fLongitude = 0;
									}
								}else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("text" ) ) ){
									dKokyaku.m_strText = m_XmlPullParser.nextText();
								}
								else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image0" ) ) ){
									dKokyaku.m_csThmubImg.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dKokyaku.m_csThmubImg.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dKokyaku.m_csThmubImg.m_nImageFlag = 0;
									}
									// One fixed thumbnail kind; this method takes no mode
									// parameter.
									dKokyaku.m_csThmubImg.m_nImageKind = DefShopapp.IMAGE_KIND_PAMPHLET_THUMB;

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image0" ) ) ){
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dKokyaku.m_csThmubImg.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dKokyaku.m_csThmubImg.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dKokyaku.m_csThmubImg.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dKokyaku.m_csThmubImg.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dKokyaku.m_csThmubImg.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dKokyaku.m_csThmubImg.m_nImageSize = 0;
											}
										}
									}
								}else if( (SubeventType == XmlPullParser.START_TAG) &&
										(m_XmlPullParser.getName().equals("image1" ) ) ){
									// Only image1 tags add list images. Tags such as image2 match
									// no branch here, so they and their children are passed over.
									DocImageInfo dImage = new DocImageInfo();
									dImage.m_strFileID = m_XmlPullParser.getAttributeValue(null, "fileid");
									try{
										dImage.m_nImageFlag = Integer.parseInt(m_XmlPullParser.getAttributeValue(null, "display"));
									}catch(NumberFormatException e){
										dImage.m_nImageFlag = 0;
									}
									// Every list image gets the same pamphlet image kind.
									dImage.m_nImageKind = DefShopapp.IMAGE_KIND_PAMPHLET_IMAGE;

									while(true){
										SubeventType = m_XmlPullParser.next();
										if( (SubeventType == XmlPullParser.END_TAG) &&
											   (m_XmlPullParser.getName().equals("image1" ) ) ){
											// Appended when image1 closes, so several image1
											// elements give several entries in document order.
											dKokyaku.m_aryImage.add(dImage);
											break;
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("path" ) ) ){
											dImage.m_strImageURLPath = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("filename" ) ) ){
											dImage.m_strImageFileName = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("type") ) ){
											dImage.m_strImageType = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("caption" ) ) ){
											dImage.m_strImageCaption = m_XmlPullParser.nextText();
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("version" ) ) ){
											try{
												dImage.m_nImageVersion = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageVersion = 0;
											}
										}
										else if( (SubeventType == XmlPullParser.START_TAG) &&
												(m_XmlPullParser.getName().equals("size" ) ) ){
											try{
												dImage.m_nImageSize = Integer.parseInt(m_XmlPullParser.nextText());
											}catch(NumberFormatException e){
												dImage.m_nImageSize = 0;
											}
										}
									}
								}
							}
						}
						//次データ
						eventType = m_XmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					// An error midway discards every pamphlet parsed so far.
					arySyukin = null;
				} catch (IOException e) {
					e.printStackTrace();
					arySyukin = null;
				}
			}
		}
		else{
			arySyukin = null;
		}
		return arySyukin;
	}

}
