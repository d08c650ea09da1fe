// Stand-in for AppCompat AlertController.AlertParams: what a DialogBuilder puts into its dialog.
package dialogs;

import android.content.DialogInterface;
import android.view.View;

public class DialogParams {

    public CharSequence title;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    /** Shown as single-choice items, checkedItem checked; a click goes to onClickListener. */
    public CharSequence[] items;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener onDismissListener;
    /** A custom content view. */
    public View view;
}
