/*
 * Shows saved measurements from a Cursor in a RecyclerView. onBindViewHolder moves the cursor to
 * the row's position and reads columns by index: 1 is the name, 3 the measure type, 5 the stored
 * value and 8 a Base64 image. Type 1 is shown as an area and type 2 as a distance, each converted
 * by showArea or showDistance to the unit chosen in Preferences. Taps on the row or its image go
 * to the abstract onItemClick, which a subclass supplies.
 */
package com.garnoro.gps.fieldarea.i;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoro.gps.fieldarea.R;
import com.garnoro.gps.fieldarea.UiHelper;
import com.garnoro.gps.fieldarea.custommap.Preferences;
import com.garnoro.gps.fieldarea.custommap.UnitConverter;
import com.garnoro.gps.fieldarea.m.AreaDatabaseHelper;

public abstract class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.MeasureViewHolder>{

    private Context context;
    /**
     * Must stay open while the list is shown; getItemCount and every bind read it.
     */
    Cursor cursor;
    AreaDatabaseHelper database;
    /**
     * Loaded once and shared by every row's image click.
     */
    Animation clickAnimation;

    public MeasureAdapter(Context context, Cursor cursor){
        this.context = context;
        this.cursor = cursor;
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.viewpush);
        try{
            database = new AreaDatabaseHelper(this.context);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public MeasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.row_measure_list, parent, false);
        MeasureViewHolder measureViewHolder = new MeasureViewHolder(itemLayoutView);
        return measureViewHolder;
    }


    @Override
    public void onBindViewHolder(final MeasureViewHolder holder, int position) {

        // The adapter position is used directly as the cursor row, so the cursor's order is the
        // list order.
        cursor.moveToPosition(position);
        String nameStr = cursor.getString(1);
        holder.nameText.setText(nameStr);
        // Column 8 holds Base64 text, which is decoded to bytes and then to the bitmap shown in
        // the rename image view.
        byte[] imageByteArray = Base64.decode(cursor.getString(8), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        holder.renameImage.setImageBitmap(bitmap);
        // Column 3 is stored as text and parsed. A type other than 1 or 2 leaves the area text and
        // map image as a recycled row last set them.
        if(Integer.parseInt(cursor.getString(3)) == 1){
            showArea(holder.areaText, Double.parseDouble(cursor.getString(5)));
            holder.mapImage.setImageResource(R.drawable.area_snap);
        }
        else if(Integer.parseInt(cursor.getString(3)) == 2){
            showDistance(holder.areaText, Double.parseDouble(cursor.getString(5)));
            holder.mapImage.setImageResource(R.drawable.distance_snap);
        }
        holder.rowLayout.setTag(position + "");
        holder.renameImage.setTag(position + "");
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after items move. It is RecyclerView.NO_POSITION (-1) once the row has
                // been removed.
                int pos = holder.getBindingAdapterPosition();
                onItemClick(pos, view);
            }
        });

        // Goes to the same callback as the row click; the subclass tells the two apart by the view
        // passed in.
        holder.renameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(clickAnimation);
                int pos = holder.getBindingAdapterPosition();
                onItemClick(pos, view);
            }
        });
    }

    public abstract void onItemClick(int pos, View view);

public class MeasureViewHolder extends RecyclerView.ViewHolder {
    TextView nameText, areaText;
    ImageView mapImage, renameImage;
    RelativeLayout rowLayout;

    public MeasureViewHolder(View itemLayoutView) {
        super(itemLayoutView);
        rowLayout = itemLayoutView.findViewById(R.id.rel_row_measure);
        mapImage = itemLayoutView.findViewById(R.id.row_measure_img_map);
        nameText = itemLayoutView.findViewById(R.id.row_measure_txt_name);
        areaText = itemLayoutView.findViewById(R.id.row_measure_txt_area);
        renameImage = itemLayoutView.findViewById(R.id.row_measure_img_rename);
    }
}

/**
 * Compares the stored area-unit label with each known label in turn. The value is taken as square
 * metres and printed unrounded, so 12345 with "hectare" shows "Area: 1.2345 ha". An unknown label
 * returns without changing the text.
 */
public void showArea(TextView areaText, double measure){
    String areaString;
    if(Preferences.getStringPref("unitarea",context).equals("square meter")){
        areaString = "Area: " + measure + " " + UiHelper.appendSquareSuffix("m");
    }
    else if(Preferences.getStringPref("unitarea",context).equals("square km")){
        areaString = "Area: " + UnitConverter.toSquareKilometers(measure)+ " " + UiHelper.appendSquareSuffix("km");
    }
    else if(Preferences.getStringPref("unitarea",context).equals("square feet")){
        areaString = "Area: " + UnitConverter.toSquareFeet(measure) + " " + UiHelper.appendSquareSuffix("ft");
    }
    else if(Preferences.getStringPref("unitarea",context).equals("square yard")){
        areaString = "Area: " + UnitConverter.toSquareYards(measure) + " " + UiHelper.appendSquareSuffix("yd");
    }
    else if(Preferences.getStringPref("unitarea",context).equals("square mile")){
        areaString = "Area: " + UnitConverter.toSquareMiles(measure) + " " + UiHelper.appendSquareSuffix("mi");
    }
    else if(Preferences.getStringPref("unitarea",context).equals("hectare")){
        areaString = "Area: " + UnitConverter.toHectares(measure) + " ha";
    }
    else if(Preferences.getStringPref("unitarea",context).equals("acre")){
        areaString = "Area: " + UnitConverter.toAcres(measure) + " ac";
    }
    else
        return;
    areaText.setText(areaString);
}

/**
 * Uses the same scheme for metres, reading the unit through getStringPrefAlt; 1500 with "km" shows
 * "Distance: 1.5 km".
 */
public void showDistance(TextView areaText, double measure){
    String distString;
    if(Preferences.getStringPrefAlt("unitdistance",context).equals("meter")){
        distString = "Distance: " + measure + " m";
    }
    else if(Preferences.getStringPrefAlt("unitdistance",context).equals("km")){
        distString = "Distance: " + UnitConverter.toKilometers(measure) + " km";
    }
    else if(Preferences.getStringPrefAlt("unitdistance",context).equals("feet")){
        distString = "Distance: " + UnitConverter.toFeet(measure) + " ft";
    }
    else if(Preferences.getStringPrefAlt("unitdistance",context).equals("yard")){
        distString = "Distance: " + UnitConverter.toYards(measure) + " yd";
    }
    else if(Preferences.getStringPrefAlt("unitdistance",context).equals("mile")){
        distString = "Distance: " + UnitConverter.toMiles(measure) + " mi";
    }
    else
        return;
    areaText.setText(distString);
}


    @Override
    public int getItemCount() {
        return cursor.getCount();
    }
}
