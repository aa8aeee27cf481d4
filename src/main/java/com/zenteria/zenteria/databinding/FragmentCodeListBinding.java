package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentCodeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; its root is the view with id animated_code_view inside this
   * layout.
   */
  @NonNull
  public final CodeItemAnimatedContainerBinding animatedCodeView;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final TextView offlineTag;

  @NonNull
  public final RecyclerView pager;

  @NonNull
  public final Guideline recyclerGuideline;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final CodeItemStaticContainerBinding staticCodeView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCodeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CodeItemAnimatedContainerBinding animatedCodeView, @NonNull ImageView leftArrow,
      @NonNull TextView offlineTag, @NonNull RecyclerView pager,
      @NonNull Guideline recyclerGuideline, @NonNull ImageView rightArrow,
      @NonNull CodeItemStaticContainerBinding staticCodeView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.animatedCodeView = animatedCodeView;
    this.leftArrow = leftArrow;
    this.offlineTag = offlineTag;
    this.pager = pager;
    this.recyclerGuideline = recyclerGuideline;
    this.rightArrow = rightArrow;
    this.staticCodeView = staticCodeView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the addView below does, so a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.fragment_code_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.animated_code_view;
      View animatedCodeView = ViewBindings.findChildViewById(rootView, id);
      if (animatedCodeView == null) {
        break missingId;
      }
      // Wraps the found view with the nested binding's bind. Any exception from that call
      // propagates out of this method before the remaining lookups run.
      CodeItemAnimatedContainerBinding binding_animatedCodeView = CodeItemAnimatedContainerBinding.bind(animatedCodeView);

      id = R.id.left_arrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.offline_tag;
      TextView offlineTag = ViewBindings.findChildViewById(rootView, id);
      if (offlineTag == null) {
        break missingId;
      }

      id = R.id.pager;
      // The found view must be a RecyclerView, or this assignment throws ClassCastException rather
      // than reaching the missing-view path.
      RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.recycler_guideline;
      Guideline recyclerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGuideline == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.static_code_view;
      View staticCodeView = ViewBindings.findChildViewById(rootView, id);
      if (staticCodeView == null) {
        break missingId;
      }
      // Same delegation as for the animated container. Both nested bindings are created before the
      // toolbar lookup, so a missing toolbar is reported only after both includes were bound.
      CodeItemStaticContainerBinding binding_staticCodeView = CodeItemStaticContainerBinding.bind(staticCodeView);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCodeListBinding((ConstraintLayout) rootView, binding_animatedCodeView,
          leftArrow, offlineTag, pager, recyclerGuideline, rightArrow, binding_staticCodeView,
          toolbar);
    }
    // id is the last one set before the break. For example, it is static_code_view if every
    // earlier lookup succeeded but that one returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
