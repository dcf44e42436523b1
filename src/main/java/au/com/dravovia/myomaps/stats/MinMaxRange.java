package au.com.dravovia.myomaps.stats;

/**
 * Class to keep track of minimum and maximum values.
 */
public final class MinMaxRange {
  public MinMaxRange() {
    reset();
  }

  /**
   * Starts at +infinity, so the first update() always replaces it.
   */
  public double min; 
  public double max;

  public final void reset() {
    // The infinities make the first update() set both min and max and return true. isValid() stays
    // false until then.
    min = Double.POSITIVE_INFINITY;
    max = Double.NEGATIVE_INFINITY;
  }

  /**
   * Update the min/max from the value.
   * Return true if the min/max changed as a side effect.
   *
   * @param value the new value
   * @return if the min/max changed
   */
  public final boolean update(double value) {
    boolean result = false;

    // A NaN value fails both comparisons, so it never changes min or max.
    if (value < min) {
      min = value;
      result = true;
    }
    if (value > max) {
      max = value;
      result = true;
    }
    return result;
  }
  
  /**
   * Set the min and max.
   *
   * @param min the minimum
   * @param max the maximum
   */
  public final void set(double min, double max) {
    this.min = min;
    this.max = max;
  }

  /**
   * Check if the min/max has valid values.
   *
   * @return true if min/max are valid numbers.
   */
  public final boolean isValid() {
    // Values loaded through set() count as valid unless they are exactly the reset infinities.
    return (min != Double.POSITIVE_INFINITY) && (max != Double.NEGATIVE_INFINITY);
  }
  
  @Override
  public final String toString() {
    return "Min: " + min + " Max: " + max;
  }
}
