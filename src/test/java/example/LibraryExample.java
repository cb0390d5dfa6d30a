/*
 * Prints one run through several library parts under Robolectric: the lines LineIterator splits
 * from a string with mixed breaks, a caller's TextLinesBase subclass, a private field read through
 * AccessibleHelper.IMPL, ThemeUtils colour look-ups, a SearchField built from an attribute set,
 * and DispatchRunnable with two modes. The field's font and compound-drawable filter are printed
 * only after the main looper has been idled, so any work posted to it has run first.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import reflect.access.AccessibleHelper;
import text.lines.LineIterator;
import text.lines.TextLinesBase;
import widget.tint.DispatchRunnable;
import widget.tint.DispatchTarget;
import widget.tint.ThemeUtils;
import widget.tint.TintAutoCompleteTextView;

/**
 * The library example, not part of the test run: each part on the input it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
  static class Lines extends TextLinesBase {}

  /**
   * A private field that the reflection step reads through Field.get once makeAccessible has been
   * called on it.
   */
  static class Secret {
    private final String value = "hidden";
  }

  static class SearchField extends TintAutoCompleteTextView {
    SearchField(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }
  }

  @Test
  public void run() throws Exception {
    System.out.print("lines of \"a\\nb\\r\\nc\\rd\\n\":");
    // A trailing break ends in an empty line and \r\n counts as one break, so this prints [a] [b]
    // [c] [d] [].
    new LineIterator("a\nb\r\nc\rd\n").forEachRemaining(line -> System.out.print(" [" + line + "]"));
    System.out.println("\na caller's TextLinesBase: " + new Lines().getClass().getName());
    Field value = Secret.class.getDeclaredField("value");
    // IMPL is whichever helper the running Java gave, and the printed simple name shows which
    // subclass that was.
    AccessibleHelper.IMPL.makeAccessible(value);
    System.out.println(AccessibleHelper.IMPL.getClass().getSimpleName() + " reads private Secret.value: "
      + value.get(new Secret()));

    // setup() takes the activity through create, start and resume, so its theme is ready for the
    // look-ups below.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // For colorAccent the disabled colour keeps the accent's RGB and takes an alpha of 255 times
    // the theme's disabledAlpha, rounded.
    System.out.printf("theme colorAccent %08x, disabled %08x; colorControlNormal list's default %08x%n",
      ThemeUtils.getThemeColor(activity, android.R.attr.colorAccent),
      ThemeUtils.resolveDisabledColor(activity, android.R.attr.colorAccent),
      ThemeUtils.getThemeColorStateList(activity, android.R.attr.colorControlNormal).getDefaultColor());
    // Because background points at the theme's edit-text background,
    // DrawableResourceManager.getTintList gives the field an internal tint; the printed default
    // colour is its colorControlNormal row.
    AttributeSet attrs = Robolectric.buildAttributeSet()
      .addAttribute(android.R.attr.background, "?android:attr/editTextBackground")
      .addAttribute(android.R.attr.fontFamily, "serif")
      .addAttribute(android.R.attr.textFontWeight, "700")
      .addAttribute(android.R.attr.drawableLeft, "@android:drawable/ic_media_play")
      .addAttribute(android.R.attr.drawableTint, "#ff0000ff")
      .build();
    System.out.println("SearchField from background=?android:attr/editTextBackground, fontFamily=serif,"
      + " textFontWeight=700, drawableLeft=ic_media_play, drawableTint=#ff0000ff");
    SearchField field = new SearchField(activity, attrs);
    activity.setContentView(field);
    System.out.printf("   internal background tint %08x (colorControlNormal)%n",
      field.backgroundHelper.internalTint.tintList.getDefaultColor());
    field.setSupportBackgroundTintList(ColorStateList.valueOf(Color.RED));
    field.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    // Color.RED prints as ffff0000 in the %08x format.
    System.out.printf("   support tint set: %08x %s%n", field.getSupportBackgroundTintList().getDefaultColor(),
      field.getSupportBackgroundTintMode());
    shadowOf(Looper.getMainLooper()).idle();
    // The font should read serif with weight 700, as the widget's test expects, and the drawable's
    // filter ff0000ff, in the SRC_IN mode TintManager uses when no drawableTintMode is given.
    System.out.println("font " + shadowOf(field.getTypeface()).getFontDescription().getFamilyName() + " weight "
      + shadowOf(field.getTypeface()).getFontDescription().getStyle() + "; drawableLeft tinted "
      + Integer.toHexString(((PorterDuffColorFilter) field.getCompoundDrawables()[0].getColorFilter()).getColor()));
    DispatchTarget target = new DispatchTarget() {
      public void dispatch(boolean value) {
        System.out.println("DispatchRunnable mode 0: dispatch(" + value + ")");
      }

      public void dispatchDefault() {
        System.out.println("DispatchRunnable mode 1: dispatchDefault()");
      }
    };
    // Mode 0 gives dispatch(false), the same result dispatchRunnableByMode in the widget test
    // checks.
    new DispatchRunnable(target, 0).run();
    new DispatchRunnable(target, 1).run();
  }
}
