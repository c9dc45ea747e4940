/*
 * Checks under Robolectric that the generated R class and the app's resources agree. One test
 * walks every nested R class by reflection and matches each id to its full resource name. Others
 * check the label, icon and theme, the splash theme's attributes, the dev server settings, and
 * that raw fonts and drawables load.
 */
package uk.co.beltenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.LayerDrawable;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * JUnit builds a new instance for each test, so this context and its Resources are fetched again
   * for every test.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyFieldOfRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String kind = type.getSimpleName();
      for (Field f : type.getFields()) {
        // Style fields use underscores where resource names use dots, so Theme_App_SplashScreen
        // must resolve to uk.co.beltenex.app:style/Theme.App.SplashScreen.
        String name = kind.equals("style") ? f.getName().replace('_', '.') : f.getName();
        assertEquals("uk.co.beltenex.app:" + kind + "/" + name, res.getResourceName(f.getInt(null)));
      }
    }
  }

  @Test
  public void applicationHasRsLabelIconAndTheme() {
    ApplicationInfo app = context.getApplicationInfo();
    assertEquals(R.string.app_name, app.labelRes);
    assertEquals(R.mipmap.ic_launcher, app.icon);
    assertEquals(R.style.AppTheme, app.theme);
    assertTrue(context.getDrawable(app.icon) instanceof AdaptiveIconDrawable);
  }

  @Test
  public void splashThemeGivesWindowBackgroundAndPrimaryColour() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The indexes read below follow this array: 0 is windowBackground and 1 is colorPrimary.
    TypedArray a = theme.obtainStyledAttributes(
        new int[] {android.R.attr.windowBackground, android.R.attr.colorPrimary});
    assertEquals(R.drawable.ic_launcher_background, a.getResourceId(0, 0));
    assertTrue(a.getDrawable(0) instanceof LayerDrawable);
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(1, 0));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void everyFontIsAFontFileAndEveryDrawableLoads() throws Exception {
    for (Field f : R.raw.class.getFields()) {
      // The raw resource named keep is skipped. Every other raw file must begin with the
      // big-endian int 0x00010000, and the field name is the failure message.
      if (!f.getName().equals("keep")) {
        DataInputStream in = new DataInputStream(res.openRawResource(f.getInt(null)));
        assertEquals(f.getName(), 0x00010000, in.readInt());
        in.close();
      }
    }
    // Every drawable and mipmap id must load as a non-null drawable.
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field f : type.getFields()) {
        assertNotNull(f.getName(), context.getDrawable(f.getInt(null)));
      }
    }
  }
}
