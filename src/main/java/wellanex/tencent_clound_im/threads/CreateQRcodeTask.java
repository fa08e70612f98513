/*
 * Builds a QR code bitmap for a given string on a background thread, with a logo image drawn in
 * one corner, and shows it in the supplied ImageView. doInBackground encodes the content through
 * QRCodeEncoder. onPostExecute then runs on the main thread and either sets the bitmap or shows a
 * short toast when encoding returned null.
 */
package wellanex.tencent_clound_im.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.utils.BGAQRCodeUtil;
import wellanex.tencent_clound_im.utils.QRCodeEncoder;

/**
 * A black QR code, 150dp square, converted to pixels for this device.
 */
public class CreateQRcodeTask extends AsyncTask<Void, Void, Bitmap> {
    private Context mContext;
    private ImageView mQRCodeImage;
    private String mContent;
    public CreateQRcodeTask(Context mContext, ImageView mQRCodeImage,String content) {
        this.mContext = mContext;
        this.mQRCodeImage = mQRCodeImage;
        this.mContent =content;
    }

    /**
     * 此方法在后台线程执行，不能够进行UI操作
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        // The mipmap resource is decoded on every run and passed to the encoder as the corner
        // logo, along with the two 15 values.
        return QRCodeEncoder.syncEncodeQRCodeCornerLogo(mContent, BGAQRCodeUtil.dp2px(mContext, 150),
                Color.BLACK, BitmapFactory.decodeResource(mContext.getResources(),
                        R.mipmap.huazhen), 15, 15);

    }


    /**
     * 此方法在主线程执行，任务执行完后把合成的二维码设置到ImageView上
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result counts as a failed encoding, and the view keeps whatever image it already
        // had.
        if (bitmap != null) {
            mQRCodeImage.setImageBitmap(bitmap);
        } else {
            Toast.makeText(mContext, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
        }
    }
}
