/*
 * Inflates a fresh layout on every show, sets it as the content of the given PopupWindow and shows
 * it full width at the bottom of the screen. Clicks call the Runnables registered through the
 * setters, which are read at click time, so they may be set before or after show. buildSuggestion
 * reads the editor from the latest type 3 show.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.epcr.R;

/**
 * Two popups in one: the shop collect dialog (1 collect, with a choice to pick an area; 2 cancel
 * the collect) and the suggestion editor (3). The content is set when shown, since the
 * PopupWindow may be shared.
 */
public class PopupHelper {
    public final PopupWindow popupWindow;
    public final Activity activity;
    public int type;
    public Runnable onCollect, onGroup, onSubmit;
    /**
     * Null until a type 3 show; later shows of other types leave it pointing at the old editor.
     */
    public EditText editor;

    public PopupHelper(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    public void show(int type) {
        this.type = type;
        View view;
        if (type == 3) {
            view = LayoutInflater.from(activity).inflate(R.layout.pop_suggest_editor, null);
            editor = view.findViewById(R.id.suggest_editor_text);
            view.findViewById(R.id.suggest_editor_submit).setOnClickListener(v -> {
                // The submit callback runs before the popup is dismissed, and the editor field
                // still holds the text afterwards.
                if (onSubmit != null) onSubmit.run();
                dismiss();
            });
            view.findViewById(R.id.suggest_editor_cancel).setOnClickListener(v -> dismiss());
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.pop_collect_dialog, null);
            View group = view.findViewById(R.id.collect_dialog_group);
            // The area choice is visible only for type 1. Every type other than 3 uses this
            // collect layout, and any type other than 1 gets the cancel-collect text.
            group.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            ((android.widget.TextView) view.findViewById(R.id.collect_dialog_collect))
                    .setText(type == 1 ? "收藏到新区域" : "取消收藏");
            view.findViewById(R.id.collect_dialog_collect).setOnClickListener(v -> {
                // Unlike cancel and submit, this click leaves the popup showing.
                if (onCollect != null) onCollect.run();
            });
            group.setOnClickListener(v -> {
                if (onGroup != null) onGroup.run();
            });
            view.findViewById(R.id.collect_dialog_cancel).setOnClickListener(v -> dismiss());
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public int getType() {
        return type;
    }

    public void dismiss() {
        // Guarded, so calling dismiss twice or before any show does nothing.
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void setOnCollectClick(Runnable action) {
        onCollect = action;
    }

    public void setOnGroupClick(Runnable action) {
        onGroup = action;
    }

    public void setOnSubmitListener(Runnable action) {
        onSubmit = action;
    }

    /** A new suggestion whose content is the editor's text as typed. */
    public Suggestion buildSuggestion() {
        Suggestion s = new Suggestion();
        // Gives empty content when no editor has been shown yet.
        s.content = editor == null ? "" : editor.getText().toString();
        return s;
    }
}
