/*
 * Starts the questionnaire screen under Robolectric and checks that its list renders two rows,
 * with the second row carrying the expected title. It then checks that tapping that row shows a
 * toast naming its zero-based position.
 */
package com.wellalor.zgbmapp.ui.mineQuestionnaire;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineQuestionnaireActivityTest {

    @Test
    public void listsItsRowsAndAnswersATap() {
        MineQuestionnaireActivity activity = Robolectric.setupActivity(MineQuestionnaireActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvQuestionnaire);
        // Draining the main looper lets the RecyclerView lay out its rows before the child count
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("测试2", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("position---1", ShadowToast.getTextOfLatestToast());
    }
}
