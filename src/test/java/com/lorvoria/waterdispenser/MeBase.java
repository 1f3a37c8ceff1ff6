/*
 * Helpers of the me-tab job tests: the stored login of the seed manager, rows of a laid-out list,
 * clicks on shown texts (dialogs included), the dialog on top and the picture picker's answer.
 */
package com.lorvoria.waterdispenser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerex.yunlibrary.tools.SpUtils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public abstract class MeBase extends AppTest {
    /** The seed manager 13800000000 logged in, with what the me tab stores: device sid 1, WD20240001. */
    static void login() {
        login("13800000000");
        SpUtils.getInstance().save("sid", "1");
        SpUtils.getInstance().save("deviceNum", "WD20240001");
    }

    /** Lays the window out as a frame would, so lists and pagers have their rows; returns it. */
    static View laid(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        return root;
    }

    /** The list, laid out: its children are the rows shown. */
    static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    static RecyclerView list(View root, int id) {
        return laid(root).findViewById(id);
    }

    static View row(Activity a, int listId, int i) {
        return list(a, listId).getChildAt(i);
    }


    /** The picture picker's answer: one picked PNG file, handed to the listener the app gave it. */
    static void pickPicture() throws IOException {
        File png = File.createTempFile("pick", ".png");
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        LocalMedia m = new LocalMedia();
        m.setPath(png.getPath());
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(m)));
    }
}
