/*
 * Fills a single-choice list with one row per offset, with row 0 holding MIN_OFFSET, so row index
 * plus MIN_OFFSET is the offset. The same arithmetic marks the phone's zone when the list opens
 * and turns a tap into the returned value.
 */
package com.obtalix.common.utils.area;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-zone picker for a device. Lists the whole-hour UTC offsets from -12 to +14 and returns the
 * one tapped as the String extra "countryNumber" (e.g. "8" or "-5"), which the caller parses as
 * an int. The phone's own offset is marked when the list opens.
 */
public class TimeCountryActivity extends BaseAppActivity {

    private static final int MIN_OFFSET = -12;
    private static final int MAX_OFFSET = 14;

    private ListView mListView;
    private List<String> mZoneNames = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_time_country;
    }

    @Override
    public void initView() {
        setTitleText(R.string.time_zone);
        mListView = (ListView) findViewById(R.id.lv_time_zone);
    }

    @Override
    public void initData() {
        for (int offset = MIN_OFFSET; offset <= MAX_OFFSET; offset++) {
            // %+03d writes a sign and at least two digits: 8 gives "UTC+08:00" and -5 gives
            // "UTC-05:00", for 27 rows in all.
            mZoneNames.add(String.format(Locale.US, "UTC%+03d:00", offset));
        }
        mListView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, mZoneNames));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Raw offset in whole hours, without daylight saving. The int division drops the part
        // after the hour, so +5:30 gives 5 and -3:30 gives -3.
        int phoneOffset = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
        if (phoneOffset >= MIN_OFFSET && phoneOffset <= MAX_OFFSET) {
            // Offset 8 is row 8 - (-12) = 20; setSelection also scrolls that row into view.
            mListView.setItemChecked(phoneOffset - MIN_OFFSET, true);
            mListView.setSelection(phoneOffset - MIN_OFFSET);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Row 20 returns "8" and row 0 returns "-12".
                data.putExtra("countryNumber", String.valueOf(position + MIN_OFFSET));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
