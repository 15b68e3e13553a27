/*
 * Drives Dialog with real taps and the back key and records each listener call in calls as the
 * dialog's name followed by + for confirm or - for decline, so one string shows which calls came
 * and in what order.
 */
package jake.adventure.pirateoworld;

import static org.junit.Assert.assertEquals;

import jake.adventure.pirateoworld.utils.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * Centres of Dialog's button rectangles: yes spans x 230 to 370, no 430 to 570 and the single
     * button 330 to 470, all over y 110 to 170, so 300, 500, 400 and 140 fall inside.
     */
    private static final float YES = 300, NO = 500, ONE = 400, ROW = 140;
    private final Start start = new Start();
    private String calls = "";

    private Dialog.DialogListener listener(final String name) {
        return new Dialog.DialogListener() {
            @Override
            public void confirm() {
                calls += name + "+";
            }

            @Override
            public void decline() {
                calls += name + "-";
            }
        };
    }

    /** Opens a dialog, acts on it, then taps every button spot to show that it has closed. */
    private void answer(String name, int kind, Runnable act) {
        start.main().showDialog(name, "text", listener(name), kind);
        start.frame();
        act.run();
        // A closed dialog has show false and update ignores touches; were it still open, one of
        // these taps would add another call to the string.
        start.tap(YES, ROW);
        start.tap(NO, ROW);
        start.tap(ONE, ROW);
    }

    @Test
    public void eachKindConfirmsDeclinesOrOnlyClosesAndBackDeclines() {
        start.launch();
        // Closes the daily coins dialog that the launch opens, so the dialogs below start with
        // none on screen.
        start.tap(ONE, ROW);
        answer("a", 0, () -> start.tap(YES, ROW));
        answer("b", 0, () -> start.tap(NO, ROW));
        answer("c", 4, () -> start.tap(ONE, ROW));
        answer("d", 5, () -> start.tap(ONE, ROW));
        answer("e", 0, start::back);
        answer("f", 4, start::back);
        // c and f are kind 4, whose close never calls the listener, and back on kind 0 declines,
        // so only a, b, d and e add calls.
        assertEquals("a+b-d+e-", calls);
    }

    @Test
    public void aNewDialogReplacesTheOpenOne() {
        start.launch();
        start.tap(ONE, ROW);
        start.main().showDialog("old", "text", listener("old"), 0);
        // showDialog overwrites the listener field, so the old listener is dropped and answering
        // adds only the new one's confirm.
        answer("new", 5, () -> start.tap(ONE, ROW));
        assertEquals("new+", calls);
    }
}
