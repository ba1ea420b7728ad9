/*
 * RecyclerView adapter for a list of installed apps. Each row shows an icon, a label, a color
 * swatch, an on/off toggle and a color-picker button. The toggle is saved in shared preferences
 * under the package name, which is the key the accessibility service checks; the chosen color is
 * saved under the package name plus "color". When can_Select is true, tapping a row flips the
 * model's checked flag and stores the model through StorageUtils on the thread pool.
 * searchOperation swaps in a whole new list, and getSectionName supplies the fast-scroll bubble
 * letter.
 */
package com.Rennovan.touch.controlcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class DeviceAppListAdapter extends RecyclerView.Adapter<DeviceAppListAdapter.MyViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    /**
     * Replaced wholesale by searchOperation. Row-click handlers read the current list, while the
     * toggle listener keeps the list it was given at bind time.
     */
    ArrayList<DeviceApplicationsModel> app_List;
    String theme;

    boolean can_Select;
    final private Context context;
    SharedPreferences sharedPreference;

    @Override
    public String getSectionName(int position) {
        // Returns the first character of the app name, so "Maps" gives "M". An empty or null name
        // throws here.
        return String.valueOf(new StringBuilder(app_List.get(position).getAppName()).charAt(0));
    }

    public DeviceAppListAdapter(Context context, ArrayList<DeviceApplicationsModel> listInfo, String theme, boolean can_Select) {
        this.app_List = listInfo;
        this.context = context;
        this.theme = theme;
        this.can_Select = can_Select;
        sharedPreference = context.getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // AddApps stores through StorageUtils, which needs its preferences first.
        StorageUtils.init(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selected_apps_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Drawable icon = null;
        try {
            // If the package is not found, icon stays null and the image view is cleared.
            icon = context.getPackageManager().getApplicationIcon(app_List.get(position).getAppPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The swatch shows the model's color, which colorDialog updates before it redraws.
        holder.color_indicatorselected_app.setCardBackgroundColor(app_List.get(position).getSelectedColor());
        holder.imageViewAppIcon.setImageDrawable(icon);
        holder.textViewAppName.setText(app_List.get(position).getAppName());
        Log.i("selectedapps", "Switch Value>>>" + sharedPreference.getBoolean(app_List.get(position).getAppPackageName(), false));

        // The new listener is attached before setChecked. That way a recycled holder's old
        // listener cannot write this row's state under the previous row's package key. setChecked
        // may fire the new listener, but it only writes back the value it just read.
        holder.switchselect_apps.setOnCheckedChangeListener(checkChangeSelectedApp(holder, position, app_List));
        holder.switchselect_apps.setChecked(sharedPreference.getBoolean(app_List.get(position).getAppPackageName(), false));

        holder.imageViewcolorpicker.setOnClickListener(colorPickerClickListener(position, app_List.get(position)));

        // Row taps are wired only when the adapter was built with can_Select true.
        if (can_Select) {
            holder.layoutlinearMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app_List.get(position).setChecked(!app_List.get(position).isChecked());
                    if (!app_List.get(position).isChecked()) {
                        theme.equalsIgnoreCase("ThemeWhite");
                    }

                    // Wrapped in a one-element array because AsyncTask takes varargs;
                    // doInBackground reads only app[0].
                    DeviceApplicationsModel[] app = {app_List.get(position)};
                    new AddApps().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app);
                }
            });
        }
    }

    private CompoundButton.OnCheckedChangeListener checkChangeSelectedApp(MyViewHolder holder, int position, ArrayList<DeviceApplicationsModel> apps) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("selectedapps", "Switch Value Changed >>>" + isChecked);
                // Each toggle writes its state under the bare package name, for example
                // "com.example" -> true.
                sharedPreference.edit().putBoolean(apps.get(position).getAppPackageName(), isChecked).apply();
            }
        };
    }

    private View.OnClickListener colorPickerClickListener(int position, DeviceApplicationsModel deviceApplicationsModel) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog(position, deviceApplicationsModel);
            }
        };
    }

    @Override
    public int getItemCount() {
        return app_List.size();
    }

    public void searchOperation(ArrayList<DeviceApplicationsModel> app_list) {
        this.app_List = app_list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ToggleButton switchselect_apps;
        CardView color_indicatorselected_app;
        ImageView imageViewAppIcon;
        TextView textViewAppName;
        ImageView imageViewcolorpicker;
        CardView cardViewupper_card;
        LinearLayout layoutlinearMain;

        public MyViewHolder(View view) {
            super(view);
            imageViewAppIcon = view.findViewById(R.id.imag_app_icon);
            textViewAppName = view.findViewById(R.id.txtapp_name);
            imageViewcolorpicker = view.findViewById(R.id.colorpickerforwtsapp2);
            switchselect_apps = view.findViewById(R.id.switch_selectapps);
            color_indicatorselected_app = view.findViewById(R.id.color_indicatorselected_app);
            cardViewupper_card = view.findViewById(R.id.upper_card);
            layoutlinearMain = view.findViewById(R.id.linear_main);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }

    private void colorDialog(int position, DeviceApplicationsModel deviceApplicationsModel) {
        // The dialog opens at the model's current color and shows a flower wheel at density 12
        // with no alpha slider. Only the positive button applies the choice: it updates the model,
        // saves it under package name plus "color" (for example "com.examplecolor"), and redraws
        // every row.
        ColorPickerDialogBuilder.with(context).setTitle("Choose color").showAlphaSlider(false)
                .initialColor(deviceApplicationsModel.getSelectedColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int selectedColor, final Integer[] allColors) {
                deviceApplicationsModel.setSelectedColor(selectedColor);
                sharedPreference.edit().putInt(deviceApplicationsModel.getAppPackageName() + "color", selectedColor).apply();
                notifyDataSetChanged();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).build().show();
    }

    /**
     * Stores one model through StorageUtils off the main thread. The pre- and post-execute hooks
     * only call super.
     */
    private class AddApps extends AsyncTask<DeviceApplicationsModel, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(DeviceApplicationsModel... app) {

            StorageUtils.getInstance().storeApplication(app[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
