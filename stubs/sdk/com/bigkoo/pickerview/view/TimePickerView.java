// Stand-in for Android-PickerView (com.bigkoo.pickerview): wheels for the year, month, day, hour,
// minute and second the builder's type shows, each followed by its label; submit answers the
// listener with the chosen date (fields not shown keep the current time's values).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Calendar mDate = Calendar.getInstance();
    private final NumberPicker[] mWheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    View createWheels(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            mWheels[i] = null;
            if (!mOptions.type[i]) {
                continue;
            }
            int value = mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            mWheels[i] = wheel(context, RANGES[i][0], RANGES[i][1], value);
            row.addView(mWheels[i]);
            // A wheel with no label set shows no unit here, where the library falls back to its
            // own year, month, day, hour, minute and second labels.
            if (mOptions.labels[i] != null) {
                row.addView(text(context, mOptions.labels[i], mOptions.textColorCenter, mOptions.textSizeContent));
            }
        }
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        for (int i = 0; i < 2; i++) {
            if (mWheels[i] != null) {
                mWheels[i].setOnValueChangedListener(fitDays);
            }
        }
        fitDays();
        return row;
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDays() {
        if (mWheels[2] == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mWheels[0] != null ? mWheels[0].getValue() : mDate.get(Calendar.YEAR),
                mWheels[1] != null ? mWheels[1].getValue() - 1 : mDate.get(Calendar.MONTH), 1);
        mWheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void submit(View v) {
        mDate.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null) {
                mDate.set(FIELDS[i], mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), v);
    }
}
