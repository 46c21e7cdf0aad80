/*
 * Renders IntStringPair items as single-text rows of menu_item_list, using the light font that the
 * constructor loads once. Only the pair's label is shown, and its other part is not read here. A
 * row is inflated only when no recycled view is passed in, and its text is set on every call.
 */
package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.IntStringPair;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<IntStringPair> {

    Context context;
    Typeface typeface;

    public MenuAdapter(Context context, ArrayList<IntStringPair> items) {
        super(context, 0, items);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item_list, parent, false);
        }
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        txtMain.setTypeface(typeface);
        txtMain.setText(getItem(position).getLabel());
        return convertView;
    }
}
