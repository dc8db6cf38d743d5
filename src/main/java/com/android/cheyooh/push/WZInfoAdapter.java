/*
 * Fills one item_wz_info row per PushWZ, showing plate, time, points, penalty, location and
 * reason. Each row's TextViews are looked up once and cached in a ViewHolder stored as the view's
 * tag, so recycled rows reuse them.
 */
package com.android.cheyooh.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;

import java.util.List;

public class WZInfoAdapter extends SimpleBaseAdapter<PushWZ> {

    public WZInfoAdapter(Context context, List<PushWZ> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // mList is the list passed to the constructor through SimpleBaseAdapter.
        PushWZ pushWZ=mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, then its views are found and cached in the holder.
            convertView = getInflater().inflate(R.layout.item_wz_info, null);
            holder.lpn = (TextView) convertView.findViewById(R.id.tv_lpn);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.points = (TextView) convertView.findViewById(R.id.tv_points);
            holder.penalty = (TextView) convertView.findViewById(R.id.tv_penalty);
            holder.location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
            // Caching the holder on the view lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lpn.setText(pushWZ.getLpn());
        holder.time.setText(pushWZ.getTime());
        holder.points.setText("扣分:  "+pushWZ.getPoints());
        // The penalty is cast to int before display, so 200.0 shows as "罚款:  200".
        holder.penalty.setText("罚款:  "+(int)pushWZ.getPenalty());
        holder.location.setText(pushWZ.getLocation());
        holder.reason.setText(pushWZ.getReason());
        return convertView;
    }

    /**
     * Static so that it holds no reference to the adapter.
     */
    private static class ViewHolder {
        TextView lpn;
        TextView time;
        TextView points;
        TextView penalty;
        TextView location;
        TextView reason;
    }
}
