/*
 * M7 questionnaire from the help screen: load, answer (single choice with "其他" text, multiple
 * choice, free text), confirm and submit; and the check that stops at the first unanswered one.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.ui.me.AnserQuestionActivity;
import com.lorvoria.waterdispenser.ui.me.HelpFeedActivity;

import org.junit.Test;

/**
 * Each test logs in, opens the questionnaire and touches rows only after `loaded` has seen all
 * three questions. The rows are addressed by zero-based position.
 */
public class QuestionTest extends MeBase {
    /**
     * Takes row `question` of the outer list, then its inner `rvQuestionTitle` list, and returns
     * that list's child at `option`. So `option(q, 0, 3)` is the fourth choice of the first
     * question. It returns null if that child is not laid out.
     */
    static View option(Activity q, int question, int option) {
        return ((RecyclerView) row(q, R.id.listQuestion, question).findViewById(R.id.rvQuestionTitle)).getChildAt(option);
    }

    static void type(View v, String text) {
        ((EditText) v.findViewById(R.id.ed_sort_qs)).setText(text);
    }

    /**
     * Waits for the list to hold exactly three rows, so `option` and `row` never index into an
     * unbound list.
     */
    static Activity loaded(Activity q) {
        waitFor(() -> list(q, R.id.listQuestion).getChildCount() == 3);
        return q;
    }

    static void submit(Activity q) {
        q.findViewById(R.id.tvRightTitle).performClick();
    }

    @Test
    public void answerAndSubmit() {
        login();
        HelpFeedActivity h = start(HelpFeedActivity.class, new Intent());
        h.findViewById(R.id.tvAddFeed).performClick();
        Activity q = loaded(next(h));
        // Index 3 is the fourth choice, so the answer sent for it is one-based: `"select":"4"`,
        // together with the typed text.
        option(q, 0, 3).findViewById(R.id.itemQuestion).performClick();
        type(option(q, 0, 3), "井水");
        option(q, 1, 1).findViewById(R.id.itemQuestion).performClick();
        option(q, 1, 3).findViewById(R.id.itemQuestion).performClick();
        type(row(q, R.id.listQuestion, 2), "多做活动");
        submit(q);
        click(dialog(), "确认");
        // The screen finishes only after the submit call returns, so the server tables are read
        // after this wait.
        waitFor(q::isFinishing);
        String sent = server.row("answers", "answer_id", 1).get("test_data").toString();
        assertTrue(sent, sent.contains("\"select\":\"4\",\"content\":\"井水\"") && sent.contains("\"select\":\"2,4\"") && sent.contains("多做活动"));
        JsonObject fb = server.row("feedback", "id", 4);
        // The feedback row carries the chosen label and its text joined with "、", as in "其他、井水".
        assertTrue(fb.get("content").getAsString().contains("其他、井水") && fb.get("status").getAsInt() == 1);
    }

    @Test
    public void stopsAtTheFirstUnansweredQuestion() {
        login();
        Activity q = loaded(start(AnserQuestionActivity.class, new Intent()));
        // Choosing "其他" without typing its text still counts as unanswered, so the first toast
        // names question 1 with "请填写".
        option(q, 0, 3).findViewById(R.id.itemQuestion).performClick();
        submit(q);
        assertEquals("请填写1题", lastToast());
        // Once question 1 has a plain choice, the check moves on and stops at question 2 with
        // "请选择".
        option(q, 0, 0).findViewById(R.id.itemQuestion).performClick();
        submit(q);
        assertEquals("请选择2题", lastToast());
        option(q, 1, 0).findViewById(R.id.itemQuestion).performClick();
        submit(q);
        assertEquals("请填写3题", lastToast());
        assertFalse(q.isFinishing());
        // After three refused submits the screen is still open and no answer row was created.
        assertEquals(0, server.table("answers").size());
    }
}
