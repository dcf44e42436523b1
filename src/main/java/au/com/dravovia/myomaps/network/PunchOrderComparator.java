/*
 * Orders control points ascending by sortOrder, so sorting a list puts them in punch order; ties
 * compare equal and keep their relative order under Collections.sort.
 */
package au.com.dravovia.myomaps.network;

import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.Comparator;

public final class PunchOrderComparator implements Comparator<MapControlPoint> {

  @Override
  public int compare(MapControlPoint first, MapControlPoint second) {
    final int GREATERTHAN = 1;
    final int LESSTHAN = -1;
    final int EQUALTO = 0;
    if (first.sortOrder > second.sortOrder) {
      return GREATERTHAN;
    } else if (first.sortOrder < second.sortOrder) {
      return LESSTHAN;
    } else {
      return EQUALTO;
    }
  }

}
