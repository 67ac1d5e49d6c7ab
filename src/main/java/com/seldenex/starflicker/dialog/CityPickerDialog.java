/*
 * Builds a bottom-anchored, screen-wide dialog with two linked wheels: one lists provinces and the
 * other lists the cities of the chosen province. Both wheels read their lists from a
 * CityDataSource, using the key "0" for provinces and "0_<province index>" for cities. build()
 * must run before setCancelable, setCanceledOnTouchOutside, show or getSelectedCity, because the
 * Dialog and wheels only exist after it. Turning the province wheel swaps the city list and
 * records the province index. Confirm dismisses and notifies a listener, which reads the choice
 * back through getSelectedCity.
 */
package com.seldenex.starflicker.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.util.AppInitializer;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.views.selectcity.CityDataSource;
import com.seldenex.starflicker.views.widget.ArrayWheelAdapter;
import com.seldenex.starflicker.views.widget.OnWheelChangedListener;
import com.seldenex.starflicker.views.widget.WheelView;

public class CityPickerDialog{


    private Context context;
    private Display display;

    private Dialog dialog;
    private WheelView cityPicker;
    private WheelView provincePicker;
    private TextView confirmButton, cancelButton;

    /**
     * Province index whose city list the city wheel shows; getSelectedCity builds its lookup key
     * from it, so it must change together with the city adapter.
     */
    private int selectedProvince = 0;
    private CityDataSource cityData;
    private OnConfirmListener listener;

    /**
     * Only stores the context and the default display; no views exist until build() runs.
     */
    public CityPickerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CityPickerDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_city_src, null);

        // 获取控件
        view.setMinimumWidth(AppUtil.getScreenWidth());

        cityData = new CityDataSource();
        provincePicker = (WheelView) view.findViewById(R.id.mypicker);
        cityPicker = (WheelView) view.findViewById(R.id.propicker);

        provincePicker.setVisibleItems(5);
        cityPicker.setVisibleItems(5);


        provincePicker.setCyclic(true);
        cityPicker.setCyclic(false);

        //判断省级数据是否获取到了
        if (cityData.getData("0")==null||cityData.getData("0").length==0)    AppInitializer.init();
        // When the province list is null or empty, AppInitializer.init() runs first and the list
        // is fetched again here, so the adapter gets whatever is present after init.
        provincePicker.setAdapter(new ArrayWheelAdapter<String>(cityData.getData("0")));

        // Same check for the first province's cities under key "0_0", which fill the city wheel
        // before any scroll.
        if (cityData.getData("0_0")==null||cityData.getData("0_0").length==0)    AppInitializer.init();
        cityPicker.setAdapter(new ArrayWheelAdapter<String>(cityData.getData("0_0")));

        cityPicker.setCurrentItem(0);


        // Each province change rebuilds the city wheel from key "0_"+newValue and centres it: with
        // 7 cities the current item becomes 7/2 = 3, with 1 city it becomes 0.
        provincePicker.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                   int newValue) {

                cityPicker.setAdapter(new ArrayWheelAdapter<String>(cityData.getData("0_" + newValue)));
                cityPicker.setCurrentItem(cityData.getData("0_" + newValue).length / 2);
                selectedProvince = provincePicker.getCurrentItem();

            }
        });


        // Cancel only dismisses; the confirm listener is not called.
        cancelButton = (TextView) view.findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton = (TextView) view.findViewById(R.id.txt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets no argument; the chosen city is read through getSelectedCity.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // The window sits at the bottom, centred horizontally, with no offset and a width equal to
        // the screen width reported by AppUtil.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = AppUtil.getScreenWidth();
        dialog.getWindow().setAttributes(lp);
        return this;
    }

    public CityPickerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CityPickerDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * May be set before or after build(); the field is read at click time, and with null, confirm
     * only dismisses.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String getSelectedCity() {
        // Indexes the recorded province's city list by the city wheel's position, e.g. province 2
        // with the city wheel on item 4 returns entry 4 of "0_2".
        return cityData.getData("0_" + selectedProvince)[cityPicker.getCurrentItem()];
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
