/*
 * Reads KML from a stream into map control points in document order. Every coordinates element is
 * split into whitespace-separated tuples, and each tuple with two or three comma-separated parts
 * becomes one point. A null stream gives an empty list, and any exception also ends in an empty
 * list.
 */
package au.com.dravovia.myomaps.network;

import android.text.TextUtils;

import au.com.dravovia.myomaps.MyOMapsApplication;
import au.com.dravovia.myomaps.models.MapControlPoint;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class KmlParser {
	public static ArrayList<MapControlPoint> parseControlPoints(InputStream is)
	{
		ArrayList<MapControlPoint> controlPoints = new ArrayList<MapControlPoint> ();
		if (is != null)
		{
			try {
				// parse xml content
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);
				NodeList nameTags = doc.getElementsByTagName("name");
				if (nameTags != null && nameTags.getLength() > 0)
				{
					// If the first name element has no child node, n is null and the next call
					// throws; the catch then empties the list.
					Node n = nameTags.item(0).getChildNodes().item(0);
					n.getNodeValue();
					// the course always gets a fixed name
					String name = "Course1";
					if (TextUtils.isEmpty(name) == false)
					{
						MyOMapsApplication.setCourseName(name);
					}
				}
				NodeList nodes = doc.getElementsByTagName("coordinates");
				//iterate the coords 
				for(int i=0;i<nodes.getLength(); i++) { 
					// An empty coordinates element has no child, so item(0) is null and the
					// exception path clears every point parsed so far.
					Node nameNode  = nodes.item(i).getChildNodes().item(0);        
					String strTemp = nameNode.getNodeValue();
					// Example: "149.1,-35.3,0 149.2,-35.4,0" trims and splits into two tuples.
					String [] strArray = strTemp.trim().split("\\s+");
					
					for(int j=0 ; j<strArray.length; j++)
					{
						String currNode = strArray[j] ;
						String[] currCoords = currNode.split(",");
						// "149.1,-35.3,0" has three parts and gives longitude 149.1 and latitude
						// -35.3, ignoring the altitude; tuples with one part or four parts are
						// skipped.
						if (currCoords.length == 2 || currCoords.length == 3)
						{
							// Values are parsed as float before widening, so they carry only float
							// precision, about seven significant digits.
							double longitude = (double) Float.parseFloat(currCoords[0]);
							double latitude = (double) Float.parseFloat(currCoords[1]);
							// The constructor takes latitude first, the reverse of the KML order.
							MapControlPoint controlPoint = new MapControlPoint(latitude, longitude, "");
							controlPoints.add(controlPoint);
						}
					}   
				} 
			} catch (Exception e) {
				e.printStackTrace();
				// A file that can't be read gives no points, so the caller reports it.
				controlPoints.clear();
			}
		}
		return controlPoints;
	}
}
