/*
 * A password-gated browser for the device file system, built on MIDP screens and the
 * file-connection API. startApp loads the saved password from a record store and shows a form that
 * asks to create or enter one. commandAction routes every command, from the form, alerts and
 * lists, and after a correct password sets currentPath to the root and calls reloadList. File
 * selections are handed to FileSelectAction on a new thread.
 */
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class FileHide extends MIDlet implements CommandListener {
    private static final String ERROR = "L\u00f4\u0303i";
    final Command okCommand = new Command("Ok", Command.OK, 1);
    final Command backCommand = new Command("Quay la\u0323i", Command.BACK, 1);
    final Command changeCommand = new Command("Change", Command.SCREEN, 2);
    final Command helpCommand = new Command("H\u01b0\u01a1\u0301ng d\u00e2\u0303n", Command.HELP, 3);
    /**
     * The password field is read on every command, whatever screen sent it.
     */
    final TextField password = new TextField("M\u00e2\u0323t kh\u00e2\u0309u", "", 32, TextField.PASSWORD);
    final TextField confirm = new TextField("Xa\u0301c nh\u00e2\u0323n", "", 32, TextField.PASSWORD);
    final Form passwordForm = new Form("FileHide", new Item[] {password});
    /**
     * Stays null until the right password is entered, which tells commandAction whether a back
     * action returns to the form or to a list.
     */
    String currentPath;
    /**
     * Holds record 1 of the store, or null when the store is empty, which marks a first run.
     */
    private String stored;

    @Override
    protected void startApp() {
        try {
            final RecordStore rs = RecordStore.openRecordStore("FileHide", true);
            stored = (rs.getNumRecords() == 0) ? null : new String(rs.getRecord(1));
            rs.closeRecordStore();
        } catch (Exception e) {
            showAlert(ERROR, e.toString(), true);
            return;
        }
        if (stored == null) {
            // On a first run the form gets a second field, so a new password must be typed twice.
            passwordForm.append(confirm);
        } else {
            passwordForm.addCommand(changeCommand);
        }
        passwordForm.addCommand(okCommand);
        passwordForm.addCommand(helpCommand);
        passwordForm.setCommandListener(this);
        Display.getDisplay(this).setCurrent(passwordForm);
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    public void destroyApp(final boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * When close is true, the alert gets this listener, so dismissing it reaches the
     * DISMISS_COMMAND branch and exits the app. Otherwise it is an error alert with no listener.
     */
    void showAlert(final String title, final String text, final boolean close) {
        final Alert alert = new Alert(title, text, null, close ? null : AlertType.ERROR);
        if (close) {
            alert.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(alert);
    }

    void reloadList() {
        final List list = new List(currentPath, List.IMPLICIT);
        try {
            // At the root the list shows the file system roots, followed by an exit entry.
            if (currentPath.equals("/")) {
                for (Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();) {
                    list.append((String) e.nextElement(), null);
                }
                list.append(".. (Exit)", null);
            } else {
                list.append(".. (Back)", null);
                final FileConnection fc = (FileConnection) Connector.open("file://localhost/" + currentPath);
                try {
                    // Passing true to list also returns hidden entries.
                    for (Enumeration e = fc.list("*", true); e.hasMoreElements();) {
                        list.append((String) e.nextElement(), null);
                    }
                } finally {
                    // Closing in finally releases the connection even if listing fails midway.
                    fc.close();
                }
            }
            list.setCommandListener(this);
            Display.getDisplay(this).setCurrent(list);
        } catch (Exception e) {
            showAlert(ERROR, e.toString(), false);
        }
    }

    public void commandAction(final Command c, final Displayable d) {
        final String entered = password.getString();
        try {
            // Select is checked first, because a list selection must not fall into the d !=
            // passwordForm branch.
            if (c == List.SELECT_COMMAND) {
                new Thread(new FileSelectAction(this, ((List) d).getString(((List) d).getSelectedIndex()))).start();
            } else if (c == Alert.DISMISS_COMMAND) {
                destroyApp(false);
            } else if (c == helpCommand) {
                new HelpScreen(this).run();
            } else if (d != passwordForm) {
                if (currentPath == null) {
                    Display.getDisplay(this).setCurrent(passwordForm);
                } else {
                    reloadList();
                }
            } else if (stored == null) {
                if (entered.length() == 0 || !entered.equals(confirm.getString())) {
                    showAlert(ERROR, "M\u00e2\u0323t kh\u00e2\u0309u kh\u00f4ng kh\u01a1\u0301p", false);
                } else {
                    // Saves the password as record 1, then shows a closing alert. The app ends and
                    // reads the saved password on its next start.
                    final RecordStore rs = RecordStore.openRecordStore("FileHide", true);
                    rs.addRecord(entered.getBytes(), 0, entered.getBytes().length);
                    rs.closeRecordStore();
                    showAlert("FileHide", "\u0110a\u0303 l\u01b0u m\u00e2\u0323t kh\u00e2\u0309u", true);
                }
            } else if (!stored.equals(entered)) {
                showAlert(ERROR, "Sai m\u00e2\u0323t kh\u00e2\u0309u", false);
            } else if (c == changeCommand) {
                // Deleting the whole store and exiting means the next start behaves as a first run
                // and asks for a new password.
                RecordStore.deleteRecordStore("FileHide");
                destroyApp(false);
            } else {
                // Reached only when OK is pressed on the form with the matching password.
                currentPath = "/";
                reloadList();
            }
        } catch (Exception e) {
            showAlert(ERROR, e.toString(), false);
        }
    }
}
