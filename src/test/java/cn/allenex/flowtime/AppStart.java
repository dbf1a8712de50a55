package cn.allenex.flowtime;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.config.SettingManager;

/**
 * The start command (README, "Start the app"): starts the replacement backend on this machine,
 * launches the app from LaunchActivity under Robolectric, follows it to the screen it opens
 * (LoginActivity, or MainActivity when signed in, and the questionnaire that MainActivity opens
 * for a user who hasn't answered it), and saves that screen as
 * target/start/&lt;Activity&gt;.png.
 *
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signedIn=true]
 *
 * With start.signedIn=true the backend signs a user in first and its token is stored, as after a
 * sign-in. Not a test: its name matches none of surefire's test patterns, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStart extends BackendTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        boolean signedIn = Boolean.getBoolean("start.signedIn");
        if (signedIn) {
            signIn("start-user");
            StartTest.bindDownloadService();
        } else {
            SettingManager.getInstance().setToken("");
        }

        Intent next = StartTest.follow(StartTest.launch());
        assertNotNull("LaunchActivity opened no screen", next);
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowLooper.idleMainLooper();
        // A screen that opens another at once (MainActivity's questionnaire for a new user) is followed.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        if (opened != null && opened.getComponent() != null) {
            screenClass = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
            screen = Robolectric.buildActivity(screenClass, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start", screenClass.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + (signedIn ? "signed in, " : "")
                + "LaunchActivity -> " + screenClass.getSimpleName() + ", screen saved to " + png.getAbsolutePath());
    }
}
