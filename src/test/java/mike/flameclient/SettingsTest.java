/*
 * Changes theme, orientation, font and header image on the settings screen, then builds a new
 * MainActivity and checks that each took effect. The checks are a dark theme with the dark css
 * files, landscape orientation, a bitmap as the drawer header background, and the chosen font
 * family on a news card's text.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.TypedValue;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import mike.flameclient.controller.activity.MainActivity;
import mike.flameclient.controller.activity.SettingActivity;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.provider.setting.SettingProvider;

public class SettingsTest extends AppTestBase {

    @Test
    public void eachSettingShowsOnTheNextScreen() throws Exception {
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.action_setting, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        PreferenceFragmentCompat screen =
                (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ListPreference) screen.findPreference("themePreference")).setValue("dark");
        ((ListPreference) screen.findPreference("orientationPreference")).setValue("0");
        ((ListPreference) screen.findPreference("fontPreference")).setValue("serif");
        File image = new File(settings.getFilesDir(), "header.png");
        // Writes a real 8 by 8 PNG into the files directory, so the header preference points at a
        // file that can be decoded into a bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        ((EditTextPreference) screen.findPreference("headerImagePreference")).setText(image.getPath());
        settings.finish();

        // A new activity is needed because theme and requested orientation are applied when an
        // activity is created.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoads();
        TypedValue isLightTheme = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, isLightTheme, true);
        // isLightTheme resolves to 0, that is false, under the dark theme.
        assertEquals(0, isLightTheme.data);
        assertEquals("css/device_dark.css", new SettingProvider(activity).getDeviceCss());
        assertEquals("css/personal_dark.css", new SettingProvider(activity).getPersonalCss());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.findViewById(R.id.nav_header_image).getBackground() instanceof BitmapDrawable);
        TextView text = (TextView) PostsListFragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.news_data);
        // Robolectric's legacy typeface shadow records the family a typeface was created from,
        // which is how the serif choice is read back.
        ShadowLegacyTypeface typeface = Shadow.extract(text.getTypeface());
        assertEquals("serif", typeface.getFontDescription().getFamilyName());
    }
}
