/*
 * Splits a string into lines lazily, treating \n, \r and \r\n as breaks and leaving them out of
 * each line. hasNext finds the next break after position and caches it in lineEnd and lineBreak.
 * next returns the cached line and moves position past the break. A text ending in a break yields
 * a final empty line, and an empty text yields one empty line.
 */
package text.lines;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineIterator implements Iterator, KMappedMarker {

  public final String text;
  // 0: next line not computed yet, 1: next line ready, 2: no more lines
  public int state;
  public int position;
  public int lineEnd;
  /**
   * Length of the break after the cached line: 1, or 2 for \r\n. It is -1 when the line runs to
   * the end of the text, which marks the last line. It starts at 0, so the first hasNext scans.
   */
  public int lineBreak;

  /**
   * Creates an iterator for iterating the lines of the given string.
   */
  public LineIterator(String text) {
    this.text = text;
  }

  @Override
  public final boolean hasNext() {
    switch (this.state) {
      case 0:
        break;
      case 1:
        return true;
      default:
        return false;
    }
    if (this.lineBreak < 0) {
      this.state = 2;
      return false;
    }
    int eolIdx = text.length();
    int eolLen = -1;
    for (int i = this.position; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') {
        eolIdx = i;
        eolLen = 1;
        // \r\n counts as one break of length 2, so no empty line appears between the two
        // characters.
        if ((c == '\r') && (i + 1 < text.length()) && text.charAt(i + 1) == '\n') {
          eolLen = 2;
        }
        break;
      }
    }
    this.state = 1;
    this.lineBreak = eolLen;
    this.lineEnd = eolIdx;
    return true;
  }

  @Override
  public final Object next() {
    if (!this.hasNext()) {
      throw new NoSuchElementException();
    }
    this.state = 0;
    int eolIdx = this.lineEnd;
    int bolIdx = this.position;
    // For "ab\r\ncd", lineEnd is 2 and lineBreak is 2, so the next line starts at 4.
    this.position = eolIdx + this.lineBreak;
    return this.text.substring(bolIdx, eolIdx);
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
