/*
 * A categories answer with a status and a category list, both starting empty instead of null.
 */
package com.PrivaDor.nontonanimechannel.callbacks;

import com.PrivaDor.nontonanimechannel.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategories {

    public String status = "";
    public List<Category> categories = new ArrayList<>();
}
