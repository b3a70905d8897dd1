package com.mitano.chinamilitary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mitano.stub.BackendServer;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not a test (surefire's name patterns skip it): the host's part of a TV.
 * Starts the backend stand-in, the app from its launcher, follows the activities it starts and
 * finishes, runs the main looper with the clock in real time, and feeds it remote keys read from
 * stdin ("left", "right", "up", "down", "enter", "back", "menu", each followed by 1 s, or "wait N"
 * seconds), printing the foreground screen's visible texts whenever they change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Start {
    static final int STEP_MS = 20, KEY_MS = 1000, SETTLE_MS = 300;
    static final String END = "";
    static final Map<String, Integer> KEYS = Map.of("left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "enter", KeyEvent.KEYCODE_ENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);
    static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    final Deque<ActivityController<?>> stack = new ArrayDeque<>();
    final Application app = RuntimeEnvironment.getApplication();
    View focusedWindow;
    String shown = "", seen = "";
    long seenAt;
    int toasts;
    boolean printed;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer.ensureStarted();
        FileDownloaderHost.bindDownloadService();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) input.put(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            input.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(true);
        while (!stack.isEmpty()) {
            String line = input.poll();
            if (line == null) {
                step();
            } else if (line.equals(END)) {
                break;
            } else {
                out.println("> " + line);
                printed = false;
                if (line.startsWith("wait ")) {
                    run((long) (Double.parseDouble(line.substring(5).trim()) * 1000));
                } else if (KEYS.containsKey(line)) {
                    press(KEYS.get(line));
                    run(KEY_MS);
                } else {
                    out.println("(unknown: use left, right, up, down, enter, back, menu or wait N)");
                }
                if (!printed && !stack.isEmpty()) show(true);
            }
        }
        out.println(stack.isEmpty() ? "(the app has exited)" : "(end of input)");
    }

    /** Delivers a key as the input system does: down, then up, into the focused window's ViewRootImpl. */
    void press(int code) {
        View root = focusedWindow;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            if (root == null || root.getViewRootImpl() == null) return;
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), action, code,
                    0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD));
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms && !stack.isEmpty(); t += STEP_MS) step();
    }

    /** One step of the clock, paced by real time so background threads deliver to the main looper. */
    void step() throws InterruptedException {
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        for (View root : roots()) scroll(root);
        follow();
        if (!stack.isEmpty()) show(false);
        Thread.sleep(Math.max(1, STEP_MS - (System.nanoTime() - start) / 1000000));
    }

    /** What drawing a frame does for animations: each shown view's computeScroll (scrollers, pagers). */
    static void scroll(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i));
    }

    /** Starts the activities the app started and ends the finished ones, as the activity manager does. */
    void follow() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) open(intent);
        for (ActivityController<?> c : stack.toArray(new ActivityController<?>[0])) {
            if (!c.get().isFinishing()) continue;
            boolean top = c == stack.peek();
            if (top) c.pause();
            c.stop().destroy();
            stack.remove(c);
            if (top && !stack.isEmpty()) stack.peek().restart().resume().topActivityResumed(true);
        }
        View window = window();
        if (window != focusedWindow) {
            if (focusedWindow != null && focusedWindow.getViewRootImpl() != null) focusedWindow.getViewRootImpl().windowFocusChanged(false);
            if (window != null) window.getViewRootImpl().windowFocusChanged(true);
            focusedWindow = window;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void open(Intent intent) {
        ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            out.println("(started outside the app: " + intent + ")");
            return;
        }
        ActivityController<?> previous = stack.peek();
        if (previous != null) previous.pause();
        try {
            stack.push(Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) previous.stop();
    }

    /** The window keys go to: the last one shown, the foreground activity's or a dialog on it. */
    View window() {
        View found = null;
        for (View root : roots()) found = root.isShown() ? root : found;
        return found;
    }

    /** The windows on screen: all but those of the activities behind the foreground one. */
    List<View> roots() {
        Set<View> behind = new HashSet<>();
        for (ActivityController<?> c : stack) if (c != stack.peek()) behind.add(c.get().getWindow().getDecorView());
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && !behind.contains(root)) roots.add(root);
        }
        return roots;
    }

    /** Prints the screen once it has held still for SETTLE_MS (or now if asked, or a toast came up). */
    void show(boolean always) {
        StringBuilder screen = new StringBuilder("== " + stack.peek().get().getClass().getName() + "\n");
        for (View root : roots()) {
            View focus = root.findFocus();
            if (focus instanceof AdapterView && ((AdapterView<?>) focus).getSelectedView() != null) focus = ((AdapterView<?>) focus).getSelectedView();
            texts(root, focus, false, screen);
        }
        if (!screen.toString().equals(seen)) {
            seen = screen.toString();
            seenAt = SystemClock.uptimeMillis();
        }
        boolean toast = ShadowToast.shownToastCount() > toasts;
        toasts = ShadowToast.shownToastCount();
        if (toast) screen.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        if (always || toast || !seen.equals(shown) && SystemClock.uptimeMillis() - seenAt >= SETTLE_MS) {
            out.print(screen);
            printed = true;
            shown = seen;
        }
    }

    /** Texts of the views one can see; the focused view's (or focused list's selected item's) marked '*'. */
    static void texts(View view, View focus, boolean focused, StringBuilder screen) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        focused |= view == focus;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
            screen.append(focused ? "* " : "  ").append(text.length() > 300 ? text.substring(0, 300) + "…" : text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), focus, focused, screen);
        }
    }
}
