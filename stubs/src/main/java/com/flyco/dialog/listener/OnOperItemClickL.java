/*
 * Stand-in for FlycoDialog (com.flyco.dialog, not served by any registry): the row-click callback
 * of a NormalListDialog; position is the index of the clicked DialogMenuItem.
 */
package com.flyco.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
