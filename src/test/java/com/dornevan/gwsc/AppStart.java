package com.dornevan.gwsc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.activity.StartActivity;
import com.dornevan.gwsc.ui.home.HomeActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: brings the stand-in server up, points the app at it (gwsc.server),
 * launches StartActivity from the manifest and follows it to MainActivity and its home tab, printing
 * each screen reached and saving a PNG of it under target/screens/. It does so three times: with no
 * saved user, with a saved user (auto-login), and with a saved user whose password is wrong.
 */
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Tour.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTestHeader() + ": " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @FixMethodOrder(MethodSorters.NAME_ASCENDING)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Tour extends AppTestBase {

        @Test
        public void a_withoutSavedUser() throws Exception {
            tour("nouser");
        }

        @Test
        public void b_withSavedUser() throws Exception {
            GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
            GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
            tour("saveduser");
        }

        @Test
        public void c_withWrongSavedPassword() throws Exception {
            GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
            GWSharedPreferenceDefine.setStringValue("pwd", "wrong999");
            tour("wrongpassword");
        }

        private void tour(String run) throws Exception {
            System.out.println("== start " + run);
            screen(run, 1, open(StartActivity.class));
            MainActivity main = follow(MainActivity.class);
            System.out.println("   logged in: " + GWApplication.isLogin() + " (" + GWApplication.getUname() + ")");
            HomeActivity home = tab(main, HomeActivity.class);
            waitFor("home page", () -> text(home, R.id.home_notice_text).length() > 0);
            // the images come on the image loader's own threads
            for (int i = 0; i < 20; i++) {
                waitFor("images", () -> true);
                Thread.sleep(50);
            }
            screen(run, 2, main);
            screen(run, 3, home);
            System.out.println("   notice: " + text(home, R.id.home_notice_text));
            System.out.println("   seckill: " + text(home, R.id.home_seckill_time)
                    + "; sale: " + text(home, R.id.home_sale_time));
        }

        private static void screen(String run, int n, Activity activity) throws Exception {
            View v = activity.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            File dir = new File("target/screens");
            dir.mkdirs();
            File f = new File(dir, run + "-" + n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + f.getPath());
        }
    }
}
