// Stand-in for the BlackBerry device API (net.rim.device.api.ui.UiApplication): the screen stack. Pushing and popping
// call onDisplay / onExposed / onObscured / onFocusNotify; pushModalScreen runs a nested event loop until the
// screen is popped. The console (Console) drives the active screen.
package net.rim.device.api.ui;

import java.util.ArrayList;
import java.util.List;

import net.rim.device.api.system.Application;
import standin.device.EventLoop;

public abstract class UiApplication extends Application implements UiEngine {
    private final List<Screen> stack = new ArrayList<>();
    private boolean everPushed;

    protected UiApplication() {
        EventLoop.setConsole(new Console(this));
    }

    public static UiApplication getUiApplication() {
        Application app = Application.getApplication();
        return app instanceof UiApplication ? (UiApplication) app : null;
    }

    public Screen getActiveScreen() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    boolean isOnStack(Screen screen) {
        return stack.contains(screen);
    }

    /** No screen left after there was one: the console loop ends. */
    boolean allScreensClosed() {
        return everPushed && stack.isEmpty();
    }

    public void pushScreen(Screen screen) {
        if (stack.contains(screen)) {
            throw new IllegalStateException("screen already pushed");
        }
        Screen covered = getActiveScreen();
        stack.add(screen);
        everPushed = true;
        if (covered != null) {
            covered.onObscured();
            covered.onFocusNotify(false);
        }
        screen.focusLeaf();
        screen.onDisplay();
        if (getActiveScreen() == screen) {
            screen.onFocusNotify(true);
        }
    }

    /** Pushes the screen and dispatches on this thread until the screen has been popped. */
    public void pushModalScreen(Screen screen) {
        pushScreen(screen);
        EventLoop.runUntil(() -> !stack.contains(screen));
    }

    /** Popping a screen that is not on the stack is ignored. */
    public void popScreen(Screen screen) {
        int i = stack.indexOf(screen);
        if (i < 0) {
            return;
        }
        boolean wasTop = i == stack.size() - 1;
        stack.remove(i);
        if (wasTop) {
            screen.onFocusNotify(false);
        }
        Screen exposed = getActiveScreen();
        if (wasTop && exposed != null) {
            exposed.onExposed();
            if (getActiveScreen() == exposed) {
                exposed.onFocusNotify(true);
            }
        }
    }

    /** A global status screen: pushed on top of the stack. */
    public void queueStatus(Screen screen, int priority, boolean inputRequired) {
        // The priority and inputRequired arguments are ignored and the screen goes straight on
        // top, unlike the device, which orders queued global status screens by priority.
        pushScreen(screen);
    }

    public void dismissStatus(Screen screen) {
        popScreen(screen);
    }
}
