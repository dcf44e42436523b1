package au.com.dravovia.myomaps.stats;

/**
 * A circular buffer, useful for calculating
 * the average of "recent" values.
 * 
 */
public final class CircularBuffer {
  /**
   * Only slots 0..index-1 hold data until the first wrap. After that, every slot holds a value
   * from the current fill.
   */
  private final double[] buffer;
  private int index;
  /**
   * Set once the last slot is written and cleared only by reset(). average() and callers use it to
   * know the window has seen bufferSize values.
   */
  boolean full;
  
  /**
   * Rejects zero and negative sizes, so a size of 1 is allowed.
   */
  public CircularBuffer(int bufferSize) {
    if (bufferSize <= 0) {
      throw new IllegalArgumentException(
          "The buffer size must be greater than 1.");
    }
    buffer = new double[bufferSize];
    reset();
  }
  
  /**
   * Reset this circular buffer.
   */
  public final void reset() {
    index = 0;
    full = false;
  }
  
  /**
   * Get the average value stored in this circular buffer.
   *
   * @return the average value
   */
  public final double average() {
    // When not full, the filled slots are 0..index-1. For example, with size 25 after 3 adds, size
    // is 3.
    final int size = full ? buffer.length : index;
    if (size == 0) {
      // An empty buffer averages to 0, not NaN.
      return 0;
    } else {
      double total = 0.0;
      for (int i = 0; i < size; i++) {
        total += buffer[i];
      }
      return total / size;
    }
  }
  
  /**
   * Add a value to this circular buffer.
   *
   * @param value the value
   */
  public final void add(final double value) {
    // The wrap happens before writing, so index may equal buffer.length between calls.
    if (index == buffer.length) {
      index = 0;
    }
    buffer[index] = value;
    index++;
    if (index == buffer.length) {
      full = true;
    }
  }
  
  @Override
  public final String toString() {
    StringBuffer result = new StringBuffer();
    result.append("Full: ").append(full);
    result.append("\n");
    for (int i = 0; i < buffer.length; i++) {
      result.append(i == index ? "<<" : "[");
      result.append(buffer[i]);
      result.append(i == index ? ">> " : "] ");
    }
    return result.toString();
  }
}
