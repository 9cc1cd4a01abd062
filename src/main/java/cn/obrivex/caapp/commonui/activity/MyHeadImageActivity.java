package cn.obrivex.caapp.commonui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Crops a picture for the user's photo: shows the picture at extra "path" (a camera shot or one
 * from the album, extra "isCamera"), and on OK saves its middle part in the app's files and
 * hands that file's path back as "Logo". Cancel hands back no path.
 */
public class MyHeadImageActivity extends CommonBaseActivity implements View.OnClickListener {

    private Bitmap source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_crop_image);
        StatusBarUtil.initTitleBar(this, true);
        ImageView imageView = (ImageView) findViewById(R.id.crop_image_iv);
        String path = getIntent().getStringExtra("path");
        source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source != null) {
            imageView.setImageBitmap(source);
        }
        findViewById(R.id.crop_sure_btn).setOnClickListener(this);
        findViewById(R.id.crop_cancel_btn).setOnClickListener(this);
    }

    /**
     * Width over height of the part kept.
     */
    protected float cropRatio() {
        return 1f;
    }

    protected String cropFileName() {
        return "head_crop.jpg";
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        if (v.getId() == R.id.crop_sure_btn && source != null) {
            String saved = saveCrop();
            if (saved != null) {
                data.putExtra("Logo", saved);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private String saveCrop() {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = Math.round(w / cropRatio());
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * cropRatio());
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        File out = new File(getFilesDir(), cropFileName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
