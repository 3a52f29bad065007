/*
 * Shows a visual query builder above an editable SQL text pane and keeps the two in step both
 * ways. Changes in the builder come back through the plain-text SQL builder's update event and are
 * written into the pane. Leaving the pane parses its text back into the builder. The constructor
 * relies on initComponents creating the widgets, then wires the listeners, loads table metadata
 * from an XML resource, sets a starting query and routes two criteria columns to a custom editor
 * dialog. Errors are logged and also shown in a message dialog.
 */
package demo;

import com.adbs.querybuilder.CriteriaListOptions;
import com.adbs.querybuilder.CustomExpressionBuilderColumns;
import com.adbs.querybuilder.CustomExpressionBuilderEvent;
import com.adbs.querybuilder.CustomExpressionBuilderEventListener;
import com.adbs.querybuilder.PlainTextSQLBuilder;
import com.adbs.querybuilder.QueryBuilder;
import com.adbs.querybuilder.QueryBuilderException;
import com.adbs.querybuilder.SQLUpdatedEvent;
import com.adbs.querybuilder.SQLUpdatedEventListener;
import com.adbs.syntax.MySQLSyntaxProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Produces the SQL text shown in jTextPane1; it does nothing until the constructor binds it to
     * queryBuilder1.
     */
    private PlainTextSQLBuilder plainTextSQLBuilder1 = new PlainTextSQLBuilder();
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTextArea jTextArea1;
    private JTextPane jTextPane1;
    private QueryBuilder queryBuilder1;

    public MainFrame() {
        // Must run first: it creates queryBuilder1 and jTextPane1, which every later step uses.
        initComponents();
        setLocationRelativeTo(null);
        setExtendedState(JFrame.MAXIMIZED_BOTH);

        // Set before the metadata load and the starting setSQL call, so the SQL below is handled
        // with this syntax.
        queryBuilder1.setSyntaxProvider(new MySQLSyntaxProvider());

        plainTextSQLBuilder1.setQueryBuilder(queryBuilder1);
        // Registered before the starting setSQL call, so any update that call raises already
        // reaches the pane.
        plainTextSQLBuilder1.addSQLUpdatedEventListener(new SQLUpdatedEventListener() {
            /**
             * Is invoked when SQL text has been updated.
             */
            @Override
            public void sqlUpdatedEventOccurred(SQLUpdatedEvent evt) {
                try {
                    jTextPane1.setText(plainTextSQLBuilder1.getSQL());
                } catch (QueryBuilderException ex) {
                    // On failure only a log entry is made, and the pane keeps its earlier text.
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        try {
            // Resolved relative to the demo package; lines are re-joined with "\n" because
            // readLine drops line endings, and the whole text goes to the metadata container at
            // once.
            InputStream stream = MainFrame.class.getResourceAsStream("sakila.xml");

            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();

            queryBuilder1.getMetadataContainer().loadFromXML(sb.toString());
        } catch (Exception ex) {
            // Any read or load failure is reported here, and construction goes on, so the frame
            // still opens.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

        try {
            // Joins film to actor through film_actor, so the builder opens already filled in.
            queryBuilder1.setSQL(
                    "Select film.film_id, film.title, film.description, actor.first_name, actor.last_name "
                            + "From film "
                            + "Inner Join film_actor On film_actor.film_id = film.film_id "
                            + "Inner Join actor On film_actor.actor_id = actor.actor_id where film.film_id > 0");

        } catch (QueryBuilderException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

        CriteriaListOptions clo = queryBuilder1.getCriteriaListOptions();
        clo.beginUpdate();
        clo.setExpressionColumnWidth(200);
        // Only cells in the Expression and Conditions columns raise the event handled by
        // queryBuilder1CustomExpressionBuilderEventOccurred; the banner text in jTextArea1 names
        // these same columns.
        clo.setUseCustomExpressionBuilderFor(EnumSet.of(CustomExpressionBuilderColumns.Expression, CustomExpressionBuilderColumns.Conditions));
        clo.endUpdate();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jSplitPane1 = new JSplitPane();
        queryBuilder1 = new QueryBuilder();
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Events Demo");
        // With a vertical split the "left" component is the top and the "right" the bottom; resize
        // weight 1.0 gives all extra height to the builder, so the SQL pane keeps its size.
        jSplitPane1.setDividerLocation(350);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(1.0);
        queryBuilder1.addCustomExpressionBuilderEventListener(new CustomExpressionBuilderEventListener() {
            public void customExpressionBuilderEventOccurred(CustomExpressionBuilderEvent evt) {
                queryBuilder1CustomExpressionBuilderEventOccurred(evt);
            }
        });

        jSplitPane1.setLeftComponent(queryBuilder1);
        // Losing focus is the only path that sends typed SQL back to the builder.
        jTextPane1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextPane1FocusLost(evt);
            }
        });

        jScrollPane1.setViewportView(jTextPane1);
        jSplitPane1.setRightComponent(jScrollPane1);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        jScrollPane2.setBorder(null);
        // jTextArea1 is a read-only, unfocusable hint banner at the top of the frame.
        jTextArea1.setBackground(SystemColor.info);
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Tahoma", Font.BOLD, 11));
        jTextArea1.setForeground(new Color(128, 0, 0));
        jTextArea1.setRows(1);
        jTextArea1.setText("To see the custom expression builder click on \"...\" button in cells of Expression and Condition columns.");
        jTextArea1.setAutoscrolls(false);
        jTextArea1.setFocusable(false);
        jTextArea1.setMargin(new Insets(5, 20, 5, 5));
        jScrollPane2.setViewportView(jTextArea1);
        getContentPane().add(jScrollPane2, BorderLayout.PAGE_START);
        pack();
    }//GEN-END:initComponents
    /**
     * On a parse error the message is shown and the pane keeps the typed text for correction.
     */
    private void jTextPane1FocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextPane1FocusLost
        try {
            queryBuilder1.setSQL(jTextPane1.getText());
        } catch (QueryBuilderException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }//GEN-LAST:event_jTextPane1FocusLost

    private void queryBuilder1CustomExpressionBuilderEventOccurred(CustomExpressionBuilderEvent evt) {//GEN-FIRST:event_queryBuilder1CustomExpressionBuilderEventOccurred
        // The editor is preloaded with the cell's current value and fully selected, so typing
        // replaces it.
        JTextArea textArea = new JTextArea(10, 50);
        textArea.setText(evt.value);
        textArea.selectAll();
        textArea.setFont(new Font("SansSerif", Font.PLAIN, 11));

        // With null options the dialog shows the standard OK and Cancel buttons; closing the
        // window returns CLOSED_OPTION, which is handled the same as Cancel.
        int result = JOptionPane.showOptionDialog(this, new JScrollPane(textArea), "Custom Editor",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            // Writing evt.value is how the edited text is handed back; on Cancel it stays
            // unchanged.
            evt.value = textArea.getText();
        }

    }//GEN-LAST:event_queryBuilder1CustomExpressionBuilderEventOccurred

    public static void main(String args[]) {
        // The frame is built on the event dispatch thread, as Swing components require.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
