/*
 * Opens the delivery-result screen with a tracking number in its intent and checks which carriers
 * the list offers: two for a 13-character number, eleven for a 12-digit one and none for a 5-digit
 * one. Tapping a carrier must start an activity whose IntentUrl extra is a tracking query built
 * from that carrier's code and the number.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.wellalor.zgbmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class DeliveryResultTest {

    /**
     * Builds and fully sets up a fresh activity for each call, so each number gets its own
     * independent carrier list.
     */
    private static DeliveryResultActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryResultActivity.class)
                .putExtra(DeliveryResultActivity.INTENT_RESULT, number);
        return Robolectric.buildActivity(DeliveryResultActivity.class, intent).setup().get();
    }

    @Test
    public void theCarriersOfTheNumbersLengthAreOfferedAndOneOpensItsTracking() {
        DeliveryResultActivity activity = open("EA123456789CN");
        RecyclerView carriers = activity.findViewById(R.id.rvDeliveryCompany);
        assertEquals(2, carriers.getAdapter().getItemCount());
        // Child 1 is the second carrier offered, so the expected URL carries that carrier's type
        // code.
        carriers.getChildAt(1).performClick();
        assertEquals("http://m.kuaidi100.com/index_all.html?type=yunda&postid=EA123456789CN",
                shadowOf(activity).getNextStartedActivity().getStringExtra("IntentUrl"));
        assertEquals(11, ((RecyclerView) open("123456789012").findViewById(R.id.rvDeliveryCompany)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) open("12345").findViewById(R.id.rvDeliveryCompany)).getAdapter().getItemCount());
    }
}
