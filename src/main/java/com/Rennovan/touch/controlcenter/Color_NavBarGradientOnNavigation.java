/*
 * Edits the bar's gradient: three colours picked in a colour-wheel dialog, and the gradient type
 * picked in a radio group. onCreate loads the stored colours and type, checks the matching radio
 * button and draws the swatches and preview. Each later change, whether a confirmed colour or a
 * new radio choice, goes through saveGradient. saveGradient stores all four values, redraws, and
 * broadcasts a Color_SomeGradientDrawable built from them. colors and shapetype are the in-memory
 * state that the listeners, showGradient and saveGradient share.
 */
package com.Rennovan.touch.controlcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.Arrays;

/**
 * Chooses the bar's gradient: three colours and the type (0 linear, 1 radial, 2 sweep). Each
 * change is stored and sent to Color_RegularService as "GradientNavBar".
 */
public class Color_NavBarGradientOnNavigation extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences sharedPreferences;
    ImageView gradient_preview;
    ImageView[] imageViewcolors;
    RadioGroup radioGroupshape;
    /**
     * Indexes 0 to 2 follow the swatch order in imageViewcolors and the order given to
     * GradientDrawable.setColors.
     */
    int[] colors = new int[3];
    /**
     * Passed straight to GradientDrawable.setGradientType, so the radio index doubles as that
     * class's type constant (LINEAR_GRADIENT 0, RADIAL_GRADIENT 1, SWEEP_GRADIENT 2).
     */
    int shapetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_nav_bar_gradient_on_navigation);

        findViewById(R.id.actionbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbartitle)).setText("Gradient");

        // Same keys and defaults as Color_RegularService and the navigation list's preview.
        sharedPreferences = getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        colors[0] = sharedPreferences.getInt("colorone", -168541386);
        colors[1] = sharedPreferences.getInt("colortwo", -173725020);
        colors[2] = sharedPreferences.getInt("colorthree", -179156556);
        shapetype = sharedPreferences.getInt("shapetype", 0);

        gradient_preview = findViewById(R.id.gradient_preview);
        imageViewcolors = new ImageView[]{findViewById(R.id.gradient_color_one),
                findViewById(R.id.gradient_color_two), findViewById(R.id.gradient_color_three)};
        for (ImageView imageView : imageViewcolors) {
            imageView.setOnClickListener(this);
        }

        radioGroupshape = findViewById(R.id.gradient_type);
        // The radio buttons stand in the order of the types, so the index is the type.
        ((RadioButton) radioGroupshape.getChildAt(shapetype)).setChecked(true);
        // The listener is registered after the initial setChecked, so restoring the stored type
        // neither saves nor broadcasts.
        radioGroupshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into the type through its position. This holds only
                // while the group's children are the radio buttons alone, in type order.
                shapetype = group.indexOfChild(group.findViewById(checkedId));
                saveGradient();
            }
        });
        // Draws the loaded state once; each later redraw comes through saveGradient.
        showGradient();
    }

    @Override
    public void onClick(View v) {
        // final so the dialog's listener can capture it. The index chooses which of the three
        // colours the dialog starts from and replaces.
        final int index = Arrays.asList(imageViewcolors).indexOf(v);
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(colors[index])
                .showAlphaSlider(false)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Only the positive button changes state, and it saves at once, so each
                        // confirmed colour is stored and sent on its own.
                        colors[index] = selectedColor;
                        saveGradient();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Left empty: cancelling keeps colors, the preview and the stored values as
                    // they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Paints each swatch with its colour, then builds a new GradientDrawable from all three
     * colours and the current type for the preview.
     */
    private void showGradient() {
        for (int i = 0; i < imageViewcolors.length; i++) {
            imageViewcolors[i].setBackgroundColor(colors[i]);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(colors);
        gd.setGradientType(shapetype);
        // GradientDrawable uses the radius only for RADIAL_GRADIENT; linear and sweep ignore it.
        gd.setGradientRadius(300);
        gd.setShape(GradientDrawable.RECTANGLE);
        gradient_preview.setImageDrawable(gd);
    }

    /**
     * Stores the four values, then sends them with the intent, which the service prefers over the
     * stored ones.
     */
    private void saveGradient() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a reader in the same process sees the new values right away.
        sharedPreferences.edit()
                .putInt("colorone", colors[0])
                .putInt("colortwo", colors[1])
                .putInt("colorthree", colors[2])
                .putInt("shapetype", shapetype)
                .apply();
        // Redraws before broadcasting, so the screen shows the change whether or not any receiver
        // is running.
        showGradient();

        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "GradientNavBar");
        // The constructor arguments follow the order of the stored keys: colours one to three,
        // then the type.
        intent.putExtra("gradient", new Color_SomeGradientDrawable(colors[0], colors[1], colors[2], shapetype));
        sendBroadcast(intent);
    }
}
