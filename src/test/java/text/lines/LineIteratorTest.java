/*
 * Checks how LineIterator splits text: at \n, \r\n and a lone \r, with an empty last line after a
 * final break or for empty text, and with both next past the end and remove throwing.
 */
package text.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class LineIteratorTest {
  private static List<Object> lines(String text) {
    List<Object> lines = new ArrayList<>();
    new LineIterator(text).forEachRemaining(lines::add);
    return lines;
  }

  @Test
  public void splitsAtEachKindOfBreak() {
    assertEquals(Arrays.asList("a", "b", "c", "d"), lines("a\nb\r\nc\rd"));
    // "\n\r" counts as two breaks, not one, so an empty line lies between a and b.
    assertEquals(Arrays.asList("a", "", "b"), lines("a\n\rb"));
  }

  @Test
  public void endsWithAnEmptyLineAfterABreakOrForNoText() {
    assertEquals(Arrays.asList("a", ""), lines("a\r\n"));
    // Even empty text yields one line, the empty one.
    assertEquals(Arrays.asList(""), lines(""));
  }

  @Test
  public void nextPastTheEndAndRemoveThrow() {
    LineIterator iterator = new LineIterator("a");
    iterator.next();
    assertThrows(NoSuchElementException.class, iterator::next);
    assertThrows(UnsupportedOperationException.class, iterator::remove);
  }

  @Test
  public void callersExtendTextLinesBase() {
    assertNotNull(new TextLinesBase() {});
  }
}
