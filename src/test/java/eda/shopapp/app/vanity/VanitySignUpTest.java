package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Vanity sign-up from the main menu's vanity button to the profile, and the profile edit. */
@RunWith(RobolectricTestRunner.class)
public class VanitySignUpTest {

	static Activity click(Activity activity, int nID) throws Exception {
		activity.findViewById(nID).performClick();
		return AppHost.next(10000);
	}

	/** Picks answer nAnswer (0-based) of question nRow in a list of question rows. */
	static void answer(Activity activity, int nList, int nRow, int nAnswer) {
		((ViewGroup) activity.findViewById(nList)).getChildAt(nRow).findViewById(R.id.Layout_Select).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(nAnswer);
	}

	@Test
	public void signUpToProfileWithServerAccountThenEdit() throws Exception {
		Activity menu = AppHost.mainMenu();
		Activity about = click(menu, R.id.Button_vanity);
		assertEquals(Activity_Vanity_About.class, about.getClass());
		// no account yet: About alone, no second screen behind it
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity four = click(click(about, R.id.Button_Next), R.id.Button_Next);
		((EditText) four.findViewById(R.id.EditText_Name)).setText("山田 太郎");
		four.findViewById(R.id.Button_Next).performClick();
		// the account is made off the UI thread: the tap returns before the server answers
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Activity five = AppHost.next(10000);
		ResourceManager.StPreferenceData data = ResourceManager.GetInstance().GetPreferenceData();
		String strAccountID = data.m_strAccountID;
		assertTrue(strAccountID, strAccountID.matches("[1-9]\\d*"));
		// the server knows the account it made (an unknown id is answered -1)
		assertNotEquals("-1", CHttpConectionUtility.Conection("http://app-server.example/vanity/answer.php?account_id=" + strAccountID));

		List<ResourceManager.StQuestion> aryQuestion = ResourceManager.GetInstance().GetQuestionMale();
		assertTrue(AppHost.texts(five).contains("Ｑ1 " + aryQuestion.get(0).m_strQuestion));
		for (int nRow = 0; nRow < aryQuestion.size(); nRow++) answer(five, R.id.Layout_Question, nRow, 0);
		Activity six = click(five, R.id.Button_Next);
		for (int nRow = 0; nRow < ResourceManager.GetInstance().GetQuestionMale_Like().size(); nRow++) answer(six, R.id.Layout_Question, nRow, 0);
		click(six, R.id.Button_Next);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity eight = AppHost.next(10000);
		assertEquals(Activity_Vanity_8.class, eight.getClass());

		Activity profile = click(eight, R.id.Button_Profile);
		List<String> texts = AppHost.texts(profile);
		assertTrue(texts.toString(), texts.contains("山田 太郎") && texts.contains(aryQuestion.get(0).m_stAnswer.get(0).m_strText));

		// edit: another answer to Q1, then through the ideal questions, which save
		answer(profile, R.id.Layout_MyProfile, 0, 1);
		Activity edit = click(profile, R.id.Button_Next);
		assertEquals(Activity_Vanity_6.class, edit.getClass());
		click(edit, R.id.Button_Next);
		ResourceManager.GetInstance().LoadPreferenceData();
		data = ResourceManager.GetInstance().GetPreferenceData();
		assertEquals(aryQuestion.get(0).m_stAnswer.get(1).m_strID, data.m_strAnswerArray.get(0));
		assertEquals(strAccountID, data.m_strAccountID);
	}
}
