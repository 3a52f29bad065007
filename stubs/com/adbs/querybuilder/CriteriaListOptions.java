// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

import java.util.EnumSet;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CriteriaListOptions {
    private final JTable table;
    private final TableCellEditor customEditor;
    private int updates;
    private int expressionColumnWidth = 75;
    private EnumSet<CustomExpressionBuilderColumns> customColumns = EnumSet.noneOf(CustomExpressionBuilderColumns.class);

    CriteriaListOptions(JTable table, TableCellEditor customEditor) {
        this.table = table;
        this.customEditor = customEditor;
    }

    public void beginUpdate() {
        updates++;
    }

    /** The options are applied at the outermost endUpdate. */
    public void endUpdate() {
        if (--updates == 0) {
            table.getColumnModel().getColumn(0).setPreferredWidth(expressionColumnWidth);
            for (CustomExpressionBuilderColumns c : CustomExpressionBuilderColumns.values()) {
                table.getColumnModel().getColumn(c.ordinal()).setCellEditor(customColumns.contains(c) ? customEditor : null);
            }
        }
    }

    public void setExpressionColumnWidth(int width) {
        beginUpdate();
        expressionColumnWidth = width;
        endUpdate();
    }

    public void setUseCustomExpressionBuilderFor(EnumSet<CustomExpressionBuilderColumns> columns) {
        beginUpdate();
        customColumns = columns;
        endUpdate();
    }
}
