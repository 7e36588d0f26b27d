package com.norronia.applist.interactive;

import android.view.animation.Animation;

class MenuBarView$2
  implements Animation.AnimationListener
{
  final MenuBarView view;
  
  MenuBarView$2(MenuBarView view) {
    this.view = view;
  }
  
  /**
   * After expanding, removes the animation and holds the circle at 90 degrees, so the final
   * rotation persists.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.circleView.clearAnimation();
    this.view.circleView.setRotation(90.0F);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
