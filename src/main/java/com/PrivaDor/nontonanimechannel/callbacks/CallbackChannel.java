/*
 * A channel page with a status, the server's total count and the posts; count_total starts at -1.
 */
package com.PrivaDor.nontonanimechannel.callbacks;

import com.PrivaDor.nontonanimechannel.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class CallbackChannel {

    public String status = "";
    public int count_total = -1;
    public List<Channel> posts = new ArrayList<>();
}
