package com.vp.fever.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//util class to assist working with bitmaps
public final class BitmapUtil
{
	/**
	 *  Load a circle Bitmap
	 * @param source bitmap we want to load as circle
	 * @return loaded bitmap
	 */
	public static Bitmap toCircle(Bitmap source)
	{
		// ARGB_8888 keeps an alpha channel, so the area outside the oval stays transparent. A
		// non-square source gives an ellipse, not a circle.
		Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		final Paint paint = new Paint();
		final Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF rect = new RectF(src);
		paint.setAntiAlias(true);
		// The oval must be drawn before the mode is set. SRC_IN keeps source pixels only where the
		// target is already opaque, so drawing the bitmap first gives a blank result.
		canvas.drawOval(rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, src, rect, paint);
		return target;
	}
	/**
	 *  Load a bitmap from url
	 * @param url bitmap url
	 * @return loaded bitmap
	 */
	public static Bitmap loadBitmapFromUrl(String url)
	{
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL imageUrl = new URL(UrlConnector.url(url));
			conn = (HttpURLConnection) imageUrl.openConnection();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image. Failures are only printed,
			// so a null result covers both cases.
			bitmap = BitmapFactory.decodeStream(is);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;

	}
	/**
	 *  Load an encoded bitmap to bitmap
	 * @param bmp64 string representation of encoded bitmap
	 * @return loaded bitmap
	 */
	public static Bitmap decodeBase64Bitmap(String bmp64)
	{
		if (bmp64 == null) {
			return null;
		}
		byte[] bitmapArray = Base64Util.decode(bmp64);
		if (bitmapArray == null) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0,
				bitmapArray.length);
		return bmp;
	}
	/**
	 *  Encode a bitmap to JPEG format
	 * @param bmp bitmap required encoding
	 * @return encoded bitmap
	 */
	public static byte[] toJpegBytes(Bitmap bmp)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG stores no alpha channel, so transparent pixels, such as toCircle corners, are not
		// kept. 100 is the highest quality.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] result = out.toByteArray();
		return result;
	}
	/**
	 *  Encode a bitmap to PNG format
	 * @param bmp bitmap required encoding
	 * @return encoded bitmap
	 */
	public static String toBase64Png(Bitmap bmp)
	{
		ByteArrayOutputStream baos=new  ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG,80,baos);
		byte[] appicon = baos .toByteArray();
		return Base64Util.encode(appicon);
	}
}
