/*
 * Robolectric tests that start the app at SDK 33 and check that the generated R constants resolve
 * to the resources they name. One test sweeps every nested R class by reflection and compares each
 * constant's type and entry name. The others load strings, colors, dimensions, styles, layouts,
 * menus, drawables, animations, raw files and manifest fields through those constants. All tests
 * share the application and Resources held in the two fields.
 */
package com.priderio.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.VideoView;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Checks that R's numbers name the resources that aapt packaged from src/main/res. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class RTest {
    /**
     * JUnit builds a new instance for each test method, so these are read from the environment
     * Robolectric has already set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyConstantNamesThePackagedResourceOfItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            // styleable holds int arrays and attribute indexes rather than resource IDs, so
            // reading them as ID ints would fail or compare the wrong names.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                // R constants are static, so no instance is passed.
                int id = field.getInt(null);
                // aapt writes a style named Theme.UMDialog into R as Theme_UMDialog.
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void valuesLoadByNumber() {
        assertEquals("Play", res.getString(R.string.play));
        assertEquals(0xffffffff, res.getColor(R.color.actionbar_title));
        assertEquals(48, res.getDimensionPixelSize(R.dimen.actionbar_height));

        // The attribute set points the title attr at a style, so the styled array's
        // ActionBar_title index should resolve back to R.style.ActionBar.
        TypedArray actionBar = app.obtainStyledAttributes(
                Robolectric.buildAttributeSet().addAttribute(R.attr.title, "@style/ActionBar").build(),
                R.styleable.ActionBar);
        assertEquals(R.style.ActionBar, actionBar.getResourceId(R.styleable.ActionBar_title, 0));
        actionBar.recycle();
    }

    @Test
    public void filesLoadByNumber() throws Exception {
        assertTrue(LayoutInflater.from(app).inflate(R.layout.videoview, null) instanceof VideoView);

        // PopupMenu needs an anchor view; a bare View is enough to inflate and read its menu.
        PopupMenu popup = new PopupMenu(app, new View(app));
        popup.inflate(R.menu.main);
        Menu menu = popup.getMenu();
        assertEquals(1, menu.size());
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
        assertEquals(res.getString(R.string.action_settings), menu.getItem(0).getTitle().toString());

        Drawable icon = res.getDrawable(R.drawable.icon);
        assertEquals(1, icon.getIntrinsicWidth());
        assertTrue(AnimationUtils.loadAnimation(app, R.anim.btn_click_alpha_anim) instanceof AlphaAnimation);

        try (InputStream video = res.openRawResource(R.raw.start_v)) {
            byte[] head = new byte[8];
            // Requires a single read to fill all 8 bytes; the first 4 hold a box size.
            assertEquals(8, video.read(head));
            // Bytes 4 to 7 of an MP4 file name its first box, normally ftyp.
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        }
    }

    @Test
    public void manifestNamesTheApplicationsResources() {
        ApplicationInfo info = app.getApplicationInfo();
        // loadLabel resolves the manifest label through the package manager, so it should equal
        // the app_name string.
        assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.icon, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }
}
