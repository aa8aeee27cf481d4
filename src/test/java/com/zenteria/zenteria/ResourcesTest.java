package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.zenteria.databinding.ZenteriaDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesThroughItsBinding() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

        ZenteriaDialogBinding binding = ZenteriaDialogBinding.inflate(
                activity.getLayoutInflater(), new FrameLayout(activity), false);

        assertEquals(R.id.zenteria_dialog_title, binding.zenteriaDialogTitle.getId());
        assertEquals("Zenteria", activity.getString(R.string.app_name));
    }
}
