/*
 * An abstract class that adds no members to its superclass.
 */
package text.lines;

import com.google.android.gms.internal.auth.j_2;

public abstract class TextLinesBase extends j_2 {}
