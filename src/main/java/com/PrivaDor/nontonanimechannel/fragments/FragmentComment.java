/*
 * A dialog fragment with no members beyond DialogFragment's own.
 */
package com.PrivaDor.nontonanimechannel.fragments;

import android.support.v4.app.DialogFragment;

public class FragmentComment extends DialogFragment {
}
