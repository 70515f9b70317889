/*
 * Fills a grid view with one cell per promoted app, each showing the app's name and its icon.
 * getCount and getItem read the list handed to the constructor, and getView binds one entry to a
 * cell each time the grid asks for one. The list is held as given rather than copied, so changes
 * to it show only once the grid redraws or asks for new cells. Icons are fetched by Glide in the
 * background, so a cell can show its placeholder first and the icon later.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixlevex.pianotiles.R;

import java.util.List;

import appdata.AppEntry;

/**
 * Shows promoted apps in a grid: the icon and the name of each.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read by position on every call, so an index the grid asks for must stay inside this list's
     * size.
     */
    private final List<AppEntry> apps;

    public AppGridAdapter(Context context, List<AppEntry> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list's order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid hands back a cell that has scrolled out of sight when it can, and that cell is
        // reused and rebound here instead of inflating a new one.
        View cell = convertView;
        if (cell == null) {
            // The parent is passed so the layout's size parameters apply, with attachToRoot false
            // because the grid adds the returned cell itself.
            cell = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        AppEntry app = apps.get(position);
        ((TextView) cell.findViewById(R.id.app_name)).setText(app.getAppName());
        ImageView icon = cell.findViewById(R.id.app_icon);
        // Glide cancels any earlier load into the same ImageView, so a reused cell does not end up
        // with the icon of the app it showed before; the thumbnail placeholder shows until the
        // bitmap arrives or if it fails.
        Glide.with(context).asBitmap().load(app.getIconUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.thumbnail)).into(icon);
        return cell;
    }
}
