package au.com.dravovia.myomaps.network;

import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.Comparator;

/**
 * Orders control points by ascending sortOrder; equal values compare as equal.
 */
public final class PunchOrderComparator implements Comparator {

  @Override
  public int compare(Object object1, Object object2) {
    final int GREATERTHAN = 1;
    final int LESSTHAN = -1;
    final int EQUALTO = 0;
    MapControlPoint s1 = (MapControlPoint) object1;
    MapControlPoint s2 = (MapControlPoint) object2;
    if (s1.sortOrder > s2.sortOrder) {
      return GREATERTHAN;
    } else if (s1.sortOrder < s2.sortOrder) {
      return LESSTHAN;
    } else {
      return EQUALTO;
    }
  }

}
