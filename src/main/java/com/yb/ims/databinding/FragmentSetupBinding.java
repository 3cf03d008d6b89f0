package com.yb.ims.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields, so this binding holds no view references.
 */
public final class FragmentSetupBinding implements ViewBinding {
}
