/*
 * Shows a cached image full screen and closes on any tap. onCreate resolves the filename extra
 * through FileUtil.getCacheFilePath and passes the path to getImage. getImage decodes a
 * downsampled bitmap and rotates it by its EXIF orientation, and nothing is shown when it returns
 * null.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.utils.FileUtil;
import wellanex.tencent_clound_im.utils.UIUtils;

public class ImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_image_view);

		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String filename = getIntent().getStringExtra("filename");
		ImageView imageView = (ImageView) findViewById(R.id.image);
		Bitmap bitmap = getImage(FileUtil.getCacheFilePath(filename));
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}

	/**
	 * The first decode reads only the size. The target box is half the screen width for landscape
	 * images and half the screen height otherwise, with the other side following the aspect ratio.
	 */
	private Bitmap getImage(String filename) {

		// 对大图片进行缩放
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		int w = options.outWidth;
		int h = options.outHeight;

		int width;
		int height;
		if (w > h) {
			width = getWindowManager().getDefaultDisplay().getWidth() / 2;
			height = width * h / w;
		} else {
			height = getWindowManager().getDefaultDisplay().getHeight() / 2;
			width = height * w / h;
		}

		// scale doubles while half of both sides, divided by scale, still exceed the box. For
		// example, a 4000x3000 file on a 1080-wide screen gives a 540x405 box. 2000 and 1500
		// become 1000 and 750 at scale 2, which are still larger, so scale becomes 4 and stops
		// there because 375 is not above 405.
		int scale = 1;
		if (h > height || w > width) {
			int heightRatio = h / 2;
			int widthRatio = w / 2;
			while (heightRatio / scale > height && widthRatio / scale > width) {
				scale *= 2;
			}
		}

		Bitmap bmp = null;
		try {
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;

			Matrix m = new Matrix();
			bmp = BitmapFactory.decodeFile(filename, options);
			if (bmp == null) {
				Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
				return null;
			} else {
				ExifInterface exif = new ExifInterface(filename);
				// Only the 90 and 180 degree tags rotate the matrix; any other value leaves it as
				// identity, so the copy is not rotated.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					m.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					m.postRotate(180);
					break;
				default:
					break;
				}
				return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);

			}
		} catch (IOException e) {
		}
		// Reached only when the orientation could not be read: the decoded image is shown as it is.
		return bmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UIUtils.pauseRequest();
	}
}
