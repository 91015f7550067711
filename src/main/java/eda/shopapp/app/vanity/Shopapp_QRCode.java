/*
 * Scans QR codes from the camera preview and opens the result screen with the decoded text. The
 * camera starts only when the activity is resumed and its preview surface exists, whichever
 * happens last, and it is released on pause or when the surface is destroyed. Each preview frame
 * is decoded until one contains a code; that frame stops the camera, starts Activity_QRCode_Result
 * and finishes this screen.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

//QRコード読み取り
public class Shopapp_QRCode extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	/**
	 * Null whenever the camera is released; StartCamera and StopCamera use this as the open/closed
	 * state.
	 */
	private Camera			m_csCamera			= null;
	private SurfaceHolder	m_csHolder			= null;
	private boolean			m_bHasSurface		= false;		//プレビュー面ができているか
	/**
	 * The preview size read at open time; every frame buffer is interpreted with these dimensions.
	 */
	private Camera.Size		m_csSize			= null;			//プレビューサイズ
	/**
	 * One reader is reused for every frame and reset after each decode attempt.
	 */
	private QRCodeReader	m_csReader			= new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopapp_qrcode);

		m_csHolder = ((SurfaceView)findViewById(R.id.preview_view)).getHolder();
		// Surface callbacks drive the camera, because the preview cannot be set until the surface
		// exists.
		m_csHolder.addCallback(this);
		m_csHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	//3.0未満の端末用
	}

	/**
	 * After a pause the surface may still exist, and then no surfaceCreated arrives, so the camera
	 * is reopened here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(m_bHasSurface){
			StartCamera();
		}
	}

	/**
	 * The camera is released before the activity gives up the foreground, so other apps can open
	 * it.
	 */
	@Override
	protected void onPause()
	{
		StopCamera();
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		m_bHasSurface = true;
		StartCamera();
	}

	/**
	 * The preview size is fixed at open time, so surface size changes are ignored.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	/**
	 * The camera is stopped here, while the surface still exists, since it draws into it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		m_bHasSurface = false;
		StopCamera();
	}

	//カメラを開いてプレビュー開始
	private void StartCamera()
	{
		// Both onResume and surfaceCreated can call this; the check keeps the camera from opening
		// twice.
		if(m_csCamera != null) return;
		try{
			m_csCamera = Camera.open();
			m_csSize = m_csCamera.getParameters().getPreviewSize();
			// Rotates only the on-screen preview; the frame bytes passed to onPreviewFrame keep
			// the sensor's orientation.
			m_csCamera.setDisplayOrientation(90);		//縦画面
			m_csCamera.setPreviewDisplay(m_csHolder);
			m_csCamera.setPreviewCallback(this);
			m_csCamera.startPreview();
		}catch(Exception e){
			// No camera, or it is in use: nothing to scan with.
			e.printStackTrace();
			// Releases a camera that opened but failed later in setup, then closes the screen
			// because there is nothing to scan with.
			StopCamera();
			finish();
		}
	}

	//カメラを解放
	private void StopCamera()
	{
		if(m_csCamera == null) return;
		// The callback is removed before stopping, so no frame arrives after release.
		m_csCamera.setPreviewCallback(null);
		m_csCamera.stopPreview();
		m_csCamera.release();
		m_csCamera = null;
	}

	//プレビュー画像(NV21)からQRコードを探す
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Skips a frame that was delivered after StopCamera.
		if(m_csCamera == null) return;
		// Uses the whole frame with no crop and no mirroring; in NV21 the first width * height
		// bytes are the luminance plane this source reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, m_csSize.width, m_csSize.height, 0, 0, m_csSize.width, m_csSize.height, false);
		Result result;
		try{
			// decode throws a ReaderException subclass when the frame has no readable code, or
			// when a code fails its format or checksum checks.
			result = m_csReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		}catch(ReaderException e){
			return;		//見つからない:次のフレームへ
		}finally{
			// Runs whether or not a code was found, so each frame starts with a fresh reader
			// state.
			m_csReader.reset();
		}

		// Stopping first ensures no later frame can start a second result screen.
		StopCamera();
		Intent intent = new Intent(this, Activity_QRCode_Result.class);
		// The result screen reads the decoded text from the "Text" extra.
		intent.putExtra("Text", result.getText());
		startActivity(intent);
		finish();
	}
}
