/*
 * Renders text as a QR code bitmap with ZXing and shows it in an ImageView.
 */
package com.zalletix.youhuiquan.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeUtil {

	/** Encodes content as a QR code of width x height and shows it in target. */
	public static void showQrCode(String content, ImageView target, int width, int height) {
		try {
			// The pixel buffer is sized from the matrix rather than the requested width and
			// height, since the encoder can return a larger matrix.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major order: with w = 200, the point (5, 2) lands at index 405.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			target.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
