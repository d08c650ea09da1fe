// Stand-in for AppCompat ListPopupWindow: a popup window showing a DropDownList; selecting an item
// shows the list's selection again (PrinterSpinnerListener's popup kind).
package widget;

import android.content.Context;
import android.widget.PopupWindow;

import app.activity.callbacks.PrinterSpinnerListener;

public class DropDownPopup extends PopupWindow {

    public DropDownList list;

    public DropDownPopup(Context context) {
        super(context);
        list = new DropDownList(context);
        list.setOnItemSelectedListener(new PrinterSpinnerListener(2, this));
        setContentView(list);
    }
}
