/*
 * Shows a list of exchange-rate items passed in the intent's "ex_rate" extra, with styled labels
 * and a single OK button that closes the screen. onCreate sets the layout and styles, wires both
 * buttons and hides Cancel, then fills the list.
 */
package cac.mobilemoney.com;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cac.mobilemoney.com.ui.ListOf_ExchangeRate;
import cac.mobilemoney.com.ui.UIUtill;
import cac.mobilemoney.com.ui.UIUtill.TxtStyle;

import java.util.ArrayList;

public class Exchange_Rate_Result extends ListActivity {

    /**
     * Requires the "ex_rate" extra to hold an ArrayList; an empty list sets no adapter, leaving
     * the list blank.
     */
    private void setExchange(){
        ArrayList exchange_rate_items = (ArrayList) getIntent().getSerializableExtra("ex_rate");

        if (exchange_rate_items.size() > 0) {
            ListAdapter adapter = new ListOf_ExchangeRate(Exchange_Rate_Result.this,
                    exchange_rate_items);
            setListAdapter(adapter);

            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    private void setStyle(){
        TextView title = (TextView) findViewById(R.id.title);
        UIUtill.setStyle(getApplication(), title,TxtStyle.MEDIUM);

        TextView label_rates = (TextView) findViewById(R.id.label_rates);
        UIUtill.setStyle(getApplication(), label_rates, TxtStyle.REGULAR);


        TextView label_message = (TextView) findViewById(R.id.label_message);
        UIUtill.setStyle(getApplication(), label_message, TxtStyle.REGULAR);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exchange_rate_result);

        setStyle();

        // setCancel wires Cancel first, then setOkButtonOnly hides it, so only OK is shown and
        // both would simply close the screen.
        setCancel();
        setOkButtonOnly();

        setExchange();
    }

    protected void setCancel() {
        findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    protected void setOkButtonOnly() {
        Button btnOk = (Button) findViewById(R.id.btnOk);
        View btnCancel = findViewById(R.id.btnCancel);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        btnCancel.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The OK label is replaced with the ok string and then restyled after the change.
        btnOk.setText(getString(R.string.ok));

        UIUtill.setStyle(getApplication(), btnOk,
                TxtStyle.REGULAR);
    }
}
