/*
 * Shows the images passed in the launching Intent as a thumbnail Gallery strip, with one large
 * image above it that can be panned, zoomed (buttons, pinch or double tap) and saved by long
 * press. Gallery selection, the arrow buttons and the download handler all lead to
 * ChangeMainImage, which builds or resets a PanelView; PanelView.ResetDispImage decodes the file
 * at m_nDispPosition, sets the original and limit sizes and centres m_csbmpRect. Every zoom and
 * scroll path edits m_csbmpRect in place, clamps it with ImageAfterAdjust and invalidates the
 * view, so onDraw stretches the bitmap into that rectangle. A Timer runs from onResume to onPause
 * and hides the zoom controls once no finger has been down for a while.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RFileOperater;
import fenlelin.RLib.RPointF;
import fenlelin.RLib.RPreferences;

public class ShopappGalleryImage extends Activity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
	/**
	 * Factor for the zoom-in button and double tap: a 200-pixel-wide rectangle becomes 300 wide
	 * before clamping.
	 */
	private static final double ZOOM_SCALE_KAKE				= 1.5;						//ズーム割合
	private static final double ZOOM_SCALE_PLUS_MINUS		= 20;						//ピンチイン、アウトの+-の幅
	/**
	 * ZoomOut with bWari true multiplies by 10 / this value, so 15 gives about 0.667, undoing one
	 * 1.5 zoom-in step.
	 */
	private static final double ZOOM_SCALE_WARI				= 15;						//ズーム割合
	/**
	 * Tick period of ZoomctrlTimer in milliseconds; the controls hide on the sixth idle tick in a
	 * row, about 1800 ms after the last finger lifts.
	 */
	private static final int ZOOM_CTRL_DISP_MILLTIME		= 300;						//ズームボタン表示確認の間隔

	private GestureDetector gestureDetector;
	/**
	 * Set by onDoubleTap and consumed by onDoubleTapEvent, so one double tap zooms once even
	 * though onDoubleTapEvent is called for several events of the same gesture.
	 */
	private boolean 		mDoubleTap 							= false;

	private PanelView		m_vImage							= null;
	private int				m_nBmpOriHeight						= 0;					//画像の本当のサイズ
	private int				m_nBmpOriWidth						= 0; 					//画像の本当のサイズ
	/**
	 * Zoom upper bounds, set by ResetDispImage to twice the displayed original size.
	 */
	private int				m_nBmpLimitHeight					= 0;
	private int				m_nBmpLimitWidth					= 0;
	/**
	 * Destination rectangle in view coordinates; its size is the current zoomed size and its
	 * position the current pan, and onDraw stretches the whole bitmap into it.
	 */
	private Rect			m_csbmpRect							= null;					//描画用矩形
	private int				m_nViewWidth						= 0;					//描画領域の大きさ
	private int				m_nViewHeight						= 0;
	/**
	 * Index into m_aryImage of the large image; PanelView.ResetDispImage reads this field rather
	 * than taking an argument, so it must be set before a PanelView is built or reset.
	 */
	private int				m_nDispPosition						= 0;					//ギャラリーのセンターの画像
	
	
	
	
	private RPreferences	m_csRPre							= null;					//プリファレンス設定
	private int				m_nTemplateNo						= 0;					//テンプレート番号
	
	/**
	 * Idle tick count read by ZoomctrlTimer; touches and the zoom buttons reset it to 0 so the
	 * controls stay visible.
	 */
	private int				m_nZoomDispCount					= 0;
	/**
	 * Band below the image area in raw screen coordinates, set in onCreate; onScroll ignores drags
	 * whose current point lies inside it so swiping the thumbnail strip does not move the image.
	 */
	private Rect			m_csNoScroolRect					= null;					//スクロール出来ない領域

	private AdapterMenuGallery m_adapGallery = null;											//画像読み込みアダプタ
	private Gallery				m_galleryMenu			   = null;						//ギャラリビュー;

	private Activity		m_csActivity						= null;
	private RFileOperater	m_csRFile							= null;
	private Context			m_csContext							= null;
	/**
	 * Handed to every AsyncDonwloadImg created by the adapter.
	 */
	private Object          m_csObjLock							= new Object();			//非同期読み込み処理前に画像が読み込まれたらエラーなので排他
	
	
	private ArrayList<DocImageInfo> m_aryImage					= null;

	private LinearLayout	m_llProgress						= null;

	/**
	 * Active pointers keyed by pointer id, for pinch detection; the timer also checks its size so
	 * the controls stay up while any finger is down.
	 */
	private RPointF			m_csTouchPoint						= null;
	private PointF			m_csPrePoint						= null;
	private	Timer 			m_csTimer							= null;

	private boolean			m_bDispZoomBtn						= true;

	private ZoomControls	m_zcZoomCtrls						= null;
	
	private ImageView m_ivLeftArrow								= null;
	private ImageView m_ivRightArrow							= null;
	
	/**
	 * These three are filled by ResetDispImage after a successful decode; onLongPress needs
	 * m_strFilePath to be non-empty.
	 */
	private String m_strFilePath								= "";
	private String m_strTitle									= "";
	private String m_strFileName								= "";

	/**
	 * Lets a finished download redraw the main image on the UI thread; it re-reads m_nDispPosition
	 * when the message arrives, so it shows whatever is selected at that moment.
	 */
	private final Handler m_hChangeMainImage = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			ChangeMainImage(m_nDispPosition);
		}
	};
	
	/**
	 * ZoomctrlTimer runs on a Timer thread, so visibility changes are posted through these
	 * Handlers to the UI thread.
	 */
	private final Handler m_hShowZoomCtrl = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			m_zcZoomCtrls.setVisibility(View.VISIBLE);
		}
	};


	private final Handler m_hHideZoomCtrl = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			m_zcZoomCtrls.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main);
		
		m_csActivity 					= this;
		m_csRFile = new RFileOperater (getApplicationContext());
		m_csContext = m_csActivity;
		// The extra must be present and non-null, since the loop below calls size() on it.
		m_aryImage = (ArrayList<DocImageInfo>) getIntent().getSerializableExtra(getString(R.string.INTENT_EXTRA_KEY_ARY_IMAGE_INFO));
		
		m_csActivity 					= this;
		m_csbmpRect 					= new Rect(0, 0, 0, 0);
		m_csNoScroolRect	 			= new Rect(0, 0, 0, 0);

		m_llProgress  					= (LinearLayout)findViewById(R.id.llProgress);
		m_csRPre  						= new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Activity.MODE_PRIVATE);

		m_ivLeftArrow = (ImageView)findViewById(R.id.ivLeftArrow);
		m_ivRightArrow = (ImageView)findViewById(R.id.ivRightArrow);
		
		m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);

		//テンプレート適用
		LinearLayout llMenu 			= (LinearLayout)findViewById(R.id.gMain);
		llMenu.setBackgroundColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));

		((TextView)findViewById(R.id.tvCaption)).setBackgroundColor(DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));
		((RelativeLayout)findViewById(R.id.rlGallery)).setBackgroundColor(DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));
		((TextView)findViewById(R.id.tvCaption)).setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));

		m_csTouchPoint = new RPointF();
		m_csPrePoint = new PointF(0, 0);
		
		//描画領域は画面の高さから下部の140dip分を除いたもの
		m_nViewWidth = RDeviceManager.GetDeviceDisplayWidth(m_csActivity);
		// Example: on a 1280-pixel-high display where 140dip is 280 pixels, the image area is 1000
		// pixels high.
		m_nViewHeight = RDeviceManager.GetDeviceDisplayHight(m_csActivity) - RDeviceManager.ChangeDip(m_csActivity, 140);
		
		// With the example above, the no-scroll band spans raw Y 1000 to 1280 across the full
		// width.
		m_csNoScroolRect.top = m_nViewHeight;
		m_csNoScroolRect.bottom = RDeviceManager.GetDeviceDisplayHight(m_csActivity);
		m_csNoScroolRect.left = 0;
		m_csNoScroolRect.right = m_nViewWidth;
		
		gestureDetector = new GestureDetector(this, this);

		m_zcZoomCtrls = (ZoomControls)findViewById(R.id.zoomControls);
		m_zcZoomCtrls.setOnZoomInClickListener (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				//拡大ボタン
				m_nZoomDispCount = 0;
				// Resetting the count first keeps the controls from hiding just after a press.
				ZoomIn(ZOOM_SCALE_KAKE, true);
			}
		});


		m_zcZoomCtrls.setOnZoomOutClickListener (new View.OnClickListener() 
		{
			//縮小ボタン
			public void onClick(View v) 
			{
				m_nZoomDispCount = 0;
				ZoomOut(ZOOM_SCALE_WARI, true);
			}
		});

		gestureDetector = new GestureDetector(this, this);
		
		//商品データの配列をループ画像一つ一つ確認し、DLされているかどうかを確認
		DocImageInfo dDocGallery = null;
		// Caches each item's download flag; ChangeMainImage and getView show an image only when
		// its file exists and this flag is false.
		for(int nIndex = 0; nIndex < m_aryImage.size(); nIndex++)
		{
			dDocGallery					= m_aryImage.get(nIndex);
			dDocGallery.m_bIsDownload	= AsyncDonwloadImg.IsImageDownload(m_csActivity, dDocGallery);
		}
		
 		//ギャラリーの左右へ移動するボタン
		m_ivLeftArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//次に表示する位置
				int nNextDispPosition	= m_nDispPosition - 1;
				
				// The bounds check makes the arrow a no-op at either end; setSelection then moves
				// the strip so it matches the large image.
				if(0 <= nNextDispPosition && nNextDispPosition < m_aryImage.size())
				{
					m_nDispPosition				= nNextDispPosition;
					ChangeMainImage(m_nDispPosition);
					m_galleryMenu.setSelection(m_nDispPosition);
				}
			}
		});
		
		m_ivRightArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//次に表示する位置
				int nNextDispPosition	= m_nDispPosition + 1;
				
				if(0 <= nNextDispPosition && nNextDispPosition < m_aryImage.size())
				{
					m_nDispPosition				= nNextDispPosition;
					ChangeMainImage(m_nDispPosition);
					m_galleryMenu.setSelection(m_nDispPosition);
				}
			}
		});		

		//ギャラリービュー
		m_galleryMenu = (Gallery) m_csActivity.findViewById(R.id.galleryMenu);
		// The adapter reads m_aryImage directly, so its add, delete and clear change the same list
		// that the arrows and ChangeMainImage index.
		m_adapGallery = new AdapterMenuGallery(m_csActivity, m_aryImage);
		m_galleryMenu.setAdapter(m_adapGallery);

		m_galleryMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				//選択された画像をメインに表示し、左右ボタンの表示を切り替える
				m_nDispPosition = position;
				ChangeMainImage(m_nDispPosition);
				
				// With one image both arrows hide; with three, index 0 shows only the right arrow,
				// index 2 only the left, and index 1 both.
				if(m_aryImage.size() <= 1)
				{
					m_ivLeftArrow.setVisibility(View.GONE);
					m_ivRightArrow.setVisibility(View.GONE);
				}
				else
				{
					if(m_nDispPosition == 0)
					{
						m_ivLeftArrow.setVisibility(View.GONE);
						m_ivRightArrow.setVisibility(View.VISIBLE);
					}
					else if(m_nDispPosition == m_aryImage.size() - 1)
					{
						m_ivLeftArrow.setVisibility(View.VISIBLE);
						m_ivRightArrow.setVisibility(View.GONE);
					}
					else
					{
						m_ivLeftArrow.setVisibility(View.VISIBLE);
						m_ivRightArrow.setVisibility(View.VISIBLE);
					}
				}
				
			}

			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}
		});
	}

	/**
	 * メインで表示されている画像の変更
	 */
	public void ChangeMainImage(int nPosition)
	{
		// The file is shown only when it exists and m_bIsDownload is false; otherwise the progress
		// view stays up until the download handler calls this method again.
		DocImageInfo dDocGallery 	= m_aryImage.get(nPosition);
		File csFile					= new File(RShopappFile.GetFilePathImage(m_csContext, dDocGallery.m_strImageFileName));
		
		if (!(!csFile.exists() || dDocGallery.m_bIsDownload))
		{
			//画像ファイルがあるとき
			if (m_vImage == null && m_csContext != null)
			{
				// The first call creates a PanelView whose constructor already loads the image;
				// later calls remove child 0 of rlImageView, which holds the previous PanelView,
				// and reload it.
				m_vImage 	= new PanelView(m_csContext);
			}
			else
			{
				//前の画像を外して読み直す
				((RelativeLayout)findViewById(R.id.rlImageView)).removeViewAt(0);
				// ResetDispImage reads m_nDispPosition, not nPosition; every caller here passes
				// m_nDispPosition, so both agree.
				m_vImage.ResetDispImage();
			}

			//読み込みビューを消して、画像をセットする
			m_llProgress.setVisibility(LinearLayout.GONE);
			((RelativeLayout)findViewById(R.id.rlImageView)).setVisibility(RelativeLayout.VISIBLE);
			((RelativeLayout)findViewById(R.id.rlImageView)).addView(m_vImage, 0);
		}
		else
		{
			//画像ファイルがないとき
			m_llProgress.setVisibility(LinearLayout.VISIBLE);
			((RelativeLayout)findViewById(R.id.rlImageView)).setVisibility(RelativeLayout.GONE);
			
				//ラベル
			((TextView)findViewById(R.id.tvCaption)).setText("");
			
			// These are cleared so a long press made while no image is shown saves nothing.
			m_strTitle = "";
			m_strFilePath = "";
			m_strFileName = "";
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * メインの画像を変更する処理
	 */
	public void ChangeImage()
	{
		//センターに持ってくる
		m_galleryMenu.setSelection(m_nDispPosition, true);

		// The new PanelView loads the image at m_nDispPosition in its constructor; child 0 of
		// rlImageView is replaced, which assumes a PanelView was added there before.
		m_vImage 	= new PanelView(this);
		((RelativeLayout)findViewById(R.id.rlImageView)).removeViewAt(0);
		((RelativeLayout)findViewById(R.id.rlImageView)).addView(m_vImage, 0);
	}
	
	//---------------------------------------------------------------------
	//	機　　能	：ズーム後の幅が上限を超えているかの確認
	//	引　　数	：無し
	//	戻 り 値　	：無し
	//	備　　考	：座標の調整は行っていない
	//---------------------------------------------------------------------
	public void ZoomAfterAdjust()
	{
		//ズーム後の幅を取得
		int nBmpWidth = m_csbmpRect.width();
		@SuppressWarnings("unused")
		int nBmpHeight = m_csbmpRect.height();

		//座標がはみ出す場合は座標を調整する
		if (nBmpWidth > m_nBmpLimitWidth)
		{
			@SuppressWarnings("unused")
			int Sabun = nBmpWidth - m_nBmpLimitWidth;
		}
	}

	//---------------------------------------------------------------------
	//	機　　能	：イメージ座標を調整する
	//	引　　数	：無し
	//	戻 り 値　	：無し
	//	備　　考	：画像が描画領域からはみ出さないように位置を補正する
	//---------------------------------------------------------------------
	public void ImageAfterAdjust()
	{
		//ズーム後の幅を取得
		int nBmpWidth = m_csbmpRect.width();					//描画用矩形；
		int nBmpHeight = m_csbmpRect.height();
		int Sabun;

		//...Sabun						: 画像が描画領域からはみだす量

		//画像の幅が画面より大きいときに座標調整
		if (m_nViewWidth < nBmpWidth)
		{
			// Example: view width 720, image width 1000 gives Sabun 280, so left is held within
			// -280..0 and no empty strip shows at either edge.
			Sabun = nBmpWidth - m_nViewWidth;
			
			if (m_csbmpRect.left < -Sabun)
			{
				//画面左に移動しきったとき
				m_csbmpRect.left = -Sabun;
				m_csbmpRect.right = m_csbmpRect.left + nBmpWidth;
			}
			else if (m_csbmpRect.left > 0)
			{
				//画面右に移動しきったとき
				m_csbmpRect.left = 0;
				m_csbmpRect.right = nBmpWidth;
			}
		}
		else
		{
			//画面以下の幅の画像
			if (m_csbmpRect.left < 0)
			{
				m_csbmpRect.left = 0;
				m_csbmpRect.right = m_csbmpRect.left + nBmpWidth;
			}
			else if (m_csbmpRect.right > m_nViewWidth)
			{
				m_csbmpRect.right = m_nViewWidth;
				m_csbmpRect.left = m_csbmpRect.right - nBmpWidth;
			}
		}
		
		// 画像の高さが画面より大きいときに座標調整
		if (m_nViewHeight < nBmpHeight)
		{
			Sabun = nBmpHeight - m_nViewHeight;
			
			if (m_csbmpRect.top < -Sabun)
			{
				//画面上に移動しきったとき
				m_csbmpRect.top = -Sabun;
				m_csbmpRect.bottom = m_csbmpRect.top + nBmpHeight;
			}
			else if (m_csbmpRect.top > 0)
			{
				//画面下に移動しきったとき
				m_csbmpRect.top = 0;
				m_csbmpRect.bottom = nBmpHeight;
			}
		}
		else
		{
			//画面以下の高さの画像
			if (m_csbmpRect.top < 0)
			{
				m_csbmpRect.top = 0;
				m_csbmpRect.bottom = m_csbmpRect.top + nBmpHeight;
			}
			else if (m_csbmpRect.bottom > m_nViewHeight)
			{
				m_csbmpRect.bottom = m_nViewHeight;
				m_csbmpRect.top = m_csbmpRect.bottom - nBmpHeight;
			}
		}
	}

	//---------------------------------------------------------------------
	//	機　　能	：ズームインの実行
	//	引　　数	：[IN]dScale : 倍率または加算量
	//				　[IN]bKake : trueなら掛け算、falseなら加算
	//	戻 り 値　	：無し
	//	備　　考	：無し
	//---------------------------------------------------------------------
	public void ZoomIn(double dScale, boolean bKake)
	{
		//現在の幅を取得
		int nBaseWidth = m_csbmpRect.width();
		int nBaseHeight = m_csbmpRect.height();
		
		double dWidth = 0;
		double dHeight = 0;
		
		// Example: 400x300 with scale 1.5 gives 600x450; the limit for a 400x300 original is
		// 800x600, so no clamp applies.
		if(bKake)
		{
			dWidth = m_csbmpRect.width() * dScale;
			dHeight = m_csbmpRect.height() * dScale;
		}
		else
		{
			dWidth = m_csbmpRect.width() + dScale;
			dHeight = m_csbmpRect.height() + dScale;
		}

		//最大値を超える場合は最大値に
		if (dWidth > m_nBmpLimitWidth)
		{
			dWidth = m_nBmpLimitWidth;
		}

		if (dHeight > m_nBmpLimitHeight)
		{
			dHeight = m_nBmpLimitHeight;
		}

		//画像の左座標を調整
		m_csbmpRect.left = m_csbmpRect.left - (int)((dWidth - nBaseWidth) / 2);
		m_csbmpRect.right = m_csbmpRect.left + (int)dWidth;
		
		//画像の上座標を調整
		m_csbmpRect.top = m_csbmpRect.top - (int)((dHeight - nBaseHeight) / 2);
		m_csbmpRect.bottom = m_csbmpRect.top + (int)dHeight;

		// Position is clamped after resizing so the enlarged image stays within the
		// ImageAfterAdjust rules.
		ImageAfterAdjust();

		// The zoom buttons can be pressed before any image view exists, so the redraw is skipped
		// then.
		if (m_vImage != null)
		{
			m_vImage.invalidate();
		}
	}

	//---------------------------------------------------------------------
	//	機　　能	：ズームアウトの実行
	//	引　　数	：[IN]dScale : 割る値または減算量
	//				　[IN]bWari : trueなら10/dScale倍、falseなら減算
	//	戻 り 値　	：無し
	//	備　　考	：無し
	//---------------------------------------------------------------------
	public void ZoomOut(double dScale, boolean bWari)
	{
		//現在の幅を取得
		int nBaseWidth = m_csbmpRect.width();
		int nBaseHeight = m_csbmpRect.height();
		
		double dWidth = 0;
		double dHeight = 0;
		
		if(bWari)
		{
			// Example: 600x450 with dScale 15 gives 400x300; the pinch path passes 11, giving
			// about 0.909 per step.
			dWidth = m_csbmpRect.width() * (10 / dScale);
			dHeight = m_csbmpRect.height() * (10 / dScale);
		}
		else
		{
			dWidth = m_csbmpRect.width() - dScale;
			dHeight = m_csbmpRect.height() - dScale;
		}

		//最小値を超える場合は最小値に
		if (dWidth < m_nBmpOriWidth)
		{
			dWidth = m_nBmpOriWidth;
		}

		if (dHeight < m_nBmpOriHeight)
		{
			dHeight = m_nBmpOriHeight;
		}

		//画像の左座標を調整
		m_csbmpRect.left = m_csbmpRect.left + (int)((nBaseWidth - dWidth) / 2);
		m_csbmpRect.right = m_csbmpRect.left + (int)dWidth;
		
		//画像の上座標を調整
		m_csbmpRect.top = m_csbmpRect.top + (int)((nBaseHeight - dHeight) / 2);
		m_csbmpRect.bottom = m_csbmpRect.top + (int)dHeight;

		ImageAfterAdjust();

		if (m_vImage != null)
		{
			m_vImage.invalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int action 			= event.getAction();
		int count 			= event.getPointerCount();
		int index			= event.getActionIndex();

		//ズームボタンを表示させるため
		switch (action & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:	
			{
				//********************************//
				//ズームボタンの表示
				m_bDispZoomBtn = true;
				m_nZoomDispCount = 0;

				Message message = new Message();
				m_hShowZoomCtrl.sendMessage(message);
				
				//ピンチイン、アウト用
				m_csTouchPoint.addPoint(event.getPointerId(index), new PointF(event.getX(index), event.getY(index)));
				
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			{
				//********************************//
				//ズームボタンの非表示のために時間を見ること

				
				//ピンチイン、アウト用
				m_csTouchPoint.removePoint(event.getPointerId(index));
				
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				//ピンチイン、アウト処理
				if(count >= 2)
				{
					// Read before the loop updates the points, so this holds the spacing from the
					// previous move event.
					m_csPrePoint = m_csTouchPoint.getBetween
							(event.getPointerId(0), event.getPointerId(1));				//直近の２点タッチの間隔
					
					for(int nIndex = 0; nIndex < count; nIndex++)
					{
						m_csTouchPoint.setPoint
							(event.getPointerId(nIndex), new PointF(event.getX(nIndex), event.getY(nIndex)));
					}
					
					PointF csCurPoint	= m_csTouchPoint.getBetween
							(event.getPointerId(0), event.getPointerId(1));				//現在の２点タッチの間隔
					
					float fDiffX = m_csPrePoint.x - csCurPoint.x;							//直近情報との差分
					float fDiffY = m_csPrePoint.y - csCurPoint.y;
					
					float fDiff;
					
					//絶対値が必ず大きい方を取る
					if(Math.abs(fDiffX) > Math.abs(fDiffY))
					{
						fDiff = fDiffX;
					}
					else
					{
						fDiff = fDiffY;
					}

					//間隔が狭まったら縮小、広がったら拡大
					if(fDiff > 0 && Math.abs(fDiff) > 10.0F)
					{
						ZoomOut(11.0, true);
					}
					else if(Math.abs(fDiff) > 10.0F)
					{
						ZoomIn(1.1, true);
					}
				}
				
				break;
			}
			
			default:
				break;
		}
		// Every event also goes to the GestureDetector, which drives onScroll, onLongPress and the
		// double-tap callbacks; unconsumed events fall back to the Activity.
		return this.gestureDetector.onTouchEvent(event)? true : super.onTouchEvent(event);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		mDoubleTap = true;

		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {

		// Only the first call after a double tap zooms, since the flag is cleared here.
		if (mDoubleTap)
		{
			mDoubleTap = false;

			ZoomIn(ZOOM_SCALE_KAKE, true);
		}
		return false;
	}

	// シングルタップ
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	// 今は不要
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// 今は不要
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Summary	: ロングタップイベント
	 * Argument	: [IN]e:イベント情報オブジェクト
	 * Return	: なし
	 * Examples	: なし
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		if (m_vImage == null)
		{
			return;
		}

		// Nothing is saved until an image has been decoded and its path recorded by
		// ResetDispImage.
		if ((m_vImage.m_bmpImage == null) || (m_strFilePath.length() == 0))
		{
			return;
		}
		
		//タイトルの分岐
		if (m_strTitle.length() == 0)
		{
			m_strTitle = m_strFileName;		//ファイル名をタイトルにする
			
			if (m_strTitle.length() == 0)
			{
				//ファイル名が空の場合はnotitleとする
				m_strTitle = "notitle";
			}
		}

		//ギャラリに保存
		TextureUtility.EnResult csResult = TextureUtility.CopyFileSDCard(this, m_strTitle, m_vImage.m_bmpImage);
		
		if (TextureUtility.EnResult.SUCCESS == csResult)
		{
			TextureUtility.SaveGalleryImage(this, m_strTitle);
			Toast.makeText(this, "ギャラリーに保存しました。:" + m_strTitle, Toast.LENGTH_LONG).show();
		}
	}

	// なでるを検出
	@Override
	public boolean onScroll(MotionEvent envent1, MotionEvent envent2, float distanceX, float distanceY)
	{
		//スクロール出来ない領域の外のときだけ画像を移動
		if ((m_csNoScroolRect.top > (int)envent2.getRawY()) || ((int)envent2.getRawY() > m_csNoScroolRect.bottom))
		{
			// Size is captured first so right and bottom can be rebuilt after the move and the
			// zoom level is kept.
			int nWidth	=	m_csbmpRect.width();
			int nHeight	=	m_csbmpRect.height();
			
			// distanceX and distanceY are the previous point minus the current one, so subtracting
			// makes the image follow the finger.
			m_csbmpRect.top = m_csbmpRect.top - (int)distanceY;

			m_csbmpRect.left = m_csbmpRect.left - (int)distanceX;

			//X、Y座標を調整
			m_csbmpRect.right = m_csbmpRect.left + nWidth;
			m_csbmpRect.bottom = m_csbmpRect.top + nHeight;

			ImageAfterAdjust();

			if (m_vImage != null)
			{
				m_vImage.invalidate();
			}
		}


		return false;
	}

	// 押下を検出、今は不要
	@Override
	public void onShowPress(MotionEvent e) {}

	/// タッチしてシングルタップかどうかを判定する前にリフトすると呼ばれる 今は不要
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The null check stops a second timer from starting.
		if(m_csTimer == null)
		{
			m_csTimer = new Timer(false);
			m_csTimer.schedule(new ZoomctrlTimer(), ZOOM_CTRL_DISP_MILLTIME, ZOOM_CTRL_DISP_MILLTIME);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(m_csTimer != null)
		{
			// A cancelled Timer cannot be scheduled again, so it is dropped and onResume builds a
			// fresh one.
			m_csTimer.cancel();
			m_csTimer = null;
		}
	}
	
	private class ZoomctrlTimer extends TimerTask
	{
		@Override
		public void run() 		
		{
			if(m_bDispZoomBtn)
			{
				// Counts only while no finger is down, so a held finger keeps the controls
				// visible.
				if(m_csTouchPoint.getSize() == 0)
				{
					m_nZoomDispCount += 1;
					
					// The sixth idle tick in a row hides the controls; the flag stops further hide
					// messages until the next touch.
					if(m_nZoomDispCount > 5)
					{
						m_bDispZoomBtn = false;
						
						Message message = new Message();
						m_hHideZoomCtrl.sendMessage(message);
					}
				}
			}
			
		}
	}

	/**
	 * Summary	: 画像表示用クラス
	 * Argument	: なし
	 * Return	: なし
	 * Examples	: なし
	 */
	class PanelView extends View
	{
		final int ANIM_CTL_NONE = 0;
		final int ANIM_CTL_OPEN = 1;
		final int ANIM_CTL_CLOSE = 2;
		//画像の開くアニメーション速度
		final int ANIM_STEP_OPEN = 8;
		/**
		 * Decoded, possibly resized bitmap; it stays null when the file is missing or decoding
		 * fails, and then onDraw draws nothing and onLongPress returns early.
		 */
		Bitmap		m_bmpImage		= null;

		public PanelView(Context context)
		{
			super(context);
			m_bmpImage	= null;
			// The constructor loads at once, so m_nDispPosition must be a valid index into
			// m_aryImage.
			ResetDispImage();	//無条件に
		}
		
		/**
		 * Summary	: 画像を取得し、表示用にサイズを変更する。
		 * Argument	: なし
		 * Return	: なし
		 * Examples	: なし
		 */
		public void ResetDispImage()
		{
			File csFile = new File(RShopappFile.GetFilePathImage(m_csContext, m_aryImage.get(m_nDispPosition).m_strImageFileName));
			
			if (csFile.exists() == true)
			{
				RFileOperater m_csRFile = new RFileOperater (m_csActivity.getApplicationContext());
				m_bmpImage 	= null;
				m_bmpImage 	= BitmapFactory.decodeFile(RShopappFile.GetFilePathImage(m_csActivity, m_aryImage.get(m_nDispPosition).m_strImageFileName));
				
				if (m_bmpImage != null)
				{
					//縦持ち横持ち判定
					if (RDeviceManager.IsDisplayPortrait(m_csActivity))
					{
						if (m_bmpImage.getWidth() > RDeviceManager.GetDeviceDisplayWidth(m_csActivity))
						{
							m_bmpImage = RDeviceManager.ResizeBmp (m_bmpImage, RDeviceManager.GetDeviceDisplayWidth(m_csActivity));
						}
					}
					else
					{
						if (m_bmpImage.getWidth() > RDeviceManager.GetDeviceDisplayHight(m_csActivity))
						{
							m_bmpImage = RDeviceManager.ResizeBmp (m_bmpImage, RDeviceManager.GetDeviceDisplayHight(m_csActivity));
						}
					}
												
					m_nBmpOriWidth	= m_bmpImage.getWidth();
					m_nBmpOriHeight	= m_bmpImage.getHeight();
					// Zoom-in may grow the image to at most twice this displayed size.
					m_nBmpLimitWidth	= m_nBmpOriWidth * 2;
					m_nBmpLimitHeight= m_nBmpOriHeight * 2;

					//イメージを画面の真ん中に配置
					int HalfWidth	= m_nViewWidth / 2;
					int HalfHeight	= m_nViewHeight / 2;

					m_csbmpRect.top		= HalfHeight - (m_nBmpOriHeight/ 2);
					m_csbmpRect.left	= HalfWidth - (m_nBmpOriWidth / 2) ;
					m_csbmpRect.bottom	= m_csbmpRect.top + m_nBmpOriHeight;
					m_csbmpRect.right	= m_csbmpRect.left + m_nBmpOriWidth;
					
					((TextView)m_csActivity.findViewById(R.id.tvCaption)).setText(m_aryImage.get(m_nDispPosition).m_strImageCaption);
					// Title and path are recorded only on a successful decode, which is what lets
					// onLongPress proceed.
					m_strTitle = m_aryImage.get(m_nDispPosition).m_strImageCaption;
					m_strFilePath = RShopappFile.GetFilePathImage(m_csActivity, m_aryImage.get(m_nDispPosition).m_strImageFileName);
					m_strFileName = m_aryImage.get(m_nDispPosition).m_strImageFileName;
				}
			}
			
			// Redraws even when nothing was decoded.
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			if (m_bmpImage != null)
			{
				// The source is the whole bitmap; drawing it into m_csbmpRect scales it to the
				// current zoom.
				Rect src = new Rect(0, 0, m_nBmpOriWidth, m_nBmpOriHeight);
				
				canvas.drawBitmap(m_bmpImage, src, m_csbmpRect, null);
			}
		}
		
		@Override
		protected void onDetachedFromWindow()
		{
		}
	}

	// ギャラリビュー用のアダプタークラス
	public class AdapterMenuGallery extends BaseAdapter 
	{
		private LayoutInflater m_inflater = null;

		/**
		 * The list argument is not stored; every method reads the outer m_aryImage.
		 */
		public AdapterMenuGallery(Context context, ArrayList<DocImageInfo> aryGalleryInfo) 
		{
			m_inflater		= (LayoutInflater)m_csActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{ 
			ViewHolder	csHolder = null;

			// Inflated rows keep their child views in a ViewHolder tag so recycled rows skip
			// findViewById.
			if (convertView == null)
			{
				convertView = m_inflater.inflate(R.layout.gallery_img_row, null);
				csHolder = new ViewHolder();
				csHolder.ivGallery = (ImageView)convertView.findViewById(R.id.ivMenuImage);
				csHolder.pbProgres = (ProgressBar)convertView.findViewById(R.id.progressBar1);
				convertView.setTag(csHolder);
			}
			else
			{
				//ConvertViewが使われている場合はhodlerしたデータを使う
				csHolder = (ViewHolder)convertView.getTag();
			}

			DocImageInfo dDocGallery = m_aryImage.get(position);

			//商品画像設定
			if (csHolder.ivGallery != null)
			{
				// Clearing first stops a recycled row from showing the previous item's image while
				// this one loads.
				csHolder.ivGallery.setImageDrawable(null);

				File csFile = new File(RShopappFile.GetFilePathImage(m_csContext, dDocGallery.m_strImageFileName));
				
				// Same showable rule as ChangeMainImage: the file exists and the download flag is
				// false.
				if (csFile.exists() == true && !dDocGallery.m_bIsDownload)
				{
					csHolder.pbProgres.setVisibility(View.GONE);
					csHolder.ivGallery.setVisibility(View.VISIBLE);
					csHolder.ivGallery.setImageDrawable (new BitmapDrawable (BitmapFactory.decodeFile(RShopappFile.GetFilePathImage(m_csContext, dDocGallery.m_strImageFileName))));
				}
				else
				{
					csHolder.pbProgres.setVisibility(View.VISIBLE);

					// The task gets this row's image view and progress bar, the shared lock and
					// m_hChangeMainImage, through which the main image is refreshed.
					AsyncDonwloadImg asyncImg = new AsyncDonwloadImg(m_csContext, dDocGallery, csHolder.ivGallery, m_csObjLock, m_hChangeMainImage, csHolder.pbProgres, null);
					//非同期画像の取得
					asyncImg.execute();
				}
			}

			return convertView;
		}

		public void addGallery(DocImageInfo dDocImage)
		{
			m_aryImage.add(dDocImage);
		}

		public void deleteGallery(int index)
		{
			m_aryImage.remove(index);
		}

		@Override
		public Object getItem(int position)
		{ 
			// Positions at or above the count return null instead of throwing.
			return getCount() > position ? m_aryImage.get(position) : null; 
		}
		
		@Override
		public long getItemId(int position) 
		{ 
			return position; 
		}

		public void clear()
		{
			m_aryImage.clear();
		}

		@Override
		public int getCount()
		{
			return m_aryImage.size();
		}
		
	}

	/**
	 * Kept as the tag of each inflated row and reused with it.
	 */
	private class ViewHolder
	{
		ImageView	ivGallery	= null;
		ProgressBar pbProgres	= null;
	}
}
