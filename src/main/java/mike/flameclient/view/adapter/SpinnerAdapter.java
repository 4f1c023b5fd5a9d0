/*
 * Supplies a list of strings to a Spinner, drawing the selected one with the app's spinner_item
 * layout and the open list with the platform's standard drop-down row.
 */
package mike.flameclient.view.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

import mike.flameclient.R;

/**
 * The toolbar spinners' adapter: the chosen title in the toolbar's text colour, the list in the
 * standard drop-down.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Activity context, List<String> titles) {
        super(context, R.layout.spinner_item, titles);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
