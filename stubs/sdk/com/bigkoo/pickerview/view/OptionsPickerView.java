// Stand-in for Android-PickerView (com.bigkoo.pickerview): one wheel of options, labelled by each
// item's toString(); submit answers the listener with the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> mItems = new ArrayList<>();
    private NumberPicker mWheel;
    private int mSelected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        mSelected = 0;
    }

    @Override
    View createWheels(Context context) {
        int count = mItems.size();
        mWheel = wheel(context, 0, Math.max(count - 1, 0), Math.min(mSelected, Math.max(count - 1, 0)));
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setDisplayedValues(labels);
        return mWheel;
    }

    @Override
    void submit(View v) {
        if (mItems.isEmpty()) {
            return;
        }
        mSelected = mWheel.getValue();
        mOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, v);
    }
}
