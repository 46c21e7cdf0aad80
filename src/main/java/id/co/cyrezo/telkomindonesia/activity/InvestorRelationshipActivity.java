/*
 * Displays the investor_rel_activity layout and nothing else, with no data loading, listeners,
 * analytics or back handling of its own.
 */
package id.co.cyrezo.telkomindonesia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import id.co.cyrezo.telkomindonesia.R;

public class InvestorRelationshipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investor_rel_activity);

    }

}
