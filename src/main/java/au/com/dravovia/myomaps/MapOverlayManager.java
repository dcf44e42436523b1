/*
 * Renders a track or course screen onto a GoogleMap: track segments with first and last fix
 * markers, waypoints, an optional single image overlay, ground and image overlays, course legs,
 * control markers and text labels. New track locations wait in pendingTrackPoints. draw moves them
 * into trackPoints under that list's lock, then either appends only the new segments or clears the
 * map and rebuilds every layer. Most inputs are read from static fields on TrackListActivity and
 * MyOMapsApplication. draw calls trackRenderer unconditionally, yet this class never assigns it,
 * so it must be set before the first draw.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.RemoteException;
import android.widget.Toast;

import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.track.MapCourseLoader;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.StringUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class MapOverlayManager
{

    /**
     * The last map passed to draw; drawControlLabels adds its markers here, so draw has to run
     * first.
     */
    public GoogleMap map;
    /**
     * The caller's list, cleared on each full redraw and extended by trackRenderer.
     */
    public ArrayList<Polyline> polylines;
    /**
     * Taken from TrackListActivity on the first pass where that list is non-empty; once set, it
     * also stops the ground-overlay centring.
     */
    public ArrayList<GroundOverlayOptions> imageOverlays;
    /**
     * Re-read from TrackListActivity on every full redraw.
     */
    public ArrayList<GroundOverlayOptions> groundOverlays;
    /**
     * When false, only the red marker on the last fixed track point is skipped; the green marker
     * on the first fixed point is still drawn.
     */
    public boolean showStartMarkers;
    /**
     * Also serves as the lock that guards both the drain and the rendering in draw.
     */
    public final List<LocationSnapshot> trackPoints;
    public final BlockingQueue<LocationSnapshot>  pendingTrackPoints;
    public final List<Waypoint> waypoints;
    /**
     * Holds the handles added from imageOverlays, while markers holds those added from
     * groundOverlays; a full redraw empties both.
     */
    public ArrayList<GroundOverlay> overlays;
    public ArrayList<GroundOverlay> markers;
    /**
     * Handle for the single image overlay, used to set its transparency.
     */
    private GroundOverlay mapOverlay;
    MapCourseLoader trackRenderer;
    /**
     * Text label markers added by drawControlLabels.
     */
    ArrayList<Marker> labelMarkers;
    final Context context;
    /**
     * When true, course legs, control markers, additional controls and labels are all left out.
     */
    boolean isCourseView;
    /**
     * Centring on the first ground overlay happens at most once per manager, and only while
     * imageOverlays is still null.
     */
    private boolean centredOnTrack;
    /**
     * Centring on the image overlays at zoom 6 also happens at most once per manager.
     */
    private boolean centredOnImages;
    boolean markersDrawn;
    String mode;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only by weak reference;
     * without it the listener could be garbage collected.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public MapOverlayManager(Context context, boolean isCourseView)
    {
        markersDrawn = false;
        labelMarkers = new ArrayList();
        mode = "SINGLE";
        showStartMarkers = true;
        markers = new ArrayList();
        overlays = new ArrayList();
        preferenceListener = new TrackColorModeListener(this);
        this.context = context;
        this.isCourseView = isCourseView;
        waypoints = new ArrayList();
        trackPoints = new ArrayList(1024);
        // A fair queue of up to 10000 snapshots; new locations wait here until draw moves them
        // into trackPoints.
        pendingTrackPoints = new ArrayBlockingQueue(10000, true);
        context.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceListener);
        // Calling the listener with null arguments applies the current settings at once instead of
        // waiting for the first change.
        preferenceListener.onSharedPreferenceChanged(null, null);
    }

    public final void draw(GoogleMap googleMap, ArrayList<Polyline> polylines, boolean forceRedraw)
    {
        // A null map returns straight away, leaving the queue and all state untouched.
        if(googleMap == null)
            return;
        map = googleMap;
        this.polylines = polylines;
        // Each call installs a new MapZoomListener, replacing the previous camera listener.
        map.setOnCameraChangeListener(new MapZoomListener(this));
        synchronized(trackPoints) {
        	// drainTo moves every queued snapshot in arrival order and returns the count. For
        	// example, 100 stored points plus 3 drained give size 103, so drawing resumes at index
        	// 100.
        	int drained = pendingTrackPoints.drainTo(trackPoints);
            // A full rebuild happens when the caller forces it or whenever trackRenderer reports
            // color enabled, so in that mode every call clears and redraws the whole map.
            boolean redraw = forceRedraw || trackRenderer.isColorEnabled();
            // When no full redraw is needed, only the newly drained points are drawn, starting at
            // index size - drained.
            if(!redraw) {
                if(drained != 0)
                {
                    trackRenderer.drawSegments(map, polylines, trackPoints.size() - drained, trackPoints);
                }
            } else {
            	
                // map.clear removes all markers, overlays and polylines from the map, so the
                // handle lists are emptied to match.
                map.clear();
                labelMarkers.clear();
                markers.clear();
                overlays.clear();
                polylines.clear();
                // The track, its markers and the waypoints are drawn only when selectedIndex is 1;
                // the overlays and controls below are drawn on every full redraw.
                if(MyOMapsApplication.selectedIndex == 1)
                {
                    trackRenderer.drawSegments(map, polylines, 0, trackPoints);
                    if(showStartMarkers)
                    {
                        // Scans backwards for the last snapshot with a fix and marks it red,
                        // skipping points without a fix.
                        for(int index = trackPoints.size() - 1; index >= 0; index--)
                        {
                            LocationSnapshot snapshot = trackPoints.get(index);
                            if(snapshot.hasFix)
                            {
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position = snapshot.latLng;
                                markerOptions.anchor(0.5208333F, 0.9375F);
                                markerOptions.draggable = false;
                                markerOptions.visible = true;
                                markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.red_dot);
                                map.addMarker(markerOptions);
                                break;
                            }
                        }

                    }
                    // Scans forwards for the first snapshot with a fix and marks it green; with no
                    // fixed point at all, neither marker appears.
                    int index = 0;
                    do
                    {
                        if(trackPoints == null || index >= trackPoints.size())
                            break;
                        LocationSnapshot snapshot = trackPoints.get(index);
                        if(snapshot.hasFix)
                        {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position = snapshot.latLng;
                            markerOptions.anchor(0.5208333F, 0.9375F);
                            markerOptions.draggable = false;
                            markerOptions.visible = true;
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.green_dot);
                            map.addMarker(markerOptions);
                            break;
                        }
                        index++;
                    } while(true);
                    // Locked on waypoints while iterating. Type 1 gets a yellow pin and any other
                    // type a blue one, titled with the waypoint id.
                    synchronized(waypoints)
                    {
                        for(Waypoint waypoint : waypoints)
                        {
                            Location location = waypoint.location;
                            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                            int iconResId = waypoint.type == 1 ? R.drawable.yellow_pushpin : R.drawable.blue_pushpin;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position = latlng;
                            markerOptions.anchor(0.27083334F, 0.8958333F);
                            markerOptions.draggable = false;
                            markerOptions.visible = true;
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(iconResId);
                            markerOptions.title = String.valueOf(waypoint.id);
                            map.addMarker(markerOptions);
                        }
                    }
                }
                	// An empty overlayImagePath means there is no single image overlay; otherwise
                	// the camera jumps to its location at zoom 11.
                	if(!"".equals(TrackListActivity.overlayImagePath))
                	{
                        LatLng position = new LatLng(TrackListActivity.overlayLatitude, TrackListActivity.overlayLongitude);
         	            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 11f));
         	            
                		BitmapFactory.Options options = new BitmapFactory.Options();
                         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                         Bitmap bitmap;
                         BitmapDescriptor descriptor;
                         try {
                            bitmap = BitmapFactory.decodeFile(TrackListActivity.overlayImagePath, options);
                            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap); 
                         }  catch (OutOfMemoryError e) { 
                             options.inSampleSize = 2; 
                             bitmap = BitmapFactory.decodeFile(TrackListActivity.overlayImagePath, options); 
                             descriptor = BitmapDescriptorFactory.fromBitmap(bitmap); 
                         }
                         GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                         groundOverlayOptions.image = descriptor;
                         groundOverlayOptions.anchorU = TrackListActivity.overlayAnchorU;
                         groundOverlayOptions.anchorV = TrackListActivity.overlayAnchorV;
                         groundOverlayOptions.bearing(TrackListActivity.overlayBearing);
                         float width = TrackListActivity.overlayWidth;
                         float height = TrackListActivity.overlayHeight;
                         // Location, width and height are written straight to the fields after
                         // these checks; a negative width or height throws
                         // IllegalArgumentException.
                         Preconditions.checkState(groundOverlayOptions.bounds == null, "Position has already been set using positionFromBounds");
                         Preconditions.checkArgument(position != null, "Location must be specified");
                         Preconditions.checkArgument(width >= 0.0F, "Width must be non-negative");
                         Preconditions.checkArgument(height >= 0.0F, "Height must be non-negative");
                         groundOverlayOptions.location = position;
                         groundOverlayOptions.width = width;
                         groundOverlayOptions.height = height;
                         mapOverlay = map.addGroundOverlay(groundOverlayOptions);
                         try {
                             // Transparency is set through the overlay's delegate, and its
                             // RemoteException is rethrown unchecked as RuntimeRemoteException.
                             mapOverlay.delegate.setTransparency(TrackListActivity.overlayTransparency);
                         }
                         catch(RemoteException e)
                         {
                             throw new RuntimeRemoteException(e);
                         }
                		
                	}
                	
                	groundOverlays = TrackListActivity.groundOverlays;

                	for (int index = 0; (groundOverlays != null) && (index < groundOverlays.size()); index++) {
                		
                		// Centres on the midpoint of the first ground overlay's bounds at zoom 13;
                		// for example, latitudes -33.9 and -33.7 give -33.8.
                		if ((index == 0) && (!centredOnTrack) && (imageOverlays == null)) {
                			centredOnTrack = true;
                			
             		        LatLng latlng1 = groundOverlays.get(index).bounds.southwest; 
             		        LatLng latlng2 = groundOverlays.get(index).bounds.northeast;
             		        double maxLat = Math.max(latlng2.latitude, latlng1.latitude);
             		        double minLat = Math.min(latlng2.latitude, latlng1.latitude);
             		        double centreLat = (maxLat + minLat) / 2d;
             		        double maxLng = Math.max(latlng2.longitude, latlng1.longitude);
             		        double minLng = Math.min(latlng2.longitude, latlng1.longitude);
             		        double centreLng = (maxLng + minLng) / 2d;
             		        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centreLat, centreLng), 13f));
         			}
         			markers.add(map.addGroundOverlay(groundOverlays.get(index)));
         		}
                	

         		// Only this first non-empty pass assigns imageOverlays, so a later replacement of
         		// the TrackListActivity list is not picked up.
         		if ((TrackListActivity.imageOverlays != null) && (TrackListActivity.imageOverlays.size() > 0) &&(!centredOnImages)) {
        			centredOnImages = true;
        			imageOverlays = TrackListActivity.imageOverlays;

        			LatLng latlng1 = imageOverlays.get(0).bounds.southwest;
        			LatLng latlng2 = imageOverlays.get(0).bounds.northeast;
        			double maxLat = Math.max(latlng2.latitude, latlng1.latitude);
        		    double minLat = Math.min(latlng2.latitude, latlng1.latitude);
        			double centreLat = (maxLat + minLat) / 2d;
        			double maxLng = Math.max(latlng2.longitude, latlng1.longitude);
        			double minLng = Math.min(latlng2.longitude, latlng1.longitude);
        			double centreLng = (maxLng + minLng) / 2d;
        			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centreLat, centreLng), 6f));
        		}

        		// An overlay that the map rejects with IllegalArgumentException is skipped with a
        		// toast, and the rest are still added.
        		for (int index = 0; (imageOverlays != null) && (index < imageOverlays.size()); index++) {
    				try{
    				overlays.add(map.addGroundOverlay(imageOverlays.get(index)));
    				} catch (IllegalArgumentException e) {
    	    			Toast.makeText(context, context.getString(R.string.adding_image_error_message), Toast.LENGTH_LONG).show();
    	    		}
    			}

                if(!TrackListActivity.allControls && !isCourseView)
                {
               
                	// Each consecutive pair of selected controls gets one magenta line at z-index
                	// 5, so n controls give n - 1 legs.
                	for (int index = 0; (TrackListActivity.selectedControls != null) && (index < TrackListActivity.selectedControls.size() - 1); index++){
                		
                		PolylineOptions polylineOptions = new PolylineOptions();
                		MapControlPoint controlPoint = TrackListActivity.selectedControls.get(index);
                		polylineOptions.add(new LatLng(controlPoint.latitude, controlPoint.longitude));
                		controlPoint = TrackListActivity.selectedControls.get(index + 1);
                		polylineOptions.add(new LatLng(controlPoint.latitude, controlPoint.longitude));
               
              			polylineOptions.zIndex = 5f;
              			polylineOptions.width = 4f;
              			polylineOptions.color = 0xffff00ff;
              			polylineOptions.geodesic = false;
              			map.addPolyline(polylineOptions);
              		}
                }
                for (int index = 0; (!isCourseView) && (TrackListActivity.selectedControls != null) && (index < TrackListActivity.selectedControls.size()); index++) {
      			MapControlPoint controlPoint = TrackListActivity.selectedControls.get(index);
      			int iconResId;
      	
      			// The first control gets the start triangle, the last the finish icon and the rest
      			// pink dots; a single control gets only the start triangle.
      			if (index == 0) {
      				iconResId = R.drawable.start_triangle;
      			} else if (index == (TrackListActivity.selectedControls.size() - 1)) {
      				iconResId = R.drawable.finish_control;
      			} else {
      				iconResId = R.drawable.pink_dot;
      			}

      		
      			MarkerOptions markerOptions = new MarkerOptions();
      			markerOptions.position = new LatLng(controlPoint.latitude, controlPoint.longitude);
      			markerOptions.anchor(0.5F, 0.5F);
      			markerOptions.draggable = false;
       			markerOptions.visible = true;
       			markerOptions.icon = BitmapDescriptorFactory.fromResource(iconResId);
      			map.addMarker(markerOptions);
      		}

      		// Additional controls get blue pushpins but no legs.
      		for (int index = 0; (!isCourseView) && (TrackListActivity.additionalControls != null) && (index < TrackListActivity.additionalControls.size()); index++) {
          			MapControlPoint controlPoint = TrackListActivity.additionalControls.get(index);
          			
          			MarkerOptions markerOptions = new MarkerOptions();
          			markerOptions.position = new LatLng(controlPoint.latitude, controlPoint.longitude);
          			markerOptions.anchor(0.5208333F, 0.9375F);
          			markerOptions.draggable = false;
           			markerOptions.visible = true;
          			markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.blue_pushpin);
          			map.addMarker(markerOptions);
          		}

              		if (!isCourseView) {
              		// Labels are drawn last, so they are added after the control markers.
              		drawControlLabels(TrackListActivity.selectedControls);
              		drawControlLabels(TrackListActivity.additionalControls);
              		}
          
            }
        }
        
    }

    /**
     * Draws each control's text as a bitmap marker anchored at its right-middle edge, so the text
     * sits left of the point. A null list draws nothing, and the markers go on the map from the
     * last draw call.
     */
    final void drawControlLabels(ArrayList<MapControlPoint> controlPoints)
    {
    	 for (int index = 0; (controlPoints != null) && (index < controlPoints.size()); index++) {
             
    		 MapControlPoint controlPoint = controlPoints.get(index);
              String label;
      		// Notes are shown with the label in brackets unless the notes are empty or all
      		// controls are shown; for example, notes Bridge and label 5 give "Bridge (5)" followed
      		// by four spaces. The trailing spaces widen the bitmap, so the text ends short of the
      		// anchor point.
      		if (StringUtils.isEmpty(controlPoint.notes) || TrackListActivity.allControls) {
      			label = controlPoint.label + "    ";
      		} else {
      			label = controlPoint.notes + " (" + controlPoint.label
      					+ ")    ";
      		}
      		Paint paint = new Paint();
      		paint.setTextSize(36);
      		float padding = 5;
      		// The baseline is one text size down, and a quarter more below it holds the descenders.
      		Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(label) + padding), (int) (paint.getTextSize() * 1.25f),
      				Bitmap.Config.ARGB_8888);
      		Canvas canvas = new Canvas(bitmap);
      		paint.setColor(0xffff00ff);
      		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
      		canvas.drawText(label, 0, paint.getTextSize(), paint);
      		MarkerOptions markerOptions = new MarkerOptions();
      		markerOptions.position = new LatLng(controlPoint.latitude, controlPoint.longitude);
      		markerOptions.anchor(1.0F, 0.5F);
      		markerOptions.draggable = false;
      		markerOptions.visible = true;
      		markerOptions.icon = BitmapDescriptorFactory.fromBitmap(bitmap);
      		 // Each label marker is kept in labelMarkers, which a full redraw clears.
      		 labelMarkers.add(map.addMarker(markerOptions));
                 
              
          }
    }
    
}
