/*
 * Stores an OnBackPressedDispatcherOwner on a view as the tag
 * R.id.view_tree_on_back_pressed_dispatcher_owner after a non-null check of both arguments.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedDispatcherOwner;

import com.example.epcr.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeOwners {
    public static final void setViewTreeOnBackPressedDispatcherOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner);
    }
}
