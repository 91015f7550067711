/*
 * Holds the base URL of the HTTP server as one constant.
 */
package eda.shopapp.app.vanity.server;

/**
 *	サーバー情報
 *	
 *	@ingroup SUB_VANITY_REGIST
 *	
 */
public final class ServerInfo {
	public static final String HTTP_SERVER_URL = "http://service.example/";
}
