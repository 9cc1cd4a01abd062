/*
 * Stand-in for the PictureSelector library's chooser screen (com.luck.picture.lib), which no
 * registry serves. It lists the phone's pictures (the media store's images, and the files in the
 * public Pictures and DCIM folders), lets the user tick up to the allowed number (one: a tap
 * chooses it at once) and returns them with "完成"; compressed copies are made when asked
 * (see Luban). The list is android.R.id.list.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME = "mime";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_CAMERA = "camera";

    private final List<String> pictures = new ArrayList<>();
    private ListView list;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        // EXTRA_MIME and EXTRA_CAMERA are never read, so only image files are listed and no camera
        // entry is offered; the library shows videos for a video or all type and a camera tile
        // when the camera is on.
        findPictures(getIntent().getBooleanExtra(EXTRA_GIF, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(pictures.isEmpty() ? "没有图片" : "选择图片（最多" + max + "张）");
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(max == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String p : pictures) {
            names.add(new File(p).getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, max == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (max == 1) {
                    done();
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("完成");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void findPictures(boolean gif) {
        // The set drops a path found both by the media store and in a folder, and keeps the media
        // store's newest-first order ahead of the folder files.
        Set<String> found = new LinkedHashSet<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                found.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // no media store: the folders below are still read
        } finally {
            if (c != null) {
                c.close();
            }
        }
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // Only a folder's own entries are read, and its subfolders are not entered, so
            // pictures in them appear only if the media store lists them.
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    found.add(f.getPath());
                }
            }
        }
        for (String p : found) {
            String low = p == null ? "" : p.toLowerCase();
            if (low.endsWith(".jpg") || low.endsWith(".jpeg") || low.endsWith(".png") || low.endsWith(".webp")
                    || (gif && low.endsWith(".gif"))) {
                pictures.add(p);
            }
        }
    }

    private void done() {
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < pictures.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(new LocalMedia(pictures.get(i)));
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            for (LocalMedia m : chosen) {
                try {
                    m.setCompressPath(Luban.compress(this, m.getPath(), null, 100));
                } catch (java.io.IOException e) {
                    m.setCompressPath(m.getPath());
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
