// Stand-in for AppCompat AlertDialog.Builder: the caller fills params; create() builds the dialog
// over android.app.AlertDialog.Builder.
package uikit;

import android.app.AlertDialog;
import android.content.Context;

import dialogs.AppDialog;
import dialogs.DialogParams;

public class DialogBuilder {

    public final DialogParams params = new DialogParams();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Unlike AppCompat, no message, icon, negative button or cancel listener reaches the dialog;
     * only the fields below are applied.
     */
    public AppDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setCancelable(params.cancelable)
                .setOnDismissListener(params.onDismissListener);
        if (params.items != null) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
        }
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.neutralButtonText != null) {
            builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        }
        if (params.view != null) {
            builder.setView(params.view);
        }
        return new AppDialog(builder.create());
    }
}
