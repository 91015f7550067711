/*
 * Tests the 3x3 sliding puzzle screen. solvable() builds, once per run, a breadth-first map from
 * every board reachable from the solved one to its neighbour one slide closer to solved. board()
 * reads the live pieces into the same nine-character form, so the first test can replay a path to
 * the solution with synthetic drags and then follow the clear dialog, the clear screen and the
 * retry. Other tests reshuffle 200 times and check that each deal is in the map, pause and resume
 * the screen, and destroy it while it loads.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import fenlelin.RLib.RPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class ShopappGameSlidePuzzleTest {

	/** Every board that sliding can solve ("123456780" is solved, 0 the blank), with the next board on the way. */
	private static Map<String, String> s_mapToSolved;

	/**
	 * The search runs backward from the solved board, so the value stored for each board is one
	 * slide nearer to solved, and following values from any key reaches "123456780". Only half of
	 * the 9! = 362880 orderings are reachable, so the map ends with 181440 entries and is cached
	 * in the static field after the first call.
	 */
	private static Map<String, String> solvable() {
		if (s_mapToSolved != null) return s_mapToSolved;
		Map<String, String> map = new HashMap<String, String>();
		ArrayDeque<String> queue = new ArrayDeque<String>();
		// The null value ends the path; the solve loop stops on equality before it would look that
		// value up.
		map.put("123456780", null);
		queue.add("123456780");
		while (!queue.isEmpty()) {
			String strBoard = queue.poll();
			int nBlank = strBoard.indexOf('0');
			// Candidates are the cells above, below, left and right of the blank. Left and right
			// become -1 at row edges so the blank never wraps, e.g. a blank at 3, the start of a
			// row, gets no move to 2; the bounds check below drops out-of-range up and down moves.
			for (int nCell : new int[] { nBlank - 3, nBlank + 3, nBlank % 3 > 0 ? nBlank - 1 : -1, nBlank % 3 < 2 ? nBlank + 1 : -1 }) {
				if (nCell < 0 || nCell > 8) continue;
				char[] aryNext = strBoard.toCharArray();
				aryNext[nBlank] = aryNext[nCell];
				aryNext[nCell] = '0';
				String strNext = new String(aryNext);
				// The first visit wins, which in breadth-first order keeps a shortest path.
				if (!map.containsKey(strNext)) {
					map.put(strNext, strBoard);
					queue.add(strNext);
				}
			}
		}
		return s_mapToSolved = map;
	}

	/** The board as dealt: cell (position - 1) holds the piece's ID. */
	private static String board(ShopappGameSlidePuzzle game) {
		// Any position that no piece covers stays '0' and is read as the blank.
		char[] aryCell = "000000000".toCharArray();
		// Positions are 1-based, hence the -1, and each ID is written as its digit character.
		for (ShopappGameSlidePuzzle.PuzzlePiece piece : game.m_aryPuzzle) aryCell[piece.m_nPosition - 1] = (char) ('0' + piece.m_nID);
		return new String(aryCell);
	}

	private static ShopappGameSlidePuzzle openPuzzle() throws Exception {
		Activity menu = AppHost.mainMenu();
		ShopappGameSlidePuzzle game = (ShopappGameSlidePuzzle) AppHost.open(menu, "game");
		TextView msg = (TextView) game.findViewById(R.id.tvPreCrearMsg);
		// Both conditions are needed, because board() reads m_aryPuzzle and would fail before the
		// pieces exist.
		AppHost.waitFor(() -> msg.getText().length() > 0 && game.m_aryPuzzle != null, 30000);
		assertEquals("絵柄をそろえてクリアを目指そう！", msg.getText().toString());
		return game;
	}

	@Test
	public void puzzleSlidesToClearThenClearScreenAndRetry() throws Exception {
		ShopappGameSlidePuzzle game = openPuzzle();
		game.findViewById(R.id.btnStart).performClick();
		TextView time = (TextView) game.findViewById(R.id.tvTime);
		AppHost.waitFor(() -> time.getText().length() > 0, 10000);

		// 空欄の隣のピースを指で空欄までずらす
		View sv = game.findViewById(R.id.svPuzzle);
		String strBoard = board(game);
		// A deal outside the map cannot be solved by sliding, and the replay below would have no
		// path to follow.
		assertTrue(strBoard, solvable().containsKey(strBoard));
		while (!strBoard.equals("123456780")) {
			String strNext = solvable().get(strBoard);
			// The piece to move is the one standing where the next board puts the blank. Its digit
			// minus '1' is its index, so digit '5' is index 4, which relies on m_aryPuzzle being
			// in ID order.
			Rect from = game.m_aryPuzzle.get(strBoard.charAt(strNext.indexOf('0')) - '1').m_csCurrentRect;
			int nTo = strBoard.indexOf('0');
			float fX = from.exactCenterX(), fY = from.exactCenterY();
			// The target keeps the press point's offset inside its cell and moves it to the
			// blank's column and row. For example, with 100 px pieces, left 100 and a blank in
			// column 0, fX 150 maps to 0*100 + 150 - 100 = 50, the centre of column 0.
			float fToX = fX + (nTo % 3) * from.width() - from.left, fToY = fY + (nTo / 3) * from.height() - from.top;
			sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fX, fY, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, fToX, fToY, 0));
			sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fToX, fToY, 0));
			// Each drag must make exactly the one slide on the path, and the assignment also
			// advances the loop.
			assertEquals(strNext, strBoard = board(game));
		}

		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		String strMessage = shadowOf(done).getMessage().toString();
		// The message needs two digits, a dot and two digits, and a zero time would mean the timer
		// never ran.
		assertTrue(strMessage, strMessage.matches("クリアタイム \\d\\d\\.\\d\\d秒") && !strMessage.equals("クリアタイム 00.00秒"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// クリア画面: タイムとお店のメッセージ
		Activity clear = AppHost.next(10000);
		TextView coupon = (TextView) clear.findViewById(R.id.tvCoupon);
		AppHost.waitFor(() -> coupon.getText().length() > 0, 30000);
		assertEquals("クリアおめでとうございます！この画面をスタッフにお見せいただくとドリンク1杯サービスいたします。", coupon.getText().toString());
		// The clear screen must show the same time that the dialog reported.
		assertEquals(strMessage, "クリアタイム " + ((TextView) clear.findViewById(R.id.tvClearTime)).getText() + "秒");

		// リトライ: 店員確認でクリアを消し、パズルに戻る
		clear.findViewById(R.id.btnRetry).performClick();
		// The positive button accepts the confirmation that the retry raises.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity again = AppHost.next(10000);
		assertEquals(ShopappGameSlidePuzzle.class, again.getClass());
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnStart).getVisibility());
		// The default of -1 makes a missing key fail, so the retry must actually store 0.
		assertEquals(0, new RPreferences(again, again.getString(R.string.PRE_NAME), Context.MODE_PRIVATE).GetPreferencesInt(again.getString(R.string.PRE_KEY_GAME_CLEAR_FLAG), -1));
	}

	@Test
	public void shuffleAlwaysDealsSolvableBoard() throws Exception {
		ShopappGameSlidePuzzle game = openPuzzle();
		// m_MainDrawArea is private, so reflection is used to reach the view and call
		// ShufflePuzzle directly.
		Field field = ShopappGameSlidePuzzle.class.getDeclaredField("m_MainDrawArea");
		field.setAccessible(true);
		ShopappGameSlidePuzzle.DrawSurfaceView area = (ShopappGameSlidePuzzle.DrawSurfaceView) field.get(game);
		for (int i = 0; i < 200; i++) {
			area.ShufflePuzzle();
			String strBoard = board(game);
			assertTrue(strBoard, solvable().containsKey(strBoard));
		}
	}

	@Test
	public void pauseAndResumeWaitForStartAgain() throws Exception {
		ShopappGameSlidePuzzle game = openPuzzle();
		game.findViewById(R.id.btnStart).performClick();
		Instrumentation inst = ShadowInstrumentation.getInstrumentation();
		inst.callActivityOnPause(game);
		// A short real sleep and then draining the main looper let whatever the pause queued run
		// before resume is called.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		inst.callActivityOnResume(game);
		// After resuming, the board is in solved order rather than shuffled.
		assertEquals("123456780", board(game));

		// 揃った盤で空欄の隣のピースを押して離してもクリアにならない
		Rect piece = game.m_aryPuzzle.get(7).m_csCurrentRect;
		View sv = game.findViewById(R.id.svPuzzle);
		// On the solved board, index 7 (ID 8) sits next to the blank. A press and release in
		// place, with no move between them, must leave the clear flag at 0.
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, piece.exactCenterX(), piece.exactCenterY(), 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, piece.exactCenterX(), piece.exactCenterY(), 0));
		// Here the default is 0, so the check passes whether the key is missing or stored as 0.
		assertEquals(0, new RPreferences(game, game.getString(R.string.PRE_NAME), Context.MODE_PRIVATE).GetPreferencesInt(game.getString(R.string.PRE_KEY_GAME_CLEAR_FLAG), 0));
	}

	@Test
	public void closingWhileLoadingStopsTheLoad() throws Exception {
		// 読み込み中に画面が破棄される (回転など)
		Activity game = AppHost.destroyWhileLoading(AppHost.mainMenu(), "game");
		// The start message stays empty because the load was cut off.
		assertEquals("", ((TextView) game.findViewById(R.id.tvPreCrearMsg)).getText().toString());
	}
}
