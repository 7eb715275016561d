package com.PrivaDor.nontonanimechannel.callbacks;

/** A category's episodes: status, count_total and posts, as the other episode lists. */
public class CallbackCategoryDetails extends CallbackListVideo {
}
