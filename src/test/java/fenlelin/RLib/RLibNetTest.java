/*
 * Runs the library's HTTP, cookie, file and zip helpers against ShopServer, which setUp starts
 * before every test, and against files the tests write under the app's cache dir. execute turns
 * alternating name and value strings into form pairs and sends one request through the shared
 * RHttpRequest; the reader methods then pull status, headers, body or a number from the response
 * it returns. Expected bytes come from files in stubs/data. The zip tests build small archives,
 * unpack them on a background task and read the output files back.
 */
package fenlelin.RLib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import fenlelin.RLib.RHttp.RHttpRequest;
import fenlelin.RLib.RHttp.Doc.DocRHttpRequest;
import fenlelin.RLib.RHttp.Doc.DocRHttpResponse;
import eda.shopapp.app.vanity.AppHost;
import shopserver.ShopServer;

/** The library's network and file calls against the shop server stand-in and files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class RLibNetTest {
	private static final String SHOP = "http://shopapp.example/";
	/**
	 * Robolectric's application, fetched in setUp, is the context for requests, files and the
	 * debuggable flag.
	 */
	private Application app;
	/**
	 * One helper serves every request in a test; the reader methods are called on it with each
	 * returned response.
	 */
	private final RHttpRequest http = new RHttpRequest();

	@Before
	public void setUp() {
		ShopServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads an expected file from stubs/data relative to the working directory.
	 */
	private static byte[] data(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/data", name).toPath());
	}

	/**
	 * Reads a stream fully and closes it, decoding with the platform charset.
	 */
	private static String text(InputStream in) throws Exception {
		try (InputStream s = in) {
			return new String(s.readAllBytes(), Charset.defaultCharset());
		}
	}

	private DocRHttpResponse execute(String url, int type, String... form) {
		ArrayList<org.apache.http.NameValuePair> pairs = new ArrayList<>();
		// form holds name, value, name, value..., so its length must be even; each step takes two
		// entries.
		for (int i = 0; i < form.length; i += 2) pairs.add(new BasicNameValuePair(form[i], form[i + 1]));
		// Returns null when no response arrives, as the unknown-host case below shows.
		return http.RHttpRequestExecute(new DocRHttpRequest(app, url, pairs, "sid=1"), type);
	}

	@Test
	public void httpRequestGetPostStatusBodyHeaders() throws Exception {
		DocRHttpResponse res = execute(SHOP + "vanity/question_list.json", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_GET);
		assertEquals(200, res.mhttpResponse.getStatusLine().getStatusCode());
		// names match as sent: the stand-in (JDK HttpServer) sends "Content-type"
		assertEquals("application/json; charset=UTF-8",
				http.GetHeaderFromResponseInfo(res, new String[] { "Content-type" })[0].getValue());
		// the body is decoded with the platform charset, as on the phone
		assertEquals(new String(data("question_list.json"), Charset.defaultCharset()), http.GetStringFromResponseInfo(res));

		res = execute(SHOP + "api/modules2.php", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_POST, "appid", "1");
		// The POST answer is checked only for one attribute, catid="information".
		assertTrue(text(http.GetInputStremFromResponseInfo(res)).contains("catid=\"information\""));
		res = execute(SHOP + "img/shop.png", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_GET);
		// The image is compared byte for byte, so the stream is read raw, not as text.
		assertArrayEquals(data("img/shop.png"), http.GetInputStremFromResponseInfo(res).readAllBytes());
		res = execute(SHOP + "api/registration-gcm.php", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_POST, "appid", "1", "regid", "rlib");
		// The registration answer is read as an integer; any value of 1 or more passes.
		assertTrue(http.GetIntFromResponseInfo(res) >= 1);

		// a missing page: no body, no headers; an unknown host: no response
		res = execute(SHOP + "none.php", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_GET);
		assertEquals(404, res.mhttpResponse.getStatusLine().getStatusCode());
		assertEquals("", http.GetStringFromResponseInfo(res));
		assertNull(http.GetHeaderFromResponseInfo(res, new String[] { "Content-type" }));
		// execute itself returns null here, so no reader is called on it.
		assertNull(execute("http://nohost.example/", RHttpRequest.RHTTPREQUEST_REQUEST_TYPE_GET));
	}

	@Test
	public void httpRequestKeepsFirstSetCookie() {
		// the stand-in sets no cookie: the response carries the Set-Cookie headers a server would send
		DocRHttpResponse res = new DocRHttpResponse(app, SHOP + "vanity/");
		// A bare response built by hand; with no Set-Cookie header the reader gives null.
		res.mhttpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		assertNull(http.GetCookieFromResponseInfo(res));
		res.mhttpResponse.addHeader("Set-Cookie", "sid=abc");
		res.mhttpResponse.addHeader("Set-Cookie", "lang=ja");
		// With two Set-Cookie headers only the first is returned, and SetCookie stores that one
		// value in CookieManager under the response's URL.
		assertEquals("sid=abc", http.GetCookieFromResponseInfo(res).getValue());
		http.SetCookieFromResponseInfo(res);
		assertEquals("sid=abc", CookieManager.getInstance().getCookie(SHOP + "vanity/"));
	}

	@Test
	public void httpServerRequestTextAndImage() throws Exception {
		// RHttpServerRequest keeps its last result: requestText and requestImage return the
		// status, and getResText or getResBitmap read what was kept.
		RHttpServerRequest req = new RHttpServerRequest();
		assertEquals(200, req.requestText(SHOP + "vanity/question_list.json"));
		// This body is decoded as UTF-8, unlike the platform-charset reader above.
		assertEquals(new String(data("question_list.json"), "UTF-8"), req.getResText());
		assertEquals(404, req.requestText(SHOP + "none.php"));
		// A 404 after a good request leaves empty text, so the earlier body is not kept.
		assertEquals("", req.getResText());
		assertEquals(200, req.requestImage(SHOP + "img/shop.png"));
		assertEquals(96, req.getResBitmap().getWidth());
		// An unknown host returns the UNKNOWN_HOST constant instead of an HTTP status, and the
		// bitmap from the earlier request is cleared to null.
		assertEquals(RHttpServerRequest.UNKNOWN_HOST, req.requestImage("http://nohost.example/a.png"));
		assertNull(req.getResBitmap());
	}

	@Test
	public void fileOperaterCopiesFilesAndDownloads() throws Exception {
		RFileOperater file = new RFileOperater(app);
		String dir = app.getCacheDir() + "/rf";
		// The in folder is not made beforehand, so GetOutputStream has to create it for the write
		// to land.
		try (FileOutputStream out = file.GetOutputStream(dir + "/in", "a.txt")) {
			out.write("abc".getBytes());
		}
		assertTrue(file.IsFileExist(dir + "/in/a.txt"));
		assertTrue(file.CopyFile(dir + "/in", "a.txt", dir + "/out", "b.txt"));
		assertEquals("abc", text(file.GetInputStream(dir + "/out", "b.txt")));
		// Copying onto an existing file still succeeds and leaves the same content.
		assertTrue(file.CopyFile(dir + "/in", "a.txt", dir + "/out", "b.txt"));	// over the earlier copy
		assertEquals("abc", text(file.GetInputStream(dir + "/out", "b.txt")));
		// A missing source returns false and creates no target file.
		assertFalse(file.CopyFile(dir + "/in", "none.txt", dir + "/out", "c.txt"));
		assertFalse(file.IsFileExist(dir + "/out/c.txt"));

		assertTrue(file.CopyFileFromWeb(SHOP + "img/shop.png", dir + "/img", "shop.png"));
		// The one-argument GetInputStream takes the full path.
		assertArrayEquals(data("img/shop.png"), file.GetInputStream(dir + "/img/shop.png").readAllBytes());
		// A missing image on the server gives false.
		assertFalse(file.CopyFileFromWeb(SHOP + "img/none.png", dir + "/img", "none.png"));

		try (FileOutputStream out = file.GetOutputStreamFromPackageFilesDir("p.txt")) {
			out.write("xyz".getBytes());
		}
		assertEquals("xyz", text(file.GetInputStreamFromPackageFilesDir("p.txt")));
		// The database folder is built from the package name under /data/data.
		assertEquals("/data/data/" + app.getPackageName() + "/databases", file.GetDBFolderPath(app));
	}

	@Test
	public void zipFileUnzipsFromPathAndUrlThenClosesDialog() throws Exception {
		File dir = new File(app.getCacheDir(), "zip");
		dir.mkdirs();
		File zip = new File(dir, "a.zip");
		String[] names = { "one.txt", "two.txt" };
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RZipFile rzip = new RZipFile(activity);
		// RZipFileControl is an inner class, so each is made from the rzip instance; byPath keeps
		// the default path type.
		RZipFile.RZipFileControl byPath = rzip.new RZipFileControl();
		byPath.m_strZipFilePath = zip.getPath();
		byPath.m_strOutputDirPath = dir + "/path";
		// the stand-in serves no zip: the URL is the zip's file: URL
		RZipFile.RZipFileControl byUrl = rzip.new RZipFileControl();
		byUrl.m_nZipFilePathType = RZipFile.RZIPFILE_PATH_TYPE_URL;
		byUrl.m_strZipFilePath = zip.toURI().toString();
		byUrl.m_strOutputDirPath = dir + "/url";

		// With the flag on, timing lines tagged Install are written; four of them are counted
		// below.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;	// its timing log on
		// UnZipping shows a progress dialog at once and unpacks both controls in the background;
		// the dialog closes when done, which is what waitFor polls for.
		rzip.UnZipping("解凍中", new ArrayList<>(Arrays.asList(byPath, byUrl)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AppHost.waitFor(() -> !dialog.isShowing(), 10000);
		assertEquals(4, ShadowLog.getLogsForTag("Install").size());
		for (ShadowLog.LogItem time : ShadowLog.getLogsForTag("Install")) {
			assertTrue(time.msg, time.msg.matches("Install(Pre|Main) 処理時間 = \\d+ millsecond"));
		}
		// Each control unpacks into its own folder with the same entry names and contents.
		for (String out : new String[] { "path/", "url/" }) {
			for (String name : names) assertEquals(name, new String(Files.readAllBytes(new File(dir, out + name).toPath())));
		}
	}

	/**
	 * Writes a one-entry zip whose entry name is also its content, then runs AsyncDownLoad
	 * directly and blocks on get for its integer result.
	 */
	private static int unzip(RZipFile rzip, File dir, String entry) throws Exception {
		File zip = new File(dir, "e.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(entry.getBytes());
		}
		RZipFile.RZipFileControl control = rzip.new RZipFileControl();
		control.m_strZipFilePath = zip.getPath();
		control.m_strOutputDirPath = dir + "/out";
		// The result is 0 on success and -1 on a refused entry, as the test below checks.
		return rzip.new AsyncDownLoad("解凍中", new ArrayList<>(Arrays.asList(control))).execute().get();
	}

	@Test
	public void zipFileReportsSuccessAndKeepsEntriesInOutputDir() throws Exception {
		File dir = new File(app.getCacheDir(), "zip");
		dir.mkdirs();
		RZipFile rzip = new RZipFile(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(0, unzip(rzip, dir, "a.txt"));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "out/a.txt").toPath())));
		// an entry whose name leaves the output folder is refused
		assertEquals(-1, unzip(rzip, dir, "../x"));
		// Nothing is written one level above out.
		assertFalse(new File(dir, "x").exists());
	}
}
