package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutSmokeTest {
    @Test
    public void inflatesDialog() {
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_ai_diandu, null);
        assertNotNull(v.findViewById(R.id.buyactivity_sure));
    }
}
