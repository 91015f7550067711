/*
 * Covers the vanity matching flow against the app server. screen8 prepares a signed-up user: it
 * gets a server account through register, picks answers through answers, commits them through
 * ResourceManager and places the phone at the shop's coordinates. match taps Matching on 8, idles
 * past 9's five seconds and returns the result screen. The first test registers a partner with
 * identical answers and follows 11ok, 12 and the card screen back to 8, comparing them with the
 * partner's reply from check.php. The second leaves the answers unset. The third checks that 11ok,
 * 9 and 10 ask the server without blocking.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Vanity matching from screen 8 at the shop to the partner's card, and to 11ng with no partner. */
@RunWith(RobolectricTestRunner.class)
public class VanityMatchingTest {

	/** An account made on the server the way screen 4 makes it; returns its id. */
	private static String register(int nSex, String strName) throws Exception {
		// The reply is trimmed so surrounding whitespace or a line break does not end up in the
		// id.
		return CHttpConectionUtility.Conection(String.format("http://app-server.example/vanity/user.php?sex=%d&name=%s&token=",
				nSex, URLEncoder.encode(strName, "UTF-8"))).trim();
	}

	/** The first answer of each question, or "-1" for each when the user left them unanswered. */
	private static List<String> answers(List<ResourceManager.StQuestion> aryQuestion, boolean bAnswered) {
		List<String> aryID = new ArrayList<String>();
		// Each question adds exactly one entry, so the list lines up with the questions by
		// position; with bAnswered true, get(0) needs every question to have at least one answer.
		for (ResourceManager.StQuestion stQuestion : aryQuestion) aryID.add(bAnswered ? stQuestion.m_stAnswer.get(0).m_strID : "-1");
		return aryID;
	}

	/** Signed up earlier (server account, answers saved), the vanity button opens 8, the phone stands at the shop. */
	private static Activity screen8(int nSex, String strName, boolean bAnswered) throws Exception {
		Activity menu = AppHost.mainMenu();
		ResourceManager rm = ResourceManager.GetInstance();
		ResourceManager.StPreferenceData data = rm.GetPreferenceData();
		data.m_sSex = nSex;
		data.m_strAccountName = strName;
		data.m_strAccountID = register(nSex, strName);
		// nSex == 1 selects the male question lists, and any other value selects the female ones,
		// for both the own and the ideal-partner answers.
		data.m_strAnswerArray.addAll(answers(nSex == 1 ? rm.GetQuestionMale() : rm.GetQuestionFemale(), bAnswered));
		data.m_strAnswerLikeArray.addAll(answers(nSex == 1 ? rm.GetQuestionMale_Like() : rm.GetQuestionFemale_Like(), bAnswered));
		// The data is committed before the vanity button is tapped, so the screens opened next see
		// this account and its answers.
		rm.CommitPreferenceData();

		Activity eight = VanitySignUpTest.click(menu, R.id.Button_vanity);
		assertEquals(Activity_Vanity_8.class, eight.getClass());
		LocationManager lm = (LocationManager) eight.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(ApplicationInfo.LATITUDE);
		here.setLongitude(ApplicationInfo.LONGITUDE);
		// Placing the fix exactly at ApplicationInfo's shop coordinates, stamped with the current
		// time, makes it a fresh position at zero distance from the shop.
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		return eight;
	}

	/** Matching on 8, then the result screen after 9's five seconds. */
	private static Activity match(Activity eight) throws Exception {
		assertEquals(Activity_Vanity_9.class, VanitySignUpTest.click(eight, R.id.Button_Matching).getClass());
		// Idling the paused main looper by five seconds runs 9's delayed step, which starts the
		// result screen; without it next would have nothing to return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return AppHost.next(10000);
	}

	private static String text(Activity activity, int nID) {
		return ((TextView) activity.findViewById(nID)).getText().toString();
	}

	@Test
	public void matchShowsPartnerDetailsAndCardThenBackTo8() throws Exception {
		Activity eight = screen8(ResourceManager.SEX_MALE, "太郎", true);
		ResourceManager.StPreferenceData data = ResourceManager.GetInstance().GetPreferenceData();
		String strPartner = register(ResourceManager.SEX_FEMALE, "花子");
		StringBuilder strAnswers = new StringBuilder();
		// The partner gets the very same own and ideal answer ids as repeated answer_id[]
		// parameters, so the two accounts share every answer.
		for (String strID : data.m_strAnswerArray) strAnswers.append("&answer_id[]=").append(strID);
		for (String strID : data.m_strAnswerLikeArray) strAnswers.append("&answer_id[]=").append(strID);
		CHttpConectionUtility.Conection("http://app-server.example/vanity/answer.php?account_id=" + strPartner + strAnswers);

		Activity ok = match(eight);
		assertEquals(Activity_Vanity_11ok.class, ok.getClass());
		Activity twelve = VanitySignUpTest.click(ok, R.id.Button_Next);
		// the partner's side of the same match on the server: card, our name, place, time
		String[] aryServer = CHttpConectionUtility.Conection("http://app-server.example/vanity/check.php?account_id=" + strPartner).split("\"");
		assertEquals("太郎", aryServer[7]);
		assertEquals("花子", text(twelve, R.id.TextView_Name));
		assertEquals(aryServer[11], text(twelve, R.id.TextView_Place));
		// The time is slash-separated with the hour at index 3 and the minute at 4, so five parts
		// ending in 21 and 07 must show as 21:07.
		String[] aryTime = aryServer[15].split("/");
		assertEquals(aryTime[3] + ":" + aryTime[4], text(twelve, R.id.TextView_Time));
		// A short idle lets the screen fill in its minutes-left field before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int nMin = Integer.parseInt(text(twelve, R.id.TextView_Min));
		assertTrue("minutes left " + nMin, nMin >= 0 && nMin <= 30);

		Activity card = VanitySignUpTest.click(twelve, R.id.Button_Next);
		assertEquals(Activity_Vanity_13male.class, card.getClass());
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) card.findViewById(R.id.ImageView_Card)).getDrawable();
		// The card file name loses its .png suffix to become a drawable resource name, and the
		// shown bitmap must have been decoded from that resource.
		int nCardID = card.getResources().getIdentifier(aryServer[3].replace(".png", ""), "drawable", card.getPackageName());
		assertEquals(nCardID, shadowOf(drawable.getBitmap()).getCreatedFromResId());

		card.findViewById(R.id.Button_Check).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Activity_Vanity_8.class, AppHost.next(10000).getClass());
		// Confirming the check dialog empties the stored match card before the return to 8.
		assertEquals("", ResourceManager.GetInstance().GetPreferenceData().strMatchCard);
	}

	@Test
	public void noPartnerLeadsTo11ngThenBackTo8() throws Exception {
		// nothing answered: no account on the server can share an answer with this one
		Activity ng = match(screen8(ResourceManager.SEX_FEMALE, "良子", false));
		// With every answer left at -1 the match fails and 11ng is shown, whose Next leads back to
		// 8.
		assertEquals(Activity_Vanity_11ng.class, ng.getClass());
		assertEquals(Activity_Vanity_8.class, VanitySignUpTest.click(ng, R.id.Button_Next).getClass());
	}

	@Test
	public void matchChecksAnswerAfterScreenStepReturns() throws Exception {
		Application app = AppHost.boot();
		ResourceManager rm = ResourceManager.GetInstance();
		rm.Initialize(app);
		rm.GetPreferenceData().m_strAccountID = register(ResourceManager.SEX_MALE, "次郎");
		rm.GetPreferenceData().m_bMatchCheck = true;
		rm.CommitPreferenceData();
		// The user and a newly registered partner both answer the same id x1, so the server has a
		// match for this account.
		for (String strID : new String[] { rm.GetPreferenceData().m_strAccountID, register(ResourceManager.SEX_FEMALE, "春子") }) {
			CHttpConectionUtility.Conection("http://app-server.example/vanity/answer.php?answer_id[]=x1&account_id=" + strID);
		}

		// 11ok and 9 ask the server when created, 10 on Next: the screen's step returns first,
		// the answer is taken on the UI thread afterwards
		Robolectric.buildActivity(Activity_Vanity_11ok.class).create();
		// The flag is still set right after create, so the server check has not run during
		// creation itself; the wait below then sees it cleared.
		assertTrue(rm.GetPreferenceData().m_bMatchCheck);
		AppHost.waitFor(() -> !rm.GetPreferenceData().m_bMatchCheck, 10000);
		// m_bMatch is reset first so that only 9's own check can set it again.
		rm.GetPreferenceData().m_bMatch = false;
		Robolectric.buildActivity(Activity_Vanity_9.class).create();
		assertFalse(rm.GetPreferenceData().m_bMatch);
		AppHost.waitFor(() -> rm.GetPreferenceData().m_bMatch, 10000);
		AppHost.start(new Intent(app, Activity_Vanity_10.class)).findViewById(R.id.Button_Next).performClick();
		// The tap on 10's Next starts nothing at once; the result screen arrives later, once the
		// check has come back.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(Activity_Vanity_11ok.class, AppHost.next(10000).getClass());
	}
}
