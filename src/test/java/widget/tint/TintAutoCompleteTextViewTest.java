/*
 * Builds the auto-complete widget under Robolectric through a small subclass and checks what its
 * helpers make of its attributes: the drop-down background, the background and compound-drawable
 * filters, and the typeface. Further tests check how background tints rank as states and setters
 * change, that only the theme's edit-text background gets an internal tint, that the action-mode
 * callback comes back as set, and the look-ups in ThemeUtils, PorterDuffModes and
 * DispatchRunnable. setUp resolves the edit-text background's resource id once so tests can set it
 * and compare against it.
 */
package widget.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class TintAutoCompleteTextViewTest {
  /** A caller's subclass: the widget is abstract. */
  static class Field extends TintAutoCompleteTextView {
    Field(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }
  }

  private Activity activity;
  private int editTextBackground;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.editTextBackground, value, true);
    // The resource id is kept, not the data, because DrawableResourceManager matches a background
    // by its resourceId.
    editTextBackground = value.resourceId;
  }

  private Field field(String... attributes) {
    org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
    // Names are looked up as android attr ids, so field("fontFamily", "serif") adds
    // android.R.attr.fontFamily with the value serif; names and values must alternate.
    for (int i = 0; i < attributes.length; i += 2) {
      builder.addAttribute(activity.getResources().getIdentifier(attributes[i], "attr", "android"), attributes[i + 1]);
    }
    Field field = new Field(activity, builder.build());
    activity.setContentView(field);
    return field;
  }

  /** The filter on the theme's edit-text background (a nine-patch selector in an inset) or a plain drawable. */
  private static PorterDuffColorFilter filter(Drawable drawable) {
    if (drawable instanceof DrawableWrapper) {
      // The filter is read from the paint of the nine-patch shown for the current state; the cast
      // throws ClassCastException for any other wrapped drawable.
      return (PorterDuffColorFilter) ((NinePatchDrawable) ((DrawableWrapper) drawable).getDrawable().getCurrent())
        .getPaint().getColorFilter();
    }
    return (PorterDuffColorFilter) drawable.getColorFilter();
  }

  private int themeColor(int attr) {
    return ThemeUtils.getThemeColor(activity, attr);
  }

  private static ShadowTypeface.FontDesc font(Field field) {
    // Idles the main looper first, so any typeface set by posted work is in place before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(field.getTypeface()).getFontDescription();
  }

  @Test
  public void builtFromAttributes() {
    Field field = field("popupBackground", "@android:color/white",
      "background", "?android:attr/editTextBackground", "backgroundTint", "#ff00ff00", "backgroundTintMode", "multiply",
      "textAppearance", "@android:style/TextAppearance.Material.Body1", "fontFamily", "serif",
      "textStyle", "italic", "textFontWeight", "700",
      "drawableLeft", "@android:drawable/ic_media_play", "drawableTint", "#ff0000ff");
    // popupBackground becomes the drop-down background.
    assertEquals(Color.WHITE, ((ColorDrawable) field.getDropDownBackground()).getColor());
    // The view's own tint list and mode win over the internal tint of the edit-text background.
    assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY), filter(field.getBackground()));
    // drawableTint alone gives blue in SRC_IN, the mode TintManager uses when drawableTintMode is
    // absent.
    assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), filter(field.getCompoundDrawables()[0]));
    // The view's own fontFamily and textFontWeight are read after the Body1 appearance and
    // override it, and the weight is 700 even with textStyle italic.
    assertEquals(new ShadowTypeface.FontDesc("serif", 700), font(field));
  }

  @Test
  public void textAppearanceAtRunTimeKeepsTheViewsWeight() {
    Field field = field("fontFamily", "serif", "textFontWeight", "700");
    // readFont keeps any value the new appearance lacks, so the family becomes the appearance's
    // sans-serif while the weight stays 700 from the view's attribute.
    field.setTextAppearance(activity, android.R.style.TextAppearance_Material_Body1);
    assertEquals(new ShadowTypeface.FontDesc("sans-serif", 700), font(field));
  }

  @Test
  public void backgroundTintPrecedenceAndStateChanges() {
    Field field = field();
    // Setting the theme's edit-text background by resource gives the internal tint list in SRC_IN:
    // colorControlNormal at rest, colorControlActivated when pressed, and the disabled colour when
    // disabled.
    field.setBackgroundResource(editTextBackground);
    int normal = themeColor(android.R.attr.colorControlNormal);
    assertEquals(new PorterDuffColorFilter(normal, PorterDuff.Mode.SRC_IN), filter(field.getBackground()));
    field.setPressed(true);
    // Each state change picks the first matching row of the list that getTintList built.
    assertEquals(themeColor(android.R.attr.colorControlActivated), filter(field.getBackground()).getColor());
    field.setPressed(false);
    field.setEnabled(false);
    assertEquals(ThemeUtils.resolveDisabledColor(activity, android.R.attr.colorControlNormal),
      filter(field.getBackground()).getColor());

    field.setSupportBackgroundTintList(ColorStateList.valueOf(Color.RED));
    // The support tint list and mode override the internal tint.
    field.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), filter(field.getBackground()));
    field.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
    // The platform's own tint list then wins over the support tint; refreshDrawableState reapplies
    // the tints before the filter is read.
    field.refreshDrawableState();
    assertEquals(Color.GREEN, filter(field.getBackground()).getColor());

    // A drawable set directly drops the internal tint, and so the platform tint's turn; the support tint stays.
    field.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
    assertNull(field.backgroundHelper.internalTint);
    assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), filter(field.getBackground()));
    field.setSupportBackgroundTintList(null);
    // With the support list cleared and no internal tint, nothing tints the gray drawable, so it
    // has no filter.
    assertNull(filter(field.getBackground()));
  }

  @Test
  public void otherBackgroundResourcesGetNoInternalTint() {
    Field field = field();
    field.setBackgroundResource(android.R.drawable.ic_media_play);
    // getTintList returns null for any resource other than the theme's edit-text background, so no
    // internal tint is kept.
    assertNull(field.backgroundHelper.internalTint);
    // The drop-down background can also come from a colour resource.
    field.setDropDownBackgroundResource(android.R.color.black);
    assertEquals(Color.BLACK, ((ColorDrawable) field.getDropDownBackground()).getColor());
  }

  @Test
  public void actionModeCallbackIsNotWrappedOutsideApi26And27() {
    // A proxy that returns null from every method is enough, since only identity is checked.
    ActionMode.Callback callback = (ActionMode.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] {ActionMode.Callback.class}, (proxy, method, args) -> null);
    Field field = field();
    field.setCustomSelectionActionModeCallback(callback);
    // assertSame shows the getter returns the very callback that was set, not a wrapper such as
    // ActionModeCallbackWrapper.
    assertSame(callback, field.getCustomSelectionActionModeCallback());
  }

  @Test
  public void themeUtilsLookUps() {
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
    assertEquals(value.data, themeColor(android.R.attr.colorAccent));
    activity.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
    // The disabled colour keeps the accent's RGB and takes disabledAlpha times 255, rounded, as
    // its alpha; a disabledAlpha of 0.5 would give Math.round(127.5), which is 128.
    int disabled = ThemeUtils.resolveDisabledColor(activity, android.R.attr.colorAccent);
    assertEquals(Math.round(255 * value.getFloat()), Color.alpha(disabled));
    assertEquals(themeColor(android.R.attr.colorAccent) & 0xffffff, disabled & 0xffffff);
    // A stateful list gives its own disabled colour.
    ColorStateList normal = ThemeUtils.getThemeColorStateList(activity, android.R.attr.colorControlNormal);
    assertTrue(normal.isStateful());
    // The 0 passed to getColorForState is used only if no row of the list matches.
    assertEquals(normal.getColorForState(ThemeUtils.DISABLED_STATE_SET, 0),
      ThemeUtils.resolveDisabledColor(activity, android.R.attr.colorControlNormal));
  }

  @Test
  public void tintModesAndAnUnknownOne() {
    assertEquals(PorterDuff.Mode.ADD, PorterDuffModes.fromInt(16));
    // 16 maps to ADD; 4 is not among the listed values, so it gives null.
    assertNull(PorterDuffModes.fromInt(4));
  }

  @Test
  public void dispatchRunnableByMode() {
    List<String> calls = new ArrayList<>();
    DispatchTarget target = new DispatchTarget() {
      public void dispatch(boolean value) {
        calls.add("dispatch " + value);
      }

      public void dispatchDefault() {
        calls.add("default");
      }
    };
    new DispatchRunnable(target, 0).run();
    new DispatchRunnable(target, 2).run();
    // Mode 0 calls dispatch with false and mode 2 calls dispatchDefault, recorded in run order.
    assertEquals(Arrays.asList("dispatch false", "default"), calls);
  }
}
