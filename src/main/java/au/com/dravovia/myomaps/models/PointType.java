package au.com.dravovia.myomaps.models;

/**
 * Used to tell what type of point it is.
 */
public enum PointType {
    START_POINT,
    FINISH_POINT,
    NORMAL_POINT
}
