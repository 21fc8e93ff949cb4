/*
 * Base for the login activity tests: opens LoginActivity the way the game does and offers short
 * helpers to find, fill and click views by resource name. open writes the server URL, skin and
 * phone login choice into the shared settings. It then calls GameSDK.login from a plain host
 * activity and builds LoginActivity from the intent that call starts. The settings and the server
 * are shared by every test in the run, and close, run after each test, restores only the two
 * hidden button flags.
 */
package com.syvinia.loginsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import generalClass.GameSDK;
import generalClass.MResource;
import generalClass.Redirect;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.PlatformServer;

/**
 * Opens LoginActivity as the game does, through GameSDK.login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    /**
     * Static and started on first use, so every test in one run talks to one server and keeps its
     * accounts.
     */
    protected static PlatformServer server;
    protected Activity game;
    protected LoginActivity activity;
    protected ActivityController<LoginActivity> controller;
    protected int handedBack;

    protected void open(String skin, int phoneLogin) throws Exception {
        if (server == null) {
            server = new PlatformServer(0);
            server.start();
        }
        // The URL uses the port the server reports, and skin plus phoneLogin choose the first
        // screen.
        settings().put("apiUrl", "http://127.0.0.1:" + server.getPort() + "/")
                .put("skin", skin).put("phoneLogin", phoneLogin);
        // Counts calls to the game's callback for this open only.
        handedBack = 0;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.getInstance().login(game, new Redirect.Callback() {
            @Override
            public void next() {
                handedBack++;
            }
        });
        // login only starts LoginActivity, so the started intent is taken from the host's shadow
        // and built into a real activity here.
        Intent intent = shadowOf(game).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        // Tests that hide buttons write to the shared settings, so both flags are reset for later
        // opens.
        settings().put("hiddenFacebook", 0).put("hiddenGoogle", 0);
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected static JSONObject settings() {
        return GameSDK.getInstance().getMgoConfig().getSettings();
    }

    protected static String saved(String key) {
        return GameSDK.getInstance().getSaveData(key, "");
    }

    protected Fragment screen() {
        // Runs pending main-thread work first, so a fragment just committed is the one found.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(MResource.getIdByName(activity, "id", "content_frame"));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        return (T) screen().requireView().findViewById(MResource.getIdByName(activity, "id", name));
    }

    protected View bar(String name) {
        return activity.findViewById(MResource.getIdByName(activity, "id", name));
    }

    protected void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    protected void click(String name) {
        view(name).performClick();
        idle();
    }

    protected String status() {
        TextView statusMessage = view("statusMessage");
        // Returns null while the status line is hidden, which is why callers compare with
        // "text".equals(status()).
        return statusMessage.getVisibility() == View.VISIBLE ? statusMessage.getText().toString() : null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the server's answer come back to the main thread, for up to five seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 500 times, 10 ms apart, about five seconds in all; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }
}
