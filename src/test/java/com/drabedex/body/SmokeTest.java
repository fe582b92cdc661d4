package com.drabedex.body;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drabedex.body.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest
{
    @Test
    public void resources()
    {
        assertEquals("lx_ugognAth_cretjcm", RuntimeEnvironment.getApplication().getString(2131952178));
        assertEquals(BodyApplication.class, RuntimeEnvironment.getApplication().getClass());
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        assertEquals("app_name", a.getString(R.string.app_name));
    }
}
