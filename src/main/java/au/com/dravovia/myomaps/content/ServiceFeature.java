package au.com.dravovia.myomaps.content;

/**
 * What a LocationCallback registers for.
 */
public enum ServiceFeature {
    /**
     * The only feature; LocationService.register takes the set but does not read it.
     */
    LOCATION
}
