/*
 * Lets the user pick a country and calling code from a list and hands the choice back to the
 * caller. initData parses the raw text resource into maps keyed countryName and countryNumber and
 * shows them through a SimpleAdapter bound to the item layout; a tap returns that row's two values
 * and closes the screen. The same two keys are used by the parser, the adapter binding and the
 * result extras, so they must stay in step.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.seldenex.starflicker.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择国家和地区：返回 RESULT_OK，extras 为 countryName（如"中国"）和 countryNumber（如"+86"）。
 * 列表来自 res/raw/country_codes.txt，每行"名称,区号"。
 */
public class CountryActivity extends BaseActivity {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    ListView countryLv;

    /**
     * Replaced in initData by the parsed list; the click handler looks rows up by position, which
     * matches because the adapter shows this same list in order.
     */
    List<Map<String, String>> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_country);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        countryLv = (ListView) findViewById(R.id.country_lv);
        tvTitle.setText("选择国家和地区");
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> country = countries.get(position);
                Intent data = new Intent();
                data.putExtra("countryName", country.get("countryName"));
                data.putExtra("countryNumber", country.get("countryNumber"));
                // RESULT_OK with both extras; the back button finishes without setting a result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        countries = loadCountries();
        countryLv.setAdapter(new SimpleAdapter(this, countries, R.layout.item_country,
                new String[]{"countryName", "countryNumber"},
                new int[]{R.id.country_item_name, R.id.country_item_number}));
    }

    private List<Map<String, String>> loadCountries() {
        List<Map<String, String>> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.country_codes), Charset.forName("UTF-8")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The last comma splits the line, so a name that itself contains commas stays
                // whole: "Foo, Bar,+1" gives name "Foo, Bar" and number "+1".
                int comma = line.lastIndexOf(',');
                // Lines with no comma, or with one only at the start, are skipped; a blank line
                // falls out here too.
                if (comma > 0) {
                    Map<String, String> country = new HashMap<>();
                    country.put("countryName", line.substring(0, comma).trim());
                    country.put("countryNumber", line.substring(comma + 1).trim());
                    list.add(country);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read error ends parsing; the rows read so far are still returned.
            e.printStackTrace();
        }
        return list;
    }
}
