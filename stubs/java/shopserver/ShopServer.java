/*
 * Stand-in for the shop's server: the content API (menu, module contents, news, pictures, push
 * ids), the vanity matching API and the VIP / Cute pass API that the app calls. It answers every
 * host name of stubs/hosts on 127.0.0.1, port 80 (http) and 443 (https, with a certificate for
 * shopapp.example, vendor.example and service.example made at start by keytool), and routes by
 * path alone. It answers from the data under stubs/data and from what earlier calls stored (kept
 * in memory for the life of the JVM).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShopServer implements HttpHandler {
	/** JVM-wide mark of a started server (the class may be loaded by several class loaders). */
	private static final String STARTED = "shopserver.started";
	private static final String PASS = "changeit";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter MEET = DateTimeFormatter.ofPattern("yyyy/MM/dd/HH/mm");

	private static class Account {
		int m_nID; int m_nSex; String m_strName;
		Set<String> m_setAnswer = new HashSet<>();
		Account m_partner; String m_strCard; LocalDateTime m_timeMeet;
	}
	private static class Member { String m_strName; int m_nVisit; }
	private record Reply(int nStatus, String strType, byte[] body) {}

	private final File m_dirData;
	private final Map<String, List<String>> m_mapRegID = new HashMap<>();
	private final List<Account> m_aryAccount = new ArrayList<>();
	private final List<Member> m_aryMember = new ArrayList<>();
	private final Random m_random = new Random();

	private ShopServer(File dirData) {
		m_dirData = dirData;
	}

	/** Starts the server once per JVM; later calls, from any class loader, do nothing. */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty(STARTED) != null) return;
			try {
				ShopServer handler = new ShopServer(new File(System.getProperty("shopserver.data", "stubs/data")));
				InetAddress addr = InetAddress.getByName("127.0.0.1");
				SSLContext context = MakeSSLContext();
				HttpServer http;
				try {
					http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
				} catch (BindException e) {
					// Another JVM on this machine serves already, with the same certificate.
					System.setProperty(STARTED, "elsewhere");
					return;
				}
				HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(context));
				http.createContext("/", handler);
				https.createContext("/", handler);
				// Started from a daemon thread, the servers' threads are daemons too: a JVM that
				// runs the app or its tests ends when its own work is done.
				Thread starter = new Thread(() -> { http.start(); https.start(); });
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException("shop server stand-in did not start", e);
			}
			System.setProperty(STARTED, "true");
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("shop server stand-in: http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();	// serve until the process is stopped
	}

	/**
	 * Makes a self-signed certificate for shopapp.example, vendor.example and service.example with
	 * keytool (once a machine, kept in the temp folder) and returns the context that serves it; the
	 * JVM's trust store becomes the JDK's CA certificates plus this certificate.
	 */
	private static SSLContext MakeSSLContext() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "shopserver");
		File fileKey = new File(dir, "server-hosts3.p12");
		File fileTrust = new File(dir, "trust-hosts3.p12");
		dir.mkdirs();
		if (!fileKey.exists()) {
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "shopapp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=shopapp.example", "-ext", "SAN=dns:shopapp.example,dns:vendor.example,dns:service.example",
					"-storetype", "PKCS12", "-keystore", fileKey.getPath(), "-storepass", PASS)
					.redirectErrorStream(true).start();
			String strOut = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0) throw new IOException("keytool: " + strOut);
		}

		KeyStore keyStore = KeyStore.getInstance(fileKey, PASS.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);

		KeyStore trust = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), PASS.toCharArray());
		trust.setCertificateEntry("shopapp.example", keyStore.getCertificate("shopapp"));
		if (!fileTrust.exists()) {
			try (OutputStream out = Files.newOutputStream(fileTrust.toPath())) {
				trust.store(out, PASS.toCharArray());
			}
		}
		System.setProperty("javax.net.ssl.trustStore", fileTrust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Map<String, List<String>> mapParam = new HashMap<>();
			AddParams(mapParam, exchange.getRequestURI().getRawQuery());
			AddParams(mapParam, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (this) {
				reply = Route(exchange.getRequestURI().getPath(), mapParam);
			}
		} catch (Exception e) {
			reply = Text(500, e.toString());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.strType());
		exchange.sendResponseHeaders(reply.nStatus(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body());
		}
	}

	/** Query string or form body (UTF-8): each key keeps all its values, as answer_id[] needs. */
	private static void AddParams(Map<String, List<String>> mapParam, String strPairs) {
		if (strPairs == null || strPairs.isEmpty()) return;
		for (String strPair : strPairs.split("&")) {
			int nEq = strPair.indexOf('=');
			String strKey = URLDecoder.decode(nEq < 0 ? strPair : strPair.substring(0, nEq), StandardCharsets.UTF_8);
			String strValue = nEq < 0 ? "" : URLDecoder.decode(strPair.substring(nEq + 1), StandardCharsets.UTF_8);
			mapParam.computeIfAbsent(strKey, k -> new ArrayList<>()).add(strValue);
		}
	}

	private static String One(Map<String, List<String>> mapParam, String strKey) {
		List<String> aryValue = mapParam.get(strKey);
		return aryValue == null ? "" : aryValue.get(0);
	}

	private Reply Route(String strPath, Map<String, List<String>> p) throws Exception {
		switch (strPath) {
		case "/api/modules2.php":			return Xml(GetMenu(One(p, "appid")));
		case "/api/contents.php": {
			File file = AppFile(One(p, "appid"), One(p, "modid"));
			return Xml(file == null ? new byte[0] : Files.readAllBytes(file.toPath()));
		}
		case "/api/registration-gcm.php":	return Text(200, RegistPush(One(p, "appid"), One(p, "regid")));
		case "/vanity/question_list.json":
			return new Reply(200, "application/json; charset=UTF-8", Files.readAllBytes(new File(m_dirData, "question_list.json").toPath()));
		case "/vanity/user.php":			return Text(200, RegistAccount(One(p, "sex"), One(p, "name")));
		case "/vanity/answer.php":			return Text(200, StoreAnswers(One(p, "account_id"), p.get("answer_id[]")));
		case "/vanity/check.php":			return Text(200, CheckMatch(One(p, "account_id")));
		case "/api/vanity/passcode.php":	return Text(200, CheckPassCode(One(p, "passcode")));
		case "/api/vanity/regist.php":		return RegistMember(One(p, "type"), One(p, "passcode"), One(p, "name"));
		case "/api/vanity/check.php":		return CountVisit(One(p, "memid"));
		}
		File fileImage = new File(m_dirData, strPath);
		if (strPath.matches("/img/[\\w.-]+\\.png") && fileImage.isFile()) {
			return new Reply(200, "image/png", Files.readAllBytes(fileImage.toPath()));
		}
		return Text(404, "");
	}

	private static Reply Xml(byte[] body) {
		return new Reply(200, "text/xml; charset=UTF-8", body);
	}

	private static Reply Text(int nStatus, String strBody) {
		return new Reply(nStatus, "text/plain; charset=UTF-8", strBody.getBytes(StandardCharsets.UTF_8));
	}

	/** The data file stubs/data/APPID/NAME.xml, or null when there is none. */
	private File AppFile(String strAppID, String strName) {
		if (!strAppID.matches("\\w+") || !strName.matches("\\w+")) return null;
		File file = new File(m_dirData, strAppID + "/" + strName + ".xml");
		return file.isFile() ? file : null;
	}

	private static String FileTime(File file) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(file.lastModified()), ZoneId.systemDefault()).format(TIME);
	}

	/** The menu file with ctime and utime set to now and each module's content file time. */
	private byte[] GetMenu(String strAppID) throws Exception {
		File fileMenu = AppFile(strAppID, "modules");
		if (fileMenu == null) return new byte[0];
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileMenu);
		String strNow = LocalDateTime.now().format(TIME);
		doc.getDocumentElement().setAttribute("ctime", strNow);
		NodeList aryModule = doc.getElementsByTagName("module");
		for (int nIndex = 0; nIndex < aryModule.getLength(); nIndex++) {
			Element module = (Element) aryModule.item(nIndex);
			File fileContent = AppFile(strAppID, module.getAttribute("modid"));
			module.setAttribute("utime", strNow);
			Element lastModified = doc.createElement("lastmodified");
			lastModified.setTextContent(FileTime(fileContent != null ? fileContent : fileMenu));
			module.appendChild(lastModified);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}

	private String RegistPush(String strAppID, String strRegID) {
		if (AppFile(strAppID, "modules") == null || strRegID.isEmpty()) return "-1";
		List<String> aryRegID = m_mapRegID.computeIfAbsent(strAppID, k -> new ArrayList<>());
		if (!aryRegID.contains(strRegID)) aryRegID.add(strRegID);
		return String.valueOf(aryRegID.indexOf(strRegID) + 1);
	}

	private String RegistAccount(String strSex, String strName) {
		if (!strSex.matches("[12]") || strName.isEmpty()) return "-1";
		Account account = new Account();
		account.m_nID = m_aryAccount.size() + 1;
		account.m_nSex = Integer.parseInt(strSex);
		account.m_strName = strName.replace("\"", "");	// the app splits the match answer on quotes
		m_aryAccount.add(account);
		return String.valueOf(account.m_nID);
	}

	private Account FindAccount(String strID) {
		for (Account account : m_aryAccount) {
			if (String.valueOf(account.m_nID).equals(strID)) return account;
		}
		return null;
	}

	/** Ends a pairing on both sides. */
	private static void Unpair(Account account) {
		if (account.m_partner != null) account.m_partner.m_partner = null;
		account.m_partner = null;
	}

	/** New answers start a new search: the account's pairing ends. "-1" is an unanswered question. */
	private String StoreAnswers(String strAccountID, List<String> aryAnswer) {
		Account account = FindAccount(strAccountID);
		if (account == null) return "-1";
		account.m_setAnswer = new HashSet<>(aryAnswer == null ? List.of() : aryAnswer);
		account.m_setAnswer.remove("-1");
		Unpair(account);
		return String.valueOf(account.m_setAnswer.size());
	}

	/**
	 * Pairs the account with the free account of the other sex that shares the most answers (at
	 * least one). A pairing holds until an hour after its meeting time, when the app gives up.
	 */
	private String CheckMatch(String strAccountID) throws IOException {
		Account account = FindAccount(strAccountID);
		if (account == null) return "-1";
		LocalDateTime now = LocalDateTime.now();
		for (Account other : m_aryAccount) {
			if (other.m_partner != null && now.isAfter(other.m_timeMeet.plusHours(1))) Unpair(other);
		}
		if (account.m_partner == null) {
			Account best = null;
			int nBest = 0;
			for (Account other : m_aryAccount) {
				if (other.m_nSex == account.m_nSex || other.m_partner != null) continue;
				Set<String> setShared = new HashSet<>(other.m_setAnswer);
				setShared.retainAll(account.m_setAnswer);
				if (setShared.size() > nBest) {
					best = other;
					nBest = setShared.size();
				}
			}
			if (best == null) return "-1";
			account.m_partner = best;
			best.m_partner = account;
			account.m_strCard = best.m_strCard = String.format("%c%02d.png", "cdhs".charAt(m_random.nextInt(4)), 1 + m_random.nextInt(13));
			account.m_timeMeet = best.m_timeMeet = now.truncatedTo(ChronoUnit.MINUTES).plusMinutes(30);
		}
		return String.format("{\"card\":\"%s\",\"name\":\"%s\",\"place\":\"%s\",\"time\":\"%s\"}", account.m_strCard,
				account.m_partner.m_strName, LoadVanity().getProperty("place"), account.m_timeMeet.format(MEET));
	}

	private Properties LoadVanity() throws IOException {
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(new File(m_dirData, "vanity.properties").toPath())) {
			props.load(reader);
		}
		return props;
	}

	/** 1 for the VIP pass code, 2 for the Cute pass code, 0 for any other. */
	private String CheckPassCode(String strPassCode) throws IOException {
		Properties props = LoadVanity();
		return strPassCode.equals(props.getProperty("vip")) ? "1" : strPassCode.equals(props.getProperty("cute")) ? "2" : "0";
	}

	private Reply RegistMember(String strType, String strPassCode, String strName) throws IOException {
		if (!strType.matches("[12]") || !CheckPassCode(strPassCode).equals(strType) || strName.isEmpty()) {
			return Text(403, "-1");
		}
		Member member = new Member();
		member.m_strName = strName;
		m_aryMember.add(member);
		return Text(200, String.valueOf(m_aryMember.size()));
	}

	private Reply CountVisit(String strMemID) {
		if (!strMemID.matches("\\d+") || Integer.parseInt(strMemID) < 1 || Integer.parseInt(strMemID) > m_aryMember.size()) {
			return Text(404, "-1");
		}
		Member member = m_aryMember.get(Integer.parseInt(strMemID) - 1);
		member.m_nVisit++;
		return Text(200, String.format("%s様 %d回目のご来店です", member.m_strName, member.m_nVisit));
	}
}
