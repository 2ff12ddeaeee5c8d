/*
 * Host part: stands in for the phone's camera app. Host.register() makes it answer
 * MediaStore.ACTION_IMAGE_CAPTURE; started with the capture intent, it writes a photo (a picture it
 * paints: a sky, a ground and a sun) as a JPEG to the EXTRA_OUTPUT Uri and returns RESULT_OK.
 * Host.capture(caller) runs it for the capture the caller started and hands the result back.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class Camera extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.rgb(90, 160, 230));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(60, 140, 60));
		canvas.drawRect(0, 320, 640, 480, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawCircle(480, 120, 60, paint);
		try (OutputStream out = getContentResolver().openOutputStream(output)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
