/*
 * A slider answer with a status string and the slider images, both empty by default.
 */
package com.PrivaDor.nontonanimechannel.callbacks;

import com.PrivaDor.nontonanimechannel.models.Slider;

import java.util.ArrayList;
import java.util.List;

public class CallbackSliderImage {

    public String status = "";
    public List<Slider> slider_image = new ArrayList<>();
}
