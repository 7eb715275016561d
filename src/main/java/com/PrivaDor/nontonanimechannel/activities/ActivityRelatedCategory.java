/*
 * Shows the same category episode list as ActivityAllEps, using its two string extras.
 */
package com.PrivaDor.nontonanimechannel.activities;

public class ActivityRelatedCategory extends ActivityAllEps {
}
