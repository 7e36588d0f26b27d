package com.norronia.applist.interactive;

import android.view.animation.Animation;

class MenuBarView$3
  implements Animation.AnimationListener
{
  final MenuBarView view;
  
  MenuBarView$3(MenuBarView view) {
    this.view = view;
  }
  
  /**
   * After collapsing, removes the animation and returns the circle to its resting 0-degree
   * rotation.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.circleView.clearAnimation();
    this.view.circleView.setRotation(0.0F);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
