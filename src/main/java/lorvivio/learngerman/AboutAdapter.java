/*
 * Supplies rows for a list in which each position shows an icon, a title and a description, all
 * taken from three parallel arrays at the same index. The base ArrayAdapter receives the titles,
 * so the row count comes from that array. For each position, getView inflates a new row and fills
 * it.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvivio.korean.R;

public class AboutAdapter extends ArrayAdapter<String>
{
    Context context;
    int[] imageIds;
    String[] titles;
    String[] descriptions;
    
    /**
     * pDescriptions and images must be at least as long as pTitles, because getView indexes all
     * three arrays with the same position.
     */
    AboutAdapter(Context c, String[] pTitles, String[] pDescriptions, int[] images) {
        super(c, R.layout.about_page, R.id.aboutListTextView, pTitles);
        this.context = c;
        this.imageIds = images;
        titles = pTitles;
        descriptions = pDescriptions;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View row = inflater.inflate(R.layout.about_list, parent, false);
    		ImageView aboutImage = row.findViewById(R.id.aboutListImageView);
    		// The values are written directly into the layout params, so the icon is 60 by 60
    		// pixels, not dp.
    		aboutImage.getLayoutParams().height = 60;
    		aboutImage.getLayoutParams().width = 60;
    		aboutImage.setImageResource(imageIds[position]);
    		TextView title = row.findViewById(R.id.aboutListTextView);
    		title.setText(titles[position]);
    		TextView desc = row.findViewById(R.id.aboutListDescTextView);
    		desc.setText(descriptions[position]);
        return row;
    }
}
