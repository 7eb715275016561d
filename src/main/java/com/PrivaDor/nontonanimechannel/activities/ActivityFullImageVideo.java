/*
 * Loads one uploaded episode thumbnail into a full-screen ImageView through Picasso, and shows the
 * default thumbnail drawable until the download finishes.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.squareup.picasso.Picasso;

/**
 * Shows the episode thumbnail named by the "image" extra full screen.
 */
public class ActivityFullImageVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        // The address is the admin panel's upload folder joined with the "image" extra, so a
        // missing extra becomes the text "null" at the end of the path.
        Picasso.with(this).load(Config.ADMIN_PANEL_URL + "/upload/" + getIntent().getStringExtra("image")).placeholder(R.drawable.ic_thumbnail).into(imageView);
    }
}
