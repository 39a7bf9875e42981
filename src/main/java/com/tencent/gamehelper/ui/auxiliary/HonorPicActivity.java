/*
 * Lists every file in the honor folder under FileUtil's save path as a multi-choice list. It keeps
 * the full paths in a list parallel to the adapter's names, so a checked position maps straight to
 * its path. On confirm it walks the positions in order and stops once maxCount paths are taken (9
 * when the extra is absent), so the earliest checked pictures win when more are ticked. Callers
 * start it through launchForResult.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.xw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures of the game's achievement album (the pictures in the app's honor/ folder), at
 * most the given count; the result's "sharePicPath" holds their paths.
 */
public class HonorPicActivity extends BaseActivity {
    /**
     * Index-aligned with the adapter rows: entry i is the full path of row i.
     */
    private final List<String> paths = new ArrayList<>();

    public static void launchForResult(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, HonorPicActivity.class);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list);
        final ListView listView = (ListView) findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        File[] files = new File(FileUtil.getSavePath(), "honor").listFiles();
        // listFiles returns null when the folder is missing or unreadable; the null check then
        // leaves the list empty.
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getPath());
            adapter.add(files[i].getName());
        }
        listView.setAdapter(adapter);
        findViewById(R.id.select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Example: with maxCount 2 and rows 0, 3 and 5 ticked, the result holds paths 0
                // and 3, and row 5 is dropped.
                for (int i = 0; i < paths.size() && chosen.size() < getIntent().getIntExtra("maxCount", 9); i++) {
                    if (checked.get(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                // An empty array still comes back with RESULT_OK when nothing was ticked.
                setResult(RESULT_OK, new Intent().putExtra("sharePicPath", chosen.toArray(new String[0])));
                finish();
            }
        });
    }
}
