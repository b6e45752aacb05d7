/*
 * Shows a chart marker holding the label and formatted value of the highlighted entry, placed
 * centered above the touched point. The constructor finds both text views in the inflated layout,
 * and the chart calls refreshContent each time the highlight changes.
 */
package maple.ui.stats.linegraph;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.danh32.fontify.TextView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mapleapps.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import maple.data.model.stats.Value;

public class GraphMarkerView extends MarkerView {
    private final ValueFormatter valueFormatter;
    private final Activity activity;

    private TextView tvLabel, tvValue;
    private MaterialDialog dialog;

    public GraphMarkerView(Activity activity, int layoutResource, ValueFormatter valueFormatter) {
        super(activity, layoutResource);
        this.activity = activity;

        this.valueFormatter = valueFormatter;
        tvValue = (TextView) findViewById(R.id.marker_value);
        tvLabel = (TextView) findViewById(R.id.marker_label);
    }

    @Override
    public void refreshContent(Entry entry, int highlightedDataSetIndex) {
        // Each entry's data must be a Value, or this cast throws a ClassCastException.
        Value value = (Value) entry.getData();
        tvLabel.setText(value.getLabel());
        // The value is narrowed to a float because the formatter takes a float.
        tvValue.setText(valueFormatter.getFormattedValue(value.value.floatValue()));
    }

    private void showDialog(Value value) {
        // Any earlier dialog is dismissed first, so at most one is held in the field.
        if(dialog != null)
            dialog.dismiss();

        dialog = new MaterialDialog.Builder(activity)
                .content(value.getLabel() + "\n" + value.value)
                .title("Data point from " + SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.getDefault()).format(value.getDate()))
                .positiveText(android.R.string.ok)
                .theme(Theme.DARK)
                .build();
    }

    @Override
    public int getXOffset() {
        // A width of 120 gives -60, which centers the marker horizontally on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Shifting up by the full height puts the marker's bottom edge on the point.
        return -getHeight();
    }
}
