/*
 * Lists InvestorReport entries as rows of investor_item_list, each with an icon drawable and a
 * title in the regular font. The font is read from assets once per adapter. Each getView inflates
 * a row only when no recycled view is offered, then resets the icon and the text for the current
 * position.
 */
package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.InvestorReport;

import java.util.ArrayList;

public class InvestorMenuAdapter extends ArrayAdapter<InvestorReport> {

    Context context;
    Typeface typeface;

    public InvestorMenuAdapter(Context context, ArrayList<InvestorReport> items) {
        super(context, 0, items);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.investor_item_list, parent, false);
        }
        InvestorReport item = getItem(position);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        // getImage is a drawable resource id, so the icon is set directly from the app's
        // resources.
        imgIcon.setImageResource(item.getImage());
        txtMain.setTypeface(typeface);
        txtMain.setText(item.getTitle());
        return convertView;
    }
}
