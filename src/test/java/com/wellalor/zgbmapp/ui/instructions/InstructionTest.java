/*
 * Robolectric tests check the instruction index, whose three tabs swap the second child of
 * llContainer, and the enterprise register intro page. Screen texts are compared as "|"-joined
 * strings built by the imported Screen.text.
 */
package com.wellalor.zgbmapp.ui.instructions;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellalor.zgbmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.wellalor.zgbmapp.ui.trainingEvent.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InstructionTest {

    @Test
    public void theTabsSwapTheInstructionShown() {
        InstructionIndexActivity activity = Robolectric.setupActivity(InstructionIndexActivity.class);
        LinearLayout container = activity.findViewById(R.id.llContainer);
        ViewGroup tabs = activity.findViewById(R.id.llTabItems);
        assertEquals("游客|非系统成员|系统成员", text(tabs));
        // The container holds two children, and the second one is the instruction for the selected
        // tab. The first tab is selected on start.
        assertEquals(2, container.getChildCount());
        assertTrue(text(container.getChildAt(1)).startsWith("游客|"));

        // The child count stays 2 after the tap, so a tab replaces the shown instruction instead
        // of adding another one.
        tabs.getChildAt(2).performClick();
        assertEquals(2, container.getChildCount());
        assertTrue(text(container.getChildAt(1)).startsWith("系统成员|"));
        tabs.getChildAt(1).performClick();
        assertTrue(text(container.getChildAt(1)).startsWith("非系统成员|"));

        // The back icon must finish the activity.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRegisterIntroShowsTheSteps() {
        EnterpriseRegisterIntroActivity activity = Robolectric.setupActivity(EnterpriseRegisterIntroActivity.class);
        // Only the start of the page text is checked: the title, the process heading and the first
        // step.
        assertTrue(text(activity.findViewById(android.R.id.content)).startsWith("快速申请商品条码|申请流程|1. 登录后"));
    }
}
