/*
 * Arranges a flat list of views into a TableLayout grid of at most row rows by column columns,
 * starting at list position offset, and stops as soon as the list runs out.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class TableCreator {

    static TableLayout createTable(Context context, int column, int row, ArrayList<View> views, int offset) {
        UILibrary.Initialize(context);
        TableLayout tb = new TableLayout(context);
        boolean end = false;
        for (int i = 0; i < row; i++) {
            TableRow newRow = new TableRow(context);
            for (int j = 0; j < column; j++) {
                // Example with 5 views, column 2, row 3 and offset 2: the first row holds views 2
                // and 3, the second holds view 4, and then the loop ends.
                if (i * column + j + offset >= views.size()) {
                    end = true;
                    break;
                }
                else{
                newRow.addView(views.get(i * column + j + offset));
                }
            }
            // Skips the empty row that appears when offset is already past the end of the list.
            if (newRow.getChildCount() > 0)
            {
                tb.addView(newRow);
            }

            if (end)
                break;
        }
        return tb;
    }
}
