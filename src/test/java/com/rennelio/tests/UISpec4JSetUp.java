package com.rennelio.tests;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.DesktopPeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.KeyboardFocusManagerPeer;
import java.awt.peer.LightweightPeer;
import java.awt.peer.MouseInfoPeer;
import java.awt.peer.WindowPeer;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.UIManager;

import sun.awt.KeyboardFocusManagerPeerProvider;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.uispec4j.interception.toolkit.ToolkitDelegate;
import org.uispec4j.interception.toolkit.UISpecDialogPeer;
import org.uispec4j.interception.toolkit.UISpecFramePeer;
import org.uispec4j.interception.toolkit.UISpecToolkit;
import org.uispec4j.interception.toolkit.UISpecWindowPeer;

/**
 * Lets UISpec4J 2.4 (built for Java 6) intercept windows on Java 9 and newer.
 * Surefire creates this listener (pom: surefire property "listener") before
 * any test class loads.
 * <p>
 * Before UISpec4J.init(): the running toolkit loads its desktop settings and
 * screen insets, and the look and feel and the focus manager are set up, as
 * UISpec4J's toolkit can supply none of them; and UISpec4J is handed the
 * running toolkit instead of building the motif one it asks for on Linux.
 * <p>
 * Before each test: the toolkit that UISpec4J.init() installed is swapped for
 * one that java.awt can use on Java 9+: its peer factories are public, dialogs
 * keep their modality, and its window peers intercept on setVisible(true)
 * (Java 6 called show()) and have the peer methods added since Java 6.
 */
public class UISpec4JSetUp extends RunListener {

    private static final boolean DISPLAY = !GraphicsEnvironment.isHeadless();

    static {
        if (DISPLAY) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.getDesktopProperty("awt.font.desktophints");
            for (GraphicsDevice screen : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
                toolkit.getScreenInsets(screen.getDefaultConfiguration());
            }
            UIManager.getLookAndFeelDefaults();
            KeyboardFocusManager.getCurrentKeyboardFocusManager();
            try {
                Field underlying = ToolkitDelegate.class.getDeclaredField("underlyingToolkit");
                underlying.setAccessible(true);
                underlying.set(null, toolkit);
            } catch (Exception e) {
                throw new RuntimeException("Unable to prepare UISpec4J", e);
            }
        }
    }

    public void testStarted(Description description) throws Exception {
        if (DISPLAY && Toolkit.getDefaultToolkit().getClass() == UISpecToolkit.class) {
            Field toolkit = Toolkit.class.getDeclaredField("toolkit");
            toolkit.setAccessible(true);
            toolkit.set(null, new Java9Toolkit());
        }
    }

    /** UISpec4J's toolkit, fitted to what java.awt calls on Java 9+. */
    public static class Java9Toolkit extends UISpecToolkit {

        public LightweightPeer createComponent(Component target) {
            return super.createComponent(target);
        }

        public DesktopPeer createDesktopPeer(Desktop target) {
            return super.createDesktopPeer(target);
        }

        public MouseInfoPeer getMouseInfoPeer() {
            return super.getMouseInfoPeer();
        }

        public KeyboardFocusManagerPeer getKeyboardFocusManagerPeer() {
            return ((KeyboardFocusManagerPeerProvider) underlyingToolkit).getKeyboardFocusManagerPeer();
        }

        public boolean isModalityTypeSupported(Dialog.ModalityType type) {
            return underlyingToolkit.isModalityTypeSupported(type);
        }

        public FramePeer createFrame(Frame target) {
            return new Java9FramePeer(target);
        }

        public DialogPeer createDialog(Dialog target) {
            super.createDialog(target);
            return new Java9DialogPeer((JDialog) target);
        }

        public WindowPeer createWindow(Window target) {
            return new Java9WindowPeer(target);
        }
    }

    static class Java9FramePeer extends UISpecFramePeer {

        Java9FramePeer(Frame frame) {
            super(frame);
        }

        public void setVisible(boolean visible) {
            if (visible) {
                show();
            }
        }

        public boolean requestFocus(Component lightweightChild, boolean temporary,
                boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
            return false;
        }

        public void setZOrder(ComponentPeer above) {
        }

        public boolean updateGraphicsData(GraphicsConfiguration gc) {
            return false;
        }

        public void updateAlwaysOnTopState() {
        }

        public void emulateActivation(boolean activate) {
        }
    }

    static class Java9DialogPeer extends UISpecDialogPeer {

        Java9DialogPeer(JDialog dialog) {
            super(dialog);
        }

        public void setVisible(boolean visible) {
            if (visible) {
                show();
            }
        }

        public boolean requestFocus(Component lightweightChild, boolean temporary,
                boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
            return false;
        }

        public void setZOrder(ComponentPeer above) {
        }

        public boolean updateGraphicsData(GraphicsConfiguration gc) {
            return false;
        }

        public void updateAlwaysOnTopState() {
        }
    }

    static class Java9WindowPeer extends UISpecWindowPeer {

        Java9WindowPeer(Window window) {
            super(window);
        }

        public void setVisible(boolean visible) {
            if (visible) {
                show();
            }
        }

        public boolean requestFocus(Component lightweightChild, boolean temporary,
                boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
            return false;
        }

        public void setZOrder(ComponentPeer above) {
        }

        public boolean updateGraphicsData(GraphicsConfiguration gc) {
            return false;
        }

        public void updateAlwaysOnTopState() {
        }
    }
}
