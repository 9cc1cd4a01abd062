/*
 * Shows the bitmap held in PICflag.Pic and, on confirm, saves the largest centred square of it to
 * the media store. It returns the resulting content URI string under "uri". The cancel button, a
 * missing bitmap or a failed insert all end with RESULT_CANCELED. The bitmap is read from the
 * static field, not from the intent, so it must be set before this activity starts.
 */
package cn.obrivex.caapp.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;

/**
 * 图片裁切：显示PICflag.Pic，确定后取其中间的正方形部分存入系统相册，
 * 并以"uri"（相册中的content uri）返回；取消则不返回图片。
 */
public class ClipPictureActivity extends CommonBaseActivity implements View.OnClickListener {
    private static final String TAG = "ClipPictureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_crop_image);
        if (PICflag.Pic != null) {
            ((ImageView) findViewById(R.id.crop_image_iv)).setImageBitmap(PICflag.Pic);
        }
        findViewById(R.id.crop_sure_btn).setOnClickListener(this);
        findViewById(R.id.crop_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bitmap source = PICflag.Pic;
        if (v.getId() == R.id.crop_sure_btn && source != null) {
            // For a 400x300 bitmap, side is 300 and the crop starts at x 50, y 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap clipped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), clipped,
                    "clip_" + System.currentTimeMillis(), null);
            MyLog.d(TAG, "clipped picture saved: " + uri);
            if (uri != null) {
                Intent data = new Intent();
                data.putExtra("uri", uri);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
