// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

import com.adbs.syntax.MySQLSyntaxProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

/** The criteria list: a row for each select item, with the WHERE parts on it as its conditions. */
public class QueryBuilder extends JPanel {
    final List<SQLUpdatedEventListener> sqlListeners = new ArrayList<>();
    private final List<CustomExpressionBuilderEventListener> expressionListeners = new ArrayList<>();
    private final MetadataContainer metadataContainer = new MetadataContainer();
    private final DefaultTableModel model = new DefaultTableModel(CustomExpressionBuilderColumns.values(), 0);
    private final JTable table = new JTable(model) {
        @Override
        public void setValueAt(Object value, int row, int column) {
            if (!value.equals(getValueAt(row, column))) {
                super.setValueAt(value, row, column);
                rebuild();
            }
        }
    };
    private final CriteriaListOptions criteriaListOptions = new CriteriaListOptions(table, new CustomEditor());
    private MySQLSyntaxProvider syntaxProvider;
    PlainSelect select;

    public QueryBuilder() {
        super(new BorderLayout());
        add(new JScrollPane(table));
    }

    public void setSyntaxProvider(MySQLSyntaxProvider syntaxProvider) {
        this.syntaxProvider = syntaxProvider;
    }

    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    public CriteriaListOptions getCriteriaListOptions() {
        return criteriaListOptions;
    }

    public void addCustomExpressionBuilderEventListener(CustomExpressionBuilderEventListener listener) {
        expressionListeners.add(listener);
    }

    public void setSQL(String sql) throws QueryBuilderException {
        PlainSelect parsed;
        try {
            parsed = (PlainSelect) CCJSqlParserUtil.parse(sql);
        } catch (JSQLParserException | ClassCastException ex) {
            throw new QueryBuilderException("Not a valid SELECT query");
        }
        for (String name : new TablesNamesFinder().getTables((Statement) parsed)) {
            if (!metadataContainer.tables.contains(name)) {
                throw new QueryBuilderException("Unknown table: " + name);
            }
        }
        select = parsed;
        showQuery();
        for (SQLUpdatedEventListener listener : sqlListeners) {
            listener.sqlUpdatedEventOccurred(new SQLUpdatedEvent());
        }
    }

    private void showQuery() {
        List<String> parts = new ArrayList<>();
        split(select.getWhere(), parts);
        table.removeEditor();
        model.setRowCount(0);
        for (SelectItem<?> item : select.getSelectItems()) {
            String expression = item.toString(), conditions = "";
            for (String part : parts) {
                if (part.startsWith(expression + " ")) {
                    conditions = part.substring(expression.length() + 1);
                    parts.remove(part);
                    break;
                }
            }
            model.addRow(new Object[] {expression, conditions});
        }
        for (String part : parts) {
            model.addRow(new Object[] {"", part});
        }
    }

    private static void split(Expression where, List<String> parts) {
        if (where instanceof AndExpression) {
            split(((AndExpression) where).getLeftExpression(), parts);
            split(((AndExpression) where).getRightExpression(), parts);
        } else if (where != null) {
            parts.add(where.toString());
        }
    }

    /** Sets the query that the rows give; an edit that gives none is undone. */
    private void rebuild() {
        String items = "", where = "";
        for (int row = 0; row < model.getRowCount(); row++) {
            String expression = (String) model.getValueAt(row, 0), conditions = (String) model.getValueAt(row, 1);
            items += expression.isEmpty() ? "" : (items.isEmpty() ? "" : ", ") + expression;
            where += conditions.isEmpty() ? "" : (where.isEmpty() ? "" : " AND ") + (expression + " " + conditions).trim();
        }
        try {
            PlainSelect query = (PlainSelect) CCJSqlParserUtil.parse(select.toString());
            query.setSelectItems(((PlainSelect) CCJSqlParserUtil.parse("SELECT " + items)).getSelectItems());
            query.setWhere(where.isEmpty() ? null : CCJSqlParserUtil.parseCondExpression(where));
            setSQL(query.toString());
        } catch (Exception ex) {
            showQuery();
        }
    }

    /** Shows the cell's text with a "..." button that raises the custom expression builder event. */
    private class CustomEditor extends DefaultCellEditor {
        private final JPanel panel = new JPanel(new BorderLayout());

        CustomEditor() {
            super(new JTextField());
            setClickCountToStart(1);
            JButton button = new JButton("...");
            panel.add(getComponent());
            panel.add(button, BorderLayout.EAST);
            button.addActionListener(e -> {
                CustomExpressionBuilderEvent evt = new CustomExpressionBuilderEvent((String) getCellEditorValue());
                for (CustomExpressionBuilderEventListener listener : expressionListeners) {
                    listener.customExpressionBuilderEventOccurred(evt);
                }
                delegate.setValue(evt.value);
                stopCellEditing();
            });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            super.getTableCellEditorComponent(table, value, isSelected, row, column);
            return panel;
        }
    }
}
