/*
 * Walks the QR-code module end to end. The menu tile opens the scanner, whose camera previews into
 * its surface, and preview frames are fed in through the camera shadow's callback. A decoded code
 * opens the result screen with the text shown and its URL linkified, and the result screen's
 * button opens the scanner again. tile searches the view tree depth-first for the menu item whose
 * DocMenuInfo tag names the qrcode module.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.text.style.URLSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Shopapp_QRCodeTest {

	private static final String TEXT = "ご来店ありがとうございます https://shopapp.example/coupon";

	@Test
	public void tileScansQrCodeToResultAndScansAgain() throws Exception {
		Activity menu = AppHost.mainMenu();
		tile(menu.getWindow().getDecorView()).performClick();
		Activity scanner = AppHost.next(5000);
		assertEquals(Shopapp_QRCode.class, scanner.getClass());
		assertTrue(AppHost.texts(scanner).contains(scanner.getString(R.string.QRCode_Explanation)));

		// the preview surface comes up once the screen is laid out
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
		// The camera is read by reflection from the scanner's private field m_csCamera, so
		// renaming that field breaks this test.
		Camera camera = ReflectionHelpers.getField(scanner, "m_csCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(holder, shadowOf(camera).getPreviewDisplay());

		// a frame with no code keeps scanning
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 preview frame holds width*height luminance bytes followed by half as many
		// chroma bytes; for example a 640x480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling every byte with 128 gives a uniform mid-grey image with neutral chroma, in which
		// no code can be found.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// a frame holding the code
		int side = Math.min(size.width, size.height) - 40;
		BitMatrix code = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int x0 = (size.width - side) / 2, y0 = (size.height - side) / 2;
		// Only the luminance plane is repainted white and the chroma bytes stay at 128; each dark
		// module then becomes 0 at index (y0+y)*width + x0+x, row-major within the frame.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (code.get(x, y)) frame[(y0 + y) * size.width + x0 + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		Activity result = AppHost.next(5000);
		assertEquals(Activity_QRCode_Result.class, result.getClass());
		assertTrue(scanner.isFinishing());
		// Moving to the result must also finish the scanner and release the camera.
		assertTrue(shadowOf(camera).isReleased());
		TextView tv = result.findViewById(R.id.textView);
		assertEquals(TEXT, tv.getText().toString());
		URLSpan[] links = tv.getUrls();
		// Only the URL part of the text becomes a link, so exactly one span with that URL is
		// expected.
		assertArrayEquals(new String[] {"https://shopapp.example/coupon"},
				Arrays.stream(links).map(URLSpan::getURL).toArray());

		result.findViewById(R.id.Button_QRCode).performClick();
		assertEquals(Shopapp_QRCode.class, AppHost.next(5000).getClass());
		assertTrue(result.isFinishing());
	}

	private static View tile(View v) {
		if (v.getId() == R.id.llMenuItem && "qrcode".equals(((DocMenuInfo) v.getTag()).m_strModuleID)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tile(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}
}
