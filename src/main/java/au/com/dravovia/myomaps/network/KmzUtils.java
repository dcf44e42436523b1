/*
 * Converts between KMZ archives and Maps ground overlays. extractKmz unpacks a KMZ into the app's
 * files directory and returns the path of its KML. parseOverlays reads that KML into
 * GroundOverlayOptions, and computeBounds reduces those overlays to a GeoBounds of corner points
 * and distances in metres. In the other direction, createKmz writes a doc.kml and one tile image
 * into a folder named after the image, then zips that folder. The tile name and folder constants
 * tie the written href to where the image is stored.
 */
package au.com.dravovia.myomaps.network;

import android.graphics.Bitmap;
import android.util.Log;

import au.com.dravovia.myomaps.MyOMapsApplication;
import au.com.dravovia.myomaps.models.GeoReferencedMap;
import au.com.dravovia.myomaps.models.GeoBounds;

import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Folder;
import com.ekito.simpleKML.model.GroundOverlay;
import com.ekito.simpleKML.model.Icon;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LatLonBox;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class KmzUtils {
	
	/**
	 * Together with tileDirName this forms the href "files/tile_0.<ext>", relative to the folder
	 * that holds doc.kml.
	 */
	private static String tilePrefix = "tile_";
	private static String tileDirName = "files";
	private static int overlayDrawOrder = 75;
	
	/**
	 * Returns the path of the last extracted entry whose name contains ".kml", or "" if there is
	 * none or an IOException occurs. Entries keep their relative names under the files directory
	 * and overwrite any earlier files with the same name.
	 */
	public static String extractKmz(String filePath)
	{
		String kmlPath = "";
		InputStream is;
		ZipInputStream zis;
		String dir = MyOMapsApplication.getInstance().getFilesDir().getAbsolutePath();

		try 
		{

			String filename;
			is = new FileInputStream(filePath);
			zis = new ZipInputStream(
					new BufferedInputStream(is));          
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;

			while ((ze = zis.getNextEntry()) != null) 
			{
				filename = ze.getName();

				// Entries whose resolved path falls outside the files directory, such as "../x",
				// are not written.
				if (!isInsideDir(dir, filename)) {
					zis.closeEntry();
					continue;
				}

				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					File fmd = new File(dir, filename);
					fmd.mkdirs();
					continue;
				}
				
				// Nested names like "files/tile_0.png" need their parent folder before the
				// FileOutputStream can open.
				if (filename.contains("/"))
				{
					File folder = new File(dir + "/" + filename).getParentFile();
					if (!folder.exists()) {
						folder.mkdirs();
					}
				}

				FileOutputStream fout = new FileOutputStream(dir + "/" + filename);
				
				while ((count = zis.read(buffer)) != -1) 
				{
					fout.write(buffer, 0, count);             
				}

				fout.close();               
				zis.closeEntry();
				// "doc.kml" matches. If several entries match, the last one wins.
				if (filename.contains(".kml"))
				{
					kmlPath = dir + "/" + filename;
				}
			}

			zis.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// An IOException discards any KML path already found, so callers see "" for a partly
			// read archive.
			kmlPath = "";
		}

		return kmlPath;
	}

	/**
	 * Canonical paths resolve ".." and links before the compare. The separator is appended so that
	 * base "/x/files" does not accept "/x/files2/a". A name that resolves to the directory itself,
	 * such as ".", returns false.
	 */
	private static boolean isInsideDir(String dir, String name) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(dir, name).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * Accepts three root shapes: a Folder of GroundOverlays, a Document of Folders of
	 * GroundOverlays, or a single GroundOverlay. It returns null if any overlay image fails to
	 * load, if a root overlay has no icon, or if any exception occurs. An empty list comes back
	 * for other root types.
	 */
	public static ArrayList<GroundOverlayOptions> parseOverlays(String path)
	{	
                Serializer serializer = new Serializer();

		ArrayList<GroundOverlayOptions> groundOverlayOptionsArray = 
				new ArrayList<GroundOverlayOptions>();
		InputStream in;
		try {
			in = new FileInputStream(path);
			Kml kml = serializer.read(in);
			in.close();

			//Check for a folder 
			Feature rootFeature = kml.getFeature();
			if (rootFeature instanceof Folder) 
			{
				Folder rootPlacemark = (Folder) rootFeature;
				List<Feature> features = rootPlacemark.getFeatureList();
				// The Maps library is initialised before overlay images are turned into bitmap
				// descriptors.
				MapsInitializer.initialize(MyOMapsApplication.getInstance());
				for(int i=0; i<features.size(); i++){
					Feature feature = features.get(i);
					if (feature instanceof GroundOverlay) 
					{
						GroundOverlay g0 = (GroundOverlay) feature;
						Icon icon = g0.getIcon();
						if (icon != null)
						{
							String imgPath = icon.getHref(); 
							LatLonBox latLonBox = g0.getLatLonBox();
							String south = latLonBox.getSouth();
							String west = latLonBox.getWest();
							String east = latLonBox.getEast();
							String north = latLonBox.getNorth();
							// A missing rotation counts as 0 degrees.
							float rotation = latLonBox.getRotation() == null ? 0 : latLonBox.getRotation();

							String parent = new File(path).getParent();
							// The href is resolved against the KML's folder. For example,
							// ".../Map/doc.kml" with "files/tile_0.png" gives
							// ".../Map/files/tile_0.png".
							String realPath =  parent + "/" + imgPath;

							BitmapDescriptor descriptor = OverlayImages.descriptorFor(realPath, 0.0);
							
							if (descriptor!=null)
							{
								// South-west and north-east corners; LatLngBounds rejects a south
								// above the north, and that exception ends in the null return.
								LatLng ll0 = new LatLng(Double.parseDouble(south), Double.parseDouble(west));
								LatLng ll1 = new LatLng(Double.parseDouble(north), Double.parseDouble(east));

								GroundOverlayOptions gOverlay = new GroundOverlayOptions();
								gOverlay.image = descriptor;
								gOverlay.positionFromBounds(new LatLngBounds(ll0, ll1));
								// KML rotation is counter-clockwise, while Maps bearing is
								// clockwise, hence the sign change.
								gOverlay.bearing(-rotation);
								groundOverlayOptionsArray.add(gOverlay);
							}
							else
							{
								// One overlay image that cannot be loaded discards every overlay
								// gathered so far.
								return null;
							}
						}
					}	    
				}
			}
			else if (rootFeature instanceof Document) 
			{
				Document rootPlacemark = (Document) rootFeature;
				List<Feature> features = rootPlacemark.getFeatureList();
				MapsInitializer.initialize(MyOMapsApplication.getInstance());
				for(int i=0; i<features.size(); i++){
					Feature feature = features.get(i);
					// Only overlays one level inside a Folder are read; GroundOverlays placed
					// directly in the Document are passed over.
					if (feature instanceof Folder) 
					{
						Folder fold = (Folder) feature;
						List<Feature> overlayFeatures = fold.getFeatureList();
						
						for (int j = 0; j < overlayFeatures.size(); j++)
						{
							feature = overlayFeatures.get(j);
							if (feature instanceof GroundOverlay) 
							{
								GroundOverlay g0 = (GroundOverlay) feature;
								Icon icon = g0.getIcon();
								if (icon != null)
								{
									String imgPath = icon.getHref(); 
									LatLonBox latLonBox = g0.getLatLonBox();
									String south = latLonBox.getSouth();
									String west = latLonBox.getWest();
									String east = latLonBox.getEast();
									String north = latLonBox.getNorth();
									float rotation = latLonBox.getRotation() == null ? 0 : latLonBox.getRotation();

									String parent = new File(path).getParent();
									String realPath =  parent + "/" + imgPath;

									BitmapDescriptor descriptor = OverlayImages.descriptorFor(realPath, 0.0);
									
									if (descriptor!=null)
									{
										LatLng ll0 = new LatLng(Double.parseDouble(south), Double.parseDouble(west));
										LatLng ll1 = new LatLng(Double.parseDouble(north), Double.parseDouble(east));

										GroundOverlayOptions gOverlay = new GroundOverlayOptions();
										gOverlay.image = descriptor;
										gOverlay.positionFromBounds(new LatLngBounds(ll0, ll1));
										gOverlay.bearing(-rotation);
										groundOverlayOptionsArray.add(gOverlay);
									}
									else
									{
										return null;
									}
								}
							}
						}
					}
				}
				
			}
			else if (rootFeature instanceof GroundOverlay)
			{
				MapsInitializer.initialize(MyOMapsApplication.getInstance());
				GroundOverlay g0 = (GroundOverlay) rootFeature;
				Icon icon = g0.getIcon();
				if (icon != null)
				{
					String imgPath = icon.getHref(); 
					LatLonBox latLonBox = g0.getLatLonBox();
					String south = latLonBox.getSouth();
					String west = latLonBox.getWest();
					String east = latLonBox.getEast();
					String north = latLonBox.getNorth();
					float rotation = 0;
					if (latLonBox.getRotation() != null)
						rotation = latLonBox.getRotation();

					String parent = new File(path).getParent();
					String realPath =  parent + "/" + imgPath;

					BitmapDescriptor descriptor = OverlayImages.descriptorFor(realPath, 0.0);
					if (descriptor!=null)
					{
						LatLng ll0 = new LatLng(Double.parseDouble(south), Double.parseDouble(west));
						LatLng ll1 = new LatLng(Double.parseDouble(north), Double.parseDouble(east));

						GroundOverlayOptions gOverlay = new GroundOverlayOptions();
						gOverlay.image = descriptor;
						gOverlay.positionFromBounds(new LatLngBounds(ll0, ll1));
						gOverlay.bearing(-rotation);
						groundOverlayOptionsArray.add(gOverlay);
					}
					else
					{
						return null;
					}
				}
				else
				{
					// Unlike the folder branches, which skip an overlay with no icon, a root
					// overlay without one fails the whole parse.
					return null;
				}
			}

		} catch (IOException e) {
			Log.e("ParseKMLFile",e.getMessage());
			return null;
		}
		catch (Exception e) {
			Log.e("ParseKMLFile",e.getMessage());
			return null;
		}

		return groundOverlayOptionsArray;
	}

	/**
	 * Zips the folder built by buildOverlayFiles into a sibling file named after the folder plus a
	 * timestamp, then returns that File.
	 */
	public static File createKmz(GeoReferencedMap route, String path) {
		File dirFile = buildOverlayFiles(route, path);
		// KMZ ZIP
		File outFile = null;

		ZipOutputStream zos = null;
		Date date = Calendar.getInstance().getTime(); 
		DateFormat dfDate;
		String dateNowStr = "";
		// The suffix is hour and minute, followed by year, day and month, so a folder ".../Map"
		// becomes ".../Map_HH:mm_yyyyddMM.kmz".
		dfDate = new SimpleDateFormat("_HH:mm_yyyyddMM", Locale.getDefault());
		if (date != null) {
			dateNowStr = dfDate.format(date);
		}
		outFile = new File(dirFile.getPath() + dateNowStr + ".kmz");
		zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(outFile));
			RemoteFiles.addFolderToZip(dirFile, dirFile, zos);
		} catch (Exception e) {
			// Errors are only printed, and outFile is returned either way.
			System.out.println(e);
		} finally {
			try {
				if (zos != null) {
					zos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return outFile;
	}
	
	/**
	 * Builds the folder layout that parseOverlays expects: doc.kml at the top and the image under
	 * files/tile_0. It returns the folder. "/sdcard/park.jpg" gives folder "park" and extension
	 * "jpg"; a name with no dot keeps the whole name and gets an empty extension.
	 */
	private static File buildOverlayFiles(GeoReferencedMap route, String path) {
		String[] parts = path.split("/");
		String filename = parts[parts.length - 1];

		int startExtension = filename.lastIndexOf(".") + 1;
		String dirName = filename.substring(0, startExtension > 0 ? startExtension - 1 : filename.length());
		String extension = startExtension > 0 ? filename.substring(startExtension) : "";
		// A turned image is written as PNG, so its tile is named so.
		if (route.imageRotation != 0) {
			extension = "png";
		}

		// mkdir creates one level only, directly inside the app's files directory.
		File folder = new File(MyOMapsApplication.getInstance().getFilesDir().getAbsoluteFile()+"/"+dirName);
		if (!folder.exists()) {
			folder.mkdir();
		}

		String mapDir = folder.getPath();

		try {
			// Our doc.kml file
			LatLonBox llb = new LatLonBox();
			llb.setNorth(route.north + "");
			llb.setSouth(route.south + "");
			llb.setEast(route.east + "");
			llb.setWest(route.west + "");
			// The rotation is stored negated, and parseOverlays negates it again. So a route
			// rotation of 30 is written as -30 and read back as bearing 30.
			llb.setRotation(-1 * ((float) route.rotation));

			Icon icon = null;
			icon = new Icon();
			icon.setHref(tileDirName + "/" + tilePrefix + 0 + "." + extension);

			GroundOverlay docRootOverlay = null;
			docRootOverlay = new GroundOverlay();
			docRootOverlay.setName(tilePrefix + 0 + "." + extension);
			docRootOverlay.setDrawOrder(overlayDrawOrder);
			docRootOverlay.setLatLonBox(llb);
			docRootOverlay.setIcon(icon);

			Folder rootFolder;
			rootFolder = new Folder();
			rootFolder.setName("");
			rootFolder.setFeatureList(new SingleFeatureList(docRootOverlay));

			Kml docKml;
			docKml = new Kml();
			docKml.setFeature(rootFolder);

			// This name contains ".kml", so extractKmz reports it after unpacking.
			File docFile = new File(mapDir + "/doc.kml");
			Serializer serializer = new Serializer();
			serializer.write(docKml, docFile);

		} catch (Exception e) {
			System.out.println(e);
		}

		// images directory
		String filesDirName = tileDirName;
		File filesDir = new File(folder + "/" + filesDirName);
		if (!filesDir.exists())
			filesDir.mkdirs();

		File imageFile = new File(filesDir.getPath() + "/" + tilePrefix + 0 + "." + extension);

		// An unrotated image is copied unchanged; a rotated one is re-encoded as PNG, where the
		// quality argument of 0 has no effect because PNG is lossless.
		if (route.imageRotation == 0) {
			RemoteFiles.copyFile(path, imageFile.getPath());
		} else {
			Bitmap rotatedBmp = OverlayImages.rotatedBitmap(path,
					route.imageRotation);

			try {
				imageFile.createNewFile();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				rotatedBmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
				byte[] bitmapdata = bos.toByteArray();

				// write the bytes in file
				FileOutputStream fos = new FileOutputStream(imageFile);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
				
		}
		return folder;
	}
	
	
	/**
	 * Runs two passes. The first fills the left fields, topLeft (the overlay's centre) and
	 * bottomLeft (south latitude, east longitude), plus two half-size distances. The second fills
	 * topRight (the centre again) and bottomRight (the north-east corner) with their own
	 * distances. Both passes set rotation to the negated bearing of the overlay they choose.
	 */
	public static GeoBounds computeBounds(ArrayList<GroundOverlayOptions> groundOverlays)
	{
		GeoBounds bounds = new GeoBounds();
		double minLat = Integer.MAX_VALUE;
		double maxLat = Integer.MIN_VALUE;
		double minLng = 0;
		double maxLng = Integer.MAX_VALUE;
		LatLng taSW,taNE, taNW, taH, taW, taNElatSW;
		double latDistW, latDistH;

    	for (int i=0; i< groundOverlays.size(); i++)
    	{
    		GroundOverlayOptions overlay = groundOverlays.get(i);
			LatLngBounds llb = overlay.bounds;
    		taSW = llb.southwest;
    		taNE = llb.northeast;
    		float angle = overlay.bearing;
    		// With a bearing below 180, the first overlay always qualifies because maxLat starts
    		// at Integer.MIN_VALUE, and a later one replaces it only if its south latitude is
    		// higher. With a bearing above 180, the overlay with the smallest east longitude wins.
    		// A bearing of exactly 180 matches neither case.
    		if (angle < 180)
				minLat = taSW.latitude;//south
    		else
    			minLng = taNE.longitude;//east
    		if (maxLat < taSW.latitude && angle < 180 ||  minLng < maxLng && angle > 180)
    		{
    			maxLat = taSW.latitude;
        		maxLng = taNE.longitude;
        		taNW = new LatLng((Math.max(taNE.latitude, taSW.latitude) + Math.min(taNE.latitude, taSW.latitude)) / 2, 
        				(Math.max(taNE.longitude, taSW.longitude) + Math.min(taNE.longitude, taSW.longitude)) / 2);
        		taNElatSW = new LatLng(taSW.latitude, taNE.longitude);
        		taW = new LatLng(taNW.latitude, taNE.longitude);
        		taH = new LatLng(taSW.latitude, taNW.longitude);
        		latDistW = GeoBounds.distanceMeters(taNElatSW, taW);
        		latDistH = GeoBounds.distanceMeters(taNElatSW, taH);
        		bounds.topLeft = taNW;
        		bounds.bottomLeft = taNElatSW;
        		bounds.rotation = -1 * groundOverlays.get(i).bearing;
        		// The course loader adds minLatitude across (x) and maxLatitude down (y): latDistH runs along the
        		// south edge, a half-width, and latDistW up the east edge, a half-height.
        		bounds.maxLatitude = latDistW;
        		bounds.minLatitude = latDistH;
    		}
    	}

    	double maxTestLat = Integer.MAX_VALUE;
    	double maxTestLng = Integer.MAX_VALUE;
    	double northLat = 0;
    	for (int i=0; i< groundOverlays.size(); i++)
    	{
    		GroundOverlayOptions overlay = groundOverlays.get(i);
			LatLngBounds llb = overlay.bounds;
    		taSW = llb.southwest;
    		taNE = llb.northeast;
        	float angle = overlay.bearing;
    		// Below 180, the overlay with the smallest east longitude wins; above 180, the one
    		// with the smallest north latitude wins.
    		if (angle < 180)
    			minLng = taNE.longitude;//east
    		else
    			northLat = taNE.latitude;//north
    		if (minLng < maxTestLng && angle < 180 || northLat < maxTestLat && angle > 180)
    		{
    			taW = new LatLng((Math.max(taNE.latitude, taSW.latitude) + Math.min(taNE.latitude, taSW.latitude)) / 2,
    					(Math.max(taNE.longitude, taSW.longitude) + Math.min(taNE.longitude, taSW.longitude)) / 2);

        		// The variables are reused: taSW becomes the north-east corner, taNE becomes
        		// (centre latitude, east), and taNW becomes (north, centre longitude). So
        		// minLongitude is a half-height up the east edge and maxLongitude is a half-width
        		// along the north edge.
        		taSW = new LatLng(taNE.latitude, taNE.longitude);
        		taNE = new LatLng(taW.latitude, taNE.longitude);
        		taNW = new LatLng(taSW.latitude, taW.longitude);

        		latDistW = GeoBounds.distanceMeters(taSW, taNE);
        		latDistH = GeoBounds.distanceMeters(taSW, taNW);

        		bounds.topRight = taW;
        		bounds.bottomRight = taSW;
        		bounds.rotation = -1 * groundOverlays.get(i).bearing;
        		bounds.maxLongitude = latDistH;
        		bounds.minLongitude = latDistW;

    			maxTestLat = northLat;
        		maxTestLng = minLng;
    		}
    	}
    	
    	// Example: for one overlay at bearing 0, both passes pick it, so topLeft and topRight are
    	// both its centre. The result is then 0 plus two half-heights, the overlay's height in
    	// metres.
    	bounds.centerLatitude = GeoBounds.distanceMeters(bounds.topLeft, bounds.topRight) + 
				bounds.maxLatitude + bounds.minLongitude;

		return bounds;
	}
}
