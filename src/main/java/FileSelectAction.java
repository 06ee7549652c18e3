/*
 * Acts on one entry chosen in a file browser list. A file entry has its hidden attribute flipped,
 * and a form reports the result. Entries ending in "/" and the ".. (Back)" entry instead change
 * the app's shared currentPath and ask the app to reload its list. The ".. (Exit)" entry shuts the
 * app down. Screens and commands come from the FileHide instance, which also receives the command
 * events.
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
        // Anything that is neither a directory name nor the back marker takes the file branch,
        // including the exit marker. Everything else falls through to path navigation below.
        if (itemName.endsWith("/") == (false) && itemName.equals(".. (Back)") == (false)) {
            final FileHide app = this.app;
            final String selectedItem = this.itemName;
            final FileHide midlet = app;
            FileConnection fc = null;
            try {
                if (selectedItem.equals(".. (Back)") == (true)) {
                    return;
                }
                if (selectedItem.equals(".. (Exit)")) {
                    midlet.destroyApp(false);
                    return;
                }
                // The URL is the current path followed by the entry name, so currentPath must end
                // with "/" for the name to land inside that folder.
                fc = (FileConnection) Connector.open("file://localhost/" + midlet.currentPath + selectedItem);
                // Missing targets and directories are reported by throwing, so they reach the same
                // alert as any other failure.
                if (fc.exists() == false) {
                    throw new IOException("Files kh\u00f4ng ti\u0300m th\u00e2\u0301y");
                }
                if (fc.isDirectory()) {
                    throw new IOException("Th\u01b0\u0309 \u00e2\u0309n th\u01b0 mu\u0323c");
                }
                // Toggle the hidden attribute of the selected file
                fc.setHidden(!fc.isHidden());
                final Form detailForm = new Form(midlet.currentPath + selectedItem);
                // isHidden is read after the toggle, so the message reports the new state.
                detailForm.append(selectedItem + "b\u00e2y gi\u01a1\u0300 " + ((fc.isHidden()) ? "\u0111a\u0303 \u00e2\u0309n" : "\u0111a\u0303 hi\u00ea\u0323n ra bi\u0300nh th\u01b0\u01a1\u0300ng"));
                detailForm.append("\nKi\u0301ch th\u01b0\u01a1\u0301c file:" + fc.fileSize() + " Bytes \n");
                detailForm.addCommand(midlet.okCommand);
                detailForm.addCommand(midlet.backCommand);
                // The app is the listener, so its handler decides what the ok and back commands do
                // from this form.
                detailForm.setCommandListener(midlet);
                // The connection is closed here on success. The catch block closes it only when a
                // failure happened before this point.
                fc.close();
                Display.getDisplay(midlet).setCurrent(detailForm);
            } catch (Exception e) {
                // Any exception, including from opening the connection or changing the attribute,
                // is shown as an alert with the exception's own text.
                midlet.showAlert("L\u00f4\u0303i", e.toString(), false);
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
        final FileHide midlet2 = this.app;
        final String selectedItem2 = this.itemName;
        // At the root, the selected entry becomes the whole path, and going back from the root
        // does nothing.
        if (midlet2.currentPath.equals("/")) {
            if (selectedItem2.equals(".. (Back)")) {
                return;
            }
            midlet2.currentPath = selectedItem2;
        } else if (selectedItem2.equals(".. (Back)")) {
            // Searching from length-2 skips the trailing slash and finds the parent's separator.
            // For "a/b/" (length 4) the search starts at index 2, finds 1, and yields "a/". For
            // "a/" it finds nothing, so the path resets to "/".
            final int slashIndex = midlet2.currentPath.lastIndexOf('/', midlet2.currentPath.length() - 2);
            if (slashIndex != -1) {
                midlet2.currentPath = midlet2.currentPath.substring(0, slashIndex + 1);
            } else {
                midlet2.currentPath = "/";
            }
        } else {
            // Directory entries end in "/", so appending keeps the trailing-slash form that the
            // back step and the file URL rely on.
            midlet2.currentPath += selectedItem2;
        }
        // The app rebuilds its list from the currentPath set above.
        midlet2.reloadList();
    }
}
