package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.Comparator;

/**
 * Orders control points by their sort order value.
 */
final class ControlPointDistanceComparator implements Comparator<MapControlPoint> {
    /**
     * Parent activity for the comparator.
     */
    private final RaceStatisticsTimeDetailsActivity activity;

    /**
     * Initialise the comparator with it's parent activity.
     *
     * @param activity Parent activity
     */
    ControlPointDistanceComparator(final RaceStatisticsTimeDetailsActivity activity) {
        super();
        // The activity is kept but not used in comparing.
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(final MapControlPoint cp1, final MapControlPoint cp2) {
        // Ascending by sortOrder; equal values compare as 0, so they stay in place in a stable
        // sort.
        return cp1.sortOrder > cp2.sortOrder ? 1 : (cp1.sortOrder < cp2.sortOrder ? -1 : 0);
    }

}
