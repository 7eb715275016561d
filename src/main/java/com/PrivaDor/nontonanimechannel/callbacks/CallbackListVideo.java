/*
 * An episode page with a status, the server total and the posts; the lists read the total and
 * posts only after status "ok".
 */
package com.PrivaDor.nontonanimechannel.callbacks;

import com.PrivaDor.nontonanimechannel.models.Video;

import java.util.ArrayList;
import java.util.List;

public class CallbackListVideo {

    public String status = "";
    public int count_total = -1;
    public List<Video> posts = new ArrayList<>();
}
