/*
 * Turns an inflated view and its layout resource id into the matching generated binding class, and
 * turns a layout tag string back into a layout resource id. getDataBinder first maps the resource
 * id through layoutIds to a local index from 1 to 9. It then checks that the view's tag equals the
 * expected "layout/<name>_0" string before building the binding. getLayoutId runs the reverse
 * path, from tag string to resource id, through InnerLayoutIdLookup. Both tables list the same
 * nine layouts, so a new layout needs a constant, an entry in each static block and a switch case.
 */
package com.normerel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityLogBinding;
import databinding.BottomSheetLocationsBinding;
import databinding.ItemHolderAppsBinding;
import databinding.ItemHolderAppsEmptyBinding;
import databinding.ItemHolderAppsHeaderBinding;
import databinding.ItemHolderCityBinding;
import databinding.ItemHolderExcludeIpsBinding;
import databinding.ItemHolderFavoriteBinding;
import databinding.ItemHolderLogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean "not a layout handled here".
   */
  private static final int LAYOUT_ACTIVITYLOG = 1;
  private static final int LAYOUT_BOTTOMSHEETLOCATIONS = 2;
  private static final int LAYOUT_ITEMHOLDERAPPS = 3;
  private static final int LAYOUT_ITEMHOLDERAPPSEMPTY = 4;
  private static final int LAYOUT_ITEMHOLDERAPPSHEADER = 5;
  private static final int LAYOUT_ITEMHOLDERCITY = 6;
  private static final int LAYOUT_ITEMHOLDEREXCLUDEIPS = 7;
  private static final int LAYOUT_ITEMHOLDERFAVORITE = 8;
  private static final int LAYOUT_ITEMHOLDERLOG = 9;

  /**
   * Keys are R.layout ids and values are the local indices above; the array is filled completely
   * in a temporary before being assigned.
   */
  public static final SparseIntArray layoutIds;
  static {
    SparseIntArray tempLayoutIds = new SparseIntArray(9);
    tempLayoutIds.put(R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    tempLayoutIds.put(R.layout.bottom_sheet_locations, LAYOUT_BOTTOMSHEETLOCATIONS);
    tempLayoutIds.put(R.layout.item_holder_apps, LAYOUT_ITEMHOLDERAPPS);
    tempLayoutIds.put(R.layout.item_holder_apps_empty, LAYOUT_ITEMHOLDERAPPSEMPTY);
    tempLayoutIds.put(R.layout.item_holder_apps_header, LAYOUT_ITEMHOLDERAPPSHEADER);
    tempLayoutIds.put(R.layout.item_holder_city, LAYOUT_ITEMHOLDERCITY);
    tempLayoutIds.put(R.layout.item_holder_exclude_ips, LAYOUT_ITEMHOLDEREXCLUDEIPS);
    tempLayoutIds.put(R.layout.item_holder_favorite, LAYOUT_ITEMHOLDERFAVORITE);
    tempLayoutIds.put(R.layout.item_holder_log, LAYOUT_ITEMHOLDERLOG);
    layoutIds = tempLayoutIds;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The returned list holds the base adapters mapper from the data binding library, so this
    // mapper is not the only one the library has to consult.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(View view, int layoutId) {
    // An unknown layout id yields 0, skips the whole switch and ends at the final return null, so
    // callers get null instead of an exception.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked once before the switch, so a view with no tag throws for every
      // registered layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOG: {
          // The tag has to match exactly: passing R.layout.activity_log with a view tagged
          // "layout/item_holder_log_0" throws IllegalArgumentException instead of wrapping the
          // view in the wrong binding class.
          if ("layout/activity_log_0".equals(tag)) {
            return new ActivityLogBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETLOCATIONS: {
          if ("layout/bottom_sheet_locations_0".equals(tag)) {
            return new BottomSheetLocationsBinding(view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_locations is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERAPPS: {
          if ("layout/item_holder_apps_0".equals(tag)) {
            return new ItemHolderAppsBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERAPPSEMPTY: {
          if ("layout/item_holder_apps_empty_0".equals(tag)) {
            return new ItemHolderAppsEmptyBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_apps_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERAPPSHEADER: {
          if ("layout/item_holder_apps_header_0".equals(tag)) {
            return new ItemHolderAppsHeaderBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_apps_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERCITY: {
          if ("layout/item_holder_city_0".equals(tag)) {
            return new ItemHolderCityBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_city is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDEREXCLUDEIPS: {
          if ("layout/item_holder_exclude_ips_0".equals(tag)) {
            return new ItemHolderExcludeIpsBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_exclude_ips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERFAVORITE: {
          if ("layout/item_holder_favorite_0".equals(tag)) {
            return new ItemHolderFavoriteBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOLDERLOG: {
          if ("layout/item_holder_log_0".equals(tag)) {
            return new ItemHolderLogBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_holder_log is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIds, since every case in the switch either
    // returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(View[] views) {
    // None of these layouts has a multi-view binding, so this never returns a binding; it throws
    // only when the array is non-empty, activity_log is registered and the first view has no tag.
    if(views.length != 0 && layoutIds.get(R.layout.activity_log) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two cases
    // apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so a tag missing from the map returns 0 instead
    // of throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static final class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two methods have
     * to stay in step.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_log_0", R.layout.activity_log);
      sKeys.put("layout/bottom_sheet_locations_0", R.layout.bottom_sheet_locations);
      sKeys.put("layout/item_holder_apps_0", R.layout.item_holder_apps);
      sKeys.put("layout/item_holder_apps_empty_0", R.layout.item_holder_apps_empty);
      sKeys.put("layout/item_holder_apps_header_0", R.layout.item_holder_apps_header);
      sKeys.put("layout/item_holder_city_0", R.layout.item_holder_city);
      sKeys.put("layout/item_holder_exclude_ips_0", R.layout.item_holder_exclude_ips);
      sKeys.put("layout/item_holder_favorite_0", R.layout.item_holder_favorite);
      sKeys.put("layout/item_holder_log_0", R.layout.item_holder_log);
    }
  }
}
