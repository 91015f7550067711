/*
 * Runs a 3x3 sliding picture puzzle on an Android SurfaceView, with eight image pieces and one
 * blank cell whose positions are numbered 1 to 9 row by row. When the surface is created,
 * DrawSurfaceView.InitPuzzle lays the pieces out solved with the blank at 9. The start button then
 * shuffles them into a solvable order, enables touches and starts a 10 ms tick counter. onTouch
 * picks a piece next to the blank, drags it through SlidePuzzle and, on release, swaps it with the
 * blank if it was pulled far enough. The board state (pieces, blank cell, drag state) lives in the
 * activity's fields and is shared with the inner view. When every piece's ID equals its position,
 * the clear time and flag go to preferences and a dialog leads on, while an AsyncTask loads game
 * info from the server or a local database for an opening message.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;

public class ShopappGameSlidePuzzle extends Activity implements View.OnTouchListener {

	// m_nActionの定数
	private static final int MOVE_ACTION_DOWN = 0;
	/**
	 * Each direction names where the blank lies relative to the touched piece, which is also the
	 * way the piece slides; m_nAction holds one of these during a drag and -1 otherwise.
	 */
	private static final int MOVE_ACTION_UP = 1;
	private static final int MOVE_ACTION_LEFT = 2;
	private static final int MOVE_ACTION_RIGHT = 3;

	// ////////////////
	// メンバ変数
	// ////////////////

	private Activity m_csActivity = null;
	private RPreferences m_csRPre = null;
	private int m_nTemplateNo = 0;

	private SurfaceView m_SvMain = null;
	private DrawSurfaceView m_MainDrawArea = null;
	private Paint m_paint = null;

	private float m_lastTouchX = 0;
	private float m_lastTouchY = 0;

	// スレッドを停止するかのフラグ
	private boolean m_bThreadStop = false;

	// 開始可能かのフラグ
	private boolean m_bStart = false;

	// ゲーム開始からのカウント数
	private int m_nTimeCount = 0;
	/**
	 * Fires every 10 ms once the start button is pressed, and each tick adds one to m_nTimeCount
	 * on the UI thread, so 100 counts make one second. The timer is cancelled from inside a tick
	 * once m_bThreadStop is set.
	 */
	private Timer mTimer = null;
	private Handler mHandler = new Handler();
	private TextView m_tvTime = null;

	private int m_nAction = -1;

	private PuzzlePiece m_dMovePuzzle = null; // 移動する対象
	private Rect m_csMovePossibleRect = null;
	private Rect m_csTranceRect = null; // 移動する対象を入れ替えるための空きスペースのRect
	private Rect m_csMoveRect = null; // 移動する対象のRect

	/**
	 * Grid position 1 to 9 of the blank cell, kept in step with m_csTranceRect; a piece may move
	 * only when this is the cell directly above, below, left or right of it.
	 */
	private int m_nTrancePosition = 0;

	private DocMenuInfo m_dMenu = null;

	private ArrayList<DocGameInfo> m_aryGameInfo = null;
	private int m_nAppID = 0;
	private AsnycGetGameInfo m_asyncGet = null;

	/**
	 * Pieces in ID order: index i holds the piece with m_nID i+1, an order GetPuzzleBitmap relies
	 * on. Moves change only a piece's position and rect, never its index.
	 */
	ArrayList<PuzzlePiece> m_aryPuzzle = null; // パズルのピースを設定

	// m_dMovePuzzleがm_aryPuzzleの何番目かのindex
	private int m_nMoveIndex = 0;

	/**
	 * 画面を生成します
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_puzzle);
		this.m_csActivity = this;
		// These preferences supply the template number read below, and they receive the clear flag
		// and the clear time once the puzzle is solved.
		this.m_csRPre = new RPreferences(m_csActivity, m_csActivity
				.getString(R.string.PRE_NAME), Activity.MODE_PRIVATE);

		m_aryGameInfo = new ArrayList<DocGameInfo>();
		m_nAppID = Integer.parseInt(this.getApplicationContext().getString(
				R.string.app_id));
		// The template number picks the background colour SlidePuzzle paints while a piece is
		// dragged.
		m_nTemplateNo = this.m_csRPre.GetPreferencesInt(m_csActivity
				.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);

		m_tvTime = (TextView) findViewById(R.id.tvTime);
		m_tvTime.setVisibility(View.GONE);

		Intent intent = getIntent();
		// The menu info from the previous screen decides through m_bUpdate whether the background
		// task goes to the server, and it is handed on to the next screen after a clear.
		m_dMenu = (DocMenuInfo) intent.getSerializableExtra(m_csActivity
				.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));

		// SurfaceViewを取得
		m_SvMain = (SurfaceView) findViewById(R.id.svPuzzle);
		m_SvMain.requestFocus();
		// タッチイベントを捕捉
		m_SvMain.setOnTouchListener(this);

		// DrawSurfaceView is not shown itself; it registers as callback on svPuzzle's holder, so
		// the layout's surface drives InitPuzzle and all drawing.
		m_MainDrawArea = new DrawSurfaceView(this, m_SvMain);

		Button btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Touches are ignored until here, so the solved layout drawn by InitPuzzle cannot
				// be played or reported finished before it has been shuffled.
				m_bStart = true; // タッチできるように

				// スタートボタンを非表示
				Button btnStart = (Button) m_csActivity
						.findViewById(R.id.btnStart);
				btnStart.setVisibility(View.GONE);

				// ShufflePuzzle needs m_aryPuzzle, which exists only after surfaceCreated has run
				// InitPuzzle.
				m_MainDrawArea.ShufflePuzzle();

				m_tvTime.setVisibility(View.VISIBLE); // ゲーム開始表示
				// ゲーム開始時からの時間表示開始
				mTimer = new Timer(false);
				// The Timer thread only posts to mHandler, so m_nTimeCount and the TextView are
				// changed on the UI thread alone.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// UIスレッドでカウントアップする
						mHandler.post(new Runnable() {
							public void run() {
								// ゲームクリアしたか
								if (!m_bThreadStop) { // Threadが停止していなければカウントアップ
									m_nTimeCount++;

									// The count is shown as seconds and hundredths, e.g. 1234
									// ticks become 12:34.
									m_tvTime.setText(String.format("%02d:%02d",
											m_nTimeCount / 100, m_nTimeCount
													% 100));
								} else {
									// The first tick after a clear or a pause cancels the timer,
									// so no count is added once m_bThreadStop is true.
									mTimer.cancel();
								}
							}
						});
					}
				}, 10, 10); // 10=0.01秒のディレイ,0.01秒間隔
			}
		});

		// Webよりゲーム情報を取得
		m_asyncGet = new AsnycGetGameInfo();
		// Runs alongside the puzzle; its result only sets the opening message, and cancelling it
		// finishes the activity.
		m_asyncGet.execute();
	}

	// //////////////
	// パブリックメソッド
	// //////////////

	/**
	 * 重複しないランダム数値をiteraterで返します
	 * 
	 * @param nMax
	 * @param nMin
	 * @return
	 */
	public static Iterator<Integer> GetDistinctRandamIntelater(int nMax,
			int nMin) {
		List<Integer> aryInt = new ArrayList<Integer>();
		// Adds every integer from nMin to nMax inclusive, so (9, 1) yields 1 to 9 in random order;
		// if nMax is below nMin the iterator is empty.
		for (int nIndex = nMin; nIndex <= nMax; nIndex++) {
			aryInt.add(nIndex);
		}
		if (aryInt != null) {
			Collections.shuffle(aryInt);
		}

		return aryInt.iterator();
	}

	// ////////////////////////
	// ソフトボタンのイベント
	// ////////////////////////

	/**
	 * スワイプイベントを受け取ります
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// タッチイベントを無視
		if (!m_bStart) {
			// Returning false before the start button leaves the event unconsumed.
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// The down point is the origin for every later ACTION_MOVE delta.
			m_lastTouchX = event.getX();
			m_lastTouchY = event.getY();

			// 移動するものの取得
			m_dMovePuzzle = m_MainDrawArea.GetMoveItem(m_lastTouchX,
					m_lastTouchY);

			// Touching the blank cell or outside every piece gives null, and the move and up
			// events that follow are then ignored.
			if (m_dMovePuzzle != null) {

				// Differences of 3 mean the cell above or below, differences of 1 the cell beside
				// it; the column tests stop a wrap across rows, e.g. a piece at 3 with the blank
				// at 4 differs by one but is rejected because 3 % 3 is 0.
				boolean bMove = false;

				// タッチしたものが移動可能かの判定
				if (m_nTrancePosition == m_dMovePuzzle.m_nPosition - 3) {
					// 一つ上
					m_nAction = MOVE_ACTION_UP;
					bMove = true;
				} else if (m_nTrancePosition == m_dMovePuzzle.m_nPosition + 1
						&& m_dMovePuzzle.m_nPosition % 3 != 0) {
					// 一つ右（行の右端は除く）
					m_nAction = MOVE_ACTION_RIGHT;
					bMove = true;
				} else if (m_nTrancePosition == m_dMovePuzzle.m_nPosition - 1
						&& m_dMovePuzzle.m_nPosition % 3 != 1) {
					// 一つ左（行の左端は除く）
					m_nAction = MOVE_ACTION_LEFT;
					bMove = true;
				} else if (m_nTrancePosition == m_dMovePuzzle.m_nPosition + 3) {
					// 一つ下
					m_nAction = MOVE_ACTION_DOWN;
					bMove = true;
				}

				if (bMove == false) {
					m_dMovePuzzle = null;
					// A non-adjacent piece is dropped while the event is still consumed, so the
					// drag that follows moves nothing.
					return true;
				}

				// 移動先Rectの初期化
				m_csMovePossibleRect = new Rect(0, 0, 0, 0);
				// 移動するものの現在のRectを初期化（動かさなければ元の位置）
				m_csMoveRect = new Rect(m_dMovePuzzle.m_csCurrentRect);

			}

			break;

		case MotionEvent.ACTION_UP:

			if (m_dMovePuzzle != null) {

				// Compares where the piece was dragged to with its own cell and with the blank
				// cell. A drag is held on one axis, so for a vertical neighbour both left
				// differences are zero and the vertical branch runs.
				int nMoveItemTopBetween = Math.abs(m_csMoveRect.top
						- m_dMovePuzzle.m_csCurrentRect.top);
				int nTranceItemTopBetween = Math.abs(m_csMoveRect.top
						- m_csTranceRect.top);
				int nMoveItemLeftBetween = Math.abs(m_csMoveRect.left
						- m_dMovePuzzle.m_csCurrentRect.left);
				int nTranceItemLeftBetween = Math.abs(m_csMoveRect.left
						- m_csTranceRect.left);

				// The swap needs a drag of at least half a cell minus 30 px: with 200 px cells a
				// 70 px drag gives 70 >= 130 - 60 and swaps, a 60 px drag gives 60 >= 80 and snaps
				// back, and a plain tap gives 0 >= 140 and stays.
				if (nMoveItemLeftBetween == 0 && nTranceItemLeftBetween == 0) {
					// 上か下に移動する
					if (nTranceItemTopBetween == 0
							|| nMoveItemTopBetween >= (nTranceItemTopBetween - 60)) {

						// 空きスペースとの交換
						int nPreTrancePosition = m_nTrancePosition;
						// m_nMoveIndex was set by GetMoveItem on ACTION_DOWN, so this is the same
						// object as m_dMovePuzzle.
						PuzzlePiece csPuzzle = m_aryPuzzle.get(m_nMoveIndex);

						// Piece and blank trade positions: the piece takes the old blank cell, the
						// blank takes the cell the piece left, and both rects are rebuilt from
						// those positions.
						m_nTrancePosition = csPuzzle.m_nPosition;
						csPuzzle.m_nPosition = nPreTrancePosition;
						// 位置の変更
						csPuzzle.m_csCurrentRect = m_MainDrawArea
								.GetPositoinRect(csPuzzle.m_nPosition);
						m_aryPuzzle.set(m_nMoveIndex, csPuzzle);
						m_csTranceRect = m_MainDrawArea
								.GetPositoinRect(m_nTrancePosition);
					}
				} else if (nMoveItemTopBetween == 0
						&& nTranceItemTopBetween == 0) {
					// 左右に移動する
					if (nTranceItemLeftBetween == 0
							|| nMoveItemLeftBetween >= (nTranceItemLeftBetween - 60)) {

						// 空きスペースとの交換
						int nPreTrancePosition = m_nTrancePosition;
						// Same swap as the vertical branch, reached when the drag stayed in the
						// row.
						PuzzlePiece csPuzzle = m_aryPuzzle.get(m_nMoveIndex);

						m_nTrancePosition = csPuzzle.m_nPosition;
						csPuzzle.m_nPosition = nPreTrancePosition;
						// 位置の変更
						csPuzzle.m_csCurrentRect = m_MainDrawArea
								.GetPositoinRect(csPuzzle.m_nPosition);
						m_aryPuzzle.set(m_nMoveIndex, csPuzzle);
						m_csTranceRect = m_MainDrawArea
								.GetPositoinRect(m_nTrancePosition);
					}

				}

				// Redraws every piece at its cell rect, which also snaps the piece back when the
				// drag was too short.
				m_MainDrawArea.PuzzleInvalidate();

				// パズル完成しているかの判定
				if (m_MainDrawArea.IsPuzzleFinish()) {

					// パズル完成！！
					m_bThreadStop = true;
					// With m_bThreadStop set the counter adds nothing more, so the time read by
					// the finish handler is the clear time.
					m_bStart = false; // パズル完成後の操作無効

					// スタンプゲットフラグ
					m_csRPre.SetPreferencesInt(m_csActivity
							.getString(R.string.PRE_KEY_GAME_CLEAR_FLAG), DefShopapp.GAME_CREAR_FLAG_ON);

					// The dialog is raised through hPuzzleFinishMsg, after this touch event has
					// returned.
					Message message = new Message();
					hPuzzleFinishMsg.sendMessage(message);

				}

				// Clears the drag state so a new ACTION_DOWN is needed before anything moves
				// again.
				m_nAction = -1;
				m_dMovePuzzle = null;
				m_csMovePossibleRect = null;
				m_csMoveRect = null;
			}

			break;

		case MotionEvent.ACTION_MOVE:

			if (m_dMovePuzzle != null) {

				// Deltas are measured from the down point, not the previous move event, so
				// SlidePuzzle always offsets from the piece's fixed cell.
				float moveX = event.getX() - m_lastTouchX;
				float moveY = (event.getY() - m_lastTouchY);

				m_MainDrawArea.SlidePuzzle(moveX, moveY);
			}

			break;

		}

		return true;

	}

	/**
	 * アクティビティが表示されるときに呼ばれます
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Re-arms the tick guard; a Timer cancelled during the pause is not restarted until the
		// start button creates a new one.
		m_bThreadStop = false; // スレッドを有効に

		// SurfaceViewが生成されているか
		if (m_MainDrawArea != null) {
			// すでに生成されている場合は初期化処理を走らせる
			if (m_MainDrawArea.m_bIsCreated) {
				// If the surface survived the pause the board is reset to solved here; otherwise
				// surfaceCreated does it when the surface comes back.
				m_MainDrawArea.InitPuzzle();
			}

			// スタートボタンを表示
			Button btnStart = (Button) m_csActivity
					.findViewById(R.id.btnStart);
			btnStart.setVisibility(View.VISIBLE);
			// スタートボタンが押されるまでタッチを無効に
			m_bStart = false;

			m_tvTime.setVisibility(View.GONE);

			// Every resume restarts the game: start button shown, touches off, timer hidden and
			// the count back to zero.
			m_nTimeCount = 0;

		}
	}

	/**
	 * アクティビティが他に移ったとき・終了されるときに呼ばれます
	 */
	@Override
	public void onPause() {
		// Only the flag is set; the running Timer cancels itself at its next tick.
		super.onPause();

		// スレッドを停止させる
		m_bThreadStop = true;
	}

	/**
	 * アクティビティが破棄されるときに呼ばれます
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取得中のタスクを止めて、プログレスを閉じる
		if (m_asyncGet != null) {
			// cancel(false) lets a running doInBackground go on until its next isCancelled check,
			// where it returns -2.
			m_asyncGet.cancel(false);
			if (m_asyncGet.progressDialog != null) {
				m_asyncGet.progressDialog.dismiss();
			}
		}
	}

	// //////////////////////////////////////////////
	// 物理キーイベント(BACKキー)
	// //////////////////////////////////////////////
	/**
	 * 物理キー入力イベントを取得
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRt = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back cancels the loading task, whose onCancelled then finishes the activity, before
			// the default back handling runs.
			if (m_asyncGet != null) {
				m_asyncGet.cancel(false);
			}

			bRt = super.onKeyDown(keyCode, event);
			break;

		default:
			bRt = super.onKeyDown(keyCode, event);
			break;
		}

		return bRt;
	}

	/**
	 * パズルのピースを保持
	 */
	public class PuzzlePiece {

		/**
		 * m_nID is the piece's home cell 1 to 8 and its list index plus one, m_nPosition the cell
		 * it sits in now; the two match for every piece when solved.
		 */
		int m_nID = 0;
		int m_nPosition = 0;
		Rect m_csCurrentRect = null;
		Bitmap m_bmpPuzzlePiece = null;

		public PuzzlePiece(int nID, int nPositoin, Rect csCurrent, Bitmap bmp) {

			m_nID = nID;
			m_nPosition = nPositoin;
			m_csCurrentRect = csCurrent;
			m_bmpPuzzlePiece = bmp;
		}

	}

	/**
	 * 描画
	 */
	class DrawSurfaceView extends SurfaceView implements
			SurfaceHolder.Callback {

		private SurfaceHolder m_holder = null;

		private int m_nSVWitdh = 0;
		private int m_nSVHeight = 0;
		/**
		 * Cells are a third of the surface size, set in InitPuzzle; GetPositoinRect and the drag
		 * limits in SlidePuzzle use them.
		 */
		private int m_nItemWitdh = 0;
		private int m_nItemHeight = 0;

		// SurfaceViewが生成されているか
		private boolean m_bIsCreated = false;

		/**
		 * Registers on the holder of the passed SurfaceView, so surfaceCreated, lockCanvas and
		 * unlockCanvasAndPost all act on that surface, and creates the shared m_paint used by
		 * every draw.
		 */
		public DrawSurfaceView(Context context, SurfaceView sv) {
			super(context);

			// Canvasで色々行うためにSurfaceHolderを取得
			m_holder = sv.getHolder();
			m_holder.addCallback(this);

			m_paint = new Paint();
			m_paint.setColor(Color.BLACK);
			m_paint.setAntiAlias(true); // アンチエイリアスを有効にする

		}

		// //////////////
		// パブリックメソッド
		// //////////////

		/**
		 * Bitmapをサイズ変更します
		 * 
		 * @param nResizeWitdh
		 * @param bmpResize
		 */
		public Bitmap ResizeBitmap(int nResizeWitdh, Bitmap bmpResize) {

			// 画像の幅高さを取得
			int nWidth = bmpResize.getWidth();
			int nHeithg = bmpResize.getHeight();

			// 縮小率を計算
			float fScale = (float) nResizeWitdh / (float) nWidth;

			// 画像の縦横のリサイズ比率を指定
			Matrix matrix = new Matrix();
			// One factor scales both axes, so the result has the requested width and keeps the
			// aspect ratio: a 600x450 image resized to 200 becomes 200x150.
			matrix.postScale(fScale, fScale);

			// 画像をリサイズ
			return Bitmap.createBitmap(bmpResize, 0, 0, nWidth,
					nHeithg, matrix, true);
		}

		/**
		 * パズルを再表示
		 */
		public void PuzzleInvalidate() {

			// Draws the frame bitmap at the origin and then each piece at its cell rect; with no
			// canvas available nothing is drawn.
			Canvas canvas = m_holder.lockCanvas();
			if (canvas != null) {

				// 背景
				canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.puzzle_frame_in), 0, 0, m_paint);

				for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {

					PuzzlePiece csPuzzle = m_aryPuzzle.get(nIndex);
					// パズル描画
					canvas.drawBitmap(GetPuzzleBitmap(csPuzzle.m_nID),
							csPuzzle.m_csCurrentRect.left,
							csPuzzle.m_csCurrentRect.top, m_paint);

				}

				// 画面表示
				m_holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * ゲーム開始時にパズルをバラバラにします
		 */
		public void ShufflePuzzle() {

			// 画面表示
			Canvas canvas = m_holder.lockCanvas();

			// Without a canvas nothing is shuffled and the pieces keep their current positions.
			if (canvas != null) {

				// バラバラ用数値
				List<Integer> aryIndex = new ArrayList<Integer>();
				// A random order of the nine cells: entries 0 to 7 become the positions of pieces
				// 1 to 8, and the last entry is the blank.
				for (Iterator<Integer> it = GetDistinctRandamIntelater(
						m_aryPuzzle.size() + 1, 1); it.hasNext();) {
					aryIndex.add(it.next());
				}
				// 3x3ではピースの並びの転倒数が奇数だとスライドで解けないので、空欄以外の2枚を入れ替える
				int nInversion = 0;
				// Counts inversions in the eight piece positions, which equals the inversion count
				// of the board read row by row with the blank skipped.
				for (int i = 0; i < m_aryPuzzle.size(); i++) {
					for (int j = i + 1; j < m_aryPuzzle.size(); j++) {
						if (aryIndex.get(i) > aryIndex.get(j)) {
							nInversion++;
						}
					}
				}
				if (nInversion % 2 == 1) {
					// Swapping two neighbouring entries changes the count by exactly one, e.g. 3
					// becomes 2 or 4, so the count ends even; both entries are piece positions,
					// never the blank.
					Collections.swap(aryIndex, 0, 1);
				}
				Iterator<Integer> itIndex = aryIndex.iterator();

				// Pieces are taken by list index, so piece ID n gets entry n-1.
				for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {

					PuzzlePiece csPuzzle = m_aryPuzzle.get(nIndex);
					int nPosition = 0;

					if (itIndex.hasNext() == true) {
						nPosition = itIndex.next();
					}

					// positionここで変更
					csPuzzle.m_nPosition = nPosition;
					// 位置の変更
					csPuzzle.m_csCurrentRect = GetPositoinRect(nPosition);
					// listset
					m_aryPuzzle.set(nIndex, csPuzzle);
					// パズル描画
					canvas.drawBitmap(GetPuzzleBitmap(csPuzzle.m_nID),
							csPuzzle.m_csCurrentRect.left,
							csPuzzle.m_csCurrentRect.top, m_paint);

				}

				// 最後の1つは入れ替えようのフリースペース
				int nPosition = itIndex.next();

				// The ninth entry becomes the blank cell.
				m_csTranceRect = GetPositoinRect(nPosition);
				// 空欄の場所記録用
				m_nTrancePosition = nPosition;

				// 画面表示
				m_holder.unlockCanvasAndPost(canvas);
			}

		}

		/**
		 * パズルのポジションからRectを取得
		 * 
		 * @param nPosition
		 *            ：
		 * @return
		 */
		public Rect GetPositoinRect(int nPosition) {

			Rect csRect = new Rect();

			// Maps row-major positions to cell rects, e.g. position 6 with 200x300 cells gives
			// (400, 300, 600, 600); any other value leaves the Rect at (0, 0, 0, 0).
			switch (nPosition) {
			case 1:
				csRect.set(0, 0, m_nItemWitdh, m_nItemHeight);
				break;
			case 2:
				csRect.set(m_nItemWitdh, 0, m_nItemWitdh * 2, m_nItemHeight);
				break;
			case 3:
				csRect
						.set(m_nItemWitdh * 2, 0, m_nItemWitdh * 3,
								m_nItemHeight);
				break;
			case 4:
				csRect.set(0, m_nItemHeight, m_nItemWitdh, m_nItemHeight * 2);
				break;
			case 5:
				csRect.set(m_nItemWitdh, m_nItemHeight, m_nItemWitdh * 2,
						m_nItemHeight * 2);
				break;
			case 6:
				csRect.set(m_nItemWitdh * 2, m_nItemHeight, m_nItemWitdh * 3,
						m_nItemHeight * 2);
				break;
			case 7:
				csRect
						.set(0, m_nItemHeight * 2, m_nItemWitdh,
								m_nItemHeight * 3);
				break;
			case 8:
				csRect.set(m_nItemWitdh, m_nItemHeight * 2, m_nItemWitdh * 2,
						m_nItemHeight * 3);
				break;
			case 9:
				csRect.set(m_nItemWitdh * 2, m_nItemHeight * 2,
						m_nItemWitdh * 3, m_nItemHeight * 3);
				break;
			}

			return csRect;
		}

		/**
		 * パズルIDからBitmapを取得します（ID:IDX+1）
		 * 
		 * @param nPuzzleID
		 * @return
		 */
		public Bitmap GetPuzzleBitmap(int nPuzzleID) {

			// Relies on piece ID n sitting at list index n-1; IDs above the list size return null.
			if (nPuzzleID <= m_aryPuzzle.size()) {
				PuzzlePiece csPuzzle = m_aryPuzzle.get(nPuzzleID - 1);
				return csPuzzle.m_bmpPuzzlePiece;
			} else {
				return null;
			}
		}

		/**
		 * パズル移動時にパズルをスライドさせる
		 * 
		 * @param fMoveX
		 * @param fMoveY
		 */
		public void SlidePuzzle(float fMoveX, float fMoveY) {

			PuzzlePiece csPuzzle = m_aryPuzzle.get(m_nMoveIndex);
			// Stores in m_csMovePossibleRect the box covering both the piece's cell and the blank
			// cell.
			if (csPuzzle.m_csCurrentRect.top > m_csTranceRect.top) {
				m_csMovePossibleRect.top = m_csTranceRect.top;
			} else {
				m_csMovePossibleRect.top = csPuzzle.m_csCurrentRect.top;
			}
			if (csPuzzle.m_csCurrentRect.bottom < m_csTranceRect.bottom) {
				m_csMovePossibleRect.bottom = m_csTranceRect.bottom;
			} else {
				m_csMovePossibleRect.bottom = csPuzzle.m_csCurrentRect.bottom;
			}

			if (csPuzzle.m_csCurrentRect.left > m_csTranceRect.left) {
				m_csMovePossibleRect.left = m_csTranceRect.left;
			} else {
				m_csMovePossibleRect.left = csPuzzle.m_csCurrentRect.left;
			}
			if (csPuzzle.m_csCurrentRect.right < m_csTranceRect.right) {
				m_csMovePossibleRect.right = m_csTranceRect.right;
			} else {
				m_csMovePossibleRect.right = csPuzzle.m_csCurrentRect.right;
			}

			// Each case keeps the drag on one axis and within one cell toward the blank: moving
			// down with 200 px cells, a 250 px pull draws the piece 200 px lower and an upward
			// pull draws it in place.
			if (m_nAction == MOVE_ACTION_DOWN) {

				// 下移
				fMoveX = 0;
				if (fMoveY >= m_nItemHeight) {
					fMoveY = m_nItemHeight;
				} else if (fMoveY < 0) {
					fMoveY = 0;

				}
			}

			if (m_nAction == MOVE_ACTION_UP) {
				// 上移
				fMoveX = 0;
				if (fMoveY < -m_nItemHeight) {
					fMoveY = -m_nItemHeight;
				} else if (fMoveY > 0) {
					fMoveY = 0;

				}

			}

			if (m_nAction == MOVE_ACTION_RIGHT) {
				// 右移
				fMoveY = 0;
				if (fMoveX > m_nItemWitdh) {
					fMoveX = m_nItemWitdh;
				} else if (fMoveX < 0) {
					fMoveX = 0;
				}
			}

			if (m_nAction == MOVE_ACTION_LEFT) {
				// 左移
				fMoveY = 0;
				if (fMoveX < -m_nItemWitdh) {
					fMoveX = -m_nItemWitdh;
				} else if (fMoveX > 0) {
					fMoveX = 0;
				}
			}

			// 画面表示
			Canvas canvas = m_holder.lockCanvas();
			// The surface is filled with the template's background colour, not the frame bitmap
			// PuzzleInvalidate uses, before all pieces are painted again.
			if (canvas != null) {

				canvas.drawColor(DefShopapp.GetStringColorThinBackground(
						m_csActivity, m_nTemplateNo));

				for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {

					PuzzlePiece puzzle = m_aryPuzzle.get(nIndex);
					// Only the dragged piece is drawn offset; m_csMoveRect gets the same offset
					// truncated to int for the release test in onTouch, while its right and bottom
					// stay at the original cell.
					if (m_nMoveIndex == nIndex) {
						// そのピースだけ移動させたよう表示に

						// パズル移動
						canvas.drawBitmap(GetPuzzleBitmap(puzzle.m_nID),
								m_dMovePuzzle.m_csCurrentRect.left + fMoveX,
								m_dMovePuzzle.m_csCurrentRect.top + fMoveY,
								m_paint);

						// 画像移動後のRect
						m_csMoveRect.top = m_dMovePuzzle.m_csCurrentRect.top
								+ (int) fMoveY;
						m_csMoveRect.left = m_dMovePuzzle.m_csCurrentRect.left
								+ (int) fMoveX;

					} else {
						canvas.drawBitmap(GetPuzzleBitmap(puzzle.m_nID),
								puzzle.m_csCurrentRect.left,
								puzzle.m_csCurrentRect.top, m_paint);

					}

				}

				// 画面表示
				m_holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * 移動する対象の取得
		 * 
		 * @param nLastTouchX
		 * @param nLastTouchY
		 * @return
		 */
		public PuzzlePiece GetMoveItem(float nLastTouchX, float nLastTouchY) {

			// The outer m_dMovePuzzle is overwritten while scanning, and the caller reassigns it
			// from the return value. m_nMoveIndex changes only on a hit.
			m_dMovePuzzle = null;
			// Returns the first piece in list order whose rect contains the point, edges included,
			// so a touch on a shared border picks the lower index; the blank cell holds no piece
			// and gives null.
			for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {
				m_dMovePuzzle = m_aryPuzzle.get(nIndex);

				// 移動する対象を取得
				if (m_dMovePuzzle.m_csCurrentRect.left <= nLastTouchX
						&& nLastTouchX <= m_dMovePuzzle.m_csCurrentRect.right
						&& m_dMovePuzzle.m_csCurrentRect.top <= nLastTouchY
						&& nLastTouchY <= m_dMovePuzzle.m_csCurrentRect.bottom) {

					m_nMoveIndex = nIndex; // DrawでRectのx,yだけ書き換えるための
					return m_dMovePuzzle;
				}

			}

			return null;
		}

		/**
		 * Size changes do not rebuild the grid; cell sizes keep the values from the last
		 * InitPuzzle.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		/**
		 * Each time the surface is created the board is rebuilt in the solved layout.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			m_bIsCreated = true;
			InitPuzzle();
		}

		/**
		 * パズルの初期化
		 */
		public void InitPuzzle() {

			// SurfaceViewのサイズを取得
			m_nSVWitdh = m_SvMain.getWidth();
			m_nSVHeight = m_SvMain.getHeight();
			// Integer division drops remainders: a 1000 px wide surface gives 333 px cells and a 1
			// px strip at the right.
			m_nItemWitdh = m_nSVWitdh / 3;
			m_nItemHeight = m_nSVHeight / 3;

			// パズルを登録
			m_aryPuzzle = new ArrayList<PuzzlePiece>();
			// Pieces start solved, ID equal to position, and are added in ID order as
			// GetPuzzleBitmap requires; each bitmap is scaled to the cell width only, so its
			// height follows the image.
			PuzzlePiece puzzle = new PuzzlePiece(1, 1, GetPositoinRect(1),
					ResizeBitmap(m_nItemWitdh, BitmapFactory.decodeResource(
							getResources(), R.drawable.pic_01)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(2, 2, GetPositoinRect(2), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_02)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(3, 3, GetPositoinRect(3), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_03)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(4, 4, GetPositoinRect(4), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_04)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(5, 5, GetPositoinRect(5), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_05)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(6, 6, GetPositoinRect(6), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_06)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(7, 7, GetPositoinRect(7), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_07)));
			m_aryPuzzle.add(puzzle);

			puzzle = new PuzzlePiece(8, 8, GetPositoinRect(8), ResizeBitmap(
					m_nItemWitdh, BitmapFactory.decodeResource(getResources(),
							R.drawable.pic_08)));
			m_aryPuzzle.add(puzzle);

			// 画面表示
			Canvas canvas = m_holder.lockCanvas();

			// 背景
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.puzzle_frame_in), 0, 0, m_paint);

			for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {
				// パズル描画
				canvas.drawBitmap(GetPuzzleBitmap(m_aryPuzzle.get(nIndex).m_nID),
						m_aryPuzzle.get(nIndex).m_csCurrentRect.left,
						m_aryPuzzle.get(nIndex).m_csCurrentRect.top, m_paint);

			}
			// 空欄用に1つ取り出す
			m_csTranceRect = GetPositoinRect(9);
			// Position 9 starts empty, matching the solved layout.
			m_nTrancePosition = 9;

			// 画面表示
			m_holder.unlockCanvasAndPost(canvas);
		}

		/**
		 * onResume reads this flag to decide whether it may call InitPuzzle itself.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			m_bIsCreated = false;
		}

		/**
		 * パズル完成しているかの判定
		 * 
		 * @return
		 */
		public boolean IsPuzzleFinish() {

			PuzzlePiece csPuzzle = null;
			boolean bRt = true;

			// Solved when every piece's ID equals its position, which leaves the blank at 9; the
			// first mismatch ends the scan.
			for (int nIndex = 0; nIndex < m_aryPuzzle.size(); nIndex++) {

				csPuzzle = m_aryPuzzle.get(nIndex);
				if (csPuzzle.m_nID != csPuzzle.m_nPosition) {
					bRt = false;
					break;
				}
			}
			return bRt;
		}

	}

	/**
	 * パズル完成時
	 */
	private final Handler hPuzzleFinishMsg = new Handler() {

		// Runs on the thread that created the activity, since the Handler is built there without a
		// Looper argument.
		public void handleMessage(Message msg) {

			// パズル完成ダイアログ
			String strTime = String.format("%02d.%02d", m_nTimeCount / 100,
					m_nTimeCount % 100);
			// The clear time is stored as seconds and hundredths, e.g. 1234 ticks become 12.34,
			// the same digits the timer showed.
			m_csRPre.SetPreferencesStr(m_csActivity
					.getString(R.string.PRE_KEY_GAME_CLEAR_TIME), strTime);

			// Not cancelable, so OK is the only way out: it opens the next game screen with the
			// clear flag and menu info, then finishes this activity.
			AlertDialog.Builder dialog = new AlertDialog.Builder(m_csActivity)
					.setTitle("パズル完成 ！").setCancelable(false).setMessage(
							String.format("クリアタイム %s秒", strTime)).setPositiveButton(
							"ＯＫ",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									switch (which) {

									case DialogInterface.BUTTON_POSITIVE:

										// タイムアタックレコードモード　スタンプ取得画面へ遷移
										RIntentManager.StartIntentModuleGame(
												m_csActivity, DefShopapp.GAME_CREAR_FLAG_ON, m_dMenu);

										// Activity終了
										m_csActivity.finish();
										break;
									}
								}
							});

			dialog.show();
		}

	};

	// /////////////////////////
	// 非同期タスク
	// ・ゲーム情報取得
	// /////////////////////////

	/**
	 * ゲームの情報取得
	 */
	public class AsnycGetGameInfo extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Shown only when the menu asks for an update; onPostExecute, onCancelled and onDestroy
		 * each dismiss it when present.
		 */
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {

			// 通信プログレス表示
			if (m_dMenu.m_bUpdate) {
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity
						.getString(R.string.STR_READING));
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// 0 means loaded, -1 nothing obtained, -2 cancelled. The server is used only when the
			// menu asks for an update and the device is online; otherwise the local table is read.
			int iRt = -1;

			// 異常系
			if (isCancelled()) {
				return new Integer(-2);
			}

			// ////////////////////
			// サーバより取得
			// ////////////////////
			if (m_dMenu.m_bUpdate
					&& RDeviceManager.isNetWorkConnected(m_csActivity)) {

				// http通信にてゲーム情報取得
				InputStream isGame = HttpRequest
						.PostGetGameInfo(m_nAppID);
				// Cancellation is checked after each slow step so a back press stops the work
				// early.
				if (isCancelled() == true) {
					return new Integer(-2);
				}

				if (isGame != null && !isCancelled()) {
					// XMLパーサーによるパース
					RXmlParser RXml = new RXmlParser();
					m_aryGameInfo = RXml.GetGameXmlData(isGame);
					if (isCancelled()) {
						return new Integer(-2);
					}

					if (m_aryGameInfo != null) {

						RDBShopapp csDB = new RDBShopapp();
						if (csDB.OpenDB(m_csActivity.getApplicationContext(),
								"shopapp2.db", 7) == true) {

							// 一旦DBの中身を破棄
							csDB.DeleteAllGameTable();
							// The table was emptied first, so after this loop it holds exactly the
							// parsed entries.
							DocGameInfo dGame = null;

							// DBに最新情報を保存
							for (int i = 0; i < m_aryGameInfo.size(); i++) {
								dGame = m_aryGameInfo.get(i);
								csDB.UpdateGameInfoTable(dGame);
							}

							// A cancel here keeps the written rows but skips the last-modified
							// update and the flag reset.
							if (isCancelled()) {
								csDB.CloseDB();
								return new Integer(-2);
							}

							// 更新日の保存
							csDB.UpdateMenuInfoLastModified(m_dMenu);
							csDB.CloseDB();
							// メインメニューのグループの値を更新済みに
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}

						// Success is reported whenever the parse gave a list, even if the database
						// could not be opened.
						iRt = 0;
					}

				}
			} else {

				// ////////////////////
				// ローカルDBより取得
				// ////////////////////
				RDBShopapp csDB = new RDBShopapp();
				if (csDB.OpenDB(m_csActivity.getApplicationContext(),
						"shopapp2.db", 7) == true) {

					iRt = 0;
					m_aryGameInfo = csDB.GetGameInfoTable(null, null);
					csDB.CloseDB();

				}

			}

			return new Integer(iRt);
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// 始めに１つのみを取得
			if (result.intValue() == 0 && m_aryGameInfo.size() > 0) {
				// 画面表示メッセージ
				TextView tvMsg = (TextView) m_csActivity
						.findViewById(R.id.tvPreCrearMsg);
				// Only the first entry's opening text is shown; a failed or empty load hides the
				// message view.
				tvMsg
						.setText(m_aryGameInfo.get(0).m_strGameOpening);

			} else {
				// 画面表示メッセージ
				TextView tvMsg = (TextView) m_csActivity
						.findViewById(R.id.tvPreCrearMsg);
				tvMsg.setVisibility(View.GONE);
			}

		}

		/**
		 * Runs instead of onPostExecute after a cancel from back or onDestroy, and finishes the
		 * activity in every case.
		 */
		@Override
		protected void onCancelled() {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// 画面遷移（一つ前の画面へ）
			m_csActivity.finish();
		}
	}

}
