/*
 * Lists each entry of the questions string array as one simple text row. No click handling is set
 * here, so each row only displays its text.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Frequently asked questions, each with its answer.
 */
public class QuestionsActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.questions)));
    }
}
