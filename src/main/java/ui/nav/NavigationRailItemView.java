/*
 * Navigation item view for a rail layout. It gives the base item view the rail item layout and the
 * icon margin resources. After the base measurement, when the parent leaves the height
 * unspecified, it raises the measured height to the spec size if that is larger.
 */
package ui.nav;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

/**
 * NavigationRail中使用的NavigationBarItemView的版本。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NavigationRailItemView extends NavigationBarItemView {

  public NavigationRailItemView(@NonNull Context context) {
    super(context);
  }

  @Override
  @LayoutRes
  public int getItemLayoutResId() {
    return R.layout.mtrl_navigation_rail_item;
  }

  @Override
  @DimenRes
  public int getItemDefaultMarginResId() {
    return R.dimen.mtrl_navigation_rail_icon_margin;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // With an unspecified height, take at least the height given in the spec.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      int specHeight = MeasureSpec.getSize(heightMeasureSpec);
      int height = Math.max(getMeasuredHeight(), specHeight);
      // With an UNSPECIFIED spec, resolveSizeAndState returns the height unchanged, so a 40-pixel
      // measurement with a spec size of 56 becomes 56.
      setMeasuredDimension(getMeasuredWidthAndState(), resolveSizeAndState(height, heightMeasureSpec, 0));
    }
  }
}
