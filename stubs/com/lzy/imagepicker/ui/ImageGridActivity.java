/* Stand-in for the image picker's ImageGridActivity (com.lzy.imagepicker, not served by any
 * registry): a small working grid of the device's images (MediaStore, else the public Pictures
 * folder). Single mode returns the tapped image; multi mode toggles up to the limit and returns
 * on "完成". The result is an ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS with
 * result code ImagePicker.RESULT_CODE_ITEMS. No camera cell and no cropping. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the device's images in a three-column grid, loaded once in onCreate from MediaStore or,
 * when that yields nothing, by scanning the public Pictures folder a few levels deep, and hands
 * the pick back to the caller.
 */
public class ImageGridActivity extends Activity {
    /** Extra in: the images picked before (ArrayList<ImageItem>), shown as checked. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final ArrayList<ImageItem> mImages = new ArrayList<ImageItem>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<ImageItem>();
    private ImagePicker mPicker;
    private TextView mTitle;
    private BaseAdapter mAdapter;
    private int mCellSize;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        Object before = getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (before instanceof ArrayList && mPicker.isMultiMode()) {
            mSelected.addAll((ArrayList<ImageItem>) before);
        }
        mImages.addAll(loadImages());
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(24, 0, 0, 0);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected.isEmpty()) {
                    finish();
                } else {
                    returnItems(mSelected);
                }
            }
        });
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(mImages.get(position));
            }
        });
        setContentView(root);
        updateTitle();
    }

    private void onPick(ImageItem item) {
        if (!mPicker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<ImageItem>();
            one.add(item);
            returnItems(one);
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() < mPicker.getSelectLimit()) {
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<ImageItem>(items));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void updateTitle() {
        mTitle.setText(mPicker.isMultiMode()
                ? "图片 (" + mSelected.size() + "/" + mPicker.getSelectLimit() + ")" : "图片");
    }

    /** Images from MediaStore, newest first; the public Pictures folder when that gives none. */
    private ArrayList<ImageItem> loadImages() {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = c.getString(0);
                if (item.path == null || !new File(item.path).isFile()) {
                    continue;
                }
                item.name = c.getString(1);
                item.size = c.getLong(2);
                item.width = c.getInt(3);
                item.height = c.getInt(4);
                item.mimeType = c.getString(5);
                item.addTime = c.getLong(6) * 1000L;
                list.add(item);
            }
        } catch (RuntimeException e) {
            // No media provider or no read permission: fall back to the folder.
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (list.isEmpty()) {
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list, 0);
            Collections.sort(list, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem a, ImageItem b) {
                    return a.addTime == b.addTime ? 0 : (a.addTime > b.addTime ? -1 : 1);
                }
            });
        }
        return list;
    }

    private void scan(File dir, ArrayList<ImageItem> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, out, depth + 1);
                continue;
            }
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
            if (!EXTENSIONS.contains(ext)) {
                continue;
            }
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            item.name = name;
            item.size = f.length();
            item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            item.addTime = f.lastModified();
            out.add(item);
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(mCellSize, mCellSize));
                TextView check = new TextView(ImageGridActivity.this);
                check.setText("✓");
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(0xAA1AAD19);
                check.setPadding(12, 4, 12, 4);
                cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            ImageItem item = getItem(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            ImageLoader loader = mPicker.getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, image, mCellSize, mCellSize);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(item.path, opts));
            }
            cell.getChildAt(1).setVisibility(mSelected.contains(item) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
