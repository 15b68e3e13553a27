package jake.adventure.pirateoworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start: the Android host's part, under Robolectric. It creates AndroidLauncher, gives the game
 * view its surface through the device stand-ins (there is no GL thread and no GPU), runs 16 ms
 * frames with the main looper advanced, and turns a script of what a player does into touch and
 * key events. Script lines: "tap x y" (800x480, y up), "back", "wait seconds",
 * "dialog positive|negative" (a button of the Android dialog on screen).
 * Run: mvn -B test -Dtest=Start -Dscript=stubs/play.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public AndroidLauncher app;
    public ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;
    private GL20 gl;

    @Test
    public void play() throws Exception {
        launch();
        run(new String(Files.readAllBytes(Paths.get(System.getProperty("script", "stubs/play.txt")))));
    }

    /**
     * Starts the app and runs frames until the menu has faded in.
     */
    public AndroidLauncher launch() {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        app = controller.get();
        graphics = (AndroidGraphics) app.getGraphics();
        gl = GlStandIn.create();
        graphics.setGL20(gl);
        graphics.onSurfaceChanged((GL10) gl, 800, 480);
        // Loading goes on in the AssetManager's own thread: its frames take real time, as on a device.
        for (int i = 0; i < 6000 && !main().assets.done; i++) {
            frame();
            LockSupport.parkNanos(16000000L);
        }
        seconds(1);
        return app;
    }

    public Main main() {
        return app.main;
    }

    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        graphics.onDrawFrame((GL10) gl);
    }

    public void seconds(float seconds) {
        for (int i = 0; i < Math.round(seconds / 0.016f); i++) frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 480 - y, 0));
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /**
     * Taps a button of the Android dialog that shows last.
     */
    public void dialog(boolean positive) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pauses the app as Android does; Main.pause runs on the view's GL thread.
     */
    public void pause() throws InterruptedException {
        controller.pause();
        CountDownLatch marker = new CountDownLatch(1);
        ((GLSurfaceView) graphics.getView()).queueEvent(marker::countDown);
        marker.await(5, TimeUnit.SECONDS);
    }

    /**
     * Pauses the app, then starts it anew; the preferences stay.
     */
    public void restart() throws InterruptedException {
        pause();
        launch();
    }

    public void run(String script) {
        for (String line : script.split("\n")) {
            String[] word = line.trim().split("\\s+");
            if (word[0].isEmpty() || word[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            switch (word[0]) {
                case "tap":
                    tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    seconds(Float.parseFloat(word[1]));
                    break;
                case "dialog":
                    dialog(word[1].equals("positive"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown script line: " + line);
            }
        }
    }
}
