/*
 * Turns a layout resource id plus its inflated root view into the matching binding object for a
 * fixed set of 27 layouts, and answers reverse lookups from tag strings and property ids.
 * getDataBinder first maps the resource id to a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that code and checks the view's tag against the
 * single string expected for that layout before constructing the binding. getLayoutId goes the
 * other way through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup, which is
 * keyed by BR ids. All three tables and the switch must list the same layouts and tag strings.
 */
package com.garvatro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvatro.databinding.ActivityOrderDetailBindingImpl;
import com.garvatro.databinding.FragmentDetailBindingImpl;
import com.garvatro.databinding.FragmentMyDetailsBindingImpl;
import com.garvatro.databinding.FragmentOrderTrackingBindingImpl;
import com.garvatro.databinding.ListItemAddressBindingImpl;
import com.garvatro.databinding.ListItemAddressSelectionBindingImpl;
import com.garvatro.databinding.ListItemBestSellerBindingImpl;
import com.garvatro.databinding.ListItemCategoriesBindingImpl;
import com.garvatro.databinding.ListItemCategoryFilterBindingImpl;
import com.garvatro.databinding.ListItemCheckoutCardsBindingImpl;
import com.garvatro.databinding.ListItemCheckoutCustomizeBindingImpl;
import com.garvatro.databinding.ListItemCheckoutMenuBindingImpl;
import com.garvatro.databinding.ListItemCurrentOrderBindingImpl;
import com.garvatro.databinding.ListItemCustomMenuItemBindingImpl;
import com.garvatro.databinding.ListItemCustomMenuSelectionBindingImpl;
import com.garvatro.databinding.ListItemCustomizeTitleBindingImpl;
import com.garvatro.databinding.ListItemHomeTitleBindingImpl;
import com.garvatro.databinding.ListItemMenuBindingImpl;
import com.garvatro.databinding.ListItemMenuTitleBindingImpl;
import com.garvatro.databinding.ListItemMyCardsBindingImpl;
import com.garvatro.databinding.ListItemNearYouBindingImpl;
import com.garvatro.databinding.ListItemNewCustomizeBindingImpl;
import com.garvatro.databinding.ListItemOrderDetailListBindingImpl;
import com.garvatro.databinding.ListItemOrderDetialBindingImpl;
import com.garvatro.databinding.ListItemOutletSelectionBindingImpl;
import com.garvatro.databinding.ListItemRecommendedBindingImpl;
import com.garvatro.databinding.ListItemRecommendedOffersBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup data lives in static tables, so instances hold no state of their own and any number
 * of them behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes, one per layout. Each is distinct and at least 1, because the lookup table returns
   * 0 for an unknown resource id and getDataBinder reads 0 as no match. The values only need to be
   * unique; they do not have to follow declaration order.
   */
  private static final int LAYOUT_ACTIVITYORDERDETAIL = 1;

  private static final int LAYOUT_FRAGMENTDETAIL = 2;

  private static final int LAYOUT_FRAGMENTMYDETAILS = 3;

  private static final int LAYOUT_FRAGMENTORDERTRACKING = 4;

  private static final int LAYOUT_LISTITEMADDRESS = 5;

  private static final int LAYOUT_LISTITEMADDRESSSELECTION = 6;

  private static final int LAYOUT_LISTITEMBESTSELLER = 7;

  private static final int LAYOUT_LISTITEMCATEGORIES = 8;

  private static final int LAYOUT_LISTITEMCATEGORYFILTER = 9;

  private static final int LAYOUT_LISTITEMCHECKOUTCARDS = 10;

  private static final int LAYOUT_LISTITEMCHECKOUTCUSTOMIZE = 11;

  private static final int LAYOUT_LISTITEMCHECKOUTMENU = 12;

  private static final int LAYOUT_LISTITEMCURRENTORDER = 13;

  /**
   * Declared ahead of 14 and 15 but holds 16. The switch dispatches by value, so this placement
   * has no effect.
   */
  private static final int LAYOUT_LISTITEMCUSTOMIZETITLE = 16;

  private static final int LAYOUT_LISTITEMCUSTOMMENUITEM = 14;

  private static final int LAYOUT_LISTITEMCUSTOMMENUSELECTION = 15;

  private static final int LAYOUT_LISTITEMHOMETITLE = 17;

  private static final int LAYOUT_LISTITEMMENU = 18;

  private static final int LAYOUT_LISTITEMMENUTITLE = 19;

  private static final int LAYOUT_LISTITEMMYCARDS = 20;

  private static final int LAYOUT_LISTITEMNEARYOU = 21;

  private static final int LAYOUT_LISTITEMNEWCUSTOMIZE = 22;

  private static final int LAYOUT_LISTITEMORDERDETAILLIST = 23;

  private static final int LAYOUT_LISTITEMORDERDETIAL = 24;

  private static final int LAYOUT_LISTITEMOUTLETSELECTION = 25;

  private static final int LAYOUT_LISTITEMRECOMMENDED = 26;

  private static final int LAYOUT_LISTITEMRECOMMENDEDOFFERS = 27;

  /**
   * Maps resource id to local code. SparseIntArray.get returns 0 for a missing key, which is why
   * no code uses 0. Sized for the 27 entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Keys are R.layout ids and values are the constants above. A layout with no entry here gets
    // null from getDataBinder, even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_details, LAYOUT_FRAGMENTMYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_tracking, LAYOUT_FRAGMENTORDERTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_address, LAYOUT_LISTITEMADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_address_selection, LAYOUT_LISTITEMADDRESSSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_best_seller, LAYOUT_LISTITEMBESTSELLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_categories, LAYOUT_LISTITEMCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_category_filter, LAYOUT_LISTITEMCATEGORYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_checkout_cards, LAYOUT_LISTITEMCHECKOUTCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_checkout_customize, LAYOUT_LISTITEMCHECKOUTCUSTOMIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_checkout_menu, LAYOUT_LISTITEMCHECKOUTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_current_order, LAYOUT_LISTITEMCURRENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_custom_menu_item, LAYOUT_LISTITEMCUSTOMMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_custom_menu_selection, LAYOUT_LISTITEMCUSTOMMENUSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_customize_title, LAYOUT_LISTITEMCUSTOMIZETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_home_title, LAYOUT_LISTITEMHOMETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_menu, LAYOUT_LISTITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_menu_title, LAYOUT_LISTITEMMENUTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_my_cards, LAYOUT_LISTITEMMYCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_near_you, LAYOUT_LISTITEMNEARYOU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_new_customize, LAYOUT_LISTITEMNEWCUSTOMIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_order_detail_list, LAYOUT_LISTITEMORDERDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_order_detial, LAYOUT_LISTITEMORDERDETIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_outlet_selection, LAYOUT_LISTITEMOUTLETSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recommended, LAYOUT_LISTITEMRECOMMENDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recommended_offers, LAYOUT_LISTITEMRECOMMENDEDOFFERS);
  }

  /**
   * Builds the binding for a layout with a single root view. An unknown layout id gives null,
   * while a known layout needs a non-null tag equal to its expected string or it throws. Example:
   * R.layout.list_item_menu looks up to 18 and selects LAYOUT_LISTITEMMENU. A tag of
   * "layout/list_item_menu_0" then yields a new ListItemMenuBindingImpl, and any other tag throws
   * IllegalArgumentException quoting the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the resource id was absent from the table, so the method skips straight to
    // returning null without reading the view's tag.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A missing tag is reported before the switch, so a
      // null tag never reaches the equals checks below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 27 codes has its own case, pairing one tag string with one binding class. The
      // same tag strings appear as keys in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYORDERDETAIL: {
          // The literal is the receiver of equals, so the check works for a tag of any type. A tag
          // that is not an equal String never matches and leads to the throw below.
          if ("layout/activity_order_detail_0".equals(tag)) {
            return new ActivityOrderDetailBindingImpl(component, view);
          }
          // Every case either returns or throws, so no case falls through into the next one.
          throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAIL: {
          if ("layout/fragment_detail_0".equals(tag)) {
            return new FragmentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDETAILS: {
          if ("layout/fragment_my_details_0".equals(tag)) {
            return new FragmentMyDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERTRACKING: {
          if ("layout/fragment_order_tracking_0".equals(tag)) {
            return new FragmentOrderTrackingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_tracking is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMADDRESS: {
          if ("layout/list_item_address_0".equals(tag)) {
            return new ListItemAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_address is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMADDRESSSELECTION: {
          if ("layout/list_item_address_selection_0".equals(tag)) {
            return new ListItemAddressSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_address_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBESTSELLER: {
          if ("layout/list_item_best_seller_0".equals(tag)) {
            return new ListItemBestSellerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_best_seller is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCATEGORIES: {
          if ("layout/list_item_categories_0".equals(tag)) {
            return new ListItemCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCATEGORYFILTER: {
          if ("layout/list_item_category_filter_0".equals(tag)) {
            return new ListItemCategoryFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_category_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCHECKOUTCARDS: {
          if ("layout/list_item_checkout_cards_0".equals(tag)) {
            return new ListItemCheckoutCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_checkout_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCHECKOUTCUSTOMIZE: {
          if ("layout/list_item_checkout_customize_0".equals(tag)) {
            return new ListItemCheckoutCustomizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_checkout_customize is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCHECKOUTMENU: {
          if ("layout/list_item_checkout_menu_0".equals(tag)) {
            return new ListItemCheckoutMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_checkout_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCURRENTORDER: {
          if ("layout/list_item_current_order_0".equals(tag)) {
            return new ListItemCurrentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_current_order is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCUSTOMMENUITEM: {
          if ("layout/list_item_custom_menu_item_0".equals(tag)) {
            return new ListItemCustomMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_custom_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCUSTOMMENUSELECTION: {
          if ("layout/list_item_custom_menu_selection_0".equals(tag)) {
            return new ListItemCustomMenuSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_custom_menu_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCUSTOMIZETITLE: {
          if ("layout/list_item_customize_title_0".equals(tag)) {
            return new ListItemCustomizeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_customize_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHOMETITLE: {
          if ("layout/list_item_home_title_0".equals(tag)) {
            return new ListItemHomeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_home_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMENU: {
          if ("layout/list_item_menu_0".equals(tag)) {
            return new ListItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMENUTITLE: {
          if ("layout/list_item_menu_title_0".equals(tag)) {
            return new ListItemMenuTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_menu_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMYCARDS: {
          if ("layout/list_item_my_cards_0".equals(tag)) {
            return new ListItemMyCardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_my_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEARYOU: {
          if ("layout/list_item_near_you_0".equals(tag)) {
            return new ListItemNearYouBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_near_you is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEWCUSTOMIZE: {
          if ("layout/list_item_new_customize_0".equals(tag)) {
            return new ListItemNewCustomizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_new_customize is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMORDERDETAILLIST: {
          if ("layout/list_item_order_detail_list_0".equals(tag)) {
            return new ListItemOrderDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_order_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMORDERDETIAL: {
          if ("layout/list_item_order_detial_0".equals(tag)) {
            return new ListItemOrderDetialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_order_detial is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOUTLETSELECTION: {
          if ("layout/list_item_outlet_selection_0".equals(tag)) {
            return new ListItemOutletSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_outlet_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECOMMENDED: {
          if ("layout/list_item_recommended_0".equals(tag)) {
            return new ListItemRecommendedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recommended is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECOMMENDEDOFFERS: {
          if ("layout/list_item_recommended_offers_0".equals(tag)) {
            return new ListItemRecommendedOffersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recommended_offers is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id has no local code. Every known code has a case above that
    // has already returned or thrown.
    return null;
  }

  /**
   * Overload for a layout whose root is several views. Null or empty input returns null at once.
   * For a known layout only the first view's tag is checked, and a missing tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or zero-length array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same forward table as the single-view overload, so an unknown id skips the tag
    // check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check: a tag such as "layout/fragment_detail_0" gives
   * R.layout.fragment_detail. Null and unknown tags both give 0, the same value the forward table
   * uses for no entry.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here first loads InnerLayoutIdLookup and runs its static block, so that map is
    // built on the first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Null is tested before unboxing, because returning tmpVal directly for an unknown tag would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id; for example, BR.model (1) gives "model".
   * SparseArray.get returns null for any id not put in InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists one further mapper from the androidx base adapters library. Each call creates a new list
   * and a new mapper instance rather than reusing earlier ones.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the BR-id-to-name table in its own class, so that table is built only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Sized for the two ids in BR. A property added to BR needs a matching put here, or its name
     * lookup returns null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // BR._all is 0 and is stored like any other key, since SparseArray gives 0 no special
      // meaning.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.model, "model");
    }
  }

  /**
   * Maps tag strings to R.layout ids and is built on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized to the 27 tags put in the static block below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key must equal, character for character, the literal checked in the matching case of
      // getDataBinder, including its ending. Otherwise getLayoutId would accept a tag that
      // getDataBinder rejects, or the reverse.
      sKeys.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
      sKeys.put("layout/fragment_detail_0", R.layout.fragment_detail);
      sKeys.put("layout/fragment_my_details_0", R.layout.fragment_my_details);
      sKeys.put("layout/fragment_order_tracking_0", R.layout.fragment_order_tracking);
      sKeys.put("layout/list_item_address_0", R.layout.list_item_address);
      sKeys.put("layout/list_item_address_selection_0", R.layout.list_item_address_selection);
      sKeys.put("layout/list_item_best_seller_0", R.layout.list_item_best_seller);
      sKeys.put("layout/list_item_categories_0", R.layout.list_item_categories);
      sKeys.put("layout/list_item_category_filter_0", R.layout.list_item_category_filter);
      sKeys.put("layout/list_item_checkout_cards_0", R.layout.list_item_checkout_cards);
      sKeys.put("layout/list_item_checkout_customize_0", R.layout.list_item_checkout_customize);
      sKeys.put("layout/list_item_checkout_menu_0", R.layout.list_item_checkout_menu);
      sKeys.put("layout/list_item_current_order_0", R.layout.list_item_current_order);
      sKeys.put("layout/list_item_custom_menu_item_0", R.layout.list_item_custom_menu_item);
      sKeys.put("layout/list_item_custom_menu_selection_0", R.layout.list_item_custom_menu_selection);
      sKeys.put("layout/list_item_customize_title_0", R.layout.list_item_customize_title);
      sKeys.put("layout/list_item_home_title_0", R.layout.list_item_home_title);
      sKeys.put("layout/list_item_menu_0", R.layout.list_item_menu);
      sKeys.put("layout/list_item_menu_title_0", R.layout.list_item_menu_title);
      sKeys.put("layout/list_item_my_cards_0", R.layout.list_item_my_cards);
      sKeys.put("layout/list_item_near_you_0", R.layout.list_item_near_you);
      sKeys.put("layout/list_item_new_customize_0", R.layout.list_item_new_customize);
      sKeys.put("layout/list_item_order_detail_list_0", R.layout.list_item_order_detail_list);
      sKeys.put("layout/list_item_order_detial_0", R.layout.list_item_order_detial);
      sKeys.put("layout/list_item_outlet_selection_0", R.layout.list_item_outlet_selection);
      sKeys.put("layout/list_item_recommended_0", R.layout.list_item_recommended);
      sKeys.put("layout/list_item_recommended_offers_0", R.layout.list_item_recommended_offers);
    }
  }
}
