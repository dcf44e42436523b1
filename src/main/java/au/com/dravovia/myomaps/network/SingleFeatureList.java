/*
 * A feature list that starts with just the given feature, also kept in a field.
 */
package au.com.dravovia.myomaps.network;

import com.ekito.simpleKML.model.Feature;

import java.util.ArrayList;

final class SingleFeatureList extends ArrayList<Feature> {

	final Feature feature;

	SingleFeatureList(Feature feature) {
		super();
		this.feature = feature;
		add(this.feature);
	}
}
