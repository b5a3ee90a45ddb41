/*
 * Builds the dialog with the R.style.dialog theme and the dialog_quit_article_publish layout, and
 * wires all three buttons to one onClick. Every tap dismisses the dialog, and only the save and
 * quit buttons then reach the listener.
 */
package com.dradanex.zt.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dradanex.zt.R;

/**
 * Asked when leaving the publish screen with unsent input: save it as a draft, quit without
 * saving, or cancel and stay.
 */
public class QuitArticlePublishDialog extends Dialog implements View.OnClickListener {

    /**
     * This must be non-null, because onClick calls it without a check for the save and quit
     * buttons.
     */
    private QuitArticlePublishListener listener;

    public QuitArticlePublishDialog(@NonNull Context context, QuitArticlePublishListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_quit_article_publish);
        this.listener = listener;

        findViewById(R.id.save_draft_btn).setOnClickListener(this);
        findViewById(R.id.quit_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, so the listener may finish the screen behind it.
        dismiss();
        switch (view.getId()) {
            case R.id.save_draft_btn:
                listener.onSaveDraftBtnClick();
                break;
            case R.id.quit_btn:
                listener.onQuitBtnClick();
                break;
            // The cancel button, or any other id, lands here after the dismiss, so it only closes
            // the dialog.
            default:
                break;
        }
    }
}
