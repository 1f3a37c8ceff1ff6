/*
 * Stand-in for Android-PickerView's BasePickerView (not served here): a bottom dialog with a bar
 * (cancel button btnCancel, title, confirm button) above the wheels a subclass adds. Confirm hands
 * the choice to the subclass and closes; cancel only closes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoria.waterdispenser.R;

public abstract class BasePickerView {
    private final Dialog dialog;
    private final LinearLayout root;
    private final TextView title;

    protected BasePickerView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(R.id.btnCancel);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);
        // This stub always shows the picker as a Dialog at the bottom of the window, whereas the
        // library by default adds the picker view to the activity's decor view and uses a dialog
        // only when configured to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setContent(View wheels) {
        root.addView(wheels);
    }

    protected abstract void onSubmit(View v);

    public void setTitleText(String text) {
        title.setText(text);
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
