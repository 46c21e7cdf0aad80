/*
 * Shows CsrProgram items as rows of the csr_prog_item_list layout. Each row has a banner drawable
 * and a title in the regular font, which the constructor loads once. A row is inflated only when
 * no recycled view is passed in. The image and text are set on every call, so nothing from an
 * earlier program remains.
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
import id.co.cyrezo.telkomindonesia.model.CsrProgram;

import java.util.ArrayList;

public class CsrProgramAdapter extends ArrayAdapter<CsrProgram> {

    Context context;
    Typeface typeface;

    public CsrProgramAdapter(Context context, ArrayList<CsrProgram> programs) {
        super(context, 0, programs);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/snsf_regular.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.csr_prog_item_list, parent, false);
        }
        CsrProgram program = getItem(position);
        ImageView imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);
        TextView txtMain = (TextView) convertView.findViewById(R.id.txtMain);
        // getImage holds a drawable resource id, not an address, so the banner comes straight from
        // the app's resources without Glide.
        imgBanner.setImageResource(program.getImage());
        txtMain.setTypeface(typeface);
        txtMain.setText(program.getTitle());
        return convertView;
    }
}
