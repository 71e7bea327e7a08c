package com.milara.instrumentalmusic;

import android.support.v4.app.Fragment;

/**
 * Fragment taba More Apps; MainActivity ga ne kaci, vec otvara prodavnicu
 */

public class MoreAppsFragment extends Fragment {
}
