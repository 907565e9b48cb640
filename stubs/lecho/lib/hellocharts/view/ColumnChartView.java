// Stand-in for the hellocharts library, which no registry here serves: only the field type is used.
package lecho.lib.hellocharts.view;

public class ColumnChartView {
}
