/*
 * Runs FileHide in a headless MicroEmulator with in-memory record stores and the
 * HiddenFlagFileSystem implementation, over a card folder built under target/home. Each step sends
 * a command to the current screen's listener and waits for the display to change. assertSame then
 * checks that a dismissed alert led back to the expected screen, and assertNull checks that the
 * app ended.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.lcdui.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

public class FileHideTest {
    private static final Path CARD = Paths.get("target/home/.microemulator/filesystem/e");
    private FileHide app;

    /**
     * A fresh start points user.home at target/home and builds root "e" with folder dir and files
     * b and .h, plus an empty root "c". Otherwise it restarts the MIDlet in the running emulator,
     * whose in-memory store still holds the saved password.
     */
    private <T extends Displayable> T start(final boolean fresh) throws Exception {
        if (fresh) {
            System.setProperty("user.home", "target/home");
            Files.createDirectories(CARD.resolve("dir"));
            Files.createDirectories(CARD.resolveSibling("c"));
            Files.write(CARD.resolve("b"), new byte[3]);
            Files.setAttribute(Files.write(CARD.resolve(".h"), new byte[3]), "dos:hidden", false);
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--impl", "HiddenFlagFileSystem", "FileHide"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        app = (FileHide) MIDletBridge.getCurrentMIDlet();
        return press(null, null);
    }

    // Returns the next screen, or null once the app ends.
    private <T extends Displayable> T press(final Displayable before, final Command c) throws Exception {
        if (c != null) {
            // getCommandListener is not public, so reflection fetches the listener the app set on
            // that screen.
            final Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
            listener.setAccessible(true);
            ((CommandListener) listener.invoke(before)).commandAction(c, before);
        }
        Displayable d = before;
        // Polls every 50 ms for up to 100 rounds, about five seconds; if the screen never changes,
        // before itself is returned.
        for (int i = 0; i < 100 && d == before; i++) {
            Thread.sleep(50);
            d = (MIDletBridge.getCurrentMIDlet() == app) ? Display.getDisplay(app).getCurrent() : null;
        }
        return (T) d;
    }

    private <T extends Displayable> T select(final List list, final String item) throws Exception {
        int i = 0;
        while (!list.getString(i).equals(item)) {
            i++;
        }
        list.setSelectedIndex(i, true);
        return press(list, List.SELECT_COMMAND);
    }

    private Form savePassword() throws Exception {
        Form form = start(true);
        assertSame(form, press(press(form, app.okCommand), Alert.DISMISS_COMMAND));
        app.password.setString("1234");
        assertSame(form, press(press(form, app.okCommand), Alert.DISMISS_COMMAND));
        app.confirm.setString("1234");
        // With both fields matching, the save alert closes the app, so the password is read back
        // only after the restart.
        assertNull(press(press(form, app.okCommand), Alert.DISMISS_COMMAND));
        return start(false);
    }

    @Test
    public void changeForgetsThePasswordAndHelpGoesBack() throws Exception {
        Form form = savePassword();
        assertSame(form, press(press(form, app.helpCommand), app.backCommand));
        app.password.setString("1234");
        assertNull(press(form, app.changeCommand));
        // Two items mean the confirmation field was added again, so no password is stored.
        assertEquals(2, ((Form) start(false)).size());
    }

    @Test
    public void browsesTheCardFlipsHiddenFlagsAndExits() throws Exception {
        Form form = savePassword();
        // The restarted app has an empty password field, so OK first gives a wrong-password alert.
        assertSame(form, press(press(form, app.okCommand), Alert.DISMISS_COMMAND));
        app.password.setString("1234");
        List e = select(select(select(press(form, app.okCommand), "e/"), "dir/"), ".. (Back)");
        Form file = select(e, ".h");
        assertEquals("e/.h", file.getTitle());
        // Per these asserts, OK on a file's form sets its hidden flag and Back clears it, and each
        // returns to the folder list.
        e = press(file, app.okCommand);
        assertEquals(true, Files.getAttribute(CARD.resolve(".h"), "dos:hidden"));
        e = press(select(e, ".h"), app.backCommand);
        assertEquals(false, Files.getAttribute(CARD.resolve(".h"), "dos:hidden"));
        Files.delete(CARD.resolve("b"));
        // A file deleted after listing gives an error alert whose dismissal returns to the same
        // list; a removed root below behaves the same way.
        assertSame(e, press(select(e, "b"), Alert.DISMISS_COMMAND));
        List roots = select(e, ".. (Back)");
        Files.delete(CARD.resolveSibling("c"));
        assertSame(roots, press(select(roots, "c/"), Alert.DISMISS_COMMAND));
        assertNull(select(roots, ".. (Exit)"));
    }
}
