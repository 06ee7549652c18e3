/*
 * Builds the help screen and makes it current: a Form with a fixed title and one block of
 * instruction text. It carries the app's back command, and the app is its command listener, so
 * leaving the screen is handled in FileHide. It implements Runnable like the other screen actions
 * and keeps no state besides the app reference.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

final class HelpScreen implements Runnable {
    private final FileHide app;

    HelpScreen(final FileHide app) {
        this.app = app;
    }

    @Override
    public final void run() {
        final Form help = new Form("H\u01b0\u01a1\u0301ng d\u00e2\u0303n s\u01b0\u0309 du\u0323ng");
        // The text is one string item, with "\n" breaking it into paragraphs instead of separate
        // appended items.
        help.append("Nh\u00e2\u0323p va\u0300 xa\u0301c nh\u00e2\u0323n m\u00e2\u0323t kh\u00e2\u0309u \u0111\u00ea\u0309 cha\u0323y \u01b0\u0301ng du\u0323ng l\u00e2\u0300n \u0111\u00e2\u0300u ti\u00ean. \n \u01af\u0301ng du\u0323ng t\u01b0\u0323 \u0111\u00f4\u0323ng t\u0103\u0301t \u0111\u00ea\u0309 m\u00e2\u0323t kh\u00e2\u0309u co\u0301 hi\u00ea\u0323u qua\u0309. \n M\u01a1\u0309 la\u0323i \u01b0\u0301ng du\u0323ng, nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u nh\u00e2\u0301n nu\u0301t Ok \u0111\u00ea\u0309 m\u01a1\u0309 the\u0309 nh\u01a1\u0301 ho\u0103\u0323c file trong ma\u0301y c\u00e2\u0300n \u00e2\u0309n \n \u0110\u00f4\u0309i m\u00e2\u0323t kh\u00e2\u0309u: m\u01a1\u0309 \u01b0\u0301ng du\u0323ng l\u00ean, nh\u00e2\u0323p va\u0300o m\u00e2\u0323t kh\u00e2\u0309u va\u0300 b\u00e2\u0301m nu\u0301t Change \u0111\u00ea\u0309 \u0111\u00f4\u0309i m\u00e2\u0323t kh\u00e2\u0309u \n \u01af\u0301ng du\u0323ng se\u0303 t\u01b0\u0323 \u0111\u00f4\u0323ng t\u0103\u0301t, sau \u0111o\u0301 ba\u0323n m\u01a1\u0309 la\u0323i va\u0300 ca\u0300i m\u00e2\u0323t kh\u00e2\u0309u m\u01a1\u0301i va\u0300o. \n Trong qua tri\u0300nh s\u01b0\u0309 du\u0323ng ba\u0323n co\u0301 th\u00ea\u0309 thoa\u0301t ra b\u00e2\u0301t c\u01b0\u0301 lu\u0301c na\u0300o b\u0103\u0300ng nu\u0301t \u0110o\u0309 tr\u00ean \u0111i\u00ea\u0323n thoa\u0323i.");
        help.addCommand(app.backCommand);
        // Without this listener the back command would do nothing on this form.
        help.setCommandListener(app);
        // Display.getDisplay takes the MIDlet, so app must be the running MIDlet instance.
        Display.getDisplay(app).setCurrent(help);
    }
}
