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
import au.com.dravovia.myomaps.network.StringUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Draws tracks, waypoints, image overlays and course controls onto a GoogleMap, and keeps the
 * overlays it adds.
 */
public final class MapOverlayManager
{

    public GoogleMap map;
    public ArrayList<Polyline> groundOverlayOptionsList;
    public ArrayList<GroundOverlayOptions> imageOverlays;
    public ArrayList<GroundOverlayOptions> groundOverlays;
    public boolean showStartMarkers;
    public final List<LocationSnapshot> waypointMarkers;
    public final BlockingQueue<LocationSnapshot>  pendingWaypoints;
    public final List<Waypoint> waypoints;
    public ArrayList<GroundOverlay> overlays;
    public ArrayList<GroundOverlay> markers;
    private GroundOverlay mapOverlay;
    MapCourseLoader course;
    ArrayList<Marker> labelMarkers;
    final Context context;
    boolean isCourseView;
    private boolean centredOnTrack;
    private boolean centredOnImages;
    boolean markersDrawn;
    String mode;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public MapOverlayManager(Context context1, boolean flag)
    {
        markersDrawn = false;
        labelMarkers = new ArrayList();
        mode = "SINGLE";
        showStartMarkers = true;
        markers = new ArrayList();
        overlays = new ArrayList();
        preferenceListener = new TrackColorModeListener(this);
        context = context1;
        isCourseView = flag;
        waypoints = new ArrayList();
        waypointMarkers = new ArrayList(1024);
        // A fair queue of up to 10000 snapshots; new locations wait here until draw moves them
        // into waypointMarkers.
        pendingWaypoints = new ArrayBlockingQueue(10000, true);
        context1.getSharedPreferences("SettingsActivity", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
        // Calling the listener once with nulls applies the current preferences right away.
        preferenceListener.onSharedPreferenceChanged(null, null);
    }

    public final void draw(GoogleMap googleMap, ArrayList<Polyline> arraylist, boolean flag)
    {
        if(googleMap == null)
            return;
        map = googleMap;
        groundOverlayOptionsList = arraylist;
        map.setOnCameraChangeListener(new MapZoomListener(this));
        // The lock covers draining and drawing, so the marker list cannot change while a track is
        // drawn from it.
        synchronized(waypointMarkers) {
        	int i = pendingWaypoints.drainTo(waypointMarkers);
            boolean flag1;
            if(flag || course.isColorEnabled())
                flag1 = true;
            else
                flag1 = false;
            // When no full redraw is needed, only the newly drained points are drawn, starting at
            // index size - i.
            if(!flag1) {
                if(i != 0)
                {
                    int j = waypointMarkers.size();
                    course.drawSegments(map, arraylist, j - i, waypointMarkers);
                }
            } else {
            	
                GoogleMap currentMap = map;
                currentMap.clear();
                labelMarkers.clear();
                markers.clear();
                overlays.clear();
                // After the map is cleared, the previous options list is emptied so it does not
                // hold entries for removed shapes.
                arraylist.clear();
                if(MyOMapsApplication.selectedIndex == 1)
                {
                    course.drawSegments(map, arraylist, 0, waypointMarkers);
                    currentMap = map;
                    if(showStartMarkers)
                    {
                        // Goes backward to put the red dot on the most recent snapshot with a fix.
                        for(int l = waypointMarkers.size() - 1; l >= 0; l--)
                        {
                            LocationSnapshot locationsnapshot = waypointMarkers.get(l);
                            if(locationsnapshot.hasFix)
                            {
                                MarkerOptions markeroptions2 = new MarkerOptions();
                                markeroptions2.position = locationsnapshot.latLng;
                                MarkerOptions markeroptions3 = markeroptions2.anchor(0.5208333F, 0.9375F);
                                markeroptions3.draggable = false;
                                markeroptions3.visible = true;
                                markeroptions3.icon = BitmapDescriptorFactory.fromResource(R.drawable.red_dot);
                                currentMap.addMarker(markeroptions3);
                                break;
                            }
                        }

                    }
                    int k = 0;
                    // Goes forward to put the green dot on the earliest snapshot with a fix.
                    do
                    {
                        if(waypointMarkers == null || k >= waypointMarkers.size())
                            break;
                        LocationSnapshot locationsnapshot = waypointMarkers.get(k);
                        if(locationsnapshot.hasFix)
                        {
                            MarkerOptions markeroptions4 = new MarkerOptions();
                            markeroptions4.position = locationsnapshot.latLng;
                            MarkerOptions markeroptions5 = markeroptions4.anchor(0.5208333F, 0.9375F);
                            markeroptions5.draggable = false;
                            markeroptions5.visible = true;
                            markeroptions5.icon = BitmapDescriptorFactory.fromResource(R.drawable.green_dot);
                            currentMap.addMarker(markeroptions5);
                            break;
                        }
                        k++;
                    } while(true);
                    synchronized(waypoints)
                    {
                        for(Waypoint waypoint : waypoints)
                        {
                            Location location = waypoint.location;
                            double d = location.getLatitude();
                            double d1 = location.getLongitude();
                            LatLng latlng = new LatLng(d, d1);
                            // Type 1 gets the yellow pin; every other type gets the blue pin.
                            int iconResId = waypoint.type == 1 ? R.drawable.yellow_pushpin : R.drawable.blue_pushpin;
                            MarkerOptions markeroptions = new MarkerOptions();
                            markeroptions.position = latlng;
                            MarkerOptions markeroptions1 = markeroptions.anchor(0.27083334F, 0.8958333F);
                            markeroptions1.draggable = false;
                            markeroptions1.visible = true;
                            markeroptions1.icon = BitmapDescriptorFactory.fromResource(iconResId);
                            markeroptions1.title = String.valueOf(waypoint.id);
                            currentMap.addMarker(markeroptions1);
                        }
                    }
                }
                PolylineOptions polylineoptions;
                	if(!"".equals(TrackListActivity.overlayImagePath))
                	{
                		double lat = TrackListActivity.overlayLatitude;
                        double lon = TrackListActivity.overlayLongitude;
                        LatLng position = new LatLng(lat, lon);
                        GoogleMap maps = map;
         	            float zoom = 11f;
         	            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom);
         	            maps.moveCamera(cameraUpdate);
         	            
                		BitmapFactory.Options options = new BitmapFactory.Options();
                         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                         Bitmap bitmap;
                         BitmapDescriptor descriptor;
                         try {
                            bitmap = BitmapFactory.decodeFile(TrackListActivity.overlayImagePath, options);
                            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap); 
                         }  catch (OutOfMemoryError e) { 
                             // On running out of memory, the image is decoded again at half the
                             // width and height.
                             options.inSampleSize = 2; 
                             bitmap = BitmapFactory.decodeFile(TrackListActivity.overlayImagePath, options); 
                             descriptor = BitmapDescriptorFactory.fromBitmap(bitmap); 
                         }
                         GoogleMap maps1 = map;
                         GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
                         groundOverlayOptions.image = descriptor;
                         float f = TrackListActivity.overlayAnchorU;
                         float f1 = TrackListActivity.overlayAnchorV;
                         groundOverlayOptions.anchorU = f;
                         groundOverlayOptions.anchorV = f1;
                         GroundOverlayOptions groundOverlayOptions1 = groundOverlayOptions.bearing(TrackListActivity.overlayBearing);
                         float f2 = TrackListActivity.overlayWidth;
                         float f3 = TrackListActivity.overlayHeight;
                         // These checks apply the same rules as the ground overlay position
                         // setter: bounds not already set, a location given, and a width and
                         // height that are not negative.
                         Preconditions.checkState(groundOverlayOptions1.bounds == null, "Position has already been set using positionFromBounds");
                         boolean flag2;
                         if(position != null)
                             flag2 = true;
                         else
                             flag2 = false;
                         Preconditions.checkArgument(flag2, "Location must be specified");
                         boolean flag3;
                         if(f2 >= 0.0F)
                             flag3 = true;
                         else
                             flag3 = false;
                         Preconditions.checkArgument(flag3, "Width must be non-negative");
                         if(f3 >= 0.0F)
                             flag2 = true;
                         else
                             flag2 = false;
                         Preconditions.checkArgument(flag2, "Height must be non-negative");
                         groundOverlayOptions1.location = position;
                         groundOverlayOptions1.width = f2;
                         groundOverlayOptions1.height = f3;
                         GroundOverlay groundOverlay = maps1.addGroundOverlay(groundOverlayOptions1);
                         mapOverlay = groundOverlay;
                         groundOverlay = mapOverlay;
                         f2 = TrackListActivity.overlayTransparency;
                         try {
                             groundOverlay.delegate.setTransparency(f2);
                         }
                         catch(RemoteException remoteexception)
                         {
                             throw new RuntimeRemoteException(remoteexception);
                         }
                		
                	}
                	
                	groundOverlays = TrackListActivity.groundOverlays;

                	CameraUpdate cameraUpdate;

                	// The camera is centred only once, on the first ground overlay, and only while
                	// no image overlays are loaded.
                	for (int i1 = 0; (groundOverlays != null) && (i1 < groundOverlays.size()); i1++) {
                		
                		if ((i1 == 0) && (!centredOnTrack) && (imageOverlays == null)) {
                			centredOnTrack = true;
                			
             		        LatLng latlng1 = groundOverlays.get(i1).bounds.southwest; 
             		        LatLng latlng2 = groundOverlays.get(i1).bounds.northeast;
             		        double maxLat = Math.max(latlng2.latitude, latlng1.latitude);
             		        double minLat = Math.min(latlng2.latitude, latlng1.latitude);
             		        // Centre of the bounds, e.g. latitudes -33 and -34 give -33.5.
             		        double centreLat = (maxLat + minLat) / 2d;
             		        double maxLng = Math.max(latlng2.longitude, latlng1.longitude);
             		        double minLng = Math.min(latlng2.longitude, latlng1.longitude);
             		        double centreLng = (maxLng + minLng) / 2d;
             		        LatLng map_center = new LatLng(centreLat, centreLng);
             		        float defaultZoom = 13f;
             		        cameraUpdate = CameraUpdateFactory.newLatLngZoom(map_center, defaultZoom);
             		        map.moveCamera(cameraUpdate);
         			}
         			markers.add(map.addGroundOverlay(groundOverlays.get(i1)));
         		}
                	

         		// centredOnImages makes this happen once, so later redraws do not move the camera.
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
        			LatLng latlng = new LatLng(centreLat, centreLng);
        			float f = 6f;
        			cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, f);
        			map.moveCamera(cameraUpdate);
        		}

        		for (int i1 = 0; (imageOverlays != null) && (i1 < imageOverlays.size()); i1++) {
    				try{
    				overlays.add(map.addGroundOverlay(imageOverlays.get(i1)));
    				} catch (IllegalArgumentException e) {
    	    			Toast.makeText(context, context.getString(R.string.adding_image_error_message), 1).show();
    	    		}
    			}

                if(!TrackListActivity.allControls && !isCourseView)
                {
               
                	// Draws one segment between each pair of consecutive controls, so n controls
                	// give n-1 lines.
                	for (int i1 = 0; (TrackListActivity.selectedControls != null) && (i1 < TrackListActivity.selectedControls.size() - 1); i1++){
                		
                		polylineoptions = new PolylineOptions();
                		MapControlPoint mapcontrolpoint = TrackListActivity.selectedControls.get(i1);
                	         double d2 = mapcontrolpoint.latitude;
                	         double d3 = mapcontrolpoint.longitude;
                	         LatLng latlng2 = new LatLng(d2, d3);
                		polylineoptions.add(latlng2);
                		mapcontrolpoint = TrackListActivity.selectedControls.get(i1+1);
                	         d2 = mapcontrolpoint.latitude;
                	         d3 = mapcontrolpoint.longitude;
                	         latlng2 = new LatLng(d2, d3);
                			polylineoptions.add(latlng2);
               
              			polylineoptions.zIndex = 5f;
              			GoogleMap maps7 = map;
              			float width2 = 4f;
              			int color2 = 0xffff00ff;
              			polylineoptions.width = width2;
              			polylineoptions.color = color2;
              			boolean geodesic2 = false;
              			polylineoptions.geodesic = geodesic2;
              			maps7.addPolyline(polylineoptions);
              		}
                }
                for (int i1 = 0; (!isCourseView) && (TrackListActivity.selectedControls != null) && (i1 < TrackListActivity.selectedControls.size()); i1++) {
      			MapControlPoint mapcontrolpoint = TrackListActivity.selectedControls.get(i1);
      		         double d2 = mapcontrolpoint.latitude;
      		         double d3 = mapcontrolpoint.longitude;
      		       LatLng latlng3 = new LatLng(d2, d3);
      			int iconResId;
      	
      			// The first control gets the start triangle and the last gets the finish symbol;
      			// with one control only the triangle appears.
      			if (i1 == 0) {
      				iconResId = R.drawable.start_triangle;
      			} else if (i1 == (TrackListActivity.selectedControls.size() - 1)) {
      				iconResId = R.drawable.finish_control;
      			} else {
      				iconResId = R.drawable.pink_dot;
      			}

      		
      			MarkerOptions markeroptions8 = new MarkerOptions();
      			markeroptions8.position = latlng3;
      			MarkerOptions markeroptions9 = markeroptions8.anchor(0.5F, 0.5F);
      			boolean b6 = false;
      			markeroptions9.draggable = b6;
       			markeroptions9.visible = true;
       			markeroptions9.icon = BitmapDescriptorFactory.fromResource(iconResId);
      			GoogleMap maps8 = map;
      			maps8.addMarker(markeroptions9);
      		}

      		for (int i1 = 0; (!isCourseView) && (TrackListActivity.additionalControls != null) && (i1 < TrackListActivity.additionalControls.size()); i1++) {
          			MapControlPoint mapcontrolpoint = TrackListActivity.additionalControls.get(i1);
          			
          		         double d2 = mapcontrolpoint.latitude;
          		         double d3 = mapcontrolpoint.longitude;
          		       LatLng latlng3 = new LatLng(d2, d3);
          			MarkerOptions markeroptions8 = new MarkerOptions();
          			markeroptions8.position = latlng3;
          			MarkerOptions markeroptions9 = markeroptions8.anchor(0.5208333F, 0.9375F);
          			boolean b6 = false;
          			markeroptions9.draggable = b6;
           			markeroptions9.visible = true;
          			markeroptions9.icon = BitmapDescriptorFactory.fromResource(R.drawable.blue_pushpin);
          			GoogleMap maps8 = map;
          			maps8.addMarker(markeroptions9);
          		}

              		if (!isCourseView) {
              		drawControlLabels(TrackListActivity.selectedControls);
              		drawControlLabels(TrackListActivity.additionalControls);
              		}
          
            }
        }
        
    }

    /**
     * Draws each control's text as a bitmap marker anchored at its right edge, so the text sits to
     * the left of the point.
     */
    final void drawControlLabels(ArrayList<MapControlPoint> controlPoints)
    {
    	 for (int i1 = 0; (controlPoints != null) && (i1 < controlPoints.size()); i1++) {
             
    		 MapControlPoint mapcontrolpoint = controlPoints.get(i1);
          	         double d2 = mapcontrolpoint.latitude;
          	         double d3 = mapcontrolpoint.longitude;
          	       LatLng latlng3 = new LatLng(d2, d3);
              String label;
      		// The notes are left out when they are empty or when all controls are shown.
      		if (StringUtils.isEmpty(mapcontrolpoint.notes) || TrackListActivity.allControls) {
      			label = mapcontrolpoint.label + "    ";
      		} else {
      			label = mapcontrolpoint.notes + " (" + mapcontrolpoint.label
      					+ ")    ";
      		}
      		android.graphics.Typeface tf;
      		Paint paint = new Paint();
      		paint.setTextSize(36);
      		float padding = 5;
      		// The baseline is one text size down, and a quarter more below it holds the descenders.
      		Bitmap b = Bitmap.createBitmap((int) (paint.measureText(label) + padding), (int) (paint.getTextSize() * 1.25f),
      				Bitmap.Config.ARGB_8888);
      		Canvas c = new Canvas(b);
      		int color3 = 0xffff00ff;
      		paint.setColor(color3);
      		int style2 = Typeface.BOLD;
      		tf = Typeface.create(Typeface.SANS_SERIF, style2);
      		paint.setTypeface(tf);
      		c.drawText(label, 0, paint.getTextSize(), paint);
      		double d = latlng3.latitude;
      		double d1 = latlng3.longitude;
      		MarkerOptions markerOptions2 = new MarkerOptions();
      		markerOptions2.position = new LatLng(d, d1);
      		MarkerOptions markerOptions3 = markerOptions2.anchor(1.0F, 0.5F);
      		markerOptions3.draggable = false;
      		markerOptions3.visible = true;
      		markerOptions3.icon = BitmapDescriptorFactory.fromBitmap(b);
      		GoogleMap map9 = map;
      		Marker label_marker = map9.addMarker(markerOptions3);
      		 labelMarkers.add(label_marker);
                 
              
          }
    }
    
}
