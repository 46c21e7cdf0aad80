/*
 * Shows news items as rows of pers_item_list. Each row has a picture loaded by Glide from the
 * attachment, the category and title in the regular font, and the date in the light font. The
 * adapter keeps a reference to the list it was built with. updateItems can therefore append a
 * further page to the same list that ArrayAdapter reads, then refresh the ListView.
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

import com.bumptech.glide.Glide;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<NewsItem> {

    Context context;
    ArrayList<NewsItem> items;
    Typeface typeface;
    Typeface typefaceLight;

    public NewsAdapter(Context context, ArrayList<NewsItem> items) {
        super(context, 0, items);
        this.context = context;
        // This is the same list object passed to super, so adding to it changes what getCount and
        // getItem return.
        this.items = items;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_regular.ttf");
        typefaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_light.ttf");
    }

    // Appends the next page to the rows already shown.
    public void updateItems(ArrayList<NewsItem> page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pers_item_list, parent, false);
        }
        NewsItem item = getItem(position);
        ImageView imgPers = (ImageView) convertView.findViewById(R.id.imgPers);
        TextView txtCat = (TextView) convertView.findViewById(R.id.txtCat);
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
        // cat_pers_default is shown while the attachment loads, including while a recycled row
        // waits for its new picture.
        Glide.with(context).load(item.getAttachment()).placeholder(R.drawable.cat_pers_default).into(imgPers);
        txtCat.setTypeface(typeface);
        txtMain.setTypeface(typeface);
        txtTime.setTypeface(typefaceLight);
        txtCat.setText(item.getCategory());
        txtMain.setText(item.getTitle());
        txtTime.setText(item.getDate());
        return convertView;
    }
}
