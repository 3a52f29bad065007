/*
 * Checks MainFrame through its Swing components: before each test a fresh frame is built, and its
 * JTextPane and JTable are found by a component search. Tests edit either by setting the pane text
 * and firing its focus-lost listeners, or by clicking the table editor's button. Meanwhile, answer
 * closes any modal JOptionPane and captures its message, where null means no dialog appeared.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

public class MainFrameTest {
    private MainFrame frame;
    private JTextPane pane;
    private JTable table;
    private String message;

    @Before
    public void start() {
        // Building the frame must raise no dialog.
        assertNull(answer(null, 0, () -> frame = new MainFrame()));
        pane = find(frame, JTextPane.class);
        table = find(frame, JTable.class);
    }

    @Test
    public void startShowsTheQuery() {
        // From offset 211 on, the pane must hold just the WHERE clause.
        assertEquals("WHERE film.film_id > 0", pane.getText().substring(211));
        assertEquals(5, table.getRowCount());
        assertEquals("> 0", table.getValueAt(0, 1));
    }

    @Test
    public void typedSqlIsAppliedOnFocusLost() {
        assertNull(type("select film.title from film where film.length > 9 and film.title like 'A%'"));
        assertEquals("SELECT film.title FROM film WHERE film.length > 9 AND film.title LIKE 'A%'", pane.getText());
        // film.title matches the condition that starts with it, so row 0 gets the rest;
        // film.length > 9 matches no select item and gets its own row.
        assertEquals("LIKE 'A%'", table.getValueAt(0, 1));
        assertEquals("film.length > 9", table.getValueAt(1, 1));
    }

    @Test
    public void badSqlIsRefusedAndStaysInThePane() {
        assertEquals("Unknown table: payment", type("select * from payment"));
        // DELETE parses but is not a plain SELECT, so it shares the parse-error message.
        assertEquals("Not a valid SELECT query", type("delete from film"));
        assertEquals("Not a valid SELECT query", type("selec nothing"));
        assertEquals("selec nothing", pane.getText());
        assertEquals(5, table.getRowCount());
    }

    @Test
    public void customEditorEditsTheCell() {
        table.editCellAt(0, 1);
        JButton button = find(table.getEditorComponent(), JButton.class);
        // The dialog's text area first holds the cell's current value, which is returned before ">
        // 10" replaces it.
        assertEquals("> 0", answer("> 10", JOptionPane.OK_OPTION, button::doClick));
        assertEquals("> 10", table.getValueAt(0, 1));
        assertEquals("WHERE film.film_id > 10", pane.getText().substring(211));
        // One editor instance serves both columns, so the button found above is reused.
        table.editCellAt(0, 1);
        answer("> 99", JOptionPane.CANCEL_OPTION, button::doClick);
        table.editCellAt(0, 0);
        answer("", JOptionPane.OK_OPTION, button::doClick);
        assertEquals("film.film_id", table.getValueAt(0, 0));
        assertEquals("> 10", table.getValueAt(0, 1));
    }

    private String type(String sql) {
        pane.setText(sql);
        return answer(null, 0, () -> {
            // The listeners are called directly, so no real focus change is needed.
            for (FocusListener listener : pane.getFocusListeners()) {
                listener.focusLost(new FocusEvent(pane, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** Runs the action, answering its dialogs with the choice; returns the last one's message. */
    private String answer(String text, int choice, Runnable action) {
        message = null;
        // Ticks every 100 ms on the event thread while a modal dialog blocks the action; setting
        // the option pane's value closes that dialog.
        Timer timer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                JOptionPane option = window.isShowing() ? find(window, JOptionPane.class) : null;
                if (option != null) {
                    JTextArea area = find(option, JTextArea.class);
                    message = area == null ? (String) option.getMessage() : area.getText();
                    if (text != null) {
                        area.setText(text);
                    }
                    option.setValue(choice);
                }
            }
        });
        timer.start();
        action.run();
        timer.stop();
        return message;
    }

    private static <T> T find(Component component, Class<T> type) {
        // Searches depth-first, so the first match in child order wins; null if none matches.
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        T found = null;
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            found = found == null ? find(child, type) : found;
        }
        return found;
    }
}
