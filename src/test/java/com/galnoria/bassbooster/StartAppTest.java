/*
 * Checks that the launcher intent opens MainActivity showing MainPage, with its toolbar, pager and
 * drawer filled, and that EffectService is started. The same test then draws the whole window into
 * a bitmap and writes it to target/main-screen.png. GraphicsMode NATIVE makes Robolectric render
 * real pixels rather than empty shadows.
 */
package com.galnoria.bassbooster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;
import com.galnoria.bassbooster.bassboost.ui.containers.SinglePaneContainer;
import com.galnoria.bassbooster.bassboost.ui.pages.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher opens MainActivity, which shows the main page and starts EffectService.
 * Also the README's start command: it saves what the screen shows as a PNG and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends Phone {

    @Test
    public void launcherShowsMainPage() throws Exception {
        MainActivity activity = startApp().get();

        // The frame container holds the current page, and at start that page must be MainPage.
        SinglePaneContainer container = (SinglePaneContainer) activity.findViewById(R.id.frame_container);
        MainPage mainPage = (MainPage) container.getCurrentPage();
        assertTrue(mainPage.isShown());
        // MainPage uses the activity's toolbar rather than one of its own.
        assertSame(activity.getToolbar(), mainPage.getToolbar());
        // The pager has three pages, and the drawer list has four entries.
        assertEquals(3, ((ViewPager) mainPage.findViewById(R.id.page_main_view_pager)).getAdapter().getCount());
        assertEquals(4, ((ListView) activity.findViewById(R.id.activity_main_drawer_list)).getAdapter().getCount());
        // Starting the activity also starts EffectService, on top of the bind set up in Phone.
        assertEquals(EffectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn after setup, so its width and height are already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the directory the tests run in.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
    }
}
