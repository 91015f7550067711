package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.FileReader;
import java.net.URLEncoder;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the vanity screens: what ResourceManager keeps, the vanity button, the query sent. */
@RunWith(RobolectricTestRunner.class)
public class VanityRulesTest {

	@Test
	public void passCodeKeptAcrossRestart() throws Exception {
		Application app = AppHost.boot();
		ResourceManager.GetInstance().Initialize(app);
		ResourceManager.GetInstance().GetPreferenceData().strPassCode = "vip7777";
		ResourceManager.GetInstance().CommitPreferenceData();

		ResourceManager.GetInstance().Release();	// the process ends; the next start loads again
		ResourceManager.GetInstance().Initialize(app);
		assertEquals("vip7777", ResourceManager.GetInstance().GetPreferenceData().strPassCode);
	}

	@Test
	public void answersClearedForNewQuestionVersionStayCleared() throws Exception {
		Application app = AppHost.boot();
		ResourceManager.GetInstance().Initialize(app);
		ResourceManager.StPreferenceData data = ResourceManager.GetInstance().GetPreferenceData();
		data.m_strAccountName = "太郎";
		data.m_sSex = ResourceManager.SEX_MALE;
		data.m_strQuestionVersion = "old";
		data.m_strAnswerArray.add("11");
		data.m_strAnswerLikeArray.add("61");
		ResourceManager.GetInstance().CommitPreferenceData();

		// the main menu meets the server's newer question list and clears the answers;
		// the vanity button loads again: no answers, so the profile and not the matching screen 8
		assertEquals(Activity_Vanity_Profile.class, VanitySignUpTest.click(AppHost.mainMenu(), R.id.Button_vanity).getClass());
		assertTrue(ResourceManager.GetInstance().GetPreferenceData().m_strAnswerLikeArray.isEmpty());
	}

	@Test
	public void encodedQueryReachesServerOnce() throws Exception {
		AppHost.boot();
		Properties props = new Properties();
		try (FileReader reader = new FileReader("stubs/data/vanity.properties")) {
			props.load(reader);
		}
		// the member registration's query, encoded by its caller
		String strURL = String.format("https://vendor.example/api/vanity/regist.php?type=1&passcode=%s&name=%s&mail=%s&phone=%s",
				URLEncoder.encode(props.getProperty("vip"), "UTF-8"), URLEncoder.encode("山田 花子", "UTF-8"),
				URLEncoder.encode("hanako@example.com", "UTF-8"), URLEncoder.encode("090-1234-5678", "UTF-8"));
		String strMemberID = get(strURL);
		assertEquals("山田 花子様 1回目のご来店です", get("http://vendor.example/api/vanity/check.php?memid=" + strMemberID));
	}

	private static String get(String strURL) {
		final String[] aryResult = new String[1];
		new HttpConnection(new HttpConnection.ResponseCallback() {
			public void onSuccess(HttpConnection.StResponseData result) { aryResult[0] = result.m_strResult; }
			public void onFailed(HttpConnection.StResponseData result) { aryResult[0] = "failed"; }
		}).RequestExecute_Sync(strURL);
		return aryResult[0];
	}
}
