/*
 * Binds a list of Award objects to rows of the award_item_list layout. Each row shows the award's
 * image loaded by Glide, its title in the bold font and its content rendered from HTML in the
 * regular font. Both fonts are loaded once in the constructor and reused for every row.
 */
package id.co.cyrezo.telkomindonesia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import id.co.cyrezo.telkomindonesia.R;
import id.co.cyrezo.telkomindonesia.model.Award;

import java.util.ArrayList;

public class AwardAdapter extends ArrayAdapter<Award> {

    Context context;
    Typeface typefaceBold;
    Typeface typeface;

    public AwardAdapter(Context context, ArrayList<Award> awards) {
        super(context, 0, awards);
        this.context = context;
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_bold.ttf");
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view handed back by the list is reused, and a new one is inflated
        // only when it is null. That is why every field below is set again, replacing the previous
        // award's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.award_item_list, parent, false);
        }
        Award award = getItem(position);
        ImageView imgAward = (ImageView) convertView.findViewById(R.id.imgAward);
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);
        // Glide clears an earlier request on the same ImageView before starting this one, so a
        // reused row does not end up with the previous award's picture.
        Glide.with(context).load(award.getImage()).into(imgAward);
        txtMain.setTypeface(typefaceBold);
        txtContent.setTypeface(typeface);
        txtMain.setText(award.getTitle());
        // post_content arrives as HTML, and fromHtml renders its tags as styled text.
        txtContent.setText(Html.fromHtml(award.getContent()));
        return convertView;
    }
}
