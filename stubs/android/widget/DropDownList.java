// Stand-in for AppCompat DropDownListView: the list inside a DropDownPopup. While its selection is
// hidden it behaves as in touch mode, where a list draws no selection.
package widget;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {

    private boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        return listSelectionHidden || super.isInTouchMode();
    }
}
