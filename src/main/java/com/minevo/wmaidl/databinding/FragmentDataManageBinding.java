/*
 * Gives typed access to the fragment_data_manage layout: a RecyclerView, a title text view and a
 * plain view under a FrameLayout root. inflate builds the tree, and bind resolves the three
 * children in order. bind returns a binding only when all three are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.minevo.wmaidl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.minevo.wmaidl.R;

public final class FragmentDataManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvFunctions;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTitle;

  private FragmentDataManageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvFunctions, @NonNull TextView tvTitle, @NonNull View vTitle) {
    this.rootView = rootView;
    this.rvFunctions = rvFunctions;
    this.tvTitle = tvTitle;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_data_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataManageBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id still holding the view just searched for, which the code
    // after the block turns into a message.
    missingId: {
      id = R.id.rv_functions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_title;
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      return new FragmentDataManageBinding((FrameLayout) rootView, rvFunctions, tvTitle, vTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title appears in the message
    // as com.minevo.wmaidl:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
