/*
 * Builds the country list at start from CODES. Each entry is split into region and code, the
 * region is named through Locale in the phone's language, and the pairs are sorted by that name
 * with a Collator, so the order changes with the language. mList is the one list shared by the
 * adapter and the click listener, so a tapped position maps to the same pair its row shows. The
 * choice goes back through setResult and the screen finishes.
 */
package com.obtalix.common.utils.area;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Country / dialling-code picker. Started with startActivityForResult; a tapped row returns
 * RESULT_OK with the extras "countryName" (shown in the phone's language) and "countryNumber"
 * (the dialling code without "+", e.g. "86"), which the callers send as "countryNumber-phone".
 */
public class CountryActivity extends BaseAppActivity {

    /**
     * ISO 3166 region code and dialling code, "XX:code". Names come from Locale, so they follow
     * the phone's language.
     */
    private static final String[] CODES = {
            "AF:93", "AL:355", "DZ:213", "AD:376", "AO:244", "AG:1", "AR:54", "AM:374", "AU:61",
            "AT:43", "AZ:994", "BS:1", "BH:973", "BD:880", "BB:1", "BY:375", "BE:32", "BZ:501",
            "BJ:229", "BT:975", "BO:591", "BA:387", "BW:267", "BR:55", "BN:673", "BG:359",
            "BF:226", "BI:257", "KH:855", "CM:237", "CA:1", "CV:238", "CF:236", "TD:235", "CL:56",
            "CN:86", "CO:57", "KM:269", "CG:242", "CD:243", "CR:506", "CI:225", "HR:385", "CU:53",
            "CY:357", "CZ:420", "DK:45", "DJ:253", "DM:1", "DO:1", "EC:593", "EG:20", "SV:503",
            "GQ:240", "ER:291", "EE:372", "ET:251", "FJ:679", "FI:358", "FR:33", "GA:241",
            "GM:220", "GE:995", "DE:49", "GH:233", "GR:30", "GD:1", "GT:502", "GN:224", "GW:245",
            "GY:592", "HT:509", "HN:504", "HK:852", "HU:36", "IS:354", "IN:91", "ID:62", "IR:98",
            "IQ:964", "IE:353", "IL:972", "IT:39", "JM:1", "JP:81", "JO:962", "KZ:7", "KE:254",
            "KI:686", "KP:850", "KR:82", "KW:965", "KG:996", "LA:856", "LV:371", "LB:961",
            "LS:266", "LR:231", "LY:218", "LI:423", "LT:370", "LU:352", "MO:853", "MK:389",
            "MG:261", "MW:265", "MY:60", "MV:960", "ML:223", "MT:356", "MH:692", "MR:222",
            "MU:230", "MX:52", "FM:691", "MD:373", "MC:377", "MN:976", "ME:382", "MA:212",
            "MZ:258", "MM:95", "NA:264", "NR:674", "NP:977", "NL:31", "NZ:64", "NI:505", "NE:227",
            "NG:234", "NO:47", "OM:968", "PK:92", "PW:680", "PS:970", "PA:507", "PG:675",
            "PY:595", "PE:51", "PH:63", "PL:48", "PT:351", "PR:1", "QA:974", "RO:40", "RU:7",
            "RW:250", "KN:1", "LC:1", "VC:1", "WS:685", "SM:378", "ST:239", "SA:966", "SN:221",
            "RS:381", "SC:248", "SL:232", "SG:65", "SK:421", "SI:386", "SB:677", "SO:252",
            "ZA:27", "SS:211", "ES:34", "LK:94", "SD:249", "SR:597", "SZ:268", "SE:46", "CH:41",
            "SY:963", "TW:886", "TJ:992", "TZ:255", "TH:66", "TL:670", "TG:228", "TO:676",
            "TT:1", "TN:216", "TR:90", "TM:993", "TV:688", "UG:256", "UA:380", "AE:971", "GB:44",
            "US:1", "UY:598", "UZ:998", "VU:678", "VA:39", "VE:58", "VN:84", "YE:967", "ZM:260",
            "ZW:263"
    };

    private ListView lv_country;
    /**
     * Each element is {display name, dialling code}, and after sorting its index matches the row
     * that shows it.
     */
    private List<String[]> mList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_country;
    }

    @Override
    public void initView() {
        setTitleText(R.string.country);
        lv_country = (ListView) findViewById(R.id.lv_country);
    }

    @Override
    public void initData() {
        for (String code : CODES) {
            // "CN:86" splits into "CN" and "86"; index 0 is the region and index 1 the code.
            String[] pair = code.split(":");
            // An empty language with a region code gives a locale whose getDisplayCountry names
            // that region in the default locale's language, e.g. "DE" shows as "Germany" on an
            // English phone.
            String name = new Locale("", pair[0]).getDisplayCountry();
            mList.add(new String[]{name, pair[1]});
        }
        // Collator compares by the rules of the default locale, so accented or non-Latin names
        // sort as readers of that language expect, unlike plain String order.
        final Collator collator = Collator.getInstance();
        // Sorting must finish before the adapter is set, because both the adapter and the click
        // listener read mList by position.
        Collections.sort(mList, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return collator.compare(a[0], b[0]);
            }
        });
        lv_country.setAdapter(new CountryAdapter(this, mList));
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The name is display text in the phone's language and can differ between phones;
                // the code is the same everywhere.
                data.putExtra("countryName", mList.get(position)[0]);
                data.putExtra("countryNumber", mList.get(position)[1]);
                // The caller reads this in onActivityResult. Leaving with back sets no data, so
                // the caller gets Android's default RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * One row per country: the name and "+code".
     */
    private static class CountryAdapter extends BaseAdapter {
        private Context mContext;
        private List<String[]> mList;

        CountryAdapter(Context context, List<String[]> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // The list is created with the activity, so it is never null here.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no row is handed back for reuse; both text views are
                // rewritten every time.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false);
            }
            TextView tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
            TextView tv_country_number = (TextView) convertView.findViewById(R.id.tv_country_number);
            tv_country_name.setText(mList.get(position)[0]);
            // The "+" is added only for display; the returned code has none.
            tv_country_number.setText("+" + mList.get(position)[1]);
            return convertView;
        }
    }
}
