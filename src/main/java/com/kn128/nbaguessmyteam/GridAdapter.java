package com.kn128.nbaguessmyteam;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of team choices. Each cell shows the logo name as text and the drawable whose name is that
 * logo name in lowercase.
 */
public class GridAdapter extends ArrayAdapter<item_choice> {

    public GridAdapter(Context context, ArrayList<item_choice> choices) {
        super(context, 0, choices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the GridView adds the returned view itself. A recycled
            // convertView skips inflation.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.choice_team, parent, false);
        }

        // Lookup view for data population
        item_choice choices = getItem(position);

        TextView team = convertView.findViewById(R.id.team);
        team.setText(choices.getLogo());

        ImageView team_logo = convertView.findViewById(R.id.team_logo);
        String logo = choices.getLogo().toLowerCase();

        Resources resources = getContext().getResources();
        // Drawable names are lowercase, hence the lowercasing above. If no drawable matches,
        // getIdentifier returns 0.
        final int resourceId = resources.getIdentifier(logo, "drawable", getContext().getPackageName());
        team_logo.setImageResource(resourceId);
        // Return the completed view to render on screen
        return convertView;
    }
}
