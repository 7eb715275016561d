/*
 * One slide of the banner slider: an image loaded by Picasso and a name below it. newInstance
 * stores the image address, link and name in the fragment's arguments, which survive re-creation.
 * SliderPagerAdapter copies those arguments into a fresh instance for each page. onCreateView
 * reads only the image address and the name; the link is stored but not read here.
 */
package com.PrivaDor.nontonanimechannel.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.R;
import com.squareup.picasso.Picasso;

public class FragmentSlider extends Fragment {

    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_URL = "url";
    private static final String ARG_NAME = "name";

    public static FragmentSlider newInstance(String imageUrl, String url, String name) {
        FragmentSlider fragment = new FragmentSlider();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_URL, url);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView sliderImage = (ImageView) view.findViewById(R.id.slider_image);
        TextView sliderName = (TextView) view.findViewById(R.id.slider_name);
        // ic_thumbnail shows until the image arrives. getArguments must be non-null, so the
        // fragment has to come from newInstance or receive a copied Bundle.
        Picasso.with(getActivity()).load(getArguments().getString(ARG_IMAGE_URL)).placeholder(R.drawable.ic_thumbnail).into(sliderImage);
        sliderName.setText(getArguments().getString(ARG_NAME));
        return view;
    }
}
