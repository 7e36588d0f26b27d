package com.norronia.applist.interactive;

import com.norronia.applist.interactive.objects.PInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps the generic ArrayList<PInfo> type available at runtime.
 */
class MenuApplication$1 extends TypeToken<ArrayList<PInfo>>
{
  final MenuApplication application;
  
  MenuApplication$1(MenuApplication application) {
    this.application = application;
  }
}
