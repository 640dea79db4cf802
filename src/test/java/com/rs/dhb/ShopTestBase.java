/*
 * Shared setup for the dialog tests. Before each class it checks that something answers on the
 * port of C.BaseUrl. After each test it resets skey and dismisses all dialogs. The helpers reach
 * into the dialog's view tree by id and child position. open must run first in a test, because it
 * sets activity and dialog, which every other instance helper reads. waitFor both sleeps in real
 * time and advances the Robolectric main looper, so server replies and UI work posted to the main
 * looper can both arrive between checks.
 */
package com.rs.dhb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.AppState;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.NewMinusPlusEditView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the shop-server stand-in when nothing answers on its port, and opens the dialog as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Started at most once per JVM and destroyed by a shutdown hook, not after each class.
     */
    private static Process server;
    protected MainActivity activity;
    protected NewAdd2SPCDialog2 dialog;

    @BeforeClass public static void startServer() throws Exception {
        int port = new URL(C.BaseUrl).getPort();
        for (int i = 0; i < 100; i++) {
            // A successful connect means a server is already listening, whether started here or by
            // anything else.
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException nothingAnswers) {
                if (server == null) {
                    server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).inheritIO().start();
                    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                }
                // Each failed probe waits 100 ms, so over 100 tries the server has about ten
                // seconds to start listening.
                Thread.sleep(100);
            }
        }
        fail("the server stand-in did not start");
    }

    @After public void closeDialogs() {
        // Resetting skey keeps a test that changes it, as the refusal test does, from affecting
        // the next one.
        AppState.skey = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 20 ms give about six seconds of real time before the test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("timed out");
    }

    protected static void settle() throws Exception {
        // A one-element array lets the lambda keep a count. The condition first holds on the 21st
        // call, so settle always spends 20 rounds, about 400 ms.
        int[] rounds = {0};
        waitFor(() -> rounds[0]++ == 20);
    }

    protected void open(String goodsId) throws Exception {
        // Remembering the latest dialog lets the wait tell the new one apart from a dialog left by
        // an earlier open in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        dialog = (NewAdd2SPCDialog2) ShadowDialog.getLatestDialog();
        settle();
    }

    protected <T extends View> T view(int id) {
        return dialog.findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected NOptionsResult.NOptions option(int row) {
        return (NOptionsResult.NOptions) ((ListView) view(R.id.list_sub_v)).getAdapter().getItem(row);
    }

    protected NewMinusPlusEditView numberOfRow(int row) {
        // ListView.getChildAt counts only rows that are laid out, from the first visible one, so
        // row means a visible row.
        return ((ListView) view(R.id.list_sub_v)).getChildAt(row).findViewById(R.id.option_num);
    }

    protected void type(int row, String number) {
        ((EditText) numberOfRow(row).getChildAt(1)).setText(number);
    }

    protected ViewGroup tab(int index) {
        // The tabs are the children of the scrollview's first child, so index follows their order
        // there.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.scrollview)).getChildAt(0)).getChildAt(index);
    }

    protected static boolean pictureShown(SimpleDraweeView view, String picture) {
        // The match is only a substring test on the controller's text, so any URI containing the
        // name counts.
        return view.getController().toString().contains(picture);
    }

    protected static String shownBy(Activity activity) {
        // Assumes the first child of the activity's content is a TextView; the cast fails
        // otherwise.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    protected void confirm() {
        view(R.id.dialog_new_goods_add_confirm_btn).performClick();
    }

    protected List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only TextViews that are actually on screen are collected, in depth-first order. Buttons
        // count too, since they extend TextView.
        if (view instanceof TextView && view.isShown()) {
            texts.add(text(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
