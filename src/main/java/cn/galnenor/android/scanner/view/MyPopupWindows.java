package cn.galnenor.android.scanner.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list shown under a view. The rows are the entries of the list given: the SSID of a
 * MywifiList, the text of a ModelList. Tapping a row closes the list and reports the row's
 * position to the OnPopupClickListener. com.obtalix.ipuray_net.popwindow.MyPopupWindows is this
 * same popup.
 */
public class MyPopupWindows {

    private Context mContext;
    private List<String> texts = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private OnPopupClickListener onPopupClickListener;

    public interface OnPopupClickListener {
        void onClick(int position);
    }

    public MyPopupWindows(Context context, List<?> list) {
        this.mContext = context;
        if (list != null) {
            for (Object item : list) {
                texts.add(textOf(item));
            }
        }
    }

    private static String textOf(Object item) {
        if (item instanceof MywifiList) {
            return ((MywifiList) item).getWifiSsid();
        }
        if (item instanceof ModelList) {
            return ((ModelList) item).getItem();
        }
        return String.valueOf(item);
    }

    public void setOnPopupClickListener(OnPopupClickListener onPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener;
    }

    /**
     * Opens the list under anchor, as wide as anchor; a touch outside closes it.
     */
    public void ShowWindow(View anchor) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                if (onPopupClickListener != null) {
                    onPopupClickListener.onClick(position);
                }
            }
        });
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_corner));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);
    }
}
