package com.wellalor.zgbmapp.ui.shortCodeQuery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class ShortCodeQueryTest {

    private static RecyclerView results(String classid, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortCodeQueryResultActivity.class)
                .putExtra("IntentClsssid", classid).putExtra("IntentKeyword", keyword);
        return Robolectric.buildActivity(ShortCodeQueryResultActivity.class, intent).setup().get().findViewById(R.id.rvShortCodeResult);
    }

    @Test
    public void findsShortCodesByCodeFirmAndAddress() {
        TestBackend.start();
        RecyclerView byCode = results("0", "6912");
        TestBackend.await(() -> Screens.shows(byCode, "69123450"));
        assertTrue(Screens.shows(byCode, "口香糖") && Screens.shows(byCode, "5片/条") && !Screens.shows(byCode, "水果糖"));

        RecyclerView byFirm = results("1", "示例食品");
        TestBackend.await(() -> Screens.shows(byFirm, "水果糖"));
        assertTrue(Screens.shows(byFirm, "口香糖") && !Screens.shows(byFirm, "纽扣电池"));

        RecyclerView byAddress = results("2", "深圳");
        TestBackend.await(() -> Screens.shows(byAddress, "CR2032"));
        assertFalse(Screens.shows(byAddress, "口香糖"));
    }
}
