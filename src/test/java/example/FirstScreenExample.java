/*
 * Runs one Robolectric test with native graphics that walks into the login flow and keeps its
 * first screen as an image. The platform server listens where the SDK settings put the API. The
 * login is started from a bare activity, and its callback only logs the saved account. The screen
 * that login opens is built from the Intent it recorded, then drawn and written as PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Redirect;

import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.PlatformServer;

/**
 * The game's part, under Robolectric as the host: start the stand-in server at the settings'
 * address, open the login screens through GameSDK, and save a picture of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenExample {
    @Test
    public void openLoginAndSaveTheFirstScreen() throws Exception {
        // The server binds to the apiUrl's port so that the SDK's requests reach it; a URL without
        // an explicit port gives -1 here.
        URL apiUrl = new URL(GameSDK.getInstance().getMgoConfig().getSettings().getString("apiUrl"));
        PlatformServer server = new PlatformServer(apiUrl.getPort());
        server.start();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.getInstance().login(game, new Redirect.Callback() {
            @Override
            public void next() {
                Log.d("DEBUG_MSG", "signed in: " + GameSDK.getInstance().getSaveData("account", ""));
            }
        });
        // Robolectric only records the activities a test starts, so the Intent that login fired
        // from the game is replayed to build LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/first-screen.png");
        server.stop();
    }
}
