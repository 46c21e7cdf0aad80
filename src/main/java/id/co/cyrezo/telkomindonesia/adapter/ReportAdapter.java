/*
 * Lists ReportItem titles as rows of report_item_list in the regular font and makes each row open
 * its link. The listener is set again on every getView call, so a recycled row always opens the
 * link of the item now at its position.
 */
package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.ReportItem;

import java.util.ArrayList;

/**
 * A tap on a row opens its link with ACTION_VIEW, started from the Activity given here.
 */
public class ReportAdapter extends ArrayAdapter<ReportItem> {

    Context context;
    Typeface typeface;

    public ReportAdapter(Context context, ArrayList<ReportItem> items) {
        super(context, 0, items);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_item_list, parent, false);
        }
        // The item is final so that the click listener below can capture the item for this row.
        final ReportItem item = getItem(position);
        LinearLayout layItem = (LinearLayout) convertView.findViewById(R.id.layItem);
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        txtMain.setTypeface(typeface);
        txtMain.setText(item.getTitle());
        layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does not check the link. If no installed app handles the resulting
                // VIEW intent, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
            }
        });
        return convertView;
    }
}
