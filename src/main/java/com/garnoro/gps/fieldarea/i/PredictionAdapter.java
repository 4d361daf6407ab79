/*
 * Backs a list-style view with a list of MapMarkerData, showing each item's trimmed note in its
 * own row. getView reuses rows through a holder kept in the view's tag. Any exception in it is
 * printed, not thrown, and the view is returned as it stands.
 */
package com.garnoro.gps.fieldarea.i;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.j.MapMarkerData;

import java.util.ArrayList;

public class PredictionAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private Context context;
	ArrayList<MapMarkerData> items = new ArrayList<MapMarkerData>();
	MapMarkerData current;
	
	public PredictionAdapter(Context context, ArrayList<MapMarkerData> items){
		try{
			this.context = context;
			// Holds the caller's list rather than a copy, so later changes to it appear when the
			// view next asks for counts and rows.
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    @Override
    public int getCount() {
            return items.size();
    }

    @Override
    public MapMarkerData getItem(int position) {
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	try{
	        PredictionViewHolder holder;
	        // A row is inflated only when no recycled view is offered; otherwise the holder stored
	        // in its tag is reused.
	        if (convertView == null) {
	                holder = new PredictionViewHolder();
	                convertView = inflater.inflate(R.layout.predictions_row, null);
	                holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.predictions_row_rel_main);
	                holder.nameText = (TextView) convertView.findViewById(R.id.predictions_row_txt_name);
	                convertView.setTag(holder);
	        } else {
	                holder = (PredictionViewHolder) convertView.getTag();
	        }
	
	        current = getItem(position);
	        
	        String description = current.description.trim();
	        String note = current.note.trim();
	        // A null note makes trim throw; the exception is caught below and the row keeps
	        // whatever text it had.
	        holder.nameText.setText(note);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
        return convertView;
    }

    public class PredictionViewHolder {
        TextView nameText;
        RelativeLayout rowLayout;
    }
}
