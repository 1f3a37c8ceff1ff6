/*
 * M3 personal info from the settings row: nickname (cut to 11, result code 6), sex and birthday
 * pickers, avatar through the picture picker, saved by updateUserInfo; and what stops a save.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.ui.GenrenxinxiActivity;
import com.lorvoria.waterdispenser.ui.ShezhiActivity;
import com.lorvoria.waterdispenser.ui.XiugaimingziActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;

/**
 * Edits the personal info screen reached from settings and checks what its save writes to the
 * server's users row, then checks the two inputs that block a save. The name editor returns its
 * text with result code 6, and back returns to the info screen. Sex and birthday are picked
 * through dialogs and the avatar through the picture picker, and the info screen's save then sends
 * them together.
 */
public class ProfileTest extends MeBase {
    @Test
    public void editProfileAndSave() throws Exception {
        login();
        ShezhiActivity set = start(ShezhiActivity.class, new Intent());
        set.findViewById(R.id.Shezhi_gerenziliao).performClick();
        Activity g = next(set);
        g.findViewById(R.id.itemUserName).performClick();
        Activity x = next(g);
        EditText ed = x.findViewById(R.id.edName);
        assertEquals("张经理", ed.getText().toString());
        // Twelve characters are typed; the saved nickname keeps only the first eleven.
        ed.setText("一二三四五六七八九十甲乙");
        x.findViewById(R.id.tvRightTitle).performClick();
        // The name screen's save sets result code 6, and back(g, x) then returns to the info
        // screen with it.
        assertEquals(6, shadowOf(x).getResultCode());
        back(g, x);
        g.findViewById(R.id.itemSex).performClick();
        // Row 1 of the sex dialog's list gives the female value that the saved sex shows.
        list(dialog(), R.id.dialog_recycler).getChildAt(1).performClick();
        g.findViewById(R.id.itemBirthday).performClick();
        click(dialog(), "确定");
        // The birthday picker's confirm writes a date to tvBirthDay; the test keeps that date to
        // compare with the saved bir.
        String bir = text(g, R.id.tvBirthDay);
        g.findViewById(R.id.ivHead).performClick();
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        // pickPicture answers the picker's listener with one PNG file, so after the save the face
        // differs from the seeded img/face1.png.
        pickPicture();
        g.findViewById(R.id.tvRightTitle).performClick();
        waitFor(g::isFinishing);
        JsonObject u = server.row("users", "user_id", 1);
        assertEquals("一二三四五六七八九十甲", u.get("nickname").getAsString());
        assertEquals("女", u.get("sex").getAsString());
        assertEquals(bir, u.get("bir").getAsString());
        assertNotEquals(server.root() + "img/face1.png", u.get("face").getAsString());
    }

    @Test
    public void blankNicknameOrMissingSexIsRefused() {
        login();
        XiugaimingziActivity x = start(XiugaimingziActivity.class, new Intent().putExtra("nickName", "张经理"));
        ((EditText) x.findViewById(R.id.edName)).setText("  ");
        // A name of spaces only counts as blank: the name screen shows a toast and stays open.
        x.findViewById(R.id.tvRightTitle).performClick();
        assertEquals("请填写名字", lastToast());
        assertFalse(x.isFinishing());
        GenrenxinxiActivity g = start(GenrenxinxiActivity.class, new Intent());
        // A fresh info screen with no sex picked refuses to save and stays open.
        g.findViewById(R.id.tvRightTitle).performClick();
        assertEquals("请选择性别", lastToast());
        assertFalse(g.isFinishing());
    }
}
