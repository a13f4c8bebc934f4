package com.wellalor.zgbmapp.ui.barcodeCheck;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class BarcodeCheckTest {

    private static BarcodeCheckResultActivity results(String classid, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeCheckResultActivity.class)
                .putExtra("IntentClsssid", classid).putExtra("IntentKeyword", keyword);
        return Robolectric.buildActivity(BarcodeCheckResultActivity.class, intent).setup().get();
    }

    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFirmsWhoseNameOrAddressMatchesWithTheirStatus() {
        TestBackend.start();
        RecyclerView byName = results("1", "有限公司").findViewById(R.id.rvCodeCheckResult);
        TestBackend.await(() -> Screens.shows(byName, "样板日化有限公司"));
        assertEquals("6911111", cell(byName, 2, R.id.tvCode));
        assertEquals("无效", cell(byName, 2, R.id.tvStatus));
        assertEquals("有效", cell(byName, 0, R.id.tvStatus));

        RecyclerView byAddress = results("2", "天津").findViewById(R.id.rvCodeCheckResult);
        TestBackend.await(() -> Screens.shows(byAddress, "示例食品（天津）有限公司"));
        assertEquals("6923456", cell(byAddress, 0, R.id.tvCode));

        BarcodeCheckResultActivity none = results("0", "6999999");
        TestBackend.await(() -> Screens.shows(none.getWindow().getDecorView(), "没有查询到相关数据"));
    }
}
