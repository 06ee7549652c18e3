/*
 * Handles one selection from the file browser list. A file entry has its hidden attribute flipped
 * and a detail form shown, the exit entry destroys the app, and directory or back entries rewrite
 * the shared app.currentPath and then call app.reloadList. The detail form uses the app's commands
 * and listener, so later key presses go back to FileHide. Failures are reported through
 * app.showAlert.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

final class FileSelectAction implements Runnable {
    private final String itemName;
    private final FileHide app;

    FileSelectAction(final FileHide app, final String itemName) {
        this.app = app;
        this.itemName = itemName;
    }

    @Override
    public final void run() {
        // Only names ending in "/" or equal to ".. (Back)" count as navigation. Everything else,
        // including ".. (Exit)", takes this file branch.
        if (!itemName.endsWith("/") && !itemName.equals(".. (Back)")) {
            FileConnection fc = null;
            try {
                if (itemName.equals(".. (Exit)")) {
                    app.destroyApp(false);
                    return;
                }
                fc = (FileConnection) Connector.open("file://localhost/" + app.currentPath + itemName);
                if (fc.exists() == false) {
                    throw new IOException("Files kh\u00f4ng ti\u0300m th\u00e2\u0301y");
                }
                if (fc.isDirectory()) {
                    throw new IOException("Th\u01b0\u0309 \u00e2\u0309n th\u01b0 mu\u0323c");
                }
                // Toggle the hidden attribute of the selected file
                fc.setHidden(!fc.isHidden());
                // The form reads the attribute and size after the toggle, so it reports the new
                // state.
                final Form detailForm = new Form(app.currentPath + itemName);
                detailForm.append(itemName + "b\u00e2y gi\u01a1\u0300 " + ((fc.isHidden()) ? "\u0111a\u0303 \u00e2\u0309n" : "\u0111a\u0303 hi\u00ea\u0323n ra bi\u0300nh th\u01b0\u01a1\u0300ng"));
                detailForm.append("\nKi\u0301ch th\u01b0\u01a1\u0301c file:" + fc.fileSize() + " Bytes \n");
                detailForm.addCommand(app.okCommand);
                detailForm.addCommand(app.backCommand);
                detailForm.setCommandListener(app);
                // The connection closes before the form is shown, because the form holds only text
                // that has already been read.
                fc.close();
                Display.getDisplay(app).setCurrent(detailForm);
            } catch (Exception e) {
                app.showAlert("L\u00f4\u0303i", e.toString(), false);
                if (fc != null) {
                    try {
                        fc.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return;
        }
        // Directory navigation: enter a folder or go up one level
        // At "/" the selected entry is a root, so it replaces the path instead of being appended.
        if (app.currentPath.equals("/")) {
            if (itemName.equals(".. (Back)")) {
                return;
            }
            app.currentPath = itemName;
        } else if (itemName.equals(".. (Back)")) {
            // The search starts at length minus 2 to skip the trailing slash. "E:/Photos/" finds
            // index 2 and becomes "E:/", while "E:/" finds no earlier slash and falls back to "/".
            final int slashIndex = app.currentPath.lastIndexOf('/', app.currentPath.length() - 2);
            if (slashIndex != -1) {
                app.currentPath = app.currentPath.substring(0, slashIndex + 1);
            } else {
                app.currentPath = "/";
            }
        } else {
            app.currentPath += itemName;
        }
        // The list is rebuilt from the updated path.
        app.reloadList();
    }
}
