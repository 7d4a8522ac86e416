// Stand-in for AndBase's com.ab.fragment.AbLoadDialogFragment (AndBase is served by no registry): the app only declares a field of it.
package com.ab.fragment;

import android.app.DialogFragment;

public class AbLoadDialogFragment extends DialogFragment {
}
